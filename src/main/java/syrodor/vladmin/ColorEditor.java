package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <code>ColorEditor</code> shows a species' colour, kept as hue (0-360), saturation and value
 * (0-100), and changes it through a <code>ColorChooserFrame</code>.
 */
public final class ColorEditor extends DocumentFrame
{
	private ProblemSource		source;
	private JPanel				ownerPanel = new JPanel();
	private ColorChooserFrame	frame = null;

	public ColorEditor(VLAdmin admin, ProblemModel model, ProblemSource source)
	{
		super(admin, model);
		this.source = source;
		setTitle("Color: " + source.getName());

		ownerPanel.setPreferredSize(new Dimension(60, 30));
		ownerPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		showColor();
		source.addListener(new PropertyChangeListener()
		{
			public final void propertyChange(PropertyChangeEvent e)
			{
				showColor();
			}
		});

		JButton chooseButton = new JButton("Choose...");
		chooseButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				choose();
			}
		});
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(new JLabel(source.getName()));
		panel.add(ownerPanel);
		panel.add(chooseButton);
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Closing the editor leaves nothing to save: its edits are already in the problem.
	 */
	public final boolean isModified()
	{
		return false;
	}

	private void showColor()
	{
		ownerPanel.setBackground(Color.getHSBColor(source.getHue().intValue() / 360f,
												source.getSaturation().intValue() / 100f,
												source.getValue().intValue() / 100f));
	}

	/**
	 * Opens the colour chooser over the desktop, or brings the open one to the front.
	 */
	final void choose()
	{
		if(frame != null)
		{
			frame.toFront();
			return;
		}
		frame = new ColorChooserFrame(this);
		// The chooser's choice is undone in this window's history, not in the chooser's own.
		EditorRegistry.setHistory(undoManager);
		EditorRegistry.findRootFrame(this).showFrame(frame, true);
	}

	static final void setFrame(ColorEditor editor, ColorChooserFrame frame)
	{
		editor.frame = frame;
	}

	static final JPanel getOwnerPanel(ColorEditor editor)
	{
		return editor.ownerPanel;
	}

	static final ProblemSource getColorModel(ColorEditor editor)
	{
		return editor.source;
	}
}
