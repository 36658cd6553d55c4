/*
 * Stands in for the base class of the Tomcat 3.3 container's interceptors (modules), whose hooks the
 * container calls for each request. The container sets a module's settings through its setters
 * (here debug) and calls engineInit when the engine starts. Log lines go to standard error.
 */
package org.apache.tomcat.core;

public class BaseInterceptor {
    protected int debug = 0;

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void engineInit(ContextManager cm) throws TomcatException {
    }

    public void log(String msg) {
        System.err.println(getClass().getName() + ": " + msg);
    }

    public void log(String msg, Throwable t) {
        log(msg + t);
    }
}
