package syrodor.vladmin;

import syrodor.widgets.ActionButton;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ToolAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * DocumentFrame with a close action and a helper that builds a right-aligned row of three buttons.
 */
public abstract class CloseableDialog extends DocumentFrame
{
	public ToolAction closeAction = new ToolAction("Close")
	{
		{
			// closeIcon is static, so it is loaded when the class initializes. That happens before
			// this instance initializer runs, even though the field is declared below.
			setSmallIcon(getCloseIcon());
		}

		public final void actionPerformed(ActionEvent event)
		{
			// close the panel.
			setClosed(true);
		}
	};

	private static final ImageIcon closeIcon = ImageLoader.loadImageIcon("images/close.gif");

	public CloseableDialog(VLAdmin admin, Document2 doc)
	{
		super(admin, doc);
	}

	/**
	 * Creates a button panel with three action buttons.
	 * @note the button that matches the "third" parameter is made the default button.
	 * @param first the action to place at the left of the panel.
	 * @param second the action to place in the center of the panel.
	 * @param third the action to place at the right of the panel.
	 * @return the button panel.
	 */
	protected final JPanel createButtonPanel(ToolAction first, ToolAction second, ToolAction third)
	{
		GridBagLayout layout = new GridBagLayout();
		JPanel buttonPanel = new JPanel(layout);
		GridBagConstraints constraints = new GridBagConstraints();
		// Only the first cell takes extra width, and its button is anchored east. This packs all
		// three buttons against the right edge.
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(0, 0, 0, 4);

		ActionButton button1 = new ActionButton(first);
		button1.setMargin(new Insets(0, 5, 0, 5));
		layout.setConstraints(button1, constraints);
		buttonPanel.add(button1);
		// Gaps are 4 pixels after the first button, 9 after the second and none after the third.
		constraints.insets = new Insets(0, 0, 0, 9);

		constraints.weightx = 0;
		ActionButton button2 = new ActionButton(second);
		// The second button puts its text left of its icon. It copies the first button's preferred
		// size so both buttons match.
		button2.setHorizontalTextPosition(SwingConstants.LEFT);
		button2.setMargin(new Insets(0, 5, 0, 5));
		button2.setPreferredSize(button1.getPreferredSize());
		layout.setConstraints(button2, constraints);
		buttonPanel.add(button2);
		constraints.insets = new Insets(0, 0, 0, 0);

		ActionButton button3 = new ActionButton(third);
		button3.setMargin(new Insets(0, 5, 0, 5));
		layout.setConstraints(button3, constraints);
		buttonPanel.add(button3);

		// set the third button as the default button.
		getRootPane().setDefaultButton(button3);

		return buttonPanel;
	}

	static final ImageIcon getCloseIcon()
	{
		return closeIcon;
	}
}
