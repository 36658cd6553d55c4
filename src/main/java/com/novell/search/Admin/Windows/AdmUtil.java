package com.novell.search.Admin.Windows;

import java.util.Vector;

public class AdmUtil
{
	//========================================================================
	// Static (class-level) variables
	//========================================================================
	private static boolean m_Debug = false;
	/**
	 * Neither the debug keys nor ADMIN and USER are read by the code in this class.
	 */
	private static final String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_DEBUG";

	private static final String ADMIN = "admin";
	private static final String USER = "user";
	private static final int INITIAL_VECTOR_SIZE = 5;

	// Vectors holding the started Process references and their matching
	//	ID strings (same index in both), guarded by m_AccessingVector.
	private static Vector m_ActiveProcesses = null;
	private static Vector m_IDStrings = null;
	/**
	 * All callers lock on this single static String instance. The two vectors must be changed
	 * together under this lock so their indexes stay matched.
	 */
	private static String m_AccessingVector = "";

	private static final String NSSCHED = "nssched.exe";


	public AdmUtil()
	{
		if (m_Debug)
		{
			System.err.println ("(AdmUtil.AdmUtil:) AdmUtil object created ...");
		}
	}

	//========================================================================
	// Public static methods
	//========================================================================

 	//========================================================================
	// endIndexing
	//		Attempts to exit an indexing job once it's started.
	//========================================================================
	public static boolean endIndexing (String timeStampStr, String processID, boolean abort)
	{
		if (m_Debug)
		{
			System.err.println ("(Windows.AdmUtil.abortIndexing:) " +
				"timeStampStr is " + timeStampStr +
				"; processID is " + processID);
		}

		// On Windows, we are relying on the Process object to determine
		//	if the job is running.
		// Consequently, we ignore the timestamp parameter.

		// If we've passed in a null ID, we have nothing to work with, anyway,
		//	so return quietly.
		if (abort)
		{
			if (m_Debug)
			{
				System.err.println ("(Windows.AdmUtil.abortIndexing:) " +
					"returning without doing anything.");
			}

			// When abort is true, the method returns true without looking up or stopping any
			// process.
			return (true);
		}
		else if ((processID == null) || (processID.length() == 0))
		{
			if (m_Debug)
			{
				System.err.println ("(Windows.AdmUtil.abortIndexing:) "  +
					"processID is " + processID + " Returning false " +
					"without ending the job.");
			}

			return (false);
		}
		else
		{

		// The lookup, destroy and removal happen under one lock, so the matching indexes in the
		// two vectors cannot shift in between.
		synchronized (m_AccessingVector)
		{
			if (m_Debug)
			{
				if (m_ActiveProcesses == null)
				{
					System.err.println ("(AdmUtil.endIndexing:) "  +
						"m_ActiveProcesses == null");
				}
				else
				{
					showObjectState();
				}
			}

			if ((m_ActiveProcesses == null) || (m_IDStrings == null))
			{
				if (m_Debug)
				{
					System.err.println ("(Windows.AdmUtil.endIndexing:) "  +
						"No Process or ID Vector available; returning false.");
				}
				// Nothing has been submitted yet, so there is no entry to end.
				return (false);
			}

			int i;
			int nProcesses = m_IDStrings.size();
			int processIDLocation = -1;
			boolean bFoundAndBoundProcess = false;
			Object obj = null;
			Process process = null;

			if (nProcesses > 0)
			{
				for (i = 0; (i < nProcesses) && (!bFoundAndBoundProcess); i++)
				{
					// Grab the process ID and compare with the passed in ID.
					String id = (String)m_IDStrings.elementAt(i);
					
					// The first matching ID wins. submitIndexing stores process.toString() as the
					// ID.
					if ((id != null) && (processID.equals (id)))
					{
						// The passed in processID and the iterated processID match.
						bFoundAndBoundProcess = true;
						processIDLocation = i;

						// Set the process object
						process = (Process)m_ActiveProcesses.elementAt(i);
					}
				} // for
			}

			if (m_Debug)
			{
				System.err.println ("(Windows.AdmUtil.abortIndexing:) "  +
					"After Vector search, processNum is " + processIDLocation);
			}

			// If we've found the process, then try to kill it.
			if ((bFoundAndBoundProcess) && (process != null))
			{
				if (m_Debug)
				{
					System.err.println ("(Windows.AdmUtil.abortIndexing:) "  +
						"About to destroy process.");
				}
				process.destroy();
			}

			if (processIDLocation != -1)
			{
				if (m_Debug)
				{
					System.err.println ("(Windows.AdmUtil.abortIndexing:) "  +
						"Removing process " + processIDLocation + " from Vectors.");
				}

				// Remove the Process and the corresponding ID entry.
				m_ActiveProcesses.removeElementAt (processIDLocation);
				// Both vectors are trimmed at the same index to keep them aligned.
				m_IDStrings.removeElementAt (processIDLocation);
			}

			// This path returns false whether or not a process was found and destroyed.
			return (false);
		}

		}
	}

