/*
 * Checked exception thrown for a service class that cannot be loaded; toString returns msg,
 * possibly null.
 */
package com.novell.ilogin.mmm.oaf.loader;

public final class NoSuchClassException extends Exception
{
    public String msg;

    public NoSuchClassException()
	    {
			
	    }

    public NoSuchClassException(String msg)
	    {
			this.msg = msg;
	    }

    public String toString()
	    {
			return msg;
	    }
}
