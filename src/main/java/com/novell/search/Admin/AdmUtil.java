/*
 * Provides static administration helpers that read the "os.name" system property into shared state
 * and hand each call to the same-named platform class for NetWare, Linux or Windows, chosen by
 * case-sensitive prefix match, so "Windows 10" selects the Windows branch. When the name is blank
 * or matches no prefix, checks return false, paths become empty and getOSName falls back to
 * NetWare. Also decodes bracketed hex escapes, counts words, qualifies NetWare user names and
 * copies request parameters into server properties. No call order is needed, because each method
 * re-reads the property if the shared name is still null.
 */
package com.novell.search.Admin;

import com.novell.search.Server.Properties;

import java.util.StringTokenizer;

// Main administration utility.  Dispatches to the OS-specific implementations.


public class AdmUtil
{


	/**
	 * Gates the stderr trace in most methods; nothing in this class assigns it, so those traces
	 * stay off unless the initializer is changed.
	 */
	static private boolean		m_Debug		= false;

	/**
	 * isAuthorized copies this into a local that shadows m_Debug, so its trace is switched
	 * separately from the rest of the class.
	 */
	private static final boolean includeIsAuthorizedDebugMessages = false;

	private static final String	DEBUG_KEY	= "COM_NOVELL_SEARCH_ADMIN_DEBUG";

	// Some special strings

	private static final String ADMIN = "admin";

	private static final String USER = "user";

	/**
	 * These three values serve both as prefixes tested with startsWith against os.name and as the
	 * results returned by getOSName.
	 */
	public static final String	NETWARE		= "NetWare";

	public static final String	LINUX		= "Linux";
	public static final String	WINDOWS		= "Win";

	// These are permission flags

	private static final String	READ		= "r";

	private static final String	WRITE		= "w";

	private static final String	EXECUTE		= "x";

	// Other member variables

	private static String		m_OsName	= System.getProperty ("os.name");


	// Constructor

