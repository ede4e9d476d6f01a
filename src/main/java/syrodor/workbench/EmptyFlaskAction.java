package syrodor.workbench;

import syrodor.chemistry.Solution;
import syrodor.chemistry.ContentsFactory;
import syrodor.chemistry.PhysicalConstants;
import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * This class offers a descendant of the ToolAction that allows adding empty
 * flasks to a workbench. The argument tells the flask type that must be used.
 */
final class EmptyFlaskAction extends ToolAction {
  
  private final WorkbenchPanel owner;

  /** The kind of Flask this action creates. */
  private int flaskType;

  /**
   * Instantiates a new new ToolAction for creating a new flask. The arguments
   * defines the type of flask that should be added to the workbench.
   */
  EmptyFlaskAction(WorkbenchPanel owner, int flaskType) {
    // Let the ContentsFactory class determine what the name is relative to
    // the flask type.
    super(ContentsFactory.create(flaskType).getName());
    
    this.owner = owner;
    
    // The label comes from the template when the action is built. Each new solution takes its name
    // from that label and its vessel from a template fetched again for the same type. The Integer
    // target marks the flask as empty in the trace.
    this.flaskType = flaskType;
  }

  /**
   * Define the action that must be performed. The argument defines the event.
   */
  public final void actionPerformed(ActionEvent e) {
    // Construct a new solution.
    Solution solution = new Solution((String) this.getValue("Name"),
        "",PhysicalConstants.STANDARD_TEMPERATURE,0.0,new Vector(),ContentsFactory.create(flaskType));

    // Add the solution (which automatically updates any tracer log with valuable
    // information.
    owner.addFlask(solution,new Integer(flaskType));
  }
}
