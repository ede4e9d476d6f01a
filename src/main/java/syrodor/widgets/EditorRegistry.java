package syrodor.widgets;

import java.awt.Component;
import java.awt.Container;

import syrodor.util.Assertions;

/**
 * Static access to the shared edit actions and undo history, and helpers for
 * finding the internal frame that holds a component.
 *
 */

public final class EditorRegistry {


    /**
     * Convenience singleton EditActions value.
     */
    private static EditActions editActions = new EditActions();

    /**
     * Convenience singleton reference to a shared UndoHistory object.
     */
    private static UndoHistory history = new UndoHistory(10);



    /**
     * Goes up the hierarchy until a frame is found.
     *
     * @param    comp    Where to start looking for a frame.
     * @return  The frame being sought, or null if a frame couldn't be found.
     */

    public static final ManagedInternalFrame findFrameOf(final Component comp) {
        // A null start is a precondition failure rather than a null result.
        Assertions.assertTrue(comp != null);
        Component curr = comp;
        // The search starts with comp itself, so a frame passed in is returned as is.
        while (curr != null && !(curr instanceof ManagedInternalFrame)) {
            curr = curr.getParent();
        }
        // Return what we've found or null if there's no parent that's a frame.
        if (curr == null) {
            return null;
        } else {
            return (ManagedInternalFrame)curr;
        }
    }



    /**
     * Goes up the hierarchy until the outermost frame is found.  This method is different
     * than <code>findFrameOf</code> in that it keeps searching for frames
     * above the first one found.
     *
     * @param    par    Where to start looking for a frame.
     * @return   The outermost frame present in the parent hierarchy of the given component,
     * or null if nothing is found.
     */

    public static final ManagedInternalFrame findRootFrame(final Component par) {
        // Keeps climbing from each frame's parent and remembers the last frame found. It stops at
        // a component without a parent, or when no further frame is above.
        ManagedInternalFrame myFrame = findFrameOf(par);
        ManagedInternalFrame outer = myFrame;
        while (outer != null) {
            Container parent = outer.getParent();
            if (parent == null) {
                break;
            } else {
                outer = findFrameOf(parent);
                if (outer != null) {
                    myFrame = outer;
                }
            }
        }
        return myFrame;
    }


	/**
	 * Returns the EditActions object associated with this registry.
	 *
	 * @return  The EditActions object associated with this registry.
	 */

	public static final EditActions getEditActions() {
		return editActions;
	}



	/**
	 * Returns the currently registered UndoHistory object.
	 *
	 * @return  The currently registered UndoHistory object.
	 */

	public static final UndoHistory getHistory() {
		return history;
	}



    /**
     * Sets the currently active undo history object.
     */

	public static final void setHistory(final UndoHistory history) {
		// Later calls to getHistory return this one. Code that already fetched the old history
		// keeps using it.
		EditorRegistry.history = history;
	}


}
