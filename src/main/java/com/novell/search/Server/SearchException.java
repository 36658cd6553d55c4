/*
 * Checked exception for a failed search, with or without a message.
 */
package com.novell.search.Server;

public class SearchException extends Exception {
    public SearchException() {}
    public SearchException(String msg) { super(msg); }
}
