package com.novell.sql;

/**
 * Mutable holder that lets a method return a int through a parameter.
 */
class IntRef {
    /**
     * Callees write this field directly. A fresh holder reads 0.
     */
    int value;

    IntRef() {
        value = 0;
    }
}
