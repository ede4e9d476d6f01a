/*
 * Shows an internal frame that asks for a new title for one tab. The constructor creates the
 * fields and then the buttons before the layout, because createLayout places components that must
 * already exist. Enter or OK commits the rename, and Escape or Cancel closes the frame. A commit
 * with empty text keeps the old title, and both paths close the frame. Committing calls
 * Tab.setTitle, which notifies the tab's workspace listeners.
 */
package syrodor.vlab.workspace;

import syrodor.international.Translator;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.ThemedLabel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public final class RenameTabDialog extends ManagedInternalFrame {
  // Properties
  private ThemedLabel prefixLabel;
  private ThemedLabel nameLabel;
  private ThemedLabel toLabel;
  private JTextField nameField;
  private JButton okButton;
  private JButton cancelButton;
  private Tab tab;
  // Constants
  private final static String TITLE = Translator.translate("Rename Tab");
  private final static String RENAME_PREFIX = Translator.translate("Rename Tab") + " ";
  /**
   * The first row reads as the prefix, then the tab's current title, then this suffix, with the
   * text field after it.
   */
  private final static String TO_SUFFIX = " " + Translator.translate("to: ");


  public RenameTabDialog(Tab t) {
    super(TITLE);
    tab = t;
    createFields();
    createButtons();
    createLayout();
    // Sizing is done after createLayout has installed the content pane, so the preferred size
    // covers every component.
    setSize( getPreferredSize() );
    // On opening, the frame selects itself. On the first activation it focuses the name field and
    // then removes this listener, so later activations keep whatever had focus.
    addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameActivated(InternalFrameEvent ifv) {
        nameField.requestFocus();
        removeInternalFrameListener(this );
      }

      public void internalFrameOpened(InternalFrameEvent ife) {
        setSelected(true);
      }
    });
  }


  protected final void createFields() {
    prefixLabel = new ThemedLabel(RENAME_PREFIX);
    prefixLabel.setForeground(Color.black );
    nameField = new JTextField(15);
    nameField.setRequestFocusEnabled(true);
    // Enter in the field commits and Escape closes, the same keys that the buttons handle.
    nameField.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          RenameTabDialog.applyRename(RenameTabDialog.this);
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          RenameTabDialog.closeDialog(RenameTabDialog.this);
        }
      }
    });
    // The label holds the title at the time the dialog is built and is not updated afterwards.
    this.nameLabel = new ThemedLabel(tab.getTitle());
    this.toLabel = new ThemedLabel(TO_SUFFIX);
    toLabel.setForeground(Color.black );
  }


  protected final void createButtons() {
    cancelButton = new JButton(Translator.translate("Cancel"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        RenameTabDialog.closeDialog(RenameTabDialog.this);
      }
    });
    okButton = new JButton(Translator.translate("Ok"));
    // The OK button copies the Cancel button's sizes so that both buttons match.
    okButton.setPreferredSize(cancelButton.getPreferredSize());
    okButton.setMaximumSize(cancelButton.getMaximumSize());
    // As the root pane's default button, OK is triggered when Enter is pressed anywhere in the
    // frame.
    getRootPane().setDefaultButton(okButton);
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        RenameTabDialog.applyRename(RenameTabDialog.this);
      }
    });
  }


  protected final void createLayout() {
    JPanel p = new JPanel();
    p.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    p.setLayout(gbl);
    gbc.gridy        = 0;
    // With RELATIVE, each component in row 0 is placed to the right of the previous one.
    gbc.gridx        = gbc.RELATIVE;
    gbc.fill         = gbc.NONE;
    gbc.anchor       = gbc.WEST;
    gbc.weightx      = 0.0;
    gbc.weighty      = 0.0;
    gbl.setConstraints(prefixLabel, gbc);
    p.add(prefixLabel);
    gbl.setConstraints(nameLabel, gbc);
    p.add(nameLabel);
    gbl.setConstraints(toLabel, gbc );
    p.add(toLabel);
    // The field takes the rest of row 0 and all extra width.
    gbc.gridwidth = gbc.REMAINDER;
    gbc.fill      = gbc.HORIZONTAL;
    gbc.weightx   = 1.0;
    gbc.insets    = new Insets(0, 5, 0, 0 );
    gbl.setConstraints(nameField, gbc);
    p.add(nameField);
    gbc.gridy     = 1;
    // Column 3 lines the OK button up under the text field: the prefix is in column 0, the name in
    // 1, the suffix in 2 and the field in 3.
    gbc.gridx     = 3;
    gbc.gridwidth = 1;
    gbc.fill      = gbc.NONE;
    gbc.anchor    = gbc.EAST;
    gbc.insets    = new Insets(17, 5, 0, 0 );
    gbl.setConstraints(okButton, gbc);
    p.add(okButton);
    gbc.gridx     = gbc.RELATIVE;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.weightx   = 0.0;
    gbl.setConstraints(cancelButton, gbc);
    p.add(cancelButton);
    // FOCUS HANDLING
    nameField.setNextFocusableComponent(okButton);
    okButton.setNextFocusableComponent(cancelButton);
    cancelButton.setNextFocusableComponent(nameField);
    // Because this handler is added to both buttons, Enter commits the rename even while Cancel
    // has focus.
    KeyAdapter genericDialogKa = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          RenameTabDialog.applyRename(RenameTabDialog.this);
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          RenameTabDialog.closeDialog(RenameTabDialog.this);
        }
      }
    }; // KeyAdapter
    okButton.addKeyListener(genericDialogKa );
    cancelButton.addKeyListener(genericDialogKa );
    setContentPane(p);
  }


  private void commitRename() {
    // Only a length of zero is rejected, so text made only of spaces becomes the new title.
    if (nameField.getText().length() > 0) {
      tab.setTitle(nameField.getText());
    }
    // The frame closes whether or not the title changed.
    setClosed(true);
  }

  private void hideDialog() {
    setClosed(true);
  }

  // -- STATIC METHODS FOR ACCESSING PRIVATE METHODS IN INNER CLASSES


  static final void closeDialog(RenameTabDialog rtd) {
    rtd.hideDialog();
  }

  static final void applyRename(RenameTabDialog rtd) {
    rtd.commitRename();
  }

  static final JTextField getNameField(RenameTabDialog rtd) {
    return rtd.nameField;
  }
} /// RenameTabDialog
