package syrodor.workbench;

import syrodor.vlab.DocumentViewer;
import syrodor.vlab.stockroom.Stockroom;
import syrodor.vlab.stubs.VLabStub;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The bench of the lab's first workbench tab, as VirtualLab.main starts the lab on the default
 * assignment, with the mouse driven through the panel's own listeners. Jobs run on the event
 * thread.
 */
public final class Bench {
    public final JFrame frame = new JFrame();
    public final DocumentViewer viewer;
    public final WorkbenchTab tab;
    public final WorkbenchPanel panel;

    private Bench() {
        frame.getContentPane().add(new VLabStub(new String[0], true));
        frame.setSize(850, 550);
        frame.setVisible(true);
        viewer = find(frame, DocumentViewer.class, null);
        tab = (WorkbenchTab) viewer.getWorkspace().getSelectedTab();
        panel = tab.getBench();
    }

    public interface Job {
        void run(Bench bench) throws Exception;
    }

    /** Starts the lab, runs the job on its bench and closes the lab again. */
    public static void run(Job job) throws Exception {
        Bench bench = open();
        try {
            bench.on(job);
        } finally {
            bench.close();
        }
    }

    /** Starts the lab. */
    public static Bench open() throws Exception {
        final Bench[] bench = new Bench[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                bench[0] = new Bench();
            }
        });
        return bench[0];
    }

    /** Runs a job on the event thread; between jobs the lab's timers run. */
    public void on(final Job job) throws Exception {
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    job.run(Bench.this);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        if (failure[0] instanceof Exception) throw (Exception) failure[0];
        if (failure[0] != null) throw (Error) failure[0];
    }

    public void close() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
    }

    /**
     * The first component of the type below the container whose text, for buttons and menu
     * items, is the given one; null text takes any.
     */
    public static <T> T find(Container container, Class<T> type, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component c = children[i];
            if (type.isInstance(c) && (text == null
                    || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Puts the stockroom's solution of that name on the bench, as Retrieve does. */
    public GraphicalFlask retrieve(String name) {
        Stockroom stockroom = viewer.getStockroom();
        for (int row = 0; row < stockroom.getRowCount(); row++) {
            stockroom.expandRow(row);
            if (stockroom.getPathForRow(row).getLastPathComponent().toString().equals(name)) {
                stockroom.setSelectionRow(row);
                stockroom.retrieveAction.actionPerformed(null);
                return (GraphicalFlask) last();
            }
        }
        throw new AssertionError("no " + name + " in the stockroom");
    }

    /** The item added last. */
    public DesktopComponent last() {
        return panel.getDesktopComponent(panel.getDesktopComponentCount() - 1);
    }

    /** Moves the item to the given place, so that it stands alone there. */
    public void place(DesktopComponent item, int x, int y) {
        item.setLocation(new java.awt.Point(x, y));
    }

    /** A point of the panel at which the item is hit. */
    public int[] pointOn(DesktopComponent item) {
        for (int y = item.getY(); y < item.getY() + item.getHeight2(); y++) {
            for (int x = item.getX(); x < item.getX() + item.getWidth2(); x++) {
                if (panel.componentAt(x, y) == item) return new int[] {x, y};
            }
        }
        throw new AssertionError("the item is hidden");
    }

    public void mouse(int id, int x, int y, int modifiers, int button) {
        panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), modifiers,
            x, y, 1, false, button));
    }

    /** Presses on the item, with the given keys held down, and releases. */
    public void click(DesktopComponent item, int keys) {
        int[] p = pointOn(item);
        mouse(MouseEvent.MOUSE_PRESSED, p[0], p[1], InputEvent.BUTTON1_MASK | keys, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, p[0], p[1], InputEvent.BUTTON1_MASK | keys, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_CLICKED, p[0], p[1], InputEvent.BUTTON1_MASK | keys, MouseEvent.BUTTON1);
    }

    /** Drags with the left button from one point to another, in steps. */
    public void drag(int x1, int y1, int x2, int y2) {
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
        // The drop target is found before each step moves the items, so the pointer rests at
        // the end for one more event.
        for (int i = 1; i <= 5; i++) {
            mouse(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * Math.min(i, 4) / 4,
                y1 + (y2 - y1) * Math.min(i, 4) / 4, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
        }
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
    }

    /** Drags the item by its hit point onto a hit point of the target. */
    public void drop(DesktopComponent item, DesktopComponent target) {
        int[] from = pointOn(item);
        int[] to = pointOn(target);
        drag(from[0], from[1], to[0], to[1]);
    }

    /** Drops one flask on the other and pours the amount with the lab's transfer bar. */
    public void pour(GraphicalFlask from, GraphicalFlask to, double mL) {
        drop(from, to);
        viewer.getTransferBars().transfer(mL);
    }

    /** The item of the context menu that a right click on the bench item opens. */
    public AbstractButton item(DesktopComponent at, String text) {
        int[] p = pointOn(at);
        mouse(MouseEvent.MOUSE_PRESSED, p[0], p[1], InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
        mouse(MouseEvent.MOUSE_RELEASED, p[0], p[1], InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
        // The menu is in the window's layered pane, or in a window of its own where it does not
        // fit.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            JPopupMenu popup = find(windows[i], JPopupMenu.class, null);
            if (popup != null && popup.isVisible()) {
                popup.setVisible(false);
                return find(popup, AbstractButton.class, text);
            }
        }
        throw new AssertionError("no menu");
    }

    /** Chooses the item of the bench item's context menu. */
    public void menu(DesktopComponent at, String text) {
        item(at, text).doClick();
    }
}
