package com.novell.search.Server;

import com.novell.search.Admin.AdmUtil;
import com.novell.search.Admin.NWBase64;
import com.novell.search.Common.UserIDInterface;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is a static helper class for authenticating search requests
 * with Basic authentication and the authentication cookies.
 * 
 */

public class Security
{
	private static final boolean m_DEBUG		= false;									// debug switch
	// Cookie names
	protected static final String EXPIRES_COOKIE_NAME = "NWSearchAuthExpires";
	protected static final String LOGIN_REQUEST_COOKIE_NAME = "NWSearchLoginRequest";
	
	// static authentication utility variables
	private static final long COOKIE_AUTHENTICATING = -1;

	// Authentication paramter strings
	private static final String LOGIN_PARAM = "login";
	private static final String LOGOUT_PARAM = "logout";

	// Authentication paramter hashcodes
	private static final int HASH_LOGIN = LOGIN_PARAM.hashCode();
	private static final int HASH_LOGOUT = LOGOUT_PARAM.hashCode();


	// Return values of validateRequest
	protected static final int AUTH_RequestRedirected = 0;
	protected static final int AUTH_NotAuthorized = -1;
	protected static final int AUTH_Authorized = -2;

	// Make this a utility class
	private Security() {}

	/**
	 * Get the authentication cookies from the request if they exist
	 * @param req servlet request
	 * @return array of two cookies (login request, expires) if the request has any cookies, otherwise null
	 */
	protected static Cookie[] getCookies(HttpServletRequest req)
	{
		// The result is null when the request is null or has no cookies. Otherwise it is a
		// two-slot array where either slot may be null.
		Cookie[]	result = null;
		Cookie[]	cookies = null;
		int			idex;
		Cookie		cookie;
		String		cookieName;
		boolean		expires_defined = false;
		boolean		login_defined = false;

		if(req != null)
		{
			if((cookies = req.getCookies()) != null && cookies.length > 0)
			{
				// Slot 0 holds the login request cookie and slot 1 the expires cookie. If a name
				// repeats, the last cookie with that name is kept unless both were already found.
				result = new Cookie[2];
				for(idex = 0; idex < cookies.length; idex++)
				{
					cookie = cookies[idex];
					cookieName = cookie.getName();
					if(cookieName.equals(EXPIRES_COOKIE_NAME))
					{
						expires_defined = true;
						result[1] = cookie;
					}
					else
					{
						if(cookieName.equals(LOGIN_REQUEST_COOKIE_NAME))
						{
							login_defined = true;
							result[0] = cookie;
						}
					}
					// both cookies defined so we're done
					if(expires_defined && login_defined)
						break;
				}
			}
		}
		return(result);
	}

	/**
	 * Check to see if AdmUtil authenticates the UserIDInterface.
	 * @param uidi UserIDInterface containing the UserID and Password
	 * @return boolean true if the UserIDInterface contains a valid UserID, Password
	 */
	protected static boolean isValidUser(UserIDInterface uidi)
	{
		boolean result = false;
		String inputUserID;
		String inputPassword;

		if(uidi != null)
		{
			inputUserID = uidi.getUserID();
			inputPassword = uidi.getPassword();

			// Empty or null values fail here without calling AdmUtil, so blank credentials are
			// never checked.
			if( inputUserID != null && inputUserID.length() > 0  &&
				inputPassword != null && inputPassword.length() > 0)
			{
				result = AdmUtil.isValidUser(inputUserID,inputPassword);
			}
		}
		return result;
	}


