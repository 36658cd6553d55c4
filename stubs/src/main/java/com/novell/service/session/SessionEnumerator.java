/*
 * Stands in for the Novell client SDK's enumeration of the sessions a search found.
 */
package com.novell.service.session;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class SessionEnumerator implements Enumeration
{
    private Enumeration sessions;

    public SessionEnumerator(Vector sessions)
    {
        this.sessions = sessions.elements();
    }

    public boolean hasMoreElements()
    {
        return sessions.hasMoreElements();
    }

    public Object nextElement()
    {
        return sessions.nextElement();
    }

    /**
     * Past the end this throws SessionException, while nextElement throws NoSuchElementException.
     */
    public Session next() throws SessionException
    {
        try
        {
            return (Session) sessions.nextElement();
        }
        catch (NoSuchElementException e)
        {
            throw new SessionException("no more sessions");
        }
    }
}
