/*
 * Stands in for the Novell client SDK's exception for a session that cannot be had.
 */
package com.novell.service.session;

public class SessionException extends Exception {
    public SessionException(String msg) {
        super(msg);
    }
}
