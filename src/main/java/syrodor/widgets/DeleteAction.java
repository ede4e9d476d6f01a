package syrodor.widgets;

import java.awt.event.ActionEvent;

import syrodor.international.Translator;

/**
 * Deletes the current selection of the target of an
 * <code>EditActions</code> object.
 *
 */

public final class DeleteAction extends ToolAction {


    /**
     * Location of the edit actions associated with this action.
     */
    private final EditActions owner;


    /**
     * Create a new delete action for the specified action collection.
     *
     * @param owner  The actions this delete action will be associated with.
     */

    DeleteAction(final EditActions owner) {
        super(Translator.translate("Delete"));
        this.owner = owner;
        setEnabled(false);
        setShortDescription(Translator.translate("Delete"));
        setLongDescription(Translator.translate("Delete your current selection."));
    }


    /**
     * Fires the delete action when this method is called.
     */

    public final void actionPerformed(final ActionEvent ae) {
        // Re-checks the enabled states, since the deletion changes what is selected. This action
        // is enabled only while a target is set.
        owner.getTarget().delete();
        owner.onSelected(null);
    }


}
