/*
 * Centered table cell renderer for a ListPanel column. It shows "1.0" in place of a null value and
 * grays the row just past the panel's last item.
 */
package syrodor.vladmin;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class SizeCellRenderer extends DefaultTableCellRenderer
{
	private final ListPanel panel;

	public SizeCellRenderer(ListPanel panel)
	{
		super();
		this.panel = panel;
		setHorizontalAlignment(CENTER);
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
														boolean hasFocus, int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if(c instanceof JLabel)
		{
			JLabel jl = (JLabel) c;
			if(value == null) jl.setText("1.0");

			// Items fill rows 0 to size-1, so with 3 items only row 3 is grayed.
			if(row == ListPanel.getItems(panel).size()) setForeground(Color.gray);
			else setForeground(table.getForeground());
		}

		return c;
	}
}
