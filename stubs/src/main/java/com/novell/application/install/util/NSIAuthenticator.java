// Stand-in for the product installer's NSIAuthenticator: the directory administrator for the
// install, named in the response file ([NWI:NDS] Admin Login Name, Admin Context, Tree Name).
package com.novell.application.install.util;

import com.novell.application.install.Driver;

public class NSIAuthenticator {
    /** The admin's full name, .admin.context, or null when the response file names none. */
    public String getUserWithAdminRights(String context, String message) {
        ResponseFile rf = Driver.getInstance().getResponseFile();
        String name = rf.getString("NWI:NDS", "Admin Login Name");
        String adminContext = rf.getString("NWI:NDS", "Admin Context");
        if (name == null)
            return null;
        return "." + name + (adminContext != null ? "." + adminContext : "");
    }

    public static String getTreeNameVariable() {
        return Driver.getInstance().getResponseFile().getString("NWI:NDS", "Tree Name");
    }
}
