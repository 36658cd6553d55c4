package com.novell.nps.authentication;

/**
 * A directory operation of the portal failed.
 */
public class PortalDirectoryException extends Exception
{
    /**
     * Callers pass the text of the directory error.
     */
    public PortalDirectoryException(String msg)
    {
        super(msg);
    }
}
