/*
 * Adds a new burner to the workbench when the tool fires. A fresh BurnerControl is created, and
 * its component ID goes into a readable statement and an XML record. Both are logged as one
 * WORKBENCH_ADD_BURNER trace event, and only then is the burner passed to
 * WorkbenchPanel.addComponent.
 */
package syrodor.workbench;

import syrodor.international.Translator;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.ToolAction;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.tools.BurnerControl;

import java.awt.event.ActionEvent;

final class AddBurnerAction extends ToolAction {

  private final WorkbenchPanel owner;  
  
  AddBurnerAction(WorkbenchPanel owner) {
    super(Translator.translate("Bunsen Burner"));
    this.owner = owner;
    putValue(SHORT_DESCRIPTION,
      Translator.translate("Add a bunsen burner to the workbench."));
  }

  public final void actionPerformed(ActionEvent e) {
    // Each press creates a separate burner, so both trace strings carry the ID of this new burner
    // before it joins the panel.
    BurnerControl burnerControl = new BurnerControl();

    String statement = new StringBuffer().append(
      "A Burner (ID").append(burnerControl.getComponentId()).
      append(") is added to the workbench.").
      toString();

		// The panel's parent must be a WorkbenchTab to supply the workbench ID.
		String xml = new StringBuffer().append(
      "<workbench_add_burner_operation workbench='").
      append( ((WorkbenchTab) owner.getParent()).getWorkbenchId()).
      append("' desktopComponentId='").
      append(burnerControl.getComponentId()).
      append("' time_ms='").
      append(System.currentTimeMillis()).
      append("' />").
      toString();

    TraceLogger.log(new TraceEvent("WORKBENCH_ADD_BURNER",
      statement,xml,"",System.currentTimeMillis()));

		// The event is logged before the burner is added. addComponent themes the burner, starts
		// its animation and refreshes the parent WorkbenchTab.
		owner.addComponent( (DesktopComponent) burnerControl);
  }
}
