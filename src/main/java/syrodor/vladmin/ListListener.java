package syrodor.vladmin;

import syrodor.util.VectorEvent;
import syrodor.util.VectorListener;

/**
 * Keeps the panel's possible-values model apart from its items. Added items leave the model, and
 * removed items are added back without a duplicate check.
 */
final class ListListener implements VectorListener
{
	private final ListPanel		panel;

	ListListener(ListPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Called when an item is added.
	 * @param ve the event.
	 */
	public final void elementAdded(VectorEvent ve)
	{
		// remove the item from the possible-values list of the current list panel file.
		if(ListPanel.getValueModel(panel).getIndexOf(ve.getItem()) > -1)
		{
			// The removal is guarded, so adding an item that is not in the model changes nothing.
			ListPanel.getValueModel(panel).removeElement(ve.getItem());
		}
	}

	/**
	 * Called when an item is removed.
	 * @param ve the event.
	 */
	public final void elementRemoved(VectorEvent ve)
	{
		// add the item to the possible-values list.
		ListPanel.getValueModel(panel).addElement(ve.getItem());
	}

	/**
	 * Called when an item has changed.
	 * @param ve the event.
	 */
	public final void elementChanged(VectorEvent ve)
	{
		// add the item to the possible-values list.
		ListPanel.getValueModel(panel).addElement(ve.getItem());
		// On a change, the event's item returns to the model and the item now at that index is
		// taken out of it.
		final ProblemSource findItem = (ProblemSource) ListPanel.getItems(panel).elementAt(ve.getIndex());
		if(ListPanel.getValueModel(panel).getIndexOf(findItem) > -1)
		{
			ListPanel.getValueModel(panel).removeElement(findItem);
		}
	}
}
