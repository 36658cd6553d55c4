package com.novell.search.Server;

import java.util.Vector;

/**
 * Writes error messages directly to the error console log file
 * (the Errors.log file).
 */
public class ErrorConsoleMessages
{
	private static final boolean m_DEBUG = false;

	public static final String ERRORLOG_FILENAME = "Errors.log";

	private static WriteConsoleMessages out = null;

	private ErrorConsoleMessages()
	{
		// make sure the writer exists
		ensureWriterLoaded();
	}

	/**
	 * Lazily creates the shared writer; it is not synchronized, so two first calls at once could
	 * each build one.
	 */
	private static void ensureWriterLoaded()
		throws ExceptionInInitializerError
	{
		// have the writer already been opened?
		if (out == null) {
			// The last argument is 30 * 1000 = 30,000 milliseconds.
			out = new WriteConsoleMessages(
				"both",		// write to both the console and file
				WriteConsoleMessages.DEFAULT_FILES_LOCATION + ERRORLOG_FILENAME,
				false,		// don't delete on restart
				30 * 1000);

			// This can never be true after a constructor returns, so the throw is never reached.
			if (out == null) {
				throw new NullPointerException("Unable to create console writer object");
			}
		}
	}

	public static boolean getDeleteOnRestart()
	{
		ensureWriterLoaded();
		return out.getDeleteOnRestart();
	}

	public static String getLogDestination()
	{
		ensureWriterLoaded();
		return out.getLogDestination();
	}

	public static String getLogFilename()
	{
		ensureWriterLoaded();
		return out.getLogFilename();
	}

	public static long getMaxFileSize()
	{
		ensureWriterLoaded();
		return out.getMaxFileSize();
	}

	public static String getOldLogFilename()
	{
		ensureWriterLoaded();
		return out.getOldLogFilename();
	}

	public static boolean getWriteToConsole()
	{
		ensureWriterLoaded();
		return out.getWriteToConsole();
	}

	public static boolean getWriteToFile()
	{
		ensureWriterLoaded();
		return out.getWriteToFile();
	}

	public static WriteConsoleMessages getWriter()
	{
		ensureWriterLoaded();
		return out;
	}

	protected static void restart()
	{
		ensureWriterLoaded();
		out.restart();
	}

	/**
	 * @param pbDeleteOnRestart if true, the stream is destroyed when the
	 *	server is restarted.
	 */
	public static void setDeleteOnRestart(boolean pbDeleteOnRestart)
	{
		ensureWriterLoaded();
		out.setDeleteOnRestart(pbDeleteOnRestart);
	}

	/**
	 * Sets the underlying console status
	 *
	 * @param pstrFinalDest Valid values are
	 *        Values are "console", "file", or "both"
	 * @param pstrFileName Name of the file to use.
	 * @param pbDeleteOnRestart delete the existing file if the machine
	 *		or JVM process/thread is restarted
	 * @param plngFileMaxSize the maximum size of the log file
	 */
	public static void setErrorConsoleStatus(String pstrFinalDest,
		String pstrFileName, boolean pbDeleteOnRestart,
		long plngFileMaxSize)
	{
		ensureWriterLoaded();
		out.setLogDestination(pstrFinalDest);
		out.setLogFilename(pstrFileName);
		out.setDeleteOnRestart(pbDeleteOnRestart);
		out.setMaxFileSize(plngFileMaxSize);
	}

	/**
	 * Sets the underlying console status
	 *
	 * @param pstrFinalDest Valid values are
	 *        Values are "console", "file", or "both"
	 * @param pbDeleteOnRestart delete the existing file if the machine
	 *		or JVM process/thread is restarted
	 * @param plngFileMaxSize the maximum size of the log file
	 */
	public static void setErrorConsoleStatus(String pstrFinalDest,
		boolean pbDeleteOnRestart, long plngFileMaxSize)
	{
		ensureWriterLoaded();
		out.setLogDestination(pstrFinalDest);
		out.setDeleteOnRestart(pbDeleteOnRestart);
		out.setMaxFileSize(plngFileMaxSize);
	}

	/**
	 * Sets the underlying log file destination
	 *
	 * @param pstrFinalDest the log destination
	 */
	public static void setLogDestination(String pstrFinalDest)
	{
		ensureWriterLoaded();
		out.setLogDestination(pstrFinalDest);
	}

	public static void setLogFilename(String pstrFileName)
	{
		ensureWriterLoaded();
		out.setLogFilename(pstrFileName);
	}

	/**
	 * Sets the maximum size of the log file.
	 * @param plngFileMaxSize the maximum limit a log file can grow to
	 */
	public static void setMaxFileSize(long plngFileMaxSize)
	{
		ensureWriterLoaded();
		out.setMaxFileSize(plngFileMaxSize);
	}

	/**
	 * Sets the underlying console status
	 */
	public static void setWriteToConsole(boolean pbWriteToConsole)
	{
		ensureWriterLoaded();
		out.setWriteToConsole(pbWriteToConsole);
	}

	/**
	 * Sets the underlying console status
	 */
	public static void setWriteToFile(boolean pbWriteToFile)
	{
		ensureWriterLoaded();
		out.setWriteToFile(pbWriteToFile);
	}

	/**
	 * Writes the message to the destination specified.
	 *
	 * @param pstrMessage this message is written to the destination
	 */
	public static void writeMessage(String pstrMessage)
	{
		ensureWriterLoaded();
		out.writeMessage(pstrMessage);
	}

	/**
	 * Writes the vector of Strings to the destination specified.
	 *
	 * @param pvecMessages a vector of Strings to output.
	 */
	public static void writeMessages(Vector pvecMessages)
	{
		ensureWriterLoaded();
		out.writeMessages(pvecMessages);
	}

}
