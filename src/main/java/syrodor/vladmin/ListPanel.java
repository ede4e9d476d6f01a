package syrodor.vladmin;

import syrodor.util.ObservableVector;
import syrodor.util.VectorEvent;
import syrodor.util.VectorListener;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.event.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * <code>ListPanel</code> is the reaction editor: a table of one reaction's species and
 * coefficients, whose grey last row holds a drop-down of the problem's species not yet in the
 * reaction, and Previous, Next and Close buttons.
 */
public final class ListPanel extends CloseableDialog
{
	private static final ImageIcon	nextIcon = ImageLoader.loadImageIcon("images/forward.gif");
	private static final ImageIcon	previousIcon = ImageLoader.loadImageIcon("images/back.gif");
	private static final String[]	columnNames = {"", "Species", "Coefficient"};

	private int						index;
	private ObservableVector		items = new ObservableVector();
	private ObservableVector		values = new ObservableVector();
	private DefaultComboBoxModel	valueModel = new DefaultComboBoxModel();
	private ListListener			listListener = new ListListener(this);
	/**
	 * True while species are added or removed, so that the drop-down's own events during the
	 * change add nothing more.
	 */
	private boolean					changing = false;
	/**
	 * The text each coefficient was typed as. The cell shows it again, so that the recorded text
	 * edits of the cell replay on the same text when they are undone after the edit has ended.
	 */
	private Hashtable				texts = new Hashtable();

	private AbstractTableModel tableModel = new AbstractTableModel()
	{
		public final int getRowCount()
		{
			// The row after the last item is where a new species is chosen.
			return items.size() + 1;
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
			if(column == 0) return Boolean.valueOf(row < items.size());
			if(row >= items.size()) return null;
			if(column == 1) return items.elementAt(row);
			Object text = texts.get(values.elementAt(row));
			return (text != null) ? text : values.elementAt(row);
		}

		public final boolean isCellEditable(int row, int column)
		{
			return (column == 1) ? (row == items.size()) : ((column == 2) && (row < items.size()));
		}

		public final void setValueAt(Object value, int row, int column)
		{
			if(changing || value == null) return;
			if(column == 1 && row == items.size() && value instanceof ProblemSource)
			{
				ValueItem[] added = {new ValueItem(ListPanel.this, new Double(1.0), (ProblemSource) value)};
				addItems(added);
			}
			else if(column == 2 && row < items.size())
			{
				// A coefficient that is not a number is refused and the old one stays.
				try
				{
					Double coefficient = Double.valueOf(value.toString().trim());
					texts.put(coefficient, value.toString());
					values.setElementAt(coefficient, row);
				}
				catch(NumberFormatException e)
				{
				}
			}
		}
	};

	private VectorListener refresher = new VectorListener()
	{
		public final void elementAdded(VectorEvent ve)
		{
			tableModel.fireTableDataChanged();
		}

		public final void elementRemoved(VectorEvent ve)
		{
			tableModel.fireTableDataChanged();
		}

		public final void elementChanged(VectorEvent ve)
		{
			// Only that row is redrawn, so the table keeps its selection.
			tableModel.fireTableRowsUpdated(ve.getIndex(), ve.getIndex());
		}
	};

	private ListOwner table = new ListOwner(this);

