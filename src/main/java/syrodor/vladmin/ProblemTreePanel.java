/*
 * Offers a problem from a repository tree as the value for the open dialog. A selected tree entry
 * becomes a one-element Vector, or null when nothing is selected, and a value change is fired.
 * Tree actions are passed on unchanged, and focus given to the panel moves to the tree.
 */
package syrodor.vladmin;

import syrodor.vlab.problems.RepositoryPanel;
import syrodor.widgets.Borders;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.treeTable.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.tree.TreeNode;

final class ProblemTreePanel extends ListenerPanel implements SelectionListener, ActionListener {

   /**
    * Overridden so that each call to getTreeModel builds a new model through createTreeModel.
    */
   private RepositoryPanel problemTree = new RepositoryPanel(null) {
      public final TreeTableModel getTreeModel() {

         return this.createTreeModel();
      }
   };

   ProblemTreePanel() {

      this.setLayout(new BorderLayout());
      this.problemTree.addActionListener(this);
      this.problemTree.addSelectionListener(this);
      this.problemTree.setBorder(Borders.createEtchedBorder());
      this.add(this.problemTree, BorderLayout.CENTER);
      // Takes the tree's initial selection, so the dialog sees a value before any selection event
      // arrives.
      if (this.problemTree.getSelectedUrl() != null) {
         this.value = new Vector();
         this.value.addElement(this.problemTree.getSelectedUrl());
      }

      this.addFocusListener(new FocusAdapter() {
         public final void focusGained(FocusEvent event) {

            ProblemTreePanel.this.problemTree.grabFocus();
         }
      });
   }

   public final boolean hasChildren() {

      // Because getTreeModel builds a fresh model, this check reads a newly created root every
      // time it is called.
      TreeNode root = (TreeNode)this.problemTree.getTreeModel().getRoot();
      if (root.getChildCount() == 0) {
         return false;
      } else {
         return true;
      }
   }

   public final void setSolution(PayloadEvent event) {

   }

   public final void onSelected(PayloadEvent event) {

      Object selected = event.getValue();
      if (selected == null) {
         this.value = null;
      } else {
         this.value = new Vector();
         this.value.addElement(selected);
      }

      this.fireValueChanged();
   }

   public final void actionPerformed(ActionEvent event) {

      this.fireActionPerformed(event);
   }
}
