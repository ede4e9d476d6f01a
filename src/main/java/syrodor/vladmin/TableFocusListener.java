/*
 * Repaints the table whenever it gains or loses focus. On gaining focus it also points the shared
 * edit actions at the table's editor; losing focus leaves the edit target as it is.
 */
package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTable;

final class TableFocusListener extends FocusAdapter {

   private final SpeciesPanel.TableEditor owner;

   TableFocusListener(SpeciesPanel.TableEditor owner, SpeciesPanel panel) {

      this.owner = owner;
   }

   public final void focusGained(FocusEvent event) {

      ((JTable)event.getSource()).repaint();
      EditorRegistry.getEditActions().setTarget(this.owner);
   }

   public final void focusLost(FocusEvent event) {

      ((JTable)event.getSource()).repaint();
   }
}
