package syrodor.vlab.transfer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The key listener that manages the starting and stopping of the transfer 
 * with the space bar. 
 */
public final class RealisticTransferModel$3 extends KeyAdapter {
   /**
    * pressed ignores the space bar's auto-repeated keyPressed events, so a held key starts exactly
    * one hold. The release always ends it through releaseHold.
    */
   private boolean pressed, withdraw;

   RealisticTransferModel$3(RealisticTransferModel owner) {
   	this(owner, false);
   }
   
   RealisticTransferModel$3(RealisticTransferModel owner, boolean withdraw) {
      this.owner = owner;
   	
      pressed = false;
   	
   	this.withdraw = withdraw;
   }
   
   public final void keyPressed(KeyEvent ev) {
   	if (ev.getKeyCode() == KeyEvent.VK_SPACE && !pressed) {
   		owner.withdrawing = withdraw;
   		pressed = true;
   		owner.startHold();
   	}
   }
   
   public final void keyReleased(KeyEvent ev) {
   	if (ev.getKeyCode() == KeyEvent.VK_SPACE) {
   		owner.releaseHold();
   		pressed = false;
   	}
   }
   
   private final RealisticTransferModel owner;
}
