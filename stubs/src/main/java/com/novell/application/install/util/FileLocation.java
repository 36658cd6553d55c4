// Stand-in for the product installer's FileLocation: a place on the server's volumes. The volumes
// are folders under the volume folder (setting install.volumes), one per volume (SYS, ...).
// Accepted path forms: SYS:\dir, SERVER\SYS:\dir, \dir (on SYS), file:///SYS:\dir, file:/SYS:\dir
// and netware://Servers/SERVER/FileSystem/SYS/dir. Names match in any case, as on the server.
package com.novell.application.install.util;

import com.novell.application.install.Driver;
import com.novell.application.install.server.cobra.ServerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class FileLocation {
    private static final String NETWARE_TAG = "netware://";

    private String path;
    private Qualifier qualifier;

    public FileLocation() {
        this("");
    }

    public FileLocation(String path) {
        this.path = path == null ? "" : path;
    }

    public FileLocation(String path, LoginPrompter loginPrompter, DiskPrompter diskPrompter, Qualifier qualifier) {
        this(path);
        this.qualifier = qualifier;
    }

    /** The volume folder that stands in for the server's volumes (the client SDK's server.volumes
     *  when install.volumes is not set). */
    public static File getVolumesFolder() {
        return new File(System.getProperty("install.volumes", System.getProperty("server.volumes", "volumes")));
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    Qualifier getQualifier() {
        return qualifier;
    }

    public boolean isLocalPath() {
        return !path.regionMatches(true, 0, NETWARE_TAG, 0, NETWARE_TAG.length());
    }

    public char getPathSeparator() throws InstallException {
        return isLocalPath() ? '\\' : '/';
    }

    public String getServerName() {
        String server = parse()[0];
        return server != null ? server : ServerProxy.getServer().getName();
    }

    /** The path in the server's own form, VOL:\dir\file. */
    public String getLocalPath() {
        String[] p = parse();
        return p[1] + ":" + (p[2].length() == 0 ? "\\" : "\\" + p[2].replace('/', '\\'));
    }

    /** Checks that the path names a volume the server has. */
    public void validate(boolean mustExist, boolean create) throws InstallException {
        File volume = child(getVolumesFolder(), parse()[1]);
        if (!volume.isDirectory())
            throw new InstallException("No volume " + parse()[1] + " for " + path);
        if (create)
            toFile(null).mkdirs();
    }

    /** True if name (or, with no name, this location itself) is an existing file. */
    public boolean fileExists(String name) throws InstallException {
        return toFile(name).isFile();
    }

    public boolean isContainer() throws InstallException {
        return isContainer(null);
    }

    public boolean isContainer(String name) throws InstallException {
        return toFile(name).isDirectory();
    }

    /** The names in this folder, in order. */
    public Enumeration list() throws InstallException {
        String[] names = toFile(null).list();
        if (names == null)
            throw new InstallException("Not a folder: " + path);
        Arrays.sort(names);
        return new Vector(Arrays.asList(names)).elements();
    }

    /** Moves this location up to its folder; the file itself is left alone. */
    public void remove() throws InstallException {
        String p = path;
        while (p.endsWith("\\") || p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        int index = Math.max(p.lastIndexOf('\\'), p.lastIndexOf('/'));
        if (index <= 0 || p.charAt(index - 1) == '/')
            throw new InstallException("No folder above " + path);
        path = p.substring(0, index + 1);
    }

    /** True when renamed (a name renamed to itself: when it is there). */
    public boolean rename(String from, String to) throws InstallException {
        return toFile(from).renameTo(toFile(to));
    }

    /** Moves this location down into element. */
    public void append(String element) throws InstallException {
        path = path + (path.endsWith("\\") || path.endsWith("/") ? "" : isLocalPath() ? "\\" : "/") + element;
    }

    public void appendElement(String element) throws InstallException {
        append(element);
    }

    public void createAllDirectories() throws InstallException {
        toFile(null).mkdirs();
        if (!toFile(null).isDirectory())
            throw new InstallException("Can't make " + path);
    }

    public void createDirectory(String name) throws InstallException {
        toFile(name).mkdirs();
        if (!toFile(name).isDirectory())
            throw new InstallException("Can't make " + name + " in " + path);
    }

    public void setDateAndTime(String name, Date date) throws InstallException {
        toFile(name).setLastModified(date.getTime());
    }

    /** The directory tree and the server's context in it, from the response file. */
    public String getTreeName() {
        return Driver.getInstance().getResponseFile().getString("NWI:NDS", "Tree Name");
    }

    public String getServerContext() {
        return Driver.getInstance().getResponseFile().getString("NWI:NDS", "Server Context");
    }

    /** The path of this location on this machine. */
    public String getImplPath() {
        return toFile(null).getPath();
    }

    public void delete(String name) throws InstallException {
        unlink(name);
    }

    /** Deletes the file; one that isn't there is no error. */
    public void unlink(String name) throws InstallException {
        if (!toFile(name).delete() && toFile(name).exists())
            throw new InstallException("Can't delete " + name + " in " + path);
    }

    /** Null when there is no such file. */
    public InputStream getInputStream(String name) throws InstallException {
        try {
            return toFile(name).isFile() ? new FileInputStream(toFile(name)) : null;
        } catch (IOException e) {
            throw new InstallException(e.toString());
        }
    }

    public OutputStream getOutputStream() throws InstallException {
        return getOutputStream(null);
    }

    public OutputStream getOutputStream(String name) throws InstallException {
        try {
            File file = toFile(name);
            file.getParentFile().mkdirs();
            return new FileOutputStream(file);
        } catch (IOException e) {
            throw new InstallException(e.toString());
        }
    }

    /** The file in the volume folder for name (a name may hold folders) or for this location. */
    public File toFile(String name) {
        String[] p = parse();
        File file = child(getVolumesFolder(), p[1]);
        String rest = p[2] + (name == null || name.length() == 0 ? "" : "/" + name.replace('\\', '/'));
        for (StringTokenizer st = new StringTokenizer(rest, "/"); st.hasMoreTokens(); ) {
            String part = st.nextToken();
            if (!part.equals("."))
                file = child(file, part);
        }
        return file;
    }

    /** Names on the server's volumes are the same in any case. */
    private static File child(File folder, String name) {
        String[] names = folder.list();
        for (int i = 0; names != null && i < names.length; i++)
            if (names[i].equalsIgnoreCase(name))
                return new File(folder, names[i]);
        return new File(folder, name);
    }

    /** { server or null, volume, path under the volume with / separators } */
    private String[] parse() {
        String p = path.trim();
        String server = null, volume = "SYS", rest;
        // a file's own path under the volume folder (as getImplPath gives it): VOL:\rest
        String local = getVolumesFolder().getAbsolutePath() + File.separator;
        if (p.startsWith(local))
            p = p.substring(local.length()).replaceFirst("[/\\\\]", ":\\\\");
        if (p.regionMatches(true, 0, "file:", 0, 5)) {
            p = p.substring(5);
            while (p.startsWith("/"))
                p = p.substring(1);
        }
        if (p.regionMatches(true, 0, NETWARE_TAG, 0, NETWARE_TAG.length())) {
            Vector parts = new Vector();
            for (StringTokenizer st = new StringTokenizer(p.substring(NETWARE_TAG.length()), "/\\"); st.hasMoreTokens(); )
                parts.add(st.nextToken());
            int i = 0;
            if (i < parts.size() && ((String) parts.get(i)).equalsIgnoreCase("Servers"))
                i++;
            if (i < parts.size())
                server = (String) parts.get(i++);
            if (i < parts.size() && ((String) parts.get(i)).equalsIgnoreCase("FileSystem"))
                i++;
            if (i < parts.size())
                volume = (String) parts.get(i++);
            StringBuffer sb = new StringBuffer();
            for (; i < parts.size(); i++)
                sb.append(sb.length() > 0 ? "/" : "").append(parts.get(i));
            rest = sb.toString();
        } else {
            int colon = p.indexOf(':');
            if (colon > 0) {
                String head = p.substring(0, colon);
                int index = Math.max(head.lastIndexOf('\\'), head.lastIndexOf('/'));
                if (index >= 0) {
                    server = head.substring(0, index);
                    while (server.startsWith("\\") || server.startsWith("/"))
                        server = server.substring(1);
                    if (server.length() == 0)
                        server = null;
                }
                volume = head.substring(index + 1);
                rest = p.substring(colon + 1);
            } else {
                rest = p;
            }
        }
        rest = rest.replace('\\', '/');
        while (rest.startsWith("/"))
            rest = rest.substring(1);
        while (rest.endsWith("/"))
            rest = rest.substring(0, rest.length() - 1);
        return new String[] { server, volume.toUpperCase(), rest };
    }

    public String toString() {
        return path;
    }
}
