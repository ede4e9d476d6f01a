/*
 * Shows the panel's model files to a JList by reading the count and entries live through
 * ReactionsPanel.getReactions, without a copy.
 */
package syrodor.vladmin;

import javax.swing.AbstractListModel;

final class ReactionListModel
  extends AbstractListModel
{
  private final ReactionsPanel owner;
  
  ReactionListModel(ReactionsPanel panel)
  {
    super();
    owner = panel;
  }
  
  public final Object getElementAt(int i)
  {
    return ReactionsPanel.getReactions(owner).getFile(i);
  }
  
  public final int getSize()
  {
    return ReactionsPanel.getReactions(owner).getFileCount();
  }
  
  final void fireItemAdded(int i)
  {
    fireIntervalAdded(this, i, i);
  }

  final void fireItemChanged(int i)
  {
    // Rows after a removal shift up, so it repaints from i to the end: removing row 1 of 4
    // repaints 1 to 3.
    fireContentsChanged(this, i, getSize());
  }
  
  final void fireItemUpdated(int i)
  {
    fireContentsChanged(this, i, i);
  }
}
