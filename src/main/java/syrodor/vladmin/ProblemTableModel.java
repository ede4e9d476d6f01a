/*
 * Shows the owning panel's species sources as a four-column table of name, enthalpy, entropy and
 * state. Each cell reads the property of its row's source whose key matches the column. An unset
 * state reads as aq, and the other columns have no default.
 */
package syrodor.vladmin;

import javax.swing.table.AbstractTableModel;

final class ProblemTableModel extends AbstractTableModel {

   private final SpeciesPanel owner;

   ProblemTableModel(SpeciesPanel panel) {

      this.owner = panel;
   }

   public final int getRowCount() {

      return SpeciesPanel.getSpeciesList(this.owner).getSourceCount();
   }

   public final int getColumnCount() {

      return 4;
   }

   public final String getColumnName(int column) {

      if (column == 0) {
         return "Name";
      } else if (column == 1) {
         return "Enthalpy";
      } else if (column == 2) {
         return "Entropy";
      } else {
         return "State";
      }
   }

   public final Object getValueAt(int row, int column) {

      ProblemSource source = SpeciesPanel.getSpeciesList(this.owner).getSource(row);
      String key;
      if (column == 0) {
         key = "name";
      } else if (column == 1) {
         key = "enthalpy";
      } else if (column == 2) {
         key = "entropy";
      } else {
         key = "state";
      }

      String defaultValue = null;
      if (key.equals("state")) {
         defaultValue = "aq";
      }

      return source.getProperty(key, defaultValue);
   }
}
