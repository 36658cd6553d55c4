// Stand-in for the product installer's InstallLocationProxy: where a node installs to.
package com.novell.application.install;

import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;

public interface InstallLocationProxy {
    String getIDName();

    String getPath();

    String getServerName();

    boolean isLocalPath();

    FileLocation getFileLocation() throws InstallException;

    FileLocation getFileLocationObject() throws InstallException;
}
