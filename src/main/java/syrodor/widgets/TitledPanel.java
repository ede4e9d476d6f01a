package syrodor.widgets;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel with a title strip on top.  A component added without a position fills the rest.
 */
public class TitledPanel extends JPanel {


    /**
     * Create a panel with the given title.
     *
     * @param title The title.
     */
    public TitledPanel(final String title) {
        super(new BorderLayout());
        add(new StatusLabel(title), BorderLayout.NORTH);
    }


}
