package syrodor.vladmin.widgets;

/**
 * A word-wrapping text area that takes part in the shared undo history and edit actions.
 */
 
public final class EditableTextArea 
	extends 		javax.swing.JTextArea 
	implements 		javax.swing.event.UndoableEditListener,
					java.awt.event.FocusListener,
					javax.swing.event.CaretListener,
					syrodor.widgets.EditableComponent {
				
	/////////////////////////////////////////////////////////////////////////////
	// Instant variables
	/////////////////////////////////////////////////////////////////////////////
	
    private java.util.Vector selectionListeners = new java.util.Vector();
	
	/////////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////////
	
    public EditableTextArea() {
    	
    	// A null document makes JTextArea create its own default document; 0 rows and 0 columns
    	// leave the preferred size to the content.
    	this(null, null, 0, 0);
    }
    
    public EditableTextArea(String text) {
    	
    	this(null, text, 0, 0);
    }
	
	public EditableTextArea(javax.swing.text.Document doc, String text, int rows, int columns) {
		
		super(doc, text, rows, columns);

		// Look and feel
		
		setLineWrap(true);
		// This sets wrapping at word boundaries. It only takes effect because line wrapping is
		// enabled on the line above.
		setWrapStyleWord(true);

		// Set up editing
		
		addCaretListener(this);
        addFocusListener(this);
		// Only the document present after construction is listened to. A document installed later
		// with setDocument gets no undo listener from this class.
		getDocument().addUndoableEditListener(this);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Listener methods
	/////////////////////////////////////////////////////////////////////////////

    /**
     * Records the edit in the shared undo history.
     */
     
    public final void undoableEditHappened(javax.swing.event.UndoableEditEvent evt) {
    	
        // Each Swing edit becomes its own entry in the shared history, so undo goes back one
        // document edit at a time.
        UndoableEditAction vliUndo = new UndoableEditAction(this, evt.getEdit());
        syrodor.widgets.EditorRegistry.getHistory().add(vliUndo);
    }    

    /**
     * Notifies selection listeners of the current selection.
     */
     
    public final void caretUpdate(javax.swing.event.CaretEvent evt) {

    	// The payload is the selected text, or null when nothing is selected. Every caret move
    	// notifies listeners, even when the selection did not change.
        syrodor.widgets.event.PayloadEvent evSelected = new syrodor.widgets.event.PayloadEvent(this, getSource());

        for (int i = 0; i < selectionListeners.size(); i++) {
        	 
        	 syrodor.widgets.event.SelectionListener selectionListener = 
        	 	(syrodor.widgets.event.SelectionListener) selectionListeners.elementAt(i);
        	 
        	 selectionListener.onSelected(evSelected);
        }
    }  
    
    /**
     * Makes this component the target of the edit actions.
     */
     
 	public final void focusGained(java.awt.event.FocusEvent e) {
 		
		// focusLost is empty, so this class never clears itself as the active component.
		syrodor.widgets.EditorRegistry.getEditActions().setTarget(this);
 	}
 	
    public final void focusLost(java.awt.event.FocusEvent e) { }
	
	/////////////////////////////////////////////////////////////////////////////
	// EditableComponent methods
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the source of current selection (null if none).
	 */
	 
	public final Object getSource() {

		return getSelectedText();
	}

	/**
	 * Adds a listener for changes of selection.
	 */
	 
	public final void addChangeListener(syrodor.widgets.event.SelectionListener ch) {

		// Vector allows duplicates: a listener added twice is notified twice, and removeElement
		// drops only the first occurrence.
		selectionListeners.addElement(ch);
	}

	/**
	 * Removes a listener for changes of selection.
	 */
	 
	public final void removeChangeListener(syrodor.widgets.event.SelectionListener ch) {

		selectionListeners.removeElement(ch);
	}

	/**
	 * Pasteability.
	 */
	 
	public final boolean canPaste() {

		Object obj = syrodor.widgets.EditorRegistry.getEditActions().getValue();
		// instanceof is false for null, so an empty clipboard disables paste.
		if (isEditable() && obj instanceof String) {

			return true;
		}
		return false;
	}

	/**
	 * Pastes clipboard contents to position of current selection.
	 */
	 
	public final void paste() {

		String clip = (String) syrodor.widgets.EditorRegistry.getEditActions().getValue();
		// Precondition: check canPaste first, because a non-String clipboard makes this cast throw
		// ClassCastException. With no selection, replaceSelection inserts at the caret.
		replaceSelection(clip);
	}

	/**
	 * Cutability.
	 */

	public final boolean canCut() {

		if (isEditable() && getSource() != null) {

			return true;
		}
		return false;
	}

	/**
	 * Cuts selected contents to clipboard.
	 */

	public final void cut() {

		// The clipboard must be set before replaceSelection, since getSource reads the selection
		// that the next line removes.
		syrodor.widgets.EditorRegistry.getEditActions().setValue(getSource());
		replaceSelection("");
	}

	/**
	 * Copyability.
	 */

	public final boolean canCopy() {

		if (getSource() != null) {

			return true;
		}
		return false;
	}

	/**
	 * Copies selected contents to clipboard.
	 */

	public final void copy() {

		syrodor.widgets.EditorRegistry.getEditActions().setValue(getSource());
	}

	/**
	 * Deleteability.
	 */

	public final boolean canDelete() {

		if (isEditable() && getSource() != null) {

			return true;
		}
		return false;
	}

	/**
	 * Deletes selected contents.
	 */

	public final void delete() {

		replaceSelection("");
	}
}
