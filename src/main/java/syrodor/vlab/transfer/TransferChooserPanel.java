package syrodor.vlab.transfer;

import syrodor.chemistry.Contents;
import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.util.Assertions;
import syrodor.vlab.DocumentViewer;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.ThemedLabel;
import syrodor.workbench.event.MixtureChangeEvent;
import syrodor.workbench.event.MixtureListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This panel shows the "from" and "to" solution names and the currently
 * selected transfer panel.
 *
 * @see TransferPanel
 */
public final class TransferChooserPanel extends JPanel implements MixtureListener {
	/**
	 * The 'from' solution, from where all of the panels in this panel will
	 * take their solution.
	 */
	private Solution from = null;

	/**
	 * The 'to' solution, to where all of the panels in this panel will
	 * place their solutions.
	 */
	private Solution to = null;

	private JLabel fromLabel;

	private ThemedLabel fromField;

	private JLabel toLabel;

	private ThemedLabel toField;

	private TransferPanel selected = null;

	/**
	 * Holds TransferPanels in add order; getPanel indexes into it.
	 */
	private Vector panels = new Vector();

	/**
	 * Constructs a new TransferChooserPanel.
	 *
	 * @param viewer is the DocumentViewer associated with this chooser panel.
	 */
	public TransferChooserPanel(DocumentViewer viewer) {
		// The JPanel constructor calls updateUI before the label fields exist, which is why
		// updateUI checks them for null.
		super(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder());

		JPanel fromToPanel = new JPanel();

		GridBagLayout fromToLayout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		fromToPanel.setLayout(fromToLayout);

		Color color = MetalLookAndFeel.getControlDarkShadow();
		// Copying into a plain Color keeps it from being replaced when a look and feel is
		// installed, since Swing replaces only UIResource colors; updateUI reapplies it itself.
		color = new Color(color.getRed(), color.getGreen(), color.getBlue());

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(0,4,0,2);
		fromLabel = new JLabel(Translator.translate("from "));
		fromLabel.setForeground(color);
		fromToLayout.setConstraints(fromLabel, constraints);
		fromToPanel.add(fromLabel);

		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets= new Insets(0,2,0,2);
		fromField = new ThemedLabel("");
		fromField.setPreferredSize(new Dimension(80, 15));
		fromToLayout.setConstraints(fromField, constraints);
		fromToPanel.add(fromField);

		constraints.anchor = GridBagConstraints.EAST;
		toLabel = new JLabel(Translator.translate("to "));
		toLabel.setForeground(color);
		fromToLayout.setConstraints(toLabel, constraints);
		fromToPanel.add(toLabel);

		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets= new Insets(0,2,0,4);
		toField = new ThemedLabel("");
		toField.setPreferredSize(new Dimension(80, 15));
		fromToLayout.setConstraints(toField, constraints);
		fromToPanel.add(toField);

		add(fromToPanel, BorderLayout.EAST);

		selected = null;
		// Must come after the labels are built, since this setEnabled touches them.
		setEnabled(false);
	}

	/**
	 * Override of the JPanel class that turns off all of the label
	 * and name fields as well.
	 */
	public final void setEnabled(boolean status) {
		super.setEnabled(status);
		fromLabel.setEnabled(status);
		toLabel.setEnabled(status);
		fromField.setEnabled(status);
		toField.setEnabled(status);
	}

