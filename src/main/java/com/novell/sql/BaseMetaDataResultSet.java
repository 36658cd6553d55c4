/*
 * Every typed getter goes through getValue, which asks the subclass for the column's Value and
 * turns a null into the type's JDBC default: null for objects, 0 for numbers and false for
 * booleans. The name-based getters resolve the name through findColumn on each call and then
 * delegate to the index-based ones, so both forms share one conversion and null handling. The
 * column definitions from getColumns also feed getMetaData.
 */
package com.novell.sql;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Base of the result sets that DatabaseMetaData returns. A subclass names its columns in
 * getColumns and hands out the current row's values as Value objects from getColumnValue,
 * setting m_wasNull for a null column; the getters here convert those values.
 */
abstract class BaseMetaDataResultSet extends BaseResultSet {
    /**
     * Set to true by getValue when a column value is null; nothing in this class assigns false to
     * it after initialization.
     */
    protected boolean m_wasNull = false;

    public abstract MetaDataResultSetColumnDef[] getColumns();

    protected abstract Value getColumnValue(int columnIndex) throws SQLException;

    /**
     * Returns null when the column value is null and also whenever m_wasNull is already true, even
     * if getColumnValue produced a value; otherwise returns the subclass's value.
     */
    private Value getValue(int columnIndex) throws SQLException {
        Value value = getColumnValue(columnIndex);
        if (value == null)
            m_wasNull = true;
        return m_wasNull ? null : value;
    }

    public boolean wasNull() throws SQLException {
        return m_wasNull;
    }

    /** Column names are matched ignoring case; the first match gives its ordinal. */
    public int findColumn(String columnName) throws SQLException {
        // The returned ordinal comes from the matching definition, not from its array position; a
        // name matching no column throws ERR_COLUMNNOTFOUND carrying that name.
        MetaDataResultSetColumnDef[] columns = getColumns();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].m_name.equalsIgnoreCase(columnName))
                return columns[i].m_ordinal;
        }
        throw Errors.sqlException(ERR_COLUMNNOTFOUND, columnName);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        // Builds new metadata from the subclass's column definitions on every call.
        return new LDAPResultSetMetaData(getColumns());
    }

    public String getString(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getString();
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        // A null column reads as false, the JDBC default for a boolean getter.
        return value == null ? false : value.getBoolean();
    }

    public byte getByte(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        // Numeric getters read a null column as 0; call wasNull to tell that apart from a stored
        // zero.
        return value == null ? 0 : value.getByte();
    }

    public short getShort(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? 0 : value.getShort();
    }

    public int getInt(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? 0 : value.getInt();
    }

    public long getLong(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? 0 : value.getLong();
    }

    public float getFloat(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? 0 : value.getFloat();
    }

    public double getDouble(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? 0 : value.getDouble();
    }

    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getBigDecimal();
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getBytes();
    }

    public Date getDate(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getDate();
    }

    public Time getTime(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getTime();
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getTimestamp();
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getAsciiStream();
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getUnicodeStream();
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getBinaryStream();
    }

    /**
     * Hands back whatever object the Value gives, with no conversion in this class.
     */
    public Object getObject(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getObject();
    }

    public String getString(String columnName) throws SQLException {
        // Each name-based getter repeats the case-insensitive lookup, so an unknown name throws
        // before any value is read.
        return getString(findColumn(columnName));
    }

    public boolean getBoolean(String columnName) throws SQLException {
        return getBoolean(findColumn(columnName));
    }

    public short getShort(String columnName) throws SQLException {
        return getShort(findColumn(columnName));
    }

    public int getInt(String columnName) throws SQLException {
        return getInt(findColumn(columnName));
    }

    public long getLong(String columnName) throws SQLException {
        return getLong(findColumn(columnName));
    }

    public Object getObject(String columnName) throws SQLException {
        return getObject(findColumn(columnName));
    }
}
