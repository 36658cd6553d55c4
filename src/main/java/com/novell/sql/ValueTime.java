/*
 * Holds a java.sql.Time as a TIME value that reads back as text or as the same object. It is
 * ordered against other TIME values through equals and then before.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;

/**
 * TIME
 */
class ValueTime extends Value implements LDAPSQLExceptionCodes {

    Time m_time;

    public ValueTime(Time value) {
        super(Types.TIME);
        m_time = value;
    }

    public void setValue(Value value) throws SQLException {
        // Uses the source's getTime. A ValueChar in hh:mm:ss form parses, and types without a
        // getTime override throw.
        m_time = value.getTime();
    }

    public int compare(Value toTime)  throws SQLException {
        if (toTime.m_javaType != Types.TIME) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        // Equality first, then before, which leaves later times returning 1.
        if (m_time.equals(((ValueTime)toTime).m_time)) {
            return 0;
        }
        if (m_time.before(((ValueTime)toTime).m_time)) {
            return -1;
        }
        return 1;
    }

    public String getString() {
        return m_time.toString();
    }

    public Object getObject() {
        return m_time;
    }
}
