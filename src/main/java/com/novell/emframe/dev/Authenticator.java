package com.novell.emframe.dev;

/**
 * Provides the base (partial) implementation for an authenticator.
 * Plug-in developers may extend this base class and write only the parts they
 * wish to change.
 *
 */
public abstract class Authenticator {

	/**
	 * AuthenticationBroker calls this static method by reflection when it starts. A subclass may
	 * declare its own static init, and returning false keeps that protocol out of the broker.
	 */
	public static boolean init() {
		return true;
	}
	
	public static void destroy() {
	}

	/**
	 * Log in to the specified access domain using the protocol specific authenticator.
	 * If no errors occur, returned Object can be used for protocol specific access.
	 * @param name is the user name to use.
	 * @param password is the password to use.
	 * @param accessDomain is the access domain to use.
	 * @param context is the TaskContext of the user.
	 */
	public abstract Object login (String name, String password, String accessDomain, TaskContext context) throws AuthenticatorException;
	 
	/**
	 * Logout from the current access domain using the protocol specific authenticator
	 * @param apiObj is the api object to use.
	 */
	 public abstract void logout (Object apiObj);

}
