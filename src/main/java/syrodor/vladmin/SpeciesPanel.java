/*
 * Shows the problem's species in a table and keeps it in step through a listener on the problem
 * that turns each added, removed or changed index into the matching row event. The Add, Colour and
 * Delete buttons and the edit actions (cut, copy, paste, delete) all act on the selection of the
 * inner TableEditor. Every add or remove is built as a SpeciesEdit, applied at once with redo and
 * then handed to the frame's undo manager, so undo reverses exactly what was done. Colour and
 * Delete start disabled and follow the table's selection.
 */
package syrodor.vladmin;

import syrodor.vladmin.event.ValueEvent;
import syrodor.vladmin.event.WidgetEventAdapter;
import syrodor.widgets.ActionButton;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.ToolAction;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

/**
 * The species of a problem in a table of name, enthalpy, entropy and state, with Add, Colour and
 * Delete, and cut, copy and paste of species through the edit actions. Every change is undoable.
 */
final class SpeciesPanel extends JPanel {

   private static ImageIcon addIcon = ImageLoader.loadImageIcon("images/add.gif");
   private static ImageIcon editIcon = ImageLoader.loadImageIcon("images/edit.gif");
   private static ImageIcon deleteIcon = ImageLoader.loadImageIcon("images/delete.gif");

   private ProblemModel problem;
   private DocumentFrame frame;
   private ProblemTableModel tableModel = new ProblemTableModel(this);
   /**
    * Must stay below tableModel: field initializers run in order, and the TableEditor constructor
    * hands tableModel to JTable, which would otherwise receive null instead of the species model.
    */
   private TableEditor table = new TableEditor();

   private ToolAction addAction = new ToolAction("Add") {
      public final void actionPerformed(ActionEvent e) {
         Properties p = new Properties();
         p.put("name", "New Species");
         p.put("state", "aq");
         // Using the current count as the index appends the species; with three species it goes in
         // at index 3.
         SpeciesEdit edit = new SpeciesEdit("Add Species", new int[] {problem.getSourceCount()},
            new ProblemSource[] {new ProblemSource(p)}, true);
         // Redo does the insert itself, so the edit is applied once here and undo later removes
         // the same index.
         edit.redo();
         frame.getUndoManager().add(edit);
      }
   };

   private ToolAction colorAction = new ToolAction("Colour") {
      public final void actionPerformed(ActionEvent e) {
         int[] rows = table.getSelectedRows();
         // Opens one ColorEditor frame per selected row, so three selected species give three
         // frames.
         for (int i = 0; i < rows.length; i++) {
            frame.getAdmin().getDesktopPane().addFrame(
               new ColorEditor(frame.getAdmin(), problem, problem.getSource(rows[i])));
         }
      }
   };

   private ToolAction deleteAction = new ToolAction("Delete") {
      public final void actionPerformed(ActionEvent e) {
         table.delete();
      }
   };

   SpeciesPanel(ProblemModel problem, DocumentFrame frame) {
      this.problem = problem;
      this.frame = frame;
      // Each event names a single index, so the table updates one row per event.
      problem.addListener(new WidgetEventAdapter() {
         public final void sourceAdded(ValueEvent e) {
            tableModel.fireTableRowsInserted(e.getIndex(), e.getIndex());
         }
         public final void sourceRemoved(ValueEvent e) {
            tableModel.fireTableRowsDeleted(e.getIndex(), e.getIndex());
         }
         public final void sourceChanged(ValueEvent e) {
            tableModel.fireTableRowsUpdated(e.getIndex(), e.getIndex());
         }
      });
      table.addFocusListener(new TableFocusListener(table, this));
      // Both stay disabled until TableEditor.valueChanged sees at least one selected row.
      colorAction.setEnabled(false);
      deleteAction.setEnabled(false);

      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      setLayout(layout);
      c.gridy = 0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.insets = new Insets(0, 0, 4, 0);
      JScrollPane scroller = new JScrollPane(table);
      layout.setConstraints(scroller, c);
      add(scroller);
      c.gridy = 1;
      c.gridwidth = 1;
      // The weights 0.33, 0.34 and 0.33 add up to 1, sharing spare width almost evenly among the
      // three buttons.
      c.weightx = 0.33;
      c.weighty = 0.0;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(0, 0, 0, 4);
      ActionButton addButton = new ActionButton("Add", addIcon);
      addButton.setAction(addAction);
      layout.setConstraints(addButton, c);
      add(addButton);
      c.weightx = 0.34;
      ActionButton colorButton = new ActionButton("Colour", editIcon);
      colorButton.setAction(colorAction);
      layout.setConstraints(colorButton, c);
      add(colorButton);
      c.weightx = 0.33;
      c.insets = new Insets(0, 0, 0, 0);
      ActionButton deleteButton = new ActionButton("Delete", deleteIcon);
      deleteButton.setAction(deleteAction);
      layout.setConstraints(deleteButton, c);
      add(deleteButton);
   }

   static final ProblemModel getSpeciesList(SpeciesPanel panel) {
      return panel.problem;
   }

   /**
    * The species table, which is also the target of the edit actions while it has the focus.
    */
   final class TableEditor extends JTable implements EditableComponent {

      private Vector listeners = new Vector();

      TableEditor() {
         super(tableModel);
      }

