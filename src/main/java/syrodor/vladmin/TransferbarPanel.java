package syrodor.vladmin;

import syrodor.vladmin.event.ValueEvent;
import syrodor.vladmin.event.WidgetEventAdapter;
import syrodor.vladmin.widgets.KeyBoundList;
import syrodor.widgets.ActionButton;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ReversibleAction;
import syrodor.widgets.ToolAction;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Editor pane for transferbars.
 *
 */
final class TransferbarPanel extends JPanel
    implements MouseListener, EditableComponent, ListSelectionListener
{
    //
    // GUI components.
    //

    private ActionButton addButton;
    private ActionButton modifyButton;
    private ActionButton deleteButton;

    //
    // Properties.
    //

    /** The model this panel is displaying. */
    private ProblemModel transferbars;

    /** Master pane. */
    private VLAdmin admin;

    /** List of transferbars. */
    private KeyBoundList list;

    /** List model. */
    private DefaultListModel listModel;

    /** Listener list. */
    private Vector listeners = new Vector();

    //
    // Actions.
    //

    /** --editor (add item). */
    public ToolAction addAction = new ToolAction("Add") {
            public final void actionPerformed(ActionEvent e)
            {
                addTransferbar();
            }
        };

    /** --editor (modify). */
    public ToolAction modifyAction = new ToolAction("Modify") {
            public final void actionPerformed(ActionEvent e)
            {
                editTransferbar();
            }
        };

    /** --editor (delete). */
    public ToolAction deleteAction = new ToolAction("Delete") {
            public final void actionPerformed(ActionEvent e)
            {
                delete();
            }
        };

    /** --editor (toggle enabled/disabled). */
    public ToolAction toggleAction = new ToolAction("Switch enabled state") {
            // getSelectedIndex returns the lowest selected index, so with several rows selected
            // only the first one is toggled.
            public final void actionPerformed(ActionEvent e)
            {
                // Get the transferbar.

                int index = list.getSelectedIndex();

                // Toggle it; with nothing selected there is nothing to toggle.

                if (index >= 0) toggleEnabled(index);
            }
        };

    //
    // Constant data.
    //

    private final static ImageIcon addIcon =
        ImageLoader.loadImageIcon("images/add.gif");
    private final static ImageIcon editIcon =
        ImageLoader.loadImageIcon("images/edit.gif");
    private final static ImageIcon deleteIcon =
        ImageLoader.loadImageIcon("images/delete.gif");

    private final static String headerText = "The following transfer bars " +
        "are enabled:";

    /**
     * Creates a new <code>TransferbarPanel</code>.
     *
     * @param pm The model to use.
     */

    TransferbarPanel(ProblemModel pm, VLAdmin a)
    {
        // Set things up.

        transferbars = pm;
        admin = a;

        // This listener keeps listModel in step with the model. Every add, remove and relevant
        // change made through the model, including those made by undo entries, is mirrored here,
        // so the rest of this class changes the model and never listModel directly.
        transferbars.addListener(new WidgetEventAdapter() {
                // The row is inserted at the event's own index, so list rows keep the model's
                // order. The row indices used for selection, toggling and undo are therefore model
                // indices.
                public final void templateAdded(ValueEvent ve)
                {
                    // Get the transferbar that was added and the index.

                    int index = ve.getIndex();

                    // Add it to the listModel so that it will show up in the
                    // Transferbar listbox by calling
                    // getTransferbarList().getTemplate(index) to get the
                    // Settings object associated with it.

                    getListModel().insertElementAt(
                        getTransferbarList().getTemplate(index), index);

                    // If this is the first transferbar, be sure to enable the
                    // modifyAction and the deleteAction.

                    if (getTransferbarList().getTemplateCount() == 1) {
                        // The count is exactly 1 only when the first transferbar has just
                        // appeared, so the actions are enabled once rather than on every add.
                        modifyAction.setEnabled(true);
                        deleteAction.setEnabled(true);
                    }
                }
                public final void templateRemoved(ValueEvent ve)
                {
                    // Get the event's index and the current selected index.

                    int i = ve.getIndex();
                    // The selection is read before the row is removed, so the comparison below
                    // uses the selection as it was.
                    int j = getList().getSelectedIndex();

                    // Remove this transferbar from the listModel.

                    getListModel().removeElementAt(i);

                    // If the selected index is i, then change the selection.

                    if (i == j) {
                        // If the transferbar was at the end of the list,
                        // select the new end.

                        if (i ==
                            getTransferbarList().getTemplateCount()) {
                            i--;
                        }

                        // Set the selection.

                        getList().setSelectedIndex(i);
                    }

                    // Now if there are no transferbars left, be sure to
                    // disable the modifyAction and the deleteAction.

                    if (getTransferbarList().getTemplateCount() == 0) {
                        modifyAction.setEnabled(false);
                        deleteAction.setEnabled(false);
                    }
                }
                public final void templateChanged(ValueEvent ve)
                {
                    // Check the key.

                    if (ve.getKey().equals("enabled") ||
                        ve.getKey().equals("name")) {
                        // Calculate the event and dispatch to listeners.

                        ListDataListener[] l =
                            getListModel().getListDataListeners();
                        // DefaultListModel has no public way to report an element changed in
                        // place, so contentsChanged is sent to its listeners by hand for the
                        // single row. Type 0 is ListDataEvent.CONTENTS_CHANGED. Only "enabled" and
                        // "name" are checked because those are the keys the renderer shows.
                        ListDataEvent ls = new ListDataEvent(getListModel(), ListDataEvent.CONTENTS_CHANGED,
                            ve.getIndex(), ve.getIndex());

                        for (int i = 0; i < l.length; i++) {
                            l[i].contentsChanged(ls);
                        }
                    }
                }
            });

        // Set up a layout.

        int i;
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        // Add the header.

        gbc.gridy = 0;
        // REMAINDER makes the header span the whole row above the list and the buttons.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 10, 5, 10);
        JLabel jl = new JLabel(headerText);
        jl.setForeground(MetalLookAndFeel.getControlTextColor());
        gbl.setConstraints(jl, gbc);
        add(jl);

        // Fill the listModel.

        listModel = new DefaultListModel();

        // The list starts in model order, so list indices equal model indices from the start;
        // later changes arrive through the model listener.
        for (i = 0; i < pm.getTemplateCount(); i++) {
            listModel.addElement(pm.getTemplate(i));
        }

        // Add the list.

        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // Only the list has a nonzero weighty, so it takes all extra height while the header and
        // buttons keep their preferred height.
        gbc.weighty = 1.0;
        gbc.insets = new Insets(0, 10, 4, 9);
        list = new KeyBoundList(listModel);
        list.setCellRenderer(new TransferbarRenderer());

        // The focus listener will activate the appropriate button panels when
        // the list receives the focus.

        list.addFocusListener(new FocusAdapter() {
                public final void focusGained(FocusEvent fe)
                {
                    // On focus this panel becomes the target of the shared cut, copy, paste and
                    // delete actions.
                    EditorRegistry.getEditActions().setTarget(TransferbarPanel.this);
                }
            });

        list.addMouseListener(this);
        list.addListSelectionListener(this);
        JScrollPane jsp = new JScrollPane(list);
        gbl.setConstraints(jsp, gbc);
        add(jsp);

        // Select the first item if there is at least one.

        if (pm.getTemplateCount() > 0) {
            // No selection listeners can be registered yet, so this initial selection notifies
            // nobody.
            list.setSelectedIndex(0);
        }
        else {
            modifyAction.setEnabled(false);
            deleteAction.setEnabled(false);
        }

        // Add the buttons.

        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        // Each of the three buttons gets gridwidth 1 and the same weightx, so they share the row
        // width equally.
        gbc.weightx = 0.33;
        gbc.weighty = 0.0;
        // The outer insets, 10 on the left of Add and 9 on the right of Delete, match the list's
        // insets so the buttons line up with it.
        gbc.insets = new Insets(0, 10, 9, 4);
        addButton = new ActionButton("Add", addIcon);
        addButton.setAction(addAction);
        gbl.setConstraints(addButton, gbc);
        add(addButton);
        gbc.insets = new Insets(0, 0, 9, 4);
        modifyButton = new ActionButton("Modify", editIcon);
        modifyButton.setAction(modifyAction);
        gbl.setConstraints(modifyButton, gbc);
        add(modifyButton);
        gbc.insets = new Insets(0, 0, 9, 9);
        deleteButton = new ActionButton("Delete", deleteIcon);
        deleteButton.setAction(deleteAction);
        gbl.setConstraints(deleteButton, gbc);
        add(deleteButton);

        // Define and bind several events.

        String tag;
        KeyStroke keyStroke;

        // Edit.

        tag = "editTransferbar";
        // getInputMap() is the WHEN_FOCUSED map, so these keys act only while the list has focus.
        // Enter opens an editor for every selected row.
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        list.getInputMap().put(keyStroke, tag);
        list.getActionMap().put(tag, modifyAction);

        // Toggle enabled state.

        tag = "toggleTransferbar";
        // Space goes through toggleAction, which flips only the lowest selected row.
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        list.getInputMap().put(keyStroke, tag);
        list.getActionMap().put(tag, toggleAction);

        // Delete.

        tag = "deleteTransferbar";
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        list.getInputMap().put(keyStroke, tag);
        list.getActionMap().put(tag, deleteAction);
    }

    /**
     * Handle a mouse click on the list.
     *
     * @param me The event.
     */

    public final void mouseClicked(MouseEvent me)
    {
        // If this was a double click, go to the editor.

        if (me.getClickCount() == 2) {
            // A double click is also delivered first as a single click. Double-clicking in the
            // checkbox strip therefore toggles once and then opens the editors.
            editTransferbar();
        }

        // Otherwise, if the cursor was over the checkbox, toggle its value.

        else {
            // x is in list coordinates, and the renderer draws the box 3 pixels in from the left.
            // Clicks further right than 20 pixels only change the selection.
            if (me.getX() < 20) {
                // Calculate the list item that got clicked (if any).

                int index = list.locationToIndex(me.getPoint());

                // Quit if the click was out the bottom of the list.

                if (index < 0) {
                    // locationToIndex returns -1 only when the list has no rows.
                    return;
                }

                // Quit if the click was outside the bounds of the last item.

                Rectangle cb = list.getCellBounds(index, index);

                // locationToIndex returns the nearest row even for a click in the empty space
                // below the last row. This bounds check rejects such clicks.
                if (cb.y + cb.height < me.getY()) {
                    return;
                }

                // The click was on the checkbox; toggle the enabled state.

                toggleEnabled(index);
            }
        }
    }

    /**
     * Handle list item selections.
     *
     * @param lse The event generated by the list.
     */

    public final void valueChanged(ListSelectionEvent lse)
    {
        // Build a selection event for the selected item.

        // This runs on every selection event, including those still adjusting. The payload is the
        // lowest selected value, or null.
        PayloadEvent pe = new PayloadEvent(this, this.getSource());

        // Dispatch.

        for (int i = 0; i < listeners.size(); i++) {
            SelectionListener sl = (SelectionListener)listeners.elementAt(i);
            sl.onSelected(pe);
        }
    }

    /**
     * Toggle the enabled state of the given transferbar. The transition will
     * be recorded in the undo history.
     *
     * @param index The index of the transferbar.
     */

    public final void toggleEnabled(int index)
    {
        // Get the transferbar.

        Settings om = transferbars.getTemplate(index);

        // Toggle it.

        boolean b = !((Boolean)om.getWithDefault("enabled", Boolean.TRUE)).booleanValue();
        // A missing "enabled" key counts as true, so the first toggle of a new Settings stores
        // false.
        om.put("enabled", b);

        // Add an undo entry.

        ReversibleAction re = new ReversibleAction("Transferbar status") {
                // The entry holds the Settings object itself, not an index. Undo and redo both
                // flip whatever value is current, so they stay correct only while the history is
                // replayed in order.
                private Settings template;

                // Set OM as our template.

                { template = om; }
    
                // The undo and redo operations are identical.
    
                public final void undo() { toggle(); }
                public final void redo() { toggle(); }

                private void toggle()
                {
                    // Toggle the enabled status.

                    Boolean b = (Boolean)template.getWithDefault("enabled", Boolean.TRUE);
                    template.put("enabled", !b.booleanValue());
                }
            };

        // The toggle is already applied above; the entry only records it.
        EditorRegistry.getHistory().add(re);
    }

    // The remaining mouse events are ignored.

    public final void mouseEntered(MouseEvent me) { }

    public final void mouseExited(MouseEvent me) { }

    public final void mousePressed(MouseEvent me) { }

    public final void mouseReleased(MouseEvent me) { }

    //
    // Problem widget handling.
    //

    /**
     * Add an transferbar. The new transferbar is appended to the end of the list
     * and is displayed in an editor window.
     */

    final void addTransferbar()
    {
        // Create a new transferbar, add it to the list, and tell the list
        // panel to display it.

        Settings om = new Settings();
        // addTemplate appends. The selection below relies on the model listener having already
        // inserted the matching row.
        transferbars.addTemplate(om);
        list.setSelectedIndex(transferbars.getTemplateCount() - 1);
        list.ensureIndexIsVisible(transferbars.getTemplateCount() - 1);

        // Create an undo entry for this.

        int[] indices = { transferbars.getTemplateCount() - 1 };
        // The item already exists, so removeFirst is true: undo removes it and keeps the object,
        // and redo reinserts it. removeFirst is never changed afterwards.
        ReversibleAction re = new ReversibleAction("Add Transferbars") {
                private int[] indices_;
                private Vector items;
                private boolean removeFirst = true;
                { indices_ = indices; }
                // Items are reinserted in ascending order so each lands at its original index. For
                // {2, 5}, inserting at 2 first makes index 5 valid again.
                final void reinsertItems()
                {
                    // Insert the items into the transferbar model.

                    for (int i = 0; i < items.size(); i++) {
                        Settings m = (Settings)items.elementAt(i);
                        getTransferbarList().insertTemplate(m, indices_[i]);
                    }

                    // Set the selected indices.

                    getList().setSelectedIndices(indices_);
                }
                final void removeItems()
                {
                    items = new Vector();

                    // Indices are removed from highest to lowest so earlier removals don't shift
                    // those still pending. For {2, 5}, index 5 goes first. Inserting each item at
                    // position 0 keeps items in ascending order, aligned with indices_.
                    for (int i = indices_.length - 1; i > -1; i--) {
                        items.insertElementAt(getTransferbarList().
                            getTemplate(indices_[i]), 0);
                        getTransferbarList().removeTemplate(indices_[i]);
                    }
                }
                public final void undo()
                {
                    if (removeFirst) { removeItems(); return; }
                    reinsertItems();
                }
                public final void redo()
                {
                    if (removeFirst) { reinsertItems(); return; }
                    removeItems();
                }
            };

        EditorRegistry.getHistory().add(re);

        // Create a TableEditor for this new transferbar and show it.

        TableEditor te = new TableEditor(admin, transferbars, om);
        // Opening the editor is not part of the undo entry.
        admin.getDesktopPane().addFrame(te);
    }

    /**
     * Edit the selected transferbars.
     */

    final void editTransferbar()
    {
        // Show a TableEditor for each transferbar.

        Object[] oma = list.getSelectedValues();

        // One editor is opened per selected item; with nothing selected, none open.
        for (int i = 0; i < oma.length; i++) {
            Settings om = (Settings)oma[i];
            TableEditor te = new TableEditor(admin, transferbars, om);
            admin.getDesktopPane().addFrame(te);
        }
    }

    //
    // Editor method implementations.
    //

    public final boolean canPaste()
    {
        Object tx = EditorRegistry.getEditActions().getValue();

        // This returns true only for a non-empty Vector whose every element is a Settings object;
        // paste() casts on that basis.
        if (tx instanceof Vector) {
            if (((Vector)tx).size() > 0) {
                // Check the vector's contents.

                Vector v = (Vector)tx;
                boolean canPaste = true;

                for (int i = 0; i < v.size(); i++) {
                    if (!(v.elementAt(i) instanceof Settings)) {
                        canPaste = false; break;
                    }
                }

                if (canPaste) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Pastes zero or more <code>Settings</code> objects onto the end of the
     * list of transferbars.
     */

    public final void paste()
    {
        Vector v = (Vector)EditorRegistry.getEditActions().getValue();

        for (int i = 0; i < v.size(); i++) {
            Settings om = (Settings)v.elementAt(i);
            // Each paste adds clones, so the same clipboard can be pasted again without sharing
            // instances with the model.
            transferbars.addTemplate((Settings)om.clone());
        }

        // Select the pasted ones.

        int i0 = transferbars.getTemplateCount() - v.size();
        int i1 = transferbars.getTemplateCount() - 1;
        list.setSelectionInterval(i0, i1);
        list.ensureIndexIsVisible(transferbars.getTemplateCount() - 1);

        // Create an undo entry for this.

        int[] indices = new int[v.size()];

        for (int i = 0; i < v.size(); i++) {
            // This gives the same run of indices as i0 to i1, here 5, 6 and 7.
            indices[i] = transferbars.getTemplateCount() - v.size() + i;
        }

        ReversibleAction re = new ReversibleAction("Add Transferbars") {
                private int[] indices_;
                private Vector items;
                private boolean removeFirst = true;
                { indices_ = indices; }
                final void reinsertItems()
                {
                    // Insert the items into the transferbar model.

                    for (int i = 0; i < items.size(); i++) {
                        Settings m = (Settings)items.elementAt(i);
                        getTransferbarList().insertTemplate(m, indices_[i]);
                    }

                    // Set the selected indices.

                    getList().setSelectedIndices(indices_);
                }
                final void removeItems()
                {
                    items = new Vector();

                    for (int i = indices_.length - 1; i > -1; i--) {
                        items.insertElementAt(getTransferbarList().
                            getTemplate(indices_[i]), 0);
                        getTransferbarList().removeTemplate(indices_[i]);
                    }
                }
                public final void undo()
                {
                    if (removeFirst) { removeItems(); return; }
                    reinsertItems();
                }
                public final void redo()
                {
                    if (removeFirst) { reinsertItems(); return; }
                    removeItems();
                }
            };

        EditorRegistry.getHistory().add(re);
    }

    /** Always returns <code>true</code>. */
    public final boolean canCut() { return true; }

    /**
     * Removes all selected <code>Transferbar</code> objects and places them in
     * an editor <code>Clipboard</code>.
     */

    public final void cut()
    {
        Vector v = new Vector();
        final int[] f = list.getSelectedIndices();

        // f is in ascending order. Removing from the end keeps the lower indices valid, and
        // inserting at 0 leaves v in the same order as f.
        for (int i = f.length - 1; i > -1; i--) {
            Settings om = transferbars.getTemplate(f[i]);
            transferbars.removeTemplate(f[i]);
            v.insertElementAt(om, 0);
        }

        // The clipboard receives the removed objects themselves, and paste() clones them.
        EditorRegistry.getEditActions().setValue(v);

        // Create an undo entry for this; the items are already removed.

        ReversibleAction re = new ReversibleAction("Remove Transferbars") {
                private int[] indices;
                private Vector items;
                // The items are already removed, so removeFirst is false: the first undo reinserts
                // them at their old indices.
                private boolean removeFirst = false;
                { indices = f; items = v; }
                final void reinsertItems()
                {
                    // Insert the items into the transferbar model.

                    for (int i = 0; i < items.size(); i++) {
                        Settings m = (Settings)items.elementAt(i);
                        getTransferbarList().insertTemplate(m, indices[i]);
                    }

                    // Set the selected indices.

                    getList().setSelectedIndices(indices);
                }
                final void removeItems()
                {
                    items = new Vector();

                    for (int i = indices.length - 1; i > -1; i--) {
                        items.insertElementAt(getTransferbarList().
                            getTemplate(indices[i]), 0);
                        getTransferbarList().removeTemplate(indices[i]);
                    }
                }
                public final void undo()
                {
                    if (removeFirst) { removeItems(); return; }
                    reinsertItems();
                }
                public final void redo()
                {
                    if (removeFirst) { reinsertItems(); return; }
                    removeItems();
                }
            };

        EditorRegistry.getHistory().add(re);
    }

    /** Always returns <code>true</code>. */
    public final boolean canCopy() { return true; }

    /**
     * Copies all selected <code>Settings</code> objects and places
     * them in an editor <code>Clipboard</code>.
     */

    public final void copy()
    {
        Vector v = new Vector();
        int[] f = list.getSelectedIndices();

        for (int i = 0; i < f.length; i++) {
            // Items are cloned at copy time, so later edits in the model don't alter the
            // clipboard.
            v.addElement(transferbars.getTemplate(f[i]).clone());
        }

        EditorRegistry.getEditActions().setValue(v);
    }

    /** Always returns <code>true</code>. */
    public final boolean canDelete() { return true; }

    /**
     * Deletes all selected <code>Transferbar</code> objects.
     */

    public final void delete()
    {
        Vector v = new Vector();
        // Removal works as in cut(), but the clipboard is left unchanged.
        final int[] f = list.getSelectedIndices();

        for (int i = f.length - 1; i > -1; i--) {
            Settings om = transferbars.getTemplate(f[i]);
            transferbars.removeTemplate(f[i]);
            v.insertElementAt(om, 0);
        }

        // Create an undo entry for this; the items are already removed.

        ReversibleAction re = new ReversibleAction("Remove Transferbars") {
                private int[] indices;
                private Vector items;
                private boolean removeFirst = false;
                { indices = f; items = v; }
                final void reinsertItems()
                {
                    // Insert the items into the transferbar model.

                    for (int i = 0; i < items.size(); i++) {
                        Settings m = (Settings)items.elementAt(i);
                        getTransferbarList().insertTemplate(m, indices[i]);
                    }

                    // Set the selected indices.

                    getList().setSelectedIndices(indices);
                }
                final void removeItems()
                {
                    items = new Vector();

                    for (int i = indices.length - 1; i > -1; i--) {
                        items.insertElementAt(getTransferbarList().
                            getTemplate(indices[i]), 0);
                        getTransferbarList().removeTemplate(indices[i]);
                    }
                }
                public final void undo()
                {
                    if (removeFirst) { removeItems(); return; }
                    reinsertItems();
                }
                public final void redo()
                {
                    if (removeFirst) { reinsertItems(); return; }
                    removeItems();
                }
            };

        EditorRegistry.getHistory().add(re);
    }

    /**
     * Returns the selected <code>Settings</code> object.
     *
     * @return The selected <code>Settings</code> object, or
     * <code>null</code> if the list is empty.
     */

    public final Object getSource()
    {
        // This returns null for an empty list. getSelectedValue also gives null when nothing is
        // selected, and the lowest selected value when several are.
        if (listModel.size() > 0) {
            return list.getSelectedValue();
        }

        return null;
    }

    /**
     * Adds a listener to this selection panel.
     *
     * @param sl The listener.
     */

    public final void addChangeListener(SelectionListener sl)
    {
        // Adding the same listener twice makes it receive each event twice; removeChangeListener drops
        // one occurrence.
        listeners.addElement(sl);
    }

    /**
     * Remove a listener from this selection panel.
     *
     * @param sl The listener.
     */

    public final void removeChangeListener(SelectionListener sl)
    {
        listeners.removeElement(sl);
    }

    //
    // Property accessors.
    //

    private final KeyBoundList getList() { return list; }

    private final ProblemModel getTransferbarList()
    {
        return transferbars;
    }

    private final DefaultListModel getListModel() { return listModel; }

    /**
     * Transferbar list renderer.
     */

    final class TransferbarRenderer extends JCheckBox
        implements ListCellRenderer
    {
        private boolean focused = false;

        /**
         * A single checkbox instance renders every row, so every per-row property is set on each
         * call.
         */
        public final Component getListCellRendererComponent(JList jl,
            Object ob, int i, boolean b, boolean f)
        {
            Settings om = (Settings)ob;
            setText((String)om.get("name"));
            setSelected(((Boolean)om.getWithDefault("enabled", Boolean.TRUE)).booleanValue());
            if (b) {
                setBackground(getList().getSelectionBackground());
            }
            else {
                setBackground(getList().getBackground());
            }
            // The focus flag is kept for paint(), which runs after this method returns.
            focused = f;
            return this;
        }

        public final void paint(Graphics g)
        {
            // Paint the background.

            g.setColor(getBackground());
            // A 3-pixel strip is filled with the row background and the checkbox is painted
            // shifted right by 3 pixels. Shifting back before the border lets the border frame the
            // whole cell.
            g.fillRect(0, 0, 3, getHeight());
            g.translate(3, 0);
            super.paint(g);
            g.translate(-3, 0);

            // Draw a border.

            if (focused) {
                g.setColor(MetalLookAndFeel.getPrimaryControlShadow());
                // drawRect covers width + 1 pixels, hence the - 1 on each side.
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        }
    }
}
