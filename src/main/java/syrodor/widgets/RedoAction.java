package syrodor.widgets;

import java.awt.event.ActionEvent;

import syrodor.international.Translator;

/**
 * Redoes the most recently undone step of an undo history.
 *
 */

public final class RedoAction extends ToolAction {


    /**
     * Location of the history this action is associated with.
     */
    private final UndoHistory owner;


    /**
     * Create a new redo action for the given history.
     *
     * @param owner The object this action will keep track of.
     */

    protected RedoAction(final UndoHistory owner) {
        super(Translator.translate("Redo"));
        this.owner = owner;
        setEnabled(false);
        setShortDescription(Translator.translate("Redo"));
        setLongDescription(Translator.translate("Redo your last action."));
    }


    /**
     * Fires the redo action and enables the undo button.
     */

    public final void actionPerformed(final ActionEvent ae) {
        // Steps position back first and redoes that entry, the most recently undone one. At
        // position 0 nothing remains to redo.
        ReversibleAction redoItem = (ReversibleAction) owner.history.elementAt(--owner.position);
        redoItem.redo();
        if (owner.position == 0) {
            owner.redoAction.setEnabled(false);
        }
        if (!owner.undoAction.isEnabled()) {
            owner.undoAction.setEnabled(true);
        }
    }


}
