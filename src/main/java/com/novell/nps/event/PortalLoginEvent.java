package com.novell.nps.event;

import com.novell.nps.sessionManager.PortalSession;

/**
 * Posted when a user has logged in to the directory through the portal.
 */
public class PortalLoginEvent extends PortalEvent
{
    public PortalLoginEvent(PortalSession session)
    {
        super(session);
    }

    /**
     * Read from the session on each call, so the event must carry a session.
     */
    public String getUserName()
    {
        return getPortalSession().getUserName();
    }
}
