package syrodor.vladmin;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.event.SelectionListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * <code>TablePanel</code> edits a stockroom solution: its vessel, and in a table its volume,
 * temperature and the amount of each of its species.
 */
public final class TablePanel extends DocumentFrame
{
	private static final String[]	vessels = {"50mlBuret", "100mlBottle", "250mlErlenmeyer", "SolidBottle",
												"3lCarboy", "2500mlBottle", "250mlVolumetric"};
	private static final String[]	columnNames = {"Name", "Value"};
	/** Rows before the species rows. */
	private static final int		FIRST_SPECIES = 2;

	private Solution				solution;
	private TableOwner				tableModel = new TableOwner(this);
	private SelectionSource			table = new SelectionSource(this);
	private JComboBox				vesselBox = new JComboBox(vessels);

	public TablePanel(VLAdmin admin, ProblemModel model, CabinetEntry entry)
	{
		super(admin, model);
		solution = (Solution) entry.getContent();
		setTitle("Solution: " + entry.getName());
		solution.addListener(new PropertyChangeListener()
		{
			public final void propertyChange(PropertyChangeEvent e)
			{
				tableModel.fireTableDataChanged();
				vesselBox.setSelectedItem(solution.getVessel());
			}
		});

		vesselBox.setSelectedItem(solution.getVessel());
		vesselBox.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				if(!vesselBox.getSelectedItem().equals(solution.getVessel()))
				{
					record(-1, solution.getVessel(), vesselBox.getSelectedItem());
				}
			}
		});
		table.setDefaultEditor(Object.class, new DoubleEditor(this));
		table.getSelectionModel().addListSelectionListener(new SelectionForwarder(table, this));
		table.addFocusListener(new SelectionFocusAdapter(table, this));
		getContentPane().add(vesselBox, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(300, 240);
	}

	/**
	 * Closing the editor leaves nothing to save: its edits are already in the problem.
	 */
	public final boolean isModified()
	{
		return false;
	}

	/**
	 * @return the value of a row, or the vessel for row -1.
	 */
	private Object get(int row)
	{
		if(row < 0) return solution.getVessel();
		if(row == 0) return solution.getVolume();
		if(row == 1) return solution.get("temperature");
		return solution.getSpeciesConcentrations().elementAt(row - FIRST_SPECIES);
	}

	private void set(int row, Object value)
	{
		if(row < 0) solution.setVessel((String) value);
		else if(row == 0) solution.setVolume((Double) value);
		else if(row == 1) solution.put("temperature", value);
		else solution.getSpeciesConcentrations().setElementAt(value, row - FIRST_SPECIES);
	}

	/**
	 * Sets a row's value, undoably.
	 */
	private void record(final int row, final Object oldValue, final Object newValue)
	{
		set(row, newValue);
		EditorRegistry.getHistory().add(new ReversibleAction("Solution edit")
		{
			public final void undo()
			{
				set(row, oldValue);
				select();
			}

			public final void redo()
			{
				set(row, newValue);
				select();
			}

			private void select()
			{
				if(row >= 0) SwingUtilities.invokeLater(new RowSelectionThread(tableModel, row));
			}
		});
	}

	static final JTable getTable(TablePanel panel)
	{
		return panel.table;
	}

	/**
	 * The rows of the table: volume, temperature and one row per species.
	 */
	static final class TableOwner extends AbstractTableModel
	{
		private final TablePanel panel;

		TableOwner(TablePanel panel)
		{
			this.panel = panel;
		}

		public final int getRowCount()
		{
			return FIRST_SPECIES + panel.solution.getSpecies().size();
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
			if(column == 1) return panel.get(row);
			if(row == 0) return "Volume";
			if(row == 1) return "Temperature";
			return panel.solution.getSpecies().elementAt(row - FIRST_SPECIES).toString();
		}

		public final boolean isCellEditable(int row, int column)
		{
			return column == 1;
		}

		/**
		 * A null value, which the cell editor gives for text that is not a number, is refused.
		 */
		public final void setValueAt(Object value, int row, int column)
		{
			if(value != null && !value.equals(panel.get(row))) panel.record(row, panel.get(row), value);
		}

		static final TablePanel getPanel(TableOwner owner)
		{
			return owner.panel;
		}
	}

	/**
	 * The table. It is the target of Copy and Paste, which carry one value.
	 */
	static final class SelectionSource extends JTable implements EditableComponent
	{
		private Vector				listeners = new Vector();
		private final TablePanel	panel;

		SelectionSource(TablePanel panel)
		{
			super(panel.tableModel);
			this.panel = panel;
		}

		/**
		 * @return the value of the selected row, or null when no row is selected.
		 */
		final Object getSelectedValue()
		{
			return (getSelectedRow() < 0) ? null : panel.get(getSelectedRow());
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
			return (getSelectedRow() >= 0) && (EditorRegistry.getEditActions().getValue() instanceof Double);
		}

		public final void paste()
		{
			if(isEditing()) getCellEditor().stopCellEditing();
			setValueAt(EditorRegistry.getEditActions().getValue(), getSelectedRow(), 1);
		}

		public final boolean canCut()
		{
			return false;
		}

		public final void cut()
		{
		}

		public final boolean canCopy()
		{
			return getSelectedValue() != null;
		}

		public final void copy()
		{
			EditorRegistry.getEditActions().setValue(getSelectedValue());
		}

		public final boolean canDelete()
		{
			return false;
		}

		public final void delete()
		{
		}

		static final Vector getListeners(SelectionSource source)
		{
			return source.listeners;
		}
	}

	/**
	 * Cell editor of the values; its value is a Double, or null for text that is not a number.
	 */
	static final class DoubleEditor extends DefaultCellEditor
	{
		DoubleEditor(TablePanel panel)
		{
			super(new JTextField());
			delegate = new DoubleEditorDelegate(this, panel);
		}

		static final JTextField getTextField(DoubleEditor editor)
		{
			return (JTextField) editor.editorComponent;
		}

		/**
		 * Delegate for <code>DoubleEditor</code>.
		 *
		 */
		static final class DoubleEditorDelegate extends DefaultCellEditor.EditorDelegate
		{
			/**
			 * Creates a new <code>DoubleEditorDelegate</code>.
			 */

			DoubleEditorDelegate(TablePanel.DoubleEditor d, TablePanel tp)
			{
				// The qualified d.super() binds this inner EditorDelegate to the enclosing editor d.
				d.super();
				owner = d;
			}

			/**
			 * Sets the editor value.
			 *
			 * @param value The new value.
			 */

			public final void setValue(Object value)
			{
				if (value != null) {
					TablePanel.DoubleEditor.getTextField(owner).setText(value.toString());
				} else {
					// A null value is shown as an empty field.
					TablePanel.DoubleEditor.getTextField(owner).setText("");
				}
			}

			/**
			 * Returns the value of the editor.
			 *
			 * @return The value of the editor, or <code>null</code> if the text is
			 * not a number.
			 */

			public final Object getCellEditorValue()
			{
				Double dv = null;

				try {
					// Double.valueOf ignores surrounding whitespace and accepts "NaN" and "Infinity".
					// Empty or invalid text yields null instead of an exception.
					dv = Double.valueOf(TablePanel.DoubleEditor.getTextField(owner).getText());
				} catch (NumberFormatException nfe) { }

				return dv;
			}

			/** The editor this delegate belongs to. */
			private final TablePanel.DoubleEditor owner;
		}
	}
}
