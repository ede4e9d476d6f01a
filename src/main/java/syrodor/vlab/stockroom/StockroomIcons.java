package syrodor.vlab.stockroom;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.views.CabinetIcons;
import syrodor.realm.filesystem.views.FileNode;
import syrodor.widgets.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

/**
 *  A set of CabinetIcons corresponding to different
 *  laboratory vessels.
 */
public final class StockroomIcons extends CabinetIcons {

    // each stockroom (door) contains a number of cabinets
    public static final ImageIcon doorIcon = ImageLoader.loadImageIcon("images/doorSR.gif");
    public static final ImageIcon doorOpenIcon = ImageLoader.loadImageIcon("images/doorOpenSR.gif");

    // each cabinet can contain files, and sub-cabinets.
    public static final ImageIcon cabinetIcon = ImageLoader.loadImageIcon("images/cabinetSR.gif");
    public static final ImageIcon cabinetOpenEmptyIcon = ImageLoader.loadImageIcon("images/cabinetOpenEmptySR.gif");
    public static final ImageIcon cabinetOpenIcon  = ImageLoader.loadImageIcon("images/cabinetOpenSR.gif");

    // icons for the laboratory vessels, plus plain files
    public static final ImageIcon erlenmeyerFlaskIcon = ImageLoader.loadImageIcon("images/erlenmeyerFlaskSR.gif");
    public static final ImageIcon buretIcon = ImageLoader.loadImageIcon("images/buretSR.gif");
    public static final ImageIcon bottle100mLIcon = ImageLoader.loadImageIcon("images/bottle100mLSR.gif");
    public static final ImageIcon bottle2500mLIcon = ImageLoader.loadImageIcon("images/bottle2500mLSR.gif");
    public static final ImageIcon carboyIcon = ImageLoader.loadImageIcon("images/carboySR.gif");
    public static final ImageIcon fileIcon = ImageLoader.loadImageIcon("images/fileSR.gif");
    public static final ImageIcon solidBottleIcon = ImageLoader.loadImageIcon("images/solidbottleSR.gif");
    public static final ImageIcon volumetricIcon = ImageLoader.loadImageIcon("images/volumetricSR.gif");


    public StockroomIcons() {}

    /** Determines which icon to draw based on file-type.
     */
    public final Icon iconForPath(String vesselPath) {
        // A path starting with "solution" is matched on the text after its first "/", and an
        // unknown tail falls through to null. Without a "/", indexOf gives -1, so the whole path
        // is the tail. vesselPath must not be null.
        if (vesselPath.startsWith("solution")) {
            // this a solution file
            String tail = vesselPath.substring(vesselPath.indexOf("/") + 1);
            if (tail.equals("50mlBuret")) {
                return buretIcon;
            } else if (tail.equals("100mlBottle")) {
                return bottle100mLIcon;
            } else if (tail.equals("250mlErlenmeyer")) {
                return erlenmeyerFlaskIcon;
            } else if (tail.equals("SolidBottle")) {
                return solidBottleIcon;
            } else if (tail.equals("3lCarboy")) {
                return carboyIcon;
            } else if (tail.equals("2500mlBottle")) {
                return bottle2500mLIcon;
            } else if (tail.equals("250mlVolumetric")) {
                return volumetricIcon;
            }

        } else if (vesselPath.startsWith("file")) {
            // a plain file
            return fileIcon;
        }
        // Null means the type has no icon of its own. getIcon then falls back to
        // erlenmeyerFlaskIcon.
        return null;
    }

    /** Returns the icon for a node, depending on its position
     *  in the tree and on its type.
     */
    public final Icon getIcon(FileNode node, boolean expanded) {
        // a node without a grandparent is a door
        TreeNode nodeParent = node.getParent(), gParent = null;
        if (nodeParent != null) {
            gParent = nodeParent.getParent();
        }
        // A node that allows children counts as a door when it has no grandparent, which covers
        // the root and the root's direct children.
        if (node.getAllowsChildren() && gParent == null) {
            if (expanded) {
                return doorOpenIcon;
            } else {
                return doorIcon;
            }
        } else if (node.getAllowsChildren()) {
            ImageIcon returnIcon = cabinetIcon; // default icon

            // Only an expanded cabinet looks at its child count. A collapsed cabinet always shows
            // cabinetIcon, even when it is empty.
            if (expanded) {
                if (node.getChildCount() > 0)
                    returnIcon = cabinetOpenIcon;
                else
                    returnIcon = cabinetOpenEmptyIcon;

            }

            return returnIcon;
        } else { // must be a leaf node
            Icon returnIcon = null;

            // determine which icon to display based on vessel type
             if ((returnIcon=iconForPath(((CabinetEntry)node.getUserObject()).getType())) != null)
                 return returnIcon;

            // Fallback for a leaf whose type matches nothing in iconForPath. The user object must
            // be a CabinetEntry or the cast above throws.
            return erlenmeyerFlaskIcon;
        }
    }

    /**
     * The icons are static, so every clone shares the same ImageIcon objects.
     */
    public final Object clone() {
        return new StockroomIcons();
    }
}
