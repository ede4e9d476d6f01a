/*
 * Toggles the first selected flask as the recipient of a transfer. Choosing the current recipient
 * again clears it. Otherwise the flask first stops being the source, and it becomes the recipient
 * only if WorkbenchPanel.canConnect accepts the current source feeding it.
 */
package syrodor.workbench;

import syrodor.international.Translator;
import syrodor.widgets.ToolAction;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

final class SetRecipientAction extends ToolAction {
   
  private final WorkbenchPanel owner;

	SetRecipientAction(WorkbenchPanel owner) {
		// Create the action with the title.
		super(Translator.translate("Set as Recipient"));
    
		this.owner = owner;
    
    // Set the accelerator.
    KeyStroke accelerator_key = KeyStroke.getKeyStroke(KeyEvent.VK_R,0);
		setAccelerator(accelerator_key);
    
		// Set the tool tip text.
		putValue(SHORT_DESCRIPTION,
			Translator.translate("Specify the currently selected flask as the recipient of a new transfer."));
		setEnabled(false);
	}
  
	public final void actionPerformed(ActionEvent e) {
    // Any exception, such as from an empty selection or a non-flask element, ends the press
    // silently.
    try {
			Vector selected = owner.getSelection();
			GraphicalFlask dRenderer = (GraphicalFlask) 
				selected.elementAt(0);
			if (owner.getRecipientFlask() == dRenderer)
				owner.setRecipientFlask(null);
			else {
				// Check whether this recipient is allowed to be set.
				boolean allowSetting = true;

				// A flask cannot be both source and recipient, so the source role is dropped
				// before the check.
				if (owner.getSourceFlask() == dRenderer)
					owner.setSourceFlask(null);

				// Do a check for compatible flasks.
				if (owner.getSourceFlask() != 
					null &&
					owner.canConnect(owner.getSourceFlask(),dRenderer) == 
					false) {
					// When the pairing is refused, the previous recipient stays set, but this
					// flask has already lost its source role.
					allowSetting = false;
				}
				
				if (allowSetting)
					owner.setRecipientFlask(dRenderer);
			}

		}
		catch (Exception exception) {
		}
	}
}
