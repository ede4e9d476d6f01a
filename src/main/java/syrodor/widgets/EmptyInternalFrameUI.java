package syrodor.widgets;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalInternalFrameUI;

/**
* Easy way to make an invisible title bar.
*/
public final class EmptyInternalFrameUI
    extends MetalInternalFrameUI {

    /**
    * Invisible north pane, never to be seen.
    */
    protected final static JComponent emptyPane = createEmptyPane();

    /**
    * Create an invisible north pane.
    */
    private static JComponent createEmptyPane() {
        return new JComponent() {
        /**
        * Nothing to be seen.
        */
        protected final Dimension emptySize   = new Dimension(0,0);

        /**
         * No border.
         */
        protected final Border    emptyBorder = new EmptyBorder(0,0,0,0);

        /* (non-Javadoc)
         * @see javax.swing.JComponent#getMinimumSize()
         */
        public final Dimension getMinimumSize() {
            // All three sizes are zero, so layouts give this pane no room.
            return emptySize;
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#getPreferredSize()
         */
        public final Dimension getPreferredSize() {
            return emptySize;
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#getMaximumSize()
         */
        public final Dimension getMaximumSize() {
            return emptySize;
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#getBorder()
         */
        public final Border getBorder() {
            return emptyBorder;
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        protected final void paintComponent(Graphics g) {
        }
        
        /* (non-Javadoc)
         * @see javax.swing.JComponent#paintChildren(java.awt.Graphics)
         */
        protected final void paintChildren(Graphics g) {
        }
        };
    }

    /**
    * Create L&F delegate.
    */
    public EmptyInternalFrameUI(JInternalFrame f) {
        super(f);
    }

    /**
    * UI constuctor.
    */
    public final static ComponentUI createUI(JComponent c) {
        // Only JInternalFrame components are accepted; any other component makes the cast throw
        // ClassCastException.
        return new EmptyInternalFrameUI((JInternalFrame)c);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicInternalFrameUI#createNorthPane(javax.swing.JInternalFrame)
     */
    protected final JComponent createNorthPane(JInternalFrame w) {
        
        // init object
        super.createNorthPane(w);
        // The super call still runs so the delegate initializes its title pane, but every frame
        // using this UI gets its own empty pane instead.
        return createEmptyPane();
    }
}
