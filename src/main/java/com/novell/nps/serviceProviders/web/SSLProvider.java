package com.novell.nps.serviceProviders.web;

import java.security.Provider;

/**
 * The portal's security provider, registered by PortalURL under the name NovellJSSE; the TLS
 * work itself is done by the platform's JSSE provider.
 */
public class SSLProvider extends Provider
{
    public SSLProvider()
    {
        // Only name, version and description are set; this constructor adds no services.
        super("NovellJSSE", "1.0", "Novell Portal SSL provider");
    }
}
