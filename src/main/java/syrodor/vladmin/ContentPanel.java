/*
 * Lists a folder's entries once, when the editor opens, and shows each entry's name and
 * description in a two-column table. Only a file's description can be changed, by typing in the
 * cell or through Cut, Copy, Paste and Delete on the table. Every change goes through the table
 * model's setValueAt into record, which sets the new text, redraws the table and adds an undo
 * entry. Selection changes are passed on to SelectionListeners, which receive the selected
 * description.
 */
package syrodor.vladmin;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.FileEntry;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * <code>ContentPanel</code> lists the contents of a stockroom folder and edits the description of
 * each solution and file in it.
 */
public final class ContentPanel extends DocumentFrame
{
	private static final String[]	columnNames = {"Name", "Description"};

	/**
	 * Children of the folder, in the order the folder lists them; never refreshed after
	 * construction.
	 */
	private Vector					entries = new Vector();

	private AbstractTableModel tableModel = new AbstractTableModel()
	{
		public final int getRowCount()
		{
			return entries.size();
		}

		public final int getColumnCount()
		{
			return columnNames.length;
		}

		public final String getColumnName(int column)
		{
			return columnNames[column];
		}

		public final Object getValueAt(int row, int column)
		{
			CabinetEntry entry = (CabinetEntry) entries.elementAt(row);
			return (column == 0) ? entry.getName() : entry.getDescription();
		}

		public final boolean isCellEditable(int row, int column)
		{
			// Only the Description column of a FileEntry row is editable, so setValueAt can cast
			// every row it receives to FileEntry.
			return (column == 1) && (entries.elementAt(row) instanceof FileEntry);
		}

		public final void setValueAt(Object value, int row, int column)
		{
			FileEntry entry = (FileEntry) entries.elementAt(row);
			// Text equal to the current description records nothing, so an edit ended without
			// changes adds no undo entry.
			if(!value.equals(entry.getDescription())) record(entry, entry.getDescription(), (String) value);
		}
	};

	/**
	 * Must stay declared after tableModel: the ContentEdit constructor reads panel.tableModel,
	 * which would still be null if this field were initialised first.
	 */
	private ContentEdit table = new ContentEdit(this);

	public ContentPanel(VLAdmin admin, ProblemModel model, CabinetEntry folder)
	{
		super(admin, model);
		setTitle("Folder: " + folder.getName());
		// A folder whose children cannot be listed shows nothing.
		try
		{
			for(Enumeration e = folder.children(); e.hasMoreElements(); ) entries.addElement(e.nextElement());
		}
		catch(Exception exception)
		{
		}
		table.addFocusListener(new CellFocusListener(table, this));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(360, 220);
	}

	/**
	 * Closing the editor leaves nothing to save: its edits are already in the problem.
	 */
	public final boolean isModified()
	{
		return false;
	}

	/**
	 * Sets an entry's description, undoably.
	 */
	private void record(final FileEntry entry, final String oldText, final String newText)
	{
		// Undo and redo repeat these first two steps, with the old text and the new text
		// respectively. For example, pasting "buffer" over "pH 7" makes undo restore "pH 7" and
		// redo set "buffer" again.
		entry.setDescription(newText);
		tableModel.fireTableDataChanged();
		EditorRegistry.getHistory().add(new ReversibleAction("Description")
		{
			public final void undo()
			{
				entry.setDescription(oldText);
				tableModel.fireTableDataChanged();
			}

			public final void redo()
			{
				entry.setDescription(newText);
				tableModel.fireTableDataChanged();
			}
		});
	}

	/**
	 * The table. It is the target of Cut, Copy, Paste and Delete, which carry a description.
	 */
	static final class ContentEdit extends JTable implements EditableComponent
	{
		private Vector				listeners = new Vector();
		private final ContentPanel	panel;

		ContentEdit(ContentPanel panel)
		{
			super(panel.tableModel);
			this.panel = panel;
			getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public final void valueChanged(ListSelectionEvent event)
				{
					// Listeners receive the new selection's description, or null when the selected
					// row is not editable.
					PayloadEvent e = new PayloadEvent(ContentEdit.this, getSource());
					for(int i = 0; i < listeners.size(); i++) ((SelectionListener) listeners.elementAt(i)).onSelected(e);
				}
			});
		}

		private boolean editable()
		{
			// True only when the selected row is a file entry.
			return (getSelectedRow() >= 0) && isCellEditable(getSelectedRow(), 1);
		}

		public final Object getSource()
		{
			return editable() ? getValueAt(getSelectedRow(), 1) : null;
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
			return editable() && (EditorRegistry.getEditActions().getValue() instanceof String);
		}

		public final void paste()
		{
			// Ends a cell edit still in progress first, so its text cannot overwrite the pasted
			// text after the paste.
			if(isEditing()) getCellEditor().stopCellEditing();
			// Goes through the table model, so the paste is recorded as an undoable Description
			// change.
			setValueAt(EditorRegistry.getEditActions().getValue(), getSelectedRow(), 1);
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
			if(isEditing()) getCellEditor().stopCellEditing();
			// Clears the description undoably; a description that is already empty records
			// nothing.
			setValueAt("", getSelectedRow(), 1);
		}
	}
}
