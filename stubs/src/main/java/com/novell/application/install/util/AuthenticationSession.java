// Stand-in for the product installer's AuthenticationSession: a log-in of a user to a directory
// tree, with the password the response file gives ([NWI:NDS] Admin Password) or one handed on
// (CpData) by an earlier log-in.
package com.novell.application.install.util;

import com.novell.application.install.Driver;

public class AuthenticationSession {
    private String treeName, userName, password;

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDomainType(int type) {
    }

    public void setForceAuthentication(boolean force) {
    }

    /** Logs in; a failed log-in ends the run. */
    public void establishAuthentication() {
        if (userName == null)
            throw new InstallRuntimeException("No user to log in to " + treeName);
        password = CpData.getData(userName);
        if (password == null)
            password = Driver.getInstance().getResponseFile().getString("NWI:NDS", "Admin Password");
        if (password == null || !NSIAuthenticator.login(userName, password))
            throw new InstallRuntimeException("Log-in of " + userName + " to " + treeName + " failed");
    }

    /** The user's name without its context. */
    public String getUserName() {
        String name = userName.startsWith(".") ? userName.substring(1) : userName;
        return name.indexOf('.') < 0 ? name : name.substring(0, name.indexOf('.'));
    }

    public String getUserContext() {
        String name = userName.startsWith(".") ? userName.substring(1) : userName;
        return name.indexOf('.') < 0 ? "" : name.substring(name.indexOf('.') + 1);
    }

    public String getPassword() {
        return password;
    }
}
