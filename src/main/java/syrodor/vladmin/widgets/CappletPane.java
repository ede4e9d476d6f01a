/*
 * Split pane with the capplet list on the left and the selected capplet on the right under a title
 * label. List selections reach onSelected, which swaps the shown capplet and records a
 * CappletSwitchAction in the shared history. The undoable flag keeps selections made by
 * selectIndex or selectCapplet, including undo and redo, from adding a history entry.
 */
package syrodor.vladmin.widgets;

import syrodor.widgets.Borders;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.StatusLabel;
import syrodor.widgets.ThinDividerSplitPaneUI;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 *	public final class CappletPane
 *
 *	The main split pane view for the VLAdmin dialog; has a list of capplets
 *	on the left and the selected capplet on the right.  This splitter will
 *	display the name of the capplet as a header.
 */

public final class CappletPane extends JSplitPane implements SelectionListener {
	
	public CappletPane() {
		list = new CappletList();
		JScrollPane listPane = new JScrollPane(list);
		
		contentPanel = new JPanel();
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		setContinuousLayout(true);
		setOneTouchExpandable(true);
        setLeftComponent(listPane);
        setRightComponent(contentPanel);
		setDividerLocation(145);
        
        setFocusable(false);
        
        listPane.setBorder(Borders.createDefaultShadowBorder());
        contentPanel.setBorder(Borders.createDefaultShadowBorder());
        
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        optionsLabel = new StatusLabel("Options");
        contentPanel.add(optionsLabel);

        list.addSelectionListener(this); // listen for selection changes
	}
	
	public final void addCapplet(Capplet capplet) {
		list.addCapplet(capplet);
	}
		
	/**
	 * Clearing undoable makes the switch caused by this selection skip the history.
	 */
	public final void selectIndex(int index) {
		undoable = false;
		list.setSelectedIndex(index);
	}
	
	public final void selectCapplet(Capplet capplet) {
		undoable = false;
		list.setSelectedValue(capplet,true);
	}
	
	public final void setSolution(PayloadEvent event) {
		// not used here
	}
	
	// handle capplet selections
	
	public final void onSelected(PayloadEvent event) {
		Object selected = list.getSelected();
		showCapplet((Capplet) ((selected == null) ? null : selected));
	}
	
	public final void updateUI() {
		super.updateUI();
		setUI(new ThinDividerSplitPaneUI());
	}
	
	/**
	 * Does nothing when the capplet is already shown.
	 */
	private void showCapplet(Capplet capplet) {
		if (capplet == current) {
			return;
		}
		
		
		if (current != null) {
			contentPanel.remove(current);
		}
		
		// A switch is recorded only from one capplet to another: the first capplet shown, or a
		// switch to none, adds no entry. Example: picking B while A is shown records before A,
		// after B.
		if (current != null && capplet != null && undoable) {
			CappletSwitchAction action;
			action = new CappletSwitchAction(this, current, capplet);
			EditorRegistry.getHistory().add(action);
		}
		
		// Reset here so only one selection after selectIndex or selectCapplet is exempt.
		undoable = true;
		
		current = capplet;
		if (current != null) {
			contentPanel.add(current);
			optionsLabel.setTitle(current.toString());
		} else {
			optionsLabel.setTitle("");
		}
		contentPanel.revalidate();
		repaint();
	}
	
	/**
	 * Package access lets CappletSwitchAction refocus the list.
	 */
	static final CappletList getList(CappletPane pane) {
		return pane.list;
	}
	
	private boolean undoable = true;
	private CappletList list;
	private JPanel contentPanel;
	private StatusLabel optionsLabel;
	private Capplet current = null;
	
}
