package syrodor.vlab;

import syrodor.vlab.stubs.VLabStub;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * The lab as VirtualLab.main starts it: a window holding a VLabStub on the given arguments.
 * Everything runs on the event thread.
 */
final class Lab {
    final JFrame frame = new JFrame();
    final DocumentViewer viewer;

    private Lab(String[] args) {
        frame.getContentPane().add(new VLabStub(args, true));
        frame.setSize(850, 550);
        frame.setVisible(true);
        viewer = find(frame, DocumentViewer.class, null);
    }

    /** Starts the lab, runs the job on it and closes it again. */
    static void run(final String[] args, final Job job) throws Exception {
        final Exception[] failure = new Exception[1];
        final Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Lab lab = new Lab(args);
                try {
                    job.run(lab);
                } catch (Exception e) {
                    failure[0] = e;
                } catch (Error e) {
                    error[0] = e;
                } finally {
                    lab.frame.dispose();
                }
            }
        });
        if (failure[0] != null) throw failure[0];
        if (error[0] != null) throw error[0];
    }

    interface Job {
        void run(Lab lab) throws Exception;
    }

    /**
     * The first component of the type below the container (menus included) whose text, for
     * buttons, menu items and labels, is the given one; null text takes any.
     */
    static <T> T find(Container container, Class<T> type, String text) {
        Component[] children = container instanceof JMenu
            ? ((JMenu) container).getMenuComponents() : container.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component c = children[i];
            if (type.isInstance(c) && (text == null
                    || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                    || (c instanceof JLabel && text.equals(((JLabel) c).getText())))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of the type in the dialogs shown over the lab. */
    <T> T inDialogs(Class<T> type, String text) {
        return find(viewer.getInternalFrame().getLayeredPane(), type, text);
    }
}