	public ListPanel(VLAdmin admin, ProblemModel model, ProblemFile file)
	{
		super(admin, model);
		for(int i = 0; i < model.getFileCount(); i++)
		{
			if(model.getFile(i) == file) index = i;
		}

		table.getColumnModel().getColumn(0).setMaxWidth(20);
		table.getColumnModel().getColumn(0).setCellRenderer(new ItemCheckBox());
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(valueModel)));
		table.getColumnModel().getColumn(2).setCellRenderer(new SizeCellRenderer(this));
		table.getColumnModel().getColumn(2).setCellEditor(new EditableCellEditor(this));
		table.getSelectionModel().addListSelectionListener(new SelectionForwarder4(table, this));
		table.addFocusListener(new ComponentFocusListener(table, this));

		getContentPane().setLayout(new BorderLayout(0, 5));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(new PreviousAction(this), new NextAction(this),
												new CloseAction(this)), BorderLayout.SOUTH);
		setSize(340, 240);
		showFile(file);
	}

	/**
	 * Closing the editor leaves nothing to save: its edits are already in the problem.
	 */
	public final boolean isModified()
	{
		return false;
	}

	/**
	 * Puts a cell edit in progress into the reaction.
	 */
	final void commitEdits()
	{
		if(table.isEditing()) table.getCellEditor().stopCellEditing();
	}

	/**
	 * Shows the given reaction: its species and coefficients, and the problem's other species in
	 * the drop-down.
	 */
	final void showFile(ProblemFile file)
	{
		items.removeVectorListener(listListener);
		items.removeVectorListener(refresher);
		values.removeVectorListener(refresher);
		items = (ObservableVector) file.getSpecies();
		values = (ObservableVector) file.getSpeciesCoefficients();

		changing = true;
		valueModel.removeAllElements();
		ProblemModel model = (ProblemModel) document;
		for(int i = 0; i < model.getSourceCount(); i++)
		{
			if(!items.contains(model.getSource(i))) valueModel.addElement(model.getSource(i));
		}
		valueModel.setSelectedItem(null);
		changing = false;

		items.addVectorListener(listListener);
		items.addVectorListener(refresher);
		values.addVectorListener(refresher);
		tableModel.fireTableDataChanged();
		setTitle("Reaction " + index);
	}

	/**
	 * Adds the given species with their coefficients at the end of the reaction, undoably.
	 */
	final void addItems(ValueItem[] added)
	{
		int[] indices = new int[added.length];
		for(int i = 0; i < added.length; i++) indices[i] = items.size() + i;
		ItemEdit edit = new ItemEdit("Add species", true, indices, added);
		edit.redo();
		EditorRegistry.getHistory().add(edit);
	}

	static final ImageIcon getNextIcon()
	{
		return nextIcon;
	}

	static final ImageIcon getPreviousIcon()
	{
		return previousIcon;
	}

	static final int getIndex(ListPanel panel)
	{
		return panel.index;
	}

	static final void setIndex(ListPanel panel, int index)
	{
		panel.index = index;
	}

	static final void incrementIndex(ListPanel panel)
	{
		panel.index++;
	}

	/**
	 * Steps back one reaction, but not below 1, since entry 0 is not edited.
	 * @return the new index.
	 */
	static final int decrementIndex(ListPanel panel)
	{
		if(panel.index > 1) panel.index--;
		return panel.index;
	}

	static final JTable getTable(ListPanel panel)
	{
		return panel.table;
	}

	static final DefaultComboBoxModel getValueModel(ListPanel panel)
	{
		return panel.valueModel;
	}

	static final Vector getItems(ListPanel panel)
	{
		return panel.items;
	}

	/**
	 * Undo entry that adds or removes species, with their coefficients, at given indices of the
	 * reaction shown.
	 */
	private final class ItemEdit extends ReversibleAction
	{
		private final boolean		added;
		private final int[]			indices;
		private final ValueItem[]	entries;
		private final Vector		species = items;
		private final Vector		coefficients = values;

		ItemEdit(String name, boolean added, int[] indices, ValueItem[] entries)
		{
			super(name);
			this.added = added;
			this.indices = indices;
			this.entries = entries;
		}

		private void insert()
		{
			changing = true;
			// Coefficients go in first, so a reader of the species always finds its coefficient.
			for(int i = 0; i < indices.length; i++)
			{
				coefficients.insertElementAt(entries[i].getValue(), indices[i]);
				species.insertElementAt(entries[i].getItem(), indices[i]);
			}
			changing = false;
		}

		private void remove()
		{
			changing = true;
			for(int i = indices.length - 1; i >= 0; i--)
			{
				species.removeElementAt(indices[i]);
				coefficients.removeElementAt(indices[i]);
			}
			changing = false;
		}

		public final void undo()
		{
			if(added) remove();
			else insert();
		}

		public final void redo()
		{
			if(added) insert();
			else remove();
		}
	}

	/**
	 * A check box that only shows whether a row holds a species of the reaction.
	 */
	final class ItemCheckBox extends JCheckBox implements TableCellRenderer
	{
		ItemCheckBox()
		{
			setUI(new BareCheckBoxUI(this));
			setHorizontalAlignment(CENTER);
		}

		public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
															boolean hasFocus, int row, int column)
		{
			setSelected(Boolean.TRUE.equals(value));
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return this;
		}
	}

	/**
	 * The table of the reaction. It is the target of Cut, Copy, Paste and Delete, which move
	 * species with their coefficients as <code>ValueItem</code>s.
	 */
	static final class ListOwner extends JTable implements EditableComponent
	{
		private Vector			listeners = new Vector();
		private final ListPanel	panel;

		ListOwner(ListPanel panel)
		{
			super(panel.tableModel);
			this.panel = panel;
		}

		/**
		 * @return the species and coefficient of the first selected row, or null.
		 */
		final Object getSelectedValue()
		{
			int[] rows = selectedItemRows();
			return (rows.length == 0) ? null : new ValueItem(panel, (Double) panel.values.elementAt(rows[0]),
																(ProblemSource) panel.items.elementAt(rows[0]));
		}

		private int[] selectedItemRows()
		{
			int[] rows = getSelectedRows();
			int count = 0;
			for(int i = 0; i < rows.length; i++) if(rows[i] < panel.items.size()) count++;
			int[] result = new int[count];
			for(int i = 0, j = 0; i < rows.length; i++) if(rows[i] < panel.items.size()) result[j++] = rows[i];
			return result;
		}

		/**
		 * @return the clipboard's species that belong to the problem and are not yet in the
		 * reaction.
		 */
		private Vector pastable()
		{
			Vector result = new Vector();
			Object clip = EditorRegistry.getEditActions().getValue();
			if(!(clip instanceof Vector)) return result;
			for(int i = 0; i < ((Vector) clip).size(); i++)
			{
				Object o = ((Vector) clip).elementAt(i);
				if(o instanceof ValueItem && panel.valueModel.getIndexOf(((ValueItem) o).getItem()) > -1) result.addElement(o);
			}
			return result;
		}

		public final Object getSource()
		{
			return getSelectedValue();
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
			return pastable().size() > 0;
		}

		public final void paste()
		{
			panel.commitEdits();
			Vector v = pastable();
			ValueItem[] added = new ValueItem[v.size()];
			v.copyInto(added);
			panel.addItems(added);
		}

		public final boolean canCut()
		{
			return canDelete();
		}

		public final void cut()
		{
			copy();
			delete();
		}

		public final boolean canCopy()
		{
			return getSelectedValue() != null;
		}

		public final void copy()
		{
			int[] rows = selectedItemRows();
			Vector clip = new Vector();
			for(int i = 0; i < rows.length; i++)
			{
				clip.addElement(new ValueItem(panel, (Double) panel.values.elementAt(rows[i]),
												(ProblemSource) panel.items.elementAt(rows[i])));
			}
			EditorRegistry.getEditActions().setValue(clip);
		}

		public final boolean canDelete()
		{
			return getSelectedValue() != null;
		}

		public final void delete()
		{
			panel.commitEdits();
			int[] rows = selectedItemRows();
			ValueItem[] removed = new ValueItem[rows.length];
			for(int i = 0; i < rows.length; i++)
			{
				removed[i] = new ValueItem(panel, (Double) panel.values.elementAt(rows[i]),
											(ProblemSource) panel.items.elementAt(rows[i]));
			}
			ItemEdit edit = panel.new ItemEdit("Delete species", false, rows, removed);
			edit.redo();
			EditorRegistry.getHistory().add(edit);
		}

		static final Vector getListeners(ListOwner owner)
		{
			return owner.listeners;
		}
	}
}
