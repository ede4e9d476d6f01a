package syrodor.workbench.flasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.BitSet;
import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.Anchor;
import syrodor.widgets.desktop.DesktopComponent;

// An abstract base class for the Flask and Buret controls.
public abstract class FlaskBase extends DesktopComponent {
    // Object data.
    private Solution model = null;
    private int mode = 0;
    private Dimension size = null;
    private Dimension preferredSize = null;
    private int scaleHeight = 0;
    private int borderWidth = 2;
    /**
     * Every per-mode bit and array entry is indexed by mode, 0 to 4.
     */
    protected BitSet enabledBits = new BitSet(5);
    protected Dimension[] modeSizes = new Dimension[5];
    protected Anchor[] modeStyles = new Anchor[5];
    protected int[] modeOffsets = new int[5];
    protected int[] modeAdjusts = new int[5];

    // Object constructor.

    public FlaskBase(Solution s) {
        // Call my parent's constructor.
        super();

        // Call my set methods.
        setModel(s);

        // Set the mode-specific object data.
        for (int i = 0; i < 5; i++) {
            // Every mode starts enabled with a 0 by 0 size. setMode(0) below therefore leaves the
            // control 0 by 0 until a subclass fills modeSizes and sets the size again.
            enabledBits.set(i);
            modeSizes[i] = new Dimension(0, 0);
            modeStyles[i] = Anchor.CENTER;
            modeOffsets[i] = 0;
            modeAdjusts[i] = 0;
        }

        // Set the initial mode.
        setMode(0);
    }

    // Display methods.

    public void paintBody(Graphics g1) {
        // Declare local variables.
        Color mColor = null;

        // Draw the liquid in the flask.
        // The liquid is drawn first so the frame and ticks paint over it.
        mColor = getModel().getColor();
        g1.setColor(mColor);
        drawLevel(g1);

        // Draw the frame.
        mColor = null;
        // Disabled and hidden uses the foreground colour, disabled but visible the border colour,
        // and enabled the shadow colour.
        if (isEnabled() != true) {
            if (isVisible() != true) {
                mColor = getForegroundColor();
            } else {
                mColor = getBorderColor();
            }
        } else {
            mColor = getShadowColor();
        }
        // The colour is set again before drawTicks because drawFrame may change it, as
        // FlaskMeter's gradients do.
        g1.setColor(mColor);
        drawFrame(g1);

        // Draw the scale lines.
        g1.setColor(mColor);
        drawTicks(g1);
    }

    public abstract void drawLevel(Graphics g);

    public abstract void drawFrame(Graphics g);

    public abstract void drawTicks(Graphics g);

    public void drawOverlay(Graphics g) {
    }

    public final void setBounds(int x, int y, int width, int height) {
        // Move my hit areas along with the bounds.
        // Hit areas move by the change in position, so this must run before super.setBounds, while
        // getX and getY still return the old position.
        state.translate(x - getX(), y - getY());

        // Call my parent's setBounds method.
        super.setBounds(x, y, width, height);
    }

    // Meter display methods.

    public final int getMode() {
        return mode;
    }

    public void setMode(int i) {
        mode = i;
        // i must be 0 to 4, since modeSizes has five entries. enabledBits is not checked here.
        setSize(modeSizes[i]);
    }

    public final boolean isModeEnabled(int i) {
        return enabledBits.get(i);
    }

    public final Anchor getModeStyle(int i) {
        return modeStyles[i];
    }

    public final int getModeOffset(int i) {
        return modeOffsets[i];
    }

    public final int getModeAdjust(int i) {
        return modeAdjusts[i];
    }

    /**
     * Mode 1 anchors at the top and all others at the bottom. Subclasses may reverse this.
     */
    public Anchor getStyle() {
        return ((getMode() == 1) ? Anchor.TOP_CENTER : Anchor.BOTTOM_CENTER);
    }

    public int getPosition() {
        return 0;
    }

    public final Dimension getSize2() {
        // Null until setSize2 is called.
        return size;
    }

    public final void setSize2(Dimension itemSize) {
        size = itemSize;
    }

    public final Dimension getPreferredSize() {
        // Null until setPreferredSize is called.
        return preferredSize;
    }

    public final void setPreferredSize(Dimension itemSize) {
        preferredSize = itemSize;
    }

    public final int getScaleHeight() {
        return scaleHeight;
    }

    public final void setScaleHeight(int iHeight) {
        scaleHeight = iHeight;
    }

    // Accessor methods.

    public final int getBorderWidth() {
        return borderWidth;
    }

    public boolean isSelectable() {
        return (getMode() != 1);
    }

    public boolean isPressed() {
        return false;
    }

    // Associated model.

    public final Solution getModel() {
        return model;
    }

    public final void setModel(Solution s) {
        model = s;
    }
}
