package syrodor.vladmin;

import syrodor.widgets.EditableComponent;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * <code>ListHolder</code> edits one viewer's settings as a table of names and values. A name
 * typed into the empty last row adds a setting; an emptied name removes one.
 */
public final class ListHolder extends SettingsFrame
{
	private ListEdit table = new ListEdit(this);

	public ListHolder(VLAdmin admin, ProblemModel model, SettingsProperties settings)
	{
		super(admin, model, settings, "Viewer: " + settings.getProperty("name", ""));

		table.setDefaultRenderer(Object.class, new RowHighlightRenderer(this));
		table.setDefaultEditor(Object.class, new UndoCellEditor(this));
		table.getSelectionModel().addListSelectionListener(new SelectionForwarder3(table, this));
		table.addFocusListener(new EditorFocusListener(table, this));
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(300, 220);
	}

	static final JTable getTable(ListHolder holder)
	{
		return holder.table;
	}

	/**
	 * The table, which forwards its selection to its listeners.
	 */
	static class SelectableList extends SettingsTable
	{
		SelectableList(ListHolder holder)
		{
			super(holder);
		}
	}

	/**
	 * The table as the target of Cut, Copy, Paste and Delete, which move settings as
	 * <code>NameValue</code>s.
	 */
	static final class ListEdit extends SelectableList implements EditableComponent
	{
		ListEdit(ListHolder holder)
		{
			super(holder);
		}
	}
}
