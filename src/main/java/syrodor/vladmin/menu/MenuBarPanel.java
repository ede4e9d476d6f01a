/*
 * Stacks the application menu bar above the action toolbar in one panel. Before either bar is
 * built, it sets icons and Ctrl accelerators on the shared cut, copy, paste, delete, undo and redo
 * actions from EditorRegistry, so both bars show the same decorated actions.
 */
package syrodor.vladmin.menu;

import syrodor.vladmin.VLAdmin;
import syrodor.widgets.EditActions;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.UndoHistory;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 *	public final class MenuBarPanel
 *
 *	The menu bar for the overall application.  Defines the menu bar and the
 *	toolbar button bar.
 */

public final class MenuBarPanel extends JPanel {
	
	public MenuBarPanel(VLAdmin app) {
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		EditActions editActions = EditorRegistry.getEditActions();
		editActions.cutAction.setSmallIcon(cutIcon);
		editActions.copyAction.setSmallIcon(copyIcon);
		editActions.pasteAction.setSmallIcon(pasteIcon);
		editActions.deleteAction.setSmallIcon(deleteIcon);
		// Ctrl+X, Ctrl+C and Ctrl+V are set here; delete gets an icon but no accelerator.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK);
		editActions.cutAction.setAccelerator(ks);
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK);
		editActions.copyAction.setAccelerator(ks);
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK);
		editActions.pasteAction.setAccelerator(ks);
		
		UndoHistory undoHistory = EditorRegistry.getHistory();
		undoHistory.undoAction.setSmallIcon(undoIcon);
		undoHistory.redoAction.setSmallIcon(redoIcon);
		
		// Both bars are created after the actions are decorated, and each registers itself with
		// the desktop pane in its own constructor.
		AppMenuBar menuBar = new AppMenuBar(app);
		ActionToolBar toolBar = new ActionToolBar(app);
		
		// Each bar spans the full row (REMAINDER) and fills it. weightx 1.0 lets it stretch
		// sideways, and weighty 0.5 on both rows splits any extra height evenly.
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.5;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(0, 0, 0, 0);
		add(menuBar, c);
		
		c.gridy = 1;
		add(toolBar, c);
		
	}
	
	/**
	 * Icons load once, when the class is first initialised.
	 */
	private static final ImageIcon undoIcon = ImageLoader.loadImageIcon("images/undo16.gif");
	private static final ImageIcon redoIcon = ImageLoader.loadImageIcon("images/redo16.gif");
	private static final ImageIcon cutIcon = ImageLoader.loadImageIcon("images/cut16.gif");
	private static final ImageIcon copyIcon = ImageLoader.loadImageIcon("images/copy16.gif");
	private static final ImageIcon pasteIcon = ImageLoader.loadImageIcon("images/paste16.gif");
	private static final ImageIcon deleteIcon = ImageLoader.loadImageIcon("images/delete16.gif");
	
}
