package syrodor.vladmin;

import syrodor.util.ObservableProperties;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.event.SelectionListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * <code>SettingsFrame</code> edits a settings list as a table of names and values. A name typed
 * into the empty last row adds a setting; an emptied name removes one. <code>ListHolder</code> and
 * <code>TableEditor</code> give it their own table, cell editor, renderer and selection forwarder.
 */
abstract class SettingsFrame extends DocumentFrame
{
	private static final String[]	columnNames = {"Name", "Value"};

	private ObservableProperties	settings;
	private Vector					keys = new Vector();

	private AbstractTableModel tableModel = new AbstractTableModel()
	{
		public final int getRowCount()
		{
			return keys.size() + 1;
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
			if(row >= keys.size()) return "";
			return (column == 0) ? keys.elementAt(row) : settings.get(keys.elementAt(row)).toString();
		}

		public final boolean isCellEditable(int row, int column)
		{
			return (column == 0) || (row < keys.size());
		}

		public final void setValueAt(Object value, int row, int column)
		{
			String text = value.toString().trim();
			if(column == 0)
			{
				Object old = (row < keys.size()) ? keys.elementAt(row) : null;
				if(text.equals(old) || ((old == null) && keys.contains(text))) return;
				Object v = (old == null) ? "" : settings.get(old);
				// A renamed setting keeps its row.
				if((old != null) && (text.length() > 0) && !keys.contains(text)) keys.setElementAt(text, row);
				if(text.length() > 0) settings.put(text, typed(text, v.toString()));
				if(old != null) settings.remove(old);
			}
			else if(row < keys.size())
			{
				settings.put(keys.elementAt(row), typed(keys.elementAt(row), text));
			}
		}
	};

	SettingsFrame(VLAdmin admin, ProblemModel model, ObservableProperties settings, String title)
	{
		super(admin, model);
		this.settings = settings;
		setTitle(title);
		settings.addListener(new PropertyChangeListener()
		{
			public final void propertyChange(PropertyChangeEvent e)
			{
				refresh();
			}
		});
		refresh();
	}

	/**
	 * Closing the editor leaves nothing to save: its edits are already in the problem.
	 */
	public final boolean isModified()
	{
		return false;
	}

	/**
	 * Rows keep their places, so that Undo replays a cell's text edits on the same setting; new
	 * settings come last.
	 */
	private void refresh()
	{
		Vector added = new Vector(settings.keySet());
		added.removeAll(keys);
		keys.retainAll(settings.keySet());
		Collections.sort(added);
		keys.addAll(added);
		tableModel.fireTableDataChanged();
	}

	/**
	 * "enabled" holds a Boolean, as the problem file's loader makes it; every other setting holds
	 * its text.
	 */
	private static Object typed(Object name, String text)
	{
		return "enabled".equals(name) ? (Object) Boolean.valueOf(text) : text;
	}

	/**
	 * Undo entry that sets or removes settings; a null value stands for an absent setting.
	 */
	private final class SettingsEdit extends ReversibleAction
	{
		private final Object[]	names;
		private final Object[]	oldValues;
		private final Object[]	newValues;

		SettingsEdit(String title, Object[] names, Object[] newValues)
		{
			super(title);
			this.names = names;
			this.newValues = newValues;
			oldValues = new Object[names.length];
			for(int i = 0; i < names.length; i++) oldValues[i] = settings.get(names[i]);
		}

		private void apply(Object[] values)
		{
			for(int i = 0; i < names.length; i++)
			{
				if(values[i] == null) settings.remove(names[i]);
				else settings.put(names[i], values[i]);
			}
		}

		public final void undo()
		{
			apply(oldValues);
		}

		public final void redo()
		{
			apply(newValues);
		}
	}

	/**
	 * The table, which forwards its selection to its listeners. Its subclass that implements
	 * <code>EditableComponent</code> is the target of Cut, Copy, Paste and Delete, which move
	 * settings as <code>NameValue</code>s.
	 */
	static class SettingsTable extends JTable
	{
		private Vector				listeners = new Vector();
		private final SettingsFrame	frame;

		SettingsTable(SettingsFrame frame)
		{
			super(frame.tableModel);
			this.frame = frame;
		}

		/**
		 * @return the selected settings as <code>NameValue</code>s, or null when none is selected.
		 */
		final Object getSelection()
		{
			Vector v = new Vector();
			int[] rows = getSelectedRows();
			for(int i = 0; i < rows.length; i++)
			{
				if(rows[i] < frame.keys.size())
				{
					Object name = frame.keys.elementAt(rows[i]);
					v.addElement(new NameValue(name.toString(), frame.settings.get(name).toString()));
				}
			}
			return v.isEmpty() ? null : v;
		}

		static final Vector getListeners(SettingsTable table)
		{
			return table.listeners;
		}

		public final Object getSource()
		{
			return getSelection();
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
			Object clip = EditorRegistry.getEditActions().getValue();
			return (clip instanceof Vector) && !((Vector) clip).isEmpty()
				&& (((Vector) clip).elementAt(0) instanceof NameValue);
		}

		public final void paste()
		{
			if(isEditing()) getCellEditor().stopCellEditing();
			Vector clip = (Vector) EditorRegistry.getEditActions().getValue();
			Object[] names = new Object[clip.size()];
			Object[] values = new Object[clip.size()];
			for(int i = 0; i < names.length; i++)
			{
				NameValue nv = (NameValue) clip.elementAt(i);
				names[i] = nv.getName();
				values[i] = typed(names[i], nv.getValue());
			}
			record("Paste settings", names, values);
		}

		public final boolean canCut()
		{
			return getSelection() != null;
		}

		public final void cut()
		{
			copy();
			delete();
		}

		public final boolean canCopy()
		{
			return getSelection() != null;
		}

		public final void copy()
		{
			EditorRegistry.getEditActions().setValue(getSelection());
		}

		public final boolean canDelete()
		{
			return getSelection() != null;
		}

		public final void delete()
		{
			if(isEditing()) getCellEditor().stopCellEditing();
			Vector v = (Vector) getSelection();
			Object[] names = new Object[v.size()];
			for(int i = 0; i < names.length; i++) names[i] = ((NameValue) v.elementAt(i)).getName();
			record("Delete settings", names, new Object[names.length]);
		}

		private void record(String title, Object[] names, Object[] values)
		{
			SettingsEdit edit = frame.new SettingsEdit(title, names, values);
			edit.redo();
			EditorRegistry.getHistory().add(edit);
		}
	}
}
