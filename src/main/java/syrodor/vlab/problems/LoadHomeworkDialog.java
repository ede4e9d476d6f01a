/*
 * Shows a repository browser inside an internal frame, lets the user pick a problem document, and
 * passes its URL to the main application for loading. The RepositoryPanel reports each selection
 * through a SelectionListener, which stores the URL in selectedUrl and turns the OK button on or
 * off. Double-click style approval from the panel, the OK button, Enter and the default button all
 * go through accept(), which loads selectedUrl and closes the frame. Escape, the Cancel button and
 * the panel's cancel command go through cancel(), which only closes it.
 */
package syrodor.vlab.problems;

import syrodor.international.Translator;
import syrodor.vlab.DocumentViewer;
import syrodor.widgets.ActionButton;
import syrodor.widgets.Borders;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.event.EventException;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Interface for browsing and selecting problem documents from a repository.
 */
public final class LoadHomeworkDialog extends ManagedInternalFrame {
    private DocumentViewer app;
    private ActionButton okButton, cancelButton;
    private RepositoryPanel repositoryPanel;
    /**
     * Holds the URL that accept() loads; the panel reports null whenever a group, repository or
     * directory node is selected instead of a problem.
     */
    private String selectedUrl = null;

    /**
     * Constructor.
     *
     * @param application A reference to the main application.
     */
    public LoadHomeworkDialog(DocumentViewer application) {
        super(Translator.translate("Load Homework"));

        /*[ Initialize properties. ]============================================*/

        app = application;

        repositoryPanel = new RepositoryPanel(application);
        repositoryPanel.setBorder(Borders.createDefaultShadowBorder());
        repositoryPanel.setPreferredSize(new Dimension(450, 250));
        // Selection events carry the resolved problem URL or null, so OK is enabled only while an
        // actual problem is selected.
        repositoryPanel.addSelectionListener(new SelectionListener() {
            public final void onSelected(PayloadEvent selectionEvent) {
                selectedUrl = (String)selectionEvent.getValue();
                okButton.setEnabled(selectedUrl != null);
            }
            // Required by the listener interface; solution events have no effect here.
            public final void setSolution(PayloadEvent solutionEvent) throws EventException {}
        });
        repositoryPanel.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent action) {
                // The panel forwards commands from its tree table, so approving or cancelling
                // there behaves like pressing OK or Cancel.
                if (action.getActionCommand().equals("ApproveSelection")) {
                    accept();
                } else if (action.getActionCommand().equals("CancelSelection")) {
                    cancel();
                }
            }
        });

        // Configure the cancel button.
        cancelButton = new ActionButton(Translator.translate("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) { cancel(); }
        });

        // Configure the OK button.
        okButton = new ActionButton(Translator.translate("Ok"));
        // Copying Cancel's preferred and maximum sizes gives both buttons the same width in the
        // horizontal BoxLayout, which honours maximum sizes.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        okButton.setMaximumSize(cancelButton.getMaximumSize());
        // Makes Enter anywhere in the frame trigger OK.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) { accept(); }
        });

        // Add keyboard handling.
        KeyAdapter keyListener = new KeyAdapter() {
            // Shared by both buttons: Enter accepts and Escape cancels, whichever of the two has
            // focus.
            public final void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    accept();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    cancel();
                }
            }
        };
        okButton.addKeyListener(keyListener);
        cancelButton.addKeyListener(keyListener);

        // Tab moves in a cycle: panel, OK, Cancel, back to panel.
        repositoryPanel.setNextFocusableComponent(okButton);
        okButton.setNextFocusableComponent(cancelButton);
        cancelButton.setNextFocusableComponent(repositoryPanel);

        /*[ Arrange the panel elements. ]=======================================*/

        // Add the main problem display panel.
        JPanel mainPanel = new JPanel();
        GridBagLayout panelLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        mainPanel.setLayout(panelLayout);
        // Row 0 holds the repository panel filling both directions; the same constraints object is
        // then changed for row 1.
        c.gridy = 0; c.gridx = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(12, 12, 0, 11);
        panelLayout.setConstraints(repositoryPanel, c);
        mainPanel.add(repositoryPanel);

        // Add the OK and Cancel buttons.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancelButton);
        // Fill NONE with a SOUTHEAST anchor keeps the buttons at natural size in the bottom-right
        // corner.
        c.gridy = 1; c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHEAST; c.insets = new Insets(12, 0, 11, 11);
        panelLayout.setConstraints(buttonPanel, c);
        mainPanel.add(buttonPanel);

        /*[ Configure the window. ]=============================================*/

        // Add the main application panel as the internal frame's content pane,
        // and size the window to fit it.
        setContentPane(mainPanel);
        // Must follow setContentPane so the size reflects the 450x250 panel plus the button row.
        setSize(getPreferredSize());

        // Fires once: on first activation it moves focus into the panel, then removes itself so
        // later activations leave focus where the user put it.
        addInternalFrameListener(new InternalFrameAdapter() {
            public final void internalFrameActivated(InternalFrameEvent ife) {
                repositoryPanel.requestFocus();
                removeInternalFrameListener(this);
            }
        });

        // Initialize the selected problem document URL.
        selectedUrl = repositoryPanel.getSelectedUrl();
    }

    /*[ Event handling methods. ]===============================================*/

    private void accept() {
        // Loads whatever selectedUrl currently holds, including the URL set at the end of the
        // constructor.
        app.loadDocument(selectedUrl);

        // Close the load problem dialog.
        setClosed(true);
    }

    /**
     * Closes without loading anything, so no document change reaches the application.
     */
    private void cancel() {
        // Close the load problem dialog.
        setClosed(true);
    }
}
