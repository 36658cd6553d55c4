/*
 * A portal event that only carries the session, passed on to PortalEvent.
 */
package com.novell.nps.event;

import com.novell.nps.sessionManager.PortalSession;

public class PortalLogoutEvent extends PortalEvent
{
    public PortalLogoutEvent(PortalSession session)
    {
        super(session);
    }
}
