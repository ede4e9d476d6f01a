/*
 * Table cell renderer that chooses each cell's background from its state and the table's colours.
 */
package syrodor.vladmin;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders selected or focused cells with the table's selection background.
 */
final class SelectionCellRenderer extends DefaultTableCellRenderer
{
  SelectionCellRenderer(TableEditor owner)
  {
    super();
  }

  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if(hasFocus || isSelected)
    {
      c.setBackground(table.getSelectionBackground());
    }
    else
    {
      // The same renderer instance is returned for every cell, so without this reset a selection
      // colour would carry over to unselected cells.
      c.setBackground(table.getBackground());
    }
    return c;
  }
}
