/*
 * Adapts a Swing UndoableEdit to ReversibleAction so that text edits can be kept in the shared
 * history. The edit's presentation name goes to the superclass constructor, and undo and redo are
 * forwarded to the wrapped edit.
 */
package syrodor.vladmin.widgets;

/**
 * Wraps a Swing undoable edit as a reversible action.
 */
 
final class UndoableEditAction 
	extends   syrodor.widgets.ReversibleAction {
				
	/////////////////////////////////////////////////////////////////////////////
	// Instant variables
	/////////////////////////////////////////////////////////////////////////////

	private javax.swing.undo.UndoableEdit edit;
	
	/////////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 */

	UndoableEditAction(final EditableTextArea textArea, final javax.swing.undo.UndoableEdit edit) {

		super(edit.getPresentationName());

		this.edit = edit;
	}

	/////////////////////////////////////////////////////////////////////////////
	// Implementation
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Undo.
	 */
	 
    public final void undo() {
    	
    	// Swing throws CannotUndoException here when the edit cannot be undone, and the exception
    	// passes to the caller.
    	edit.undo();
    }    
	
	/**
	 * Redo.
	 */
	 
	public final void redo() {

         edit.redo();		
	}
}
