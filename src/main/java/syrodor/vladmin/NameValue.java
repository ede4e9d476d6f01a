/*
 * Mutable pair of a name string and a value string.
 */
package syrodor.vladmin;

/**
 * <code>NameValue</code> is a <u>name</u>-<u>value</u> pair.
 */
public final class NameValue implements Cloneable
{
	private String		name;
	private String		value;

	/**
	 * Constructs the <code>NameValue</code> with a name and value.
	 */
	public NameValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue(String value)
	{
		this.value = value;
	}

	public final String toString()
	{
		// Both parts are trimmed, so name " a " with value "b " gives "a=b"; a null part makes
		// this throw NullPointerException.
		return name.trim() + "=" + value.trim();
	}

	public final Object clone()
	{
		// Makes a new pair holding the same two strings.
		return new NameValue(name, value);
	}
}
