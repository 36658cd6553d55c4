/*
 * Creates each logging bean class named in Logger.Beans by reflection, keeps the beans that start,
 * and shuts them down in that same order when shutdown() is called. A class that fails to load,
 * construct or cast is logged and skipped, so the other beans still start.
 */
package com.novell.nps.logging;

import com.novell.nps.PortalBean;
import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.debug.Debug;

import java.util.Vector;

/**
 * Starts the logging beans named in the setting Logger.Beans (class names); by default the login
 * and gadget hit beans.
 */
public class LoggingManager
{
    private static final String DT = "LoggingManager";
    private Vector m_beans = new Vector();

    public LoggingManager()
    {
        String[] beans = ConfigManager.getSetting("Logger.Beans");
        // Only a missing setting (null) falls back to the two default beans; an empty array starts
        // no beans at all.
        if (beans == null)
            beans = new String[] { "com.novell.nps.logging.logBeans.PortalLoggingLogLoginBean",
                                   "com.novell.nps.logging.logBeans.PortalLoggingLogGadgetHitBean" };
        for (int i = 0; i < beans.length; i++)
        {
            try
            {
                // A class that is not a PortalBean fails this cast, and the catch below treats
                // that like a load failure.
                m_beans.addElement((PortalBean) Class.forName(beans[i]).newInstance());
            }
            catch (Exception e)
            {
                Debug.log(DT, 1, "Logging bean " + beans[i] + " not started: " + e);
            }
        }
    }

    public void shutdown()
    {
        // Beans that failed in the constructor were never stored, so only started beans are shut
        // down.
        for (int i = 0; i < m_beans.size(); i++)
            ((PortalBean) m_beans.elementAt(i)).shutdown();
    }
}