	/**
	 * This allows the collection of user credentials from the Authorization
	 * header for Basic authorization.
	 *
	 * @param req the servlet request that may contain user credentials
	 * @param uidi UserIDInterface to be filled in with the UserID, Password.
	 *
	 * @return true if parsed successfully otherwise false.
	 */
	public static boolean parseAuthorization( WebSearchServletRequest req, UserIDInterface uidi)
	{
		boolean ok = false;
		String inputUserID = null;
		String inputPassword = null;
		String header;
		String decoded;
		int idex;
		String userID;
		String password;

		// The scheme match ignores case, and substring(6) drops the six characters of "Basic ".
		if((header = req.httpRequest.getHeader("Authorization")) != null && header.length() > 0 &&
			header.toUpperCase().startsWith("BASIC "))
		{
			try
			{
				if((decoded = NWBase64.decode(header.substring(6))) != null)
				{
					idex = decoded.indexOf(":");
					// An index of 0 means the user name is empty, which counts as a parse failure.
					// The password may be empty, and may itself contain colons, since only the
					// first colon splits the two.
					if(idex > 0)
					{
						// normalize the user name
						userID = AdmUtil.processUserName(decoded.substring(0, idex));

						password = decoded.substring(idex + 1);
						uidi.setUserID(userID);
						uidi.setPassword(password);
						ok = true;
					}
				}
			}
			catch(Throwable e)
			{ /* ignore and return false */
			};
		}

		return(ok);
	}

