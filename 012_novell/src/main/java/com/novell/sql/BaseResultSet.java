package com.novell.sql;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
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
    { throw Errors.sqlException( 9, "SQLType", "String" ); }
    public boolean getBoolean(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Boolean" ); }
    public byte    getByte(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Byte" ); }
    public short   getShort(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Short" ); }
    public int     getInt(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Int" ); }
    public long    getLong(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Long" ); }
    public float   getFloat(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Float" ); }
    public double  getDouble(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Double" ); }
    public BigDecimal  getBigDecimal(int columnIndex, int scale )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "BigDecimal" ); }
    public byte[]  getBytes(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "byte array" ); }
    public Date    getDate(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Date" ); }
    public Time    getTime(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Time" ); }
    public Timestamp   getTimestamp(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Timestamp" ); }
    public InputStream getAsciiStream(int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Ascii Stream" ); }
    /**
     * The by-name getters below do not map to findColumn; a subclass must override them
     * separately.
     */
    public InputStream getUnicodeStream( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Unicode Stream" ); }
    public InputStream getBinaryStream( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Binary Stream" ); }
// By columnname
    public String getString( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "String" ); }
    public boolean getBoolean( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Boolean" ); }
    public byte    getByte( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Byte" ); }
    public short   getShort( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Short" ); }
    public int     getInt( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Int" ); }
    public long    getLong( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Long" ); }
    public float   getFloat( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Float" ); }
    public double  getDouble( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Double" ); }
    public BigDecimal  getBigDecimal( String columnName, int scale )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "BigDecimal" ); }
    public byte[]  getBytes( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Byte array" ); }
    public Date    getDate( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Date" ); }
    public Time    getTime( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Time" ); }
    public Timestamp   getTimestamp( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Timestamp" ); }
    public InputStream getAsciiStream( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Ascii stream" ); }
    public InputStream getUnicodeStream( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Unicode stream" ); }
    public InputStream getBinaryStream( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Binary stream" ); }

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
    { throw Errors.sqlException( 1, "Positioned update" ); }

    public ResultSetMetaData getMetaData()
        throws SQLException
    {
        // Not supported.
        throw Errors.sqlException( 1, "ResultSet.getMetaData()" );
    }
    public Object getObject( int columnIndex )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Object" ); }

    public Object getObject( String columnName )
        throws SQLException
    { throw Errors.sqlException( 9, "SQLType", "Object" ); }
}
