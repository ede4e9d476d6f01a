/*
 * Holds what directories and files share: a name, a description, a parent link, a realm and a
 * listener list. Directory sets and clears the parent link as it adds and removes children.
 * getPath and getRealm both walk up those links. Renames, description changes and the directory's
 * child changes reach listeners through fireEntryEvent, which picks the listener method by name.
 */
package syrodor.realm.filesystem;

import syrodor.realm.Realm;
import syrodor.realm.RealmException;

import java.util.Vector;

/**
 * <p>What directories and files share: a name unique in the directory, a description, the
 * parent and the listeners.</p>
 */

public abstract class CabinetItem implements CabinetEntry
{
	private String name;
	private String description = "";
	/**
	 * Package-visible so Directory.addChild can set it and removeChild can clear it; null for a
	 * root or a detached entry.
	 */
	Directory parent;
	/**
	 * getRealm reads this only on the root, so a value set on any other entry is never consulted.
	 */
	private Realm realm;
	private Vector listeners = new Vector();
	
	
	protected CabinetItem(String name)
	{
		this.name = name;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final void setName(String name) throws DuplicateNameException
	{
		// Renaming to the current name passes, since the child found is this entry; an entry
		// without a parent is not checked at all.
		if (parent != null && parent.getChild(name) != null && parent.getChild(name) != this) {
			throw new DuplicateNameException("\"" + name + "\" is already in " + parent.getPath());
		}
		this.name = name;
		fireEntryEvent("entryChanged", new EntryEvent(this, this, null));
	}
	
	public final String getDescription()
	{
		return description;
	}
	
	public final void setDescription(String description)
	{
		this.description = description;
		fireEntryEvent("propertiesChanged", new EntryEvent(this, this, null));
	}
	
	public final String getInfo()
	{
		String info = "Name:\t" + name + "\nType:\t" + getType();
		if (description.length() > 0) {
			info += "\n" + description;
		}
		return info;
	}
	
	public final String getPath()
	{
		if (parent == null) {
			return "/";
		}
		// Example: file "b" in directory "a" under the root gives "/" + "a" + "/" + "b" = "/a/b";
		// the root's own name never appears.
		return parent.getPath() + name + (isFolder() ? "/" : "");
	}
	
	public final CabinetEntry getParent()
	{
		return parent;
	}
	
	/**
	 * The realm of the entry is that of its root directory.
	 */
	public final Realm getRealm() throws RealmException
	{
		CabinetItem root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		if (root.realm == null) {
			throw new RealmException(getPath() + " belongs to no realm");
		}
		return root.realm;
	}
	
	/**
	 * Makes this entry the root of the realm's filesystem.
	 */
	public final void setRealm(Realm realm)
	{
		this.realm = realm;
	}
	
	public final void addEntryListener(EntryListener l)
	{
		listeners.addElement(l);
	}
	
	public final void removeEntryListener(EntryListener l)
	{
		listeners.removeElement(l);
	}
	
	/**
	 * Calls the named <code>EntryListener</code> method of every listener.
	 */
	protected final void fireEntryEvent(String method, EntryEvent e)
	{
		for (int i = 0; i < listeners.size(); i++) {
			EntryListener l = (EntryListener)listeners.elementAt(i);
			if (method.equals("entryChanged")) {
				l.entryChanged(e);
			} else if (method.equals("contentChanged")) {
				l.contentChanged(e);
			} else if (method.equals("propertiesChanged")) {
				l.propertiesChanged(e);
			} else if (method.equals("childAdded")) {
				l.childAdded(e);
			} else {
				l.childRemoved(e);
			}
		}
	}
}
