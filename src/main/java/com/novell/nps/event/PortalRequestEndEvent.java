/*
 * A portal event that only carries the session, which it passes to PortalEvent.
 */
package com.novell.nps.event;

import com.novell.nps.sessionManager.PortalSession;

public class PortalRequestEndEvent extends PortalEvent
{
    public PortalRequestEndEvent(PortalSession session)
    {
        super(session);
    }
}
