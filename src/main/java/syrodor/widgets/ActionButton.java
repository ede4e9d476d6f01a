package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A button class optimized for use with the ToolAction class, which provides
 * built-in support for tooltip text.
 *
 */

public class ActionButton extends JButton implements PropertyChangeListener {


    /**
     * The ToolAction object associated with this button.
     */
    protected ToolAction action = null;

    /**
     * True if this button is constructed from a ToolAction.  This is used to determine
     * whether this component should change its text and icon when the action fires property
     * change events.
     */
    protected boolean fromAction = false;


    public ActionButton() {
        super();
    }


    public ActionButton(Icon icon) {
        super(icon);
    }


    public ActionButton(String string) {
        super(string);
    }


    public ActionButton(String string, Icon icon) {
        super(string, icon);
    }

    /**
     * Creates a new ActionButton, based on the given ToolAction object.  This constructor will
     * invoke the <code>setAction</code> method with the provided action.
     *
     * @param action     A ToolAction to associate with this button.
     */

    public ActionButton(final ToolAction action) {
        // "Name" and "SmallIcon" are the key values of Action.NAME and Action.SMALL_ICON.
        super((String)(action.getValue("Name")), (Icon)(action.getValue("SmallIcon")));
        // The tooltip prefers the long description and falls back to the short one.
        if (action.getLongDescription() != null) {
            setToolTipText(action.getLongDescription());
        } else {
            setToolTipText(action.getShortDescription());
        }
        // Set before setAction so that later name and icon changes on the action update this
        // button.
        this.fromAction = true;
        setAction(action);
    }



    /**
     * Invoke this method to associate an action with the button.
     *
     * @param action     A ToolAction to associate with this button.
     */

    public final void setAction(final ToolAction action) {
        // Detach from the old action first, so it no longer fires or updates this button.
        if (this.action != null) {
            this.removeActionListener(this.action);
            this.action.removePropertyChangeListener(this);
        }
        this.action = action;
        // The enabled state is copied from the action. With a null action, the button is disabled.
        if (this.action != null) {
            this.setEnabled(this.action.isEnabled());
            this.addActionListener(this.action);
            this.action.addPropertyChangeListener(this);
        } else {
            this.setEnabled(false);
        }
    }



    /**
     * Uniformly chooses a good border to use.  If the provided Border (b) is
     * the default button border and this button sits in a toolbar, then the
     * border is made smaller to match the look of other toolbar buttons.
     *
     * @param b     The default border to apply to this button.
     */

    public final void setBorder(final Border b) {
        // Identity check: only the look-and-feel's own default button border is swapped, and only
        // while the button sits in a toolbar. A button with no parent yet keeps the default
        // border.
        boolean ui = (b == UIManager.get("Button.border"));
        boolean toolBar = this.getParent() instanceof JToolBar;
        if (ui && toolBar) {
            // Wrapped as a UI resource, so a later look-and-feel change can replace it just like
            // the default border.
            super.setBorder(new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        } else {
            super.setBorder(b);
        }
    }



    /**
     * Creates a new JToolTip, using a background color based on the current Metal
     * theme's text highlight color.
     *
     * @return  A new JToolTip, created using a background color based on the current
     * Metal theme's text highlight color.
     */

    public final JToolTip createToolTip() {
        JToolTip toolTip = super.createToolTip();
        // The color is read as each tooltip is created, so it follows the current theme.
        toolTip.setBackground(MetalLookAndFeel.getTextHighlightColor());
        return toolTip;
    }



    /**
     * Whenever any property of this button's parent action changes, an event is
     * sent here and then delegated further.
     */

    public final void propertyChange(final PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Text and icon follow the action only for buttons built from a ToolAction.
        if (this.fromAction) {
            if (evt.getPropertyName().equals(Action.NAME)) {
                // A true "hideActionText" client property keeps the button's text from following
                // the action's name.
                Boolean b = (Boolean)(getClientProperty("hideActionText"));
                if (b != null && b.equals(Boolean.TRUE)) {
                    return;
                }
                String text = (String)evt.getNewValue();
                this.setText(text);
            } else if (evt.getPropertyName().equals(Action.SMALL_ICON)) {
                Icon icon = (Icon)evt.getNewValue();
                this.setIcon(icon);
            }
        }
        // Enabled and selected changes are followed by every button bound to an action, not only
        // those built from one.
        if (propertyName.equals("enabled")) {
            Boolean enabledState = (Boolean)evt.getNewValue();
            this.setEnabled(enabledState.booleanValue());
        } else if (propertyName.equals("selected")) {
            Boolean selectedState = (Boolean)evt.getNewValue();
            this.setSelected(selectedState.booleanValue());
        }
    }



    /**
     * Overridding this method allows us to set the rollover status of this button
     * to false, preventing it from being lit when disabled.
     *
     * @param enabled The desired enabled status of this button.
     */
    public final void setEnabled(final boolean enabled) {

        // Clearing rollover before disabling keeps a disabled button from staying highlighted.
        if (!enabled && getModel().isRollover()) {
            getModel().setRollover(false);
        }

        super.setEnabled(enabled);
    }



}
