package syrodor.vladmin;

import syrodor.vladmin.widgets.UndoTextField;
import syrodor.widgets.EditorRegistry;

import javax.swing.event.UndoableEditEvent;

/**
 * Text field that records each undoable edit in the shared history,
 * unless recording is disabled.
 */
final class UndoListener extends UndoTextField
{
  protected boolean enabled;
  private final TableEditor owner;

  UndoListener(TableEditor owner)
  {
    super();
    enabled = true;
    this.owner = owner;
  }

  public final void undoableEditHappened(UndoableEditEvent e)
  {
    // Recording is turned off while the editor loads a cell value, so loading is not recorded as
    // an edit.
    if (!enabled)
     return;
    UndoCellEdit undoCellEdit = new UndoCellEdit(owner, e.getEdit());
    EditorRegistry.getHistory().add(undoCellEdit);
  }
}
