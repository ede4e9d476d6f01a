package syrodor.vladmin;

import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;

/**
 * Close action.
 */
final class CloseAction extends ToolAction
{
	private final ListPanel panel;

	CloseAction(ListPanel panel)
	{
		super("Close");
		this.panel = panel;
		setSmallIcon(ListPanel.getCloseIcon());
	}

	/**
	 * Pending edits are committed so the latest changes reach the file before the panel closes.
	 */
	public final void actionPerformed(ActionEvent ae)
	{
		// update the file with any latest edits.
		panel.commitEdits();

		// close the panel.
		panel.setClosed(true);
	}
}
