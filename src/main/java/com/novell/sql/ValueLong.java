/*
 * Stores an int under the BIGINT type code, with getObject boxing it as a Long. compare accepts
 * only other BIGINT values, and getByte and getShort check their ranges before casting.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

class ValueLong extends Value implements LDAPSQLExceptionCodes  {

    int m_value;

    public ValueLong(int value) {
        super(Types.BIGINT);
        m_value = value;
    }

    public void setValue(int value) {
        m_value = value;
    }

    public void setValue(Value value) throws SQLException  {
        // Uses the source's getInt, so what is stored stays within the int range. For example,
        // from a ValueDouble holding 5.9 it stores 5.
        m_value = value.getInt();
    }

    public void negate() {
        // Negating Integer.MIN_VALUE overflows back to itself.
        m_value = -m_value;
    }

    public int compare(Value toValue)  throws SQLException {
        if (toValue.m_javaType != Types.BIGINT) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        // A three-way test giving -1, 0 or 1 without subtraction. The cast assumes any value
        // reporting BIGINT is a ValueLong.
        return (m_value < ((ValueLong)toValue).m_value) ? -1 : ((m_value == ((ValueLong)toValue).m_value) ? 0 : 1);
    }

    public byte getByte()  throws SQLException {
        // -128..127 fits a byte; 200 throws rather than wrapping.
        if (m_value <=127 && m_value >= -128) {
            return (byte)m_value;
        } else {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "byte");
        }
    }

    public short getShort() throws SQLException {
        // -32768..32767 fits a short; 40000 throws rather than wrapping.
        if (m_value <=32767 && m_value >= -32768) {
            return (short)m_value;
        } else {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "short");
        }
    }

    public int getInt() throws SQLException {
        if (m_value <= Integer.MAX_VALUE && m_value >= Integer.MIN_VALUE) {
            return m_value;
        } else {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "int");
        }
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
        // Converted through double, which is exact for any int.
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
        // Boxed as Long even though the field is an int, so callers of getObject always receive a
        // Long.
        return new Long(m_value);
    }

}