	/**
	 * Validates the request based upon the login/logout hidden field and the
	 * authentication cookie.
	 *
	 * Cookies used:
	 *		EXPIRES_COOKIE_NAME		- this cookie stores the expiration time
	 *		LOGIN_REQUEST_COOKIE_NAME	- this cookie holds the login or logout request
	 * @param req the servlet request that may contain user credentials
	 * @param resp the servlet response
	 * @param uidi UserIDInterface to be filled in with the UserID, Password.
	 * @param prop SecurityProperties which contains information
	 *             needed for creating authentication cookies.
	 *
	 * @return int, see description for AUTH_* constants
	 */
	public static int validateRequest(WebSearchServletRequest req,
							WebSearchServletResponse resp, UserIDInterface uidi, SecurityProperties prop)
	{
		int result = AUTH_NotAuthorized;
		boolean ok;
		Cookie[] cookies;
		long currentTime;
		long cookieTime = 0;
		Cookie cookie;
		int cookieHash;
		boolean authorized = false;

		// If any argument is null, nothing is written to the response and the result is
		// AUTH_NotAuthorized.
		if(req != null && resp != null && uidi != null && prop != null)
		{
			// check to see if the Authorize header contains valid credentials
			// if they exist
			// if prop.autoLogout is never log out
			// 		make sure the credentials are valid
			ok = Security.parseAuthorization(req,uidi);
			
			// With NEVER_LOG_OUT, a valid Authorization header alone is enough to authorize. The
			// cookies below then only handle explicit login and logout requests.
			if(prop.autoLogout == SecurityProperties.NEVER_LOG_OUT)
			{
				authorized = true;
				if(ok)
				{
					// credentials were sent check them
					ok = Security.isValidUser(uidi);
				}
			}

			if((cookies = Security.getCookies(req.httpRequest)) != null && cookies.length > 0)
			{
				currentTime = System.currentTimeMillis();

				// get and validate login/logout information
				if(cookies[0] != null)
				{
					// Only the login/logout cookie is handled in this request; dropping the
					// expires cookie keeps the session block below from also running.
					cookies[1] = null;
					cookie = cookies[0];
					ok = false;
					// The request value is matched by hash code, so any string with the same hash
					// as "login" or "logout" takes that branch.
					cookieHash = cookie.getValue().hashCode();
					if(cookieHash == HASH_LOGIN)
					{
						// Protocol Requirements
						// If https is required then redirect if it is not
						if(prop.forceHTTPS == true && !((ServletRequest)req.httpRequest).getScheme().toLowerCase().startsWith("https"))
						{
							try
							{
								resp.httpResponse.sendRedirect(req.getNewProtocolURL("https"));
								// return
								result = Security.AUTH_RequestRedirected;
								return(result);
							}
							// we failed to redirect so just keep on going
							catch(Exception e) {}
						}

						// clear the cookie with the hidden field
						cookie.setMaxAge(0);
						cookie.setValue("");
						resp.httpResponse.addCookie(cookie);

						// With a timeout set, the expires cookie is set to -1 so the next request,
						// which carries the browser's credentials, is read as the reply to this
						// challenge.
						if(prop.autoLogout != SecurityProperties.NEVER_LOG_OUT)
						{
							// set the COOKIE_EXPIRES to the COOKIE_AUTHENTICATING sentinel value
							cookie = new Cookie(Security.EXPIRES_COOKIE_NAME,Long.toString(COOKIE_AUTHENTICATING));
							resp.httpResponse.addCookie(cookie);
						}

						// challenge the client to send the credentials
						resp.httpResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
						// notify the client what authorication method we are using
						resp.httpResponse.setHeader("WWW-Authenticate", "Basic realm=\""+prop.realm+"\"");
					}
					else if(cookieHash == HASH_LOGOUT)
					{
						// clear the cookie with the hidden field
						cookie.setMaxAge(0);
						cookie.setValue("");
						resp.httpResponse.addCookie(cookie);

						// invalidate the EXPIRES cookie
						cookie = new Cookie(Security.EXPIRES_COOKIE_NAME,"");
						cookie.setMaxAge(0);
						resp.httpResponse.addCookie(cookie);
						// send the client an empty Authorization header
						resp.httpResponse.setHeader("Authorization", "");
						if(prop.autoLogout == SecurityProperties.NEVER_LOG_OUT)
						{
							ok = isValidUser(uidi);
						}
					}
					else
					{
						// clear the cookie with the hidden field
						cookie.setMaxAge(0);
						cookie.setValue("");
						resp.httpResponse.addCookie(cookie);
					}
				}

				// get and validate session timeout information
				if(cookies[1] != null)
				{
					cookie = cookies[1];
					try
					{
						// A value that does not parse as a long lands in the catch below, so the
						// request stays unauthorized and no cookie is changed.
						cookieTime = Long.parseLong(cookie.getValue());
						// This is either login or logout
						if(cookieTime == Security.COOKIE_AUTHENTICATING)
						{
							// if we get here then we know that this is the first time
							// we have sent the authenticate headers and are
							// authenticating the username password
							if(Security.isValidUser(uidi))
							{
								//update cookie exp and send it
								cookie.setValue(Long.toString(currentTime + prop.autoLogout));
								resp.httpResponse.addCookie(cookie);
								authorized = true;
							}
							else
							{
								// this is possibly a user cancelation send back the cookie
								// with COOKIE_AUTHENTICATING set
								// only if time out is set
								if(prop.autoLogout != SecurityProperties.NEVER_LOG_OUT)
									resp.httpResponse.addCookie(cookie);
								// challenge the client to send the credentials
								resp.httpResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
								// notify the client what authorication method we are using
								resp.httpResponse.setHeader("WWW-Authenticate", "Basic realm=\""+prop.realm+"\"");
							}
						}
						else
						{
							// If auto logout is set and the user has not timed out then
							// authorize them and update the cookie
							if(prop.autoLogout != SecurityProperties.NEVER_LOG_OUT && cookieTime > currentTime &&
								Security.isValidUser(uidi))
							{
								// update cookie exp and send it
								cookie.setValue(Long.toString(currentTime + prop.autoLogout));
								resp.httpResponse.addCookie(cookie);

								authorized = true;
							}
							else
							{
								// clear the cookie with expires time
								cookie.setMaxAge(0);
								cookie.setValue("");
								resp.httpResponse.addCookie(cookie);
							}
						}
					}
					catch(Exception e) { /* if this happens then the user will see the login page */ }
				}
			}

			// Both flags must hold. With a timeout set, ok comes only from parsing the header, and
			// authorized comes only from a checked expires cookie. With NEVER_LOG_OUT, authorized
			// is already true and ok must come from a credential check.
			if(authorized && ok)
			{
				result = Security.AUTH_Authorized;
			}
			else
			{
				// clear the credentials
				uidi.setUserID(null);
				uidi.setPassword(null);
				result = Security.AUTH_NotAuthorized;
			}
		}

		return(result);
	}
}
