package com.novell.search.Admin.Linux;

/**
 * The AdmUtil class provides utility functions of a Linux Admin console. It
 * provides functions to manage the indexing of web sites.
 */
public class AdmUtil
	{

	//  Static declairations

		private static boolean m_Debug = false;
		/**
		 * This key is never read here, so m_Debug stays false unless set from within this class.
		 */
		private static final String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_DEBUG";

		/**
		 * These two values tell nativeIsAuthorized which account type to check: admin for
		 * isAuthorized, user for isValidUser.
		 */
		private static final String ADMIN = "admin";
		private static final String USER = "user";

	//  Static code block

		static
			{
			//  Load the desired library
				try
					{
					// If the library is missing the class still loads, but every native call then
					// throws UnsatisfiedLinkError, which the wrappers below catch and turn into
					// false or "".
					System.loadLibrary("nwscaux");
					}
				catch (UnsatisfiedLinkError e)
					{
					// This message is always printed, whatever the debug flag, since without the
					// library the native wrappers can only return their defaults.
					System.err.println("QuickFinder's attempt to load library/ies failed.");
					e.printStackTrace();
					}
			}


	//  Constructors

		/**
		 * Creates an AdmUtil object. This class will generally not be
		 * instantiated.
		 */
		public AdmUtil()
			{
			// The class holds only static state and static methods, so an instance adds nothing.
			if (m_Debug)
				System.err.println("(AdmUtil.AdmUtil:) AdmUtil object created ...");
			}


	//  Instance methods

		/**
		 * Aborts the indexing of a site.
		 *
		 * @param timeStampStr The timeStampStr of the site.
		 * @param site The address space of the site.
		 * @param remove Unused.
		 *
		 * @return boolean An indication as to the success of this function.
		 */
		public static boolean endIndexing(
									String timeStampStr,
									String site,
									boolean remove)
			{
			//  Debug
				if (m_Debug)
					System.err.println("(Linux.AdmUtil.abortIndexing:)" +
												  " timeStampStr is " + timeStampStr +
												  "; addrSpace is " + site);

			//  Validate that we have space to work with
				if (timeStampStr == null || timeStampStr.length() == 0 ||
					 site == null || site.length() == 0)
					return (false);

			//  Not supported in the Linux version
				return (false);
			}

		/**
		 * Gets a bracketed directory path.
		 *
		 * @param nativePath The native operating system path.
		 * @return The bracketed path.
		 */
		public static String getBracketedPath(
									String nativePath)
			{
			//  Variables
				String bracketedPath = null;

			//  Debug
				if (m_Debug)
					System.err.println("(AdmUtil.getBracketedPath:)" +
												  " Original path is " + nativePath);

			//  Validate the path's presence
				if (nativePath != null && nativePath.trim().length() != 0)
					{
					//  Now do what we really want to do ...
						try
							{
							if (m_Debug)
								System.err.println("(AdmUtil.getBracketedPath:) About to call nativeGetBracketedPath ...");
							// Any Throwable is caught below, including UnsatisfiedLinkError when
							// the library failed to load; bracketedPath then stays null and is
							// turned into "".
							bracketedPath = nativeGetBracketedPath(nativePath);
							if (m_Debug)
								System.err.println("(AdmUtil.getBracketedPath:) Returned from nativeGetBracketedPath successfully.");
							}
						catch (Throwable e)
							{
							// Failures are reported only in debug mode, so a caller sees just an
							// empty string.
							if (m_Debug)
								{
								System.err.println("AdmUtil.getBracketedPath threw an exception!");
								e.printStackTrace();
								}
							}
					//  End doing what we really want to do
					}
					else
					bracketedPath = "";

			//  Output some information
				if (m_Debug)
					System.err.println("bracketedPath: " + bracketedPath);

			//  Ensure that we have something to return
				if (bracketedPath == null)
					bracketedPath = "";

			//  All done
				return (bracketedPath);
			}

		/**
		 * Determine whether a <code>User</code> has permission to access a
		 * resource.
		 *
		 * @param user The name of the user.
		 * @param password A password.
		 * @param accessType The desired type of access, <code>read</code> or
		 *    <code>write</code>.
		 * @param resourceName A fully qualified path.
		 *
		 * @return <code>true</code> if the <code>User</code> has the desired
		 *    access to <code>resourceName</code>.
		 */
		public static boolean hasFileAccess(
									String user,
									String password,
									String accessType,
									String resourceName)
			{
			//  Variables
				boolean hasAccess = false;

			//  Give the parameters a working over
				if (m_Debug)
					{
					// The password is never written to the log, even in debug mode; only a
					// placeholder is printed.
					System.err.println("(Linux.AdmUtil.hasFileAccess:) User is " + user);
					System.err.println("(Linux.AdmUtil.hasFileAccess:) Password is (hidden)");
					System.err.println("(Linux.AdmUtil.hasFileAccess:) Access Type is " + accessType);
					System.err.println("(Linux.AdmUtil.hasFileAccess:) File name is " + resourceName);
					}

			//  No access check is made in the Linux version
				return (hasAccess);
			}

		/**
		 * Determine whether a site is active. In this case "active" indicates
		 * that the site is not stopped.
		 *
		 * @param site A addrspace.
		 *
		 * @return <code>true</code> if the site is active.
		 */
		public static boolean isActive(
									String site)
			{
			//  Given the Linux version, return false
				if (m_Debug)
					System.err.println("(Linux.AdmUtil.isActive:) Returning false ...");
				// Always false here, whatever the site name, including null.
				return (false);
			}


		/**
		 * Invokes a native method in the nwscaux library to determine
		 * whether the specified username and password are registered in eDirectory.
		 *
		 * @param userName The username.
		 * @param password The desired password.
		 *
		 * @return True if the username and password validate against
		 *    eDirectory.
		 */
		public static boolean isAuthorized(
									String userName,
									String password)
			{
			//  Variables
				boolean authorized = false;

			//  Give the parameters a working over
				if (m_Debug)
					System.err.println("(AdmUtil.isAuthorized:) User is " + userName + ". Password is (hidden)");

			// A failed or missing native call leaves authorized at false, so any error denies
			// access.
			try
				{
				if (m_Debug)
					System.err.println("(AdmUtil.isAuthorized:) About to call nativeIsAuthorized ...");
				// The admin account type makes this a stricter check than isValidUser, which
				// passes USER to the same native method.
				authorized = nativeIsAuthorized(userName, password, ADMIN);
				if (m_Debug)
					System.err.println("(AdmUtil.isAuthorized:) Returned from nativeIsAuthorized successfully.");
				}
			catch (Throwable e)
				{
				if (m_Debug)
					{
					System.err.println("AdmUtil.nativeIsAuthorized threw an exception!");
					e.printStackTrace();
					}
				}

			//  Output something useful
				if (m_Debug)
					System.err.println(userName + (authorized ? " is " : " is not ") + "authorized");

			//  All done
				return (authorized);
			}


		/**
		 * Invokes a native method in the nwscaux library to determine
		 * whether a library is currently loaded on a system.
		 *
		 * @param libraryName The name of a library.
		 *
		 * @return True if the library is loaded on the system.
		 */
		public static boolean isLoadedLibrary(
									String libraryName)
			{
			//  Variables
				boolean loaded = false;

			//  Give the parameter a working over
				if (m_Debug)
					System.err.println("(Linux.AdmUtil.isLoadedLibrary:) Library name is " + libraryName);

			//  The native call
				try
					{
					// If the native call fails, loaded stays false, so a missing library reports
					// every library as not loaded.
					if (m_Debug)
						System.err.println("(AdmUtil.isLoadedLibrary:) About to call nativeIsLoadedLibrary ...");
					loaded = nativeIsLoadedLibrary(libraryName);
					if (m_Debug)
						System.err.println("(AdmUtil.isLoadedLibrary:) Returned from nativeIsLoadedLibrary successfully.");
					}
				catch (Throwable e)
					{
					if (m_Debug)
						{
						System.err.println("AdmUtil.nativeIsLoadedLibrary threw an exception!");
						e.printStackTrace();
						}
					}

			//  Say something useful
				if (m_Debug)
					System.err.println(libraryName + (loaded ? " is " : " is not ") + "loaded");

			//  All done
				return (loaded);
			}


		/**
		 * Invokes a native method in the nwscaux library to determine
		 * whether the specified username and password are registered in eDirectory.
		 *
		 * @param userName The username.
		 * @param password The desired password.
		 *
		 * @return True if the username and password validate against
		 *    eDirectory.
		 */
		public static boolean isValidUser(
									String userName,
									String password)
			{
			//  Variables
				boolean isValid = false;

			//  Give the parameters a working over
				if (m_Debug)
					System.err.println("(AdmUtil.isValidUser:) User is " + userName + ". Password is (hidden)");

			//  Use the existing native code
				try
					{
					if (m_Debug)
						System.err.println("(AdmUtil.isValidUser:) About to call nativeIsAuthorized ...");
					// This reuses the admin check with the user account type; errors leave isValid
					// false.
					isValid = nativeIsAuthorized(userName, password, USER);
					if (m_Debug)
						System.err.println("(AdmUtil.isValidUser:) Returned from nativeIsAuthorized successfully.");
					}
				catch (Throwable e)
					{
					if (m_Debug)
						{
						System.err.println("AdmUtil.isValidUser threw an exception!");
						e.printStackTrace();
						}
					}

			//  Output something useful
				if (m_Debug)
					System.err.println(userName + (isValid ? " is " : " is not ") + "a valid user");

			//  All done
				return (isValid);
			}


		/**
		 * Returns a time stamp argument, which will be used as a key
		 * for references to this index job's tracking file.
		 *
		 * @return The timestamp argument on the linux platform will be
		 *    the empty string, since tracking files are not used.
		 */
		public static String submitIndexing(
									String site,
									int scheduleType,
									String indexArgs)
			{
			//  Do it !
				return ("");
			}


	//  Native function declairations

		/**
		 * Invokes the native C++ method GetBracketedPath.
		 *
		 * @param nativePath A native operating system path.
		 *
		 * @return A bracketed path.
		 */
		private static native String nativeGetBracketedPath(
											String nativePath);


		/**
		 * Invokes a native method in the nwscaux library to determine
		 * whether the specified username and password are registered in eDirectory.
		 *
		 * @param username The username
		 * @param password The desired password.
		 * @param accountType The type of account to check.
		 *
		 * @return True if the username and password validate against
		 *    eDirectory.
		 */
		private static native boolean nativeIsAuthorized(
											String username,
											String password,
											String accountType);


		/**
		 * Invokes a native method in the nwscaux library to determine
		 * whether a library is currently loaded on a system.
		 *
		 * @param libraryName The name of a library.
		 *
		 * @return True if the library is loaded on the system.
		 */
		private static native boolean nativeIsLoadedLibrary(
												String libraryName);
	}
