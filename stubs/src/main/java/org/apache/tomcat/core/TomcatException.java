/*
 * Stands in for the Tomcat 3.3 container's exception for a module that fails to start.
 */
package org.apache.tomcat.core;

public class TomcatException extends Exception {
    public TomcatException(String msg) {
        super(msg);
    }
}
