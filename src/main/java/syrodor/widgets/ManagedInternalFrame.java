package syrodor.widgets;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * An internal frame that hosts child frames in its own layered pane. Modal children sit behind a
 * click guard. The frame icon switches between active and inactive versions on activation.
 */
public class ManagedInternalFrame
    extends JInternalFrame
{
    private ImageIcon
        inactiveIcon = null,
        activeIcon   = null;

    /**
     * Shared by all frames. They are used only when a frame has no icon of its own for that state.
     */
    private static ImageIcon
        defaultActiveIcon   = null,
        defaultInactiveIcon = null;

    /**
     * Convenience reference to parent frame.
     */
    private ManagedInternalFrame parentFrame;

    /**
     * Synchronize wrappers to frames for disabling input.
     */
    private Hashtable frameWrappers;

    /**
     * Current state.
     */
    private boolean visibleState = false;
    
    /*================================ CONSTRUCTION ===================================*/
    public ManagedInternalFrame()
    {
        this("", false, false, false, false);
    }

    public ManagedInternalFrame(String title)
    {
        this(title, false, false, false, false);
    }

    public ManagedInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable)
    {
        this(title, resizable, closable, maximizable, false);
    }

    public ManagedInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
    {
        super(title, resizable, closable, maximizable, iconifiable);
        // The field is assigned directly so the frame starts out selected without going through
        // setSelected or its vetoes.
        super.isSelected = true;

        // set default frame icon
        if (defaultActiveIcon != null) {
            // Only the active default applies here, because the frame starts selected.
            super.setFrameIcon(defaultActiveIcon);
        }

        // minimal icon handling
        addInternalFrameListener(new InternalFrameAdapter() {

            private final ManagedInternalFrame owner = ManagedInternalFrame.this;

            // A per-frame icon wins over the default. If both are null, the icon is left as it
            // was.
            public final void internalFrameActivated(InternalFrameEvent e) {

                // set active icon
                if (getActiveIconOf(owner) != null) {
                    owner.setFrameIcon(getActiveIconOf(owner));
                    owner.repaint();
                } else if (fetchDefaultActiveIcon() != null) {
                    owner.setFrameIcon(fetchDefaultActiveIcon());
                    owner.repaint();
                }
            }

            public final void internalFrameDeactivated(InternalFrameEvent e) {

                // set inactive icon
                if (getInactiveIconOf(owner) != null) {
                    owner.setFrameIcon(getInactiveIconOf(owner));
                    owner.repaint();
                } else if (fetchDefaultInactiveIcon() != null) {
                    owner.setFrameIcon(fetchDefaultInactiveIcon());
                    owner.repaint();
                }
            }
        });

        // deal with layered panes
        setLayeredPane(new FrameLayer());
        // Setting the existing content pane again places it into the new layered pane, since it
        // belonged to the one that was replaced.
        setContentPane(getContentPane());
         
        /* Select the frame once it has been opened, then stop listening.
        */
        addInternalFrameListener(new InternalFrameAdapter() {
           private final ManagedInternalFrame owner = ManagedInternalFrame.this;

            // The listener removes itself, so only the first opened event forces selection.
            public final void internalFrameOpened(InternalFrameEvent e) {
                
                owner.setSelected(true);
                owner.removeInternalFrameListener(this);
            }
        });
    }

    public final void setParentFrame(ManagedInternalFrame parent) {
        parentFrame = parent;
    }

    /*============================ NATIVE OVERRIDES ====================================*/
    /**
     * Make visibility changes sane.
     */
    public final void setVisible(boolean visible){

        // fire opened event when first becoming visible
        if (!visibleState && visible) {
            // This fires on every change from hidden to visible, not only the first one.
            fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_OPENED);
        }

        // update state and call parent
        visibleState = visible;
        super.setVisible(visible);
    }

    /*================================= HELPERS ======================================*/
    /**
     * Put frame in center of parent frame/layered pane.
     */
    public final void centerInParent(JInternalFrame f) {

        // Sizes come from this frame and its layered pane, not from the frame being placed.
        final Dimension mainSize    = this.getSize(),
                        controlSize = this.getLayeredPane().getSize();

        final Dimension popupSize = f.getSize();

        final Point p = new Point(0,0);

        // move
        p.x = (mainSize.width - popupSize.width) / 2;
        p.y = (mainSize.height - popupSize.height) / 2;

        // account for the frame being larger than its layered pane
        p.x -= (mainSize.width - controlSize.width) / 2;
        // Example: frame 800x600, layered pane 790x570, popup 200x100. Centring gives x=300,
        // y=250; subtracting half the 10x30 difference gives 295,235.
        p.y -= (mainSize.height - controlSize.height) / 2;

        // never place the frame at a negative position
        if (p.x < 0 || p.y < 0) {
            // If either coordinate is negative, both are reset to 0, so the popup goes to the
            // top-left corner.
            p.x = 0;
            p.y = 0;
        }

        f.setLocation(p);
    }

    /**
     * Change selection, ignoring vetoes.
     */
    public final void setSelected(boolean select) {
        // JInternalFrame ignores a request for the state it already has. Flipping the field first
        // forces super.setSelected to act.
        boolean hackForLockup = false; 
        // force a state change so the call is not ignored
        if (select == isSelected) {
            isSelected = !isSelected;
            hackForLockup = true;
        }

        // call if not selected for real
        try {
            super.setSelected(select);
        } catch (Exception e) {
            // suck it up
        }

        // restore the requested state if the call did not
        if (select != isSelected && hackForLockup) {
            // If the super call was vetoed or failed after the flip, the field is set back to the
            // requested value so the flip does not stick.
            isSelected = select;
        }
    }

    /*=============================== CONTAINER CALLS =====================================*/
    /**
     * Maximize or restore, ignoring vetoes.
     */
    public final void setMaximum(boolean b) {

        // A veto is swallowed, so the frame may keep its old maximized state with no sign to the
        // caller.
        try {
            super.setMaximum(b);
        } catch (Exception e) {
            // suck it up
        }
    }
    
    /*================================== DISPLAY CALLS =====================================*/

    /**
     * Show the frame and call parent.
     */
    public final void show() {

        super.show();
        // Reselecting this frame after showing keeps it active even when it was already selected.
        this.setSelected(true);
    }
    
    /**
     * Show frame with focus, centered.
     */
    public final void showFrame(JInternalFrame f, boolean isModal) {
        if (isModal) {
            // Modal children are placed behind a click guard in MODAL_LAYER; non-modal children go
            // into DEFAULT_LAYER with no guard.
            showModal(f);
        } else {
            showNonModal(f);
        }
    }

    public final void showModal(JInternalFrame f) {

        try {
            
            // attach a parent reference
            if (f instanceof ManagedInternalFrame) {
                ((ManagedInternalFrame)f).setParentFrame(this);
            }
            
            // make wrapper panel to stop clicks to parent and to own menu
            ClickGuardPanel p = getFrameWrapper(f);
            if (!(f instanceof ManagedInternalFrame)) {
                final JInternalFrame child = f;
                f.addInternalFrameListener(new InternalFrameAdapter() {
                    public void internalFrameClosed(InternalFrameEvent e) {
                        child.removeInternalFrameListener(this);
                        removeChildFrame(child);
                    }
                });
            }

            // move
            centerInParent(f);
            
            // add to layered pane
            getLayeredPane().add(p, JLayeredPane.MODAL_LAYER, 0);

            // add to layered pane
            getLayeredPane().add(f, JLayeredPane.MODAL_LAYER, 0);

            // show and focus it
            this.setSelected(true);
            // The guard is added first at position 0 and the frame next at position 0, which puts
            // the frame in front of its guard.
            f.setVisible(true);
            
        } catch (Exception e) {
            System.out.println("Exception: Code may need to be run from Event Thread to avoid exception");
            e.printStackTrace();
        }
    }

    public final void showNonModal(JInternalFrame f) {

        try {
            
            // attach a parent reference
            if (f instanceof ManagedInternalFrame) {
                ((ManagedInternalFrame)f).setParentFrame(this);
            }

            // move
            centerInParent(f);
            
            // add to layered pane
            getLayeredPane().add(f, JLayeredPane.DEFAULT_LAYER, 0);
    
            // show and focus it
            this.setSelected(true);
            f.setVisible(true);
            
        } catch (Exception e) {
            System.out.println("Exception: Code may need to be run from Event Thread to avoid exception");
            e.printStackTrace();
        }
    }

    /**
     * Close this frame and call parent's referent removal.
     */
    public final void removeFromParent() {

        if (parentFrame != null) {
            parentFrame.removeChildFrame(this);
        }
    }

    /**
     * Close the frame, then remove it from its parent.
     */
    public final void setClosed(boolean b) {

        // avoid exceptions and notifications
        if (b != isClosed() && b) {

            try {
                // This runs only when an open frame is being closed. The parent detaches the frame
                // only after the close succeeds, so a swallowed veto leaves the frame open and
                // still attached to its parent.
                super.setClosed(b);

                // remove from parent and call
                removeFromParent();
            } catch (Exception e) {
                // suck it up
            }
        }
    }

    /**
    * Hide and remove a frame from rendering and the parent frame's
    * list of children.
    */
    public final void removeChildFrame(JInternalFrame f) {

        try {
            f.setVisible(false);
            removeFrameWrapper(f);
            // Hiding comes first and the guard is dropped before the frame is removed from the
            // layered pane.
            getLayeredPane().remove(f);
    
        } catch (Exception e) {
            System.out.println("Exception: Code may need to be run from Event Thread to avoid exception");
            e.printStackTrace();
        }
    }

    /*================================== FRAME WRAPPING ====================================*/
    protected final ClickGuardPanel getFrameWrapper(JInternalFrame frame) {

        ClickGuardPanel guardPanel = null;

        // avoid exception on later calls
        if (frameWrappers == null) {
            // The table is created on first use.
            frameWrappers = new Hashtable(7);
            guardPanel    = new ClickGuardPanel(this);
            frameWrappers.put(frame, guardPanel);

        } else if (frameWrappers.isEmpty()) {

            // make new wrapper for frame
            guardPanel = new ClickGuardPanel(this);
            frameWrappers.put(frame, guardPanel);

        } else if ((guardPanel = (ClickGuardPanel)frameWrappers.get(frame)) == null) {

            // make a wrapper to add
            guardPanel = new ClickGuardPanel(this);
            frameWrappers.put(frame, guardPanel);

        } else {

            // remove and reattach on top for guard panel
            getLayeredPane().remove(guardPanel);
        }

        return guardPanel;
    }

    protected final void removeFrameWrapper(JInternalFrame frame) {

        // frames should be in the wrapper table
        ClickGuardPanel guardPanel;

        if (frameWrappers != null && !frameWrappers.isEmpty()) {

            // get panel from frame
            if ((guardPanel = (ClickGuardPanel)frameWrappers.get(frame)) != null) {

                // remove from parent and table
                getLayeredPane().remove(guardPanel);
                // Frames without a guard, including non-modal children, are ignored.
                frameWrappers.remove(frame);
            }
        }
    }

    /*================================== CURSOR CALLS ======================================*/
    /**
     * Set cursor for everything in this widget's view stack.
     */
    final public void setCursorEverywhere(Cursor c) {

        final JComponent contentPane;

        // for the top-level frame (assume that it covers the same cursor display)
        this.setCursor(c);
        // This also sets the cursor on the enclosing top-level frame found from this component.
        JOptionPane.getFrameForComponent(this).setCursor(c);

        // glass pane
        this.getGlassPane().setCursor(c);

        // desktop
        contentPane = (JComponent)this.getContentPane();
        // The content pane must be a JComponent, or the cast above throws.
        contentPane.setCursor(c);

        // panel that the user plays with
        if (contentPane.getTopLevelAncestor() != null) {
            contentPane.getTopLevelAncestor().setCursor(c);
        }
    }

    /**
     * Block all input to this frame and show the hand cursor, or unblock it.
     */
    final public void setWaiting(boolean state) {

        GlassPane panel;

        // block and set hand cursor
        if (state) {

            // install the input blocking glass pane
            if (!(this.getGlassPane() instanceof GlassPane)) {

                // The input-blocking pane is installed lazily the first time blocking is turned
                // on.
                this.setGlassPane(new GlassPane());
            }

            panel = (GlassPane)this.getGlassPane();
            setCursorEverywhere(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
            panel.setEnabled(true);
            panel.setVisible(true);

        } else {

            // only an installed input blocking glass pane needs hiding
            setCursorEverywhere(java.awt.Cursor.getDefaultCursor());
            if (this.getGlassPane() instanceof GlassPane) {
                panel = (GlassPane)this.getGlassPane();
                panel.setEnabled(false);
                panel.setVisible(false);
            }
        }
    }

    /**
       * Block all input to this frame and show the wait cursor, or unblock it.
       */
    public final void setCrosshair(boolean state) {
        GlassPane panel;

        // block and set wait state
        if (state) {
            // install the input blocking glass pane
            if (!(this.getGlassPane() instanceof GlassPane)) {
                // Same lazy install as setWaiting, but this method shows the wait cursor instead
                // of the hand cursor.
                this.setGlassPane(new GlassPane());
            }

            panel = (GlassPane)this.getGlassPane();
            setCursorEverywhere(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            panel.setEnabled(true);
            panel.setVisible(true);
        } else {
            // only an installed input blocking glass pane needs hiding
            setCursorEverywhere(java.awt.Cursor.getDefaultCursor());
            if (this.getGlassPane() instanceof GlassPane) {
                panel = (GlassPane)this.getGlassPane();
                panel.setEnabled(false);
                panel.setVisible(false);
            }
        }
    }

    /**
     * Glass pane that swallows mouse and key input.
     */
    private static final class GlassPane extends JComponent {
        GlassPane() {
            // Empty listeners make this pane the target of mouse and key events, so those events
            // do not reach the components beneath it while it is visible.
            addMouseMotionListener(new MouseMotionAdapter() {});
            addMouseListener(new MouseAdapter() {});
            addKeyListener(new KeyAdapter() {});
        }
    }

    /*===================================== ICON SETTING ====================================*/
    public final void setActiveIcon(ImageIcon i) {

        // nothing to be done
        if (i == activeIcon) {
            // The check compares references, so an equal but different icon object is still
            // stored.
            return;
        }

        // set it with constraints checked above
        activeIcon = i;

        // update only when needed
        if (isSelected) {
            // When the frame is not selected, the icon is applied on the next activation by the
            // frame listener.
            super.setFrameIcon(activeIcon);
            repaint();
        }
    }

    public final static ImageIcon getDefaultActiveIcon() {
        return defaultActiveIcon;
    }

    public final static void setDefaultActiveIcon(ImageIcon i) {

        // nothing to be done
        if (i == defaultActiveIcon) {
            // This affects only later activations of frames that have no active icon of their own,
            // plus frames constructed afterwards.
            return;
        }

        // set it with constraints checked above
        defaultActiveIcon = i;
    }

    public final void setInactiveIcon(ImageIcon i) {

        // nothing to be done
        if (i == inactiveIcon) {
            return;
        }

        // set it with constraints checked above
        inactiveIcon = i;

        // update only when needed
        if (!isSelected) {
            // When the frame is selected, the icon waits for the next deactivation event.
            super.setFrameIcon(inactiveIcon);
            repaint();
        }
    }

    public final static void setDefaultInactiveIcon(ImageIcon i) {

        // nothing to be done
        if (i == defaultInactiveIcon) {
            return;
        }

        // set it with constraints checked above
        defaultInactiveIcon = i;
    }

    /*==================================== FRIENDLY ACCESS ===================================*/

    final static ImageIcon getActiveIconOf(ManagedInternalFrame f) {
        // Package-level access used by the activation listener set up in the constructor.
        return f.activeIcon;
    }

    final static ImageIcon fetchDefaultActiveIcon() {
        return defaultActiveIcon;
    }

    final static ImageIcon getInactiveIconOf(ManagedInternalFrame f) {
        return f.inactiveIcon;
    }

    final static ImageIcon fetchDefaultInactiveIcon() {
        return defaultInactiveIcon; 
    }

}
