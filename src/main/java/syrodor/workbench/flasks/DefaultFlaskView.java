package syrodor.workbench.flasks;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import syrodor.chemistry.Solution;
import syrodor.widgets.RectRegion;

/**
 * A plain straight-walled vessel: an open box filled to the solution's share of the vessel's
 * capacity, with a tick for every quarter. The vessels that have no drawing of their own use it
 * at their own size.
 */
public class DefaultFlaskView extends FlaskBase {

    public DefaultFlaskView(Solution model) {
        this(model, 30, 40);
    }

    protected DefaultFlaskView(Solution model, int width, int height) {
        super(model);
        enabledBits.clear(3);
        for (int i = 0; i < 5; i++) {
            modeSizes[i] = new Dimension(width, height);
        }
        setMode(0);
    }

    public void setMode(int m) {
        super.setMode(m);
        state = new RectRegion();
        state.add(new Rectangle(0, 0, getWidth2(), getHeight2()));
        state.setOffset(getX(), getY());
    }

    public void drawLevel(Graphics g) {
        double share = getModel().getVolume() / getModel().getSolventCapacity();
        int inner = getHeight2() - 3;
        int level = (int) Math.round(Math.min(1.0, share) * inner);
        if (level > 0) {
            g.fillRect(2, getHeight2() - 2 - level, getWidth2() - 4, level);
        }
    }

    public void drawFrame(Graphics g) {
        int r = getWidth2() - 1;
        int b = getHeight2() - 1;
        g.drawLine(0, 0, 0, b);
        g.drawLine(r, 0, r, b);
        g.drawLine(0, b, r, b);
    }

    public void drawTicks(Graphics g) {
        int inner = getHeight2() - 3;
        for (int i = 1; i < 4; i++) {
            int y = getHeight2() - 2 - inner * i / 4;
            g.drawLine(1, y, 4, y);
        }
    }
}
