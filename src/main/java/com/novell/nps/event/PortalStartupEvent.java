package com.novell.nps.event;

/**
 * Posted once by the portal servlet's init, before the gadget and session managers start.
 */
public class PortalStartupEvent extends PortalEvent
{
}
