package syrodor.vladmin;

import syrodor.vladmin.event.AdminEvent;
import syrodor.vladmin.event.AdminEventListener;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.event.CountEvent;
import syrodor.widgets.event.CountListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Save dialog for saving a file under a new name.
 *
 */
public final class SaveAsDialog extends ManagedInternalFrame
    implements ActionListener
{
    //
    // GUI components.
    //

    /** The file chooser. */
    private JFileChooser fileChooser = new JFileChooser();

    /** The file name text field. */
    private JTextField nameField;

    //
    // Properties.
    //

    private VLAdmin admin;
    private Document2 workspace;
    private AdminEventListener callback;

    /**
     * Creates a new <code>SaveAsDialog</code>.
     */

    public SaveAsDialog(VLAdmin a, Document2 w, AdminEventListener al)
    {
        super("Save As", true, false, true);

        // Set up our workspace, admin, and callback if they were provided.

        admin = a;
        workspace = w;
        callback = al;

        // Set up the JFileChooser.

        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        // The chooser's own buttons are hidden and this dialog supplies Save and Cancel. The
        // chooser's approve and cancel events still reach actionPerformed.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setMultiSelectionEnabled(false);
        DocumentListener dl = new DocumentListener() {
                // Any insertion enables Save. Removal disables it only when the field ends up
                // empty. changedUpdate reports attribute changes only, so it is ignored.
                public final void insertUpdate(DocumentEvent de)
                {
                    // Enable the Save button.

                    getSaveButton(SaveAsDialog.this).setEnabled(true);
                }
                public final void removeUpdate(DocumentEvent de)
                {
                    // If there is no text in the save field, disable the Save button.

                    if (getNameField(SaveAsDialog.this).getText().length() == 0) {
                        getSaveButton(SaveAsDialog.this).setEnabled(false);
                    }
                }
                public final void changedUpdate(DocumentEvent de) { }
            };

        // These get registered as a document listener for named field in the
        // save dialog.  Use it to listen for changes to the text and enable
        // and disable the Save button as appropriate.

        nameField = findTextField(fileChooser);
        nameField.getDocument().addDocumentListener(dl);
        fileChooser.addActionListener(this);
        fileChooser.setBorder(null);

        // Create buttons.

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
                public final void actionPerformed(ActionEvent ae)
                {
                    cancelFrom(SaveAsDialog.this);
                }
            });
        saveButton = new JButton("Save");
        // Save stays disabled until text is inserted into the name field.
        saveButton.setEnabled(false);
        // Save takes Cancel's sizes so both buttons match.
        saveButton.setMinimumSize(cancelButton.getMinimumSize());
        saveButton.setPreferredSize(cancelButton.getPreferredSize());
        saveButton.setMaximumSize(cancelButton.getMaximumSize());
        // As the default button, Save is triggered by Enter.
        getRootPane().setDefaultButton(saveButton);
        saveButton.addActionListener(new ActionListener() {
                public final void actionPerformed(ActionEvent ae)
                {
                    saveFrom(SaveAsDialog.this);
                }
            });

        // Use gridbag layout for the main panel.

        JPanel cp = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cp.setLayout(gbl);

        // Add the file chooser.

        gbc.gridy = 0; gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0; gbc.weighty = 1.0;
        gbc.insets = new Insets(12, 12, 5, 11);
        gbl.setConstraints(fileChooser, gbc);
        cp.add(fileChooser);

        // Add the buttons.

        gbc.gridy = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        // Save's cell takes all extra width and anchors east, so both buttons sit at the right
        // edge.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 12, 11, 5);
        gbl.setConstraints(saveButton, gbc);
        cp.add(saveButton);
        gbc.weightx = 0.0; gbc.insets = new Insets(0, 0, 11, 11);
        gbl.setConstraints(cancelButton, gbc);
        cp.add(cancelButton);
        setContentPane(cp);
        cp.addFocusListener(new FocusAdapter() {
                public final void focusGained(FocusEvent fe)
                {
                    // Focus on the content panel is passed on to the chooser.
                    getFileChooser(SaveAsDialog.this).grabFocus();
                }
            });

        // Set the dialog's size.

        setSize(new Dimension(450, 350));
    }

    /**
     * Handles the file chooser's approve and cancel commands.
     *
     * @param ae The event.
     */
    public final void actionPerformed(ActionEvent ae)
    {
        // These are the values of JFileChooser.APPROVE_SELECTION and CANCEL_SELECTION.
        if (ae.getActionCommand().equals("ApproveSelection")) {
            save();
        }

        else if (ae.getActionCommand().equals("CancelSelection")) {
            cancel();
        }
    }

    /**
     * Perform the save operation.
     */

    private void save()
    {
        // The full path of the file to save.

        String name;

        // Calculate the path and name.

        try {
            // getCanonicalPath can throw IOException. On any failure the dialog closes with no
            // save and no callback.
            String dir =
                fileChooser.getCurrentDirectory().getCanonicalPath();
            dir = dir + System.getProperty("file.separator");
            // The typed text is appended to the chooser's current directory as is, not taken from
            // the chooser's selected file.
            name = dir + nameField.getText();
        }

        // If that didn't work, quit.

        catch (Exception e) {
            e.printStackTrace();
            setClosed(true);
            return;
        }

        // If *name* does not have XML extension, add it.

        if (!name.endsWith(".xml")) {
            // The check is case-sensitive, so "a.XML" becomes "a.XML.xml".
            name = name + ".xml";
        }

        // Now check an already-existing file.

        File f = new File(name);

        if (f.exists()) {
            // Ask for confirmation.

            String t = "Are you sure?";
            String s = "The file " + name + " already " +
                "exists.\n\nAre you sure you want to overwrite it?";
            MessageDialog md = new MessageDialog(s, t, 0, 14);
            final String fn = name;

            md.addOptionListener(new CountListener() {
                    private String path;
                    { path = fn; }
                    public final void countChanged(CountEvent ce)
                    {
                        // Option 0 overwrites. Option 1 leaves this dialog open to pick another
                        // name. Any other option cancels the whole dialog, including the callback.
                        // The listener removes itself, so only the first answer is handled.
                        if (ce.getCount() == 0) {
                            getWorkspace(SaveAsDialog.this).setPath(path);
                            setClosed(true);
                            getAdmin(SaveAsDialog.this).saveDocument(
                                getWorkspace(SaveAsDialog.this),
                                getCallback(SaveAsDialog.this));
                        }
                        else if (ce.getCount() != 1) {
                            cancelFrom(SaveAsDialog.this);
                        }

                        ((MessageDialog)ce.getSource()).
                            removeOptionListener(this);
                    }
                });
            EditorRegistry.findRootFrame(this).showFrame(md, true);
            // Returning here makes the save wait for the confirmation answer.
            return;
        }

        // Set the filename and send it back to the admin.

        workspace.setPath(name);
        // The dialog closes before saveDocument runs.
        setClosed(true);
        admin.saveDocument(workspace, callback);
    }

    /**
     * Cancel this dialog.
     */

    private void cancel()
    {
        setClosed(true);

        if (callback != null) {
            // The callback is optional; a cancel is reported through adminAdded with the unchanged
            // workspace.
            callback.adminAdded(new AdminEvent(workspace));
        }
    }

    //
    // Drudgery.
    //

    /** The Cancel button. */
    private JButton cancelButton;

    /** The Save button. */
    private JButton saveButton;

    protected final JTextField findTextField(Container container)
    {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);

            if (child instanceof JTextField) {
                return (JTextField) child;
            }

            if (child instanceof Container) {
                JTextField tf = findTextField((Container) child);
                if (tf != null) {
                    return tf;
                }
            }
        }

        return null;
    }

    //
    // More drudgery.
    //

    static final void cancelFrom(SaveAsDialog sad)
    {
        // These static accessors let the anonymous listeners reach private members through an
        // explicit dialog instance.
        sad.cancel();
    }

    static final void saveFrom(SaveAsDialog sad)
    {
        sad.save();
    }

    static final JFileChooser getFileChooser(SaveAsDialog sad)
    {
        return sad.fileChooser;
    }

    static final JButton getSaveButton(SaveAsDialog sad)
    {
        return sad.saveButton;
    }

    static final JTextField getNameField(SaveAsDialog sad)
    {
        return sad.nameField;
    }

    static final Document2 getWorkspace(SaveAsDialog sad)
    {
        return sad.workspace;
    }

    static final AdminEventListener getCallback(SaveAsDialog sad)
    {
        return sad.callback;
    }

    static final VLAdmin getAdmin(SaveAsDialog sad)
    {
        return sad.admin;
    }
}
