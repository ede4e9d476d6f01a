package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When the text edit gains focus, it becomes the active edit target. It is also stored as the
 * "owner" property of the panel's text document.
 */
final class OwnerFocusListener extends FocusAdapter
{
	private final TextPanel.TextEdit target;

	OwnerFocusListener(TextPanel.TextEdit sourceEdit, TextPanel textPanel)
	{
		super();
		target = sourceEdit;
	}

	public final void focusGained(FocusEvent event)
	{
		// tell VLAdmin that we need to take control of the edit function.
		EditorRegistry.getEditActions().setTarget(target);
		TextPanel.getTextDocument(TextPanel.TextEdit.getPanel(target)).putProperty("owner", target);
	}
}
