/*
 * A portal event carrying only a gadget DN; it has no session, so getPortalSession returns null.
 */
package com.novell.nps.event;

public class GadgetCreateFailureClassNotFoundEvent extends PortalEvent
{
    private String m_gadgetDN;

    public GadgetCreateFailureClassNotFoundEvent(String gadgetDN)
    {
        m_gadgetDN = gadgetDN;
    }

    public String getGadgetDN()
    {
        return m_gadgetDN;
    }
}
