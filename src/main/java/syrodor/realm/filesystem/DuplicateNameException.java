package syrodor.realm.filesystem;

/**
 * <p>Thrown when an entry would take a name that another entry of its directory already has.</p>
 */

public class DuplicateNameException extends FilesystemException
{
	public DuplicateNameException(String message)
	{
		super(message);
	}
}
