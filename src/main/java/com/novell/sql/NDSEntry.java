/*
 * Describes one directory entry by name, context and class, linked to the next entry, with an
 * array of attribute names and public rights and row-position fields that other code fills.
 */
package com.novell.sql;

import java.io.PrintStream;

class NDSEntry {
    NDSEntry m_next;
    String m_name;
    String m_class;
    String m_context;
    NDSAttrName m_attrNames[];
    public int rights[][];
    public int lastRowPosition;

    protected NDSEntry(String name, String context, String className) {
        m_class = className;
        m_name = name;
        m_context = context;

        m_next = null;
    }

    protected void setNext(NDSEntry entry) {
        m_next = entry;
    }

    protected NDSEntry getNext() {
        return m_next;
    }

    protected String getName() {
        return m_name;
    }

    protected String getFullName() {
        // Joins with the fixed comma separator, so name 'admin' in context 'ou=sales' gives
        // 'admin,ou=sales'.
        return m_name + LdapIsam.DEFAULT_SEPARATOR + m_context;
    }

    protected String getContextName() {
        return m_context;
    }

    protected String getClassName() {
        return m_class;
    }

    protected void print(PrintStream out) {
        out.println("name: " + m_name);
        out.println("context: " + m_context);
        out.println("class: " + m_class);
    }

    protected void setAttrNames(NDSAttrName[] attrNames) {
        m_attrNames = attrNames;
    }

    /**
     * Requires setAttrNames first; the array is null until then.
     */
    protected int getAttributeCount() {
        return m_attrNames.length;
    }

    protected String getAttributeName(int index) {
        return m_attrNames[index].getName();
    }
}
