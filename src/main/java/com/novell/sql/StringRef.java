package com.novell.sql;

/**
 * Mutable holder that lets a method return a String through a parameter.
 */
class StringRef {
    String value;

    StringRef() {
        // Starts as an empty string rather than null, so string calls on an unset holder never
        // meet null.
        value = "";
    }
}
