package syrodor.vladmin;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class FrameCloseListener extends InternalFrameAdapter {

   private final WindowAction$1 owner;

   FrameCloseListener(WindowAction$1 owner) {

      this.owner = owner;

   }

   /**
    * Drops the frame stored on the owning action once that frame has closed.
    */
   public final void internalFrameClosed(InternalFrameEvent event) {

      WindowAction.setFrame(WindowAction$1.getAction(this.owner), null);
   }
}
