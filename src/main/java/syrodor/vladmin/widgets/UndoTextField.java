/*
 * Text field that feeds its document edits into the shared undo history and serves as the cut,
 * copy, paste and delete target while it has focus. Typing produces UndoableEdits that are wrapped
 * as UndoAction entries, while setText suppresses them through the updating flag. Clipboard
 * operations go through the value held by EditorRegistry's edit actions, and caret moves send
 * change listeners the current selection.
 */
package syrodor.vladmin.widgets;

import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;

public class UndoTextField extends JTextField implements UndoableEditListener, FocusListener, CaretListener, EditableComponent
{
    public UndoTextField()
	{
		this(null, null, 0);
    }
    
    public UndoTextField(String text)
	{
		this(null, text, 0);
    }
    
    public UndoTextField(int columns)
	{
		this(null, null, columns);
    }
    
    public UndoTextField(Document document, String text, int columns)
	{
		// A null document argument lets JTextField create its default document.
		super(document, text, columns);
		addCaretListener(this);
		addFocusListener(this);
		getDocument().addUndoableEditListener(this);
	}
    
	public final void setValue(Double value)
	{
		// Goes through setText, so numeric values never enter the history; a null value throws
		// before the text changes.
		setText(value.toString());
	}
    
	public final void setValue(Integer value)
	{
		setText(value.toString());
	}
   
	public final void setText(String value)
	{
		/* edits caused by setting the text programmatically should not be
		 * entered into the change history.
		 */
		
		updating = true;
		// updating is true only during this call, so edits the document fires synchronously are
		// skipped.
		super.setText(value);
		updating = false;
		
	}
	
    public void undoableEditHappened(UndoableEditEvent e)
	{
		if (updating)
			return;
		
		UndoAction action;
		
		// Each user edit becomes its own history entry.
		action = new UndoAction(this, e.getEdit());
		EditorRegistry.getHistory().add(action);
    }
    
	public final void caretUpdate(CaretEvent event)
		{
		
		// The payload is the selected text, or null when nothing is selected; every caret move
		// notifies all listeners.
		PayloadEvent pe = new PayloadEvent(this, getSource());
		for (int i = 0; i < listeners.size(); i++)
		{
			SelectionListener listener;
			
			listener = (SelectionListener) listeners.elementAt(i);
			listener.onSelected(pe);
		}
	}
	
	public final void focusGained(FocusEvent event)
		{
		// Gaining focus makes this field the edit target and selects all its text, so a typed
		// value replaces the old one.
		EditorRegistry.getEditActions().setTarget(this);
		selectAll();
	}
	
	public final void focusLost(FocusEvent event)
	{
		EditorRegistry.getEditActions().setTarget((EditableComponent) null);
	}
	
	// EditableComponent implementation
	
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
	
	/**
	 * Paste needs an editable field and a String held by the edit actions; any other held value
	 * disables it.
	 */
	public final boolean canPaste()
		{
		Object src = EditorRegistry.getEditActions().getValue();
		
		if (isEditable() && (src instanceof String))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Inserts the held String over the selection, or at the caret when nothing is selected; the
	 * cast relies on canPaste having returned true.
	 */
	public final void paste()
		{
		replaceSelection((String) EditorRegistry.getEditActions().getValue());
	}
	
	public final boolean canCut()
		{
		if (isEditable() && (getSource() != null))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Stores the selected text as the held value, then removes it; the removal is recorded in the
	 * history like typing.
	 */
	public final void cut()
	{
		EditorRegistry.getEditActions().setValue(getSource());
		replaceSelection("");
	}
	
	public final boolean canCopy()
		{
		if (getSource() != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final void copy()
	{
		EditorRegistry.getEditActions().setValue(getSource());
	}
	
	public final boolean canDelete()
	{
		if (isEditable() && (getSource() != null))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Removes the selection without changing the held value.
	 */
	public final void delete()
	{
		replaceSelection("");
	}
	
	private boolean updating = false;
	private Vector listeners = new Vector();
	
}
