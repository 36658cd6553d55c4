/*
 * Stands for a query result that has no rows at all. Because next always reports false, a cursor
 * never lands on a row, so every column getter, by index or by name, throws the no-current-row
 * SQLException instead of returning data, and findColumn reports any name as unknown. Nothing is
 * held, so close has no work and instances carry no state of their own.
 */
package com.novell.sql;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Returned to indicate an empty result set, Only supports the bare essentials
 */

public class EmptyResultSet extends BaseResultSet implements java.sql.ResultSet, LDAPSQLExceptionCodes {

    /**
     * Protected, so only code in this package or a subclass can create one; there are no fields to
     * set up.
     */
    protected EmptyResultSet() {
    }

    public boolean next() throws SQLException {
        // Always false, even on the first call, which is what makes the set empty; a caller
        // looping on next runs its body zero times.
        return false;
    }

    /**
     * Nothing was opened, so closing does nothing and repeated calls behave the same.
     */
    public void close() throws java.sql.SQLException{}

    /**
     * Reports true unconditionally; since no getter ever returns a value, there is no read whose
     * nullness could be asked about.
     */
    public boolean wasNull() throws java.sql.SQLException { return true; }

    public int findColumn(String columnName) throws SQLException {
        // There are no columns, so any name fails with the column-not-found code, and the name is
        // passed in as the message substitute.
        throw Errors.sqlException(ERR_COLUMNNOTFOUND, columnName);
    }

    public String getString(int columnIndex) throws java.sql.SQLException {
        // Every index-based getter fails the same way because next never positions the cursor on a
        // row; the error is the no-current-row code rather than a column or type error, whatever
        // index is passed.
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW);
    }

    public boolean getBoolean(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW);
    }
    public byte getByte(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public short getShort(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public int getInt(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public long getLong(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public float getFloat(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public double getDouble(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    /**
     * The scale argument is never used; the call fails before any conversion could apply it.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public byte[] getBytes(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public Date getDate(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public Time getTime(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public Timestamp getTimestamp(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }
    public InputStream getAsciiStream(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    /**
     * @deprecated
     */
    public InputStream getUnicodeStream(int columnIndex) throws java.sql.SQLException {
        // Still required by java.sql.ResultSet, and fails like the other getters.
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public InputStream getBinaryStream(int columnIndex) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    // The following are the column name aliased versions

    public String getString(String columnName) throws java.sql.SQLException {
        // The name-based getters do not look the name up first, so an unknown name still yields
        // the no-current-row error, not the column-not-found error that findColumn gives.
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public boolean getBoolean(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public byte getByte(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public short getShort(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public int getInt(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public long getLong(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public float getFloat(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public double getDouble(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public BigDecimal getBigDecimal(String columnName, int scale) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public byte[] getBytes(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public Date getDate(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public Time getTime(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public Timestamp getTimestamp(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public InputStream getAsciiStream(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    /**
     * @deprecated
     */
    public InputStream getUnicodeStream(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

    public InputStream getBinaryStream(String columnName) throws java.sql.SQLException {
        throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW); }

}
