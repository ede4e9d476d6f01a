package syrodor.widgets;

import java.awt.event.ActionEvent;

import syrodor.international.Translator;

/**
 * Cuts the current selection of the target of an
 * <code>EditActions</code> object.
 *
 */

public final class CutAction extends ToolAction {


    /**
     * Location of the edit actions associated with this action.
     */
    private final EditActions owner;


    /**
     * Create a new cut action for the given EditActions object.
     *
     * @param owner The parent EditActions object that will control this cut action.
     */

    CutAction(final EditActions owner) {
        super(Translator.translate("Cut"));
        this.owner = owner;
        setEnabled(false);
        setShortDescription(Translator.translate("Cut"));
        setLongDescription(Translator.translate("Remove your current selection and place it in the clipboard."));
    }


    /**
     * Fires the cut action when this method is called.
     */

    public final void actionPerformed(final ActionEvent ae) {
        // Re-checks the enabled states, since the selection is gone and a value may now be stored.
        // This action is enabled only while a target is set.
        owner.getTarget().cut();
        owner.onSelected(null);
    }


}
