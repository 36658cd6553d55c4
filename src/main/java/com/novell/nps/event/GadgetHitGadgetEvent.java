package com.novell.nps.event;

import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.sessionManager.PortalSession;

/**
 * Posted when a request is addressed to one gadget instance, with the action it asks for.
 */
public class GadgetHitGadgetEvent extends PortalEvent
{
    private GadgetAssignment m_assignment;
    private String m_action;

    public GadgetHitGadgetEvent(PortalSession session, GadgetAssignment assignment, String action)
    {
        super(session);
        m_assignment = assignment;
        m_action = action;
    }

    /**
     * Read from the session on each call, so the event must have been built with a session.
     */
    public String getUserName()
    {
        return getPortalSession().getUserName();
    }

    /**
     * The assignment names the gadget instance the request is for.
     */
    public GadgetAssignment getAssignment()
    {
        return m_assignment;
    }

    public String getAction()
    {
        return m_action;
    }
}
