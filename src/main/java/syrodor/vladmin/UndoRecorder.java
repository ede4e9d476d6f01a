/*
 * Text field that adds each undoable edit to the editor history as a CellUndoAction tied to its
 * ListHolder, skipping edits made while recording is off.
 */
package syrodor.vladmin;

import syrodor.vladmin.widgets.UndoTextField;
import syrodor.widgets.EditorRegistry;

import javax.swing.event.UndoableEditEvent;

final class UndoRecorder extends UndoTextField
{
	protected boolean recording = true;
	private final ListHolder 		owner;

	UndoRecorder(ListHolder listHolder)
	{
		super();
		owner = listHolder;
	}

	public final void undoableEditHappened(UndoableEditEvent event)
	{
		if(!recording) return;

		CellUndoAction action = new CellUndoAction(owner, event.getEdit());
		EditorRegistry.getHistory().add(action);
	}
}
