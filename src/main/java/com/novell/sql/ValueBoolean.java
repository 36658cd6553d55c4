/*
 * Wraps a Java boolean as a BIT value, with shared TRUE and FALSE instances. It converts to 1 or 0
 * for every numeric getter, to "true" or "false" as text, and to a Boolean object.
 */
package com.novell.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

class ValueBoolean extends Value implements LDAPSQLExceptionCodes  {

    /**
     * Shared instances. setValue reassigns m_value on the instance it is called on, so calling it
     * on one of these changes what every holder of the constant sees.
     */
    public final static ValueBoolean TRUE = new ValueBoolean(true);
    public final static ValueBoolean FALSE = new ValueBoolean(false);

    boolean m_value;

    public ValueBoolean(boolean value) {
        // Reports BIT, the same code as ValueBit, so compare tells the two classes apart by class.
        super(Types.BIT);
        m_value = value;
    }

    public void setValue(Value value) throws SQLException {
        // Uses the source's getBoolean. A ValueChar gives true only for "1", false only for "0",
        // and throws otherwise; the numeric types give true for any nonzero value.
        m_value = value.getBoolean();
    }

    public int compare(Value toValue)  throws SQLException {
        // Like ValueBit, checks the class as well as the BIT code, since the two BIT classes keep
        // their value in different fields.
        if (toValue.m_javaType != Types.BIT || !(toValue instanceof ValueBoolean)) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        // Orders false before true: FALSE compared with TRUE returns -1, and TRUE compared with
        // FALSE returns 1.
        if (m_value == ((ValueBoolean)toValue).m_value) {
            return 0;
        } else if (m_value == false) {
            return -1;
        } else {
            return 1;
        }
    }

    public byte getByte() throws SQLException {
        if (m_value) {
            return 1;
        } else {
            return 0;
        }
    }

    public short getShort() throws SQLException{
        if (m_value)
            return 1;
        else
            return 0;
    }

    public int getInt() {
        if (m_value) {
            return 1;
        } else {
            return 0;
        }
    }

    public long getLong() {
        if (m_value) {
            return 1;
        } else {
            return 0;
        }
    }

    public float getFloat() {
        if (m_value) {
            return 1;
        } else {
            return 0;
        }
    }

    public double getDouble() {
        if (m_value) {
            return 1;
        } else {
            return (double)0;
        }
    }

    public BigDecimal getBigDecimal() {
        if (m_value) {
            // Built from the doubles 1.0 and 0.0, which give BigDecimal values 1 and 0 with scale
            // 0.
            return new BigDecimal(1.0);
        } else {
            return new BigDecimal(0.0);
        }
    }

    public boolean getBoolean() {
        return m_value;
    }

    public String getString() {
        if (m_value) {
            return "true";
        } else {
            return "false";
        }
    }

    public Object getObject() {
        return new Boolean(m_value);
    }


}
