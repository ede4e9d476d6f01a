package syrodor.vladmin;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Cell editor whose text field records undoable edits, except while the
 * initial cell value is being loaded.
 */
final class CellEditor extends DefaultCellEditor
{
  private UndoListener listener;

  CellEditor(TableEditor owner)
  {
    super(new UndoListener(owner));
    listener = (UndoListener) getComponent();
  }

  public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // Loading the cell value into the field fires undoable edits. Recording is off meanwhile, so
    // only the user's own edits reach the history.
    listener.enabled = false; // disable undo listener.
    Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
    listener.enabled = true; // enable undo listener.
    return component;
  }
}
