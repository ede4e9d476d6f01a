/*
 * Removes the liquid fraction from the solution in the first selected flask and logs the change. A
 * description of the contents is captured first. Then Solution.resetLiquids changes the contents,
 * the flask is redrawn, and a description of the new contents is appended, so one trace event
 * holds both states. The action starts disabled, and WorkbenchPanel.selectComponents enables it
 * only when exactly one flask is selected.
 */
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

final class FilterLiquidAction extends ToolAction {
	
	private final WorkbenchPanel owner;
	  
	FilterLiquidAction(WorkbenchPanel owner) {
		// Create the action with the title.
		super(Translator.translate("Filter - Remove liquid"));
    
		this.owner = owner;
		
		putValue(SHORT_DESCRIPTION,
			Translator.translate("Remove the liquid fraction from this flask."));
		setEnabled(false);
	}
  
	public final void actionPerformed(ActionEvent e) {
    // Define the flask.
		Vector selected = owner.getSelection();
		// Assumes the selection is non-empty and its first element is a GraphicalFlask. Otherwise
		// elementAt or the cast throws, and nothing here catches it.
		GraphicalFlask result = (GraphicalFlask) 
			selected.elementAt(0);
    Solution solution = result.getFlask();

    // Useful format objects.
    DecimalFormat preciseFormat = new DecimalFormat("#####.####");
    // Volumes are in litres and are multiplied by 1000 to give millilitres, so 0.0123456 L prints
    // as 12.3456. Temperatures keep at most two decimals: 298.15 prints as 298.15 and 300.0 as
    // 300.
    DecimalFormat comparisonFormat = new DecimalFormat("###.##");
    
    
    // Create the tracer strings.
    String flaskString = new StringBuffer().append(
      solution.getSolvent().getName()).
      append(" (ID").
      append(((DesktopComponent) solution.getUserData()).getComponentId()).
      append(")").
      toString();
    
    // This text is built before resetLiquids runs, so it records the contents as they were before
    // filtering.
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
			append(" is filtrated to remove the liquid fraction. ").
      toString();
    
    String xml = new StringBuffer().append(
      "<solution_precipitate_operation source_id='").
			append( ((GraphicalFlask) solution.getUserData()).getComponentId()).
      append("' temperature='").
      append(Double.toString(solution.getTemperature())).
      append("' time_ms='").
      append(System.currentTimeMillis()).
      append("' />").
      toString();
    
    // Perform the action.
    solution.resetLiquids();
    // The flask is redrawn before resultStatement reads the contents that remain after filtering.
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
    TraceLogger.log(new TraceEvent("SOLUTION_PRECIPITATE",
      resultStatement,xml,"",System.currentTimeMillis()));
	}
}
