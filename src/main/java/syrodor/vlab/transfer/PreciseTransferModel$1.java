package syrodor.vlab.transfer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener that starts the pouring or withdrawing of the amount of solution specified in the text field. 
 */
public final class PreciseTransferModel$1 implements ActionListener {
   private boolean withdraw;

   /**
    * The one-argument form builds a listener that pours; pass true to build one that withdraws
    * through moveAmount.
    */
   PreciseTransferModel$1(PreciseTransferModel owner) {
   	this(owner, false);
   }
   
   PreciseTransferModel$1(PreciseTransferModel owner, boolean withdraw) {
      this.owner = owner;
   	
      this.withdraw = withdraw;
   }
   
   public final void actionPerformed(ActionEvent ev) {
   	owner.moveAmount(withdraw);
   }

   private final PreciseTransferModel owner;
}
