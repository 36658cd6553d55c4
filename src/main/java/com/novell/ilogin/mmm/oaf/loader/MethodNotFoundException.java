/*
 * Checked exception whose text is kept in the public msg field; toString returns that text alone,
 * or null if it is unset.
 */
package com.novell.ilogin.mmm.oaf.loader;

public final class MethodNotFoundException extends Exception
{
    public String msg;

    public MethodNotFoundException()
	    {

	    }

    public MethodNotFoundException(String msg)
	    {
			this.msg = msg;
	    }

    public String toString()
	    {
			return msg;
	    }
}
