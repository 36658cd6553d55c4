package com.novell.emframe.fw.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Debug log of the framework. Messages are written only while debugging is on
 * (debugOn, e.g. from the login form's eMFrame.Debug.enable=true), to the console
 * and to the file debugOn was given a folder for.
 */
public class D
{
	public static boolean debugEnabled = false;
	static int level = 0;
	static PrintStream file = null;

	public static boolean isDebugEnabled()
	{
		return debugEnabled;
	}

	/**
	 * Turns debugging on; path, when not null, is the folder of the log file eMFrameDebug.log.
	 */
	public static synchronized void debugOn(int debugLevel, String path)
	{
		level = debugLevel;
		debugEnabled = true;
		// A later call with another path keeps writing to the first file; only debugOff closes it.
		// The level is overwritten on every call.
		if (path != null && file == null)
		{
			try
			{
				// Appends to an existing log, and autoflush writes each println out at once.
				file = new PrintStream(new FileOutputStream(new File(path, "eMFrameDebug.log"), true), true);
			}
			catch (IOException e)
			{
				// If the file cannot be opened, debugging stays on and messages go to the console
				// only.
				e.printStackTrace();
			}
		}
	}

	public static synchronized void debugOff()
	{
		debugEnabled = false;
		if (file != null)
		{
			file.close();
			file = null;
		}
	}

	public static synchronized void out(String s)
	{
		if (!debugEnabled)
			return;
		System.out.println(s);
		if (file != null)
			file.println(s);
	}

	/** Writes the text without ending the line. */
	public static synchronized void outNR(String s)
	{
		if (!debugEnabled)
			return;
		System.out.print(s);
		if (file != null)
			file.print(s);
	}

	public static synchronized void out(Throwable t)
	{
		if (!debugEnabled)
			return;
		t.printStackTrace(System.out);
		if (file != null)
			t.printStackTrace(file);
	}

	public static void out(Object o)
	{
		out(String.valueOf(o));
	}

	public static void assert_(boolean condition)
	{
		assert_(condition, "assertion failed");
	}

	public static void assert_(boolean condition, String message)
	{
		// A failed assertion only logs a stack trace and never throws; with debugging off nothing
		// happens at all.
		if (!condition)
			out(new Throwable("D.assert: " + message));
	}
}
