package syrodor.vlab;

import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.ProgressPanel;

import javax.swing.JApplet;

/**
 * Makes the laboratory for its host: the problem to open is the first argument of a desktop
 * start, the "problem" parameter of an applet, or else the default assignment.
 */
public final class ViewFactory {
    /** The assignment opened when the host names none. */
    private static final String DEFAULT_PROBLEM = "assignments/Default.xml";

    private String problem = null;

    public ViewFactory() {
    }

    public ViewFactory(String[] args) {
        if (args != null && args.length > 0) {
            problem = args[0];
        }
    }

    public ViewFactory(JApplet applet) {
        problem = applet.getParameter("problem");
    }

    /** Makes the laboratory on the host's problem. */
    public final DocumentViewer create(ProgressPanel progress, ManagedInternalFrame frame,
                                       boolean extended) {
        return create(progress, frame, problem, extended);
    }

    /** Makes the laboratory on the given problem, or on the default one when it is null. */
    public final DocumentViewer create(ProgressPanel progress, ManagedInternalFrame frame,
                                       String problemSpec, boolean extended) {
        return new DocumentViewer(progress, frame,
            problemSpec == null ? DEFAULT_PROBLEM : problemSpec, extended);
    }
}
