/*
 * Wraps a text edit from a table cell editor as an undo-history entry that remembers which cell
 * was being edited. Undo and redo first put the owner's table back into editing that cell and
 * select its row, then reverse or reapply the edit.
 */
package syrodor.vladmin;

import syrodor.widgets.ReversibleAction;

import javax.swing.undo.UndoableEdit;

final class CellUndoAction extends ReversibleAction
{
	private UndoableEdit 	edit;
	private int				row;
	private int				column;
	private final ListHolder		owner;

	CellUndoAction(ListHolder listHolder, UndoableEdit undoableEdit)
	{
		super(undoableEdit.getPresentationName());
		this.owner = listHolder;
		this.edit = undoableEdit;
		// Read at construction, while the cell editor is still active on the edited cell.
		this.row = ListHolder.getTable(listHolder).getEditingRow();
		this.column = ListHolder.getTable(listHolder).getEditingColumn();
	}

	public final void undo()
	{
		if((ListHolder.getTable(owner).getEditingRow() != row) ||
			(ListHolder.getTable(owner).getEditingColumn() != column) ||
			(!ListHolder.getTable(owner).isEditing()))
		{
			ListHolder.getTable(owner).editCellAt(row, column);
			ListHolder.getTable(owner).setRowSelectionInterval(row, row);
		}

		edit.undo();
	}

	public final void redo()
	{
		if(	(ListHolder.getTable(owner).getEditingRow() != row) ||
			(ListHolder.getTable(owner).getEditingColumn() != column) ||
			(!ListHolder.getTable(owner).isEditing()))
		{
			ListHolder.getTable(owner).editCellAt(row, column);
			ListHolder.getTable(owner).setRowSelectionInterval(row, row);
		}

		edit.redo();
	}
}
