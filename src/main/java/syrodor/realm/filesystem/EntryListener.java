package syrodor.realm.filesystem;

import java.util.EventListener;

/**
 * <p>Follows the changes of one <code>CabinetEntry</code>.</p>
 */

public interface EntryListener extends EventListener
{
	/** The entry was renamed. */
	public void entryChanged(EntryEvent e);
	
	/** The entry's content was replaced. */
	public void contentChanged(EntryEvent e);
	
	/** The entry's description was changed. */
	public void propertiesChanged(EntryEvent e);
	
	/** A child was added to the directory, at <code>e.getIndex()</code>. */
	public void childAdded(EntryEvent e);
	
	/** A child was removed from the directory. */
	public void childRemoved(EntryEvent e);
}
