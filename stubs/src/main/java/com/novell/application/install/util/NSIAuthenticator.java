// Stand-in for the product installer's NSIAuthenticator: logs the install's directory
// administrator in to the tree, as the response file names them ([NWI:NDS] Tree Name, Admin Login
// Name, Admin Context, Admin Password), by a bind to the directory stand-in. The admin and password
// are then handed to the other plug-ins (CpData "adminID", and the password under the admin's name).
package com.novell.application.install.util;

import com.novell.application.install.Driver;
import com.novell.service.nds.naming.NdsInitialContextFactory;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;

public class NSIAuthenticator {
    /** The admin's full name, .admin.context, or null when the log-in fails. */
    public String getUserWithAdminRights(String context, String message) {
        ResponseFile rf = Driver.getInstance().getResponseFile();
        String name = rf.getString("NWI:NDS", "Admin Login Name");
        String adminContext = rf.getString("NWI:NDS", "Admin Context");
        String password = rf.getString("NWI:NDS", "Admin Password");
        if (name == null || getTreeNameVariable() == null || password == null)
            return null;
        String user = "." + name + (adminContext != null ? "." + adminContext : "");
        return login(user, password) ? user : null;
    }

    /** Binds as the user (an NDS name); on success hands the user and password on (CpData). */
    static boolean login(String user, String password) {
        try {
            LDAPConnection conn = NdsInitialContextFactory.connect();
            try {
                conn.bind(NdsInitialContextFactory.toDN(user), password);
            } finally {
                conn.close();
            }
        } catch (LDAPException e) {
            new InstallLog().writeLogFile("NSIAuthenticator", 1, 3, user + ": " + e.getMessage());
            return false;
        }
        CpData.setData("adminID", user);
        CpData.setData(user, password);
        com.novell.admin.ns.nds.jndi.NDSNamespaceImpl.setClientLogin(user, password);
        return true;
    }

    public static String getTreeNameVariable() {
        return Driver.getInstance().getResponseFile().getString("NWI:NDS", "Tree Name");
    }
}
