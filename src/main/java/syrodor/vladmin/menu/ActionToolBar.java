package syrodor.vladmin.menu;

import syrodor.vladmin.VLAdmin;
import syrodor.vladmin.event.FrameEvent;
import syrodor.vladmin.event.FrameEventListener;
import syrodor.vladmin.widgets.ToolBarSeparator;
import syrodor.widgets.ActionButton;
import syrodor.widgets.Borders;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ToolAction;
import syrodor.widgets.ToolBar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToolBar;

/**
 *	final class ActionToolBar
 *
 *  Toolbar for the application.  Defines most of the buttons. Note that this class
 *  also listens for frame selection to bind the undo/redo buttons.
 */

final class ActionToolBar extends ToolBar implements FrameEventListener {
	
	/**
	 * frameSelected dereferences undoButton and redoButton, which are only assigned further down
	 * this constructor.
	 */
	public ActionToolBar(VLAdmin app) {
		app.getDesktopPane().addListener(this); // register for frame changes
		
		setOrientation(JToolBar.HORIZONTAL);
		setBorder(Borders.createEtchedBorder());
		setFloatable(false);
		putClientProperty("JToolBar.isRollover", Boolean.TRUE);
		
		// setup new/open/save actions
		addAction(app.newAction);
		addAction(app.openAction);
		addAction(app.saveAction);
		
		// separate out edit commands
		add(new ToolBarSeparator(0));
		addAction(EditorRegistry.getEditActions().cutAction);
		addAction(EditorRegistry.getEditActions().copyAction);
		addAction(EditorRegistry.getEditActions().pasteAction);
		add(new ToolBarSeparator(0));
		addAction(EditorRegistry.getEditActions().deleteAction);
		add(new ToolBarSeparator(0));
		
		// addAction returns an ActionButton; the buttons are kept so frameSelected can rebind
		// them.
		undoButton = addAction(EditorRegistry.getHistory().undoAction);
		redoButton = addAction(EditorRegistry.getHistory().redoAction);

		add(new ToolBarSeparator(0));
		addAction(app.helpAction);
		
		// register as a listener for the cut action to repaint when
		// its enabled state changes
		ToolAction cut;
		cut = EditorRegistry.getEditActions().cutAction;
		cut.addPropertyChangeListener(new PropertyChangeListener() {
			public final void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled")) {
					ActionToolBar.this.repaint();
				}
			}
		});
	}
	
	/**
	 * A look-and-feel change resets the border, so the etched border is reapplied after
	 * super.updateUI.
	 */
	public final void updateUI() {
		super.updateUI();
		setBorder(Borders.createEtchedBorder());
	}
	
	public final void frameOpened(FrameEvent event) {
	}
	
	public final void frameClosed(FrameEvent event) {
	}
	
	/**
	 * A null frame means no document is selected, so both buttons get a null action and drop the
	 * history actions.
	 */
	public final void frameSelected(FrameEvent event) 	{
		ToolAction undoAction = null, redoAction = null;
		
		if (event.getFrame() != null) {
			undoAction = EditorRegistry.getHistory().undoAction;
			redoAction = EditorRegistry.getHistory().redoAction;
		}

		undoButton.setAction(undoAction);
		redoButton.setAction(redoAction);
	}
	
	private ActionButton undoButton;
	private ActionButton redoButton;
	
}
