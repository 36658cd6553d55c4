/*
 * Stores an SQL BIT as a byte masked to its lowest bit. It widens that byte to each numeric type,
 * a boolean, a String and a Byte object.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * BIT
 */
class ValueBit extends Value implements LDAPSQLExceptionCodes  {

    byte m_value;

    ValueBit(int value) {
        super(Types.BIT);
        // Only the lowest bit survives the mask: 3 (binary 11) stores 1, and 2 (binary 10) stores
        // 0.
        m_value = (byte)((byte)value & 0x01);
    }

    public void setValue(Value value) throws SQLException {
        // Applies the same mask to the source's getByte. For example, a ValueInteger holding 5
        // gives 1.
        m_value = (byte)(value.getByte() & 0x01);
    }

    public void negate() {
    }

    public int compare(Value toValue)  throws SQLException {
        // Needs both the BIT code and the ValueBit class, because ValueBoolean also reports BIT
        // but stores a boolean field.
        if (toValue.m_javaType != Types.BIT || !(toValue instanceof ValueBit)) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        // With both sides 0 or 1, the difference is always -1, 0 or 1.
        return m_value - ((ValueBit)toValue).m_value;
    }

    public byte getByte() throws SQLException {
        return m_value;
    }

    public short getShort() {
        return (short)m_value;
    }

    public int getInt() {
        return (int)m_value;
    }

    public long getLong() {
        return (long)m_value;
    }

    public float getFloat() {
        return m_value;
    }

    public double getDouble() {
        return m_value;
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
        return String.valueOf(this.m_value);
    }

    public Object getObject() {
        return new Byte(m_value);
    }
}
