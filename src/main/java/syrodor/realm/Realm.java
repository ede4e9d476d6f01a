package syrodor.realm;

import syrodor.textRealm.TextRealm;

/**
 * <p>A named store of solutions and files, read by its driver. An assignment names a realm in its
 * <code>REALM</code> element; <code>RealmManager</code> opens it and finds it by name.</p>
 */

public final class Realm
{
	private String name;
	private TextRealm driver;
	private boolean open = false;
	
	
	/**
	 * Makes the driver from its class name, such as <code>syrodor.textRealm.TextRealm</code>.
	 */
	Realm(String name, String driver) throws RealmException
	{
		this.name = name;
		try {
			this.driver = (TextRealm)Class.forName(driver).newInstance();
		} catch (Exception e) {
			throw new RealmException("No realm driver " + driver + ": " + e);
		}
	}
	
	/**
	 * Has the driver read the filesystem file at <code>filesystem</code>; the realm is open once
	 * that succeeds.
	 */
	final void open(String filesystem) throws RealmException
	{
		driver.open(this, filesystem);
		open = true;
	}
	
	public final boolean isOpen()
	{
		return open;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final TextRealm getTextRealm()
	{
		return driver;
	}
}
