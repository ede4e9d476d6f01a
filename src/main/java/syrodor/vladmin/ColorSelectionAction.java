/*
 * Undo and redo record for one color choice. It holds the hue, saturation and value from before
 * and after the choice, and writes one set or the other back into the owner's color model. The old
 * values come from the caller, and the new values are read from the model at construction time, so
 * the object must be created after the model has been updated.
 */
package syrodor.vladmin;

import syrodor.widgets.ReversibleAction;

final class ColorSelectionAction extends ReversibleAction
{
   private Integer oldValues[];
   private Integer newValues[];
   private final ColorEditor owner;

   ColorSelectionAction(ColorEditor owner, Integer[] oldValues)
   {
      super("Color selection");
      this.owner     = owner;
      this.oldValues = oldValues;
      newValues      = new Integer[3];
      newValues[0] = ColorEditor.getColorModel(owner).getHue();
      newValues[1] =
      ColorEditor.getColorModel(owner).getSaturation();
      newValues[2] = ColorEditor.getColorModel(owner).getValue();
   }


   public final void undo()
   {
      ColorEditor.getColorModel(owner).setHue(oldValues[0]);
      ColorEditor.getColorModel(owner).setSaturation(oldValues[1]);
      ColorEditor.getColorModel(owner).setValue(oldValues[2]);
   }


   public final void redo()
   {
      ColorEditor.getColorModel(owner).setHue(newValues[0]);
      ColorEditor.getColorModel(owner).setSaturation(newValues[1]);
      ColorEditor.getColorModel(owner).setValue(newValues[2]);
   }
}