	public
	AdmUtil ()
	{
		// All other members are static, so constructing an object only repeats the lazy read of
		// the OS name and the optional trace.
		if (m_OsName == null) {	// Probably not needed, but just in case
			m_OsName = System.getProperty ("os.name");
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.AdmUtil:) AdmUtil object created ...");
			System.err.println ("(AdmUtil.AdmUtil:) Operating System: " + m_OsName);
		}
	}


	/**
	 * NetWare and Linux delegate to their platform classes, Windows returns the path unchanged,
	 * and a blank OS name or any other OS yields an empty string.
	 */
	public static String 
	getBracketedPath (String p_Path)
	{
		String m_Ret = "";

		if (m_OsName == null) {	// Probably not needed, but just in case
			m_OsName = System.getProperty ("os.name");
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.getBracketedPath:) Original path is " + p_Path);
			System.err.println ("(AdmUtil.getBracketedPath:) Operating System: " + m_OsName);
		}

		if ( (m_OsName == null) || (m_OsName.trim().length() == 0) )
		{
			m_Ret = "";
		}
		else if (m_OsName.startsWith (NETWARE))
		{
			m_Ret = com.novell.search.Admin.NetWare.AdmUtil.getBracketedPath (p_Path);
		}
		else if (m_OsName.startsWith (LINUX))
		{
			m_Ret = com.novell.search.Admin.Linux.AdmUtil.getBracketedPath (p_Path);
		}
		else if (m_OsName.startsWith (WINDOWS))
		{
			m_Ret = p_Path;	// Stub for now
		}

		return (m_Ret);
	}


	//////////////////////////////////// New methods //////////////////////////////////

	// Decodes "[xxxx]" hex sequences back into characters

	public static String
	getDeBracketedString (String p_BraketedStr)
	{
        // Null and empty input are returned as given, before any buffer is allocated.
        if (p_BraketedStr == null)
            return p_BraketedStr;

        final int len = p_BraketedStr.length();

        if (len == 0)
            return p_BraketedStr;

        StringBuffer sb = new StringBuffer(len);

        for (int i = 0; i < len; i++)
        {
            char ch = p_BraketedStr.charAt(i);

            // Only a '[' with ']' exactly five positions later is decoded, meaning four hex digits
            // between them; a shorter or longer bracket group is copied as plain text.
            if (ch == '[' && (i+5 < len) && p_BraketedStr.charAt(i+5) == ']')
            {
                try
                {
                    // For "a[0041]b", at i=1 the substring(2,6) is "0041", which parses to 0x41,
                    // so 'A' is appended; the result is "aAb".
                    ch = (char)Integer.parseInt(p_BraketedStr.substring(i+1, i+5), 16);
                    // Adding 5 here plus the loop's own increment moves i past the closing ']', so
                    // the next character read is the one after it.
                    i += 5;
                }
                catch (Throwable ignore)
                {
                    // Non-hex digits such as "[zzzz]" discard any decoding already done and return
                    // the whole input unchanged.
                    return p_BraketedStr;
                }
            }
            sb.append(ch);
        }
        return sb.toString();
    }  // AdmUtil.getDeBracketedString


	/**
	 * The branches differ in only two ways: Windows writes %CLASSPATH instead of $CLASSPATH, and
	 * NetWare with debug on puts the \nsearch directory ahead of the jars; every other case
	 * returns the same string.
	 */
	public static String 
	getJavaOpts ()
	{
		if (m_OsName == null) {	// Probably not needed, but just in case
			m_OsName = System.getProperty ("os.name");
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.getJavaOpts:) m_OsName is " + m_OsName);
		}

		String m_Ret = null;

		if ( (m_OsName == null) || (m_OsName.trim().length() == 0) )
		{
			m_Ret = "-classpath \\nsearch\\nsearch.jar;\\nsearch\\jsdk.jar;$CLASSPATH";
		}
		else if (m_OsName.startsWith (NETWARE))
		{
			if (m_Debug)
			{
				m_Ret = "-classpath \\nsearch;\\nsearch\\nsearch.jar;\\nsearch\\jsdk.jar;$CLASSPATH";
			}
			else
			{
				m_Ret = "-classpath \\nsearch\\nsearch.jar;\\nsearch\\jsdk.jar;$CLASSPATH";
			}
		}
		else if (m_OsName.startsWith (LINUX))
		{
			m_Ret = "-classpath \\nsearch\\nsearch.jar;\\nsearch\\jsdk.jar;$CLASSPATH";
		}
		else if (m_OsName.startsWith (WINDOWS))
		{
			m_Ret = "-classpath \\nsearch\\nsearch.jar;\\nsearch\\jsdk.jar;%CLASSPATH";
		}
		else
		{
			m_Ret = "-classpath \\nsearch\\nsearch.jar;\\nsearch\\jsdk.jar;$CLASSPATH";
		}

		return (m_Ret);
	}

	/**
	 * Gets the number of words in the string given.  Words are separated by whitespace.
	 * 
	 * @param  p_Str  The string to process
	 * @return        The number of words
	 * 
	 */
	public static int 
	getNumWords (String p_Str)
	{
		int m_NumWords = 0;

		if (p_Str == null)
			return 0;

		// The default delimiters are space, tab, newline, carriage return and form feed, so runs
		// of them count as one separator and an empty or all-blank string gives 0.
		StringTokenizer m_Tokenizer = new StringTokenizer (p_Str);
		if (m_Tokenizer != null)
		{
			m_NumWords = m_Tokenizer.countTokens();
		}

		return (m_NumWords);
	}	// AdmUtil.getNumWords


	/**
	 * Gets the OS name.  This is limited to "Linux", "Win" and "NetWare".
	 * 
	 * @return      The OS name, or "NetWare" if unknown.
	 * 
	 */
	public static String
	getOSName ()
	{
		if (m_OsName == null) {	// Probably not needed, but just in case
			m_OsName = System.getProperty ("os.name");
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.getOSName:) m_OsName is " + m_OsName);
		}

		String m_Ret = null;

		// A blank name reports NetWare, as does any name with none of the three prefixes, such as
		// "Mac OS X".
		if ( (m_OsName == null) || (m_OsName.trim().length() == 0) )
		{
			m_Ret = NETWARE;
		}
		else if (m_OsName.startsWith (NETWARE))
		{
			m_Ret = NETWARE;
		}
		else if (m_OsName.startsWith (LINUX))
		{
			m_Ret = LINUX;
		}
		else if (m_OsName.startsWith (WINDOWS))
		{
			m_Ret = WINDOWS;
		}
		else
		{
			m_Ret = NETWARE;
		}

		return (m_Ret);

	} // AdmUtil.getOSName


	/**
	 * Delegates the check to the platform class; a blank or unrecognised OS name yields false
	 * without any check.
	 */
	public static boolean
	hasFileAccess (String p_User, String p_Password, String p_AccessType, String p_FName)
	{
		if (m_OsName == null) {	// Probably not needed, but just in case
			m_OsName = System.getProperty ("os.name");
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.hasFileAccess:) User is " + p_User);
			System.err.println ("(AdmUtil.hasFileAccess:) Access Type is " + p_AccessType);
			System.err.println ("(AdmUtil.hasFileAccess:) File name is " + p_FName);
			System.err.println ("(AdmUtil.hasFileAccess:) Operating System: " + m_OsName);
		}

		if ( (m_OsName == null) || (m_OsName.trim().length() == 0) )
		{
			return (false);
		}
		else if (m_OsName.startsWith (NETWARE))
		{
			return (com.novell.search.Admin.NetWare.AdmUtil.hasFileAccess (p_User, p_Password, p_AccessType, p_FName));
		}
		else if (m_OsName.startsWith (LINUX))
		{
			return (com.novell.search.Admin.Linux.AdmUtil.hasFileAccess (p_User, p_Password, p_AccessType, p_FName));
		}
		else if (m_OsName.startsWith (WINDOWS))
		{
			return (com.novell.search.Admin.Windows.AdmUtil.hasFileAccess (p_User, p_Password, p_AccessType, p_FName));
		}

		return (false);
	}


	public static boolean
	isAuthorized (String p_User, String p_Password)
	{
		if (m_OsName == null) {	// Probably not needed, but just in case
			m_OsName = System.getProperty ("os.name");
		}

		// p_Password is passed on below but is not written to the trace.
		boolean m_Debug = includeIsAuthorizedDebugMessages;

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.userIsAuthorized:) User is " + p_User + ".");
			System.err.println ("(AdmUtil.userIsAuthorized:) Operating System: " + m_OsName);
		}

		if ( (m_OsName == null) || (m_OsName.trim().length() == 0) )
		{
			return (false);
		}
		else if (m_OsName.startsWith (NETWARE))
		{
			return (com.novell.search.Admin.NetWare.AdmUtil.isAuthorized (p_User, p_Password));
		}
		else if (m_OsName.startsWith (LINUX))
		{
			return (com.novell.search.Admin.Linux.AdmUtil.isAuthorized (p_User, p_Password));
		}
		else if (m_OsName.startsWith (WINDOWS))
		{
			return (com.novell.search.Admin.Windows.AdmUtil.isAuthorized (p_User, p_Password));
		}

		return (false);
	}	// AdmUtil.isAuthorized


	/**
	 * Same dispatch as hasFileAccess: platform classes answer for the three known systems, and
	 * every other case returns false.
	 */
	public static boolean 
	isLoadedLibrary (String p_LibName)
	{
		if (m_OsName == null) {	// Probably not needed, but just in case
			m_OsName = System.getProperty ("os.name");
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.isLoadedLibrary:) Library name is " + p_LibName);
			System.err.println ("(AdmUtil.isLoadedLibrary:) Operating System: " + m_OsName);
		}

		if ( (m_OsName == null) || (m_OsName.trim().length() == 0) )
		{
			return (false);
		}
		else if (m_OsName.startsWith (NETWARE))
		{
			return (com.novell.search.Admin.NetWare.AdmUtil.isLoadedLibrary (p_LibName));
		}
		else if (m_OsName.startsWith (LINUX))
		{
			return (com.novell.search.Admin.Linux.AdmUtil.isLoadedLibrary (p_LibName));
		}
		else if (m_OsName.startsWith (WINDOWS))
		{
			return (com.novell.search.Admin.Windows.AdmUtil.isLoadedLibrary (p_LibName));
		}

		return (false);
	}	// AdmUtil.isLoadedLibrary


	/**
	 * The result depends on the platform class alone; a blank or unrecognised OS name returns
	 * false.
	 */
	public static boolean 
	isValidUser (String p_User, String p_Password)
	{
		if (m_OsName == null) {	// Probably not needed, but just in case
			m_OsName = System.getProperty ("os.name");
		}

		if (m_Debug)
		{
			System.err.println ("(AdmUtil.isValidUser:) User is " + p_User + ".");
			System.err.println ("(AdmUtil.isValidUser:) Operating System: " + m_OsName);
		}

		if ( (m_OsName == null) || (m_OsName.trim().length() == 0) )
		{
			return (false);
		}
		else if (m_OsName.startsWith (NETWARE))
		{
			return (com.novell.search.Admin.NetWare.AdmUtil.isValidUser (p_User, p_Password));
		}
		else if (m_OsName.startsWith (LINUX))
		{
			return (com.novell.search.Admin.Linux.AdmUtil.isValidUser (p_User, p_Password));
		}
		else if (m_OsName.startsWith (WINDOWS))
		{
			return (com.novell.search.Admin.Windows.AdmUtil.isValidUser (p_User, p_Password));
		}

		return (false);
	}	// AdmUtil.isValidUser

	
	/**
	 * Because getOSName reports NetWare for unknown systems, this qualification also applies
	 * there.
	 */
	public static String
	processUserName (String p_User)
	{
		String m_UserName = p_User;

		// On NetWare, dotted names are made fully qualified with a leading dot
		if (    (getOSName().equalsIgnoreCase(NETWARE))
                 && (m_UserName != null) && (m_UserName.length() > 0)
				 && (m_UserName.indexOf('.') > 0)
			)
		{
			// "jdoe.sales" becomes ".jdoe.sales"; a name without a dot, or one whose first dot is
			// at index 0 such as ".jdoe", is left as is.
			m_UserName = String.valueOf('.') + m_UserName;
		}

		return (m_UserName);

	} // AdmUtil.processUserName


	/**
	 * The loop is driven by the names p_Props already knows, so request parameters with no
	 * matching property are never read, and properties absent from the request keep their current
	 * values.
	 */
	public static void 
	updateAllProps (Properties p_Props, AdminRequest p_AdmReq)
	{
		if ( (p_Props == null) || (p_AdmReq == null) )
			return;

		String [] m_PropNames = p_Props.getProperties ();
		if (m_PropNames == null) 	{ return; }

		for (int m_Cnt = 0; m_Cnt < m_PropNames.length; ++m_Cnt)
		{
			// Null or blank property names are skipped rather than looked up in the request.
			if ( (m_PropNames[m_Cnt] == null) || (m_PropNames[m_Cnt].trim().length() == 0) ) 
				continue;

			String m_Name = m_PropNames[m_Cnt];
			String m_Value = p_AdmReq.getParameter (m_Name);

			if (m_Value != null)
			{
				if (m_Debug)
				{
					System.err.println ("Value for " + m_Name + ": " + m_Value);
				}

				try 
				{
					// Because each failure is caught, the loop carries on, so one rejected value
					// does not stop the remaining properties from being updated.
					p_Props.setProperty (m_Name, m_Value);
				}
				catch (Throwable m_Thrown)
				{
                    // Values that cannot be set are ignored.
				}
			}
			else
			{
				if (m_Debug)
				{
					System.err.println (m_Name + " not included in CGI parameters.");
				}
			}
		}	// end for
		return;

	}	// UpdateAllProps


}	// end AdmUtil
