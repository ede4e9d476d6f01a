/*
 * Event that, when its source is a WorkbenchPanel, stores the panel's source and recipient
 * contents as its before and after solutions; for any other source both getters return null.
 */
package syrodor.workbench.event;

import syrodor.chemistry.Solution;
import syrodor.workbench.WorkbenchPanel;

import java.util.EventObject;

/** Mixture-change event carrying the two solutions reported by its source panel. */
public final class MixtureChangeEvent extends EventObject
{
    private Solution before = null;
    private Solution after = null;

    public MixtureChangeEvent(Object src)
    {
        super(src);
        // Both references are read only here; the getters never query the panel again.
        if (src instanceof WorkbenchPanel)
        {
            WorkbenchPanel panel = (WorkbenchPanel)src;
            before = panel.getSourceContents();
            after  = panel.getRecipientContents();
        }
    }

    public final Solution getBefore() { return before; }
    public final Solution getAfter()  { return after;  }
}
