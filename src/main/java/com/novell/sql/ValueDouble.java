/*
 * Holds a double as a DOUBLE value. compare uses plain < and > against another DOUBLE, and the
 * getters narrow with Java casts, range-checking only byte and short.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 *  FLOAT DOUBLE
 */
class ValueDouble extends Value implements LDAPSQLExceptionCodes  {

    double m_value;

    public ValueDouble(double value) {
        super(Types.DOUBLE);
        m_value = value;
    }

    public void setValue(double value) {
        m_value = value;
    }

    public void setValue(Value value) throws SQLException {
        // Uses the source's getDouble, so a ValueChar parses text such as "2.5" and a ValueInteger
        // widens exactly.
        m_value = value.getDouble();
    }

    public void negate() {
        m_value = -m_value;
    }

    public int compare(Value toValue)  throws SQLException{
        if (toValue.m_javaType != Types.DOUBLE) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        // If either side is NaN, neither test holds and 0 is returned.
        if (m_value < ((ValueDouble)toValue).m_value) {
            return -1;
        } else if (m_value > ((ValueDouble)toValue).m_value) {
            return 1;
        }
        return 0;
    }

    public byte getByte()  throws SQLException{
        // The int cast truncates toward zero and saturates. So 127.9 gives 127 and passes, -128.5
        // gives -128 and passes, 1e10 becomes Integer.MAX_VALUE and is rejected, and NaN becomes
        // 0.
        int value = (int)m_value;
        if (value >127 || value < -128) {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "byte");
        }
        return (byte)value;
    }

    public short getShort() throws SQLException{
        int value = (int)m_value;
        if (value >32767 || value < -32768) {
            throw Errors.sqlException(LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, Value.getTypeName(m_javaType), "short");
        }
        return (short)value;
    }

    public int getInt() {
        // Truncates toward zero and clamps at the int range; NaN gives 0.
        return (int)m_value;
    }

    public long getLong() {
        return (long)m_value;
    }

    public float getFloat() {
        return (float)m_value;
    }

    public double getDouble() {
        return m_value;
    }

    public BigDecimal getBigDecimal() {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 yields a long decimal
        // expansion rather than 0.1.
        return new BigDecimal(m_value);
    }

    public boolean getBoolean() {
        // NaN is not equal to 0, so it reads as true. -0.0 equals 0 and reads as false.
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
        return new Double(m_value);
    }

}
