package syrodor.realm;

/**
 * <p>Thrown when a realm cannot be opened, or when an entry belongs to no realm.</p>
 */

public class RealmException extends Exception
{
	public RealmException(String message)
	{
		super(message);
	}
}
