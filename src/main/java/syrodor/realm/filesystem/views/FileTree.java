package syrodor.realm.filesystem.views;

import syrodor.realm.Realm;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.ChildAccessException;
import syrodor.realm.filesystem.DuplicateNameException;
import syrodor.util.Assertions;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.RendererCloningTree;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>A RendererCloningTree which works directly on FileNode and CabinetEntry Objects,
 * and provides additional configuration methods.</p>
 */

public class FileTree extends RendererCloningTree implements FileTreeView
{
	protected FileNode root;
	private Vector selectionListeners = new Vector();
	
	
	
	public FileTree()
	{
		this(new FileNode("Invisible Root"));
	}
	
	public FileTree(FileNode root)
	{
		this.root = root;
		
		// Overrides the default, which would store the edited String as the user object. Here the
		// text only goes to the entry's setName, so every node keeps its CabinetEntry.
		DefaultTreeModel model = new DefaultTreeModel(root) {
			public final void valueForPathChanged(TreePath p_path, Object p_value) {
				FileNode fileNode = (FileNode)p_path.getLastPathComponent();
				CabinetEntry file = (CabinetEntry)fileNode.getUserObject();
				
				CabinetEntry parent = file.getParent();
				
				// An unchanged name is ignored, so committing an edit without typing raises no
				// duplicate-name error.
				if (file.getName().equals(p_value)) {
					return;
				}
				
				// Entries without a parent are never renamed; the edited text is dropped.
				if (parent != null) {
					try {
						file.setName((String)p_value);
					} catch (DuplicateNameException dne) {
						// Let UI know
	                    ManagedInternalFrame w = EditorRegistry.findRootFrame(FileTree.this);
	                    String msg = "The name \"" + (String)p_value + "\" is "
	                        + "already used in this cabinet. \nPlease use a "
	                        + "different name.";
	                    String title = "Renaming Error";
	                    // With no enclosing frame the clash passes silently and the old name
	                    // stays.
	                    if (w != null) {
	                        w.showFrame(new MessageDialog(msg, title), true);
	                    }
	                    return;	
					}
				}
			}
		};
		// Leaf status follows allowsChildren, so an empty folder still shows as a folder rather
		// than a leaf.
		model.setAsksAllowsChildren(true);
		setModel(model);
		
		// Must follow setModel, because nodes added below reach the model through their tree to
		// send insert events.
		root.setTree(this);
		
		TreeSelectionModel treeSelectionModel = getSelectionModel();
		// In this mode getSource returns at most one entry.
		treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// Need to set the icon renderer for our 'files' (objects with the file extension applied)
		FileTreeRenderer ftrenderer = new FileTreeRenderer();
		// Set up a custom cell editor
		FileTreeCellEditor ftcelleditor = new FileTreeCellEditor(this, ftrenderer);
		setCellRenderer(ftrenderer);
		setCellEditor(ftcelleditor);
		
		// The root only holds the entries; its children appear as the top-level rows.
		setRootVisible(false);
		setShowsRootHandles(false);
		setScrollsOnExpand(true);
		setEditable(true);
		setInvokesStopCellEditing(true);	
		
		// Additional Look and Feel settings
		putClientProperty("JTree.lineStyle", "Angled"); 
		
		
		// Event Management
		this.addTreeSelectionListener(new TreeSelectionListener() {
            public final void valueChanged(TreeSelectionEvent e) {
                fireSelectionChanged();
            }
		});
		
        new TreeInitializer();
        
        // Build tree (if root has a user object)
        if (root.getUserObject() != null) {
        	// The root's own entry gets no row; only its children are added. A
        	// ChildAccessException ends construction with the children added so far.
        	CabinetEntry entry = (CabinetEntry)root.getUserObject();
			
			try {
				if (entry.isFolder()) {
					for (Enumeration en = entry.children(); en.hasMoreElements(); ) {
						addEntry((CabinetEntry)en.nextElement());
					}
				}
			} catch (ChildAccessException nce) {
				return;
			}
        }
	}
	
	
	
	/**
	 * <p>Returns a <code>Vector</code> of the user objects of the selected paths.</p>
	 */ 

