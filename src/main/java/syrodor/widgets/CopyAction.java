package syrodor.widgets;

import java.awt.event.ActionEvent;

import syrodor.international.Translator;

/**
 * Copies the current selection of the target of an <code>EditActions</code> object.
 *
 */

public final class CopyAction extends ToolAction {


    /**
     * Location of the edit actions associated with this action.
     */
    private final EditActions owner;


    /**
     * Create a new copy action for the given EditActions object.
     *
     * @param    owner  The parent EditActions object that will control this
     * copy action.
     */

    CopyAction(final EditActions owner) {
        super(Translator.translate("Copy"));
        this.owner = owner;
        setEnabled(false);
        setShortDescription(Translator.translate("Copy"));
        setLongDescription(Translator.translate("Store a copy of the current selection in the clipboard."));
    }


    /**
     * Fires the copy action when this method is called.
     */

    public final void actionPerformed(final ActionEvent ae) {
        // Re-checks the enabled states after copying, since the selection or stored value may have
        // changed. This action is enabled only while a target is set.
        owner.getTarget().copy();
        owner.onSelected(null);
    }


}
