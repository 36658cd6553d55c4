// Stand-in for the product installer's ServerProxy: the NetWare server being installed to.
// There is no server here; its state lives in the volume folder: _server/server.properties
// (name, addresses with subnet masks), _server/modules.txt (loaded modules, name[@address space])
// and _server/console.log (every console command it was given); host names come from SYS:\etc\hosts.
// Of the programs a console command loads, NICI's set-up (INITNICI) runs: it writes its log or error file.
package com.novell.application.install.server.cobra;

import com.novell.application.install.util.CpData;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.RemoteNLMProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ServerProxy {
    private Properties props = new Properties();

    private ServerProxy() {
        try {
            FileInputStream in = new FileInputStream(new File(folder(), "server.properties"));
            props.load(in);
            in.close();
        } catch (IOException e) {
            props.setProperty("name", "");
        }
    }

    private static File folder() {
        return new File(FileLocation.getVolumesFolder(), "_server");
    }

    /** The server of the volume folder. */
    public static ServerProxy getServer() {
        return new ServerProxy();
    }

    /** Null when serverName is not this server. */
    public static ServerProxy open(String serverName) {
        ServerProxy proxy = new ServerProxy();
        if (serverName != null && !serverName.equalsIgnoreCase(proxy.getName()))
            return null;
        return proxy;
    }

    public static void close(String serverName) {
    }

    public void close() {
    }

    public String getName() {
        return props.getProperty("name");
    }

    /** The lines of SYS:\etc\hosts, comments and blank lines left out. */
    public Vector getAllHostNames() throws InstallException {
        Vector hosts = new Vector();
        for (String line : readLines(new FileLocation("SYS:\\etc\\hosts").toFile(null))) {
            int hash = line.indexOf('#');
            if (hash >= 0)
                line = line.substring(0, hash);
            if (line.trim().length() > 0)
                hosts.add(line.trim());
        }
        return hosts;
    }

    /** 0 when the addresses could be had. */
    public int getIPAddresses(Vector ipAddresses, Vector subnetMasks) throws InstallException {
        for (int i = 0; props.getProperty("ip." + i) != null; i++) {
            ipAddresses.add(props.getProperty("ip." + i));
            subnetMasks.add(props.getProperty("mask." + i));
        }
        return 0;
    }

    /** 0 when the server has an address bound (the addresses go into bound when given). */
    public int isFrameBound(Vector bound, int frameType) throws InstallException {
        if (bound != null)
            getIPAddresses(bound, new Vector());
        return getPrimaryIpAddress() != null ? 0 : 1;
    }

    /** 0 when the module is loaded. */
    public int isNLMLoaded(String module) {
        return isLoaded(module) ? 0 : 1;
    }

    public void unloadNLM(String module) throws InstallException {
        console("unload " + module);
    }

    public RemoteNLMProxy getRemoteNLMProxyHandle() throws InstallException {
        return new RemoteNLMProxy(getName());
    }

    /** A value another plug-in handed over (CpData). */
    public String copyFromCPData(String key) throws InstallException {
        return CpData.getData(key);
    }

    public String getPrimaryIpAddress() throws InstallException {
        return props.getProperty("ip.0");
    }

    /** The first name the hosts file gives the primary address, or null. */
    public String getPrimaryHostName() throws InstallException {
        Vector hosts = getAllHostNames();
        for (int i = 0; i < hosts.size(); i++) {
            StringTokenizer st = new StringTokenizer((String) hosts.get(i));
            if (st.countTokens() > 1 && st.nextToken().equals(getPrimaryIpAddress()))
                return st.nextToken();
        }
        return null;
    }

    /** 0 once NICI is up: its foundation key is in SYS:\SYSTEM and its engine is loaded. */
    public int checkNiciStatus() throws InstallException {
        boolean key = new FileLocation("SYS:\\SYSTEM").toFile("NICIFK").isFile();
        return key && isLoaded("NOVXENG.XLM") ? 0 : 1;
    }

    public void loadNLM(String module) throws InstallException {
        console("load " + module);
        setLoaded(module, null, true);
    }

    /** Runs one console command: load, unload and unload address space change the module list. */
    public void console(String command) {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(new File(folder(), "console.log"), true));
            out.println(command);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        String c = command.trim();
        String lower = c.toLowerCase();
        if (lower.startsWith("unload address space")) {
            String space = new StringTokenizer(c.substring(c.indexOf('=') + 1)).nextToken();
            Vector modules = getModules();
            for (int i = 0; i < modules.size(); i++)
                if (((String) modules.get(i)).toLowerCase().endsWith("@" + space.toLowerCase()))
                    setLoaded(((String) modules.get(i)).split("@")[0], space, false);
        } else if (lower.startsWith("unload ")) {
            setLoaded(new StringTokenizer(c.substring(7)).nextToken(), null, false);
        } else if (lower.startsWith("load initnici") && c.split("\\s+").length >= 5) {
            // NICI's set-up program (-xengstart log err) writes its log, or its error file when NICI is not up
            String[] words = c.split("\\s+");
            boolean up;
            try {
                up = checkNiciStatus() == 0;
            } catch (InstallException e) {
                up = false;
            }
            File out = new FileLocation(up ? words[3] : words[4]).toFile(null);
            out.getParentFile().mkdirs();
            try {
                FileWriter w = new FileWriter(out);
                w.write(up ? "NICI initialized\n" : "NICI is not set up: no foundation key or engine\n");
                w.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public boolean isLoaded(String module) {
        Vector modules = getModules();
        for (int i = 0; i < modules.size(); i++)
            if (((String) modules.get(i)).split("@")[0].equalsIgnoreCase(baseName(module)))
                return true;
        return false;
    }

    /** Adds or drops a module (a path and arguments are cut off, .nlm is implied). */
    public void setLoaded(String module, String addressSpace, boolean loaded) {
        String name = baseName(module);
        Vector modules = getModules();
        for (int i = modules.size() - 1; i >= 0; i--)
            if (((String) modules.get(i)).split("@")[0].equalsIgnoreCase(name))
                modules.remove(i);
        if (loaded)
            modules.add(addressSpace == null ? name : name + "@" + addressSpace);
        try {
            PrintWriter out = new PrintWriter(new FileWriter(new File(folder(), "modules.txt")));
            for (int i = 0; i < modules.size(); i++)
                out.println(modules.get(i));
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String baseName(String module) {
        String name = new StringTokenizer(module).nextToken();
        name = name.substring(Math.max(name.lastIndexOf('\\'), Math.max(name.lastIndexOf('/'), name.lastIndexOf(':'))) + 1);
        return name.indexOf('.') < 0 ? name + ".nlm" : name;
    }

    private Vector getModules() {
        Vector modules = new Vector();
        for (String line : readLines(new File(folder(), "modules.txt")))
            if (line.trim().length() > 0)
                modules.add(line.trim());
        return modules;
    }

    private static Vector<String> readLines(File file) {
        Vector<String> lines = new Vector<String>();
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            for (String line; (line = in.readLine()) != null; )
                lines.add(line);
            in.close();
        } catch (IOException e) {
            // no file: no lines
        }
        return lines;
    }
}
