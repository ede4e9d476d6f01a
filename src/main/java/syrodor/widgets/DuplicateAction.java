package syrodor.widgets;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import syrodor.international.Translator;

/**
 * This action implements the duplication feature.  It
 * is intended to be used in conjunction with the EditActions class.
 *
 */

final class DuplicateAction extends ToolAction {


    /**
     * Location of the edit actions associated with this action.
     */
    private final EditActions owner;


    /**
     * Create a new duplicate action for the given edit actions.
     *
     * @param owner  The actions this duplication action will be part of.
     */

    DuplicateAction(final EditActions owner) {
        super(Translator.translate("Duplicate"));
        this.owner = owner;
        // Only the short description is set, and directly as a property.
        putValue(Action.SHORT_DESCRIPTION, Translator.translate("Create a duplicate of the currently selected solution."));
        setEnabled(false);
    }


    /**
     * Copies the current selection of the target and pastes it back.
     *
     * @param ae    In this implementation, this parameter is ignored.
     */

    public final void actionPerformed(final ActionEvent ae) {
        // Copies, then pastes back into the same target. The enabled state is refreshed by
        // EditActions, not here.
        owner.getTarget().copy();
        owner.getTarget().paste();
    }


}
