/*
 * Builds the stockroom panel of a problem: a FileTree over the problem's root directory, with Add,
 * Rename and Delete buttons laid out below it. Adding and deleting are wrapped in EntryEdit
 * objects, which are applied at once through redo and then recorded in the owning frame's undo
 * manager, so undo runs the opposite step. Each tree selection change sets whether Rename and
 * Delete are enabled and is passed on to the registered SelectionListeners. Gaining focus makes
 * the panel the target of the shared edit actions, where Delete is the only one it accepts, since
 * cut, copy and paste are refused. A double click on a selected row opens the editor frame that
 * matches the entry.
 */
package syrodor.vladmin;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.Directory;
import syrodor.realm.filesystem.DuplicateNameException;
import syrodor.realm.filesystem.FileEntry;
import syrodor.realm.filesystem.views.FileNode;
import syrodor.realm.filesystem.views.FileTree;
import syrodor.vladmin.widgets.Capplet;
import syrodor.widgets.ActionButton;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.MenuButton;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.SeparatorLine;
import syrodor.widgets.ThemedLabel;
import syrodor.widgets.ToolAction;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.tree.RendererAwareTreeEditor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The stockroom section of a problem: the tree of folders, solutions and files under the problem's
 * filesystem root. Entries are added from the Add drop-down and deleted, each undoably, and renamed
 * in place; a double click opens the entry's editor.
 */
final class ProblemTablePanel extends Capplet implements syrodor.widgets.EditableComponent {

   /**
    * Loaded once for the class and shared by every panel.
    */
   private static ImageIcon addIcon = ImageLoader.loadImageIcon("images/add.gif");
   private static ImageIcon editIcon = ImageLoader.loadImageIcon("images/edit.gif");
   private static ImageIcon deleteIcon = ImageLoader.loadImageIcon("images/delete.gif");

   /**
    * Its root directory is the root of the tree, and it is where new entries go when nothing is
    * selected.
    */
   private ProblemModel problem;
   /**
    * Gives access to the admin, so openSelectedRow can reach the desktop, and holds the undo
    * manager that every EntryEdit is recorded in.
    */
   private DocumentFrame frame;
   private FileTree tree;
   /**
    * Each one is sent a PayloadEvent carrying getSource() whenever the tree selection changes.
    */
   private Vector listeners = new Vector();

   /**
    * The three Add actions are package-visible so that AddButton can put them in its menu; each
    * one names its entry so the name is free in the target folder at the time of the click.
    */
   ToolAction addFolderAction = new ToolAction("Folder") {
      public final void actionPerformed(ActionEvent e) {
         addEntry(new Directory(uniqueName("New Folder")));
      }
   };

   ToolAction addSolutionAction = new ToolAction("Solution") {
      public final void actionPerformed(ActionEvent e) {
         FileEntry entry = new FileEntry(uniqueName("New Solution"), "solution/250mlErlenmeyer");
         // A new solution starts from empty properties, and a new file starts from an empty
         // DescriptionDocument.
         entry.setContent(new Solution(new Properties()));
         addEntry(entry);
      }
   };

   ToolAction addFileAction = new ToolAction("File") {
      public final void actionPerformed(ActionEvent e) {
         FileEntry entry = new FileEntry(uniqueName("New File"), "file");
         entry.setContent(new DescriptionDocument());
         addEntry(entry);
      }
   };

   /**
    * Edits the selected node in place, through the cell editor set in the constructor; the action
    * is enabled only while something is selected.
    */
   private ToolAction renameAction = new ToolAction("Rename") {
      public final void actionPerformed(ActionEvent e) {
         tree.startEditingAtPath(tree.getSelectionPath());
      }
   };

   private ToolAction deleteAction = new ToolAction("Delete") {
      public final void actionPerformed(ActionEvent e) {
         delete();
      }
   };

