/*
 * Table cell renderer that paints a cell with the table's selection background when it is selected
 * or focused, and with the table's normal background otherwise.
 */
package syrodor.vladmin;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class RowHighlightRenderer extends DefaultTableCellRenderer
{
	RowHighlightRenderer(ListHolder parent)
	{
	}

	public final Component getTableCellRendererComponent(JTable table, Object value,
															boolean isSelected, boolean hasFocus,
															int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if(hasFocus || isSelected)
		{
			c.setBackground(table.getSelectionBackground());
		}
		else
		{
			// Reset each time because one renderer component draws every cell.
			c.setBackground(table.getBackground());
		}

		return c;
	}
}
