/*
 * Cell editor built on a CellUndoRecorder text field. Recording is switched off while the cell's
 * value is loaded into the field, so that load does not enter the undo history as a user edit.
 */
package syrodor.vladmin;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

final class EditableCellEditor extends DefaultCellEditor
{
	public EditableCellEditor(ListPanel panel)
	{
		super(new CellUndoRecorder(panel));
	}

	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
														int row, int column)
	{
		CellUndoRecorder editor = (CellUndoRecorder) editorComponent;
		editor.recording = false;
		Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		editor.recording = true;

		return component;
	}
}
