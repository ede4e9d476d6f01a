package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

/** The plain vessel drawing at the size of the vessel of kind 21. */
public final class FlaskKind21View extends DefaultFlaskView {

    public FlaskKind21View(Solution model) {
        super(model, 30, 20);
    }
}
