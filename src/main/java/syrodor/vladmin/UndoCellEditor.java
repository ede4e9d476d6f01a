package syrodor.vladmin;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Cell editor backed by an UndoRecorder. Loading a cell's value into the field is kept out of the
 * undo history.
 */
final class UndoCellEditor extends DefaultCellEditor
{
	private UndoRecorder editor;

	UndoCellEditor(ListHolder listHolder)
	{
		super(new UndoRecorder(listHolder));
		this.editor = (UndoRecorder) getComponent();
	}

	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
														int row, int column)
	{
		// disable undo recording while we're selecting an editing component.
		editor.recording = false;
		// Putting the cell value into the field produces text edits. With recording off, those
		// edits are dropped.
		Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		editor.recording = true; // turn recording back on again.
		return component;
	}
}
