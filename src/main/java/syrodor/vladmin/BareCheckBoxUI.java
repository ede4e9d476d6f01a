/*
 * Gives a list item check box the Metal look, then removes its keyboard actions and listeners so
 * it ignores direct input.
 */
package syrodor.vladmin;

import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalCheckBoxUI;

final class BareCheckBoxUI extends MetalCheckBoxUI {

   BareCheckBoxUI(ListPanel.ItemCheckBox owner) {


   }

   public final void installDefaults(AbstractButton button) {

      super.installDefaults(button);
      this.uninstallKeyboardActions(button);
      this.uninstallListeners(button);
   }
}
