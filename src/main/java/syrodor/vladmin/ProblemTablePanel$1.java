package syrodor.vladmin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the selected row on a double click and clears the selection when
 * the mouse is pressed over empty space.
 */
final class ProblemTablePanel$1 extends MouseAdapter {
    
    private final ProblemTablePanel panel;
    
    ProblemTablePanel$1(ProblemTablePanel panel) {
        this.panel = panel;
    }
    
    /**
     * Opens only on a double click over a row that is already selected. getRowForLocation gives -1
     * outside any row, so clicks on empty space are ignored here.
     */
    public final void mouseClicked(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        int row = ProblemTablePanel.getTree(panel).getRowForLocation(mouseX, mouseY);
        if (row >= 0 && ProblemTablePanel.getTree(panel).isRowSelected(row)) {
            if (e.getClickCount() == 2) {
                panel.openSelectedRow();
            }
        }
    }
    
    /**
     * Works on press rather than click, so the selection is cleared before any click handling
     * runs.
     */
    public final void mousePressed(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        // Determine the row in which the mouse was pressed.
        int pressedRow = ProblemTablePanel.getTree(panel).getRowForLocation(mouseX, mouseY);
        // If the mouse was pressed in white space.
        if (pressedRow == -1) {
            // Clear the selection when pressing outside of any row.
            ProblemTablePanel.getTree(panel).clearSelection();
        }
    }
    
}
