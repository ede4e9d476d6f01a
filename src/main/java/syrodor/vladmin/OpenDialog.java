/*
 * Lets the user choose problems to open from a Recent tab, a Files tab and, when any exist, a
 * Repositories tab. Whichever tab is selected becomes current. The dialog listens to that tab,
 * enables Open only while the tab holds a value, and reacts to its approve and cancel commands.
 * Approving opens each path in the current value through admin and then closes the dialog; Cancel
 * only closes it.
 */
package syrodor.vladmin;

import syrodor.vladmin.event.ActionEventListener;
import syrodor.widgets.Borders;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.event.PayloadEvent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class OpenDialog extends ManagedInternalFrame implements ChangeListener, ActionEventListener {

   private VLAdmin admin;
   private JTabbedPane tabs;
   private ListenerPanel current;
   private JButton cancelButton;
   private JButton openButton;

   public OpenDialog(VLAdmin admin) {

      super("Open", true, false, true);
      this.admin = admin;
      this.setInactiveIcon(ImageLoader.loadImageIcon("images/open16.gif"));
      this.setActiveIcon(ImageLoader.loadImageIcon("images/open16.gif"));
      this.cancelButton = new JButton("Cancel");
      this.cancelButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent event) {
            OpenDialog.this.cancelSelection();
         }
      });
      this.openButton = new JButton("Open");
      // Open copies all three of Cancel's sizes so the two buttons come out the same size.
      this.openButton.setMinimumSize(this.cancelButton.getMinimumSize());
      this.openButton.setPreferredSize(this.cancelButton.getPreferredSize());
      this.openButton.setMaximumSize(this.cancelButton.getMaximumSize());
      // As the default button, Open is triggered by Enter anywhere in the dialog.
      this.getRootPane().setDefaultButton(this.openButton);
      this.openButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent event) {
            OpenDialog.this.approveSelection();
         }
      });
      JPanel panel = new JPanel();
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      panel.setLayout(layout);
      constraints.gridy = 0;
      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.insets = new Insets(12, 12, 12, 12);
      this.tabs = new JTabbedPane();
      // This is registered before any tab is added, so the first tab becomes selected and, through
      // stateChanged, becomes current before the constructor ends.
      this.tabs.addChangeListener(this);
      ProblemListPanel recentPanel = new ProblemListPanel(admin);
      recentPanel.setBorder(Borders.createInsetBorder(12, 12, 11, 11));
      this.tabs.add("Recent", recentPanel);
      FileChooserPanel filePanel = new FileChooserPanel(admin);
      filePanel.setBorder(Borders.createInsetBorder(12, 12, 11, 11));
      this.tabs.add("Files", filePanel);
      ProblemTreePanel repositoryPanel = new ProblemTreePanel();
      // The repository tab is added only when its tree root has children, so the dialog can have
      // two or three tabs.
      if (repositoryPanel.hasChildren()) {
         repositoryPanel.setBorder(Borders.createInsetBorder(12, 12, 11, 11));
         this.tabs.add("Repositories", repositoryPanel);
      }

      // Without recent entries the file chooser is the more useful starting tab.
      if (VLAdmin.getHomework().getProblems().size() == 0) {
         this.tabs.setSelectedComponent(filePanel);
      }

      layout.setConstraints(this.tabs, constraints);
      panel.add(this.tabs);
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.fill = GridBagConstraints.NONE;
      // Open takes the spare width and anchors east, and Cancel takes none, so both buttons sit
      // against the right edge.
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.insets = new Insets(0, 12, 11, 5);
      layout.setConstraints(this.openButton, constraints);
      panel.add(this.openButton);
      constraints.weightx = 0.0D;
      constraints.insets = new Insets(0, 0, 11, 11);
      layout.setConstraints(this.cancelButton, constraints);
      panel.add(this.cancelButton);
      this.setContentPane(panel);
      // Focus that reaches the content panel is passed on to the current tab.
      panel.addFocusListener(new FocusAdapter() {
         public final void focusGained(FocusEvent event) {
            OpenDialog.this.current.grabFocus();
         }
      });
      this.setSize(new Dimension(450, 350));
   }

   /**
    * Moves the dialog's listener from the old tab to the newly selected one and sets Open from the
    * new tab's value. A change event for the tab that is already current does nothing.
    */
   public final void stateChanged(ChangeEvent event) {

      if (this.tabs.getSelectedComponent() != this.current) {
         if (this.current != null) {
            this.current.removeListener(this);
         }

         // The cast requires every tab to be a ListenerPanel.
         this.current = (ListenerPanel)this.tabs.getSelectedComponent();
         if (this.current != null) {
            this.current.addListener(this);
            this.openButton.setEnabled(this.current.getValue() != null);
            this.current.grabFocus();
         } else {
            this.openButton.setEnabled(false);
         }

      }
   }

   /**
    * Lets the current tab approve or cancel the dialog through these two action commands; any
    * other command is ignored.
    */
   public final void actionPerformed(ActionEvent event) {

      if (event.getActionCommand().equals("ApproveSelection")) {
         this.approveSelection();
      } else {
         if (event.getActionCommand().equals("CancelSelection")) {
            this.cancelSelection();
            return;
         }

      }
   }

   /**
    * Any non-null value from the tab enables Open, and null disables it.
    */
   public final void onSelected(PayloadEvent event) {

      this.openButton.setEnabled(event.getValue() != null);
   }

   public final void setSolution(PayloadEvent event) {

   }

   /**
    * The current value is read as a Vector of path strings and each is opened in order. The dialog
    * closes afterwards, even if there were no paths to open.
    */
   private void approveSelection() {

      Vector selection = (Vector)this.current.getValue();

      for(int i = 0; i < selection.size(); ++i) {
         String path = (String)selection.elementAt(i);
         this.admin.open(path);
      }

      this.setClosed(true);
   }

   private void cancelSelection() {

      this.setClosed(true);
   }
}
