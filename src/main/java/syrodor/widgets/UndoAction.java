package syrodor.widgets;

import java.awt.event.ActionEvent;

import syrodor.international.Translator;

/**
 * Undoes the next step of an undo history.
 *
 */

public final class UndoAction extends ToolAction {


    /**
     * Location of the history this action is associated with.
     */
    private final UndoHistory owner;


    /**
     * Create a new undo action for the given history.
     *
     * @param owner  The history this action will keep track of.
     */

    protected UndoAction(final UndoHistory owner) {
        super(Translator.translate("Undo"));
        this.owner = owner;
        setEnabled(false);
        setShortDescription(Translator.translate("Undo"));
        setLongDescription(Translator.translate("Undo your last action."));
    }


    /**
     * Fires the undo action and enables the redo button.
     */

    public final void actionPerformed(final ActionEvent ae) {
        // Undoes the entry at position, then advances past it. This relies on the action being
        // disabled once every entry is undone: with 3 entries, undoing at position 2 moves it to 3
        // and disables undo.
        ReversibleAction undoItem = (ReversibleAction) owner.history.elementAt(owner.position++);
        undoItem.undo();
        if (owner.position == owner.history.size()) {
            owner.undoAction.setEnabled(false);
        }
        if (!owner.redoAction.isEnabled()) {
            owner.redoAction.setEnabled(true);
        }
    }


}
