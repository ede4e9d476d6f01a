package syrodor.realm.filesystem;

import java.util.EventObject;

/**
 * <p>A change to a <code>CabinetEntry</code>. For a child added to or removed from a directory,
 * the source is the directory, the entry is the child and the index its position.</p>
 */

public class EntryEvent extends EventObject
{
	private CabinetEntry entry;
	private Integer index;
	
	public EntryEvent(CabinetEntry source, CabinetEntry entry, Integer index)
	{
		super(source);
		this.entry = entry;
		this.index = index;
	}
	
	public final CabinetEntry getEntry()
	{
		return entry;
	}
	
	public final Integer getIndex()
	{
		return index;
	}
}
