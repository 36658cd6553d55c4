/*
 * Prepares HTTP Basic authenticated connections for sites that have credentials in the session's
 * secret store. doYouOwnThisURL and getConnection look up the same site key, so a URL claimed by
 * the first gets its Authorization header from the second.
 */
package com.novell.nps.serviceProviders.web;

import com.novell.nps.authentication.AuthenticationManager;
import com.novell.nps.authentication.BasicCredentials;
import com.novell.nps.sessionManager.PortalSession;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;

/**
 * Owns the URLs whose site (the tag, else the host) has "Basic" credentials in the user's secret
 * store, and sends them with the request.
 */
public class SecretStoreConnection implements URLProvider
{
    /**
     * When a tag is given it replaces the host as the lookup key, so every URL carrying that tag
     * uses one set of credentials.
     */
    private static String site(URL url, String tag)
    {
        return tag != null ? tag : url.getHost();
    }

    public boolean doYouOwnThisURL(PortalSession session, URL url, String tag)
    {
        return AuthenticationManager.getBasicCredentials(session, site(url, tag)) != null;
    }

    public URLConnection getConnection(PortalSession session, HttpURLConnection con, String tag) throws IOException
    {
        BasicCredentials cred = AuthenticationManager.getBasicCredentials(session, site(con.getURL(), tag));
        // No credentials gives null, not an unauthenticated connection, so callers must check.
        if (cred == null)
            return null;
        String pair = cred.getUserName() + ":" + cred.getPassword();
        // The value is user:password in UTF-8, Base64 encoded; for example alice and pw give Basic
        // YWxpY2U6cHc=. It must be set before the connection connects.
        con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes("UTF-8")));
        return con;
    }
}
