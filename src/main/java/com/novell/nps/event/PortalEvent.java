package com.novell.nps.event;

import com.novell.nps.sessionManager.PortalSession;

/**
 * Something that happened in the portal; listeners register for it by its class name.
 */
public class PortalEvent
{
    private PortalSession m_session;

    /**
     * Events built this way have no session, so getPortalSession returns null.
     */
    public PortalEvent()
    {
    }

    public PortalEvent(PortalSession session)
    {
        m_session = session;
    }

    public PortalSession getPortalSession()
    {
        return m_session;
    }
}
