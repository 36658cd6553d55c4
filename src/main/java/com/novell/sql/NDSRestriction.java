/*
 * Holds one restriction on a column, fixed at construction: the column name, an operator code, a
 * value type and the value as text.
 */
package com.novell.sql;

class NDSRestriction {
    private String m_columnName;
    private int m_opCode;
    private int m_valueType;
    private String m_value;

    /**
     * Constructor for NDSRestriction
     */
    protected NDSRestriction(String columnName, int opCode,
                             int valueType, String value) {
        m_columnName = columnName;
        m_opCode = opCode;
        m_valueType = valueType;
        m_value = value;
    }

    protected int getOpCode() {
        return m_opCode;
    }

    protected String getValue() {
        return m_value;
    }

    protected String getColumnName() {
        return m_columnName;
    }
}
