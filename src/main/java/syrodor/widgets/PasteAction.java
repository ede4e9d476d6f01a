package syrodor.widgets;

import java.awt.event.ActionEvent;

import syrodor.international.Translator;

/**
 * Pastes into the target of an <code>EditActions</code> object.
 *
 */

public final class PasteAction extends ToolAction {


    /**
     * Location of the edit actions associated with this action.
     */
    private final EditActions owner;


    /**
     * Create a new paste action for the given instance of an EditActions object.
     *
     * @param owner The EditActions object this action will belong to.
     */

    PasteAction(final EditActions owner) {
        super(Translator.translate("Paste"));
        this.owner = owner;
        setEnabled(false);
        setShortDescription(Translator.translate("Paste"));
        setLongDescription(Translator.translate("Place a copy of the clipboard's contents."));
    }


    /**
     * Fires the paste action when this method is called.
     */

    public final void actionPerformed(final ActionEvent ae) {
        // Re-checks the enabled states after pasting, since the selection may have changed. This
        // action is enabled only while a target is set.
        owner.getTarget().paste();
        owner.onSelected(null);
    }


}
