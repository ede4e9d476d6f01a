package syrodor.vladmin;

import java.io.File;

/**
 * Base document holding a name, a path and an unsaved-changes flag.
 */
public class Document2
{
	protected String			name = null;
	protected String			path = null;
	protected boolean			modified = false;

	public final	String	getName()					{ return name; }
	public final	String	getPath()					{ return path; }
	public			void	setPath(String path)		{ this.path = path; }

	/**
	 * Returns the last segment of the path, or "" when the document has no path yet.
	 */
	public final String getFileName()
	{
		if(path == null) return "";
		return new File(path).getName();
	}

	/**
	 * Determines whether the document is read-only.
	 * @return true if the file represented by this Document is read-only; false otherwise.
	 */
	public final boolean isReadOnly()
	{
		// A missing or empty path always counts as read-only.
		if((getPath() == null) || (getPath().length() == 0)) return true;

		// if the path starts with http:// it's a read-only location.
		// http access to files is currently only for read.
		if(getPath().startsWith("http://")) return true;

		File f = new File(getPath());
		// An existing file is read-only exactly when it cannot be written.
		if(f.exists())
		{
			if(f.canWrite()) return false;
			else return true;
		}

		// If the file doesn't exist, try creating it. If that fails, we can guess
		// that we lack permission to write to the file.
		try
		{
			boolean b = f.createNewFile();
			if(b)
			{
				// the file was created successfully; we must delete it again.
				f.delete();
				return false;
			}
			// no exception was thrown, but the file was not created either, so we'll
			// guess that we don't have permission to write to the file.
			return true;
		}
		catch(Exception e)
		{
		}

		// Any exception from the creation probe counts as read-only.
		return true;
	}

	/**
	 * Returns the modified flag of this document.
	 * @return true if the document has been modified; false otherwise.
	 */
	public final boolean isModified()
	{
		return modified;
	}

	/**
	 * Sets the modified flag for this document.
	 * @param modified true if the document has been modified; false otherwise.
	 */
	public final void setModified(boolean modified)
	{
		this.modified = modified;
	}
}
