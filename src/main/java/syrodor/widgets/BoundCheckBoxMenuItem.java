package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

/**
* Check box menu item that can synchronize state between a ToolAction
*/
public final class BoundCheckBoxMenuItem
    extends JCheckBoxMenuItem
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
    public BoundCheckBoxMenuItem() {
    }

    /**
    * Create item with the action's text, icon and selection, bound to it.
    */
    public BoundCheckBoxMenuItem(ToolAction a) {

        // The action must not be null here. The item takes its text, icon and selection from it
        // before binding.
        super((String)a.getValue(ToolAction.NAME),(Icon)a.getValue(ToolAction.SMALL_ICON),a.isSelected());
        // Items created with the no-arg constructor never copy text or icon changes, even after
        // bindAction.
        syncWithAction = true; // allow operator to sync with the operation

        bindAction(a);
    }

    /**
    * Bind this button to an operation.
    */
    final public void bindAction(ToolAction a) {

        // The previous action is unhooked first so it stops firing from this item and stops
        // updating it.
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

            // Unbinding clears the accelerator and leaves the item disabled.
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

        // These three properties are always synced. Only text and icon depend on syncWithAction.
        if (k.equals("enabled")) {
            setEnabled(((Boolean)e.getNewValue()).booleanValue());
        } else if (k.equals("selected")) {
            setSelected(((Boolean)e.getNewValue()).booleanValue());
        } else if (k.equals("accelerator")) {
            setAccelerator((KeyStroke)e.getNewValue());
        }
    }
}
