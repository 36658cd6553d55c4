/*
 * Stands in for the Tomcat 3.3 container's engine (context manager): here only its home directory,
 * against which modules resolve relative paths.
 */
package org.apache.tomcat.core;

public class ContextManager {
    private String home;

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }
}
