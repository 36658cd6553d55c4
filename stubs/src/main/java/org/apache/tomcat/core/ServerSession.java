/*
 * Stands in for the Tomcat 3.3 container's session: attributes kept between a client's requests.
 */
package org.apache.tomcat.core;

import java.util.Hashtable;

public class ServerSession {
    private Hashtable attributes = new Hashtable();

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public void removeAttribute(String name) {
        attributes.remove(name);
    }
}
