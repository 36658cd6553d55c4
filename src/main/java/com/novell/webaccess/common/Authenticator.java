package com.novell.webaccess.common;

/**
 * A provider that can check a user name and password, used for HTTP Basic authentication of a
 * session that needs it.
 */
public interface Authenticator extends Provider
{
	/**
	 * Returns true only when the pair is accepted. BaseServlet passes empty strings for both when
	 * a Basic header cannot be parsed.
	 */
	boolean authenticate(String sUser, String sPassword);
}
