/*
 * Supplies a default body for java.sql.ResultSet methods, so concrete result sets implement next
 * and findColumn and override the getters for the types they actually hold. The inherited JDBC 1
 * getters refuse with a driver type-conversion error, cursor-name and metadata calls refuse with a
 * driver not-supported error, and the later JDBC methods throw SQLFeatureNotSupportedException.
 * The only state held here is a singly linked warning chain: subclasses append with addWarning,
 * callers read its head with getWarnings, and clearWarnings forgets it. close does nothing and
 * wasNull always answers false, so a subclass that can return SQL NULL or holds resources must
 * override them.
 */
package com.novell.sql;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;

/** This class is used as the super class for all ResultSet types.
  */
public abstract class BaseResultSet implements ResultSet, LDAPSQLExceptionCodes, SQLErrorCodes {
// Fields
    private SQLWarning m_firstWarning;
    /**
     * Tail pointer of the chain, so appending takes constant time instead of walking from
     * m_firstWarning.
     */
    private SQLWarning m_lastWarning;

    /**
     * Appends to the chain: adding A then B gives first A, A's next warning B and last B, and
     * getWarnings still returns A.
     */
    protected void addWarning( SQLWarning newWarning )
    {
        // The first warning added since construction or since the last clearWarnings becomes the
        // head.
        if ( m_firstWarning == null ) {
            m_firstWarning = newWarning;
        }
        // A null tail means the chain is empty, so there is nothing to link to yet.
        if ( m_lastWarning != null ) {
            m_lastWarning.setNextWarning( newWarning );
        }
        m_lastWarning = newWarning;
    }

// ResultSet methods
// Navigation
    public abstract boolean next()
        throws SQLException;
    /**
     * The empty close keeps no closed state, so this class does not reject calls made after close.
     */
    public void close()
        throws SQLException
    {
    }
    /**
     * Always false, which holds only for subclasses whose getters never yield SQL NULL.
     */
    public boolean wasNull()
        throws SQLException
    { return false; }
// Getters; derived classes override these
    public String getString( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "String" ); }
    /**
     * Each default getter throws LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION with the generic
     * source type SQLType and the requested Java type as message arguments, so an unsupported
     * getter reports a conversion failure rather than a missing feature.
     */
    public boolean getBoolean(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Boolean" ); }
    /**
     * Byte, short, int and long are independent defaults; overriding getInt does not make getByte
     * or getLong work.
     */
    public byte    getByte(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Byte" ); }
    public short   getShort(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Short" ); }
    public int     getInt(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Int" ); }
    public long    getLong(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Long" ); }
    /**
     * The floating-point getters likewise have no fallback through getDouble or getString.
     */
    public float   getFloat(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Float" ); }
    public double  getDouble(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Double" ); }
    /**
     * Only this scaled form is a JDBC 1 default; the unscaled getBigDecimal further down throws
     * SQLFeatureNotSupportedException, so the two report different errors unless both are
     * overridden.
     */
    public BigDecimal  getBigDecimal(int columnIndex, int scale )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "BigDecimal" ); }
    /**
     * A subclass holding binary attribute data overrides this; getBinaryStream has its own default
     * and does not call it.
     */
    public byte[]  getBytes(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "byte array" ); }
    /**
     * Date, time and timestamp each refuse separately, and the Calendar overloads further down do
     * not delegate to them.
     */
    public Date    getDate(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Date" ); }
    public Time    getTime(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Time" ); }
    public Timestamp   getTimestamp(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Timestamp" ); }
    /**
     * The stream getters are separate defaults and do not wrap getString or getBytes.
     */
    public InputStream getAsciiStream(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Ascii Stream" ); }
    /**
     * getUnicodeStream is deprecated in JDBC, and this default refuses it the same way as the
     * other streams.
     */
    public InputStream getUnicodeStream( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Unicode Stream" ); }
    /**
     * A subclass must override both getBinaryStream and getBytes to offer binary data in both
     * forms.
     */
    public InputStream getBinaryStream( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Binary Stream" ); }
// By columnname
    public String getString( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "String" ); }
    /**
     * The by-name getters do not resolve the name through findColumn and then call the index form;
     * each throws on its own, so a subclass that overrides only index getters still fails by name.
     */
    public boolean getBoolean( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Boolean" ); }
    public byte    getByte( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Byte" ); }
    public short   getShort( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Short" ); }
    /**
     * Overriding getInt(int) alone leaves getInt(String) throwing the conversion error.
     */
    public int     getInt( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Int" ); }
    public long    getLong( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Long" ); }
    public float   getFloat( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Float" ); }
    public double  getDouble( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Double" ); }
    /**
     * The scaled by-name form matches the index form; the unscaled by-name getBigDecimal is in the
     * later JDBC group and throws a different exception.
     */
    public BigDecimal  getBigDecimal( String columnName, int scale )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "BigDecimal" ); }
    public byte[]  getBytes( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Byte array" ); }
    public Date    getDate( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Date" ); }
    public Time    getTime( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Time" ); }
    /**
     * No column lookup is done, so an unknown column name still yields a type-conversion error
     * rather than an invalid-column error.
     */
    public Timestamp   getTimestamp( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Timestamp" ); }
    public InputStream getAsciiStream( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Ascii stream" ); }
    public InputStream getUnicodeStream( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Unicode stream" ); }
    public InputStream getBinaryStream( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Binary stream" ); }

    /**
     * Returns the head, or null when no warning was added; later warnings are reached through
     * SQLWarning.getNextWarning.
     */
    public SQLWarning getWarnings()
        throws SQLException
    { return m_firstWarning; }
    public void clearWarnings()
        throws SQLException
    {
        // Only the two references are dropped; a chain already handed out by getWarnings keeps its
        // links.
        m_lastWarning = null;
        m_firstWarning = null;
    }
    /**
     * Subclasses map a column name to its index; the default by-name getters here never call it.
     */
    public abstract int findColumn( String columnName ) throws SQLException;
    /**
     * Cursor names exist for positioned updates, which the driver refuses with
     * LDAPSQL_NOT_SUPPORTED.
     */
    public String getCursorName()
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_NOT_SUPPORTED, "Positioned update" ); }

    /**
     * Subclasses that can describe their columns override this; the base class refuses with a
     * not-supported driver error rather than a conversion error.
     */
    public ResultSetMetaData getMetaData()
        throws SQLException
    {
        // Not supported.
        throw Errors.sqlException( LDAPSQL_NOT_SUPPORTED, "ResultSet.getMetaData()" );
    }
    /**
     * getObject is refused as a conversion, like the typed getters, so generic tools that read
     * every column as an Object fail unless a subclass overrides it.
     */
    public Object getObject( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Object" ); }

    public Object getObject( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Object" ); }

    // Later JDBC methods that this driver does not have.
    public boolean absolute(int row) throws SQLException {
        // From here on each refusal is a java.sql.SQLFeatureNotSupportedException carrying only
        // the method name; it is a subclass of SQLException, so callers can catch it separately to
        // tell a missing feature from a conversion error.
        throw new SQLFeatureNotSupportedException("ResultSet.absolute()");
    }

    /**
     * Cursor movement other than next is refused, so these result sets act as forward-only:
     * absolute, afterLast, beforeFirst, first, last, previous and relative all throw.
     */
    public void afterLast() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.afterLast()");
    }

    public void beforeFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.beforeFirst()");
    }

    public void cancelRowUpdates() throws SQLException {
        // Row changes are refused: cancelRowUpdates, deleteRow, insertRow, updateRow and every
        // updateXxx method throw, so these result sets are read-only unless a subclass overrides
        // them.
        throw new SQLFeatureNotSupportedException("ResultSet.cancelRowUpdates()");
    }

    public void deleteRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.deleteRow()");
    }

    public boolean first() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.first()");
    }

    public java.sql.Array getArray(String columnLabel) throws SQLException {
        // Array, Blob, Clob, NClob, Ref, RowId, SQLXML and URL values have no getters; callers get
        // this exception even when a subclass returns the same column through getBytes or
        // getString.
        throw new SQLFeatureNotSupportedException("ResultSet.getArray()");
    }

    public java.sql.Array getArray(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getArray()");
    }

    public java.math.BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getBigDecimal()");
    }

    public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        // Unlike the scaled getBigDecimal(int, int) above, this unscaled overload is not a
        // conversion default, so a subclass that overrides only the scaled form still throws here.
        throw new SQLFeatureNotSupportedException("ResultSet.getBigDecimal()");
    }

    public java.sql.Blob getBlob(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getBlob()");
    }

    public java.sql.Blob getBlob(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getBlob()");
    }

    public java.io.Reader getCharacterStream(String columnLabel) throws SQLException {
        // Character streams are not produced from string columns; callers must use getString
        // instead.
        throw new SQLFeatureNotSupportedException("ResultSet.getCharacterStream()");
    }

    public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getCharacterStream()");
    }

    public java.sql.Clob getClob(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getClob()");
    }

    public java.sql.Clob getClob(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getClob()");
    }

    public int getConcurrency() throws SQLException {
        // getConcurrency, getType, getFetchDirection, getFetchSize and getHoldability throw rather
        // than report a value, so tools that probe cursor properties receive an exception.
        throw new SQLFeatureNotSupportedException("ResultSet.getConcurrency()");
    }

    public java.sql.Date getDate(String columnLabel, java.util.Calendar cal) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getDate()");
    }

    public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException {
        // The Calendar overloads do not fall back to getDate(int), so a subclass supplying dates
        // must also override these if callers pass a Calendar.
        throw new SQLFeatureNotSupportedException("ResultSet.getDate()");
    }

    public int getFetchDirection() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getFetchDirection()");
    }

    public int getFetchSize() throws SQLException {
        // Fetch size can be neither read nor set; rows are delivered only through next.
        throw new SQLFeatureNotSupportedException("ResultSet.getFetchSize()");
    }

    public int getHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getHoldability()");
    }

    public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException {
        // National-character getters are refused separately from getString, even though both
        // return text.
        throw new SQLFeatureNotSupportedException("ResultSet.getNCharacterStream()");
    }

    public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNCharacterStream()");
    }

    public java.sql.NClob getNClob(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNClob()");
    }

    public java.sql.NClob getNClob(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNClob()");
    }

    public String getNString(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNString()");
    }

    public String getNString(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNString()");
    }

    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        // The typed and map-based getObject overloads do not call the plain getObject, so they
        // refuse whatever the column holds.
        throw new SQLFeatureNotSupportedException("ResultSet.getObject()");
    }

    public Object getObject(String columnLabel, java.util.Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getObject()");
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getObject()");
    }

    public Object getObject(int columnIndex, java.util.Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getObject()");
    }

    public java.sql.Ref getRef(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRef()");
    }

    public java.sql.Ref getRef(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRef()");
    }

    public int getRow() throws SQLException {
        // Row numbers are not tracked at this level, so getRow throws instead of returning 0.
        throw new SQLFeatureNotSupportedException("ResultSet.getRow()");
    }

    public java.sql.RowId getRowId(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRowId()");
    }

    public java.sql.RowId getRowId(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRowId()");
    }

    public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getSQLXML()");
    }

    public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getSQLXML()");
    }

    public java.sql.Statement getStatement() throws SQLException {
        // getStatement throws instead of returning the statement that created the result set, so
        // code that walks from a result set back to its statement fails here.
        throw new SQLFeatureNotSupportedException("ResultSet.getStatement()");
    }

    public java.sql.Time getTime(String columnLabel, java.util.Calendar cal) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getTime()");
    }

    public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException {
        // The time and timestamp Calendar overloads refuse in the same way as the date ones.
        throw new SQLFeatureNotSupportedException("ResultSet.getTime()");
    }

    public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getTimestamp()");
    }

    public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getTimestamp()");
    }

    public int getType() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getType()");
    }

    public java.net.URL getURL(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getURL()");
    }

    public java.net.URL getURL(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getURL()");
    }

    public void insertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.insertRow()");
    }

    public boolean isAfterLast() throws SQLException {
        // isAfterLast, isBeforeFirst, isFirst and isLast all throw, so the cursor position can be
        // learned only from the return value of next.
        throw new SQLFeatureNotSupportedException("ResultSet.isAfterLast()");
    }

    public boolean isBeforeFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.isBeforeFirst()");
    }

    public boolean isClosed() throws SQLException {
        // isClosed throws, which matches close keeping no state.
        throw new SQLFeatureNotSupportedException("ResultSet.isClosed()");
    }

    public boolean isFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.isFirst()");
    }

    public boolean isLast() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.isLast()");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // isWrapperFor throws rather than answering false, and unwrap throws too, so callers that
        // probe for driver interfaces must catch the exception.
        throw new SQLFeatureNotSupportedException("ResultSet.isWrapperFor()");
    }

    public boolean last() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.last()");
    }

    public void moveToCurrentRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.moveToCurrentRow()");
    }

    public void moveToInsertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.moveToInsertRow()");
    }

    public boolean previous() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.previous()");
    }

    public void refreshRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.refreshRow()");
    }

    public boolean relative(int rows) throws SQLException {
        // relative(0) is refused as well; no movement of any kind except next is accepted.
        throw new SQLFeatureNotSupportedException("ResultSet.relative()");
    }

    public boolean rowDeleted() throws SQLException {
        // rowDeleted, rowInserted and rowUpdated throw rather than return false.
        throw new SQLFeatureNotSupportedException("ResultSet.rowDeleted()");
    }

    public boolean rowInserted() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.rowInserted()");
    }

    public boolean rowUpdated() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.rowUpdated()");
    }

    public void setFetchDirection(int direction) throws SQLException {
        // setFetchDirection throws for every direction, including FETCH_FORWARD.
        throw new SQLFeatureNotSupportedException("ResultSet.setFetchDirection()");
    }

    public void setFetchSize(int rows) throws SQLException {
        // setFetchSize(0), the value JDBC treats as a hint to use the driver default, is refused
        // as well.
        throw new SQLFeatureNotSupportedException("ResultSet.setFetchSize()");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.unwrap()");
    }

    public void updateArray(String columnLabel, java.sql.Array x) throws SQLException {
        // Every updateXxx overload refuses the same way, by index or by label and with or without
        // a length; the int-length and long-length variants are separate methods, so each one must
        // be overridden to support updates.
        throw new SQLFeatureNotSupportedException("ResultSet.updateArray()");
    }

    public void updateArray(int columnIndex, java.sql.Array x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateArray()");
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws SQLException {
        // The long-length and no-length stream overloads behave exactly like the int-length ones
        // here.
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBigDecimal()");
    }

    public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBigDecimal()");
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream x, int length) throws SQLException {
        // Binary stream updates are refused in all six label, index and length combinations.
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException {
        // Blob updates are refused whether the value comes as a stream or as a Blob object.
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(String columnLabel, java.sql.Blob x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBoolean()");
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBoolean()");
    }

    public void updateByte(String columnLabel, byte x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateByte()");
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateByte()");
    }

    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        // updateBytes throws even when a subclass overrides getBytes, so binary columns stay
        // read-only.
        throw new SQLFeatureNotSupportedException("ResultSet.updateBytes()");
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBytes()");
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader reader, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateClob(String columnLabel, java.io.Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(String columnLabel, java.io.Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(String columnLabel, java.sql.Clob x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(int columnIndex, java.io.Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(int columnIndex, java.io.Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateDate(String columnLabel, java.sql.Date x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateDate()");
    }

    public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateDate()");
    }

    public void updateDouble(String columnLabel, double x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateDouble()");
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateDouble()");
    }

    public void updateFloat(String columnLabel, float x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateFloat()");
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateFloat()");
    }

    public void updateInt(String columnLabel, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateInt()");
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateInt()");
    }

    public void updateLong(String columnLabel, long x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateLong()");
    }

    public void updateLong(int columnIndex, long x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateLong()");
    }

    public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNCharacterStream()");
    }

    public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNCharacterStream()");
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNCharacterStream()");
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNCharacterStream()");
    }

    public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(String columnLabel, java.sql.NClob nClob) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(int columnIndex, java.sql.NClob nClob) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNString(String columnLabel, String nString) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNString()");
    }

    public void updateNString(int columnIndex, String nString) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNString()");
    }

    public void updateNull(String columnLabel) throws SQLException {
        // updateNull is refused, so values cannot be cleared through the result set.
        throw new SQLFeatureNotSupportedException("ResultSet.updateNull()");
    }

    public void updateNull(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNull()");
    }

    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        // updateObject with a scale or length is refused in the same way as the plain form.
        throw new SQLFeatureNotSupportedException("ResultSet.updateObject()");
    }

    public void updateObject(String columnLabel, Object x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateObject()");
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateObject()");
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateObject()");
    }

    public void updateRef(String columnLabel, java.sql.Ref x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRef()");
    }

    public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRef()");
    }

    public void updateRow() throws SQLException {
        // updateRow throws, so even a subclass that overrode individual updateXxx methods has no
        // default way to commit the row.
        throw new SQLFeatureNotSupportedException("ResultSet.updateRow()");
    }

    public void updateRowId(String columnLabel, java.sql.RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRowId()");
    }

    public void updateRowId(int columnIndex, java.sql.RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRowId()");
    }

    public void updateSQLXML(String columnLabel, java.sql.SQLXML xmlObject) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateSQLXML()");
    }

    public void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateSQLXML()");
    }

    public void updateShort(String columnLabel, short x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateShort()");
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateShort()");
    }

    public void updateString(String columnLabel, String x) throws SQLException {
        // updateString throws like the others, so text columns are read-only here as well.
        throw new SQLFeatureNotSupportedException("ResultSet.updateString()");
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateString()");
    }

    public void updateTime(String columnLabel, java.sql.Time x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateTime()");
    }

    public void updateTime(int columnIndex, java.sql.Time x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateTime()");
    }

    public void updateTimestamp(String columnLabel, java.sql.Timestamp x) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateTimestamp()");
    }

    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {
        // updateTimestamp is refused like updateDate and updateTime, so no temporal value can be
        // written through this class.
        throw new SQLFeatureNotSupportedException("ResultSet.updateTimestamp()");
    }
}
