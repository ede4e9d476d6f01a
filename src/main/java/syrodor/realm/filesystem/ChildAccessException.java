package syrodor.realm.filesystem;

/**
 * <p>Thrown when the children of an entry that holds none are asked for.</p>
 */

public class ChildAccessException extends FilesystemException
{
	public ChildAccessException(String message)
	{
		super(message);
	}
}
