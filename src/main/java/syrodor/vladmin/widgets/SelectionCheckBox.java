/*
 * Each action event adds one SelectionUndoAction to the shared undo history; the entry stores only
 * the box, not its state.
 */
package syrodor.vladmin.widgets;

import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.UndoHistory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * public final class SelectionCheckBox
 *
 *  Check box whose toggles are recorded in the undo history.
 */

public final class SelectionCheckBox extends JCheckBox implements ActionListener {
    public SelectionCheckBox() {
        this(null, false);
    }
    
    public SelectionCheckBox(String name) {
        this(name, false);
    }
    
    public SelectionCheckBox(String name, boolean selected) {
        super(name, selected);
        addActionListener(this);
    }
    
    public final void actionPerformed(ActionEvent event) {
        UndoHistory history = EditorRegistry.getHistory();
        SelectionUndoAction action = new SelectionUndoAction(this);
        history.add(action);
    }
    
    final class SelectionUndoAction extends ReversibleAction
    {
        SelectionUndoAction(SelectionCheckBox field) {
            super("Selection");
            this.field = field;
        }
        
        /**
         * Undo and redo both invert the current state: after a user check, undo unchecks and redo
         * checks again. setSelected fires no ActionEvent, so this adds no new history entry.
         */
        public final void undo() {
            field.setSelected(!field.isSelected());
        }
        
        public final void redo() {
            field.setSelected(!field.isSelected());
        }
        
        private SelectionCheckBox field;
    }
}
