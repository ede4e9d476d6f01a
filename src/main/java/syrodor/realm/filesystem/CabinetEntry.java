package syrodor.realm.filesystem;

import syrodor.realm.Realm;
import syrodor.realm.RealmException;

import java.util.Enumeration;

/**
 * <p>An entry of a realm's filesystem: a directory, or a file holding a solution or a
 * document.</p>
 */

public interface CabinetEntry
{
	public String getName();
	
	/**
	 * @throws DuplicateNameException  if another entry of the same directory has that name
	 */
	public void setName(String name) throws DuplicateNameException;
	
	/**
	 * "directory", "file", or "solution/" followed by the vessel name.
	 */
	public String getType();
	
	public Object getContent();
	
	public String getDescription();
	
	/**
	 * Text about the entry, one item a line.
	 */
	public String getInfo();
	
	/**
	 * The absolute path, such as "/a/b"; a directory's ends with "/".
	 */
	public String getPath();
	
	/**
	 * The directory holding this entry, or null.
	 */
	public CabinetEntry getParent();
	
	public boolean isFolder();
	
	/**
	 * @throws ChildAccessException  if the entry is no folder
	 */
	public Enumeration children() throws ChildAccessException;
	
	public void addEntryListener(EntryListener l);
	
	public void removeEntryListener(EntryListener l);
	
	/**
	 * @throws RealmException  if the entry's root belongs to no realm
	 */
	public Realm getRealm() throws RealmException;
}
