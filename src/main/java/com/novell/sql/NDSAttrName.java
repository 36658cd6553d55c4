/*
 * Holds one attribute name as a node of a singly linked list; the following node is attached after
 * construction through setNext.
 */
package com.novell.sql;

import java.io.PrintStream;

class NDSAttrName {
    NDSAttrName m_next; // next data attribute
    String m_name;

    protected NDSAttrName(String attrName) {
        m_name = attrName;
        m_next = null;
    }

    protected void setNext(NDSAttrName attrName) {
        m_next = attrName;
    }

    protected NDSAttrName getNext() {
        return m_next;
    }

    protected String getName() {
        return m_name;
    }

    protected void print(PrintStream out) {
        out.println("name: " + m_name);
    }
}
