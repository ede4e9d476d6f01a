package syrodor.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import syrodor.international.Translator;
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
     * The singleton that holds the shared view actions.
     */
    private static EditorRegistry instance = new EditorRegistry();

    /**
     * Shared view actions. They act on the target of the edit actions when that is a
     * DesktopPanel: zoom in and out scale its drawing, fit brings every component into view, and
     * grid shows or hides its grid.
     */
    public ToolAction zoomInAction = new ToolAction(Translator.translate("Zoom In")) {
        public final void actionPerformed(ActionEvent e) {
            DesktopPanel desktop = getTargetDesktop();
            if (desktop != null) desktop.zoom(1.25);
        }
    };

    public ToolAction zoomOutAction = new ToolAction(Translator.translate("Zoom Out")) {
        public final void actionPerformed(ActionEvent e) {
            DesktopPanel desktop = getTargetDesktop();
            if (desktop != null) desktop.zoom(0.8);
        }
    };

    public ToolAction fitAction = new ToolAction(Translator.translate("Fit")) {
        public final void actionPerformed(ActionEvent e) {
            DesktopPanel desktop = getTargetDesktop();
            if (desktop != null) desktop.fit();
        }
    };

    public ToolAction gridAction = new ToolAction(Translator.translate("Grid")) {
        public final void actionPerformed(ActionEvent e) {
            DesktopPanel desktop = getTargetDesktop();
            if (desktop != null) {
                desktop.setGridShown(!desktop.isGridShown());
                setSelected(desktop.isGridShown());
            }
        }
    };


    /**
     * Returns the singleton that holds the shared view actions.
     */

    public static final EditorRegistry getInstance() {
        return instance;
    }


    /**
     * Returns the target of the edit actions if it is a DesktopPanel, else null.
     */

    private static DesktopPanel getTargetDesktop() {
        EditableComponent target = editActions.getTarget();
        return (target instanceof DesktopPanel) ? (DesktopPanel) target : null;
    }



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
