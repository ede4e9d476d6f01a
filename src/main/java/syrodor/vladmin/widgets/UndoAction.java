/*
 * Undo-history entry wrapping one Swing UndoableEdit: it takes the edit's presentation name as its
 * label and forwards undo and redo to the edit.
 */
package syrodor.vladmin.widgets;

import syrodor.widgets.ReversibleAction;

import javax.swing.undo.UndoableEdit;

final class UndoAction extends ReversibleAction {
    
    UndoAction(UndoTextField field, UndoableEdit undoable) {
    	super(undoable.getPresentationName());
    	this.edit = undoable;
    }
    
    public final void undo() {
    	edit.undo();
    }
    
    public final void redo() {
    	edit.redo();
    }
    
    private UndoableEdit edit;

}
