package syrodor.vladmin;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.event.SelectionListener;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoableEdit;

/**
 * <code>TextPanel</code> edits the HTML text of a stockroom file entry.
 */
public final class TextPanel extends DocumentFrame
{
	private Document		textDocument;
	private TextEdit		textEdit;

	public TextPanel(VLAdmin admin, ProblemModel model, CabinetEntry entry)
	{
		super(admin, model);
		setTitle("File: " + entry.getName());
		textDocument = (DescriptionDocument) entry.getContent();
		textEdit = new TextEdit(this);
		textEdit.addFocusListener(new OwnerFocusListener(textEdit, this));
		textDocument.addUndoableEditListener(textEdit);
		// Once closed, the window records no more edits and no longer owns the text.
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public final void internalFrameClosed(InternalFrameEvent e)
			{
				textDocument.removeUndoableEditListener(textEdit);
				if(textDocument.getProperty("owner") == textEdit) textDocument.putProperty("owner", null);
			}
		});
		getContentPane().add(new JScrollPane(textEdit), BorderLayout.CENTER);
		setSize(400, 300);
	}

	/**
	 * Closing the editor leaves nothing to save: its edits are already in the problem.
	 */
	public final boolean isModified()
	{
		return false;
	}

	static final Document getTextDocument(TextPanel panel)
	{
		return panel.textDocument;
	}

	/**
	 * The text area. Its edits go to the undo history, and it is the target of Cut, Copy, Paste
	 * and Delete, which carry text.
	 */
	static final class TextEdit extends JTextArea implements EditableComponent, UndoableEditListener, CaretListener
	{
		private Vector				listeners = new Vector();
		private final TextPanel		panel;

		TextEdit(TextPanel panel)
		{
			super(panel.textDocument);
			this.panel = panel;
			setLineWrap(true);
			addCaretListener(this);
		}

		/**
		 * Each window on the text hears every edit; only the one that owns the text, the last to
		 * have had focus, records it.
		 */
		public final void undoableEditHappened(UndoableEditEvent event)
		{
			Object owner = getDocument().getProperty("owner");
			if(owner != null && owner != this) return;
			final UndoableEdit edit = event.getEdit();
			EditorRegistry.getHistory().add(new ReversibleAction(edit.getPresentationName())
			{
				public final void undo()
				{
					edit.undo();
				}

				public final void redo()
				{
					edit.redo();
				}
			});
		}

		public final void caretUpdate(CaretEvent event)
		{
			for(int i = 0; i < listeners.size(); i++)
			{
				((SelectionListener) listeners.elementAt(i)).onSelected(null);
			}
		}

		public final Object getSource()
		{
			return getSelectedText();
		}

		public final void addChangeListener(SelectionListener listener)
		{
			listeners.addElement(listener);
		}

		public final void removeChangeListener(SelectionListener listener)
		{
			listeners.removeElement(listener);
		}

		public final boolean canPaste()
		{
			return EditorRegistry.getEditActions().getValue() instanceof String;
		}

		public final void paste()
		{
			replaceSelection((String) EditorRegistry.getEditActions().getValue());
		}

		public final boolean canCut()
		{
			return getSource() != null;
		}

		public final void cut()
		{
			copy();
			delete();
		}

		public final boolean canCopy()
		{
			return getSource() != null;
		}

		public final void copy()
		{
			EditorRegistry.getEditActions().setValue(getSource());
		}

		public final boolean canDelete()
		{
			return getSource() != null;
		}

		public final void delete()
		{
			replaceSelection("");
		}

		static final TextPanel getPanel(TextEdit edit)
		{
			return edit.panel;
		}
	}
}
