package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

/** The plain vessel drawing at the size of a test tube. */
public final class TestTubeView extends DefaultFlaskView {

    public TestTubeView(Solution model) {
        super(model, 12, 50);
    }
}
