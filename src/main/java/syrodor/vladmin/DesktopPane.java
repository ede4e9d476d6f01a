/*
 * Holds document frames on a desktop layer, places each new frame in a cascade, and tells
 * registered listeners when frames open, close or become selected. addFrame attaches one shared
 * tracker to each frame as both an internal-frame listener and a property listener, and the
 * tracker detaches itself when that frame closes. The tracker keeps selectedFrame, which decides
 * the undo history and edit target set in the shared editor registry. Both are cleared when the
 * selected frame closes.
 */
package syrodor.vladmin;

import syrodor.vladmin.event.FrameEvent;
import syrodor.vladmin.event.FrameEventListener;
import syrodor.widgets.Borders;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.FrameLayer;
import syrodor.widgets.UndoHistory;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JLayeredPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class DesktopPane extends FrameLayer {

   /**
    * Where the next frame will go. Each added frame moves it 10 pixels along both axes, and each
    * axis resets to 0 on its own when a frame would run past the desktop edge.
    */
   private int nextX = 0;
   private int nextY = 0;
   /**
    * FrameEventListener objects, notified in the order they were added; adding the same listener
    * twice makes it receive each event twice.
    */
   private Vector listeners = new Vector();
   private DocumentFrame selectedFrame = null;
   private FrameTracker frameListener = new FrameTracker();

   DesktopPane() {

      this.setBorder(Borders.createEtchedBorder());
   }

   public final void addFrame(DocumentFrame frame) {

      frame.addInternalFrameListener(this.frameListener);
      frame.addPropertyChangeListener(this.frameListener);
      super.add(frame, JLayeredPane.DEFAULT_LAYER);
      Dimension frameSize = frame.getSize();
      Dimension desktopSize = this.getSize();
      // Cascade new frames, starting over at the edge when they would not fit.
      if (this.nextX + frameSize.width > desktopSize.width) {
         this.nextX = 0;
      }

      if (this.nextY + frameSize.height > desktopSize.height) {
         this.nextY = 0;
      }

      // Example: on a 500-wide desktop, a 300-wide frame with nextX at 210 needs 510, so x resets
      // to 0, and the next frame then starts at 10.
      frame.setLocation(this.nextX, this.nextY);
      this.nextX += 10;
      this.nextY += 10;
      frame.setVisible(true);
      FrameEvent openedEvent = new FrameEvent(this, frame);

      for(int i = 0; i < this.listeners.size(); ++i) {
         FrameEventListener listener = (FrameEventListener)this.listeners.elementAt(i);
         listener.frameOpened(openedEvent);
      }

   }

   /**
    * Resets the background after each look-and-feel update so the desktop keeps the current Metal
    * control shadow color.
    */
   public final void updateUI() {

      super.updateUI();
      this.setBackground(MetalLookAndFeel.getControlShadow());
   }

   public final void addListener(FrameEventListener listener) {

      this.listeners.addElement(listener);
   }

   final class FrameTracker extends InternalFrameAdapter implements PropertyChangeListener {

      private final DesktopPane desktop;

      FrameTracker() {

         this.desktop = DesktopPane.this;
      }

      public final void internalFrameClosed(InternalFrameEvent event) {

         DocumentFrame frame = (DocumentFrame)event.getSource();
         frame.removeInternalFrameListener(this);
         frame.removePropertyChangeListener(this);
         boolean wasSelected = false;
         // Only closing the selected frame affects the registry; closing a background frame leaves
         // the current history and target in place.
         if (frame == this.desktop.selectedFrame) {
            this.desktop.selectedFrame = null;
            wasSelected = true;
            EditorRegistry.setHistory((UndoHistory)null);
            EditorRegistry.getEditActions().setTarget((EditableComponent)null);
         }

         FrameEvent closedEvent = new FrameEvent(this.desktop, frame);
         // A selected event with no frame tells listeners that nothing is selected now. Each
         // listener gets it right after its own closed event, and only if the closed frame was the
         // selected one.
         FrameEvent selectedEvent = new FrameEvent(this.desktop, null);

         for(int i = 0; i < this.desktop.listeners.size(); ++i) {
            FrameEventListener listener = (FrameEventListener)this.desktop.listeners.elementAt(i);
            listener.frameClosed(closedEvent);
            if (wasSelected) {
               listener.frameSelected(selectedEvent);
            }
         }

      }

      public final void propertyChange(PropertyChangeEvent event) {

         DocumentFrame frame = (DocumentFrame)event.getSource();
         // Only gaining selection is handled, because a deselection is always followed by another
         // selection or a close. The edit target is reset so that no component of the previous
         // frame keeps receiving edits. A click in the frame that is already selected selects it
         // again, and leaves its target alone.
         if (event.getPropertyName().equals("selected") && event.getNewValue().equals(Boolean.TRUE)
               && frame != this.desktop.selectedFrame) {
            // This is stored before listeners are told, so a listener that reads the desktop sees
            // the new selection.
            this.desktop.selectedFrame = frame;
            EditorRegistry.setHistory(frame.getUndoManager());
            EditorRegistry.getEditActions().setTarget((EditableComponent)null);
            FrameEvent selectedEvent = new FrameEvent(this.desktop, frame);

            for(int i = 0; i < this.desktop.listeners.size(); ++i) {
               FrameEventListener listener = (FrameEventListener)this.desktop.listeners.elementAt(i);
               listener.frameSelected(selectedEvent);
            }
         }

      }
   }
}
