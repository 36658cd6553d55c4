// Stand-in for the product installer's RemoteNLMProxy: runs console commands and loads and unloads
// modules on the server, all recorded by the ServerProxy stand-in. A program loaded without an
// address space runs to its end at once; one loaded into an address space stays loaded.
package com.novell.application.install.util;

import com.novell.application.install.server.cobra.ServerProxy;

import java.util.StringTokenizer;

public class RemoteNLMProxy {
    private ServerProxy server;

    public RemoteNLMProxy(String serverName) throws InstallException {
        server = ServerProxy.open(serverName);
        if (server == null)
            throw new InstallException("No server " + serverName);
    }

    public boolean isNLMLoaded(String module) {
        return server.isLoaded(module);
    }

    public boolean executeConsoleCommand(String command) throws InstallException {
        server.console(command);
        return true;
    }

    public boolean loadRemoteNLM(String commandLine) {
        server.console("load " + commandLine);
        String c = commandLine.trim();
        if (c.toLowerCase().startsWith("address space")) {
            StringTokenizer st = new StringTokenizer(c.substring(c.indexOf('=') + 1));
            String space = st.nextToken();
            server.setLoaded(st.nextToken(), space, true);
        }
        return true;
    }

    public void disconnect() {
    }

    public boolean unloadRemoteNLM(String module) {
        server.console("unload " + module);
        return true;
    }
}
