package syrodor.workbench;

import syrodor.international.Translator;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ToolAction;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

/**
 * This class implements an action that displays renaming of the single selected
 * object. The action does not perform any checking, so make sure that only one
 * object is selected.
 */
final class RenameAction extends ToolAction {

	private final WorkbenchPanel owner;

  RenameAction(WorkbenchPanel owner) {
    // Create the action with the title.
    super(Translator.translate("Rename"));
    
		this.owner = owner;
    
		// Set the accelerator and tool tip text.
		KeyStroke accelerator_key = KeyStroke.getKeyStroke(KeyEvent.VK_F2,0);
    // The panel also binds F2 to this action while the panel has focus.
    setAccelerator(accelerator_key);
    putValue(SHORT_DESCRIPTION,
      Translator.translate("Relabel the currently selected flask."));
    setEnabled(false);
  }
  
	public final void actionPerformed(ActionEvent e) {
    // An empty selection, or a selection that is not a flask, throws before the window is built;
    // the exception is caught and nothing is shown.
    try {
			Vector selected = owner.getSelection();
			GraphicalFlask selectedDesktopRenderer =
				(GraphicalFlask) selected.elementAt(0);

			// The window is shown in the frame that holds the panel, found through EditorRegistry.
			RenameWindow renameWindow =
				new RenameWindow(selectedDesktopRenderer.getFlask());

			// Display the rename window.
			EditorRegistry.findFrameOf(owner).showFrame(renameWindow,true);
		}
		catch (Exception exception) {
		}
	}
}
