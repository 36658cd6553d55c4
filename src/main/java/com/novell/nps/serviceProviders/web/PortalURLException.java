package com.novell.nps.serviceProviders.web;

/**
 * A PortalURL could not be fetched; the reason is one of the codes below.
 */
public class PortalURLException extends Exception
{
    public static final int UNKNOWN_CONNECTION_FAILURE = 0;
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final int BASIC_REQUIRED = 2;

    private int m_reason;

    public PortalURLException(int reason)
    {
        // Any code other than the two named ones, UNKNOWN_CONNECTION_FAILURE included, gets the
        // message "Connection failure".
        super(reason == SERVICE_UNAVAILABLE ? "Service unavailable"
              : reason == BASIC_REQUIRED ? "Basic authentication required" : "Connection failure");
        m_reason = reason;
    }

    public int getReason()
    {
        return m_reason;
    }
}
