package com.novell.webaccess.common;

import java.io.Serializable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A provider does the work behind BaseServlet for one named service. ProviderLoader creates one
 * per session from the class named by the configuration entry "Provider.NAME.class", keeps it in
 * the session and calls init once. For each request BaseServlet calls preService, then service
 * (when the request has an "action"), renders the template named by the request's "merge" (or
 * "error") parameter with the properties the provider filled, and calls postService.
 */
public interface Provider extends Serializable
{
	/**
	 * Called once after creation (and again when the session is re-authenticated).
	 */
	void init(ProviderContext pc);

	/**
	 * Called when the session ends: 1 the servlet stops, 2 the session timed out.
	 */
	void destroy(int iDestructionFlags);

	/**
	 * @return -1 when the provider has answered the request itself and nothing more is to be done
	 */
	int preService(HttpServletRequest req, HttpServletResponse res, Properties userConfig);

	/**
	 * Performs the request's action, putting the values for the template into userConfig.
	 *
	 * @return false when the action failed (the "error" template is shown)
	 */
	boolean service(HttpServletRequest req, UserInfo user, Properties userConfig);

	/**
	 * Last step of a request; skipped when preService returned -1, since nothing more is done
	 * then.
	 */
	void postService(HttpServletRequest req, Properties userConfig, boolean bResult);
}
