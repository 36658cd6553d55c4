/*
 * Stands in for the Novell client SDK's "NCPExtensions" name space of a server: lists the server's
 * NCP extensions (those of the licence server stand-in, com.novell.stubs.LicenseServer, when the
 * server hosts one) and looks one up by name as an NCPExtensionDirContext.
 */
package com.novell.service.ncpext;

import com.novell.stubs.LicenseServer;

import java.util.Arrays;
import java.util.Vector;

import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

public class NCPExtensionsContext extends InitialDirContext
{
    private String server;

    public NCPExtensionsContext(String server) throws NamingException
    {
        super(true);
        this.server = server;
    }

    /**
     * The name is ignored, where JNDI lists the context it names.
     */
    public NamingEnumeration list(String name) throws NamingException
    {
        final String[] extensions = LicenseServer.getExtensions(server);
        Vector pairs = new Vector();
        for (int i = 0; i < extensions.length; i++)
            pairs.add(new NameClassPair(extensions[i], NCPExtensionDirContext.class.getName()));
        final java.util.Enumeration e = pairs.elements();
        return new NamingEnumeration() {
            public boolean hasMore() { return e.hasMoreElements(); }
            public Object next() { return e.nextElement(); }
            public boolean hasMoreElements() { return e.hasMoreElements(); }
            public Object nextElement() { return e.nextElement(); }
            public void close() { }
        };
    }

    public Object lookup(String name) throws NamingException
    {
        if (!Arrays.asList(LicenseServer.getExtensions(server)).contains(name))
            throw new NameNotFoundException(name + " on " + server);
        return new NCPExtensionDirContext(server, name);
    }
}
