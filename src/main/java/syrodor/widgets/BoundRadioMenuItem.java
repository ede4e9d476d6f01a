package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
* Radio menu item that can synchronize state between a ToolAction
*/
public final class BoundRadioMenuItem
    extends JRadioButtonMenuItem
    implements PropertyChangeListener
{
    /**
    * Tool to sync with.
    */
    protected ToolAction action = null;

    /**
    * Only operators that are not the owner of the action can really
    * change (de)selection and appearance of the button.
    */
    protected boolean syncWithAction = false;

    /**
    * Create item not bound to any action.
    */
    public BoundRadioMenuItem () {
    }

    /**
    * Create item with the action's text, icon and selection, bound to it.
    */
    public BoundRadioMenuItem (ToolAction a) {

        // The action must not be null here. Its name, icon and selection are read before binding.
        super((String)a.getValue(ToolAction.NAME),(Icon)a.getValue(ToolAction.SMALL_ICON),a.isSelected());
        // Only items built from an action follow its text and icon. Items made with the no-arg
        // constructor never do, even after bindAction.
        syncWithAction = true; // allow operator to sync with the operation

        bindAction(a);
    }

    /**
    * Bind this button to an operation.
    */
    final public void bindAction(ToolAction a) {
        // The old action is detached first so it no longer fires from this item or pushes updates
        // to it.
        if (action != null) {
            removeActionListener(action);
            action.removePropertyChangeListener(this);
        }

        action = a;

        if (action != null) {
            setAccelerator(action.getAccelerator());
            setEnabled(action.isEnabled());
            addActionListener(action);
            action.addPropertyChangeListener(this);
        } else {

            // With no action bound, the item is disabled and loses its accelerator.
            setAccelerator(null);
            setEnabled(false);
        }
    }

    /**
    * Property has changed in operation; resync values.
    */
    final public void propertyChange(PropertyChangeEvent e) {
        final String k = e.getPropertyName();

        if (syncWithAction) {
            if (e.getPropertyName().equals(ToolAction.NAME)) {
                setText((String)e.getNewValue());
            } else if (e.getPropertyName().equals(ToolAction.SMALL_ICON)) {
                setIcon((Icon)e.getNewValue());
            }
        }

        // Enabled, selected and accelerator changes are followed whatever the value of
        // syncWithAction.
        if (k.equals("enabled")) {
            setEnabled(((Boolean)e.getNewValue()).booleanValue());
        } else if (k.equals("selected")) {
            setSelected(((Boolean)e.getNewValue()).booleanValue());
        } else if (k.equals("accelerator")) {
            setAccelerator((KeyStroke)e.getNewValue());
        }
    }
}
