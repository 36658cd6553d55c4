/*
 * Holds a short as a SMALLINT value. Every wider numeric getter returns it widened, getByte
 * range-checks it, and compare subtracts against another SMALLINT.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * SMALLINT 2 byte integer
 */
class ValueSmallInt extends Value implements LDAPSQLExceptionCodes  {

    short m_value;

    ValueSmallInt(short value) {
        super(Types.SMALLINT);
        m_value = value;
    }

    public void setValue(Value value) throws SQLException {
        // Uses the source's getShort, which for ValueInteger, ValueDecimal or ValueDouble throws
        // outside -32768..32767 rather than wrapping.
        m_value = value.getShort();
    }

    public void negate() {
        // The cast back to short is needed because unary minus promotes to int. -(-32768) is
        // 32768, which casts back to -32768.
        m_value = (short)-m_value;
    }

    public int compare(Value toValue)  throws SQLException {
        if (toValue.m_javaType != Types.SMALLINT) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        // Both shorts widen to int before subtracting, so the result cannot overflow. For example,
        // 5 against 9 gives -4, and the sign alone carries the ordering.
        return m_value - ((ValueSmallInt)toValue).m_value;
    }

    public byte getByte() throws SQLException {
        if (m_value <=127 && m_value >= -128) {
            return (byte)m_value;
        } else {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "byte");
        }
    }

    public short getShort() {
        return m_value;
    }

    public int getInt() {
        return (int)m_value;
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
        return new Short(m_value);
    }

}
