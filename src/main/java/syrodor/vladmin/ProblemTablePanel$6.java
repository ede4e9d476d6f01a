package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Registers the panel with the editor registry when it gains focus.
 */
final class ProblemTablePanel$6 extends FocusAdapter {
    
    private final ProblemTablePanel panel;
    
    ProblemTablePanel$6(ProblemTablePanel panel) {
        this.panel = panel;
    }
    
    /**
     * Re-registering on every focus gain makes the edit actions follow the panel that last took
     * focus.
     */
    public final void focusGained(FocusEvent e) {
        // Make this panel the active editor.
        EditorRegistry.getEditActions().setTarget(panel);
    }
}
