/*
 * Stands in for the Novell client SDK's context of one NCP extension of a server: send hands the
 * request to the service behind the extension, here the licence server stand-in
 * (com.novell.stubs.LicenseServer), the only NCP service there is.
 */
package com.novell.service.ncpext;

import com.novell.stubs.LicenseServer;

import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

public class NCPExtensionDirContext extends InitialDirContext
{
    private String server;
    private String name;

    public NCPExtensionDirContext(String server, String name) throws NamingException
    {
        super(true);
        this.server = server;
        this.name = name;
    }

    public byte[] send(byte[] request, int replySize) throws NamingException
    {
        return LicenseServer.answer(server, name, request, replySize);
    }
}
