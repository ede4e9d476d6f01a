/*
 * Points the shared edit actions at the list owner while a component has focus, and clears the
 * edit target when focus leaves.
 */
package syrodor.vladmin;

import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ComponentFocusListener extends FocusAdapter {

   private final ListPanel.ListOwner owner;

   ComponentFocusListener(ListPanel.ListOwner owner, ListPanel panel) {

      this.owner = owner;
   }

   public final void focusGained(FocusEvent event) {

      EditorRegistry.getEditActions().setTarget(this.owner);
   }

   public final void focusLost(FocusEvent event) {

      EditorRegistry.getEditActions().setTarget((EditableComponent)null);
   }
}
