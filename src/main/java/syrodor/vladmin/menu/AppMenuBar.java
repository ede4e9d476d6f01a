/*
 * Builds the File, Edit, View and Help menus and keeps the View menu in step with the desktop's
 * document frames. Frame events from the desktop pane add a radio item for each opened frame,
 * remove it on close, and rebind the undo and redo items on selection. frameItems and the View
 * menu's items stay in the same order, so one index names the same frame in both.
 */
package syrodor.vladmin.menu;

import syrodor.vladmin.DocumentFrame;
import syrodor.vladmin.VLAdmin;
import syrodor.vladmin.event.FrameEvent;
import syrodor.vladmin.event.FrameEventListener;
import syrodor.widgets.ActionMenuItem;
import syrodor.widgets.BoundRadioMenuItem;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.NamedMenu;
import syrodor.widgets.ThemedMenuBar;
import syrodor.widgets.ToolAction;
import syrodor.widgets.UndoHistory;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 *	final class AppMenuBar
 *
 *	The main menu bar for the application. Note that we need to register for
 *	FrameEvents to populate the "View" menu with menu items for document selection.
 */

final class AppMenuBar extends ThemedMenuBar implements FrameEventListener {
	
	public AppMenuBar(VLAdmin app) {
		app.getDesktopPane().addListener(this);
		
		// setup the file menu
		NamedMenu fileMenu = new NamedMenu("File");
		fileMenu.addAction(app.newAction);
		fileMenu.addAction(app.openAction);
		fileMenu.addAction(app.saveAction);
		fileMenu.addAction(app.saveAsAction);
		fileMenu.addSeparator();
		fileMenu.addAction(app.printAction);
		fileMenu.addSeparator();
		fileMenu.addAction(app.exitAction);
		
		// setup the edit menu
		NamedMenu editMenu = new NamedMenu("Edit");
		editMenu.addAction(EditorRegistry.getEditActions().cutAction);
		editMenu.addAction(EditorRegistry.getEditActions().copyAction);
		editMenu.addAction(EditorRegistry.getEditActions().pasteAction);
		editMenu.addSeparator();
		
		// the same undo/redo actions are used by the toolbar,
		// so we grab them here.
		
		UndoHistory undo = EditorRegistry.getHistory();
		// The casts assume addAction returns the created ActionMenuItem; the items are kept so
		// frameSelected can swap their actions.
		undoItem = (ActionMenuItem) editMenu.addAction(undo.undoAction);
		redoItem = (ActionMenuItem) editMenu.addAction(undo.redoAction);
		editMenu.add(redoItem);
		editMenu.addSeparator();
		editMenu.addAction(EditorRegistry.getEditActions().deleteAction);
		
		// setup view menu
		viewMenu = new NamedMenu("View");
		
		NamedMenu helpMenu = new NamedMenu("Help");
		helpMenu.addAction(app.helpAction);
		helpMenu.addSeparator();
		helpMenu.addAction(app.aboutAction);
		
		addMenu(fileMenu);
		addMenu(editMenu);
		addMenu(viewMenu);
		addMenu(helpMenu);
		
	}
	
	public final void frameOpened(FrameEvent event) {
		FrameMenuItem item = new FrameMenuItem(event.getFrame());
		viewMenu.add(new BoundRadioMenuItem(item));
		frameItems.addElement(item);
	}
	
	/**
	 * Finds the closed frame by equals. Because the lists share order, index i is removed from
	 * both, then detach unhooks the item. An unknown frame changes nothing.
	 */
	public final void frameClosed(FrameEvent event) {
		for (int i = 0; i < frameItems.size(); i++) {
			FrameMenuItem item = (FrameMenuItem) frameItems.elementAt(i);
			if (item.getFrame().equals(event.getFrame())) {
				viewMenu.remove(i);
				frameItems.removeElementAt(i);
				item.detach();
				return;
			}
		}
	}
	
	/**
	 * A null frame means nothing is selected, so both items lose their action; otherwise they get
	 * the shared history's undo and redo actions.
	 */
	public final void frameSelected(FrameEvent event) {
		
		ToolAction undoAction = null, redoAction = null;
		
		if (event.getFrame() != null) {
			undoAction = EditorRegistry.getHistory().undoAction;
			redoAction = EditorRegistry.getHistory().redoAction;
		}
		
		undoItem.setAction(undoAction);
		redoItem.setAction(redoAction);
	}
	
	private NamedMenu viewMenu;
	private ActionMenuItem undoItem;
	private ActionMenuItem redoItem;
	
	private Vector frameItems = new Vector();
	
	/**
	 * Menu action for one frame: it mirrors the frame's title and selected state, and it selects
	 * and raises the frame when chosen.
	 */
	final class FrameMenuItem extends ToolAction implements PropertyChangeListener {
		FrameMenuItem(DocumentFrame frame) { 
			super(frame.getTitle());
			// An empty title shows as <Untitled>, here and on later title changes.
			if (frame.getTitle().equals("")) {
				setName("<Untitled>");
			}
			
			setSelected(frame.isSelected());
			frame.addPropertyChangeListener(this);
			this.frame = frame;
		}
		
		public final void actionPerformed(ActionEvent e) {
			frame.setSelected(true);
			frame.moveToFront();
        }
				
		/**
		 * The empty check reads the frame's title, not the event value; properties other than
		 * title and selected are ignored.
		 */
		public final void propertyChange(PropertyChangeEvent event) {
			if (event.getPropertyName().equals("title")) {
				setName((String)event.getNewValue());
				if (frame.getTitle().equals("")) {
					setName("<Untitled>");
				}
			} else if (event.getPropertyName().equals("selected")) {
				if (event.getNewValue().equals(Boolean.TRUE)) {
					setSelected(true);
				} else {
					setSelected(false);
				}
			}
		}
		
		/**
		 * Called only after the item leaves frameItems, since getFrame returns null afterwards.
		 */
		final void detach() {
			frame.removePropertyChangeListener(this);
			frame = null;
		}
		
		final DocumentFrame getFrame() {
			return frame;
		}
		
		private DocumentFrame frame;
	}
}
