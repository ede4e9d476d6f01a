package syrodor.widgets;

import java.util.Vector;

/**
 * An undo history.  It stores a finite list of ReversibleAction objects,
 * which it will undo and redo upon request.
 *
 */

public final class UndoHistory {


    /**
     * A convenience reference to the undo action associated with this history.
     */
    public ToolAction undoAction;

    /**
     * A convenience reference to the redo action associated with this history.
     */
    public ToolAction redoAction;

    /**
     * The maximum number of recoverable steps.
     */
    protected int limit;

    /**
     * The history of recorded steps.
     */
    protected Vector history;

    /**
     * Holds the current position along the history string.
     */
    protected int position;


    /**
     * Create a new undo history with the default limit of recoverable steps, which is
     * currently 10.
     */

    public UndoHistory() {
        // By default, 10 steps are kept.
        this(10);
    }



    /**
     * Create a new undo history with the given of recoverable steps.
     *
     * @param limit     The number of recoverable steps to keep track of.
     */

    public UndoHistory(final int limit) {
        // Undo and redo start disabled and are enabled as steps are added or undone.
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        history = new Vector();
        position = 0;
        this.limit = limit;
    }



    /**
     * Adds a new (reversible) action to the existing history.  The new entry
     * will be placed at position 0.  All other entries will be shifted
     * upwards, and if the history contains more than <code>limit</code> items,
     * then the oldest action will be removed.
     *
     * @param action    The action to place on the stack.
     */

    public final void add(final ReversibleAction action) {
        // Entry 0 is the newest, and position counts the undone entries at the front. Adding a
        // step drops those entries first, so [c, b, a] with c undone becomes [d, b, a] after
        // adding d.
        while (position != 0) {
            history.removeElementAt(0);
            position -= 1;
        }
        history.insertElementAt(action, 0);
        // One insert can exceed the limit by only one entry, so removing the entry at index limit
        // drops the oldest.
        if (history.size() > limit) {
            history.removeElementAt(limit);
        }
        // Undo becomes available. Redo does not, since the undone steps were just discarded.
        if (!undoAction.isEnabled()) {
            undoAction.setEnabled(true);
        }
        if (redoAction.isEnabled()) {
            redoAction.setEnabled(false);
        }
    }



    /**
     * Clear the history of past actions.
     */

    public final void clear() {
        history.removeAllElements();
        position = 0;
        redoAction.setEnabled(false);
        undoAction.setEnabled(false);
    }


}
