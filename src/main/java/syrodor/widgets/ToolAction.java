package syrodor.widgets;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
* Operation that can be attached to buttons, menu items, etc.
*/
public abstract class ToolAction extends AbstractAction {
    /**
     * Create tool operation with no icon or accelerator.
     */
    public ToolAction() {

        this("");
    }

    /**
     * Create tool operation with no icon or accelerator as well as name.
     */
    public ToolAction(String name) {

        this(name,null);
    }

    /**
     * Create tool operation with no accelerator.
     */
    public ToolAction(String name, Icon smallIcon) {

        super(name,smallIcon);

        // The "selected" value is set at construction so that isSelected has a Boolean to read.
        this.setSelected(false);
    }

    /**
     * Turn tool on or off (for things like popups)
     */
    final public void setSelected(boolean selected) {

        // This fires a "selected" property change. The bound menu items copy it into their own
        // selection.
        putValue("selected",new Boolean(selected));
    }

    /**
     * Get visibility of tool for things like popups.
     */
    final public boolean isSelected() {

        // The cast throws if some other code stores a non-Boolean value under "selected".
        return ((Boolean)getValue("selected")).booleanValue();
    }

    /**
     * Make sure to enable accelerators on menubars
     */
    final public void setAccelerator(KeyStroke k) {

        // Stored under the plain key "accelerator", which is the key the bound menu items read and
        // listen for.
        putValue("accelerator",k);
    }

    /**
     * Retrieve resources for key binding
     */
    final public KeyStroke getAccelerator() {

        return (KeyStroke)getValue("accelerator");
    }
    
    final public void setName(String name) {
        putValue(Action.NAME, name);
    }
    
    final public String getName() {
        return (String)getValue(Action.NAME);
    }

    /**
     * Get short description. Use this method instead of using getValue(Action.SHORT_DESCRIPTION).
     */
    final public String getShortDescription() {

        final Object v;

        if ((v = getValue(Action.SHORT_DESCRIPTION)) == null) {
            return null;
        }

        // A non-String description makes this cast throw.
        return (String)v;
    }

    /**
     * Set short description. Use this method instead of using putValue(Action.SHORT_DESCRIPTION).
     */
    final public void setShortDescription(String desc) {

        putValue(Action.SHORT_DESCRIPTION, desc);
    }

    /**
     * Get long description.
     */
    final public String getLongDescription() {

        final Object v;

        if ((v = getValue(Action.LONG_DESCRIPTION)) == null) {
            return null;
        }

        return (String)v;
    }

    /**
     * Set long description. Use this method instead of using putValue(Action.LONG_DESCRIPTION).
     */
    final public void setLongDescription(String desc) {

        putValue(Action.LONG_DESCRIPTION, desc);
    }

    final public ImageIcon getSmallIcon() {

        final Object v;

        if ((v = getValue(Action.SMALL_ICON)) == null) {
            return null;
        }

        // An Icon that is not an ImageIcon, such as one passed to the constructor, makes this cast
        // throw.
        return (ImageIcon)v;
    }

    final public void setSmallIcon(ImageIcon icon) {
        putValue(Action.SMALL_ICON, icon);
    }
}
