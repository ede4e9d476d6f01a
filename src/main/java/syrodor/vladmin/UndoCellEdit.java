/*
 * Undo-history entry holding a text edit and the cell being edited when it was recorded. Before
 * undoing or redoing, it reopens that cell's editor and selects its row so the change is applied
 * there.
 */
package syrodor.vladmin;

import syrodor.widgets.ReversibleAction;

import javax.swing.undo.UndoableEdit;

/**
 * Wraps a cell edit so that undoing or redoing it first brings the table
 * back to editing the cell the edit was made in.
 */
final class UndoCellEdit extends ReversibleAction
{
  private UndoableEdit edit;
  private int row, column;
  private final TableEditor owner;

  UndoCellEdit(TableEditor owner, UndoableEdit edit)
  {
    super(edit.getPresentationName());
    this.owner = owner;
    this.edit = edit;
    // Captured at construction, so the entry must be made while the table is editing; otherwise
    // JTable reports -1.
    row = TableEditor.getTable(owner).getEditingRow();
    column = TableEditor.getTable(owner).getEditingColumn();
  }

  public final void undo()
  {
    // Reopens the cell only when the table is not already editing that exact cell, leaving a
    // matching open editor untouched.
    if (    (TableEditor.getTable(owner).getEditingRow() != row)
         || (TableEditor.getTable(owner).getEditingColumn() != column)
         || (!TableEditor.getTable(owner).isEditing()))
    {
      TableEditor.getTable(owner).editCellAt(row, column);
      TableEditor.getTable(owner).setRowSelectionInterval(row,row);
    }
    edit.undo();
  }

  public final void redo()
  {
    if (    (TableEditor.getTable(owner).getEditingRow() != row)
         || (TableEditor.getTable(owner).getEditingColumn() != column)
         || (!TableEditor.getTable(owner).isEditing()))
    {
      TableEditor.getTable(owner).editCellAt(row, column);
      TableEditor.getTable(owner).setRowSelectionInterval(row,row);
    }
    edit.redo();
  }
}
