/*
 * Wraps the species editor in a padded panel; the string "Species" is the name this section shows.
 */
package syrodor.vladmin;

import syrodor.vladmin.widgets.Capplet;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * The species section of a problem window.
 */
final class ProblemDetailsPanel extends Capplet {

   ProblemDetailsPanel(ProblemModel problem, DocumentFrame frame) {
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(10, 10, 9, 9));
      add(new SpeciesPanel(problem, frame), BorderLayout.CENTER);
   }

   public final String toString() {
      return "Species";
   }
}
