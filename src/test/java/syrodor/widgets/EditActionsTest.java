/*
 * Checks EditActions against a target that allows every operation. Once a value is set, duplicate
 * and paste are enabled. After the target is set to null, all five actions are disabled.
 */
package syrodor.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syrodor.widgets.event.SelectionListener;

public class EditActionsTest {

    /** A target with one selected entry that allows every operation. */
    static class Target implements EditableComponent {
        public Object getSource() { return "entry"; }
        public void addChangeListener(SelectionListener l) {}
        public void removeChangeListener(SelectionListener l) {}
        public boolean canPaste() { return true; }
        public void paste() {}
        public boolean canCut() { return true; }
        public void cut() {}
        public boolean canCopy() { return true; }
        public void copy() {}
        public boolean canDelete() { return true; }
        public void delete() {}
    }

    @Test
    public void losingTheTargetDisablesEveryAction() {
        EditActions actions = new EditActions();
        actions.setTarget(new Target());
        actions.setValue("copied");
        // Both are checked after setValue has given the actions a value as well as a target.
        assertTrue(actions.duplicateAction.isEnabled());
        assertTrue(actions.pasteAction.isEnabled());

        // A null target turns off all five actions, even though a value is still set.
        actions.setTarget(null);
        assertFalse(actions.copyAction.isEnabled());
        assertFalse(actions.cutAction.isEnabled());
        assertFalse(actions.pasteAction.isEnabled());
        assertFalse(actions.deleteAction.isEnabled());
        assertFalse(actions.duplicateAction.isEnabled());
    }
}
