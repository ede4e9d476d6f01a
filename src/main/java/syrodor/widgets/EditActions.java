package syrodor.widgets;

import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

/**
 * This class holds references to the default Edit Actions (copy, paste, cut,
 * delete, duplicate).  It allows these to be kept in a singleton object, which can then
 * be assigned to a complex object's implementations.  This object implements
 * SelectionListener so that it can listen for events on an object.
 *
 */

public final class EditActions implements SelectionListener {


    /**
     * The copy action associated with this object.
     */
    public ToolAction copyAction;

    /**
     * The cut action associated with this object.
     */
    public ToolAction cutAction;

    /**
     * The paste action associated with this object.
     */
    public ToolAction pasteAction;

    /**
     * The delete action associated with this object.
     */
    public ToolAction deleteAction;

    /**
     * The duplicate action associated with this object.
     */
    public ToolAction duplicateAction;

    /**
     * The name of this object.  Useful for debugging and for placing in lists.
     */
    private String name = null;

    /**
     * An initially-null field that specifies the target behind this object.
     */
    private EditableComponent target = null;

    /**
     * The object that has currently been copied.
     */
    private Object value = null;


    /**
     * Create a new set of edit actions with a default name.
     */

    public EditActions() {
        // The default name is empty.
        this("");
    }



    /**
     * Create a new set of edit actions with the given name.
     *
     * @param name   The name of this object.
     */

    public EditActions(final String name) {
        // Every action starts disabled until a target is set.
        this.copyAction = new CopyAction(this);
        this.cutAction = new CutAction(this);
        this.pasteAction = new PasteAction(this);
        this.deleteAction = new DeleteAction(this);
        this.duplicateAction = new DuplicateAction(this);
        this.name = name;
    }



    /**
     * Return the source object behind this object.
     *
     * @return  the source object behind this object.
     */

    public final EditableComponent getTarget() {
        return target;
    }



    /**
     * Set the source object behind this object.
     *
     * @param target    the source object behind this object.
     */

    public final void setTarget(final EditableComponent target) {
        // The listener moves from the old target to the new one, so only the current target drives
        // the enabled states.
        if (this.target != null) {
            this.target.removeChangeListener(this);
        }
        this.target = target;
        if (this.target != null) {
            this.target.addChangeListener(this);
            // Brings the enabled states in line with the new target right away.
            onSelected(null);
        } else {
            copyAction.setEnabled(false);
            cutAction.setEnabled(false);
            pasteAction.setEnabled(false);
            deleteAction.setEnabled(false);
            duplicateAction.setEnabled(false);
        }
    }



    /**
     * Returns the value of the last object copied to these actions.
     *
     * @return  The object that has last been copied.
     */

    public final Object getValue() {
        return value;
    }



    /**
     * Sets the value of the object that has been most recently copied.
     *
     * @param newVal    The object that has most recently been copied.
     */

    public final void setValue(final Object newVal) {
        this.value = newVal;
        // Refreshes the states so paste becomes available once a value is stored. A target must
        // already be set, since onSelected reads it.
        onSelected(null);
    }



    /**
     * Enabled/disables the actions based on the state of the edit.
     *
     * @param pce   This parameter is ignored.
     */

    public final void onSelected(final PayloadEvent pce) {
        // Requires a non-null target. Duplicate follows canCopy because it copies and then pastes.
        if (target.getSource() != null) {
            copyAction.setEnabled(target.canCopy());
            cutAction.setEnabled(target.canCut());
            deleteAction.setEnabled(target.canDelete());
            duplicateAction.setEnabled(target.canCopy());
        } else {
            copyAction.setEnabled(false);
            cutAction.setEnabled(false);
            deleteAction.setEnabled(false);
            duplicateAction.setEnabled(false);
        }
        // Paste needs both a stored value and the target's consent.
        if (value != null) {
            pasteAction.setEnabled(target.canPaste());
        } else {
            pasteAction.setEnabled(false);
        }
    }



    /**
     * Ignored by this listener.
     *
     * @param pse   The event being sent here.
     */

    public final void setSolution(final PayloadEvent pse) {
        // Nothing interesting should ever happen here.
    }



    /**
     * Returns the title of this component.
     *
     * @return  The title of this component.
     */

    public final String toString() {
        // Returns the name, so the default instance shows as empty text in lists.
        return getName();
    }



    /**
     * Returns the name of this set of actions.
     *
     * @return  The name of this object.
     */

    public final String getName() {
        return name;
    }


}
