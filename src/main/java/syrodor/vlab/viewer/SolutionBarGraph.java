package syrodor.vlab.viewer;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
import syrodor.international.Translator;
import syrodor.widgets.HistogramPanel;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
  Bar graph for logs of species amounts.
  */
public class SolutionBarGraph extends ViewerPanel
	implements SelectionListener
{
	//	localized units labels
	private String molarityLabel = Translator.translate("Molarity");
	private String gramsLabel = Translator.translate("grams");
	private String molesLabel = Translator.translate("moles");

	//	listeners
	private Vector listeners = new Vector();

	//	cutoff value below which to consider a species not present
	protected double cutoff = 1e-20;

	//	mapping of per-species cutoff values to Specie object keys 
	protected Hashtable speciesCutoffs;
         
	//	mapping of species to omit from graph to Species object keys
	protected Hashtable invisibleSpeciesMap;

	//	phase of species to put on graph
	private String phase;

	//	the bar graph panel
	private HistogramPanel barPanel = new HistogramPanel();


	//	current units we're charting
	private String units;

	/**
	 * Constructor
	 */
	public SolutionBarGraph()
	{
		super();

		//	prepare for localization of units labels
		Translator.translate("atm");

		setBorder( BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(MetalLookAndFeel.getControlShadow()),
			BorderFactory.createEmptyBorder(3, 3, 3, 3)
		)); 
		setBackground(Color.white); 

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Selections made in the bar panel come back through onSelected with the bar panel as
		// source, and are then forwarded to our listeners.
		barPanel.addChartListener(this);
		this.add(barPanel);
	}


	/**
	  Set units for the bar graph
	  */
	public final void setUnits(String u)
	{
		units = u;
		// The title wraps the unit label, for example "log( grams )". Bars appear only when the
		// units match one of the three localized labels.
		barPanel.setTitle("log( " + u + " )");
	}

	/**
	 * Paint the amounts of the species on the bar graph using the
	 * given solution as a source of species data
	 */
	public final void setSolution(Solution s)
	{
		// Each call with a non-null solution, while enabled, reads phase, so setPhase must have
		// run first. With no solution, when disabled, or in phase "s", the graph is emptied.
		if (s != null && this.isEnabled() && !phase.equals("s"))
		{
			//	display a log plot of the amounts of the species
			Vector values = new Vector();
			// Bars follow the solution's species order, minus the species skipped below.
			for (int i = 0; i < s.getSpeciesCount(); i++)
			{
				Component c = s.getSpecies(i);

				// Keys are Species objects, so a species is hidden only if it matches a key in the
				// table. The map stays null until setInvisibleSpecies is called.
				if (invisibleSpeciesMap != null && invisibleSpeciesMap.containsKey(c.getSpecies()))
					continue;

				//	only plot specie component in the phase we want
				if (!c.getSpecies().getPhase().equals(phase))
					continue;

				// A per-species cutoff replaces the global one. Either way it is compared with
				// molarity, even when grams or moles are charted.
				double thisCutoff = cutoff;
				// Values are plotted as log10, so 0.001 M gives a bar at -3. A units label that
				// matches none of the three adds no entry for the species.
				double thisValue = c.getConcentration();

				//	check for per-species threshold
				if ( speciesCutoffs != null )
				{
					Species d = c.getSpecies();

					Double dCutoff;
					// Values in speciesCutoffs must be Double, or the cast throws.
					if ( (dCutoff = (Double)speciesCutoffs.get( d )) != null )
						thisCutoff = dCutoff.doubleValue();
				}

				//	if the value is really small, show the minimum value
				//	can't use Double.MIN_VALUE because that's positive;
				//	otherwise species below the cutoff are left out
				if ( c.getConcentration() < thisCutoff )
				{
					// The flag is static in SpeciesViewer and shared by every bar graph. When it
					// is off, the species gets no entry at all.
					if (SpeciesViewer.isShowingBelowCutoff())
						values.addElement(new Double(Double.NEGATIVE_INFINITY));
				}

				//	draw the i'th entry in the bar chart with molarity
				else if (units.equals(molarityLabel))
					values.addElement(new Double(Math.log(thisValue) / Math.log(10.0)));

				//	same for grams and moles
				else if (units.equals(gramsLabel))
					values.addElement(new Double(Math.log(c.getMoles() * c.getSpecies().getMolarMass()) / Math.log(10.0)));
				else if (units.equals(molesLabel))
					values.addElement(new Double(Math.log(c.getMoles()) / Math.log(10.0)));
			}

			// This compares with the solution still held, before super.setSolution replaces it.
			// The same solution is refreshed in place, and a different one replaces the values.
			if ( s == this.getSolution() )
				barPanel.updateValues( values );
			else
				barPanel.setValues( values );
		}

		else
			//	no bars without a solution, when disabled or for the solid phase
			barPanel.setValues(new Vector());

		//	update the solution reference
		super.setSolution (s);
	}

	/**
	 * Just toggle the displayed units
	 */
	public final void updateUnits(Solution s, String u)
	{
		// u is the current unit, not the target. Units cycle Molarity to grams, grams to moles,
		// and moles back to Molarity. Any other label changes nothing.
		if (u.equals(molarityLabel))
		{
			setUnits(gramsLabel);
			setSolution(s);
		}
		else if (u.equals(gramsLabel))
		{
			setUnits(molesLabel);
			setSolution(s);
		}
		else if (u.equals(molesLabel))
		{
			setUnits(molarityLabel);
			setSolution(s);
		}
	}

	/**
	 * Change the phase to show
	 */
	public final void setPhase (String p)
	{
		phase = p;

		//	force a reload of the values
		Solution s = solution;
		// Clearing the held solution makes setSolution treat s as new, so it calls setValues
		// rather than updateValues.
		solution = null;
		this.setSolution(s);
	}


	public final void setSolution (PayloadEvent e) { }

	/**
	  Forward selection event to listeners.  Handling is:<br>
	  <ul>
	  <li>If source was our bar panel, forward to our listeners</li>
	  <li>Otherwise, set the bar panel's current selection to it</li>
	  </ul>
	*/
	public final void onSelected (PayloadEvent e)
	{
		//	did the selection come from our bar panel?
		if ( e.getSource() == barPanel )
		{
			//	yes, so our parent is interested in knowing about it
			PayloadEvent f = new PayloadEvent( this, e.getValue() );

			//	loop through our listeners
			for ( int i = 0; i < listeners.size(); i++ )
			{
				//	get the i'th listener
				SelectionListener sl = (SelectionListener)(listeners.elementAt( i ));

				//	notify the i'th listener of a selection
				sl.onSelected( f );
			}
		}

		//	did some other guy select, so we should select what he selected
		else
		{
			//	get the index of the selected species
			int i = ((Integer)e.getValue()).intValue();

			//	set it as our current selection
			barPanel.setSelectedIndex( i );
		}
	}

	/**
	 * Set concentration cutoff value - species with concentration
	 * below this are dropped from display.
	 */
	public final void setCutoff (double c) { this.cutoff = c; }

	/**
	 * Set concentration cutoff values for individual species - the
	 * parameter is a hashtable with keys of Species objects and values
	 * of type Double.
	 */
       
	public final void setSpeciesCutoffs (Hashtable cutoffs)
	{
		// The table is kept by reference, so later changes by the caller show up in the next
		// redraw.
		this.speciesCutoffs = cutoffs;
	}

	/**
	 * Set species that should be made invisible. The parameter is a 
	 * single vector of species. If empty, all species will be plotted.
	 */ 

 	public final void setInvisibleSpecies (Vector species)
 	{
		// Each call replaces the previous set rather than adding to it. Each species maps to
		// itself, because only key membership is checked.
		invisibleSpeciesMap = new Hashtable();

		for (int i=0; i<species.size(); i++)
		invisibleSpeciesMap.put(species.elementAt(i), species.elementAt(i));
 	}

	/**
	 * Add a selection listener to this object.
	 */
	public final void addListener( SelectionListener sl )
	{
		// A listener added twice is notified twice.
		listeners.addElement( sl );
	}

}
