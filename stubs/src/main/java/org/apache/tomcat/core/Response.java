/*
 * Stands in for the Tomcat 3.3 container's response, which the authorize hook is handed; the
 * log-in module writes nothing to it.
 */
package org.apache.tomcat.core;

public class Response {
}
