package syrodor.vladmin;

import syrodor.vladmin.event.AdminEvent;
import syrodor.vladmin.event.AdminEventListener;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.UndoHistory;
import syrodor.widgets.event.CountEvent;
import syrodor.widgets.event.CountListener;

import java.awt.Container;
import java.awt.Event;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <code>DocumentFrame</code> is the document view that is displayed to a user. It provides
 * custom functionality beyond the default frame window.
 */
public abstract class DocumentFrame extends ManagedInternalFrame
{
	protected					VLAdmin						admin;
	protected 					Document2					document;
	protected					UndoHistory					undoManager = new UndoHistory(25);
	protected					CloseListener				closeListener = new CloseListener();

	public DocumentFrame(VLAdmin admin, Document2 document)
	{
		super(document.getName(), true, true, true, true);
		this.admin = admin;
		this.document = document;
		// Closing is handled by CloseListener, so unsaved changes can be prompted for before the
		// frame goes.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(closeListener);

		// set up redo and undo
		EditorRegistry.setHistory(undoManager);
		// Undo is bound to Ctrl+Z and redo to Ctrl+Y. The frame's own history is made the shared
		// one when the frame is built.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK);
		undoManager.undoAction.setAccelerator(keyStroke);
		keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK);
		undoManager.redoAction.setAccelerator(keyStroke);
	}

	/**
	 * Returns whether the document shown in this frame has unsaved changes.
	 * @return true if the document has been modified since it has been opened; false otherwise.
	 */
	public abstract boolean isModified();

	public final VLAdmin getAdmin()
	{
		return admin;
	}

	public final Document2 getDocument()
	{
		return document;
	}

	public final UndoHistory getUndoManager()
	{
		return undoManager;
	}

	/**
	 * Closes the frame without asking the user to save changes.
	 */
	public final void closeWithoutPrompt()
	{
		// The flag is set first, so internalFrameClosing returns at once and no save prompt is
		// shown.
		closeListener.closing = true;
		setClosed(true);
	}

	/**
	 * Listens for the internal frame to close.  This is so that the frame can prompt the user to
	 * save changes or handle notification from the SaveChangesDialog.
	 */
	private final class CloseListener extends InternalFrameAdapter implements CountListener, AdminEventListener
	{
		/**
		 * True while a close is under way or the save dialog is open. Further close requests in
		 * that time do nothing.
		 */
		private boolean closing = false;
		private final DocumentFrame frame;

		CloseListener()
		{
			super();
			frame = DocumentFrame.this;
		}

		public final void internalFrameClosing(InternalFrameEvent e)
		{
			if(closing) return;

			Container parent = frame.getParent();
			// When there are unsaved changes, the frame stays open until the dialog reports back
			// through countChanged.
			if(frame.isModified())
			{
				SaveChangesDialog scd = new SaveChangesDialog(frame);
				closing = true;
				scd.addOptionListener(this);
				EditorRegistry.findFrameOf(parent).showFrame(scd, true);
			}
			else
			{
				closing = true;
				DocumentFrame.this.setClosed(true);
			}
		}

		public final void internalFrameClosed(InternalFrameEvent e)
		{
			// The listener is removed once the frame is closed, so the closed frame receives no
			// more events.
			frame.removeInternalFrameListener(this);
		}

		public final void countChanged(CountEvent e)
		{
			// A count of 0 saves the document, and a count of 1 closes the frame. Any other count
			// leaves the frame open.
			if(e.getCount() == 0)
			{
				Document2 doc = frame.getDocument();
				frame.admin.saveDocument(doc, this);
			}
			// close count == 1...if the save changes dialog has been closed, close the frame.
			if(e.getCount() == 1)
			{
				DocumentFrame.this.setClosed(true);
			}

			// stop listening to the dialog that sent this event.
			SaveChangesDialog scd = (SaveChangesDialog) e.getSource();
			scd.removeOptionListener(this);
			// Reset so that a later close request prompts again.
			closing = false;
		}

		public final void adminAdded(AdminEvent ae)
		{
			// Allows prompting again. adminRemoved below closes the frame outright.
			closing = false;
		}

		public final void adminRemoved(AdminEvent ae)
		{
			DocumentFrame.this.setClosed(true);
		}
	}
}
