/*
 * Stands in for the Tomcat 3.3 container's request: its headers, the user and authentication type
 * that the container's credentials step found, its session and the roles a module granted.
 */
package org.apache.tomcat.core;

import java.util.Hashtable;

public class Request {
    private Hashtable headers = new Hashtable();
    private String remoteUser;
    private String authType;
    private ServerSession session;
    private String[] userRoles;

    public String getHeader(String name) {
        return (String) headers.get(name.toLowerCase());
    }

    public void setHeader(String name, String value) {
        headers.put(name.toLowerCase(), value);
    }

    public String getRemoteUser() {
        return remoteUser;
    }

    public void setRemoteUser(String remoteUser) {
        this.remoteUser = remoteUser;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public ServerSession getSession(boolean create) {
        if (session == null && create)
            session = new ServerSession();
        return session;
    }

    public void setSession(ServerSession session) {
        this.session = session;
    }

    public String[] getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(String[] userRoles) {
        this.userRoles = userRoles;
    }

    public String toString() {
        return "R( " + remoteUser + " )";
    }
}
