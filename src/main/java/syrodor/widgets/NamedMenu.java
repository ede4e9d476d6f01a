package syrodor.widgets;

import java.util.Hashtable;

import javax.swing.JMenuItem;

/**
 * A menu that also keeps its entries in a table keyed by their labels, so that they can be found
 * and removed by label.  Submenus are made by label on first use.
 */
public class NamedMenu extends Menu {


    /**
     * The entries of this menu (JMenuItems and Menus), keyed by label.
     */
    protected Hashtable items = new Hashtable();


    /**
     * Create an empty menu with the given text.
     *
     * @param text  The text of the menu.
     */
    public NamedMenu(final String text) {
        super(text);
    }



    /**
     * Adds an item bound to the given action.
     *
     * @param action    The action the new item fires and follows.
     * @return  The new ActionMenuItem.
     */

    public JMenuItem addAction(final ToolAction action) {
        return add(new ActionMenuItem(action));
    }



    /**
     * Adds an item, or a submenu, and keeps it under its label.
     *
     * @param item  The item to add.
     * @return  The item.
     */

    public JMenuItem add(final JMenuItem item) {
        if (item.getText() != null) {
            items.put(item.getText(), item);
        }
        return super.add(item);
    }



    /**
     * Adds an item to the submenu with the given label, which is made the first time.
     *
     * @param label The label of the submenu.
     * @param item  The item to add.
     */

    public void addToSubmenu(final String label, final JMenuItem item) {
        Menu submenu = (Menu)items.get(label);
        if (submenu == null) {
            submenu = new Menu(label);
            add(submenu);
        }
        submenu.add(item);
    }



    /**
     * Returns the entry with the given label, or null.
     *
     * @param label The label of the entry.
     * @return  The entry with the given label, or null.
     */

    public JMenuItem getItem(final String label) {
        return (JMenuItem)items.get(label);
    }



    /**
     * Removes the entry with the given label, if there is one.
     *
     * @param label The label of the entry.
     */

    public void removeItem(final String label) {
        JMenuItem item = (JMenuItem)items.remove(label);
        if (item != null) {
            remove(item);
        }
    }



    /**
     * Removes the entry at the given index.
     *
     * @param pos   The index of the entry.
     */

    public void remove(final int pos) {
        items.values().remove(getMenuComponent(pos));
        super.remove(pos);
    }



    /**
     * Removes every entry.
     */

    public void removeAll() {
        super.removeAll();
        items.clear();
    }


}
