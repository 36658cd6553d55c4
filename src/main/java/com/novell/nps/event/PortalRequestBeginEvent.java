/*
 * A portal event that only carries the session, which it passes to PortalEvent.
 */
package com.novell.nps.event;

import com.novell.nps.sessionManager.PortalSession;

public class PortalRequestBeginEvent extends PortalEvent
{
    public PortalRequestBeginEvent(PortalSession session)
    {
        super(session);
    }
}
