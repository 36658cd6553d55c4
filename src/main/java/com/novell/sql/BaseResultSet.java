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
    private SQLWarning m_lastWarning;

    /**
     * Warnings form a chain with m_firstWarning as its head; each new one is linked after the
     * last, so getWarnings returns them in the order they were added.
     */
    protected void addWarning( SQLWarning newWarning )
    {
        if ( m_firstWarning == null ) {
            m_firstWarning = newWarning;
        }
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
     * Closing does nothing here; subclasses that hold resources override this.
     */
    public void close()
        throws SQLException
    {
    }
    /**
     * Always false here, so a subclass that can return SQL NULL must override this.
     */
    public boolean wasNull()
        throws SQLException
    { return false; }
// Getters; derived classes override these
    public String getString( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "String" ); }
    public boolean getBoolean(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Boolean" ); }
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
    public float   getFloat(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Float" ); }
    public double  getDouble(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Double" ); }
    public BigDecimal  getBigDecimal(int columnIndex, int scale )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "BigDecimal" ); }
    public byte[]  getBytes(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "byte array" ); }
    public Date    getDate(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Date" ); }
    public Time    getTime(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Time" ); }
    public Timestamp   getTimestamp(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Timestamp" ); }
    public InputStream getAsciiStream(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Ascii Stream" ); }
    /**
     * The by-name getters below do not map to findColumn; a subclass must override them
     * separately.
     */
    public InputStream getUnicodeStream( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Unicode Stream" ); }
    public InputStream getBinaryStream( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Binary Stream" ); }
// By columnname
    public String getString( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "String" ); }
    public boolean getBoolean( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Boolean" ); }
    public byte    getByte( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Byte" ); }
    public short   getShort( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Short" ); }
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

    public SQLWarning getWarnings()
        throws SQLException
    { return m_firstWarning; }
    /**
     * Both ends are cleared together, so the next addWarning starts a new chain instead of linking
     * to the old one.
     */
    public void clearWarnings()
        throws SQLException
    {
        m_lastWarning = null;
        m_firstWarning = null;
    }
    public abstract int findColumn( String columnName ) throws SQLException;
    /**
     * Positioned update is not supported, so no cursor name exists.
     */
    public String getCursorName()
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_NOT_SUPPORTED, "Positioned update" ); }

    public ResultSetMetaData getMetaData()
        throws SQLException
    {
        // Not supported.
        throw Errors.sqlException( LDAPSQL_NOT_SUPPORTED, "ResultSet.getMetaData()" );
    }
    public Object getObject( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Object" ); }

    public Object getObject( String columnName )
        throws SQLException
    { throw Errors.sqlException( LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION, "SQLType", "Object" ); }

    // Later JDBC methods that this driver does not have.
    public boolean absolute(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.absolute()");
    }

    public void afterLast() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.afterLast()");
    }

    public void beforeFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.beforeFirst()");
    }

    public void cancelRowUpdates() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.cancelRowUpdates()");
    }

    public void deleteRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.deleteRow()");
    }

    public boolean first() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.first()");
    }

    public java.sql.Array getArray(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getArray()");
    }

    public java.sql.Array getArray(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getArray()");
    }

    public java.math.BigDecimal getBigDecimal(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getBigDecimal()");
    }

    public java.math.BigDecimal getBigDecimal(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getBigDecimal()");
    }

    public java.sql.Blob getBlob(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getBlob()");
    }

    public java.sql.Blob getBlob(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getBlob()");
    }

    public java.io.Reader getCharacterStream(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getCharacterStream()");
    }

    public java.io.Reader getCharacterStream(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getCharacterStream()");
    }

    public java.sql.Clob getClob(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getClob()");
    }

    public java.sql.Clob getClob(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getClob()");
    }

    public int getConcurrency() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getConcurrency()");
    }

    public java.sql.Date getDate(String arg0, java.util.Calendar arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getDate()");
    }

    public java.sql.Date getDate(int arg0, java.util.Calendar arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getDate()");
    }

    public int getFetchDirection() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getFetchDirection()");
    }

    public int getFetchSize() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getFetchSize()");
    }

    public int getHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getHoldability()");
    }

    public java.io.Reader getNCharacterStream(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNCharacterStream()");
    }

    public java.io.Reader getNCharacterStream(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNCharacterStream()");
    }

    public java.sql.NClob getNClob(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNClob()");
    }

    public java.sql.NClob getNClob(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNClob()");
    }

    public String getNString(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNString()");
    }

    public String getNString(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getNString()");
    }

    public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getObject()");
    }

    public Object getObject(String arg0, java.util.Map<String, Class<?>> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getObject()");
    }

    public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getObject()");
    }

    public Object getObject(int arg0, java.util.Map<String, Class<?>> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getObject()");
    }

    public java.sql.Ref getRef(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRef()");
    }

    public java.sql.Ref getRef(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRef()");
    }

    public int getRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRow()");
    }

    public java.sql.RowId getRowId(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRowId()");
    }

    public java.sql.RowId getRowId(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getRowId()");
    }

    public java.sql.SQLXML getSQLXML(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getSQLXML()");
    }

    public java.sql.SQLXML getSQLXML(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getSQLXML()");
    }

    public java.sql.Statement getStatement() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getStatement()");
    }

    public java.sql.Time getTime(String arg0, java.util.Calendar arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getTime()");
    }

    public java.sql.Time getTime(int arg0, java.util.Calendar arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getTime()");
    }

    public java.sql.Timestamp getTimestamp(String arg0, java.util.Calendar arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getTimestamp()");
    }

    public java.sql.Timestamp getTimestamp(int arg0, java.util.Calendar arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getTimestamp()");
    }

    public int getType() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getType()");
    }

    public java.net.URL getURL(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getURL()");
    }

    public java.net.URL getURL(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.getURL()");
    }

    public void insertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.insertRow()");
    }

    public boolean isAfterLast() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.isAfterLast()");
    }

    public boolean isBeforeFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.isBeforeFirst()");
    }

    public boolean isClosed() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.isClosed()");
    }

    public boolean isFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.isFirst()");
    }

    public boolean isLast() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.isLast()");
    }

    public boolean isWrapperFor(Class<?> arg0) throws SQLException {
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

    public boolean relative(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.relative()");
    }

    public boolean rowDeleted() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.rowDeleted()");
    }

    public boolean rowInserted() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.rowInserted()");
    }

    public boolean rowUpdated() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.rowUpdated()");
    }

    public void setFetchDirection(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.setFetchDirection()");
    }

    public void setFetchSize(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.setFetchSize()");
    }

    public <T> T unwrap(Class<T> arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.unwrap()");
    }

    public void updateArray(String arg0, java.sql.Array arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateArray()");
    }

    public void updateArray(int arg0, java.sql.Array arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateArray()");
    }

    public void updateAsciiStream(String arg0, java.io.InputStream arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(String arg0, java.io.InputStream arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(int arg0, java.io.InputStream arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateAsciiStream(int arg0, java.io.InputStream arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateAsciiStream()");
    }

    public void updateBigDecimal(String arg0, java.math.BigDecimal arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBigDecimal()");
    }

    public void updateBigDecimal(int arg0, java.math.BigDecimal arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBigDecimal()");
    }

    public void updateBinaryStream(String arg0, java.io.InputStream arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(String arg0, java.io.InputStream arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(int arg0, java.io.InputStream arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBinaryStream(int arg0, java.io.InputStream arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBinaryStream()");
    }

    public void updateBlob(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(String arg0, java.io.InputStream arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(String arg0, java.sql.Blob arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(int arg0, java.io.InputStream arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBlob(int arg0, java.sql.Blob arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBlob()");
    }

    public void updateBoolean(String arg0, boolean arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBoolean()");
    }

    public void updateBoolean(int arg0, boolean arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBoolean()");
    }

    public void updateByte(String arg0, byte arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateByte()");
    }

    public void updateByte(int arg0, byte arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateByte()");
    }

    public void updateBytes(String arg0, byte[] arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBytes()");
    }

    public void updateBytes(int arg0, byte[] arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateBytes()");
    }

    public void updateCharacterStream(String arg0, java.io.Reader arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(int arg0, java.io.Reader arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateCharacterStream()");
    }

    public void updateClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(String arg0, java.io.Reader arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(String arg0, java.sql.Clob arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(int arg0, java.io.Reader arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateClob(int arg0, java.sql.Clob arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateClob()");
    }

    public void updateDate(String arg0, java.sql.Date arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateDate()");
    }

    public void updateDate(int arg0, java.sql.Date arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateDate()");
    }

    public void updateDouble(String arg0, double arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateDouble()");
    }

    public void updateDouble(int arg0, double arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateDouble()");
    }

    public void updateFloat(String arg0, float arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateFloat()");
    }

    public void updateFloat(int arg0, float arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateFloat()");
    }

    public void updateInt(String arg0, int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateInt()");
    }

    public void updateInt(int arg0, int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateInt()");
    }

    public void updateLong(String arg0, long arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateLong()");
    }

    public void updateLong(int arg0, long arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateLong()");
    }

    public void updateNCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNCharacterStream()");
    }

    public void updateNCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNCharacterStream()");
    }

    public void updateNCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNCharacterStream()");
    }

    public void updateNCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNCharacterStream()");
    }

    public void updateNClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(String arg0, java.io.Reader arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(String arg0, java.sql.NClob arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(int arg0, java.io.Reader arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNClob(int arg0, java.sql.NClob arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNClob()");
    }

    public void updateNString(String arg0, String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNString()");
    }

    public void updateNString(int arg0, String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNString()");
    }

    public void updateNull(String arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNull()");
    }

    public void updateNull(int arg0) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateNull()");
    }

    public void updateObject(String arg0, Object arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateObject()");
    }

    public void updateObject(String arg0, Object arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateObject()");
    }

    public void updateObject(int arg0, Object arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateObject()");
    }

    public void updateObject(int arg0, Object arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateObject()");
    }

    public void updateRef(String arg0, java.sql.Ref arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRef()");
    }

    public void updateRef(int arg0, java.sql.Ref arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRef()");
    }

    public void updateRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRow()");
    }

    public void updateRowId(String arg0, java.sql.RowId arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRowId()");
    }

    public void updateRowId(int arg0, java.sql.RowId arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateRowId()");
    }

    public void updateSQLXML(String arg0, java.sql.SQLXML arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateSQLXML()");
    }

    public void updateSQLXML(int arg0, java.sql.SQLXML arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateSQLXML()");
    }

    public void updateShort(String arg0, short arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateShort()");
    }

    public void updateShort(int arg0, short arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateShort()");
    }

    public void updateString(String arg0, String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateString()");
    }

    public void updateString(int arg0, String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateString()");
    }

    public void updateTime(String arg0, java.sql.Time arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateTime()");
    }

    public void updateTime(int arg0, java.sql.Time arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateTime()");
    }

    public void updateTimestamp(String arg0, java.sql.Timestamp arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateTimestamp()");
    }

    public void updateTimestamp(int arg0, java.sql.Timestamp arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSet.updateTimestamp()");
    }
}
