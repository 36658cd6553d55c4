package com.novell.nps.snmp;

import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.debug.Debug;
import com.novell.nps.event.PortalEvent;
import com.novell.nps.event.PortalEventListener;
import com.novell.nps.event.PortalEventManager;
import com.novell.nps.event.PortalStartupEvent;

/**
 * Sends the portal's SNMP traps: an enterprise trap (specific 1) when the portal starts, to the
 * host and port of the settings Snmp.TrapTarget and Snmp.TrapPort, when Snmp.Enabled is true.
 */
public class SnmpTrapManager implements PortalEventListener
{
    public static final int TRAP_PORTAL_STARTED = 1;
    private static final String[] EVENTS = { "com.novell.nps.event.PortalStartupEvent" };

    /**
     * Set when the class loads and reset by every constructor, so uptime counts from the most
     * recently made manager.
     */
    private static long s_startTime = System.currentTimeMillis();

    public SnmpTrapManager()
    {
        s_startTime = System.currentTimeMillis();
    }

    /** Hundredths of seconds since the trap manager was made (the trap's time stamp). */
    public static long getPortalUptime()
    {
        // Milliseconds divided by 10 gives hundredths of a second; for example, 2,500 ms after
        // start gives 250.
        return (System.currentTimeMillis() - s_startTime) / 10;
    }

    /** Rereads the settings; traps are sent only while Snmp.Enabled is true. */
    public void updateSnmpTrapManager()
    {
        // Any value other than "true" (in any case) unregisters the listener and stops traps. A
        // missing setting reads as "false".
        if ("true".equalsIgnoreCase(ConfigManager.getSingleSetting("Snmp.Enabled", "false")))
        {
            PortalSnmpAgent.setTargetAddress(ConfigManager.getSingleSetting("Snmp.TrapTarget", "127.0.0.1"));
            PortalSnmpAgent.setTargetPort(ConfigManager.getSingleIntSetting("Snmp.TrapPort", 162));
            // Address and port are set before registering, so they are in place before any event
            // can lead to a trap.
            PortalEventManager.registerEventListener(this, EVENTS);
        }
        else
            PortalEventManager.unRegisterEventListener(this, EVENTS);
    }

    public void onPortalEvent(PortalEvent event)
    {
        if (event instanceof PortalStartupEvent)
            sendTrap(TRAP_PORTAL_STARTED);
    }

    private void sendTrap(int specific)
    {
        try
        {
            PortalSnmpAgent agent = new PortalSnmpAgent();
            agent.sendV1Trap(specific);
            Debug.log("SnmpTrapManager", 3, "Trap " + specific + " sent to " + PortalSnmpAgent.getTargetAddress());
        }
        catch (Exception e)
        {
            // Failures are only logged, so a trap that cannot be sent never breaks the handling of
            // the startup event.
            Debug.log("SnmpTrapManager", 1, e);
        }
    }
}
