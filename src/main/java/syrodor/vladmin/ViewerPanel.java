/*
 * Shows the viewer settings of a ProblemModel as a check-box list with Add, Modify and Delete
 * buttons, and lets the user add, edit, toggle, cut, copy, paste and delete viewers with undo.
 * Adding and removing go through the ProblemModel's addSetting, insertSetting and removeSetting,
 * and a listener installed in the constructor mirrors those changes into the list's
 * DefaultListModel and turns the Modify and Delete actions on or off. Each change is recorded in
 * EditorRegistry's history as a ReversibleAction that keeps the affected settings and their
 * indices, so undo and redo can remove or reinsert them at the same places. When the list gains
 * focus, this panel becomes the target of the shared edit actions, and selection changes are
 * passed on to registered SelectionListeners.
 */
package syrodor.vladmin;

import syrodor.vladmin.event.ValueEvent;
import syrodor.vladmin.event.WidgetEventAdapter;
import syrodor.vladmin.widgets.KeyBoundList;
import syrodor.widgets.ActionButton;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.ToolAction;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * ViewerPanel is the panel which allows the user to configure the viewers for a Virtual Lab
 * document. It can respond to pastes of Vectors of SettingsProperties objects.
 */
final class ViewerPanel extends JPanel implements MouseListener, EditableComponent,
										   ListSelectionListener {
	private ActionButton addButton;
	private ActionButton modifyButton;
	private ActionButton deleteButton;
	/**
	 * The model that owns the viewer settings; the list model below only mirrors it through the
	 * listener added in the constructor.
	 */
	private ProblemModel viewers;
	private VLAdmin owner;
	private KeyBoundList viewerListView;
	/**
	 * Holds the same SettingsProperties objects as viewers, in the same order, so a list index and
	 * a model index always name the same viewer.
	 */
	private DefaultListModel listModel;
	/**
	 * SelectionListeners told of each selection change by valueChanged.
	 */
	private Vector listeners = new Vector();

	/**
	 * Creates a new ViewerPanel.
	 */
	ViewerPanel(ProblemModel viewers, VLAdmin owner) {

		// The action fields declared at the end of the class are instance initializers, so they
		// already exist here, before the constructor body runs.
		this.viewers = viewers;
		this.owner = owner;
		viewers.addListener(new WidgetEventAdapter() {
			public final void settingAdded(ValueEvent e) {
				int index = e.getIndex();
				listModel.insertElementAt(ViewerPanel.this.viewers.getSetting(index),
					index);
				// A count of 1 means the list has just gone from empty to one entry, the only case
				// where Modify and Delete must be turned back on.
				if (ViewerPanel.this.viewers.getSettingCount() == 1) {
					modifyAction.setEnabled(true);
					deleteAction.setEnabled(true);
				}
			}

			public final void settingRemoved(ValueEvent e) {
				int index = e.getIndex();
				// The selection is read before the row is removed, because removing the row
				// changes the selection.
				int selected = viewerListView.getSelectedIndex();
				listModel.removeElementAt(index);
				if ((index == selected)
					&& ViewerPanel.this.viewers.getSettingCount() > 0) {
					// If the removed row was the last one, the selection moves up one; with three
					// rows and row 2 selected and removed, two remain and row 1 is selected.
					if (index == ViewerPanel.this.viewers.getSettingCount())
						index--;
					viewerListView.setSelectedIndex(index);
				}
				if (ViewerPanel.this.viewers.getSettingCount() == 0) {
					modifyAction.setEnabled(false);
					deleteAction.setEnabled(false);
				}
			}

			public final void settingChanged(ValueEvent e) {
				if (e.getKey().equals("enabled")
					|| e.getKey().equals("name")) {
					// DefaultListModel has no public way to report that an element changed in
					// place, so a CONTENTS_CHANGED event for that one row is delivered to each of
					// its listeners directly, and the list redraws the new name or check state.
					ListDataListener[] listeners =
						listModel.getListDataListeners();
					ListDataEvent event =
						new ListDataEvent(
							listModel,
							ListDataEvent.CONTENTS_CHANGED,
							e.getIndex(),
							e.getIndex());
					for (int i = 0; i < listeners.length; i++) {
						listeners[i].contentsChanged(event);
					}
				}
			}

		});
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		setLayout(layout);
		cons.gridy = 0;
		// The header spans the whole row and does not grow vertically, so all extra height goes to
		// the list in row 1.
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weighty = 0.0;
		cons.weightx = 1.0;
		cons.insets = new Insets(10, 10, 5, 10);
		JLabel header = new JLabel(headerText);
		header.setForeground(MetalLookAndFeel.getControlTextColor());
		layout.setConstraints(header, cons);
		add(header);

		listModel = new DefaultListModel();
		for (int i = 0; i < viewers.getSettingCount(); i++) {
			listModel.addElement(viewers.getSetting(i));
		}
		cons.gridy = 1;
		cons.fill = GridBagConstraints.BOTH;
		cons.weighty = 1.0;
		cons.insets = new Insets(0, 10, 4, 9);
		viewerListView = new KeyBoundList(listModel);
		viewerListView.setCellRenderer(new ViewerCellRenderer());
		viewerListView.addFocusListener(new FocusAdapter() {
			public final void focusGained(FocusEvent e) {
				EditorRegistry.getEditActions().setTarget(ViewerPanel.this);
			}

		});
		viewerListView.addMouseListener(this);
		viewerListView.addListSelectionListener(this);
		JScrollPane viewerPane = new JScrollPane(viewerListView);
		layout.setConstraints(viewerPane, cons);
		add(viewerPane);
		// Selecting the first viewer fires valueChanged before any SelectionListener can have been
		// added; with no viewers there is nothing to modify or delete.
		if (viewers.getSettingCount() > 0)
			viewerListView.setSelectedIndex(0);
		else {
			modifyAction.setEnabled(false);
			deleteAction.setEnabled(false);
		}

		cons.gridy = 2;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridwidth = 1;
		// The three buttons share row 2 equally, with insets that line their edges up with the
		// list above.
		cons.weightx = 0.33;
		cons.weighty = 0.0;
		cons.insets = new Insets(0, 10, 9, 4);
		addButton = new ActionButton("Add", addIcon);
		addButton.setAction(addAction);
		layout.setConstraints(addButton, cons);
		add(addButton);

		cons.insets = new Insets(0, 0, 9, 4);
		modifyButton = new ActionButton("Modify", editIcon);
		layout.setConstraints(modifyButton, cons);
		modifyButton.setAction(modifyAction);
		add(modifyButton);

		cons.insets = new Insets(0, 0, 9, 9);
		deleteButton = new ActionButton("Delete", deleteIcon);
		deleteButton.setAction(deleteAction);
		layout.setConstraints(deleteButton, cons);
		add(deleteButton);
		String editKey = "editViewer";

		// Enter opens the selected viewers for editing, the same as the Modify button.
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		viewerListView.getInputMap().put(enter, editKey);
		viewerListView.getActionMap().put(editKey, modifyAction);

		String toggleKey = "toggleViewer";
		// Space toggles the enabled flag of the selected viewer, the same as clicking its check
		// box.
		KeyStroke space = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
		viewerListView.getInputMap().put(space, toggleKey);
		viewerListView.getActionMap().put(toggleKey, toggleAction);

	}

	/**
	 * Double-clicking a viewer opens it for editing; clicking within the check box
	 * area at the left of a cell toggles whether that viewer is enabled.
	 *
	 * @param e
	 */
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			editViewers();
			return;
		}
		// The left 20 pixels cover the check box, which the renderer draws 3 pixels in from the
		// edge.
		if (e.getX() < 20) {
			int index = viewerListView.locationToIndex(e.getPoint());
			if (index < 0)
				return;
			Rectangle bounds = viewerListView.getCellBounds(index,index);
			// locationToIndex returns the nearest row even for a click below the last row, so
			// clicks under the cell's bottom edge are ignored.
			if (bounds.y + bounds.height < e.getY())
				return;
			toggleEnabled(index);
		}
	}

	/**
	 * Handles selection events by firing a PayloadEvent to its own
	 * SelectionListeners, whose payload is the selected viewer.
	 */
	public final void valueChanged(ListSelectionEvent e) {
		// The payload is the selected viewer, or null when the list is empty; an event is sent for
		// every selection event the list reports.
		PayloadEvent change = new PayloadEvent(this, getSource());
		for (int i = 0; i < listeners.size(); i++) {
			SelectionListener l = (SelectionListener)listeners.elementAt(i);
			l.onSelected(change);
		}
	}

	public final void toggleEnabled(int index) {
		final SettingsProperties settings = viewers.getSetting(index);
		// A viewer with no "enabled" entry counts as enabled, matching how the cell renderer shows
		// it.
		Boolean oldValue = (Boolean)settings.getWithDefault("enabled", Boolean.TRUE);
		boolean enabledNow = !oldValue.booleanValue();
		settings.put("enabled", enabledNow);
		// The change is applied first and then recorded; because a toggle is its own inverse, undo
		// and redo both just flip the flag again.
		ReversibleAction toggleA = new ReversibleAction("Viewer status") {

			private SettingsProperties target = settings;

			public final void undo() {
				flip();
			}

			public final void redo() {
				flip();
			}

			private void flip() {
				Boolean enabled = (Boolean)target.getWithDefault("enabled", Boolean.TRUE);
				target.put("enabled", !enabled.booleanValue());
			}
		};
		EditorRegistry.getHistory().add(toggleA);
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}

	public final void mousePressed(MouseEvent e) {
	}

	public final void mouseReleased(MouseEvent e) {
	}

	final void addViewer() {
		SettingsProperties newSettings = new SettingsProperties();
		viewers.addSetting(newSettings);
		// The new, empty viewer is appended, so it sits at the last index; it is selected and
		// scrolled into view.
		viewerListView.setSelectedIndex(viewers.getSettingCount() - 1);
		viewerListView.ensureIndexIsVisible(viewers.getSettingCount() - 1);
		int[] indices = new int[] {viewers.getSettingCount() - 1};
		ReversibleAction addR = new ReversibleAction("Add Viewers") {

			private int[] savedIndices = indices;

			private Vector buffer;

			// True means the recorded action added the settings, so undo removes them and redo
			// puts them back; the cut and delete actions use false for the opposite.
			private boolean added = true;

			// Inserts in ascending index order so each viewer lands at its saved index; for saved
			// indices {1, 3}, inserting at 1 first makes index 3 correct for the second.
			final void reinsert() {
				for (int i = 0; i < buffer.size(); i++) {
					SettingsProperties s = (SettingsProperties)buffer.elementAt(i);
					viewers.insertSetting(s, savedIndices[i]);
				}
				viewerListView.setSelectedIndices(savedIndices);
			}

			final void removeSettings() {
				buffer = new Vector();
				// Removes from the highest index down so earlier removals don't shift the indices
				// still to be removed, and inserts each at the front of the buffer so the buffer
				// keeps the order of savedIndices.
				for (int i = savedIndices.length - 1; i > -1; i--) {
					buffer.insertElementAt(viewers.getSetting(savedIndices[i]), 0);
					viewers.removeSetting(savedIndices[i]);
				}
			}

			public final void undo() {
				if (added)
					removeSettings();
				else
					reinsert();
			}

			public final void redo() {
				if (added)
					reinsert();
				else
					removeSettings();
			}

		};
		EditorRegistry.getHistory().add(addR);
		// Opens an editing frame for the new viewer straight away.
		owner.getDesktopPane().addFrame(new ListHolder(owner, viewers, newSettings));
	}

	final void editViewers() {
		// Opens one editing frame per selected viewer; with nothing selected, none opens.
		Object[] resources = viewerListView.getSelectedValues();
		for (int i = 0; i < resources.length; i++) {
			SettingsProperties settings = (SettingsProperties)resources[i];
			owner.getDesktopPane().addFrame(new ListHolder(owner, viewers, settings));
		}
	}

	public final boolean canPaste() {
		Object cboard = EditorRegistry.getEditActions().getValue();
		// Pasting is allowed only when the shared clipboard holds a non-empty Vector whose every
		// element is a SettingsProperties.
		if ((cboard instanceof Vector) && ((Vector)cboard).size() > 0) {
			Vector settingsVector = (Vector)cboard;
			boolean allSettings = true;
			for (int i = 0; i < settingsVector.size(); i++) {
				Object probe = settingsVector.elementAt(i);
				if (! (probe instanceof SettingsProperties)) {
					allSettings = false;
					break;
				}
			}
			if (allSettings)
				return true;
			return false;
		}
		return false;
	}

	public final void paste() {
		// Relies on canPaste having accepted the clipboard contents; anything else would fail in
		// the casts below.
		Vector settingsVector = (Vector)EditorRegistry.getEditActions().getValue();
		for (int i = 0; i < settingsVector.size(); i++) {
			SettingsProperties settings = (SettingsProperties)settingsVector.elementAt(i);
			// Each viewer is cloned so the clipboard copy stays separate and pasting twice gives
			// two independent sets.
			viewers.addSetting((SettingsProperties)settings.clone());
		}
		// The pasted viewers are the last ones added: with 4 viewers and 2 pasted, the count
		// becomes 6, and rows 4 to 5 are selected.
		int first = viewers.getSettingCount() - settingsVector.size();
		int last = viewers.getSettingCount() - 1;
		viewerListView.setSelectionInterval(first, last);
		viewerListView.ensureIndexIsVisible(viewers.getSettingCount() - 1);
		final int[] indices = new int[settingsVector.size()];
		for (int i = 0; i < settingsVector.size(); i++) {
			// Builds the same indices in ascending order, {4, 5} in that example, for the undo
			// record.
			indices[i] = viewers.getSettingCount() - settingsVector.size() + i;
		}
		ReversibleAction pasteR = new ReversibleAction("Add Viewers") {

			private int[] savedIndices = indices;

			private Vector buffer;

			private boolean added = true;

			final void reinsert() {
				for (int i = 0; i < buffer.size(); i++) {
					SettingsProperties s = (SettingsProperties)buffer.elementAt(i);
					viewers.insertSetting(s, savedIndices[i]);
				}
				viewerListView.setSelectedIndices(savedIndices);
			}

			final void removeSettings() {
				buffer = new Vector();
				for (int i = savedIndices.length - 1; i > -1; i--) {
					buffer.insertElementAt(viewers.getSetting(savedIndices[i]), 0);
					viewers.removeSetting(savedIndices[i]);
				}
			}

			public final void undo() {
				if (added)
					removeSettings();
				else
					reinsert();
			}

			public final void redo() {
				if (added)
					reinsert();
				else
					removeSettings();
			}

		};
		EditorRegistry.getHistory().add(pasteR);
	}

	public final boolean canCut() {
		return true;
	}

	public final void cut() {
		final Vector settingsVector = new Vector();
		// getSelectedIndices returns indices in ascending order, which the descending removal loop
		// and the undo record's reinsert both rely on.
		final int[] selectedIndices = viewerListView.getSelectedIndices();
		for (int i = selectedIndices.length - 1; i > -1; i--) {
			SettingsProperties settings = viewers.getSetting(selectedIndices[i]);
			viewers.removeSetting(selectedIndices[i]);
			settingsVector.insertElementAt(settings, 0);
		}
		// The removed objects themselves go on the clipboard, not clones; paste clones them when
		// they are used.
		EditorRegistry.getEditActions().setValue(settingsVector);
		ReversibleAction cutR = new ReversibleAction("Remove Viewers") {

			private int[] savedIndices = selectedIndices;

			private Vector buffer = settingsVector;

			// False because this action removed the viewers: undo reinserts them from the buffer
			// and redo removes them again.
			private boolean added = false;

			final void reinsert() {
				for (int i = 0; i < buffer.size(); i++) {
					SettingsProperties s = (SettingsProperties)buffer.elementAt(i);
					viewers.insertSetting(s, savedIndices[i]);
				}
				viewerListView.setSelectedIndices(savedIndices);
			}

			final void removeSettings() {
				buffer = new Vector();
				for (int i = savedIndices.length - 1; i > -1; i--) {
					buffer.insertElementAt(viewers.getSetting(savedIndices[i]), 0);
					viewers.removeSetting(savedIndices[i]);
				}
			}

			public final void undo() {
				if (added)
					removeSettings();
				else
					reinsert();
			}

			public final void redo() {
				if (added)
					reinsert();
				else
					removeSettings();
			}

		};
		EditorRegistry.getHistory().add(cutR);
	}

	public final boolean canCopy() {
		return true;
	}

	/**
	 * Clones in ascending index order, so the clipboard keeps the list order and later edits to
	 * the list don't change the copies.
	 */
	public final void copy() {
		Vector settingsVector = new Vector();
		int[] selectedIndices = viewerListView.getSelectedIndices();
		for (int i = 0; i < selectedIndices.length; i++) {
			settingsVector.addElement(viewers.getSetting(selectedIndices[i]).clone());
		}
		EditorRegistry.getEditActions().setValue(settingsVector);
	}

	public final boolean canDelete() {
		return true;
	}

	/**
	 * Works like cut but leaves the clipboard unchanged; with no selection nothing is removed and
	 * an action with no entries is still recorded.
	 */
	public final void delete() {
		final Vector settingsVector = new Vector();
		final int[] selectedIndices = viewerListView.getSelectedIndices();
		for (int i = selectedIndices.length - 1; i > -1; i--) {
			SettingsProperties settings = viewers.getSetting(selectedIndices[i]);
			viewers.removeSetting(selectedIndices[i]);
			settingsVector.insertElementAt(settings, 0);
		}
		ReversibleAction deleteR = new ReversibleAction("Remove Viewers") {

			private int[] savedIndices = selectedIndices;

			private Vector buffer = settingsVector;

			private boolean added = false;

			final void reinsert() {
				for (int i = 0; i < buffer.size(); i++) {
					SettingsProperties s = (SettingsProperties)buffer.elementAt(i);
					viewers.insertSetting(s, savedIndices[i]);
				}
				viewerListView.setSelectedIndices(savedIndices);
			}

			final void removeSettings() {
				buffer = new Vector();
				for (int i = savedIndices.length - 1; i > -1; i--) {
					buffer.insertElementAt(viewers.getSetting(savedIndices[i]), 0);
					viewers.removeSetting(savedIndices[i]);
				}
			}

			public final void undo() {
				if (added)
					removeSettings();
				else
					reinsert();
			}

			public final void redo() {
				if (added)
					reinsert();
				else
					removeSettings();
			}

		};
		EditorRegistry.getHistory().add(deleteR);
	}

	/**
	 * Returns the selected viewer, or null if the list is empty.
	 */
	public final Object getSource() {
		// With an empty list nothing can be selected, so null is returned.
		if (listModel.size() > 0)
			return viewerListView.getSelectedValue();
		else
			return null;
	}

	/**
	 * Adds a SelectionListener to the list.
	 *
	 * @param listener the SelectionListener to add.
	 */
	public final void addChangeListener(SelectionListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Removes a SelectionListener.
	 *
	 * @param l the SelectionListener to remove.
	 */
	public final void removeChangeListener(SelectionListener l) {
		listeners.removeElement(l);
	}

	/**
	 * One check box is reused to draw every row: the viewer's "name" is its text and its "enabled"
	 * flag, defaulting to true, is its check state.
	 */
	final class ViewerCellRenderer extends JCheckBox implements ListCellRenderer {

		private boolean selected = false;

		public final Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
			SettingsProperties settings = (SettingsProperties)value;
			setText((String)settings.get("name"));
			setSelected(((Boolean)settings.getWithDefault("enabled", Boolean.TRUE)).booleanValue());
			if (isSelected)
				setBackground(viewerListView.getSelectionBackground());
			else
				setBackground(viewerListView.getBackground());
			// Records whether this row has focus, so that paint can draw the focus border.
			selected = cellHasFocus;
			return this;
		}

		public final void paint(Graphics g) {
			g.setColor(getBackground());
			// Paints a 3-pixel strip in the row background, shifts the check box right by that
			// much, then restores the offset before drawing the focus rectangle around the whole
			// cell.
			g.fillRect(0, 0, 3, getHeight());
			g.translate(3, 0);
			super.paint(g);
			g.translate(-3, 0);
			if (selected) {
				g.setColor(MetalLookAndFeel.getPrimaryControlShadow());
				g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			}
		}

	}

	public ToolAction addAction =
		new ToolAction("Add") {
			public final void actionPerformed(ActionEvent e) {
				addViewer();
			}
		};
		
	public ToolAction modifyAction =
		new ToolAction("Modify") {
			public final void actionPerformed(ActionEvent e) {
				editViewers();
			}
		};
		
	public ToolAction deleteAction =
		new ToolAction("Delete") {
			public final void actionPerformed(ActionEvent e) {
				delete();
			}
		};
		
	public ToolAction toggleAction =
		new ToolAction("Switch enabled state") {
			public final void actionPerformed(ActionEvent e) {
				// getSelectedIndex gives the lowest selected index, so with several rows selected
				// only the first one is toggled; with none selected nothing happens.
				int index = viewerListView.getSelectedIndex();
				if (index < 0)
					return;
				toggleEnabled(index);
			}
	};
		
	/**
	 * Loaded once for the class and shared by every panel's buttons.
	 */
	private static ImageIcon addIcon =
		ImageLoader.loadImageIcon("images/add.gif");
	private static ImageIcon editIcon =
		ImageLoader.loadImageIcon("images/edit.gif");
	private static ImageIcon deleteIcon =
		ImageLoader.loadImageIcon("images/delete.gif");
	private static String headerText =
		"The following viewers are enabled:";

}
