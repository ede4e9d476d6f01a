package syrodor.workbench;

import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.util.TextFormat;
import syrodor.widgets.ToolAction;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Vector;

final class EvaporateAction extends ToolAction {

  // Effect: implements an action that evaporates the solution of the selected
  // flask to dryness.

  private final WorkbenchPanel owner;
  
  EvaporateAction(WorkbenchPanel owner) {
    super(Translator.translate("Evaporate to dryness"));
    
    this.owner = owner;

    putValue(SHORT_DESCRIPTION,
      Translator.translate("Evaporates the solvent of this solution to dryness."));
    // This starts disabled. selectComponents enables it only for a single selected flask, in
    // extended mode, when SolventKind.getSolventKind() is not 2.
    setEnabled(false);
  }
  
  public final void actionPerformed(ActionEvent e) {
    // Define the flask.
    Vector selected = owner.getSelection();
    // Exactly one flask must be selected, because the first element is cast directly.
    GraphicalFlask result = (GraphicalFlask)
      selected.elementAt(0);
    Solution solution = result.getFlask();

    // Useful format objects.
    DecimalFormat preciseFormat = new DecimalFormat("#####.####");
    DecimalFormat comparisonFormat = new DecimalFormat("###.##");

    // Create the tracer strings.
    String flaskString = new StringBuffer().append(
      solution.getSolvent().getName()).
      append(" (ID").
      append(((DesktopComponent) solution.getUserData()).getComponentId()).
      append(")").
      toString();

    // This statement is built before equilibrate, so it records the contents as they were.
    String statement = new StringBuffer().append(
      "The ").
      append(flaskString).
      append(" that contains ").
      append(TextFormat.stripSubSup(solution.getFormula())).
      append(" (").
      append(solution.describeComposition()).
      append("; V=").
      append(preciseFormat.format(solution.getVolume()*1000.0)).
      append(" mL, T=").
      append(comparisonFormat.format(solution.getTemperature())).
      append("K)").
      append(" is evaporated to dryness. ").
      toString();

    // The logged temperature is also read before evaporation.
    String xml = new StringBuffer().append(
      "<solution_evaporate_to_dryness_operation source_id='").
      append( ((GraphicalFlask) solution.getUserData()).getComponentId()).
      append("' temperature='").
      append(Double.toString(solution.getTemperature())).
      append("' time_ms='").
      append(System.currentTimeMillis()).
      append("' />").
      toString();

    // Perform the action.
    solution.equilibrate();
    // The result text below is read from the same solution object after evaporation, so it shows
    // the dried contents.
    result.update();

    String resultStatement = new StringBuffer().append(
      statement).
      append("The resulting solution is ").
      append(TextFormat.stripSubSup(solution.getFormula())).
      append(" (").
      append(solution.describeComposition()).
      append("; V=").
      append(preciseFormat.format(solution.getVolume()*1000.0)).
      append(" mL, T=").
      append(comparisonFormat.format(solution.getTemperature())).
      append("K).").
      toString();

    // Do the tracer operation.
    TraceLogger.log(new TraceEvent("SOLUTION_EVAPORATE_TO_DRYNESS",
      resultStatement,xml,"",System.currentTimeMillis()));
  }
}
