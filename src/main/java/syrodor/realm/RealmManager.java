package syrodor.realm;

import java.util.Hashtable;

/**
 * <p>The open realms, by name.</p>
 */

public final class RealmManager
{
	private static Hashtable realms = new Hashtable();
	
	private RealmManager() { }
	
	
	/**
	 * Returns the realm of that name, or null when none is open under it.
	 */
	public static final Realm getRealm(String name)
	{
		return (Realm)realms.get(name);
	}
	
	/**
	 * <p>Opens the realm of an assignment's <code>REALM</code> element and registers it under its
	 * name, in place of any realm of that name opened before.</p>
	 * 
	 * @param name        the realm's name, as MOUNT elements give it
	 * @param driver      the driver's class name
	 * @param filesystem  the path of the filesystem file, as TextLoader reads it
	 */
	public static final Realm openRealm(String name, String driver, String filesystem)
		throws RealmException
	{
		Realm realm = new Realm(name, driver);
		realm.open(filesystem);
		realms.put(name, realm);
		return realm;
	}
}