	/**
	 * Performs a transfer between the "from" and "to" containers.
	 *
	 * @param volume a positive value to move from the "from" to the "to" container
	 * and a negative value to move from the "to" to the "from" panel.
	 */
	public final void transfer(double volume) {
		// Both containers must be known; the chooser is enabled only then.
		Assertions.assertTrue(from != null && to != null);

		ManagedInternalFrame window = EditorRegistry.findFrameOf(this);
		if (window != null) {
			window.setWaiting(true);
		}

		try {
			Solution receiver = to;
			Solution giver = from;
			// A negative volume swaps the roles and moves its magnitude the other way.
			if (volume < 0) {
				giver = to;
				receiver = from;
			}

			Contents solvent = giver.getSolvent();
			// Volumes arrive in ml and are divided by 1000 for mix: 25 gives 0.025. When the giver
			// is type 16, or a reverse move goes into a type 16 receiver, the amount is also
			// divided by the giver's density.
			if (solvent.getType() != 16
					&& (!(volume < 0) || receiver.getSolvent().getType() != 16)) {
				receiver.mix(giver, Math.abs(volume) / 1000);
			}
			else {
				receiver.mix(giver, Math.abs(volume) / giver.getDensity() / 1000);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			if (window != null) {
				window.showFrame(new MessageDialog(e.getMessage() != null ? e.getMessage() : e.toString(),
						Translator.translate("Error")), true);
			}
		}

		if (window != null) {
			window.setWaiting(false);
		}
	}

	//
	// MixtureListener event handlers
	//
	/** Updates the "from" solution and its name from the event. */
	public final void onMixtureChanged(MixtureChangeEvent evt) {
		// The event's before-solution becomes "from"; an empty name shows as the translated
		// "Un-named", no solution as blank.
		from = evt.getBefore();
		String name = "";
		if (from != null) {
			name = from.getName();
			if (name.equals("")) {
				name = Translator.translate("Un-named");
			}
		}
		fromField.setText(name);
		// The selected panel updates first; the chooser is enabled only with both sides set.
		if (selected != null) {
			selected.updateEnabled(from, to);
		}
		setEnabled(from != null && to != null);
		repaint();
	}

	/** Updates the "to" solution and its name from the event. */
	public final void onMixtureReplaced(MixtureChangeEvent evt) {
		// The event's after-solution becomes "to", named as in onMixtureChanged.
		to = evt.getAfter();
		String name = "";
		if (to != null) {
			name = to.getName();
			if (name.equals("")) {
				name = Translator.translate("Un-named");
			}
		}
		toField.setText(name);
		if (selected != null) {
			selected.updateEnabled(from, to);
		}
		setEnabled(from != null && to != null);
		repaint();
	}

	/**
	 * Override the updateUI method to make sure the label colors are set
	 * properly. The color is taken from the look and feel each time.
	 */
	public final void updateUI() {
		super.updateUI();
		if (fromLabel != null) {
			Color color = MetalLookAndFeel.getControlDarkShadow();
			color = new Color(color.getRed(), color.getGreen(), color.getBlue());
			fromLabel.setForeground(color);
		}
		if (toLabel != null) {
			Color color = MetalLookAndFeel.getControlDarkShadow();
			color = new Color(color.getRed(), color.getGreen(), color.getBlue());
			toLabel.setForeground(color);
		}
	}

	/**
	 * Adds the specified TransferPanel and makes this chooser panel its owner.
	 *
	 * @see TransferPanel#setOwner
	 *
	 * @param tp a TransferPanel
	 */
	public final void addPanel(TransferPanel tp) {
		panels.addElement(tp);
		tp.setOwner(this);
	}

	/**
	 * Removes all panels from this chooser panel.
	 */
	public final void clearPanels() {
		// Panels dropped here keep their owner; only the shown panel is taken off the display.
		panels = new Vector();
		if (selected != null) {
			remove(selected);
			revalidate();
			repaint();
			selected = null;
		}
	}

	/**
	 * Fetches the number of panels registered with this chooser panel via
	 * the <code>addPanel</code> method.
	 *
	 * @see #addPanel
	 * @see #getPanel
	 */
	public final int getPanelCount() {
		return panels.size();
	}

	/**
	 * Fetches the transfer panel at the specified index.
	 *
	 * @param index the index of the transfer panel to fetch.
	 * @exception ArrayIndexOutOfBoundsException is generated if the specified index is
	 * out of range.
	 * @see #addPanel
	 * @see #getPanelCount
	 */
	public final TransferPanel getPanel(int index) {
		return (TransferPanel) panels.elementAt(index);
	}

	/**
	 * Makes the specified panel active and shows it in the center of this
	 * panel.
	 *
	 * @param tp a registered TransferPanel.
	 * @see #selectPanel
	 */
	public final void setSelectedPanel(TransferPanel tp) {
		// tp must have been added with addPanel.
		Assertions.assertTrue(panels.contains(tp));

		if (selected != null) {
			remove(selected);
			selected.setActionState(false);
		}

		if (tp != null) {
			tp.setActionState(true);
			// The panel first takes this chooser's state, then may narrow it from the current
			// containers.
			tp.setEnabled(isEnabled());
			tp.updateEnabled(from, to);
			add(tp, BorderLayout.CENTER);
		}

		selected = tp;
		revalidate();
		repaint();
	}

	/**
	 * Makes the panel at the specified index active.
	 *
	 * @param index the index of the transfer panel to make active.
	 * @exception ArrayIndexOutOfBoundsException is generated if the specified index is
	 * out of range.
	 * @see #addPanel
	 * @see #getPanelCount
	 */
	public final void selectPanel(int index) {
		setSelectedPanel(getPanel(index));
	}
}
