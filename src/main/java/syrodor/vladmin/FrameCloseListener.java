package syrodor.vladmin;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class FrameCloseListener extends InternalFrameAdapter {

   private final ColorChooserFrame owner;

   FrameCloseListener(ColorChooserFrame owner) {

      this.owner = owner;

   }

   /**
    * Drops the chooser stored on the owning ColorEditor once that chooser has closed.
    */
   public final void internalFrameClosed(InternalFrameEvent event) {

      ColorEditor.setFrame(ColorChooserFrame.getOwner(this.owner), null);
   }
}
