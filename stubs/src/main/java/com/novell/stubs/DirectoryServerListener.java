/*
 * Stands in for the directory server running beside the web server: starts the directory stand-in
 * (DirectoryServer) with the web app, and stops it with it.
 */
package com.novell.stubs;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class DirectoryServerListener implements ServletContextListener
{
    public void contextInitialized(ServletContextEvent event)
    {
        try
        {
            DirectoryServer.start();
            event.getServletContext().log("Directory stand-in on ldap://127.0.0.1:" + DirectoryServer.getPort());
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void contextDestroyed(ServletContextEvent event)
    {
        DirectoryServer.stop();
    }
}
