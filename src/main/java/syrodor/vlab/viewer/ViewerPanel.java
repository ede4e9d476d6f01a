package syrodor.vlab.viewer;

import syrodor.chemistry.Solution;
import syrodor.util.Assertions;
import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JPanel;

/**
  Base viewer class.
  All viewers must have a name that can be given to menu items
  or buttons.
  They must be able to update based on the solution they are given.
  */
public class ViewerPanel extends JPanel
{
	/**
	  Action for this object to add toggle to viewer menus.
	  */
	public ToolAction enabledAction = new ToolAction()
		{
			{
				// The menu toggle starts checked, matching enabled = true.
				this.setSelected( true );
			}

			public void actionPerformed( ActionEvent a )
			{
				// The toggle goes through setEnabled so the check mark and the display follow.
				ViewerPanel.this.setEnabled( ! ViewerPanel.this.isEnabled() );
			}
		};

    /**
     * Is this viewer turned on?
     */
    protected boolean enabled = true;

    //	cached reference to solution
    protected Solution solution = null;

    public void applyProperties(Properties p)
    {
	setName( (String)p.get("name") );
	if ( p.get( "enabled" ) != null ) {
	    Boolean b = Boolean.valueOf( (String)p.get( "enabled" ) );
	    // Any value other than "true", ignoring case, disables the viewer.
	    setEnabled( b );
	}
    }

    /**
      Set both the current name of this viewer and its menu item.
      */
    public final void setName( String name )
    {
	Assertions.assertTrue( name != null );
	// Only the action's label is set, and it names the menu toggle.
	enabledAction.putValue( Action.NAME, name );
    }

    //	actual accessors for the enabled flag
    public final boolean isEnabled()
    {
	return enabled;
    }
    /**
     * isEnabled and setEnabled use this field, not the component's own enabled state.
     */
    public void setEnabled( boolean e )
    {
	enabled = e;
	// Pushing the current solution again makes subclasses redraw it, or clear themselves when
	// disabled.
	enabledAction.setSelected( e );

	//	put solution data into our display or clear our display
	setSolution( solution );
    }

    /**
      Get the current solution data for this viewer.
      */
    public final Solution getSolution()
    {
	return solution;
    }

    /**
      Set the solution data to be displayed in this viewer.
      */
    public void setSolution( Solution s )
    {
	solution = s;
	repaint();
    }
}
