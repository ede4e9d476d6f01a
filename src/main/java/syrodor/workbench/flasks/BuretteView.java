package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

/** The plain vessel drawing at the size of a burette, which only pours (modes 0, 1 and 4). */
public final class BuretteView extends DefaultFlaskView {

    public BuretteView(Solution model) {
        super(model, 14, 120);
        enabledBits.clear(2);
    }
}
