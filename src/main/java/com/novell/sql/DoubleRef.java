package com.novell.sql;

/**
 * Mutable holder that lets a method return a double through a parameter.
 */
class DoubleRef {
    double value;

    DoubleRef() {
        // A callee that never writes the value leaves it at 0.
        value = 0;
    }
}