   ProblemTablePanel(ProblemModel problem, DocumentFrame frame) {
      this.problem = problem;
      this.frame = frame;
      tree = new FileTree(new FileNode(problem.getRoot()));
      // The tree's own editor refuses every edit, so Rename edits names with a plain one.
      tree.setCellEditor(new RendererAwareTreeEditor(tree, (DefaultTreeCellRenderer)tree.getCellRenderer()));
      tree.addMouseListener(new TreeMouseHandler(this));
      tree.addFocusListener(new EditorFocusHandler(this));
      tree.addTreeSelectionListener(new TreeSelectionListener() {
         public final void valueChanged(TreeSelectionEvent e) {
            boolean selected = getSelectedEntry() != null;
            renameAction.setEnabled(selected);
            deleteAction.setEnabled(selected);
            PayloadEvent event = new PayloadEvent(ProblemTablePanel.this, getSource());
            for (int i = 0; i < listeners.size(); i++) {
               ((SelectionListener)listeners.elementAt(i)).onSelected(event);
            }
         }
      });
      // Nothing is selected yet, so both actions start disabled until the first selection event.
      renameAction.setEnabled(false);
      deleteAction.setEnabled(false);

      // There are four grid rows: the header, the separator, the tree's scroller (the only row
      // with weighty, so it takes all extra height) and the three buttons.
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      setLayout(layout);
      c.gridy = 0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 1.0;
      c.insets = new Insets(10, 10, 0, 3);
      JPanel header = new JPanel();
      header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
      header.add(new ThemedLabel("The stockroom: folders, solutions and files the student starts with."));
      header.add(Box.createHorizontalGlue());
      layout.setConstraints(header, c);
      add(header);

      c.gridy = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(2, 10, 10, 9);
      SeparatorLine line = new SeparatorLine();
      layout.setConstraints(line, c);
      add(line);

      c.gridy = 2;
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1.0;
      c.insets = new Insets(0, 10, 4, 9);
      JScrollPane scroller = new JScrollPane(tree);
      layout.setConstraints(scroller, c);
      add(scroller);

      c.gridy = 3;
      // The buttons are one cell wide so that all three share the last row, splitting its width
      // 0.33, 0.34 and 0.33.
      c.gridwidth = 1;
      c.weightx = 0.33;
      c.weighty = 0.0;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(0, 10, 9, 4);
      AddButton addButton = new AddButton(this);
      layout.setConstraints(addButton, c);
      add(addButton);
      c.insets = new Insets(0, 0, 9, 4);
      c.weightx = 0.34;
      ActionButton renameButton = new ActionButton("Rename", editIcon);
      renameButton.setAction(renameAction);
      layout.setConstraints(renameButton, c);
      add(renameButton);
      c.insets = new Insets(0, 0, 9, 9);
      c.weightx = 0.33;
      ActionButton deleteButton = new ActionButton("Delete", deleteIcon);
      deleteButton.setAction(deleteAction);
      layout.setConstraints(deleteButton, c);
      add(deleteButton);
   }

   /**
    * Opens the editor of the selected folder, solution or file on the desktop.
    */
   final void openSelectedRow() {
      // An entry that is not a folder and whose content is neither a Solution nor a
      // DescriptionDocument opens nothing.
      CabinetEntry entry = getSelectedEntry();
      if (entry == null) return;
      VLAdmin admin = frame.getAdmin();
      if (entry.isFolder()) {
         admin.getDesktopPane().addFrame(new ContentPanel(admin, problem, entry));
      } else if (entry.getContent() instanceof Solution) {
         admin.getDesktopPane().addFrame(new TablePanel(admin, problem, entry));
      } else if (entry.getContent() instanceof DescriptionDocument) {
         admin.getDesktopPane().addFrame(new TextPanel(admin, problem, entry));
      }
   }

   /**
    * The selected entry, or null.
    */
   final CabinetEntry getSelectedEntry() {
      TreePath path = tree.getSelectionPath();
      if (path == null) return null;
      return (CabinetEntry)((FileNode)path.getLastPathComponent()).getUserObject();
   }

   /**
    * New entries go into the selected folder, beside the selected solution or file, or at the top.
    */
   private Directory getTargetFolder() {
      CabinetEntry entry = getSelectedEntry();
      if (entry == null) return problem.getRoot();
      if (entry.isFolder()) return (Directory)entry;
      // A selected solution or file sends new entries to its parent; the cast expects that parent
      // to be a Directory.
      return (Directory)entry.getParent();
   }

   private String uniqueName(String name) {
      Directory folder = getTargetFolder();
      String unique = name;
      // Suffixes are always added to the base name, so they never pile up; for example, if the
      // folder holds "New Folder" and "New Folder 2", the loop tries "New Folder 2" and then
      // returns "New Folder 3".
      for (int i = 2; folder.getChild(unique) != null; i++) unique = name + " " + i;
      return unique;
   }

   private void addEntry(CabinetEntry entry) {
      // The folder is fixed when the edit is made, so undo and redo act on it even after the
      // selection has moved.
      EntryEdit edit = new EntryEdit("Add Entry", getTargetFolder(), entry, true);
      edit.redo();
      // The edit goes into the history only after redo has done it, so the history holds edits
      // that are already applied.
      frame.getUndoManager().add(edit);
   }

   /**
    * The stockroom offers no clipboard, so the edit actions can only delete here.
    */
   public final boolean canPaste() {
      return false;
   }

   public final void paste() {
   }

   public final boolean canCut() {
      return false;
   }

   public final void cut() {
   }

   public final boolean canCopy() {
      return false;
   }

   public final void copy() {
   }

   public final boolean canDelete() {
      return getSelectedEntry() != null;
   }

   public final void delete() {
      CabinetEntry entry = getSelectedEntry();
      if (entry == null) return;
      // The entry is removed from its own parent, and undo puts it back in that same folder.
      EntryEdit edit = new EntryEdit("Delete Entry", (Directory)entry.getParent(), entry, false);
      edit.redo();
      frame.getUndoManager().add(edit);
   }

