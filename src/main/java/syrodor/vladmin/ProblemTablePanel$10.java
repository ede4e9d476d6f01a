package syrodor.vladmin;

import syrodor.widgets.MenuButton;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Add button that paints a small arrow marking its drop-down menu.
 */
final class ProblemTablePanel$10 extends MenuButton {
    
    ProblemTablePanel$10(ProblemTablePanel panel) {
        super("Add", ProblemTablePanel.getAddIcon());
        this.addItem(panel.firstAddItem);
        this.addItem(panel.secondAddItem);
        this.addItem(panel.thirdAddItem);
    }
    
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Paint a small downward arrow near the bottom-right corner.
        int registration = 18;
        int x = this.getWidth() - registration, y = this.getHeight() - 15;
        g.setColor(Color.black);
        // Draws lines of width 9, 7, 5, 3 and 1, each shifted one pixel right and down. Together
        // they form a five-row triangle pointing down.
        for (int i = 9; i > 0; i -= 2) {
            g.drawLine(x, y, x + i, y);
            x++; y++;
        }
    }
}