	//========================================================================
	// hasFileAccess:
	//	Returns a boolean that represents the read-write access for the
	//	passed-in userid and password to the passed-in file or dir.
	//========================================================================
	public static boolean hasFileAccess (
		String userName,
		String password,
		String accessName,
		String fileOrDir)
	{
		boolean bHasFileRights = false;

		if (m_Debug)
		{
			System.err.println ("(Windows.AdmUtil.hasFileAccess:) " +
				"User is " + userName);
			System.err.println ("(Windows.AdmUtil.hasFileAccess:) " +
				"Password is " + "********");
			System.err.println ("(Windows.AdmUtil.hasFileAccess:) " +
				"Access Type is " + accessName);
			System.err.println ("(Windows.AdmUtil.hasFileAccess:) " +
				"File name is " + fileOrDir);
		}

		// *** ADD CODE HERE

		return (bHasFileRights);
	}


	//========================================================================
	// isActive:  Returns a boolean reflecting whether the job is running or not.
	//========================================================================
	public static boolean isActive (String processID)
	{
		if (m_Debug)
		{
			System.err.println ("(AdmUtil.isActive:) "  +
				"Passed processID: " + processID);
		}

		boolean bProcessIsActive = false;

		synchronized (m_AccessingVector)
		{
		if (m_Debug)
			{
				if (m_ActiveProcesses == null)
				{
					System.err.println ("(AdmUtil.isActive:) "  +
						"m_ActiveProcesses == null");
				}
				else
				{
					showObjectState();
				}
			}

		if (	(processID == null) || (processID.trim().length() == 0) ||
				(m_ActiveProcesses == null) || (m_IDStrings == null))
		{
			return (false);
		}

			int i;
			int nProcesses = m_IDStrings.size();
			int processIDLocation = -1;
			boolean bFoundAndBoundProcess = false;
			Object obj = null;
			Process process = null;

			if (nProcesses > 0)
			{
				for (i = 0; (i < nProcesses) && (!bFoundAndBoundProcess); i++)
				{
					// Grab the process ID and compare with the passed in ID.
					String id = (String)m_IDStrings.elementAt(i);
					
					if ((id != null) && (processID.equals (id)))
					{
						// The passed in processID and the iterated processID match.
						bFoundAndBoundProcess = true;
						processIDLocation = i;

						// Set the process object
						process = (Process)m_ActiveProcesses.elementAt(i);
					}
				} // for
			}

		// If we've found the process, then check its status.
		if ((bFoundAndBoundProcess) && (process != null))
		{
			// To check the process status, try to pull back the exit status.
			//	If that throws, the process is treated as still running.
			try
			{
				// exitValue throws IllegalThreadStateException while the process is still running.
				// Any throwable here is therefore taken to mean the process is active.
				process.exitValue();
			}
			catch (Throwable throwable)
			{
				bProcessIsActive = true;
			}
		}
		else
		{
			bProcessIsActive = false;
		}

			// An entry whose process has exited, or is null, is dropped. A second isActive call
			// for the same ID then returns false without finding it.
			if ((!bProcessIsActive) && (processIDLocation != -1))
			{
				// Remove the Process and the corresponding ID entry.
				m_ActiveProcesses.removeElementAt (processIDLocation);
				m_IDStrings.removeElementAt (processIDLocation);
			}

			return (bProcessIsActive);
		}
	}

