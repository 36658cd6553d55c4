package com.novell.nps.sessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The servlet request as the portal hands it to its managers and gadgets.
 */
public class DefaultPortalRequest extends HttpServletRequestWrapper
{
    public DefaultPortalRequest(HttpServletRequest req)
    {
        // Every call not overridden here goes straight to req.
        super(req);
    }
}
