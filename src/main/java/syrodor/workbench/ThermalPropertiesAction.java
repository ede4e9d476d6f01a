/*
 * Opens a ThermalPropertiesWindow for the Solution in the first selected flask. The window is
 * shown in the internal frame that EditorRegistry finds for the workbench panel.
 */
package syrodor.workbench;

import syrodor.international.Translator;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.ToolAction;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.ActionEvent;
import java.util.Vector;

final class ThermalPropertiesAction extends ToolAction {

  private final WorkbenchPanel owner;

	ThermalPropertiesAction(WorkbenchPanel owner) {
		super(Translator.translate("Thermal Properties..."));
		this.owner = owner;

		putValue(SHORT_DESCRIPTION,
			Translator.translate("Display the thermal properties for the currently selected flask."));
		setEnabled(false);
	}

	public final void actionPerformed(ActionEvent e) {
    // Get a reference to the selected renderer.
    Vector selected = owner.getSelection();
    // Unlike the rename and transfer actions, this has no try block, so an empty selection or a
    // non-flask element throws. selectComponents enables the action only when exactly one flask is
    // selected.
    GraphicalFlask flaskRenderer =
      (GraphicalFlask) selected.elementAt(0);

    // Create and display the thermal properties window.
    ManagedInternalFrame miFrame = EditorRegistry.findFrameOf(owner);
    ThermalPropertiesWindow propertiesWindow =
      new ThermalPropertiesWindow(flaskRenderer.getFlask());
    miFrame.showFrame(propertiesWindow,true);
  }
}
