/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.application.console.snapin.ObjectEntry;

/**
 * A server's NCP extension (a service reached by NCP requests). The only NCP service here is the
 * licence server stand-in (com.novell.stubs.LicenseServer): a request to one of its extensions on a
 * server that hosts it goes to it (and is refused there); every other request is refused with
 * "no such entry".
 */
public class NDSNCPExtension
{
    private String name;
    private ObjectEntry server;

    public NDSNCPExtension(String name, ObjectEntry server)
    {
        this.name = name;
        this.server = server;
    }

    public String getName()
    {
        return name;
    }

    public ObjectEntry getNCPExtensionServerOE()
    {
        return server;
    }

    public byte[] sendNCPRequest(byte[] request, int replySize) throws SPIException
    {
        if (java.util.Arrays.asList(com.novell.stubs.LicenseServer.getExtensions(server.getName())).contains(name))
            return com.novell.stubs.LicenseServer.answer(server.getName(), name, request, replySize);
        throw new UniqueSPIException("com.novell.admin.common.exceptions.NSIClientResourceBundle").newException(-601,
                "NCP extension " + name);
    }
}
