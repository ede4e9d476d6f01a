package syrodor.widgets;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;

/**
 * This class implements a theme-aware menu bar for use with multi-themed content.
 *
 */

public class ThemedMenuBar extends JMenuBar {


    /**
     * Holds a reference to all of the bar's child menu components, organized
     * by a simple title string.  This data is maintained in order to facilitate
     * the processing of theme changes.
     */

    protected Hashtable menusByTitle = new Hashtable();



    /**
     * Create a new menu bar with an etched, padded border.
     */
    public ThemedMenuBar() {
        // An etched outer line with 2 pixels of padding inside it.
        CompoundBorder cb = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(2, 2, 2, 2));
        this.setBorder(cb);
    }


    /**
     * Add a theme-aware menu, keyed by its text.
     *
     * @param menu the menu to add
     */
    public final JMenu addMenu(final Menu menu) {
        // Menus are keyed by their text. A second menu with the same text replaces the first in
        // the map, so only the last one is refreshed on theme changes.
        menusByTitle.put(menu.getText(), menu);
        return super.add(menu);
    }


    /**
     * Remove all menus from the bar
     */
    public final void removeAll() {
        super.removeAll();
        // The map is replaced along with the menus, so removed menus are no longer refreshed.
        menusByTitle = new Hashtable();
    }


    /**
     * Updates the look-and-feel of both the bar and the menus
     * contained within.
     */

    public final void updateUI() {
        super.updateUI();
        // JMenuBar's constructor calls updateUI before field initializers run, so the map can
        // still be null here.
        if (menusByTitle != null) {
            Enumeration values = menusByTitle.elements();
            while (values.hasMoreElements()) {
                Object nextVal;
                if ((nextVal = values.nextElement()) instanceof Menu) {
                    Menu menu = (Menu)nextVal;
                    SwingUtilities.updateComponentTreeUI(menu);
                }
            }
        }
    }


}
