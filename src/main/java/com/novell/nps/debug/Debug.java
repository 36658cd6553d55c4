package com.novell.nps.debug;

import com.novell.nps.configManager.ConfigManager;

/**
 * Portal debug output. A message is printed to System.err with its tag when its level is at or
 * below the level set by the setting Debug.Level (1 errors only, 3 everything).
 */
public class Debug
{
    private static int s_level = 1;

    public static void init()
    {
        s_level = ConfigManager.getSingleIntSetting("Debug.Level", 1);
    }

    public static void log(String tag, int level, String msg)
    {
        if (level <= s_level)
            System.err.println("[" + tag + "] " + msg);
    }

    public static void log(String tag, int level, Throwable e)
    {
        log(tag, level, e.toString());
    }

    public static void log(int level, String tag, String msg)
    {
        log(tag, level, msg);
    }

    public static void log(String tag, Throwable e)
    {
        log(tag, 1, e);
    }

    public static void log(String msg)
    {
        log("Portal", 1, msg);
    }
}
