package syrodor.realm.filesystem;

/**
 * <p>A filesystem operation or file that cannot be carried out or read.</p>
 */

public class FilesystemException extends Exception
{
	public FilesystemException(String message)
	{
		super(message);
	}
}
