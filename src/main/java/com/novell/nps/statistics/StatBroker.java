/*
 * Tallies posted events per runtime class name once init() registers for the three event classes;
 * getCount reads the tallies. Both methods are synchronized, so increments from concurrent
 * requests are not lost.
 */
package com.novell.nps.statistics;

import com.novell.nps.event.PortalEvent;
import com.novell.nps.event.PortalEventListener;
import com.novell.nps.event.PortalEventManager;

import java.util.Hashtable;

/**
 * Counts the portal's requests, log-ins and gadget hits.
 */
public class StatBroker implements PortalEventListener
{
    private static final String[] EVENTS =
    {
        "com.novell.nps.event.PortalRequestBeginEvent",
        "com.novell.nps.event.PortalLoginEvent",
        "com.novell.nps.event.GadgetHitGadgetEvent"
    };

    private Hashtable m_counts = new Hashtable();

    public void init()
    {
        PortalEventManager.registerEventListener(this, EVENTS);
    }

    public synchronized void onPortalEvent(PortalEvent event)
    {
        // The key is the event's runtime class name, so getCount needs that exact name. For
        // example, the first GadgetHitGadgetEvent stores 1 and the second replaces it with 2.
        String name = event.getClass().getName();
        Integer n = (Integer) m_counts.get(name);
        m_counts.put(name, new Integer(n == null ? 1 : n.intValue() + 1));
    }

    /** How often events of the named class were posted since init. */
    public synchronized int getCount(String eventClass)
    {
        Integer n = (Integer) m_counts.get(eventClass);
        // A class never posted reads as 0.
        return n == null ? 0 : n.intValue();
    }
}
