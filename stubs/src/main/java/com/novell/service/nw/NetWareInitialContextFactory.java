/*
 * Stands in for the Novell client SDK's JNDI factory of the NetWare name space
 * ("Servers/<server>/FileSystem/<volume>/<path>"). Only the servers' storage management folder
 * _ADMIN/Manage_NSS is there: its command files are answered by the storage server stand-in
 * (com.novell.stubs.StorageServer) of that server.
 */
package com.novell.service.nw;

import com.novell.java.io.DataAccessable;
import com.novell.stubs.StorageServer;

import java.io.IOException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class NetWareInitialContextFactory implements InitialContextFactory
{
    public Context getInitialContext(Hashtable env) throws NamingException
    {
        return new NetWareContext(null);
    }

    static class NetWareContext extends InitialContext implements DataAccessable
    {
        private String server;
        private Hashtable files = new Hashtable();

        NetWareContext(String server) throws NamingException
        {
            super(true);
            this.server = server;
        }

        public Object lookup(String name) throws NamingException
        {
            String[] parts = name.split("/");
            if (parts.length == 5 && parts[0].equals("Servers") && parts[2].equals("FileSystem")
                    && parts[3].equalsIgnoreCase("_ADMIN") && parts[4].equalsIgnoreCase("Manage_NSS"))
                return new NetWareContext(parts[1]);
            throw new NameNotFoundException(name);
        }

        public byte[] readData(String file) throws IOException
        {
            byte[] data = (byte[])files.get(file);
            return data == null ? new byte[0] : data;
        }

        /** A command file written with a request holds the storage server's reply. */
        public void writeData(String file, byte[] data) throws IOException
        {
            String text = new String(data, "UTF-8");
            if (file.equalsIgnoreCase("manage.cmd"))
                text = StorageServer.forServer(server).handle(text, false);
            else if (file.equalsIgnoreCase("NDS.cmd"))
                text = StorageServer.forServer(server).handle(text, true);
            files.put(file, text.getBytes("UTF-8"));
        }
    }
}
