/*
 * Stands in for the Novell client SDK's base exception of its service interfaces: an unchecked
 * exception carrying the completion code (ccode) of the failed call, 0 when there is none.
 */
package com.novell.service.jncp;

public class NSIException extends RuntimeException {
    protected int ccode;

    public NSIException(int ccode) {
        this(null, ccode, null);
    }

    public NSIException(String msg, Throwable cause) {
        this(msg, 0, cause);
    }

    public NSIException(String msg, int ccode, Throwable cause) {
        super(msg, cause);
        this.ccode = ccode;
    }

    public int getCCode() {
        return ccode;
    }
}
