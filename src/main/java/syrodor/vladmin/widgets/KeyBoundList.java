/*
 * JList that binds the shared cut, copy, paste and delete actions to keystrokes in its input map,
 * so those commands fire while the list has focus.
 */
package syrodor.vladmin.widgets;

import syrodor.widgets.EditActions;
import syrodor.widgets.EditorRegistry;

import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListModel;

public class KeyBoundList extends JList {
	public KeyBoundList() {
		super();
		bindKeys();
	}
	
	public KeyBoundList(ListModel list) {
		super(list);
		bindKeys();
	}
	
	protected final void bindKeys() {
		EditActions actions = EditorRegistry.getEditActions();
		
		String action;
		KeyStroke stroke;
		
		// Cut, copy and paste are bound only if their action already has an accelerator when the
		// list is built; accelerators set later are not picked up.
		if (actions.cutAction.getAccelerator() != null) {
			action = "cut";
			stroke = actions.cutAction.getAccelerator();
			getInputMap().put(stroke, action);
			getActionMap().put(action, actions.cutAction);
		}
		
		if (actions.copyAction.getAccelerator() != null) {
			action = "copy";
			stroke = actions.copyAction.getAccelerator();
			getInputMap().put(stroke, action);
			getActionMap().put(action, actions.copyAction);
		}
		
		if (actions.pasteAction.getAccelerator() != null) {
			action = "paste";
			stroke = actions.pasteAction.getAccelerator();
			getInputMap().put(stroke, action);
			getActionMap().put(action, actions.pasteAction);
		}
		
		// Delete is always bound, to the plain Delete key, whatever the action's accelerator.
		action = "delete";
		stroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		getInputMap().put(stroke, action);
		getActionMap().put(action, actions.deleteAction);
	}
}
