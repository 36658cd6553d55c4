/*
 * Holds a java.sql.Timestamp as a TIMESTAMP value that reads back as text or as the same object.
 * It is ordered against other TIMESTAMP values through equals and then before.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * TIMESTAMP
 */
class ValueTimestamp extends Value implements LDAPSQLExceptionCodes  {

    Timestamp m_value;

    public ValueTimestamp(Timestamp value) {
        super(Types.TIMESTAMP);
        m_value = value;
    }

    public void setValue(Value value) throws SQLException {
        // Uses the source's getTimestamp. A ValueChar in yyyy-[m]m-[d]d hh:mm:ss form, with
        // optional fraction, parses; types without an override throw.
        m_value = value.getTimestamp();
    }

    public int compare(Value toValue)  throws SQLException {
        if (toValue.m_javaType != Types.TIMESTAMP) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        // Timestamp equals and before both include the nanosecond field, so values differing only
        // in fractional seconds still order correctly.
        if (m_value.equals(((ValueTimestamp)toValue).m_value)) {
            return 0;
        }
        if (m_value.before(((ValueTimestamp)toValue).m_value)) {
            return -1;
        }
        return 1;
    }

    public String getString() {
        return m_value.toString();
    }

    public Object getObject() {
        return m_value;
    }

}
