/*
 * Presents the rows of one SELECT as a forward-only JDBC result set. next() asks Results.FetchRow
 * to move the statement's select node to its next row. Each getter then evaluates that column's
 * select-list expression against the records the tables currently sit on, so values are computed
 * on demand rather than stored. m_onRow gates every getter, and m_wasNull carries the null flag
 * from the latest getter to wasNull(). Name-based getters resolve the name with findColumn and
 * then delegate to their index form.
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
 * The rows of one SELECT. next() fetches the next row through Results.FetchRow; a getter
 * evaluates that column's select-list expression on the current row.
 */
class LDAPResultSet extends BaseResultSet implements DRDBConstants {
    /**
     * Null once close() has run; next() checks it to detect a closed result set.
     */
    private LDAPStatement m_statement;
    private SQLNodeSelect m_select;
    /**
     * Select-list entries in column order; JDBC column n reads entry n-1.
     */
    private SQLNodeValues[] m_columns;
    /**
     * True only between a next() that returned true and the following end of data or close().
     * Because getValue refuses to read without it, getters before the first next() or after the
     * last throw LDAPSQL_NO_CURRENT_ROW.
     */
    private boolean m_onRow;
    /**
     * Every getValue call sets this, so wasNull() describes the most recent getter, whichever
     * column it read.
     */
    private boolean m_wasNull;

    LDAPResultSet(LDAPStatement statement) {
        m_statement = statement;
        // The root node is cast to a select node, so any other statement kind fails here with a
        // ClassCastException.
        m_select = (SQLNodeSelect) statement.getRootNode().sql;
        m_columns = statement.getColumns(statement.getColumnCount());
        m_onRow = false;
    }

    public boolean next() throws SQLException {
        if (m_statement == null)
            throw Errors.sqlException(LDAPSQL_RESULT_SET_CLOSED);

        // FetchRow answers ERR_NODATAFOUND at the end and keeps answering it once CurrentRow is
        // -2, so calling next() again after a false result stays false.
        int err = Results.FetchRow(m_statement, m_select);
        if (err == ERR_NODATAFOUND) {
            m_onRow = false;
            return false;
        }
        // Any other non-zero code is a real failure, and the statement's error message goes into
        // the exception.
        if (err != 0)
            throw Errors.sqlException(err, m_statement.getErrorMsg());
        m_onRow = true;
        return true;
    }

    public void close() throws SQLException {
        // Dropping the statement reference is the whole close. Afterwards next() throws
        // LDAPSQL_RESULT_SET_CLOSED, and getters throw because there is no current row.
        m_statement = null;
        m_onRow = false;
    }

    public boolean wasNull() throws SQLException {
        return m_wasNull;
    }

    /** The select-list entry's alias, else the column name, matched ignoring case. */
    public int findColumn(String columnName) throws SQLException {
        // Scans linearly in select-list order, so when two entries share a name the first wins.
        // For example, for SELECT cn, mail AS Mail, findColumn("MAIL") returns 2, the 1-based
        // index.
        for (int i = 0; i < m_columns.length; i++) {
            if (columnName.equalsIgnoreCase(LDAPResultSetMetaData.columnName(m_columns[i])))
                return i + 1;
        }
        // A name that matches nothing throws rather than returning a sentinel index.
        throw Errors.sqlException(ERR_COLUMNNOTFOUND, columnName);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        // Builds a fresh metadata object on each call from the same select-list entries.
        return new LDAPResultSetMetaData(m_columns);
    }

    /**
     * Shared by every index getter: it checks the row and the range, evaluates the column's
     * expression, and returns its Value, or null when the result is SQL NULL.
     */
    private Value getValue(int columnIndex) throws SQLException {
        if (!m_onRow)
            throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW);
        // Indexes are 1-based. With three columns only 1 to 3 pass, while 0 and 4 throw
        // ERR_INVALIDCOLUMNID.
        if ((columnIndex < 1) || (columnIndex > m_columns.length))
            throw Errors.sqlException(ERR_INVALIDCOLUMNID, String.valueOf(columnIndex));

        SQLNode node = m_columns[columnIndex - 1].Value;
        // The expression is evaluated anew on each call, so reading a column twice evaluates it
        // twice. The result is then read back from the node itself.
        int err = Evaluate.EvaluateExpression(m_statement, node);
        if (err != 0)
            throw Errors.sqlException(err, m_statement.getErrorMsg());
        // The column is recorded on the statement only after a successful evaluation.
        m_statement.setLastColumnRead(columnIndex);

        // A node counts as null either through its SQL null flag or by carrying no Value object at
        // all.
        m_wasNull = node.sqlIsNull || (node.value == null);
        return m_wasNull ? null : node.value;
    }

    public String getString(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getString();
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        // SQL NULL maps to false here and to 0 in the numeric getters below; wasNull() tells the
        // two cases apart.
        return value == null ? false : value.getBoolean();
    }

    public byte getByte(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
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
        // The value is rounded half-up to the requested scale. For example, 2.345 with scale 2
        // gives 2.35, and 2.344 gives 2.34.
        return value == null ? null : value.getBigDecimal().setScale(scale, BigDecimal.ROUND_HALF_UP);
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

    public Object getObject(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex);
        return value == null ? null : value.getObject();
    }

    public String getString(String columnName) throws SQLException {
        // Each name-based getter resolves the name on every call and then behaves exactly like its
        // index form, including the null and range rules.
        return getString(findColumn(columnName));
    }

    public boolean getBoolean(String columnName) throws SQLException {
        return getBoolean(findColumn(columnName));
    }

    public byte getByte(String columnName) throws SQLException {
        return getByte(findColumn(columnName));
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

    public float getFloat(String columnName) throws SQLException {
        return getFloat(findColumn(columnName));
    }

    public double getDouble(String columnName) throws SQLException {
        return getDouble(findColumn(columnName));
    }

    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
        return getBigDecimal(findColumn(columnName), scale);
    }

    public byte[] getBytes(String columnName) throws SQLException {
        return getBytes(findColumn(columnName));
    }

    public Date getDate(String columnName) throws SQLException {
        return getDate(findColumn(columnName));
    }

    public Time getTime(String columnName) throws SQLException {
        return getTime(findColumn(columnName));
    }

    public Timestamp getTimestamp(String columnName) throws SQLException {
        return getTimestamp(findColumn(columnName));
    }

    public InputStream getAsciiStream(String columnName) throws SQLException {
        return getAsciiStream(findColumn(columnName));
    }

    public InputStream getUnicodeStream(String columnName) throws SQLException {
        return getUnicodeStream(findColumn(columnName));
    }

    public InputStream getBinaryStream(String columnName) throws SQLException {
        return getBinaryStream(findColumn(columnName));
    }

    public Object getObject(String columnName) throws SQLException {
        return getObject(findColumn(columnName));
    }
}
