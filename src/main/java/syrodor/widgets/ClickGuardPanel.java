package syrodor.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A render-only panel that optionally beeps if it is clicked.
 *
 */

public final class ClickGuardPanel extends JPanel {


    /**
     * True if we play a beep upon receiving a mouse click.
     */
    protected boolean beepOnClick;

    /**
     * An optional target component, whose size is mirrored.
     */
    protected Component target;


    /**
     * Creates a new ClickGuardPanel with the given target, whose size will be mirrored by the
     * size of this panel.  The panel will emit a beep upon receiving a click.
     *
     * @param target  The target, whose size is mirrored.
     */

    public ClickGuardPanel(Component target) {
        // Beeps on click by default.
        this(target, true);
    }



    /**
     * Creates a new ClickGuardPanel with the given target, whose size will be mirrored by the
     * size of this panel.
     *
     * @param target  The target, whose size is mirrored.
     * @param beepOnClick   True if a beep should be emitted upon receiving a mouse click.
     */

    public ClickGuardPanel(final Component target,
            final boolean beepOnClick) {
        // The target's current size seeds the panel. The target is stored afterwards, so getSize
        // follows the target from then on.
        this(target.getSize(), beepOnClick);
        this.target = target;
    }



    /**
     * Creates a new ClickGuardPanel with the given size.
     *
     * @param dim   The size of this panel, as a Dimension.
     * @param beepOnClick   True if a beep should be emitted upon receiving a mouse click.
     */

    public ClickGuardPanel(final Dimension dim,
            final boolean beepOnClick) {
        setSize(dim);
        this.beepOnClick = beepOnClick;
        // The panel is transparent, so whatever lies beneath stays visible while the panel
        // receives the presses.
        setOpaque(false);
        // If we have been configured to beep, do it!
        addMouseListener(new MouseAdapter() {


            public final void mousePressed(final MouseEvent me) {
                // The press is consumed only when beeping. With beeping off, the event is left for
                // other listeners.
                if (ClickGuardPanel.this.beepOnClick) {
                    me.getComponent().getToolkit().beep();
                    me.consume();
                }
            }


        });
    }



    /**
     * Returns the size of this panel, as a Dimension.  This method is needed in order to
     * mirror the size of another component.
     *
     * @return  The size of this panel, as a Dimension.
     */

    public final Dimension getSize() {
        // With a target, any size given to setSize is ignored and the target's live size is
        // returned.
        if (target != null) {
            return target.getSize();
        } else {
            return super.getSize();
        }
    }


}
