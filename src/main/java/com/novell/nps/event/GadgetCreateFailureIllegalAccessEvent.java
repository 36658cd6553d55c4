/*
 * A portal event carrying only a gadget DN; it has no session, so getPortalSession returns null.
 */
package com.novell.nps.event;

public class GadgetCreateFailureIllegalAccessEvent extends PortalEvent
{
    private String m_gadgetDN;

    public GadgetCreateFailureIllegalAccessEvent(String gadgetDN)
    {
        m_gadgetDN = gadgetDN;
    }

    public String getGadgetDN()
    {
        return m_gadgetDN;
    }
}
