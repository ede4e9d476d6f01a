/*
 * Toggles the detail view of the first selected flask. The new state is mirrored in the action's
 * selected flag, which the context menu shows through a bound check-box item.
 */
package syrodor.workbench;

import syrodor.international.Translator;
import syrodor.widgets.ToolAction;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.ActionEvent;
import java.util.Vector;

final class DetailViewAction extends ToolAction {

	private final WorkbenchPanel owner;

	DetailViewAction(WorkbenchPanel owner) {
		super(Translator.translate("Detail View"));

		this.owner = owner;

		putValue(SHORT_DESCRIPTION,
			Translator.translate("Display the detail view for the currently selected flask."));
		// WorkbenchPanel.selectComponents enables this only when exactly one flask is selected and
		// that flask has a detail view.
		setEnabled(false);
	}

	public final void actionPerformed(ActionEvent e) {
		Vector selectedComponents = owner.getSelection();
		GraphicalFlask selectedDesktopRenderer =
			(GraphicalFlask) selectedComponents.elementAt(0);

		// Toggle the detail view of the flask.
		boolean selected = selectedDesktopRenderer.isDetailViewShown() == false;
		selectedDesktopRenderer.setDetailViewShown(selectedDesktopRenderer.isDetailViewShown() == false);

		setSelected(selected);

	}
}
