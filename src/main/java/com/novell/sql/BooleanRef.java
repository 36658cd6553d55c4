package com.novell.sql;

/**
 * Mutable holder that lets a method return a boolean through a parameter.
 */
class BooleanRef {
    boolean value;

    /**
     * Starts false, so a callee that never assigns it reports false.
     */
    BooleanRef() {
        value = false;
    }
}
