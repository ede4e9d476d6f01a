/*
 * Zooms the bench in and out, checks that a click lands on the flask drawn at the zoomed scale,
 * toggles the grid twice, and fits the view so that a flask moved far off the bench can be seen.
 */
package syrodor.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import syrodor.widgets.desktop.DesktopComponent;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

public class ZoomFitGridTest {

    @Test
    public void zoomScalesDrawingAndPointerFitShowsAllAndGridToggles() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench b) {
                WorkbenchPanel panel = b.panel;
                panel.addEmptyFlask1Action.actionPerformed(null);
                DesktopComponent beaker = b.last();
                b.place(beaker, 100, 100);
                panel.addEmptyFlask7Action.actionPerformed(null);
                DesktopComponent flask = b.last();
                b.place(flask, 300, 100);

                b.menu(beaker, "Zoom In");
                // One step of zooming in takes the scale from 1.0 to 1.25.
                assertEquals(1.25, panel.getScale(), 1e-9);
                // A click where the zoomed flask is drawn selects it.
                int[] p = b.pointOn(flask);
                // Bench coordinates times the scale give the pointer's position on screen, rounded
                // up. For example, 310 becomes 387.5, which becomes 388.
                int x = (int) Math.ceil(p[0] * 1.25);
                int y = (int) Math.ceil(p[1] * 1.25);
                // A press and a release at the same point, with no motion between them, act as a
                // click, which selects the flask rather than dragging it.
                b.mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
                b.mouse(MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
                Vector selected = new Vector();
                selected.addElement(flask);
                assertEquals(selected, panel.getSelection());

                // One step of zooming out undoes the zoom in.
                panel.zoomOutAction.actionPerformed(null);
                assertEquals(1.0, panel.getScale(), 1e-9);

                panel.gridAction.actionPerformed(null);
                assertTrue(panel.isGridShown());
                assertTrue(panel.gridAction.isSelected());
                // The second toggle hides the grid again.
                panel.gridAction.actionPerformed(null);
                assertFalse(panel.isGridShown());

                // Fit scales the bench so that an item far off it comes into view.
                b.place(flask, 1500, 900);
                panel.fitAction.actionPerformed(null);
                assertTrue(panel.getScale() < 1.0);
                // The flask's right and bottom edges, scaled, must fall inside the panel.
                assertTrue((flask.getX() + flask.getWidth2()) * panel.getScale() <= panel.getWidth());
                assertTrue((flask.getY() + flask.getHeight2()) * panel.getScale() <= panel.getHeight());
            }
        });
    }
}
