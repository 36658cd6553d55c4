// Stand-in for the product installer's NDSLocation: a place in a directory tree with the user
// logged in there; validateRights logs in the install's administrator (as NSIAuthenticator does).
package com.novell.application.install.util;

import com.novell.application.install.Driver;

public class NDSLocation {
    private String treeName, context;
    private String user, userContext, password;

    public void setPath(String treeName, String context) {
        this.treeName = treeName;
        this.context = context;
    }

    /** Logs the administrator in; the user is then known (none when the log-in failed). */
    public void validateRights(int rights) {
        ResponseFile rf = Driver.getInstance().getResponseFile();
        user = rf.getString("NWI:NDS", "Admin Login Name");
        userContext = rf.getString("NWI:NDS", "Admin Context");
        password = rf.getString("NWI:NDS", "Admin Password");
        if (user == null || password == null || !NSIAuthenticator.login("." + user + "." + userContext, password))
            user = userContext = password = null;
    }

    public String getUser() {
        return user;
    }

    public String getUserContext() {
        return userContext;
    }

    public String getPassword() {
        return password;
    }
}
