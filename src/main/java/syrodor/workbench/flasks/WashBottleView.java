package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

/** The plain vessel drawing at the size of a wash bottle. */
public final class WashBottleView extends DefaultFlaskView {

    public WashBottleView(Solution model) {
        super(model, 36, 60);
    }
}
