/*
 * Toggles the first selected flask as the source of a transfer. Choosing the current source again
 * clears it. Otherwise the flask first stops being the recipient, and it becomes the source only
 * if WorkbenchPanel.canConnect accepts it feeding the current recipient.
 */
package syrodor.workbench;

import syrodor.international.Translator;
import syrodor.widgets.ToolAction;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

final class SetSourceAction extends ToolAction {
   
  private final WorkbenchPanel owner;
  
	SetSourceAction(WorkbenchPanel owner) {
		// Create the action with the title.
		super(Translator.translate("Set as Source"));
    
		this.owner = owner;

		// Set the accelerator and tool tip text.
    KeyStroke accelerator_key = KeyStroke.getKeyStroke(KeyEvent.VK_S,0);
		setAccelerator(accelerator_key);
		putValue(SHORT_DESCRIPTION,
			Translator.translate("Specify the currently selected flask as the source of a new transfer."));
		setEnabled(false);
	}
  
	public final void actionPerformed(ActionEvent e) {
    // An empty selection or a non-flask element throws here, and the catch ends the press
    // silently.
    try {
			Vector selected = owner.getSelection();
			GraphicalFlask dRenderer = (GraphicalFlask) 
				selected.elementAt(0);
			if (owner.getSourceFlask() == dRenderer)
				owner.setSourceFlask(null);
			else {
				// Check whether this source is allowed to be set.
				boolean allowSetting = true;

				// One flask cannot hold both roles, so its recipient role is cleared before the
				// compatibility test.
				if (owner.getRecipientFlask() == dRenderer)
					owner.setRecipientFlask(null);

				// Do a check for compatible flasks.
				if (owner.getRecipientFlask() != 
					null &&
					owner.canConnect(dRenderer,owner.getRecipientFlask()) 
					== false) {
					// canConnect receives the candidate as its first, source argument. When the
					// test fails, the earlier source stays set.
					allowSetting = false;
				}
				
				if (allowSetting)
					owner.setSourceFlask(dRenderer);
			}
		}
		catch (Exception exception) {
		}
	}
}
