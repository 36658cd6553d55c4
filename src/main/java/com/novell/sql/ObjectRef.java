/*
 * Mutable holder through which a method returns an object via its argument.
 */
package com.novell.sql;

class ObjectRef {
    Object object;

    ObjectRef() {
        object = null;
    }

    ObjectRef(Object anObject) {
        object = anObject;
    }
}
