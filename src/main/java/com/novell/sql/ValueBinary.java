/*
 * Holds a raw byte array as a VARBINARY value. It exposes the array itself, a String decoded with
 * the platform default charset, or a fresh ByteArrayInputStream per stream call; compare rejects
 * every other value.
 */
package com.novell.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Types;

/**
 * BINARY  VARBINARY  LONGVARBINARY
 */
class ValueBinary extends Value implements LDAPSQLExceptionCodes  {

    byte[] m_value;

    public ValueBinary(byte[] value) {
        super(Types.VARBINARY);
        m_value = value;
    }

    public void setValue(Value value) throws SQLException {
        // Copies whatever getBytes returns. From a ValueChar that is its text encoded in the
        // default charset; from a type without a getBytes override the base method throws.
        m_value = value.getBytes();
    }

    public int compare(Value toValue)  throws SQLException {
        // Throws whatever the other value is, so binary values cannot be ordered or matched by
        // equality through compare.
        throw Errors.sqlException(LDAPSQL_INCOMPATIBLE_TYPE_COMPARE);
    }

    public String getString() {
        return new String(m_value);
    }

    public byte[] getBytes() {
        return m_value;
    }

    public InputStream getAsciiStream() throws SQLException{
        // A null array yields a null stream rather than an exception. Each call wraps the array in
        // a new stream, so separate readers do not share a read position.
        if (m_value != null) {
            return new ByteArrayInputStream(m_value);
        } else {
            return null;
        }
    }

    public InputStream getUnicodeStream() throws SQLException {
        if (m_value != null) {
            return new ByteArrayInputStream(m_value);
        } else {
            return null;
        }
    }

    public InputStream getBinaryStream() throws SQLException {
        if (m_value != null) {
            return new ByteArrayInputStream(m_value);
        } else {
            return null;
        }
    }

}
