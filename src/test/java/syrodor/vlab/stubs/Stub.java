/*
 * Builds a VLabStub in a JFrame on the event thread for one job, then disposes the window and
 * rethrows any failure on the test thread. The helpers reach into the stub's component tree.
 * viewer finds the DocumentViewer and bench goes from it to the selected tab's workbench, while
 * last and item fetch desktop components from that bench or from the ComponentRegistry.
 */
package syrodor.vlab.stubs;

import syrodor.vlab.DocumentViewer;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.ComponentRegistry;
import syrodor.workbench.WorkbenchPanel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A VLabStub on the default assignment, in a window as TestCase shows it. Everything runs on the
 * event thread.
 */
final class Stub {
    final JFrame frame = new JFrame();
    final VLabStub stub = new VLabStub();

    private Stub() {
        frame.getContentPane().add(stub);
        frame.setSize(850, 550);
        frame.setVisible(true);
    }

    static void run(final Job job) throws Exception {
        // A failure is caught on the event thread and kept here rather than left for invokeAndWait
        // to wrap; it is rethrown as its own type once the job is done.
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Stub s = new Stub();
                try {
                    job.run(s);
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    // The frame is disposed whether or not the job failed.
                    s.frame.dispose();
                }
            }
        });
        if (failure[0] instanceof Exception) throw (Exception) failure[0];
        if (failure[0] != null) throw (Error) failure[0];
    }

    interface Job {
        void run(Stub s) throws Exception;
    }

    /** The bench of the selected tab. */
    WorkbenchPanel bench() {
        // The viewer is looked up again on each call, so this follows whichever tab is selected.
        return ((WorkbenchTab) viewer(stub).getWorkspace().getSelectedTab()).getBench();
    }

    /**
     * Depth-first search that returns the first DocumentViewer in component order, or null if
     * there is none.
     */
    static DocumentViewer viewer(Container container) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof DocumentViewer) {
                return (DocumentViewer) children[i];
            }
            if (children[i] instanceof Container) {
                DocumentViewer found = viewer((Container) children[i]);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The bench's last item. */
    DesktopComponent last() {
        // Index count minus one is the most recently added item.
        return bench().getDesktopComponent(bench().getDesktopComponentCount() - 1);
    }

    static DesktopComponent item(String id) {
        // The id string is parsed as an integer, so a non-numeric id throws NumberFormatException
        // before the lookup.
        return (DesktopComponent) ComponentRegistry.findComponent(Integer.valueOf(id));
    }
}
