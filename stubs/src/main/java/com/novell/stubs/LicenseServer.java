/*
 * Stands in for the Novell Licensing Services server (the licence service provider that a server
 * hosts, reached through that server's NCP extensions). A server hosts it when a licence server
 * object (class NLS:License Server) in the directory stand-in names that server as its Host Server.
 * No licence server can be had here: it refuses every request, answering each with the status
 * LS_AUTHORIZATION_UNAVAILABLE (0xC0001005), the refusal its clients already handle.
 */
package com.novell.stubs;

import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.util.logging.Logger;

public class LicenseServer
{
    /** The extensions a licence server adds to its host: the client's and the admin plug-in's. */
    public static final String[] EXTENSIONS = { "NLS License Service Provider", "NLSAPI Java Remote Adapter v1.02" };

    /** The status of every answer: authorization unavailable. */
    public static final int REFUSED = 0xC0001005;

    private static final Logger log = Logger.getLogger(LicenseServer.class.getName());

    /** The NCP extensions of the server of that name (cn, or NDS name): the licence service's if it hosts one, else none. */
    public static String[] getExtensions(String server)
    {
        return hosts(server) ? EXTENSIONS : new String[0];
    }

    /** Whether a licence server object in the directory has the server of that name (cn, or NDS name SERVER1.novell) as its host. */
    public static boolean hosts(String server)
    {
        String cn = server.split("\\.")[0];
        try
        {
            LDAPConnection conn = new LDAPConnection("127.0.0.1", Integer.getInteger("directory.port", 10389).intValue());
            try
            {
                String base = System.getProperty("directory.base", "o=novell");
                SearchResultEntry host = conn.searchForEntry(base, SearchScope.SUB, Filter.createANDFilter(
                    Filter.createEqualityFilter("objectClass", "ncpServer"), Filter.createEqualityFilter("cn", cn)));
                return host != null && conn.searchForEntry(base, SearchScope.SUB, Filter.createANDFilter(
                    Filter.createEqualityFilter("objectClass", "nLSLicenseServer"),
                    Filter.createEqualityFilter("HostServer", host.getDN()))) != null;
            }
            finally
            {
                conn.close();
            }
        }
        catch (LDAPException e)
        {
            return false;
        }
    }

    /**
     * Answers a request sent to extension on server: the reply is the refusal status alone, a
     * little-endian int (no reply data however large a reply the caller allows).
     */
    public static byte[] answer(String server, String extension, byte[] request, int replySize)
    {
        // The request's first four bytes are read only for the log. Whatever it asks, the answer
        // is the same refusal, where a real licence server acts on the request.
        int code = request.length >= 4 ? (request[0] & 0xff) | (request[1] & 0xff) << 8 | (request[2] & 0xff) << 16 | (request[3] & 0xff) << 24 : -1;
        log.info("licence server on " + server + " (" + extension + "): request 0x" + Integer.toHexString(code) + " refused");
        byte[] reply = new byte[4];
        for (int i = 0; i < 4; i++)
            reply[i] = (byte) (REFUSED >>> (8 * i));
        return reply;
    }
}
