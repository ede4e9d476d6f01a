package syrodor.realm.filesystem;

import java.util.Enumeration;

/**
 * <p>An entry that holds content: a solution (type "solution/" and the vessel name) or a
 * document (type "file").</p>
 */

public final class FileEntry extends CabinetItem
{
	private String type;
	private Object content;
	
	
	public FileEntry(String name, String type)
	{
		super(name);
		this.type = type;
	}
	
	public final String getType()
	{
		return type;
	}
	
	public final Object getContent()
	{
		return content;
	}
	
	public final void setContent(Object content)
	{
		this.content = content;
		fireEntryEvent("contentChanged", new EntryEvent(this, this, null));
	}
	
	public final boolean isFolder()
	{
		return false;
	}
	
	public final Enumeration children() throws ChildAccessException
	{
		throw new ChildAccessException(getPath() + " is no folder");
	}
}
