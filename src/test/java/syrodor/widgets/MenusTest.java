/*
 * Checks the menu helpers by label. NamedMenu finds, drops and regroups entries by their labels.
 * ActionPopupMenu groups items under named submenus, and a Menu built from the popup mirrors its
 * structure with items bound to the same actions.
 */
package syrodor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class MenusTest {

    /**
     * An action that does nothing and has only a name, enough to make menu items.
     */
    static class Noop extends ToolAction {
        Noop(String name) { super(name); }
        public void actionPerformed(ActionEvent e) {}
    }

    @Test
    public void namedMenuFindsAndDropsEntriesByLabel() {
        NamedMenu menu = new NamedMenu("Tools");
        menu.add(new Menu("Glassware"));
        // The first call creates the "Viewers" submenu, and the second adds to the same submenu.
        menu.addToSubmenu("Viewers", new JMenuItem("pH"));
        menu.addToSubmenu("Viewers", new JMenuItem("Temperature"));
        JMenuItem undo = menu.addAction(new Noop("Undo"));

        // addAction returns the item it made, which is an ActionMenuItem.
        assertTrue(undo instanceof ActionMenuItem);
        Menu viewers = (Menu)menu.getItem("Viewers");
        assertEquals(2, viewers.getComponentCount());
        assertEquals("Temperature", ((JMenuItem)viewers.getComponent(1)).getText());
        // The three entries are Glassware, Viewers and the Undo item.
        assertEquals(3, menu.getComponentCount());

        // After Glassware is dropped by label, Viewers moves up to index 0.
        menu.removeItem("Glassware");
        assertNull(menu.getItem("Glassware"));
        assertEquals(2, menu.getComponentCount());
        assertSame(viewers, menu.getComponent(0));

        // Index 1 is now the Undo item, so removing by position also drops its label.
        menu.remove(1);
        assertNull(menu.getItem("Undo"));

        // removeAll also drops the label lookup, so the next addToSubmenu builds a fresh "Viewers"
        // with one item.
        menu.removeAll();
        assertNull(menu.getItem("Viewers"));
        menu.addToSubmenu("Viewers", new JMenuItem("pH"));
        assertEquals(1, ((Menu)menu.getItem("Viewers")).getComponentCount());
    }

    @Test
    public void popupGroupsNamedItemsAndAMenuMirrorsThem() {
        ActionPopupMenu popup = new ActionPopupMenu();
        Noop beaker = new Noop("Beaker 250 mL");
        // Both beaker actions go into one "Beakers" submenu, and the pipet goes into its own
        // submenu.
        popup.addNamedItem("Beakers", beaker);
        popup.addNamedItem("Beakers", new Noop("Beaker 600 mL"));
        popup.addNamedItem("Pipets", new Noop("Pipet 10 mL"));
        popup.addAction(new Noop("Flask"));

        // The three entries are Beakers, Pipets and the plain Flask item.
        assertEquals(3, popup.getComponentCount());
        JMenu beakers = (JMenu)popup.getComponent(0);
        assertEquals("Beakers", beakers.getText());
        assertEquals(2, beakers.getMenuComponentCount());

        // The Menu copies the popup's structure, with a Menu for each group and an ActionMenuItem
        // for each action.
        Menu copy = new Menu("Glassware", popup);
        assertEquals(3, copy.getComponentCount());
        Menu beakersCopy = (Menu)copy.getComponent(0);
        assertEquals("Beakers", beakersCopy.getText());
        assertEquals(2, beakersCopy.getComponentCount());
        ActionMenuItem item = (ActionMenuItem)beakersCopy.getComponent(0);
        assertEquals("Beaker 250 mL", item.getText());
        // The copy is bound to the same action, and the popup keeps its own items.
        beaker.setEnabled(false);
        assertFalse(item.isEnabled());
        assertEquals(2, beakers.getMenuComponentCount());

        popup.removeAll();
        popup.addNamedItem("Beakers", beaker);
        // After removeAll, the "Beakers" group starts again with just the one item.
        assertEquals(1, ((JMenu)popup.getComponent(0)).getMenuComponentCount());
    }
}