      public final void valueChanged(ListSelectionEvent e) {
         super.valueChanged(e);
         // The JTable constructor runs before this class's field initializers, so a selection
         // event arriving then finds listeners still null and is skipped.
         if (listeners == null) return;
         colorAction.setEnabled(getSelectedRowCount() > 0);
         deleteAction.setEnabled(getSelectedRowCount() > 0);
         PayloadEvent event = new PayloadEvent(this, getSource());
         for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener)listeners.elementAt(i)).onSelected(event);
         }
      }

      public final boolean canPaste() {
         Object clip = EditorRegistry.getEditActions().getValue();
         // A clipboard that is not a Vector, is empty, or holds anything besides ProblemSource
         // objects cannot be pasted.
         if (!(clip instanceof Vector) || ((Vector)clip).size() == 0) return false;
         for (int i = 0; i < ((Vector)clip).size(); i++) {
            if (!(((Vector)clip).elementAt(i) instanceof ProblemSource)) return false;
         }
         return true;
      }

      /**
       * Appends copies of the species on the clipboard.
       */
      public final void paste() {
         Vector clip = (Vector)EditorRegistry.getEditActions().getValue();
         int[] indices = new int[clip.size()];
         ProblemSource[] sources = new ProblemSource[clip.size()];
         for (int i = 0; i < indices.length; i++) {
            // Indices start at the current count, so the copies are appended in clipboard order;
            // with five species and two copies they land at 5 and 6.
            indices[i] = problem.getSourceCount() + i;
            // Cloning again gives every paste its own objects, so pasting twice never puts one
            // instance in the list twice.
            sources[i] = (ProblemSource)((ProblemSource)clip.elementAt(i)).clone();
         }
         SpeciesEdit edit = new SpeciesEdit("Add Species", indices, sources, true);
         edit.redo();
         frame.getUndoManager().add(edit);
      }

      public final boolean canCut() {
         return getSelectedRowCount() > 0;
      }

      /**
       * Copy runs first, so if delete refuses because a species is in use, the clipboard still
       * holds the copies and nothing is removed.
       */
      public final void cut() {
         copy();
         delete();
      }

      public final boolean canCopy() {
         return getSelectedRowCount() > 0;
      }

      public final void copy() {
         int[] rows = getSelectedRows();
         Vector clip = new Vector();
         // Clones are stored, so later edits to a species do not change what was copied.
         for (int i = 0; i < rows.length; i++) clip.addElement(problem.getSource(rows[i]).clone());
         EditorRegistry.getEditActions().setValue(clip);
      }

      public final boolean canDelete() {
         return getSelectedRowCount() > 0;
      }

      /**
       * Removes the selected species. A species that a reaction or a stockroom solution uses
       * stays, and a message says where it is used.
       */
      public final void delete() {
         int[] rows = getSelectedRows();
         ProblemSource[] sources = new ProblemSource[rows.length];
         for (int i = 0; i < rows.length; i++) {
            sources[i] = problem.getSource(rows[i]);
            // Uses are counted in reactions and in stockroom solutions; one used species stops the
            // whole delete after the message, even if the other selected rows are unused.
            int reactions = problem.findFileIndices(sources[i]).length;
            int solutions = problem.findReferencingNodes(sources[i]).size();
            if (reactions + solutions > 0) {
               EditorRegistry.findRootFrame(this).showFrame(new MessageDialog(
                  sources[i] + " is used by " + reactions + " reaction(s) and " + solutions
                  + " solution(s), so it cannot be deleted.", "Delete Species"), true);
               return;
            }
         }
         // getSelectedRows gives rows in ascending order, which SpeciesEdit relies on.
         SpeciesEdit edit = new SpeciesEdit("Remove Species", rows, sources, false);
         edit.redo();
         frame.getUndoManager().add(edit);
      }

      /**
       * A Vector of the selected species, or null when none is selected.
       */
      public final Object getSource() {
         if (getSelectedRowCount() == 0) return null;
         Vector selected = new Vector();
         int[] rows = getSelectedRows();
         for (int i = 0; i < rows.length; i++) selected.addElement(problem.getSource(rows[i]));
         return selected;
      }

      public final void addChangeListener(SelectionListener listener) {
         listeners.addElement(listener);
      }

      public final void removeChangeListener(SelectionListener listener) {
         listeners.removeElement(listener);
      }
   }

   /**
    * Inserts species at ascending indices or removes them again; redo does the first step.
    */
   private final class SpeciesEdit extends ReversibleAction {

      private final int[] indices;
      private final ProblemSource[] sources;
      private final boolean adds;

      SpeciesEdit(String name, int[] indices, ProblemSource[] sources, boolean adds) {
         super(name);
         this.indices = indices;
         this.sources = sources;
         this.adds = adds;
      }

      private void put(boolean in) {
         if (in) {
            // Indices are ascending final positions, so inserting the lowest first lands every
            // species where it was. Undoing the removal of rows 1 and 3 from A,B,C,D,E starts from
            // A,C,E: B goes back at 1, then D at 3.
            for (int i = 0; i < indices.length; i++) problem.insertSource(sources[i], indices[i]);
            // The restored or added species become the selection, which also updates Colour and
            // Delete.
            table.clearSelection();
            for (int i = 0; i < indices.length; i++) table.addRowSelectionInterval(indices[i], indices[i]);
         } else {
            // Removing from the highest index down keeps the lower indices valid; removing row 1
            // first would shift row 3 onto the next species.
            for (int i = indices.length - 1; i >= 0; i--) problem.removeSource(indices[i]);
         }
      }

      public final void undo() {
         put(!adds);
      }

      public final void redo() {
         put(adds);
      }
   }
}
