package syrodor.vladmin;

import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;

/**
 * Previous action.
 */
final class PreviousAction extends ToolAction
{
	private final ListPanel panel;

	PreviousAction(ListPanel panel)
	{
		super("Previous");
		this.panel = panel;
		setSmallIcon(ListPanel.getPreviousIcon());
	}

	/**
	 * Pending edits are committed first so they are stored in the current file before another file
	 * is shown.
	 */
	public final void actionPerformed(ActionEvent ae)
	{
		// update the file with any latest edits.
		panel.commitEdits();

		// go to the previous file.
		panel.showFile(((ProblemModel) panel.document).getFile(ListPanel.decrementIndex(panel)));
	}
}
