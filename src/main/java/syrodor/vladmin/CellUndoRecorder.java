package syrodor.vladmin;

import syrodor.vladmin.widgets.UndoTextField;
import syrodor.widgets.Borders;
import syrodor.widgets.EditorRegistry;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;

/**
 * <code>CellUndoRecorder</code> is used to provide a way to record undo events that occur
 * within a cell editor.
 */
final class CellUndoRecorder extends UndoTextField
{
	/**
	 * When false, edits are dropped instead of becoming ListCellUndoActions.
	 */
	protected boolean recording = true;
	private final ListPanel 		owner;

	CellUndoRecorder(ListPanel listPanel)
	{
		super();
		owner = listPanel;
		setHorizontalAlignment(JTextField.CENTER);
		setBorder(Borders.createLineBorder(Color.black));
	}

	public final void undoableEditHappened(UndoableEditEvent event)
	{
		// Each recorded edit is tied to the cell being edited in the owner's table at this moment.
		if(!recording) return;

		ListCellUndoAction action = new ListCellUndoAction(owner, event.getEdit());
		EditorRegistry.getHistory().add(action);
	}
}
