package syrodor.widgets;

import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * This is a specialized splitpane UI that looks a lot like the regular Metal
 * splitpane UI, but adds the following features:
 * <ul>
 * <li>Inserts a very thin divider</li>
 * <li>Reports the most recent position of the divider</li>
 * </ul>
 *
 */

public final class ThinDividerSplitPaneUI extends MetalSplitPaneUI {


    /**
     * Returns the correctly-configured UI for a new component.
     *
     * @param comp  The component that will be associated with this UI.
     * @return  A new instance of this UI.
     */

    public final static ComponentUI createUI(final JComponent comp) {
        // A new instance is made for each component, since the UI keeps a reference to its own
        // split pane.
        return new ThinDividerSplitPaneUI();
    }


    /**
     * Records the new divider position for this splitpane.
     *
     * @param loc   The new location of the divider.
     */

    protected final void finishDraggingTo(final int loc) {
        super.finishDraggingTo(loc);
        // Only a ResizableSplitPane records the position. Other split panes behave as plain Metal
        // ones.
        if (this.splitPane instanceof ResizableSplitPane) {
            ((ResizableSplitPane)this.splitPane).setDividerPos(loc);
        }
    }


    /**
     * Overrides the look-and-feel defaults for this component.
     */

    protected final void installDefaults() {
        // Must come first, because the superclass sets up the divider that is given a border
        // below.
        super.installDefaults();

        // Now we just remove the superclass border, if it is there.
        LookAndFeel.uninstallBorder(this.splitPane);

        // The thin border to give the divider.
        Border in = Borders.createInsetBorder(1, 1, 1, 1);

        // Just in case the method signature is not exactly what we expect, the
        // setting has been wrapped within a try block.
        Method m;
        Object[] args = new Object[1];
        try {
            // The first public method named setBorder is called with the inset border. Any
            // reflection failure leaves the divider's border as the superclass set it.
            Method[] methods = divider.getClass().getMethods();
            for (int i = 0; i < methods.length; i++) {
                m = methods[i];
                if (m.getName().equals("setBorder")) {
                    args[0] = in;
                    m.invoke(divider, args);
                    break;
                }
            }
        } catch (Exception ex) {

            // Put a breakpoint here when debugging.
            return;
        }
    }


}
