/*
 * Holds a BigDecimal as a DECIMAL value. Byte and short are range-checked after truncation to int,
 * while int, long, float and double use BigDecimal's own narrowing. negate replaces the held
 * object with its negation.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * NUMERIC  DECIMAL
 */
class ValueDecimal extends Value implements LDAPSQLExceptionCodes  {

    BigDecimal m_value;

    public ValueDecimal(BigDecimal value) {
        super(Types.DECIMAL);
        m_value = value;
    }

    public void setValue(BigDecimal value) {
        m_value = value;
    }

    public void setValue(Value value) throws SQLException {
        m_value = value.getBigDecimal();
    }

    public void negate() {
        m_value = m_value.negate();
    }

    public int compare(Value toValue)  throws SQLException{
        // Only the code is checked; the other side's getObject is then cast to BigDecimal.
        // compareTo ignores scale, so 1.0 and 1.00 compare as 0.
        if (toValue.m_javaType != Types.DECIMAL) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        return m_value.compareTo((BigDecimal)toValue.getObject());
    }

    public byte getByte() throws SQLException {
        // intValue drops the fraction and keeps the low 32 bits. So 3.9 gives 3 and passes, while
        // 200.5 gives 200 and is rejected.
        int value = m_value.intValue();
        if (value >127 || value < -128) {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "byte");
        }
        return (byte)value;
    }

    public short getShort() throws SQLException {
        int value = m_value.intValue();
        if (value >32767 || value < -32768) {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "short");
        }
        return (short)value;
    }

    public int getInt() {
        return m_value.intValue();
    }

    public long getLong() {
        return m_value.longValue();
    }

    public float getFloat() {
        return m_value.floatValue();
    }

    public double getDouble() {
        return m_value.doubleValue();
    }

    public BigDecimal getBigDecimal() {
        return m_value;
    }

    public boolean getBoolean() {
        // Tested through doubleValue, so zero at any scale, such as 0.00, reads as false.
        if (m_value.doubleValue() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public String getString() {
        return m_value.toString();
    }

    public Object getObject() {
        return m_value;
    }

}
