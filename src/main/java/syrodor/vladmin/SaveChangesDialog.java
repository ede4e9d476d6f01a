package syrodor.vladmin;

import syrodor.widgets.MessageDialog;

/**
 * SaveChangesDialog asks the user whether or not to save the changes made to a
 * document before it is closed.
 */
public final class SaveChangesDialog extends MessageDialog {
	private DocumentFrame editor;

	public SaveChangesDialog(DocumentFrame editor) {
		// A document with an empty file name is called "<Untitled>" in the question.
		super("Would you like to save the changes that you've made to "
			+ (editor.getDocument().getFileName().equals("") ? "<Untitled>" : editor.getDocument().getFileName())
			+ "?", "Before closing...", 0, 14);
		this.editor = editor;
	}

	public final DocumentFrame getEditor() {
		return editor;
	}
}
