/*
 * Keeps one static table from event class name to a vector of listeners, shared by every caller
 * and guarded by locking on the table itself. Registering and unregistering edit the table under
 * that lock, and posting reads it under the same lock.
 */
package com.novell.nps.event;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Hands each posted event, on the poster's thread, to the listeners registered for its exact class
 * name. A listener registered twice for one name is called once.
 */
public class PortalEventManager
{
    private static Hashtable s_listeners = new Hashtable();

    public static void registerEventListener(PortalEventListener listener, String[] eventClasses)
    {
        synchronized (s_listeners)
        {
            for (int i = 0; i < eventClasses.length; i++)
            {
                Vector v = (Vector) s_listeners.get(eventClasses[i]);
                if (v == null)
                {
                    v = new Vector();
                    s_listeners.put(eventClasses[i], v);
                }
                // The contains check is what keeps a duplicate registration from adding a second
                // entry.
                if (!v.contains(listener))
                    v.addElement(listener);
            }
        }
    }

    public static void unRegisterEventListener(PortalEventListener listener, String[] eventClasses)
    {
        synchronized (s_listeners)
        {
            for (int i = 0; i < eventClasses.length; i++)
            {
                Vector v = (Vector) s_listeners.get(eventClasses[i]);
                // Names never registered are skipped, and a vector emptied by removal stays in the
                // table.
                if (v != null)
                    v.removeElement(listener);
            }
        }
    }

    public static void postEvent(PortalEvent event)
    {
        Vector v;
        synchronized (s_listeners)
        {
            // Matching uses the runtime class name only, so an event is never delivered to
            // listeners registered under its superclass, for example PortalEvent.
            v = (Vector) s_listeners.get(event.getClass().getName());
            if (v == null)
                return;
            // The copy lets a listener register or unregister while being called without
            // disturbing this loop, and the lock is released before any listener runs.
            v = (Vector) v.clone();
        }
        for (int i = 0; i < v.size(); i++)
            ((PortalEventListener) v.elementAt(i)).onPortalEvent(event);
    }
}
