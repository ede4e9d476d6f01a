package syrodor.vladmin;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

final class EditableCellEditor extends DefaultCellEditor
{
	public EditableCellEditor(ListPanel panel)
	{
		// The field is an inner-class instance bound to this panel.
		super(panel.new CellEditorField());
	}

	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
														int row, int column)
	{
		ListPanel.CellEditorField editor = (ListPanel.CellEditorField) editorComponent;
		// Recording is off while the cell value is loaded into the field, so loading is never
		// undo-recorded.
		editor.recording = false;
		Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		editor.recording = true;

		return component;
	}
}
