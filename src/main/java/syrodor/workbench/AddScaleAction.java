/*
 * Adds a new weighing scale to the workbench when the tool fires. A fresh ScaleWidget supplies its
 * component ID to a readable statement and an XML record. Both are logged as one
 * WORKBENCH_ADD_SCALE trace event before the scale is handed to WorkbenchPanel.addComponent.
 */
package syrodor.workbench;

import syrodor.international.Translator;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.ToolAction;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.tools.ScaleWidget;

import java.awt.event.ActionEvent;

final class AddScaleAction extends ToolAction {
	
  private final WorkbenchPanel owner;

	AddScaleAction(WorkbenchPanel owner) {
    super(Translator.translate("Scale"));
    this.owner = owner;

    putValue(SHORT_DESCRIPTION,
      Translator.translate("Add a weighing scale to the workbench."));
  }
  
  public final void actionPerformed(ActionEvent e) {
    // Each press creates a separate scale, so its ID is fixed before it is logged or placed.
    ScaleWidget scaleWidget = new ScaleWidget();

    String statement = new StringBuffer().append(
			"A Scale (ID").append(scaleWidget.getComponentId()).
      append(") is added to the workbench.").
      toString();

    // The panel's parent must be a WorkbenchTab to supply the workbench ID.
    String xml = new StringBuffer().append(
      "<workbench_add_scale_operation workbench='").
      append( ((WorkbenchTab) owner.getParent()).getWorkbenchId()).
      append("' desktopComponentId='").
      append(scaleWidget.getComponentId()).
      append("' time_ms='").
      append(System.currentTimeMillis()).
      append("' />").
      toString();

    TraceLogger.log(new TraceEvent("WORKBENCH_ADD_SCALE",
      statement,xml,"",System.currentTimeMillis()));

		// Unlike a burner, a ScaleWidget is also registered by addComponent as a listener on the
		// panel's connection set, so flasks can later be attached to it.
		owner.addComponent( (DesktopComponent) scaleWidget);
	}
}
