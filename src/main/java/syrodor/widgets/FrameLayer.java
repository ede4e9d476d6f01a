package syrodor.widgets;

import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The layer that internal frames stand on.  Frames are kept inside the layer by an
 * IconifyDesktopManager, and maximized frames are kept the size of the layer when it is resized.
 */
public class FrameLayer extends JDesktopPane {


    /**
     * Create an empty layer.
     */
    public FrameLayer() {
        super();
        setDesktopManager(new IconifyDesktopManager());
    }



    /**
     * Lays out the layer, sizing each maximized frame to the whole layer.  A frame maximized
     * before the layer had a size gets its full size here.
     */

    public void doLayout() {
        super.doLayout();
        Dimension size = getSize();
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isMaximum() && !frames[i].isIcon()) {
                frames[i].setBounds(0, 0, size.width, size.height);
            }
        }
    }


}
