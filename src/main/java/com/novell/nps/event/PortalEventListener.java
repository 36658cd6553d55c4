/*
 * Receives each event posted under a class name it was registered for.
 */
package com.novell.nps.event;

public interface PortalEventListener
{
    public void onPortalEvent(PortalEvent event);
}
