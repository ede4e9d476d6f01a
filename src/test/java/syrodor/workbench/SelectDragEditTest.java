package syrodor.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.widgets.EditActions;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;

import java.awt.event.InputEvent;
import java.util.Vector;

import org.junit.Test;

public class SelectDragEditTest {

    @Test
    public void itemsAreSelectedDraggedRemovedCopiedCutAndPasted() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench bench) throws Exception {
                WorkbenchPanel panel = bench.panel;
                GraphicalFlask a = bench.retrieve("0.1M NaCl");
                bench.place(a, 40, 40);
                panel.addEmptyFlask1Action.actionPerformed(null);
                DesktopComponent b = bench.last();
                bench.place(b, 300, 40);
                panel.addBurnerAction.actionPerformed(null);
                DesktopComponent c = bench.last();
                bench.place(c, 500, 200);

                // Click selects one, ctrl-click adds and removes.
                bench.click(a, 0);
                assertEquals(vector(a), panel.getSelection());
                assertTrue(panel.renameAction.isEnabled());
                bench.click(b, InputEvent.CTRL_MASK);
                assertEquals(vector(a, b), panel.getSelection());
                assertFalse(panel.renameAction.isEnabled());
                bench.click(a, InputEvent.CTRL_MASK);
                assertEquals(vector(b), panel.getSelection());
                // Shift-click selects the items that meet the box from the last one selected to it.
                bench.click(a, InputEvent.SHIFT_MASK);
                assertEquals(vector(a, b), panel.getSelection());

                // A rubber band from empty space around the burner selects it alone.
                bench.drag(480, 180, 700, 400);
                assertEquals(vector(c), panel.getSelection());

                // Dragging the flask moves it by the pointer's travel.
                int[] p = bench.pointOn(a);
                bench.drag(p[0], p[1], p[0] + 100, p[1] + 150);
                assertEquals(140, a.getX());
                assertEquals(190, a.getY());

                // Copy and paste through the shared edit actions add a copy of its solution.
                EditActions edit = EditorRegistry.getEditActions();
                assertTrue(edit.copyAction.isEnabled());
                edit.copyAction.actionPerformed(null);
                edit.pasteAction.actionPerformed(null);
                assertEquals(4, panel.getDesktopComponentCount());
                GraphicalFlask copy = (GraphicalFlask) bench.last();
                assertNotSame(a.getFlask(), copy.getFlask());
                assertEquals(a.getFlask().getName(), copy.getFlask().getName());
                assertEquals(vector(copy), panel.getSelection());

                // Cut takes the copy away, paste brings it back.
                edit.cutAction.actionPerformed(null);
                assertEquals(3, panel.getDesktopComponentCount());
                edit.pasteAction.actionPerformed(null);
                assertEquals(4, panel.getDesktopComponentCount());

                // The tool bar's delete removes the selection.
                bench.drop(b, c);
                bench.click(b, 0);
                panel.deleteAction.actionPerformed(null);
                assertEquals(3, panel.getDesktopComponentCount());
                assertFalse(panel.getSelection().contains(b));
                assertFalse(panel.deleteAction.isEnabled());
                // Undo brings it back on its burner.
                EditorRegistry.getHistory().undoAction.actionPerformed(null);
                assertSame(c, ((GraphicalFlask) b).getBurner());
                assertSame(b, ((BurnerControl) c).getFlask());
            }
        });
    }

    private static Vector vector(Object... items) {
        Vector v = new Vector();
        for (int i = 0; i < items.length; i++) v.addElement(items[i]);
        return v;
    }
}
