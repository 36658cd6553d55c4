/*
 * Stands in for the Novell client SDK's name space of a server. "" names the server itself,
 * "FileSystem/VOL/path" a file or directory on its volume VOL: the folder VOL under the volume
 * folder (setting server.volumes, default "volumes"), as a NetwareFile; "NCPExtensions"
 * the server's NCP extensions (com.novell.service.ncpext.NCPExtensionsContext). Only lookup by string name
 * is stood in; the other operations fail (NoInitialContextException of the lazy InitialDirContext).
 * Loading and unloading modules (NLMs) on the server starts and stops its print services (jndps.JNDPS).
 */
package com.novell.service.server;

import com.novell.service.file.nw.NetwareFile;
import com.novell.service.session.nds.NDSServerSession;

import java.io.File;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

public class ServerDirContext extends InitialDirContext {
    private NDSServerSession session;

    public ServerDirContext(NDSServerSession session) throws NamingException {
        super(true);
        this.session = session;
    }

    public Object lookup(String name) throws NamingException {
        if (name.length() == 0)
            return this;
        if (name.equals("NCPExtensions"))
            return new com.novell.service.ncpext.NCPExtensionsContext(session.getName());
        String[] parts = name.split("/", 3);
        if (parts.length < 2 || !parts[0].equals("FileSystem"))
            throw new NameNotFoundException(name);
        String path = parts.length == 3 ? parts[2] : "";
        File file = new File(new File(System.getProperty("server.volumes", "volumes"), parts[1]), path);
        if (!file.exists())
            throw new NameNotFoundException(name);
        return new NetwareFile(session, parts[1], path);
    }

    /** Loads a module with its arguments, e.g. Broker "name". */
    public void loadNLM(String command) throws NamingException {
        jndps.JNDPS.load(session.getName(), command);
    }

    public void unloadNLM(String module) throws NamingException {
        jndps.JNDPS.unload(session.getName(), module);
    }
}
