/*
 * Stands in for the Novell client SDK's exception of a failed directory (NDS) call.
 */
package com.novell.service.jncp;

public class NDSException extends NSIException {
    public NDSException(String msg, int ccode) {
        super(msg, ccode, null);
    }
}
