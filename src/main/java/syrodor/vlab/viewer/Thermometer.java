package syrodor.vlab.viewer;

import syrodor.chemistry.PhysicalConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
  Bar graph showing the temperature within the flask.
  */
public class Thermometer extends ViewerPanel
{
    /**
      Construct a thermometer with the default range, -20 to 110 C.
      */
    public Thermometer()
    {
	setBorder( BorderFactory.createCompoundBorder(
		BorderFactory.createLineBorder(MetalLookAndFeel.getControlShadow()),
		BorderFactory.createEmptyBorder(3, 3, 3, 3)
		));
	setBackground( Color.white );
    }

    public final void paintComponent( Graphics g )
    {
	super.paintComponent( g );

	// Nothing is drawn without a solution or when disabled, so only the cleared background shows.
	if ( getSolution() != null && isEnabled() )
	{
	    //	get insets
	    Insets insets = getInsets();

	    //	get bar height
	    int height = getSize().height - insets.top - insets.bottom;

	    //	get text width
	    int textWidth = 55;

	    //	get bar width
	    int width = getSize().width - textWidth;

	    //	find temperature in celsius degrees
	    double temperature =
		getSolution().getTemperature() -
		PhysicalConstants.CELSIUS_OFFSET;

	    //	truncate to two decimal places
	    temperature = (double)((int)(temperature * 100)) / 100;

	    //	color for coldest temperature
	    Color coldColor = new Color( 70, 106, 144 );
	    int coldR = coldColor.getRed();
	    int coldG = coldColor.getGreen();
	    int coldB = coldColor.getBlue();

	    //	color for hottest temperature
	    Color hotColor = new Color( 176, 70, 78 );
	    int hotR = hotColor.getRed();
	    int hotG = hotColor.getGreen();
	    int hotB = hotColor.getBlue();

	    //	fill in the fraction of our bar corresponding to temp.
	    g.setColor( new Color(coldR, coldG, coldB) );
	    // This maps -20 to 110 C onto 0 to 1 and clamps the result. For example, 45 C gives 65/130
	    // = 0.5. Readings out of range pin the bar at an end, but the text still shows the actual
	    // value.
	    double fraction = (temperature - -20.0) / (110.0 - -20.0);
	    if ( fraction > 1.0 ) fraction = 1.0;
	    if ( fraction < 0.0 ) fraction = 0.0;
	    // The 55 pixels reserved for text keep the label on screen when the bar is full.
	    double barWidth = width - insets.left;
	    // The +1 draws at least one column even at the lowest temperature. With a bar width of 200
	    // and a fraction of 0.5, end is insets.left + 101.
	    int end = (int)Math.floor(fraction * barWidth) + 1 + insets.left;
	    
	    //	interpolation coefficients for color
	    double coefR = ((double)hotR - coldR) / width;
	    double coefG = ((double)hotG - coldG) / width;
	    double coefB = ((double)hotB - coldB) / width;
	    {
		int i;
		for ( i = insets.left; i < end; i++ )
		{
		    // i never exceeds width, because end is at most width + 1. So each channel stays
		    // between its cold and hot values.
		    int r = coldR + (int)Math.round(coefR * i);
		    int green = coldG + (int)Math.round(coefG * i);
		    int b = coldB + (int)Math.round(coefB * i);
		    Color c = new Color(r, green, b);
		    g.setColor(c);
		    g.drawLine(i, insets.top, i, insets.top + height - 1);
		}
	    }
    
	    //	write out the formatted temperature value with degrees symbol
	    //	and then a capital C
	    int x = end + 3;
	    // The text sits on the bottom inset edge and follows the end of the bar. The small "o" is
	    // raised 4 pixels to act as the degree sign.
	    int y = insets.top + height;
	    FontUIResource systemFont = MetalLookAndFeel.getSystemTextFont();
	    FontUIResource subtextFont = MetalLookAndFeel.getSubTextFont();
	    g.setFont( systemFont );
	    FontMetrics fontMetrics = g.getFontMetrics();
	    // The value was truncated toward zero, so 23.456 shows as 23.45 and -5.678 as -5.67.
	    String s = Double.toString( temperature );
	    g.drawString( s, x, y - 1 );
	    x += fontMetrics.stringWidth( s );
	    g.setFont( subtextFont );
	    FontMetrics subtextMetrics = g.getFontMetrics();
	    String degree = "o";
	    g.drawString( degree, x, y - 4 );
	    x += subtextMetrics.stringWidth( degree );
	    g.setFont( systemFont );
	    g.drawString( "C", x, y - 1 );
	}
    }

    public final void updateUI()
    {
	super.updateUI();

	//	size to fit status line
	FontMetrics fm = this.getFontMetrics
	    ( MetalLookAndFeel.getSystemTextFont() );
	// The height is fixed to one line of system text plus 4. The width is at least 150, and only
	// the width may stretch.
	int height = fm.getHeight() + 4;
	int width = this.getPreferredSize().width;
	if ( width < 150 ) width = 150;
	this.setMinimumSize( new Dimension( 0, height ) );
	this.setPreferredSize( new Dimension( width, height ) );
	this.setMaximumSize( new Dimension( Short.MAX_VALUE, height ) );
    }
}
