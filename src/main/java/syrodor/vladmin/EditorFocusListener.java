package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus, the list edit becomes the active target of the shared edit actions.
 */
final class EditorFocusListener extends FocusAdapter
{
	private final ListHolder.ListEdit target;

	EditorFocusListener(ListHolder.ListEdit sourceEdit, ListHolder listHolder)
	{
		super();
		target = sourceEdit;
	}

	public final void focusGained(FocusEvent event)
	{
		// tell VLAdmin that we need to take control of the edit function.
		EditorRegistry.getEditActions().setTarget(target);
	}
}
