package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

/** The plain vessel drawing at the size of the vessel of kind 22. */
public final class FlaskKind22View extends DefaultFlaskView {

    public FlaskKind22View(Solution model) {
        super(model, 40, 50);
    }
}
