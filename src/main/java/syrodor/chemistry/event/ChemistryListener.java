package syrodor.chemistry.event;

import java.util.EventListener;

/**
 *  Receives the changes of a Solution.
 */
public interface ChemistryListener extends EventListener {

  void solutionChanged(ChemistryEvent e);
}
