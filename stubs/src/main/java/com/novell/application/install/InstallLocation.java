// Stand-in for the product installer's InstallLocation: a named place on the volumes, kept in
// the file: form (file:///SYS:\dir) for the local server, or netware://Servers/... for another.
package com.novell.application.install;

import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;

public class InstallLocation implements InstallLocationProxy, java.io.Serializable {
    private String idName;
    private String path;

    public InstallLocation(String idName, String path) {
        this.idName = idName;
        setPath(path);
    }

    public String getIDName() {
        return idName;
    }

    public String getPath() {
        return path;
    }

    /** A volume path (SYS:\dir) is taken into the file: form. */
    public void setPath(String path) {
        if (path.indexOf(':') > 1 && !path.regionMatches(true, 0, "file:", 0, 5)
                && !path.regionMatches(true, 0, "netware:", 0, 8))
            path = "file:///" + path;
        this.path = path;
    }

    public void setAbsoluteLocationPath(String path, boolean absolute) {
        setPath(path);
    }

    public String getFullPath() {
        return new FileLocation(path).getLocalPath();
    }

    public String getServerName() {
        return new FileLocation(path).getServerName();
    }

    public String getTreeName() {
        return getFileLocation().getTreeName();
    }

    public String getServerContext() {
        return getFileLocation().getServerContext();
    }

    public boolean isLocalPath() {
        return new FileLocation(path).isLocalPath();
    }

    public FileLocation getFileLocation() {
        return new FileLocation(path);
    }

    public FileLocation getFileLocationObject() {
        return new FileLocation(path);
    }

    public String toString() {
        return idName + "=" + path;
    }
}
