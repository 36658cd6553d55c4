/*
 * Holds a java.sql.Date as a DATE value, readable as itself, as an Object or as its toString text.
 * It is ordered only against other DATE values, using equals and then before.
 */
package com.novell.sql;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

/**
 * DATE
 */
class ValueDate extends Value implements LDAPSQLExceptionCodes  {

    Date m_value;

    public ValueDate(Date value) {
        super(Types.DATE);
        m_value = value;
    }

    public void setValue(Value value) throws SQLException {
        // Uses the source's getDate. A ValueChar in year-month-day form parses, and types without
        // a getDate override throw.
        m_value = value.getDate();
    }

    public int compare(Value toValue)  throws SQLException {
        if (toValue.m_javaType != Types.DATE) {
            throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
        }
        // Equality is tested first, so before alone can decide between the remaining two outcomes.
        if (m_value.equals(((ValueDate)toValue).m_value)) {
            return 0;
        }
        if (m_value.before(((ValueDate)toValue).m_value)) {
            return -1;
        }
        return 1;
    }

    public String getString() {
        return m_value.toString();
    }

    public Date getDate() {
        return m_value;
    }

    public Object getObject() {
        return m_value;
    }

}
