package syrodor.widgets;

import javax.swing.JSeparator;

/**
 * A thin, etched horizontal line between the parts of a panel.
 */
public class SeparatorLine extends JSeparator {


    /**
     * Create a horizontal line.
     */
    public SeparatorLine() {
        super(HORIZONTAL);
    }


}
