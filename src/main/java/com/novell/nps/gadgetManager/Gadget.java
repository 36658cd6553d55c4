package com.novell.nps.gadgetManager;

import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.configManager.GadgetConfig;
import com.novell.nps.sessionManager.PortalSession;

/**
 * Makes the instances of one gadget for the users' sessions.
 */
public interface Gadget
{
    /**
     * Builds one instance from a single assignment, tied to the given user's portal session.
     */
    public GadgetInstance createGadgetInstance(GadgetAssignment ga, PortalSession session);

    public void init(GadgetConfig config);

    public String getGadgetDN();

    public void setGadgetDN(String gadgetDN);
}
