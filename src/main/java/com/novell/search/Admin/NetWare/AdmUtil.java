package com.novell.search.Admin.NetWare;

import java.io.File;

/**
 * The AdmUtil class provides utility functions of a Netware Admin console. It
 * provides functions to manage the indexing of files, directories, or web sites.
 */
public class AdmUtil
	{
	/**
	 * Being final and false, these flags let the compiler drop every debug branch; messages need a
	 * source change.
	 */
	private static final boolean m_Debug = false;
	/**
	 * This turns on only the isAuthorized messages, without the rest of the debug output.
	 */
	private static final boolean includeIsAuthorizedDebugMessages = false;

	/**
	 * This field is not read anywhere in this class.
	 */
	private static String m_Unloading = "";

	/**
	 * This is set only after loadLibrary succeeds, but the native wrappers do not check it; they
	 * rely on catching the link error instead.
	 */
	private static boolean bLibsLoaded = false;

	private static final String ADMIN = "admin";
	private static final String USER = "user";

	static
		{
		try
			{
			System.loadLibrary("nwscaux");
			bLibsLoaded = true;
			}
		catch (UnsatisfiedLinkError e)
			{
			System.err.println("QuickFinder's attempt to load indexer libraries failed.");
			e.printStackTrace();
			}
		}

	/**
	 * Gets a bracketed directory path.
	 *
	 * @param windowsPath The windows path - this is really
	 *    a NetWare directory path.
	 * @return The bracketed path.
	 */
	public static String getBracketedPath(
									String windowsPath)
		{
		String bracketedPath = null;

		if (windowsPath != null && windowsPath.trim().length() != 0)
			{
			// now do what we really want to do...
			try
				{
				// A null native result makes replace throw a NullPointerException; the empty catch
				// swallows it, and the null check below returns "".
				bracketedPath = nativeGetBracketedPath(windowsPath);

				// turn every '¥' in the native result into the path separator
				bracketedPath = bracketedPath.replace('¥', File.separatorChar);
				}
			catch (Throwable e)
				{
				}
			}
		else
			bracketedPath = "";

		// make sure we return something
		if (bracketedPath == null)
			bracketedPath = "";

		// Never null: empty input, a native failure and a null result all give "".
		return bracketedPath;
		}

	/**
	 * Determine whether a <code>User</code> has permission to access a
	 * resource.
	 *
	 * @param userName The username.
	 * @param userPassword The desired password.
	 * @param accessType The desired type of access, <code>read</code> or
	 *    <code>write</code>.
	 * @param path A fully qualified path.
	 *
	 * @return <code>true</code> if the <code>User</code> has the desired
	 *    access to <code>path</code>.
	 */
	public static boolean hasFileAccess(
									String userName,
									String userPassword,
									String accessType,
									String path)
		{
		//  Variables
			boolean hasAccess = false;

		// Any native failure, including a missing library, leaves hasAccess false, so access is
		// denied by default.
		try
			{
			// Unlike the other wrappers this native method is public, so callers can skip this
			// fallback and see the exceptions themselves.
			hasAccess = nativeHasFileAccess(userName, userPassword, accessType, path);
			}
		catch (Throwable e)
			{
			}

		return hasAccess;
		}

	/**
	 * Invokes a native method in the nwscaux library to determine
	 * whether the specified username and password are registered in eDirectory.
	 *
	 * @param username The username.
	 * @param password The desired password.
	 *
	 * @return True if the username and password validate against
	 *    eDirectory.
	 */
	public static boolean isAuthorized(
									String username,
									String password)
		{
		// This stays false unless the native call returns true.
		boolean returnValue = false;

		try
			{
			if (m_Debug || includeIsAuthorizedDebugMessages)
				System.err.println("(indexerAdmUtil.isAuthorized:) About to call nativeIsAuthorized ...");
			// The admin account type is what separates this from isValidUser, which passes USER.
			returnValue = nativeIsAuthorized(username, password, ADMIN);
			if (m_Debug || includeIsAuthorizedDebugMessages)
				System.err.println("In indexer.AdmUtil.isAuthorized -> " + (returnValue ? "true" : "false"));
			}
		catch (Throwable e)
			{
			if (m_Debug || includeIsAuthorizedDebugMessages)
				{
				System.err.println("(indexer.AdmUtil.isAuthorized:)");
				e.printStackTrace();
				}
			}

		if (m_Debug || includeIsAuthorizedDebugMessages)
			System.err.println("(indexer.AdmUtil.isAuthorized:) Returning " + (returnValue ? "true" : "false"));
  		return returnValue;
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
		// Stays false if the native call throws.
		boolean returnValue = false;

		try
			{
			returnValue = nativeIsLoadedLibrary(libraryName);
			if (m_Debug)
				System.err.println("In indexer.AdmUtil.isLoadedLibrary -> " + (returnValue ? "true" : "false"));
			}
		catch (Throwable e)
			{
			if (m_Debug)
				{
				System.err.println("(indexer.AdmUtil.isLoadedLibrary:)");
				e.printStackTrace();
				}
			}

		if (m_Debug)
			System.err.println("(indexer.AdmUtil.isLoadedLibrary:) Returning " + (returnValue ? "true" : "false"));
  		return returnValue;
		}


	/**
	 * Invokes a native method in the nwscaux library to determine
	 * whether the specified username and password are registered in eDirectory.
	 *
	 * @param username The username.
	 * @param password The desired password.
	 *
	 * @return True if the username and password validate against
	 *    eDirectory.
	 */
	public static boolean isValidUser(
									String username,
									String password)
		{
		boolean returnValue = false;

		try
			{
			if (m_Debug)
				System.err.println("(indexerAdmUtil.isValidUser:) About to call nativeIsAuthorized ...");
			// Same native check as isAuthorized, but with the user account type.
			returnValue = nativeIsAuthorized(username, password, USER);
			if (m_Debug)
				System.err.println("In indexer.AdmUtil.isValidUser -> " + (returnValue ? "true" : "false"));
			}
		catch (Throwable e)
			{
			if (m_Debug)
				{
				System.err.println("(indexer.AdmUtil.isValidUser:)");
				e.printStackTrace();
				}
			}

		if (m_Debug)
			System.err.println("(indexer.AdmUtil.isValidUser:) Returning " + (returnValue ? "true" : "false"));
  		return returnValue;
		}


	/**
	 * Native method to get bracket path given native path.
	 *
	 * @param nativePath The native path to be bracketed.
	 *
	 * @return A bracketed path equivelant to the native path.
	 */
  	private static native String nativeGetBracketedPath(
	  											String nativePath);


	/**
	 * Invokes the native C++ method hasFileAccess in the
	 * QuickFinders indexer libraries.
	 *
	 * @param userName A username.
	 * @param password A password.
	 * @param accessType The type of access: R for reading, W for writing.
	 * @param filename The fully qualified filename.
	 *
	 * @return True if the name name has the desired access to the file.
	 */
	public static native boolean nativeHasFileAccess(
											String userName,
											String password,
											String accessType,
											String filename);


	/**
	 * Native method to determine if the given username and password are
	 * eDirectory authorized.
	 *
	 * @param username The given name.
	 * @param password The given password.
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
	 * A native method that determines whether the given library is loaded
	 * in the virtual memory space of this system.
	 *
	 * @param libName A fully qualified library name.
	 *
	 * @return True if the library is loaded in the virtual memory space
	 *    of this system.
	 */
	private static native boolean nativeIsLoadedLibrary(
												String libName);
	}
