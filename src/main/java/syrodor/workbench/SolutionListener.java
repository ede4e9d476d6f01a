package syrodor.workbench;

import syrodor.chemistry.event.ChemistryEvent;
import syrodor.chemistry.event.ChemistryListener;

import java.util.Vector;

/**
 * An implementation of the ChemistryListener interface for reacting on changes
 * in a Solution. On every change the current selection of the workbench panel
 * is applied again.
 */
final class SolutionListener implements ChemistryListener {
  
  /** The parent for this listening class. */
  private final WorkbenchPanel owner;
    
  /** Construct a new solution listener. */
  SolutionListener(WorkbenchPanel owner) {
		// The panel attaches this listener only to the current recipient's solution. Each change
		// reruns selectComponents, so the tool states follow the new contents.
		this.owner = owner;
  }
  
  /** Updates any changes to the mixture. */
  public final void solutionChanged(ChemistryEvent cEvent) {
    // And update the flasks.
    owner.reselectComponents( owner.getSelection());
    
  }
}
