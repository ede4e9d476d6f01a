package syrodor.widgets;

import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu of actions.  Items may be grouped into submenus named by their group.
 */
public class ActionPopupMenu extends JPopupMenu {


    /**
     * The submenus of the named groups, keyed by group name.
     */
    protected Hashtable groups = new Hashtable();


    /**
     * Create an empty popup menu.
     */
    public ActionPopupMenu() {
        super();
    }



    /**
     * Create an empty popup menu with the given title.
     *
     * @param label The title of the popup menu.
     */
    public ActionPopupMenu(final String label) {
        super(label);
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
     * Adds an item bound to the given action to the submenu of the given group, which is made
     * the first time.
     *
     * @param group     The name of the group.
     * @param action    The action the new item fires and follows.
     * @return  The new ActionMenuItem.
     */

    public JMenuItem addNamedItem(final String group, final ToolAction action) {
        Menu submenu = (Menu)groups.get(group);
        if (submenu == null) {
            submenu = new Menu(group);
            groups.put(group, submenu);
            add(submenu);
        }
        return submenu.add(new ActionMenuItem(action));
    }



    /**
     * Removes every item and group.
     */

    public void removeAll() {
        super.removeAll();
        groups.clear();
    }


}
