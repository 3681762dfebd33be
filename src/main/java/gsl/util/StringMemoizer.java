package gsl.util;

import java.util.Hashtable;

public class StringMemoizer extends Hashtable
{
	private Object dummyValue;

	public StringMemoizer ()
	{
		super ();
		dummyValue = new Object ();
	}

	public StringMemoizer (int size)
	{
		super (size);
		dummyValue = new Object ();
	}

	public StringMemoizer (int size, float fillFactor)
	{
		super (size, fillFactor);
		dummyValue = new Object ();
	}

	public boolean put (String key)
	{
		Object prevVal = this.put (key, this.dummyValue);
		if (null == prevVal) {
			return false;
		} else {
			return true;
		}
	}

	public boolean containsString (String regionName)
	{
		return this.containsKey (regionName);
	}
}
