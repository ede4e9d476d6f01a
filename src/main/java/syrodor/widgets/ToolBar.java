package syrodor.widgets;

import javax.swing.JToolBar;

/**
 * A tool bar that builds its buttons from ToolActions.
 */
public class ToolBar extends JToolBar {


    /**
     * Create an empty, horizontal tool bar.
     */
    public ToolBar() {
        super();
    }



    /**
     * Adds a button bound to the given action.
     *
     * @param action    The action the new button fires and follows.
     * @return  The new ActionButton.
     */

    public ActionButton addAction(final ToolAction action) {
        ActionButton button = new ActionButton(action);
        add(button);
        return button;
    }


}
