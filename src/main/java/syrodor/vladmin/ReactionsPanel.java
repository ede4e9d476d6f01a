/*
 * Shows the files of a ProblemModel as a list with Add, Modify and Delete buttons, and acts as an
 * edit target for cut, copy, paste and delete with undo. The list reads its rows live from the
 * model through ReactionListModel. A listener on the model turns file added, removed and changed
 * events into list repaints, reselection and button enabling. Each edit changes the model first
 * and then records a ReversibleAction in the shared history, whose undo and redo move the same
 * files, and any sources it created, at fixed indices. Entry 0 of the model is never cut, deleted
 * or opened for modifying.
 */
package syrodor.vladmin;

import syrodor.vladmin.event.ValueEvent;
import syrodor.vladmin.event.WidgetEventAdapter;
import syrodor.vladmin.widgets.Capplet;
import syrodor.vladmin.widgets.KeyBoundList;
import syrodor.widgets.ActionButton;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.ThemedLabel;
import syrodor.widgets.ToolAction;
import syrodor.widgets.SeparatorLine;
import syrodor.widgets.Borders;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Implements EditableComponent so the shared edit actions can call its can and do methods once the
 * list's focus listener makes this panel their target.
 */
final class ReactionsPanel
  extends Capplet
  implements EditableComponent
{
  private ActionButton addButton;
  private ActionButton modifyButton;
  private ActionButton deleteButton;
  private DocumentFrame frame;
  private ProblemModel problems;
  private ReactionList list;
  /**
   * SelectionListeners that ReactionList.valueChanged notifies on every selection change.
   */
  private Vector listeners = new Vector();
  public ToolAction addAction = new ToolAction("Add") {
    public final void actionPerformed(ActionEvent e)
    {
      ReactionsPanel.this.addReaction();
    }
  };
  /**
   * Starts disabled; fileAdded turns it on when the model reaches two files, and valueChanged sets
   * it from canDelete.
   */
  public ToolAction modifyAction = new ToolAction("Modify") {
    {
      setEnabled(false);
    }
    
    public final void actionPerformed(ActionEvent e)
    {
      ReactionsPanel.this.modifyReaction();
    }
  };
  public ToolAction deleteAction = new ToolAction("Delete") {
    {
      setEnabled(false);
    }
    
    public final void actionPerformed(ActionEvent e)
    {
      ReactionsPanel.this.delete();
    }
  };
  /**
   * Icons are loaded once for the class and shared by all panels.
   */
  private static ImageIcon addIcon = ImageLoader.loadImageIcon(
    "images/add.gif");
  private static ImageIcon editIcon = ImageLoader.loadImageIcon(
    "images/edit.gif");
  private static ImageIcon deleteIcon = ImageLoader.loadImageIcon(
    "images/delete.gif");
  private static ImageIcon reactionsIcon = ImageLoader.loadImageIcon(
    "images/reactions.gif");
  private static ImageIcon reactionsSelectedIcon = 
    ImageLoader.loadImageIcon("images/reactions-selected.gif");
  private static ImageIcon reactionsSmallIcon = 
    ImageLoader.loadImageIcon("images/reactions-small.gif");
  private static ImageIcon headerIcon = ImageLoader.loadImageIcon(
    "images/reactions-icon.gif");
  private static String description = 
    "Each reaction controls which species interact with other species in " +
    "solution.";

  /**
   * problems must be assigned before the ReactionList is built, because its model reads the file
   * count through getReactions while the list is being constructed.
   */
  ReactionsPanel(ProblemModel pp, DocumentFrame f)
  {
    problems = pp;
    frame = f;
    
    // Set up layout constraints
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbl);
    // Row counter: the info panel takes row 0, and the separator, list and button row take rows 1
    // to 3.
    int y = 1;
    
    // Add top info panel
    gbc.gridy = 0; gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0; gbc.weighty = 0.0;
    gbc.insets = new Insets(10, 10, 0, 3);
    JPanel infoPanel = new JPanel();
    infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));
    infoPanel.add(new ThemedLabel(reactionsSmallIcon));
    infoPanel.add(Box.createHorizontalStrut(3));
    // A disabled text area gives wrapping read-only text; the disabled text color and the panel
    // background keep it from looking greyed out.
    JTextArea description_ = new JTextArea(this.description);
    description_.setDisabledTextColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
    description_.setBackground(this.getBackground());
    description_.setEnabled(false);
    description_.setLineWrap(true);
    description_.setWrapStyleWord(true);
    // A zero minimum size lets the grid bag layout narrow the text area so its words rewrap
    // instead of holding the panel wide.
    description_.setMinimumSize(new Dimension(0, 0));
    infoPanel.add(description_);
    gbl.setConstraints(infoPanel, gbc);
    add(infoPanel);
    
    // Add line under info panel
    gbc.gridy = y++; gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2, 10, 10, 9);
    SeparatorLine separator = new SeparatorLine();
    gbl.setConstraints(separator, gbc);
    add(separator);
    
    // Add scroll pane
    gbc.gridy = y++;
    gbc.insets = new Insets(0, 10, 4, 9);
    gbc.fill = GridBagConstraints.BOTH;
    // Only the list row has vertical weight, so it alone takes any extra height.
    gbc.weighty = 1.0;
    list = new ReactionList();
    JScrollPane scroller = new JScrollPane(list);
    // After the JScrollPane is built, the list's parent is its viewport; matching the viewport's
    // background makes the area below the last row look like part of the list.
    list.getParent().setBackground(list.getBackground());
    gbl.setConstraints(scroller, gbc);
    add(scroller);
    
    // Add Add button
    gbc.gridy = y++; gbc.fill = GridBagConstraints.HORIZONTAL;
    // The three buttons split the width 0.33, 0.34 and 0.33, which sums to one.
    gbc.gridwidth = 1; gbc.weightx = 0.33; gbc.weighty = 0.0;
    gbc.insets = new Insets(0, 10, 9, 4);
    addButton = new ActionButton("Add", addIcon);
    addButton.setAction(addAction);
    gbl.setConstraints(addButton, gbc);
    add(addButton);
    
    // Add Modify button
    gbc.insets = new Insets(0, 0, 9, 4);
    gbc.weightx = 0.34;
    modifyButton = new ActionButton("Modify", editIcon);
    modifyButton.setAction(modifyAction);
    gbl.setConstraints(modifyButton, gbc);
    add(modifyButton);
    
    // Add Delete button
    gbc.insets = new Insets(0, 0, 9, 9);
    gbc.weightx = 0.33;
    deleteButton = new ActionButton("Delete", deleteIcon);
    deleteButton.setAction(deleteAction);
    gbl.setConstraints(deleteButton, gbc);
    add(deleteButton);
    
    // Add list focus listener to make this the active editor
    list.addFocusListener(new FocusAdapter() {
      public final void focusGained(FocusEvent e) {
        EditorRegistry.getEditActions().setTarget(
          ReactionsPanel.this
        );
      }
    });
    
    // Add model listener to repaint lists when model changes
    problems.addListener(new WidgetEventAdapter() {
      // Tells the list about the new row, then enables Modify and Delete when the count reaches 2,
      // that is when the first file besides entry 0 appears; it repaints only if Modify's state
      // flipped.
      public final void fileAdded(ValueEvent e)
      {
        int index = e.getIndex();
        ReactionListModel source = 
          (ReactionListModel) getList(ReactionsPanel.this).getModel();
        source.fireItemAdded(index);
        boolean b = modifyAction.isEnabled();
        if(
          ReactionsPanel.getReactions(ReactionsPanel.this).getFileCount() 
          == 2
        ) {
          modifyAction.setEnabled(true);
          deleteAction.setEnabled(true);
        }
        if(b != modifyAction.isEnabled())
          repaint();
      }
        
      // Uses fireItemChanged, which repaints from the removed index to the new end, because every
      // later row moved up by one.
      public final void fileRemoved(ValueEvent e)
      {
        int index = e.getIndex();
        int sel = getList(ReactionsPanel.this).getSelectedIndex();
        ReactionListModel source = 
          (ReactionListModel) getList(ReactionsPanel.this).getModel();
        source.fireItemChanged(index);
        // If the removed row was the selected one and rows remain, the selection stays at that
        // index, or steps back when it was the last: with three files, removing selected index 2
        // leaves a count of 2, so index 1 is selected.
        if(index == sel && ReactionsPanel.getReactions(ReactionsPanel.this
               ).getFileCount() > 0) {
          if(index == ReactionsPanel.getReactions(ReactionsPanel.this
             ).getFileCount())
               --index;
          getList(ReactionsPanel.this).setSelectedIndex(index);
          getList(ReactionsPanel.this).ensureIndexIsVisible(index);
        }
        boolean b = modifyAction.isEnabled();
        // A count of 1 means only entry 0 is left, which cannot be modified or deleted, so both
        // actions switch off.
        if(
          ReactionsPanel.getReactions(ReactionsPanel.this).getFileCount() == 1
        ) {
          modifyAction.setEnabled(false);
          deleteAction.setEnabled(false);
        }
        if(b != modifyAction.isEnabled())
          repaint();
      }
        
      // An edit inside one file repaints only that row.
      public final void fileChanged(ValueEvent e)
      {
        int index = e.getIndex();
        ReactionListModel source = 
          (ReactionListModel) getList(ReactionsPanel.this).getModel();
        source.fireItemUpdated(index);
      }
    });
  }
  
  /**
   * Appends an empty ProblemFile, selects and scrolls to it, records an undoable add, then opens a
   * ListPanel frame on it.
   */
  final void addReaction()
  {
    final ProblemFile f1 = new ProblemFile();
    problems.addFile(f1);
    list.setSelectedIndex(problems.getFileCount() - 1);
    list.ensureIndexIsVisible(problems.getFileCount() - 1);
    // The new file's index, which is the last in the model.
    final int[] newIndices = { problems.getFileCount() - 1 };
    // The file is already in the model, so the action starts on the insert side and its first undo
    // removes it; createdSources stays null here, so only the one file moves.
    ReversibleAction a = new ReversibleAction("Add Reactions") {
      private int[] indices;
      // Stays null until the first undo; because startsAsInsert is true, undo runs
      // removeReactions, which fills it, before any redo reads it.
      private Vector removed;
      private ProblemSource[] createdSources = null;
      private int[] createdPositions = null;
      private boolean startsAsInsert = true;
      
      {
        indices = newIndices;
      }
      
      // Reinserts the stored files in ascending index order, so each insertion restores the layout
      // the next one expects: files taken from 2 and 5 go back to 2 and then 5. Created sources
      // are then put back in reverse order of removal, each at its recorded position clamped to
      // the current source count.
      final void insertReactions()
      {
        for(int i = 0; i < removed.size(); ++i) {
          ProblemFile f = (ProblemFile) removed.elementAt(i);
          ReactionsPanel.getReactions(ReactionsPanel.this).insertFile(
            f, indices[i]);
        }
        ReactionsPanel.getList(ReactionsPanel.this).setSelectedIndices(indices);
        
        // Add sources if removed
        if(createdSources == null)
          return;
        ProblemModel pp = ReactionsPanel.getReactions(ReactionsPanel.this);
        for(int i = createdSources.length - 1; i > -1; --i) {
          ProblemSource s = createdSources[i];
          int position = createdPositions[i];
          if(position > pp.getSourceCount())
            position = pp.getSourceCount();
          pp.insertSource(s, position);
        }
      }
      
      // Removes files from the highest index down so lower indices stay valid, and inserting at 0
      // leaves removed in ascending order to match indices. Each created source is found by
      // identity and its position is recorded after earlier ones are gone: sources at 3 and 5 are
      // recorded as 3 and 4, and reinserting at 4 and then 3 restores 3 and 5.
      final void removeReactions()
      {
        removed = new Vector();
        for(int i = indices.length - 1; i > -1; --i) {
          removed.insertElementAt(
            ReactionsPanel.getReactions(ReactionsPanel.this).getFile(
            indices[i]), 0);
          ReactionsPanel.getReactions(ReactionsPanel.this).removeFile(
            indices[i]);
        }
        
        // Remove sources no longer needed
        if(createdSources == null)
          return;
        createdPositions = new int[createdSources.length];
        ProblemModel pp = ReactionsPanel.getReactions(ReactionsPanel.this);
        for(int i = 0; i < createdSources.length; ++i) {
          ProblemSource s = createdSources[i];
          for(int j = 0; j < pp.getSourceCount(); ++j)
            if(pp.getSource(j) == s) {
              createdPositions[i] = j;
              pp.removeSource(j);
              break;
            }
        }
      }
      
      // startsAsInsert says whether the recorded change was an insertion; undo runs the opposite
      // step and redo repeats it.
      public final void undo()
      {
        if(startsAsInsert)
          removeReactions();
        else
          insertReactions();
      }
  
      public final void redo()
      {
        if(startsAsInsert)
          insertReactions();
        else
          removeReactions();
      }
    };
    EditorRegistry.getHistory().add(a);
    
    VLAdmin app = frame.getAdmin();
    app.getDesktopPane().addFrame(
      new ListPanel(app, problems, f1));
  }
  
  /**
   * Opens a ListPanel frame for each selected file and skips the model's entry 0 by identity; with
   * nothing selected it does nothing.
   */
  final void modifyReaction()
  {
    Object[] v = list.getSelectedValues();
    for(int i = 0; i < v.length; ++i) {
      if(v[i] == problems.getFile(0))
        continue;
      ProblemFile f = (ProblemFile) v[i];
      VLAdmin app = frame.getAdmin();
      app.getDesktopPane().addFrame(
        new ListPanel(app, problems, f));
    }
  }

  /**
   * True only for a non-empty Vector on the shared clipboard whose every element is a ProblemFile;
   * anything else, null included, gives false.
   */
  public final boolean canPaste()
  {
    Object clip = EditorRegistry.getEditActions().getValue();
    
    if(!(clip instanceof Vector) || ((Vector) clip).size() == 0)
      return false;
    Vector v = (Vector) clip;
    boolean b = true;
    for(int i = 0; i < v.size(); ++i)
      if(!(v.elementAt(i) instanceof ProblemFile)) {
        b = false;
        break;
      }
    if(b)
      return true;
    return false;
  }
  
  /**
   * Relies on canPaste having returned true, since it casts the clipboard and each element without
   * checking.
   */
  public final void paste()
  {
    Vector clip = (Vector) EditorRegistry.getEditActions().getValue();
    Vector newSources = null;
    for(int i = 0; i < clip.size(); ++i) {
      ProblemFile f = (ProblemFile) clip.elementAt(i);
      
      //  Check for need to examine sources
      boolean copySources = true;
      Vector sources = f.getSpecies();
      if(sources.size() > 0) {
        ProblemSource s = (ProblemSource) sources.elementAt(0);
        for(int j = 0; j < problems.getSourceCount(); ++j)
          if(problems.getSource(j) == s) {
            copySources = false;
            break;
          }
      }
      
      if(copySources) {
        if(newSources == null)
          newSources = new Vector();
        // Otherwise each species is matched to a model source with equal name and state. A match
        // replaces it in the species vector, and a species with no match is cloned, added to the
        // model and kept in newSources so undo can remove it.
        for(int j = 0; j < sources.size(); ++j) {
          ProblemSource s = (ProblemSource) sources.elementAt(j);
          boolean found = false;
          for(int k = 0; k < problems.getSourceCount(); ++k) {
            ProblemSource s1 = problems.getSource(k);
            if(
              s1.getName().equals(s.getName()) &&
              s1.getState().equals(s.getState())
              ) {
              found = true;
              s = s1;
              break;
            }
          }
          if(!found) {
            s = (ProblemSource) s.clone();
            newSources.addElement(s);
            problems.addSource(s);
          }
        
          // Add source to new file
          sources.setElementAt(s, j);
        }
      }
      
      // Add file to list
      problems.addFile((ProblemFile) f.clone());
    }
    
    // Select the pasted reactions
    list.setSelectionInterval(
      problems.getFileCount() - clip.size(), problems.getFileCount() -1);
    // Pasted files always land at the end, so the selection covers the last clip.size() indices.
    list.ensureIndexIsVisible(problems.getFileCount() - 1);
    
    // Create array for undoable edit
    final int[] newIndices = new int[clip.size()];
    {
      // With four files before and two pasted, the count is 6 and newIndices is {4, 5}.
      int count = 0;
      for(int j = 0; j < clip.size(); ++j)
        newIndices[count++] = problems.getFileCount() - clip.size() + j;
    }
    
    // Convert sources to array if added
    ProblemSource[] sources = null;
    // newSources stays null when no source was created, and the undo action then moves only files.
    if(newSources != null) {
      sources = new ProblemSource[newSources.size()];
      for(int i = 0; i < newSources.size(); ++i)
        sources[i] = (ProblemSource) newSources.elementAt(i);
    }
    
    // Record the edit in the undo history
    final ProblemSource[] created = sources;
    // Starts on the insert side: the first undo removes the pasted files and then the sources this
    // paste created.
    ReversibleAction action = new ReversibleAction("Add Reactions") {
      private int[] indices;
      private Vector removed;
      private ProblemSource[] createdSources = null;
      private int[] createdPositions = null;
      private boolean startsAsInsert = true;
      
      {
        indices = newIndices;
        createdSources = created;
      }
      
      final void insertReactions()
      {
        for(int i = 0; i < removed.size(); ++i) {
          ProblemFile f = (ProblemFile) removed.elementAt(i);
          ReactionsPanel.getReactions(ReactionsPanel.this).insertFile(
            f, indices[i]);
        }
        ReactionsPanel.getList(ReactionsPanel.this).setSelectedIndices(indices);
        
        // Add sources if removed
        if(createdSources == null)
          return;
        ProblemModel pp = ReactionsPanel.getReactions(ReactionsPanel.this);
        for(int i = createdSources.length - 1; i > -1; --i) {
          ProblemSource s = createdSources[i];
          int position = createdPositions[i];
          if(position > pp.getSourceCount())
            position = pp.getSourceCount();
          pp.insertSource(s, position);
        }
      }
      
      final void removeReactions()
      {
        removed = new Vector();
        for(int i = indices.length - 1; i > -1; --i) {
          removed.insertElementAt(
            ReactionsPanel.getReactions(ReactionsPanel.this).getFile(
            indices[i]), 0);
          ReactionsPanel.getReactions(ReactionsPanel.this).removeFile(
            indices[i]);
        }
        
        // Remove sources no longer needed
        if(createdSources == null)
          return;
        createdPositions = new int[createdSources.length];
        ProblemModel pp = ReactionsPanel.getReactions(ReactionsPanel.this);
        for(int i = 0; i < createdSources.length; ++i) {
          ProblemSource s = createdSources[i];
          for(int j = 0; j < pp.getSourceCount(); ++j)
            if(pp.getSource(j) == s) {
              createdPositions[i] = j;
              pp.removeSource(j);
              break;
            }
        }
      }
      
      public final void undo()
      {
        if(startsAsInsert)
          removeReactions();
        else
          insertReactions();
      }
  
      public final void redo()
      {
        if(startsAsInsert)
          insertReactions();
        else
          removeReactions();
      }
    };
    EditorRegistry.getHistory().add(action);
  }

  /**
   * True when any selected index is above 0, because entry 0 is never cut.
   */
  public final boolean canCut()
  {
    int[] indices = list.getSelectedIndices();
    for(int i = 0; i < indices.length; ++i) {
      if(indices[i] > 0)
        return true;
    }
    return false;
  }
  
  /**
   * Removes every selected file except entry 0, puts them on the clipboard in ascending order, and
   * records an action whose undo reinserts them.
   */
  public final void cut()
  {
    // Remove selected indices in decreasing order and store in Vector
    Vector v = new Vector();
    int[] indices = list.getSelectedIndices();
    for(int i = indices.length - 1; i > -1; --i)
      if(indices[i] != 0) {
        ProblemFile cutFile = problems.getFile(indices[i]);
        problems.removeFile(indices[i]);
        v.insertElementAt(cutFile, 0);
      }
    EditorRegistry.getEditActions().setValue(v);
    final int[] newIndices = new int[v.size()];
    // Rebuilds the indices of the files actually removed by skipping a selected index 0, which
    // works because getSelectedIndices is ascending: a selection of {0, 2, 5} gives v as file 2
    // and file 5, and newIndices as {2, 5}.
    for(int i = 0, j = 0; i < v.size(); ++i) {
      while(indices[j] < 1)
        ++j;
      newIndices[i] = indices[j++];
    }
    
    // Create and add new ReversibleAction
    ReversibleAction action = new ReversibleAction("Remove Reactions") {
      private int[] indices;
      // Starts as the same Vector put on the clipboard; the first redo's removeReactions replaces
      // it with a new Vector.
      private Vector removed = v;
      private ProblemSource[] createdSources = null;
      private int[] createdPositions = null;
      private boolean startsAsInsert = false;
      
      {
        indices = newIndices;
      }
      
      final void insertReactions()
      {
        for(int i = 0; i < removed.size(); ++i) {
          ProblemFile f = (ProblemFile) removed.elementAt(i);
          ReactionsPanel.getReactions(ReactionsPanel.this).insertFile(
            f, indices[i]);
        }
        ReactionsPanel.getList(ReactionsPanel.this).setSelectedIndices(indices);
        
        // Add sources if removed
        if(createdSources == null)
          return;
        ProblemModel pp = ReactionsPanel.getReactions(ReactionsPanel.this);
        for(int i = createdSources.length - 1; i > -1; --i) {
          ProblemSource s = createdSources[i];
          int position = createdPositions[i];
          if(position > pp.getSourceCount())
            position = pp.getSourceCount();
          pp.insertSource(s, position);
        }
      }
      
      final void removeReactions()
      {
        removed = new Vector();
        for(int i = indices.length - 1; i > -1; --i) {
          removed.insertElementAt(
            ReactionsPanel.getReactions(ReactionsPanel.this).getFile(
            indices[i]), 0);
          ReactionsPanel.getReactions(ReactionsPanel.this).removeFile(
            indices[i]);
        }
        
        // Remove sources no longer needed
        if(createdSources == null)
          return;
        createdPositions = new int[createdSources.length];
        ProblemModel pp = ReactionsPanel.getReactions(ReactionsPanel.this);
        for(int i = 0; i < createdSources.length; ++i) {
          ProblemSource s = createdSources[i];
          for(int j = 0; j < pp.getSourceCount(); ++j)
            if(pp.getSource(j) == s) {
              createdPositions[i] = j;
              pp.removeSource(j);
              break;
            }
        }
      }
      
      public final void undo()
      {
        if(startsAsInsert)
          removeReactions();
        else
          insertReactions();
      }
  
      public final void redo()
      {
        if(startsAsInsert)
          insertReactions();
        else
          removeReactions();
      }
    };
    EditorRegistry.getHistory().add(action);
  }
  
  /**
   * Copy is always offered, even with nothing selected or only entry 0 selected.
   */
  public final boolean canCopy()
  {
    return true;
  }
  
  /**
   * Puts clones of the selected files, entry 0 included, on the clipboard in ascending index
   * order; an empty selection stores an empty Vector, which canPaste rejects.
   */
  public final void copy()
  {
    Vector v = new Vector();
    int[] indices = list.getSelectedIndices();
    for(int i = 0; i < indices.length; ++i)
      v.addElement(problems.getFile(indices[i]).clone());
    EditorRegistry.getEditActions().setValue(v);
  }

  /**
   * Same test as canCut; valueChanged also uses it to enable Modify.
   */
  public final boolean canDelete()
  {
    int[] indices = list.getSelectedIndices();
    for(int i = 0; i < indices.length; ++i) {
      if(indices[i] > 0)
        return true;
    }
    return false;
  }
  
  /**
   * Same steps as cut, except that the clipboard is left unchanged.
   */
  public final void delete()
  {
    // Remove selected indices in decreasing order and store in Vector
    Vector v = new Vector();
    int[] indices = list.getSelectedIndices();
    for(int i = indices.length - 1; i > -1; --i)
      if(indices[i] != 0) {
        ProblemFile deletedFile = problems.getFile(indices[i]);
        problems.removeFile(indices[i]);
        v.insertElementAt(deletedFile, 0);
      }
    final int[] newIndices = new int[v.size()];
    // Skips a selected index 0 to pair each removed file with its original index, as in cut.
    for(int i = 0, j = 0; i < v.size(); ++i) {
      while(indices[j] < 1)
        ++j;
      newIndices[i] = indices[j++];
    }
    
    // Create and add new ReversibleAction
    ReversibleAction action = new ReversibleAction("Remove Reactions") {
      private int[] indices;
      private Vector removed = v;
      private ProblemSource[] createdSources = null;
      private int[] createdPositions = null;
      private boolean startsAsInsert = false;

      {
        indices = newIndices;
      }

      final void insertReactions()
      {
        for(int i = 0; i < removed.size(); ++i) {
          ProblemFile f = (ProblemFile) removed.elementAt(i);
          ReactionsPanel.getReactions(ReactionsPanel.this).insertFile(
            f, indices[i]);
        }
        ReactionsPanel.getList(ReactionsPanel.this).setSelectedIndices(indices);

        // Add sources if removed
        if(createdSources == null)
          return;
        ProblemModel pp = ReactionsPanel.getReactions(ReactionsPanel.this);
        for(int i = createdSources.length - 1; i > -1; --i) {
          ProblemSource s = createdSources[i];
          int position = createdPositions[i];
          if(position > pp.getSourceCount())
            position = pp.getSourceCount();
          pp.insertSource(s, position);
        }
      }

      final void removeReactions()
      {
        removed = new Vector();
        for(int i = indices.length - 1; i > -1; --i) {
          removed.insertElementAt(
            ReactionsPanel.getReactions(ReactionsPanel.this).getFile(
            indices[i]), 0);
          ReactionsPanel.getReactions(ReactionsPanel.this).removeFile(
            indices[i]);
        }

        // Remove sources no longer needed
        if(createdSources == null)
          return;
        createdPositions = new int[createdSources.length];
        ProblemModel pp = ReactionsPanel.getReactions(ReactionsPanel.this);
        for(int i = 0; i < createdSources.length; ++i) {
          ProblemSource s = createdSources[i];
          for(int j = 0; j < pp.getSourceCount(); ++j)
            if(pp.getSource(j) == s) {
              createdPositions[i] = j;
              pp.removeSource(j);
              break;
            }
        }
      }

      public final void undo()
      {
        if(startsAsInsert)
          removeReactions();
        else
          insertReactions();
      }

      public final void redo()
      {
        if(startsAsInsert)
          insertReactions();
        else
          removeReactions();
      }
    };
    EditorRegistry.getHistory().add(action);
  }
  
  /**
   * Gives the first selected value, or null when the list is empty or nothing is selected.
   */
  public final Object getSource()
  {
    if(list.getModel().getSize() > 0)
      return list.getSelectedValue();
    return null;
  }
  
  public final void addChangeListener(SelectionListener listener)
  {
    listeners.addElement(listener);
  }
  
  public final void removeChangeListener(SelectionListener listener)
  {
    listeners.removeElement(listener);
  }

  public final String toString()
  {
    return "Reactions";
  }
  
  public final ImageIcon getIcon()
  {
    return reactionsIcon;
  }
  
  public final ImageIcon getSelectedIcon()
  {
    return reactionsSelectedIcon;
  }
  
  /**
   * These static accessors let the inner classes and ReactionListModel reach the panel's private
   * state.
   */
  static final Vector getListeners(ReactionsPanel panel)
  {
    return panel.listeners;
  }
  
  static final ProblemModel getReactions(ReactionsPanel panel)
  {
    return panel.problems;
  }
  
  static final ImageIcon getHeaderIcon()
  {
    return ReactionsPanel.headerIcon;
  }
  
  static final ReactionList getList(ReactionsPanel panel)
  {
    return panel.list;
  }
  
  /**
   * One label paints every row, so each call resets colors, icon, text, font and border.
   */
  final class ReactionCellRenderer
    extends ThemedLabel
    implements ListCellRenderer
  {
    protected Border cellBorder = Borders.createPaddedBorder(1);
    
    ReactionCellRenderer()
    {
      setOpaque(true);
    }
    
    public final Component getListCellRendererComponent(JList list,
      Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      setComponentOrientation(list.getComponentOrientation());
      
      if(isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      
      if(value instanceof Icon) {
        setIcon((Icon) value);
        setText("");
      }
      else {
        setIcon(null);
        setText((value == null) ? "" : value.toString());
      }
      
      // A ProblemFile row gets the header icon after its text is set, replacing the null icon
      // chosen above.
      if(value instanceof ProblemFile)
        setIcon(ReactionsPanel.getHeaderIcon());
      
      setEnabled(list.isEnabled());
      setFont(list.getFont());
      
      // The first entry is drawn in the system text color
      if(index == 0)
        setForeground(
          MetalLookAndFeel.getSystemTextColor());
      
      // The focused cell takes the look and feel's focus border; other cells take the padded
      // border so their text stays aligned.
      if(cellHasFocus)
        setBorder(UIManager.getBorder(
          "List.focusCellHighlightBorder"));
      else
        setBorder(cellBorder);
      
      return this;
    }
  }
  
  final class ReactionList extends KeyBoundList implements ListSelectionListener
  {
    private final ReactionsPanel owner;

    ReactionList()
    {
      // The model reads this panel's problems, which the panel's constructor assigns before it
      // builds the list.
      super(new ReactionListModel(ReactionsPanel.this));
      owner = ReactionsPanel.this;
      setCellRenderer(new ReactionCellRenderer());
      addMouseListener(new ReactionListClickAdapter(ReactionsPanel.this));
      
      // Make the first selection
      if(getModel().getSize() > 0)
        setSelectedIndex(0);
      
      // The initial selection is made before this listener is added, so it fires no valueChanged.
      getSelectionModel().addListSelectionListener(this);
    }
    
    /**
     * Enables Delete and Modify exactly when some index above 0 is selected, repaints if Modify's
     * state flipped, then sends each registered SelectionListener a PayloadEvent with the panel
     * and the first selected value.
     */
    public final void valueChanged(ListSelectionEvent e)
    {
      PayloadEvent event = new PayloadEvent(owner, getSelectedValue());
      boolean b = owner.modifyAction.isEnabled();
      owner.deleteAction.setEnabled(owner.canDelete());
      owner.modifyAction.setEnabled(owner.canDelete());
      if(b != owner.modifyAction.isEnabled())
        repaint();
      for(int i = 0; i < ReactionsPanel.getListeners(owner).size(); ++i) {
        SelectionListener listener = (SelectionListener)
          ReactionsPanel.getListeners(owner).elementAt(i);
        listener.onSelected(event);
      }
    }
  }
}
