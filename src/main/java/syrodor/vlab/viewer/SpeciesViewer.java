package syrodor.vlab.viewer;

import syrodor.chemistry.ChemistryContext;
import syrodor.chemistry.ComponentList;
import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
import syrodor.international.Translator;
import syrodor.util.TextFormat;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
  Compound panel that shows a phase selector, a bar graph
  and a numeric display of species concentrations.
  */
public class SpeciesViewer extends ViewerPanel
	implements SelectionListener
{
    //	default units for the bar graph
    private String defaultUnits = Translator.translate("Molarity");

    /**
     * These flags come from properties. A button is usable only if its flag is set, a solution is
     * present and the viewer is enabled.
     */
    private boolean aqEnabled = true;
    private boolean solidEnabled = true;
    private boolean gasEnabled = true;

    //	panel that shows radio buttons to pick phase
    private JRadioButton aqButton =
	new JRadioButton(Translator.translate("Aqueous"), true);
    private JRadioButton solidButton =
	new JRadioButton(Translator.translate("Solid"), false);
    private JRadioButton gasButton =
	new JRadioButton(Translator.translate("Gas"), false);
    //	bar graph
    private SolutionBarGraph barGraph = new SolutionBarGraph();

    //	viewer
    private ConcentrationViewer concentrationViewer =
	new ConcentrationViewer( this );

    //	should we show species below cutoff in barGraph?
    private static boolean showBelowCutoff = true;

    /**
      Prepare the species viewer panel for display.
      In particular, add button listeners to pick the phase.
      */
    public SpeciesViewer()
    {
	//	prepare for localization
	Translator.translate("grams");
	Translator.translate("moles");
	Translator.translate("atm");
	Translator.translate("s");
	Translator.translate("aq");
	Translator.translate("g");

	//	add a listener to the aq button
	aqButton.addActionListener( new ActionListener()
	    {
		private String phase = "aq";

		public void actionPerformed( ActionEvent e )
		{
		    SpeciesViewer sv = SpeciesViewer.this;

		    sv.getBarGraph().setPhase( phase );
		    sv.getConcentrationViewer().setPhase( phase );
		    sv.repaint();
		}
	    });

	//	add a listener to the gas button
	gasButton.addActionListener( new ActionListener()
	    {
		private String phase = "g";

		public void actionPerformed( ActionEvent e )
		{
		    SpeciesViewer sv = SpeciesViewer.this;

		    sv.getBarGraph().setPhase( phase );
		    sv.getConcentrationViewer().setPhase( phase );
		    sv.repaint();
		}
	    });


	//	add a listener to the solid button
	solidButton.addActionListener( new ActionListener()
	    {
		private String phase = "s";

		public void actionPerformed( ActionEvent e )
		{
		    SpeciesViewer sv = SpeciesViewer.this;

		    sv.getBarGraph().setPhase( phase );
		    sv.getConcentrationViewer().setPhase( phase );
		    sv.repaint();
		}
	    });

	//	add ourselves as a listener for changes in the bar graph
	//	and concentration viewer
	barGraph.addListener( this );
	// The bar graph and concentration viewer listen to each other, so a selection in one is
	// mirrored in the other. The bar graph forwards only selections from its own bar panel, so a
	// mirrored selection is not echoed back.
	barGraph.addListener( concentrationViewer );
	concentrationViewer.addListener( this );
	concentrationViewer.addListener( barGraph );

	//	group the buttons into a group
	ButtonGroup group = new ButtonGroup();
	group.add( aqButton );
	group.add( solidButton );
	group.add( gasButton );
	// Aqueous is preselected to match the "aq" phase set just below.
	group.setSelected( aqButton.getModel(), true );

	//	update phase
	barGraph.setPhase( "aq" );
	// The phase must be set before any solution reaches the bar graph, since its setSolution reads
	// the phase.
	concentrationViewer.setPhase( "aq" );

	//	prepare to lay out sub panels
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	this.setLayout( layout );

	//	display buttons
	constraints.gridx = GridBagConstraints.RELATIVE;
	constraints.fill = GridBagConstraints.NONE;

	//	display radio buttons
	constraints.gridy = 0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.weighty = 0.0;
	constraints.insets = new Insets( 0, 0, 0, 0 );
	aqButton.setBorder( BorderFactory.createEmptyBorder( 0, 4, 4, 0 ) );
	layout.setConstraints( aqButton, constraints );
	this.add( aqButton );

	//	make space between buttons
	constraints.weightx = 1.0;
	// Only the middle button takes spare width, which pushes the gas button to the right edge.
	constraints.anchor = GridBagConstraints.CENTER;

	//	display radio buttons
	solidButton.setBorder( BorderFactory.createEmptyBorder( 0, 4, 4, 0 ) );
	layout.setConstraints( solidButton, constraints );
	this.add( solidButton );

	//	space between buttons
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.EAST;

	//	display radio buttons
	gasButton.setBorder( BorderFactory.createEmptyBorder( 0, 4, 4, 0 ) );
	layout.setConstraints( gasButton, constraints );
	this.add( gasButton );

	//	display the bar graph
	constraints.gridy = 1;
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.weightx = 1.0;
	constraints.weighty = 0.5;
	constraints.insets = new Insets( 0, 0, 0, 0 );
	constraints.fill = GridBagConstraints.BOTH;
	// REMAINDER makes the graph, and the viewer below it, span the full row under the three
	// buttons.
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	layout.setConstraints( barGraph, constraints );
	this.add( barGraph );

	//	display the concentration viewer
	constraints.gridy = 2;
	constraints.insets = new Insets( 3, 0, 0, 0 );
	// The constraints are reused with only the insets changed, so the viewer also gets weighty 0.5
	// and shares vertical space evenly with the graph.
	layout.setConstraints( concentrationViewer, constraints );
	this.add( concentrationViewer );
    }

    /**
      Apply parent toolbox properties and then set species
      viewer specific toolbox properties.
      */
    public final void applyProperties(Properties p)
    {
	// The base class needs a "name" property, because setName asserts that it is not null.
	super.applyProperties( p );

	// boolean values
	if ( p.get( "aqEnabled" ) != null )
	   aqEnabled = (Boolean.valueOf( (String)p.get( "aqEnabled" ) )).booleanValue();
	if ( p.get( "sEnabled" ) != null )
	   solidEnabled = (Boolean.valueOf( (String)p.get( "sEnabled" ) )).booleanValue();
	if ( p.get( "gEnabled" ) != null )
	   gasEnabled = (Boolean.valueOf( (String)p.get( "gEnabled" ) )).booleanValue();

	// Here buttons follow the flags alone. The solution check is applied again on the next
	// setSolution or setEnabled.
	aqButton.setEnabled( aqEnabled );
	gasButton.setEnabled( gasEnabled );
	solidButton.setEnabled( solidEnabled );

	//	aqueous is selected by default; otherwise select
	//	the highest enabled button
	JRadioButton highest = null;
	// Aqueous stays selected if enabled, otherwise solid, then gas. If all three are disabled,
	// nothing is reselected and the current phase is kept.
	String phase = "aq";
	if ( !aqEnabled )
	{
	    if ( solidEnabled )
	    {
		highest = solidButton;
		phase = "s";
	    }
	    else if ( gasEnabled )
	    {
		highest = gasButton;
		phase = "g";
	    }
	}
	if ( highest != null )
	{
	    highest.setSelected( true );
	    concentrationViewer.setPhase( phase );
	    barGraph.setPhase( phase );
	}

	// units
	if ( p.get( "aqUnits" ) != null )
	{
	    String units = (String)p.get( "aqUnits" );
	    // The raw property is translated so it matches the localized labels the bar graph compares
	    // against.
	    concentrationViewer.setUnit( Translator.translate(units) );
	    barGraph.setUnits( Translator.translate(units) );
	}
	else
	    barGraph.setUnits( defaultUnits );
	
	//	enables unit swapping by clicking headers
	if ( p.get( "unitsToggleEnabled" ) != null )
	{
	    // Any value other than "true", ignoring case, gives false.
	    Boolean enabled = Boolean.valueOf( (String)p.get( "unitsToggleEnabled" ) );
	    concentrationViewer.setHeaderClickable( enabled );
	}

	//	cutoff for all species in graphs
	if ( p.get( "defaultCutoff" ) != null )
	{
	    try
	    {
		// A value that does not parse is ignored, and the earlier cutoff is kept.
		double cutoff = (Double.valueOf( (String)p.get( "defaultCutoff" ) )).doubleValue();
		barGraph.setCutoff( cutoff );
		concentrationViewer.setThreshold( cutoff );
	    }
	    catch ( Exception e )
	    {
	    }
	}

	//	cutoffs for particular species in graphs
	if ( p.get( "speciesCutoffs" ) != null )
	{
	    // The format is name and value pairs separated by single spaces, such as "A 1e-6 B 1e-8".
	    // Names are compared after stripping sub and superscript markup. A trailing name with no
	    // value is dropped.
	    String list = (String)p.get( "speciesCutoffs" );
	    Hashtable cutoffs = new Hashtable();

	    int where;	//	where in the list is whitespace?
	    while ( list.length() > 0 && (where = list.indexOf( " " )) != -1 )
	    {
		//	left of whitespace is the species name
		String name = list.substring( 0, where );

		//	the rest of the list follows the whitespace
		list = list.substring( where+1 );
		// A name followed by only a space ends the parse.
		if ( (where = list.indexOf( " " )) == -1 && list.length() == 0 )
			break;

		//	right of whitespace, up to next whitespace, is the cutoff
		if ( where == -1 ) where = list.length();
		String cutoffString = list.substring( 0, where );

		// A bad number or an unknown name skips only that pair. The first species whose stripped
		// name matches gets the cutoff.
		try
		{
		    //	get the species corresponding to the name
		    Double cutoff = Double.valueOf( cutoffString );
		    ComponentList comps = ChemistryContext.getComponentList();
		    Enumeration cl;
		    for ( cl = comps.elements(); cl.hasMoreElements(); )
		    {
			Species s = (Species)cl.nextElement();
			String n = TextFormat.stripSubSup( s.getName() );
			if ( n.equals( name ) )
			{
			    //	record the cutoff for this species
			    cutoffs.put( s, cutoff );
			    break;
			}
		    }
		}
		catch ( Exception e )
		{
		}

		//	skip to the next name and cutoff pair
		if ( where == list.length() )
		    list = "";
		else
		    list = list.substring( where+1 );
	    }

	    //	set whatever cutoffs we found
	    barGraph.setSpeciesCutoffs( cutoffs );
	    // Both viewers receive the same table object.
	    concentrationViewer.setThresholds( cutoffs );
	}

	//	invisible species in graphs
	if ( p.get( "invisibleSpecies" ) != null )
	{
	    // This is a space-separated list of names, and names that match no species are skipped. An
	    // empty value gives an empty vector, which makes every species visible again.
	    String list = (String)p.get( "invisibleSpecies" );
	    Vector invisible = new Vector();

	    int where;	//	where in the list is next whitespace?
	    while ( list.length() > 0 )
	    {
		if ( (where = list.indexOf( " " )) == -1 )
			where = list.length();

		//	from beginning to where is the species name
		String name = list.substring( 0, where );

		//	get the species corresponding to the name
		ComponentList comps = ChemistryContext.getComponentList();
		Enumeration cl;
		for ( cl = comps.elements(); cl.hasMoreElements(); )
		{
		    Species s = (Species)cl.nextElement();
		    String n = TextFormat.stripSubSup( s.getName() );
		    if ( n.equals( name ) )
		    {
			//	mark this species as invisible
			invisible.addElement( s );
			break;
		    }
		}

		if ( where == list.length() ) list = "";
		else list = list.substring( where+1 );
	    }

	    //	set whatever species are invisible
	    barGraph.setInvisibleSpecies( invisible );
	    concentrationViewer.setExcludedSpecies( invisible );
	}

	//	show molecules below cutoff?
	if ( p.get( "showSpeciesBelowCutoffEnabled" ) != null )
	{
	    String str = (String)p.get( "showSpeciesBelowCutoffEnabled" );
	    // The field is static, so this setting applies to every species viewer and bar graph.
	    showBelowCutoff = Boolean.valueOf(str).booleanValue();
	}
    }

    public final void setEnabled (boolean e)
    {
	super.setEnabled( e );

	barGraph.setEnabled( e );
	concentrationViewer.setEnabled( e );

	// The phase buttons are usable only while a solution is shown and this viewer is enabled.
	boolean enabled = getSolution() != null && e;
	aqButton.setEnabled( enabled && aqEnabled );
	gasButton.setEnabled( enabled && gasEnabled );
	solidButton.setEnabled( enabled && solidEnabled );
    }

    public final void setSolution( Solution s )
    {
	super.setSolution( s );

	barGraph.setSolution( s );
	concentrationViewer.setSolution( s );

	// This uses the enabled field directly, which is the same flag isEnabled returns.
	boolean enabled = s != null && this.enabled;
	aqButton.setEnabled( enabled && aqEnabled );
	gasButton.setEnabled( enabled && gasEnabled );
	solidButton.setEnabled( enabled && solidEnabled );
    }

    /**
      Update our graph to the given units.
      */
    public final void updateUnits(Solution sol, String units)
    {
	// units is the unit currently shown. The bar graph moves on to the next one in its cycle.
	barGraph.updateUnits( sol, units );
	concentrationViewer.setSolutionWithUnit( sol, units );
    }

    public final void setSolution (PayloadEvent e) { }

    /**
      Repaint when a selection changes.
      */
    public final void onSelected (PayloadEvent e)
    {
	// This repaints after a selection from either child.
	repaint();
    }

    public static final boolean isShowingBelowCutoff()
    {
	return showBelowCutoff;
    }

    /**
      Get the bar graph.
      */
    final SolutionBarGraph getBarGraph()
    {
	return barGraph;
    }

    /**
      Get the concentration viewer.
      */
    final ConcentrationViewer getConcentrationViewer()
    {
	return concentrationViewer;
    }

}
