package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus, the content edit becomes the active target of the shared edit actions.
 */
final class CellFocusListener extends FocusAdapter
{
	private final ContentPanel.ContentEdit target;

	CellFocusListener(ContentPanel.ContentEdit sourceEdit, ContentPanel contentPanel)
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
