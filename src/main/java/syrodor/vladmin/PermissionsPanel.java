/*
 * Panel with a heading (a small icon and a wrapped description), a separator and a tabbed pane
 * holding a Viewers tab and a Transfer Bars tab. Each tab switch is pushed to the editor undo
 * history as a reversible action. If the edit actions were aimed at the old tab's component, they
 * are moved to the new one. The recording flag keeps the tab changes made by undo and redo from
 * being recorded again.
 */
package syrodor.vladmin;

import syrodor.vladmin.widgets.Capplet;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.SeparatorLine;
import syrodor.widgets.ThemedLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

final class PermissionsPanel extends Capplet implements ChangeListener
{
	/**
	 * Index of the tab shown before the latest change; 0 matches the first tab, which the pane
	 * selects when that tab is added.
	 */
	private int previousTab = 0;
	/**
	 * Cleared by undo and redo just before they change the tab, and set again at the end of
	 * stateChanged.
	 */
	private boolean recording = true;
	private static ImageIcon permissionsIcon = ImageLoader.loadImageIcon("images/permissions.gif");
	private static ImageIcon permissionsSelectedIcon = ImageLoader.loadImageIcon("images/permissions-selected.gif");
	private static ImageIcon permissionsSmallIcon = ImageLoader.loadImageIcon("images/permissions-small.gif");
	private static String description = "Permissions can be set on each of viewers and transfer " +
										"bars that appear within the lab.";

	PermissionsPanel(ProblemModel problem, DocumentFrame frame)
	{
		super();

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);

		// build the heading
		constraints.gridy = 0;
		// RELATIVE places each component of this row in the next column, so the icon comes first.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(10, 10, 0, 3);
		ThemedLabel iconLabel = new ThemedLabel(permissionsSmallIcon);
		layout.setConstraints(iconLabel, constraints);
		add(iconLabel);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.insets = new Insets(10, 0, 0, 9);
		// A disabled text area acts as a wrapping label: it takes no input, and the disabled text
		// color keeps it readable. The zero minimum size lets it shrink and rewrap rather than
		// hold the panel wide.
		JTextArea desc = new JTextArea(description);
		desc.setDisabledTextColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
		desc.setBackground(this.getBackground());
		desc.setEnabled(false);
		desc.setLineWrap(true);
		desc.setWrapStyleWord(true);
		desc.setMinimumSize(new Dimension(0, 0));
		layout.setConstraints(desc, constraints);
		add(desc);

		constraints.gridy = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.insets = new Insets(2, 10, 6, 9);
		SeparatorLine separator = new SeparatorLine();
		layout.setConstraints(separator, constraints);
		add(separator);

		// weighty 1 gives the tabbed pane all extra vertical space; gridwidth is still REMAINDER
		// from the separator row.
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weighty = 1;
		constraints.insets = new Insets(0, 10, 10, 10);
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		layout.setConstraints(tabbedPane, constraints);
		add(tabbedPane);

		VLAdmin admin = frame.getAdmin();
		tabbedPane.addTab("Viewers", new ViewerPanel(problem, admin));
		tabbedPane.addTab("Transfer Bars", new TransferbarPanel(problem, admin));

		// Added after both tabs exist, so the first selection made while adding them is not
		// recorded.
		tabbedPane.addChangeListener(this);
	}

	public final void stateChanged(ChangeEvent e)
	{
		final JTabbedPane tabs = (JTabbedPane) e.getSource();
		// Copied into finals so that the undo entry restores exactly these two indices, whatever
		// previousTab becomes later.
		final int previousIndex = previousTab;
		final int selectedIndex = tabs.getSelectedIndex();

		if(recording)
		{
			// record the tab change in the undo history.
			ReversibleAction rea =
			new ReversibleAction("Tab Selection")
			{
				public final void undo()
				{
					recording = false;
					tabs.setSelectedIndex(previousIndex);
				}

				public final void redo()
				{
					recording = false;
					tabs.setSelectedIndex(selectedIndex);
				}
			};
			EditorRegistry.getHistory().add(rea);
		}

		// The tabs can be tied to edit operations, so we'll need to roll over
		// any active edit operation.
		Component comp1 = tabs.getComponentAt(previousIndex);
		Component comp2 = tabs.getComponentAt(selectedIndex);
		if(	(comp1 instanceof EditableComponent) && (comp2 instanceof EditableComponent) &&
			(EditorRegistry.getEditActions().getTarget() == (EditableComponent) comp1))
		{
			// if the edit operation is active on this tab, we'll transfer the control
			// of the operation over to the other tab.
			EditorRegistry.getEditActions().setTarget((EditableComponent) comp2);
		}

		previousTab = tabs.getSelectedIndex();
		recording = true;
	}

	public final String toString()
	{
		return "Permissions";
	}

	public final ImageIcon getIcon()
	{
		return permissionsIcon;
	}

	public final ImageIcon getSelectedIcon()
	{
		return permissionsSelectedIcon;
	}
}
