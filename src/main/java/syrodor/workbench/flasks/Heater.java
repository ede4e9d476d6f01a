package syrodor.workbench.flasks;

import java.awt.Graphics;
import syrodor.widgets.desktop.DesktopComponent;

/**
 * The stand clamp drawn beside a dispensing flask view (a hanging pipet or burette). It is as
 * high as the view and paints a rod with a clamp arm at mid height.
 */
public final class Heater extends DesktopComponent {

    public Heater(FlaskBase view) {
        super();
        setSize(8, view.getHeight2());
    }

    public void paintBody(Graphics g) {
        int h = getHeight2();
        g.setColor(getForegroundColor());
        g.fillRect(5, 0, 3, h);
        g.drawLine(0, h / 2 - 2, 5, h / 2 - 2);
        g.drawLine(0, h / 2 + 2, 5, h / 2 + 2);
    }
}
