package com.novell.nps.serviceProviders;

import com.novell.nps.configManager.ConfigManager;

import java.util.Hashtable;

/**
 * Hosts that recently failed to answer; for System.BadDomainTimeout milliseconds (default 60000)
 * after a failure the portal does not try them again.
 */
public class BadDomainCache
{
    private static Hashtable s_badDomains = new Hashtable();

    public static void addBadDomain(String host)
    {
        // Keys are lower case, so hosts differing only in case share one entry; another failure
        // restarts the window.
        s_badDomains.put(host.toLowerCase(), new Long(System.currentTimeMillis()));
    }

    public static boolean isDomainBad(String host)
    {
        String key = host.toLowerCase();
        Long since = (Long) s_badDomains.get(key);
        if (since == null)
            return false;
        // The timeout is read on each call, and an entry is removed only when checked after
        // expiry. A failure at time t is bad until t+59999 and clear at t+60000.
        if (System.currentTimeMillis() - since.longValue() < ConfigManager.getSingleIntSetting("System.BadDomainTimeout", 60000))
            return true;
        s_badDomains.remove(key);
        return false;
    }
}
