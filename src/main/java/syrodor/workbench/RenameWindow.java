/*
 * Builds an internal frame that asks for a new name for the Solution passed to the constructor.
 * The Ok button, the root pane's default button, and Enter on the field or either button all call
 * commitRename. commitRename applies the typed text, refreshes the flask drawn for the solution
 * and closes the frame. Cancel and Escape only close it.
 */
package syrodor.workbench;

import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.ThemedLabel;
import syrodor.workbench.flasks.GraphicalFlask;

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

/**
 * Internal frame that asks for a new name for the solution of a flask and applies it when Ok or
 * Enter is used. Empty text keeps the old name.
 */
public final class RenameWindow extends ManagedInternalFrame {
  // Properties
  private JTextField nameField;
  /**
   * The solution being renamed. Its current name is read once for the label, so the label does not
   * follow later renames.
   */
  private Solution solution;


  public RenameWindow(Solution s) {
    super(Translator.translate("Rename"));
    solution = s;
    ThemedLabel prefixLabel = new ThemedLabel(Translator.translate("Rename") + " ");
    prefixLabel.setForeground(Color.black);
    ThemedLabel nameLabel = new ThemedLabel(s.getName());
    ThemedLabel toLabel = new ThemedLabel(" " + Translator.translate("to: "));
    toLabel.setForeground(Color.black);
    nameField = new JTextField(15);
    JButton cancelButton = new JButton(Translator.translate("Cancel"));
    JButton okButton = new JButton(Translator.translate("Ok"));
    // Ok takes Cancel's preferred size so that both buttons match whatever the translated labels
    // are.
    okButton.setPreferredSize(cancelButton.getPreferredSize());
    getRootPane().setDefaultButton(okButton);
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitRename();
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setClosed(true);
      }
    });
    // Enter applies the rename and Escape closes the window, from the field and both buttons.
    KeyAdapter keys = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          commitRename();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          setClosed(true);
        }
      }
    };
    nameField.addKeyListener(keys);
    okButton.addKeyListener(keys);
    cancelButton.addKeyListener(keys);

    JPanel p = new JPanel();
    p.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
    p.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // Row 0 leaves gridx at its default, so the three labels fall left to right into columns 0 to
    // 2 and the field into column 3.
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    p.add(prefixLabel, gbc);
    p.add(nameLabel, gbc);
    p.add(toLabel, gbc);
    // The field ends the row and, as the only row-0 cell with weight, it takes all the extra
    // width.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 5, 0, 0);
    p.add(nameField, gbc);
    // Row 1 puts Ok in column 3, under the field, with Cancel after it. Ok keeps weightx 1.0, so
    // its column absorbs spare width, and the EAST anchor pushes Ok against Cancel.
    gbc.gridy = 1;
    gbc.gridx = 3;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(17, 5, 0, 0);
    p.add(okButton, gbc);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    p.add(cancelButton, gbc);
    setContentPane(p);
    setSize(getPreferredSize());
    // On the first activation focus goes to the field. The listener then removes itself so that
    // later activations do not pull focus back.
    addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameActivated(InternalFrameEvent e) {
        nameField.requestFocus();
        removeInternalFrameListener(this);
      }
    });
  }

  /** Renames the solution, updates its flask's label and closes the window. */
  private void commitRename() {
    // Only zero-length text is skipped; a name made only of spaces is still applied.
    if (nameField.getText().length() > 0) {
      solution.setName(nameField.getText());
      // Only a GraphicalFlask held as user data is refreshed; other user data, or none, is left
      // alone.
      if (solution.getUserData() instanceof GraphicalFlask) {
        ((GraphicalFlask) solution.getUserData()).update();
      }
    }
    // The frame also closes on the empty-text path, so Ok with nothing typed acts like Cancel.
    setClosed(true);
  }
}
