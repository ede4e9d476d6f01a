package syrodor.vlab.viewer;

import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.widgets.Menu;
import syrodor.widgets.MenuSeparator;
import syrodor.widgets.event.EventException;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.workbench.flasks.GraphicalFlask;

import java.util.Vector;

/**
  Menu listing all available solution viewers.
  */
public final class SolutionInfoMenu extends Menu
	implements SelectionListener
{
	//	vector of Viewer objects
	private Vector viewers = new Vector();

	/**
	  Builds the menu. 
	  */
	public SolutionInfoMenu()
	{
		super( Translator.translate( "Solution Info..." ) );
	}

	/**
	  Add the given instrument to our list.
	  */
	public final void addViewer( ViewerPanel v )
	{
		// A separator goes before every viewer except the first, so viewers and separators
		// alternate.
		if ( viewers.size() > 0 )
			this.add( new MenuSeparator() );
		viewers.addElement( v );
		v.setAlignmentX( 0.5f );
		this.add( v );
	}

	/**
	  Just clear all current viewers. 
	 */
	public final void clearViewers()
	{
		// This iterates over a copy, because removeViewer removes entries from viewers.
		Vector clone = (Vector)viewers.clone();
		for ( int i = 0; i < clone.size(); i++ )
			removeViewer( (ViewerPanel)clone.elementAt( i ) );
	}

	/**
	  Remove the given instrument from our list.
	  */
	public final void removeViewer( ViewerPanel v )
	{
		viewers.removeElement( v );

		//	remove viewer and separator
		for ( int i = 0; i < getComponentCount(); i++ )
		{
			if ( getComponent( i ) == v )
			{
				// The separator after the viewer is removed first, so index i still points to the
				// viewer. The last viewer has no separator after it, so the one before it is removed.
				if ( (i+1) < getComponentCount() &&
					getComponent( i+1 ) instanceof MenuSeparator )
					remove( i+1 );
				else if ( i > 0 && getComponent( i-1 ) instanceof MenuSeparator )
				{
					remove( i );
					remove( i-1 );
					return;
				}

				remove( i );
				return;
			}
		}
	}

	/**
	  Get the number of instruments shown in the panel. 
	 */
	public final int getViewerCount()
	{
		return viewers.size();
	}

	/**
	  Get the i'th instrument in the panel. 
	 */
	public final ViewerPanel getViewer( int i )
	{
		return (ViewerPanel)viewers.elementAt( i );
	}

	/**
	  Explain what happens to us when the user selects a flask.
	  Handling is:<br>
	  <ul>
	  <li>If a single flask is selected, show its solution in
	  each viewer; otherwise clear the viewers</li>
	  </ul>
	  */
	public final void onSelected( PayloadEvent e )
	{
		//	get the selected objects
		Object payload = e.getValue();
		// s stays null for an empty selection, several selections or a non-flask object, and every
		// viewer then receives null.
		Solution s = null;

		//	if exactly one flask is selected, use its solution
 		if ( payload instanceof Vector )
		{
			Vector selectedV = (Vector)payload;
			if ( selectedV.size() == 1 && selectedV.elementAt(0) instanceof GraphicalFlask )
			{
				GraphicalFlask gf = (GraphicalFlask)(selectedV.elementAt( 0 ));
				s = gf.getFlask();
			}
 		}

		//	update each viewer
		for ( int i = 0; i < viewers.size(); i++ )
		{
			ViewerPanel v = this.getViewer( i );
			// An exception in one viewer is printed and does not stop the others from updating.
			try
			{
				v.setSolution( s );
			}
			catch ( Exception ex )
			{
				System.err.println( ex );
			}
		}

		//	and repaint ourselves
		this.repaint();
	}

	/**
	  Do nothing.
	  */
	public final void setSolution( PayloadEvent e ) throws EventException
	{
	}
}
