/*
 * Thin vertical groove for toolbars, drawn as a shadow line and a highlight line in Metal colours.
 * The indent sets the empty border at the sides, and the size methods fix the width to the insets
 * plus the lines while keeping the inherited height.
 */
package syrodor.vladmin.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class ToolBarSeparator extends JPanel {
	
    protected int indent;
	
    public ToolBarSeparator() {
		this(3);
    }
	
    public ToolBarSeparator(int i) {
		indent = i;
		// The left inset is one more than the right; with indent 0 the insets are left 1, right 0,
		// top and bottom 2.
		setBorder(BorderFactory.createEmptyBorder(2, indent+1, 2, indent));
    }
	
    public final Dimension getMinimumSize() {
		Insets insets = getInsets();
	
		Dimension d = super.getMinimumSize();
		// Minimum and preferred width are insets plus two pixels, e.g. 1 + 0 + 2 = 3 for indent 0.
		d.width = insets.left + insets.right + 1 + 1;
		return d;
    }
    
    public final Dimension getPreferredSize() {
		Insets insets = getInsets();
	
		Dimension d = super.getPreferredSize();
		d.width = insets.left + insets.right + 1 + 1;
		return d;
    }
    
    public final Dimension getMaximumSize() {
		Insets insets = getInsets();
	
		Dimension d = super.getMaximumSize();
		// The maximum allows two more pixels, 5 for indent 0.
		d.width = insets.left + insets.right + 2 + 2;
		return d;
    }
    
    public final void paintComponent(Graphics g) {
	    super.paintComponent(g);
		Insets insets = getInsets();
		
		int height = getHeight() - insets.top - insets.bottom;
		
		g.setColor(MetalLookAndFeel.getControlShadow());
		// Shadow at the left inset and highlight one pixel to its right, each from the top inset
		// down to height - 2; the last stroke closes the bottom at height - 1.
		g.drawLine(insets.left,
			       insets.top,
			       insets.left,
			       insets.top + (height - 2));
		g.setColor(MetalLookAndFeel.getControlHighlight());
		g.drawLine(insets.left + 1,
			       insets.top,
			       insets.left + 1,
			       insets.top + (height - 2));
		g.drawLine(insets.left,
			       insets.top + (height - 1),
			       insets.left + 1,
			       insets.top + (height - 1));
    }
}
