package syrodor.realm.filesystem.views;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.EntryEvent;
import syrodor.realm.filesystem.EntryListener;
import syrodor.util.Assertions;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class FileNode extends DefaultMutableTreeNode
{
	protected FileTree tree;
    
    private String label;
	
	
	/**
	 * A holder node with no CabinetEntry, used as the invisible root, so getLabel relies on this
	 * label.
	 */
	public FileNode(String f)
	{
		allowsChildren = true;
		label = f;
	}
	
	public FileNode(CabinetEntry file)
	{
		this(file, null);
	}
	
	public FileNode(final CabinetEntry file, String n)
	{
        // A null label makes getLabel read the entry's current name on every call, so renames show
        // without a stored copy.
        label = n;
		
		// Store the entry
		setUserObject(file);
		
		// Only folders may have children
		if (file.isFolder()) {
			allowsChildren = true;
		} else {
			allowsChildren = false;
		}
		
		// Add an event listener for handling the CabinetEntry
		EntryListener l = new EntryListener() {
			public final void entryChanged(EntryEvent e)
			{
				// No need to change if obj has no tree
				if (tree == null) {
		        	return;	
		        }
				
				// Update this object and the tree (and it's label, through the use of the renderer)
				DefaultTreeModel treemodel = (DefaultTreeModel)tree.getModel();
	            treemodel.nodeChanged(FileNode.this);
	            
			}
			
			public final void contentChanged(EntryEvent e) { }
			public final void propertiesChanged(EntryEvent e) { }
			
			public final void childAdded(EntryEvent e)
			{
				// No need to change if obj has no tree
				if (tree == null) {
		        	return;	
		        }
				
				// The new entry is placed at e.getIndex(); children are then matched by identity
				// to find its node for scrolling.
				tree.addNodeTree(FileNode.this,	e.getEntry(), e.getIndex());
				
				// Scroll so that last added is viewable
	            FileNode last = null;
	            FileNode child = null;
	            
	            // Get child
	            for (int i = 0; i < getChildCount(); i++) {
	            	child = (FileNode)getChildAt(i);
	            	if (child.getUserObject() == e.getEntry()) {
	            		last = child;
	            		break;
	            	}
	            }
	            
	            if (last != null && tree.getTreeModel() != null) {
	                DefaultTreeModel tmodel = tree.getTreeModel();
	                TreeNode pathToRoot[] = tmodel.getPathToRoot(last);
	                if (pathToRoot == null)
	                    return;
	                    
	                TreePath expandPath = new TreePath(pathToRoot);
	                tree.expandPath(expandPath);
	                tree.scrollPathToVisible(expandPath);
	            }
			}
			
			// Only the first child holding the same entry instance is removed.
			public final void childRemoved(EntryEvent e)
			{
				// remove
				FileNode cnode;
				CabinetEntry caref = e.getEntry();
				for (int i = 0; i < getChildCount(); i++) {
					cnode = (FileNode)getChildAt(i);
					if (cnode.getUserObject() == caref) {
						remove(i);
						return;
					}
				}	
			}
		};
		file.addEntryListener(l);
	}
	


	public final int addChild(FileNode node)
	{
		Assertions.assertTrue(node != null);
		
		// Appends, so the index equals the current child count; with 3 children the index is 3.
		int index = getChildCount();
		
		insert(node, index);
		
		// Make sure that the child understands its place on the object
		node.setTree(getTree());
		
		// Make sure there is a tree to work with
		if (getTree() != null) {
			// Send notification of changes to the TreeModel
			int childIndices[] = new int[]{index};
			// Sent after setTree so the new subtree can raise its own events.
			getTree().getTreeModel().nodesWereInserted(this, childIndices);
		}
		
		return index;
	}
	
	public final int addChildAt(FileNode node, Integer i)
	{
		Assertions.assertTrue(node != null);
		
		// i must be non-null and between 0 and getChildCount().
		int index = i.intValue();
		
		insert(node, index);
		
		// Make sure that the child understands its place on the object
		node.setTree(getTree());
		
		// Make sure there is a tree to work with
		if (getTree() != null) {
			// Send notification of changes to the TreeModel
			int childIndices[] = new int[]{index};
			getTree().getTreeModel().nodesWereInserted(this, childIndices);
		}
		
		return index;
	}
	
	
	public final void remove(int pos)
	{
		FileNode node = (FileNode)getChildAt(pos);

		// Cleared before removal so the detached subtree stops reacting to entry events. The event
		// carries the old index and the removed node.
		node.setTree(null);
		super.remove(pos);

		// Make sure that this object has a Tree
        FileTree objTree = getTree();
        if (objTree != null) {
        	DefaultTreeModel treemodel = objTree.getTreeModel();
            treemodel.nodesWereRemoved(this, new int[] {pos}, new Object[] {node});
		}
	}
	
	
	
	public final FileTree getTree()
	{
		return tree;
	}
	
    public final void setTree(FileTree t)
    {
    	tree = t;

    	// Propagates to the whole subtree.
    	Enumeration en = children();
    	FileNode node;
    	
    	while (en.hasMoreElements()) {
    		node = (FileNode)en.nextElement();
    		node.setTree(t);
    	}
    }
    
	
	public final String getLabel()
	{
        String name;
        // A set label wins over the entry's name.
        if (label != null) {
            name = label;
        } else {
			if (userObject == null) {
				System.out.println("USER OBJECT NULL!");
			}
            if (!(userObject instanceof CabinetEntry)) {
            	System.out.println("USER OBJECT NOT FILE!");
            	System.out.println(userObject);
            }
            name = ((CabinetEntry)userObject).getName();
        }
		return name;
	}
	
	
	
	public final String toString()
	{
		return getLabel();
	}
}
