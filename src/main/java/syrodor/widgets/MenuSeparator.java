package syrodor.widgets;

import javax.swing.JPopupMenu;

/**
 * A separator between the entries of a Menu.  Its own class lets a menu find the separators it
 * added among its entries.
 */
public class MenuSeparator extends JPopupMenu.Separator {


    /**
     * Create a separator.
     */
    public MenuSeparator() {
        super();
    }


}
