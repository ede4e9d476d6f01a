package syrodor.vladmin;

import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;

/**
 * Next action.
 */
final class NextAction extends ToolAction
{
	private final ListPanel panel;

	NextAction(ListPanel panel)
	{
		super("Next");
		this.panel = panel;
		setSmallIcon(ListPanel.getNextIcon());
	}

	/**
	 * Pending edits are committed first so the emptiness check below sees them.
	 */
	public final void actionPerformed(ActionEvent ae)
	{
		// update the file with any latest edits.
		panel.commitEdits();

		// The panel moves on only from a file with content. On an empty file, the same file is
		// shown again.
		if(!((ProblemModel) panel.document).getFile(ListPanel.getIndex(panel)).isEmpty())
		{
			// if we're on the last file, we should append another file.
			if(ListPanel.getIndex(panel) == (((ProblemModel) panel.document).getFileCount() - 1))
			{
				// From the last file, a new empty file is appended and selected. For example, with
				// 3 files at index 2, a 4th file is added and the index becomes 3.
				ProblemFile f = new ProblemFile();
				((ProblemModel) panel.document).addFile(f);

				// go to the next file.
				ListPanel.setIndex(panel, ((ProblemModel) panel.document).getFileCount() - 1);
			}
			else ListPanel.incrementIndex(panel);
		}

		panel.showFile(((ProblemModel) panel.document).getFile(ListPanel.getIndex(panel)));
	}
}
