/*
 * Stands in for the DNS/DHCP servers running beside the web server: starts the DNS/DHCP stand-in
 * (DNIPServer) with the web app, and stops it with it.
 */
package com.novell.stubs;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class DNIPServerListener implements ServletContextListener
{
    public void contextInitialized(ServletContextEvent event)
    {
        try
        {
            DNIPServer.start();
            event.getServletContext().log("DNS/DHCP stand-in: DNS udp " + System.getProperty("dnsdhcp.udp.port.53")
                    + ", DHCP udp " + System.getProperty("dnsdhcp.udp.port.67") + ", logs tcp "
                    + System.getProperty("dnsdhcp.audit.port"));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void contextDestroyed(ServletContextEvent event)
    {
        DNIPServer.stop();
    }
}