	public final Object getSource()
	{
		// Empty, never null, when nothing is selected.
		Vector selected = new Vector();
		
		// Get the current selected paths
        TreePath paths[] = getSelectionPaths();
		
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				selected.addElement(((FileNode)paths[i].getLastPathComponent()).getUserObject());
			}
		}

		return selected;	
	}
	
	
	/**
	 * <p>Adds the <code>CabinetEntry</code> named <code>vol</code> of the realm named
	 * <code>realm</code>, displayed as <code>entry</code>. Any exception is printed.</p>
	 * 
	 * @param realm
	 * @param vol
	 * @param entry
	 */
	
	public final void addEntryFromRealm(String realm, String vol, String entry)
	{
		Assertions.assertTrue(realm != null);
		Assertions.assertTrue(vol != null);
		Assertions.assertTrue(entry != null);
		
		// An unknown realm or volume, like any other failure, is printed and leaves the tree
		// unchanged.
		try {
			Realm r = RealmManager.getRealm(realm);
			CabinetEntry v = r.getTextRealm().findEntry(vol);
			
			addEntryNamed(v, entry);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}	
	}
	
	
	public final void addEntry(CabinetEntry file)
	{
		addEntryNamed(file, file.getName());
	}
	
	
	/**
	 * <p><code>addEntryNamed()</code> accepts a CabinetEntry to be added to the Tree, without altering the original file name</p>
	 * @param  file  The CabinetEntry to be added to the Tree
	 * @param  name  The String to be used for the displayed name
	 */
	
	public final void addEntryNamed(CabinetEntry file, String name)
	{
		// The nodes that make-up the tree for this file
		FileNode fnode = new FileNode(file, name);
		
		// Check to see if we should add the children of this file
		// depending upon it being a folder
		try {
			// The subtree is built while fnode is still detached, so no model events fire yet.
			// root.addChild then hands the tree to the whole subtree and reports one insertion. If
			// a folder's children cannot be read, it is added with those gathered before the
			// failure.
			if (file.isFolder()) {
				for (Enumeration en = file.children(); en.hasMoreElements(); ) {
					CabinetEntry cfile = (CabinetEntry)en.nextElement();
					
					addNodeTree(fnode, cfile, null);
				}
			}
		} catch (ChildAccessException fae) {}
		
		// Finally, add the root node for this virtual tree
		root.addChild(fnode);
		
		// Expand the newly added entry
        TreePath expandPath = new TreePath(new Object[] {root, fnode});
        // This path assumes root is the model's root, as the constructor sets it.
        expandPath(expandPath);
		
	}

	public void clearEntries()
	{
		root.removeAllChildren();
	}
	
	public final void addChangeListener(SelectionListener l)
	{
		Assertions.assertTrue(l != null);
		selectionListeners.addElement(l);
	}
	
	public final void removeChangeListener(SelectionListener l)
	{
		Assertions.assertTrue(l != null);
		selectionListeners.removeElement(l);
	}
	
	protected final void fireSelectionChanged()
	{
		Vector selected = (Vector)getSource();
		
		// Every listener receives the same event and the same Vector.
		PayloadEvent e = new PayloadEvent(this, selected);
		
		for (int i = 0; i < selectionListeners.size(); i++) {
			SelectionListener l = (SelectionListener)selectionListeners.elementAt(i);
			l.onSelected(e);
		}
	}
	
	
	// Recursively builds the tree below node
	protected final void addNodeTree(FileNode node, CabinetEntry entry, Integer idx)
	{
		Assertions.assertTrue(node != null);
		Assertions.assertTrue(entry != null);
		
		FileNode fnode = new FileNode(entry);
		
		// Add the node before its children
		if (idx == null) {
			// The node is inserted first so it already carries the tree when its children are
			// added, and each child raises its own insert event. A null idx appends; otherwise idx
			// must lie between 0 and the current child count.
			node.addChild(fnode);
		} else {
			node.addChildAt(fnode, idx);
		}
		
		// Now add the children, if the entry is a folder
		if (entry.isFolder()) {
			try {
				for (Enumeration en = entry.children(); en.hasMoreElements(); ) {
					CabinetEntry cfile = (CabinetEntry)en.nextElement();
					
					addNodeTree(fnode, cfile, null);
				}
			} catch (ChildAccessException fae) {}
		}
	}
	
	
	public final DefaultTreeModel getTreeModel()
	{
		TreeModel model = super.getModel();
		// Returns null when the model has been replaced by one of another type.
		if (model instanceof DefaultTreeModel) {
			return (DefaultTreeModel)model;
		}
		return null;
	}
}