	//========================================================================
	// isAuthorized:	Returns a boolean that represents whether the
	//					user is an authorized 'filer' on this platform.
	//========================================================================
	public static boolean isAuthorized (String user, String password)
	{
		boolean bIsAuthorizedFiler = false;

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.isAuthorized:) "  +
				"User is " + user + ". Password is " + "********");
		}

		try
		{
			if (m_Debug)
			{
				System.err.println ("(AdmUtil.isAuthorized:) "  +
					"About to call nativeIsAuthorized ...");
			}
			if (m_Debug)
			{
				System.err.println ("(AdmUtil.isAuthorized:) "  +
					"Returned from nativeIsAuthorized successfully.");
			}
		}
		catch (Throwable throwable)
		{
			if (m_Debug)
			{
				System.err.println ("AdmUtil.nativeIsAuthorized threw an exception!");
				throwable.printStackTrace();
			}
		}

		if (m_Debug)
		{
			System.err.println (user + (bIsAuthorizedFiler ? " is " : " is not ") + "authorized");
		}

		return (bIsAuthorizedFiler);
	}

	//========================================================================
	// NetWare-specific method.
	//========================================================================
	public static boolean isLoadedLibrary (String libraryName)
	{
		// Just return false on Windows.

		if (m_Debug)
		{
			System.err.println ("(Windows.AdmUtil.isLoadedLibrary:) "  +
				"returning false (hard-coded).");
		}

		return (false);
	}

	//========================================================================
	// isValidUser:		Returns a boolean that represents whether the
	//					user is valid on this platform.
	//========================================================================
	public static boolean isValidUser (String user, String password)
	{
		boolean bIsValidUser = false;

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.isValidUser:) "  +
				"User is " + user + ". Password is " + "********");
		}

		// *** ADD CODE HERE

		try
		{
			if (m_Debug)
			{
				System.err.println ("(AdmUtil.isValidUser:) "  +
					"About to call nativeIsAuthorized ...");
			}
			if (m_Debug)
			{
				System.err.println ("(AdmUtil.isValidUser:) "  +
					"Returned from nativeIsAuthorized successfully.");
			}
		}
		catch (Throwable throwable)
		{
			if (m_Debug)
			{
				System.err.println ("AdmUtil.isValidUser threw an exception!");
				throwable.printStackTrace();
			}
		}

		if (m_Debug)
		{
			System.err.println (user + (bIsValidUser ? " is " : " is not ") + "a valid user");
		}

		return (bIsValidUser);
	}

	//========================================================================
	// showObjectState:  Prints the tracked processes.
	//========================================================================
	private static void showObjectState()
	{
		// The monitor is reentrant, so callers that already hold this lock can call this method.
		synchronized (m_AccessingVector)
		{
		if (m_ActiveProcesses != null)
		{
			int i;
			int size = m_ActiveProcesses.size();
			Object obj = null;
			String processKey = "";
			Process aProcess = null;

			System.err.println ("(AdmUtil.showObjectState:) "  +
				m_ActiveProcesses.size() + " Active processes:");
			for (i = 0; i < size; i++)
			{
				aProcess = (Process)m_ActiveProcesses.elementAt(i);
				if (aProcess != null)
				{
					processKey = aProcess.toString();

					System.err.println ("\tProcess " + i +
						" has ID " + processKey);
				}
				else
				{
					System.err.println ("\tProcess " + i + " is null");
				}
			}
		}
		}
	}

	//========================================================================
	// submitIndexing:
	//========================================================================
	public static String submitIndexing (
		String commandString,
		int numStrings,
		String schedDir)
	{
		synchronized (m_AccessingVector)
		{
			// Test the parameters
			if ((commandString == null) || (commandString.trim().length() == 0) ||
				(schedDir == null) || (schedDir.trim().length() == 0) ||
				(numStrings < 2))
			{
				// At least two tokens are required, because the first token is dropped and the
				// second is replaced.
				return ("");
			}
			
		// schedDir is joined directly to the executable name, so it must end with a path
		// separator.
		String nssched = schedDir + NSSCHED;
		// The array has one slot fewer than numStrings because the first token is skipped. If
		// commandString has more tokens than numStrings, the extra tokens overflow the array. If
		// it has fewer, the unused trailing slots stay null, and exec then fails.
		String [] commandArray = new String [numStrings - 1];
		Process process = null;
		Object obj = null;
		int strArrayIndex = 0;

		////////////////////////////////////////////////////////////////
		// Format the submit request as an array of Strings.
		////////////////////////////////////////////////////////////////
		String strInt = "";
		int spaceLocation = commandString.indexOf (" ");
		// A command with no space has no second token, so it is rejected.
		if (spaceLocation == -1)
		{
			// No spacers?  Cmd string is bad
			return ("");
		}
		strInt = commandString.substring (0, spaceLocation).trim();
		commandString = commandString.substring(spaceLocation + 1).trim();
		boolean bSkippedFirstToken = false;

		while ((strInt != null) && (strInt.length() > 0))
		{
			if (!bSkippedFirstToken)
			{
				// The first token is not needed as part of the OS invocation.
				bSkippedFirstToken = true;
			}
			else if (strArrayIndex == 0)
			{
				// Use the scheduler executable path in place of the second token.
				commandArray [strArrayIndex++] = nssched;
			}
			else
			{
				// Add this parameter to the array.
				commandArray [strArrayIndex++] = strInt;
			}

			// Set up the next token.
			if (commandString == null)
			{
				strInt = null;
			}
			else if ((spaceLocation = commandString.indexOf(" ")) != -1)
			{
				strInt = commandString.substring(0, spaceLocation).trim();

				// Chew off the leading string.
				commandString = commandString.substring(spaceLocation + 1).trim();
			}
			else
			{
				strInt = commandString.trim();
				commandString = null;
			}
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.submitIndexing:) "  +
				"About to issue the command:");
			for (int i = 0; i < commandArray.length; i++)
			{
				System.err.print (" " + commandArray[i]);
			}
			System.err.println ("");
		}

		////////////////////////////////////////////////////////////////
		// Fire off the request and keep a reference to it.
		////////////////////////////////////////////////////////////////
		obj = null;
		process = null;
		String err = "";

		try
		{
			// The vectors are created lazily, and the process and its ID are appended together, so
			// they always share an index.
			process = Runtime.getRuntime().exec(commandArray);
			// The process's toString value becomes the job ID that isActive and endIndexing later
			// look up.
			err = process.toString();

			if (m_ActiveProcesses == null)
			{
				m_ActiveProcesses = new Vector (INITIAL_VECTOR_SIZE);
			}

			if (m_ActiveProcesses != null)
			{
				if (m_Debug)
				{
					System.err.println ("(AdmUtil.submitIndexing:) "  +
						"Adding " + process + " to m_ActiveProcesses.");
				}

				m_ActiveProcesses.addElement (process);
			}

			if (m_IDStrings == null)
			{
				m_IDStrings = new Vector (INITIAL_VECTOR_SIZE);
			}

			if (m_IDStrings != null)
			{
				if (m_Debug)
				{
					System.err.println ("(AdmUtil.submitIndexing:) "  +
						"Adding ID " + err + " to m_IDStrings.");
				}

				m_IDStrings.addElement (err);
			}
		}
		catch (Throwable throwable)
		{
			// If exec fails, the method returns an empty string and nothing is added to either
			// vector.
			err = "";
		}

		if (m_Debug)
		{
			System.err.println ("(Windows.AdmUtil.submitIndexing:) "  +
				"invocation returned: " + process);
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.submitIndexing:) "  +
				"Before exiting method, state is:");
			showObjectState();
		}

		////////////////////////////////////////////////////////////////
		// Return the process ID string as the job ID.
		////////////////////////////////////////////////////////////////
		return (err);
		}
	}


}
