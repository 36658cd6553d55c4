package com.novell.nps.serviceProviders.web;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Called for HTTPS hosts that the standard name check refused: accepts the host only when it
 * equals, ignoring case, the common name of the server's certificate.
 */
public class PortalHostnameVerifier implements HostnameVerifier
{
    public boolean verify(String hostname, SSLSession session)
    {
        try
        {
            String dn = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectX500Principal().getName();
            int cn = dn.indexOf("CN=");
            if (cn == -1)
                return false;
            int end = dn.indexOf(',', cn);
            String certHost = dn.substring(cn + 3, end == -1 ? dn.length() : end);
            return certHost.equalsIgnoreCase(hostname);
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
