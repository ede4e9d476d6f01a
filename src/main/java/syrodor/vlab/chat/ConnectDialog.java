package syrodor.vlab.chat;

import syrodor.international.Translator;
import syrodor.vlab.DocumentViewer;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Dialog asking for the nickname with which to connect to the chat server.
 */
final class ConnectDialog
    extends ManagedInternalFrame
{
    /** DocumentViewer serviced by this dialog. */
    private DocumentViewer frame;

    /** ChatConnection managed by this dialog. */
    private ChatConnection chat;

    /** Nickname field. */
    JTextField nicknameField;

    /** The OK button. */
    private JButton okButton;

    /** The CANCEL button. */
    private JButton cancelButton;

    /**
     * Constructs a new ConnectDialog for the given DocumentViewer.
     *
     * @param container DocumentViewer for which to create the dialog.
     * @param connection ChatConnection used to connect with the nickname.
     */
    ConnectDialog (DocumentViewer container,
                   ChatConnection connection)
    {
        super(Translator.translate("Connect to Chat Server"));

        JLabel dialogLabel;

        KeyAdapter keyListener;

        JPanel dialogPanel;

        GridBagLayout layout;

        GridBagConstraints constraints;

        JPanel buttonPanel;

        chat = connection;

        frame = container;

        dialogLabel = new JLabel(Translator.translate("Enter a nickname:"));

        // Twenty columns set the field's preferred width, which fixes the dialog width through
        // setSize below.
        nicknameField = new JTextField(20);

        cancelButton = new JButton(Translator.translate("Cancel"));

        cancelButton.addActionListener(
            new ActionListener()
            {
                public final void actionPerformed (ActionEvent event)
                {
                    cancelDialog(ConnectDialog.this);
                }
            }
        );

        okButton = new JButton(Translator.translate("Ok"));

        // Make the buttons match in preferred and maximum size :
        okButton.setPreferredSize(cancelButton.getPreferredSize());

        // OK copies Cancel's preferred and maximum sizes so both buttons have the same width in
        // the box row.
        okButton.setMaximumSize(cancelButton.getMaximumSize());

        // Make OK the default button of the dialog.
        JRootPane rp = getRootPane();

        // As the default button, OK lets Enter submit through the root pane wherever focus is in
        // the dialog.
        rp.setDefaultButton(okButton);

        okButton.addActionListener(
            new ActionListener()
            {
                public final void actionPerformed (ActionEvent event)
                {
                    submitDialog(ConnectDialog.this);
                }
            }
        );

        // Enter submits the dialog, escape cancels it.
        keyListener =
            new KeyAdapter()
            {
                // The field and both buttons share this listener, so Enter submits and Escape
                // cancels wherever focus sits.
                public final void keyPressed (KeyEvent event)
                {
                    // If the enter key was fired, perform the 'ok' function :
                    if ( event.getKeyCode() == KeyEvent.VK_ENTER )
                    {
                        // The return stops the Escape check from running for the same event.
                        submitDialog(ConnectDialog.this);

                        return;
                    }

                    // If the escape key was fired, perform the 'cancel'
                    // function :
                    if ( event.getKeyCode() == KeyEvent.VK_ESCAPE )
                    {
                        cancelDialog(ConnectDialog.this);
                    }
                }
            };

        nicknameField.addKeyListener(keyListener);

        okButton.addKeyListener(keyListener);

        cancelButton.addKeyListener(keyListener);

        dialogPanel = new JPanel();

        layout = new GridBagLayout();

        constraints = new GridBagConstraints();

        dialogPanel.setLayout(layout);

        // Position the string label text:
        constraints.gridy = 0;

        // RELATIVE places each add after the previous one, so the label and the field sit side by
        // side on row 0.
        constraints.gridx = GridBagConstraints.RELATIVE;

        // One constraints object is reused for every component, so fill and any field not reset
        // below carry over to later components.
        constraints.fill = GridBagConstraints.BOTH;

        constraints.insets = new Insets(12, 12, 0, 0);

        layout.setConstraints(dialogLabel, constraints);

        dialogPanel.add(dialogLabel);

        // Position the editable text field :
        constraints.insets = new Insets(12, 5, 0, 11);

        layout.setConstraints(nicknameField, constraints);

        dialogPanel.add(nicknameField);

        // Construct the button panel :
        buttonPanel = new JPanel();

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        // The glue pushes both buttons to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());

        buttonPanel.add(okButton);

        buttonPanel.add(Box.createHorizontalStrut(5));

        buttonPanel.add(cancelButton);

        // Position the button panel :
        constraints.gridy = 1;

        // gridx 0 with a REMAINDER width makes the button row span under both the label and the
        // field.
        constraints.gridx = 0;

        constraints.anchor = GridBagConstraints.SOUTHEAST;

        constraints.gridwidth = GridBagConstraints.REMAINDER;

        constraints.insets = new Insets(17, 12, 11, 11);

        layout.setConstraints(buttonPanel, constraints);

        dialogPanel.add(buttonPanel);

        // Set the focus cycle to go from text field to ok button to cancel
        // button and back again :
        nicknameField.setNextFocusableComponent(okButton);

        okButton.setNextFocusableComponent(cancelButton);

        cancelButton.setNextFocusableComponent(nicknameField);

        // Add the dialog panel and resize to fit :
        setContentPane(dialogPanel);

        // The dialog is sized once from its content's preferred size and is not resized later.
        setSize(getPreferredSize());

        // When the frame appears, set focus to the name field.
        addInternalFrameListener(
            new InternalFrameAdapter()
            {
                public final void internalFrameActivated (InternalFrameEvent event)
                {
                    // Focus is requested only on the first activation; the listener then removes
                    // itself, so later activations keep the user's focus.
                    nicknameField.requestFocus();

                    removeInternalFrameListener(this);
                }
            }
        );
    }

    /**
     * Submits the dialog: connects with the entered nickname, if any, and
     * closes the dialog.
     */
    private void submit()
    {
        // Set the parent frame busy :
        ManagedInternalFrame parent =
            EditorRegistry.findFrameOf(frame);

        // When no parent frame is found, the busy cursor is skipped but the submit still goes
        // ahead.
        if ( parent != null )
        {
            parent.setCrosshair(true);
        }

        // Attempt to connect to the server :
        if ( nicknameField.getText().length() > 0 )
        {
            // An empty nickname closes the dialog without connecting.
            chat.sendMessage(nicknameField.getText());
        }

        // Close itself :
        setClosed(true);

        // Restore the parent to the ready state.
        if ( parent != null )
        {
            parent.setCrosshair(false);
        }
    }

    /**
     * Cancels the dialog by closing it.
     */
    private void cancel()
    {
        setClosed(true);
    }

    /**
     * Cancels the dialog.
     *
     * @param outer Outside ConnectDialog panel in which this inner class is
     * contained.
     */
    static final void cancelDialog (ConnectDialog outer)
    {
        // These static helpers let the anonymous listeners reach the private cancel and submit
        // methods.
        outer.cancel();
    }

    /**
     * Submits the dialog.
     *
     * @param outer Outside ConnectDialog panel in which this inner class is
     * contained.
     */
    static final void submitDialog (ConnectDialog outer)
    {
        outer.submit();
    }
}
