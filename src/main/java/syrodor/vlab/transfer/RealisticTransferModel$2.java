package syrodor.vlab.transfer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The mouse listener that manages the starting and stopping of the transfer. 
 */
public final class RealisticTransferModel$2 extends MouseAdapter {
   private boolean withdraw;

   /**
    * The one-argument form builds a pour listener. withdrawing is set on every press, but a hold
    * starts only for a left press on an enabled panel.
    */
   RealisticTransferModel$2(RealisticTransferModel owner) {
   	this(owner, false);
   }
   
   RealisticTransferModel$2(RealisticTransferModel owner, boolean withdraw) {
      this.owner = owner;
   	
   	this.withdraw = withdraw;
   }
   
   public final void mousePressed(MouseEvent ev) { 
   	owner.withdrawing = withdraw;
   	
   	if (owner.isEnabled() && SwingUtilities.isLeftMouseButton(ev)) {
   		owner.startHold();
   	}
   }
   
   public final void mouseReleased(MouseEvent ev) {
   	owner.releaseHold();
   }
   
   private final RealisticTransferModel owner;
}
