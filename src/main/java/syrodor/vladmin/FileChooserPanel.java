package syrodor.vladmin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * A panel that displays a file chooser component and notifies listeners
 * when the selected files change or the chooser fires an action.
 */
final class FileChooserPanel extends ListenerPanel implements PropertyChangeListener,
    ActionListener {
    
    private JFileChooser fileChooser = new JFileChooser();
    
    FileChooserPanel(final VLAdmin window) {
        // Customize the file chooser.
        fileChooser.setControlButtonsAreShown(false);
        // With multi-selection on, every change arrives as SELECTED_FILES_CHANGED_PROPERTY and
        // carries the whole selected-file array.
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.addPropertyChangeListener(this);
        fileChooser.addActionListener(this);
        fileChooser.setBorder(null);
        // Focus given to the panel is passed to the chooser, so keyboard input reaches the file
        // list.
        this.addFocusListener(new FocusAdapter() {
            public final void focusGained(FocusEvent e) {
                fileChooser.grabFocus();
            }
        });
        this.setLayout(new BorderLayout());
        this.add(fileChooser, BorderLayout.CENTER);
    }
    
    // PropertyChangeListener Interface Implementation -------------------------
    
    public final void propertyChange(PropertyChangeEvent e) {
        // If this is notification of a selection change.
        if (e.getPropertyName().equals(
                JFileChooser.SELECTED_FILES_CHANGED_PROPERTY)) {
            File[] files = fileChooser.getSelectedFiles();
            // With nothing selected, listeners see null rather than an empty Vector.
            value = null;
            if (files.length > 0) {
                value = new Vector();
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Absolute paths are stored, so listeners receive full pathnames in the chooser's
                // selection order.
                String pathname = file.getAbsolutePath();
                // Add the pathname to the value list.
                value.addElement(pathname);
            }
            // Notify the listeners that this component has changed.
            fireValueChanged();
        }
    }
    
    // ActionListener Interface Implementation --------------------------------
    
    public final void actionPerformed(ActionEvent e) {
        // Chooser actions are passed on unchanged to this panel's listeners.
        fireActionPerformed(e);
    }
    
}