   /**
    * A Vector holding the selected entry, or null.
    */
   public final Object getSource() {
      return tree.getSource();
   }

   public final void addChangeListener(SelectionListener listener) {
      listeners.addElement(listener);
   }

   public final void removeChangeListener(SelectionListener listener) {
      listeners.removeElement(listener);
   }

   public final String toString() {
      return "Stockroom";
   }

   static final JTree getTree(ProblemTablePanel panel) {
      return panel.tree;
   }

   static final ImageIcon getAddIcon() {
      return addIcon;
   }

   /**
    * Adds an entry to a folder or takes it out again; redo does the first step.
    */
   private final class EntryEdit extends ReversibleAction {

      private final Directory folder;
      private final CabinetEntry entry;
      /**
       * True for an Add edit and false for a Delete edit; it picks which direction redo takes.
       */
      private final boolean adds;

      EntryEdit(String name, Directory folder, CabinetEntry entry, boolean adds) {
         super(name);
         this.folder = folder;
         this.entry = entry;
         this.adds = adds;
      }

      /**
       * Passing true puts the entry into the folder and false takes it out; undo and redo differ
       * only in which value they pass.
       */
      private void put(boolean in) {
         if (in) {
            // Renaming is not undoable, so another entry may have taken this name meanwhile; the
            // entry then comes back under a free name, as uniqueName gives a new one.
            String name = entry.getName();
            try {
               // The base name is taken before the loop, so the suffix replaces the last one
               // instead of piling up; for example, "Notes" in a folder holding "Notes" and "Notes
               // 2" comes back as "Notes 3".
               for (int i = 2; folder.getChild(entry.getName()) != null; i++) {
                  entry.setName(name + " " + i);
               }
               folder.addChild(entry);
            } catch (DuplicateNameException e) {
               // If the folder still refuses the name, the entry is not added and the step ends
               // quietly.
               return;
            }
         } else {
            folder.removeChild(entry);
         }
      }

      public final void undo() {
         put(!adds);
      }

      public final void redo() {
         put(adds);
      }
   }

   /**
    * Opens the selected row on a double click and clears the selection when
    * the mouse is pressed over empty space.
    */
   static final class TreeMouseHandler extends MouseAdapter {

      private final ProblemTablePanel panel;

      TreeMouseHandler(ProblemTablePanel panel) {
         this.panel = panel;
      }

      public final void mouseClicked(MouseEvent e) {
         int mouseX = e.getX();
         int mouseY = e.getY();
         int row = ProblemTablePanel.getTree(panel).getRowForLocation(mouseX, mouseY);
         // Only a row that is already selected opens, and only on the second click of a double
         // click, so the first click can select the row without opening anything.
         if (row >= 0 && ProblemTablePanel.getTree(panel).isRowSelected(row)) {
            if (e.getClickCount() == 2) {
               panel.openSelectedRow();
            }
         }
      }

      public final void mousePressed(MouseEvent e) {
         int mouseX = e.getX();
         int mouseY = e.getY();
         // Determine the row in which the mouse was pressed.
         int pressedRow = ProblemTablePanel.getTree(panel).getRowForLocation(mouseX, mouseY);
         // If the mouse was pressed in white space.
         if (pressedRow == -1) {
            // Clear the selection when pressing outside of any row.
            ProblemTablePanel.getTree(panel).clearSelection();
         }
      }

   }

   /**
    * Registers the panel with the editor registry when it gains focus.
    */
   static final class EditorFocusHandler extends FocusAdapter {

      private final ProblemTablePanel panel;

      EditorFocusHandler(ProblemTablePanel panel) {
         this.panel = panel;
      }

      public final void focusGained(FocusEvent e) {
         // Make this panel the active editor.
         EditorRegistry.getEditActions().setTarget(panel);
      }
   }

   /**
    * Add button that paints a small arrow marking its drop-down menu.
    */
   static final class AddButton extends MenuButton {

      AddButton(ProblemTablePanel panel) {
         super("Add", ProblemTablePanel.getAddIcon());
         this.addItem(panel.addFolderAction);
         this.addItem(panel.addSolutionAction);
         this.addItem(panel.addFileAction);
      }

      public final void paintComponent(Graphics g) {
         super.paintComponent(g);
         // Paint a small downward arrow near the bottom-right corner.
         int registration = 18;
         // The arrow starts 18 pixels in from the right edge and 15 pixels up from the bottom.
         int x = this.getWidth() - registration, y = this.getHeight() - 15;
         g.setColor(Color.black);
         // Five lines, 9, 7, 5, 3 and 1 pixels wide, each starting one pixel right of and one
         // pixel below the one before, draw a downward triangle centred about 4.5 pixels right of
         // its start.
         for (int i = 9; i > 0; i -= 2) {
            g.drawLine(x, y, x + i, y);
            x++; y++;
         }
      }
   }
}
