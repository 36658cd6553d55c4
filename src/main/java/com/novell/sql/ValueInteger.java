/*
 * Holds an int as an INTEGER value. It widens to long, float, double and BigDecimal, range-checks
 * narrowing to byte and short, and compares only against other INTEGER values.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * INTEGER
 */
class ValueInteger extends Value implements LDAPSQLExceptionCodes  {

    int m_value;

    public ValueInteger(int value) {
        super(Types.INTEGER);
        m_value = value;
    }

    public void setValue(int value) {
        m_value = value;
    }

    public void setValue(Value value) throws SQLException  {
        // Uses the source's getInt: a ValueDouble truncates (2.7 gives 2), a ValueChar parses its
        // text, and a ValueBit gives 0 or 1.
        m_value = value.getInt();
    }

    public void negate() {
        // Negating Integer.MIN_VALUE overflows back to Integer.MIN_VALUE, so that one value keeps
        // its sign.
        m_value = -m_value;
    }

    public int compare(Value toValue)  throws SQLException {
        if (toValue.m_javaType != Types.INTEGER) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        int other = ((ValueInteger)toValue).m_value;
        // A three-way test instead of subtraction, which could overflow for operands such as
        // MAX_VALUE against -1.
        return (m_value < other) ? -1 : ((m_value == other) ? 0 : 1);
    }

    public byte getByte()  throws SQLException {
        // -128..127 fits a byte. 300 throws rather than wrapping to 44.
        if (m_value <=127 && m_value >= -128) {
            return (byte)m_value;
        } else {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "byte");
        }
    }

    public short getShort() throws SQLException {
        if (m_value <=32767 && m_value >= -32768) {
            return (short)m_value;
        } else {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "short");
        }
    }

    public int getInt() {
        return m_value;
    }

    public long getLong() {
        return (long)m_value;
    }

    public float getFloat() {
        return (float)m_value;
    }

    public double getDouble() {
        return (double)m_value;
    }

    public BigDecimal getBigDecimal() {
        // Goes through double, which represents every int exactly, so 7 becomes 7 with scale 0.
        return new BigDecimal((double)m_value);
    }

    public boolean getBoolean() {
        if (m_value == 0) {
            return false;
        } else {
            return true;
        }
    }

    public String getString() {
        return String.valueOf(m_value);
    }

    public Object getObject() {
        return new Integer(m_value);
    }

}
