package syrodor.realm.filesystem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>A folder of entries, each name once. Its listeners hear of every child added or
 * removed.</p>
 */

public final class Directory extends CabinetItem
{
	private Vector children = new Vector();
	
	
	public Directory(String name)
	{
		super(name);
	}
	
	public final String getType()
	{
		return "directory";
	}
	
	public final Object getContent()
	{
		return null;
	}
	
	public final boolean isFolder()
	{
		return true;
	}
	
	public final Enumeration children()
	{
		return children.elements();
	}
	
	/**
	 * Returns the child of that name, or null.
	 */
	public final CabinetEntry getChild(String name)
	{
		for (int i = 0; i < children.size(); i++) {
			CabinetEntry child = (CabinetEntry)children.elementAt(i);
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}
	
	/**
	 * Appends the entry, which must be a <code>Directory</code> or a <code>FileEntry</code>.
	 * 
	 * @throws DuplicateNameException  if a child has the entry's name
	 */
	public final void addChild(CabinetEntry child) throws DuplicateNameException
	{
		if (getChild(child.getName()) != null) {
			throw new DuplicateNameException("\"" + child.getName() + "\" is already in " + getPath());
		}
		((CabinetItem)child).parent = this;
		children.addElement(child);
		fireEntryEvent("childAdded", new EntryEvent(this, child, new Integer(children.size() - 1)));
	}
	
	/**
	 * Removes the entry if it is a child.
	 */
	public final void removeChild(CabinetEntry child)
	{
		int index = children.indexOf(child);
		if (index < 0) {
			return;
		}
		children.removeElementAt(index);
		((CabinetItem)child).parent = null;
		fireEntryEvent("childRemoved", new EntryEvent(this, child, new Integer(index)));
	}
}
