package syrodor.vladmin;

import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * <code>TableEditor</code> edits one transfer-bar model's settings as a table of names and values.
 * A name typed into the empty last row adds a setting; an emptied name removes one.
 */
public final class TableEditor extends SettingsFrame
{
	private SelectionPanel table = new SelectionPanel(this);

	public TableEditor(VLAdmin admin, ProblemModel model, Settings settings)
	{
		super(admin, model, settings, "Transfer bar: " + settings.getProperty("name", ""));

		table.setDefaultRenderer(Object.class, new SelectionCellRenderer(this));
		table.setDefaultEditor(Object.class, new CellEditor(this));
		table.getSelectionModel().addListSelectionListener(new SelectionForwarder2(table, this));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(300, 220);
	}

	static final JTable getTable(TableEditor editor)
	{
		return editor.table;
	}

	/**
	 * The table, which forwards its selection to its listeners. It is the target of Cut, Copy,
	 * Paste and Delete, which move settings as <code>NameValue</code>s.
	 */
	static final class SelectionPanel extends SettingsTable implements EditableComponent
	{
		SelectionPanel(TableEditor editor)
		{
			super(editor);
			addFocusListener(new FocusAdapter()
			{
				public final void focusGained(FocusEvent event)
				{
					EditorRegistry.getEditActions().setTarget(SelectionPanel.this);
				}
			});
		}
	}
}
