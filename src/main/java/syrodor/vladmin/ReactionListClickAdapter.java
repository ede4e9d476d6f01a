/*
 * A double click, exactly two clicks, on the reaction list calls the owning panel's
 * modifyReaction, which opens a frame for each selected entry.
 */
package syrodor.vladmin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ReactionListClickAdapter 
  extends MouseAdapter
{
  private final ReactionsPanel owner;
  
  ReactionListClickAdapter(ReactionsPanel panel)
  {
    super();
    owner = panel;
  }
  
  public final void mouseClicked(MouseEvent e)
  {
    if(e.getClickCount() == 2)
      owner.modifyReaction();
  }
}
