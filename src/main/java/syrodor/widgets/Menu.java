package syrodor.widgets;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * A menu whose component calls reach its entries.  A JMenu keeps its entries in its popup, so
 * getComponentCount and getComponent are passed on to the popup.
 */
public class Menu extends JMenu {


    /**
     * Create an empty menu with the given text.
     *
     * @param text  The text of the menu.
     */
    public Menu(final String text) {
        super(text);
    }



    /**
     * Create a menu that offers the same actions as the given popup, with its named groups as
     * submenus.  The popup keeps its own items, since a component has only one parent.
     *
     * @param text  The text of the menu.
     * @param popup The popup whose entries are copied.
     */
    public Menu(final String text, final ActionPopupMenu popup) {
        super(text);
        copyEntries(this, popup.getComponents());
    }



    /**
     * Adds to the menu a copy of each action item, group and separator.
     */
    private static void copyEntries(final JMenu menu, final Component[] entries) {
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] instanceof JMenu) {
                JMenu group = (JMenu)entries[i];
                Menu copy = new Menu(group.getText());
                copyEntries(copy, group.getMenuComponents());
                menu.add(copy);
            } else if (entries[i] instanceof ActionMenuItem) {
                menu.add(new ActionMenuItem(((ActionMenuItem)entries[i]).action));
            } else if (entries[i] instanceof JPopupMenu.Separator) {
                menu.addSeparator();
            }
        }
    }



    /**
     * Returns the number of entries in the menu.
     *
     * @return  The number of entries in the menu.
     */

    public int getComponentCount() {
        return getMenuComponentCount();
    }



    /**
     * Returns the entry at the given index.
     *
     * @param n The index of the entry.
     * @return  The entry at the given index.
     */

    public Component getComponent(final int n) {
        return getMenuComponent(n);
    }



    /**
     * The entries are painted in the popup, not on the menu's title.
     */

    protected void paintChildren(final Graphics g) {
    }


}
