package com.novell.nps.serviceProviders.web;

import com.novell.nps.sessionManager.PortalSession;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Prepares the connections to the URLs it owns, e.g. by logging the user in to the site.
 */
public interface URLProvider
{
    public boolean doYouOwnThisURL(PortalSession session, URL url, String tag);

    /**
     * SecretStoreConnection returns null when it has no credentials, so callers must handle null.
     */
    public URLConnection getConnection(PortalSession session, HttpURLConnection con, String tag) throws IOException;
}
