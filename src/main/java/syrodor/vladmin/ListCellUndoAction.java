/*
 * Undo-history entry for an edit made in a ListPanel table cell. It records the editing row and
 * column when created. On undo or redo it restarts editing that cell if the table is elsewhere or
 * idle, then reverses or reapplies the text edit.
 */
package syrodor.vladmin;

import syrodor.widgets.ReversibleAction;

import javax.swing.undo.UndoableEdit;

final class ListCellUndoAction extends ReversibleAction
{
	private UndoableEdit 	edit;
	private int				row;
	private int				column;
	private final ListPanel		owner;

	ListCellUndoAction(ListPanel listPanel, UndoableEdit undoableEdit)
	{
		super(undoableEdit.getPresentationName());
		this.owner = listPanel;
		this.edit = undoableEdit;
		this.row = ListPanel.getTable(listPanel).getEditingRow();
		this.column = ListPanel.getTable(listPanel).getEditingColumn();
	}

	public final void undo()
	{
		if((ListPanel.getTable(owner).getEditingRow() != row) ||
			(ListPanel.getTable(owner).getEditingColumn() != column) ||
			(!ListPanel.getTable(owner).isEditing()))
		{
			ListPanel.getTable(owner).editCellAt(row, column);
			// getEditingRow gives -1 when no cell was being edited at construction, and row
			// selection is skipped in that case.
			if(row >= 0)
				ListPanel.getTable(owner).setRowSelectionInterval(row, row);
		}

		try
		{
			edit.undo();
		}
		catch(Exception e)
		{
		}
	}

	public final void redo()
	{
		if(	(ListPanel.getTable(owner).getEditingRow() != row) ||
			(ListPanel.getTable(owner).getEditingColumn() != column) ||
			(!ListPanel.getTable(owner).isEditing()))
		{
			ListPanel.getTable(owner).editCellAt(row, column);
			if(row >= 0)
				ListPanel.getTable(owner).setRowSelectionInterval(row, row);
		}

		try
		{
			edit.redo();
		}
		catch(Exception e)
		{
		}
	}
}
