/*
 * Provides a JDBC table-metadata result set with one row per TableInfo, taken in the order
 * SortedHashtable.sortedElements gives. next() moves through that enumeration and holds the
 * current TableInfo. Each getter reads the five string columns through getColumnValueAsString,
 * which also sets m_wasNull. close() drops the enumeration, and after that next() throws.
 */
package com.novell.sql;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;

public class TablesResultSet extends BaseMetaDataResultSet implements
		LDAPSQLExceptionCodes {
	/**
	 * Column names and positions here must match the cases in getColumnValueAsString.
	 */
	private static MetaDataResultSetColumnDef s_columns[] = {
			new MetaDataResultSetColumnDef("table_cat", 1, Types.VARCHAR, ResultSetMetaData.columnNullable),
			new MetaDataResultSetColumnDef("table_schem", 2, Types.VARCHAR, ResultSetMetaData.columnNullable),
			new MetaDataResultSetColumnDef("name", 3, Types.VARCHAR, ResultSetMetaData.columnNoNulls),
			new MetaDataResultSetColumnDef("type", 4, Types.VARCHAR, ResultSetMetaData.columnNoNulls),
			new MetaDataResultSetColumnDef("remarks", 5, Types.VARCHAR, ResultSetMetaData.columnNoNulls) };
	Enumeration m_tableInfos;
	TableInfo m_currTableInfo;
	String m_tableNamePattern;

	/**
	 * The enumeration is taken once here; no row is current until next() is called.
	 */
	protected TablesResultSet(String tableNamePattern, SortedHashtable tables) {
		//Each element in the table infos is a TableInfo object
		m_tableInfos = tables.sortedElements();
		m_currTableInfo = null;
	}

	public MetaDataResultSetColumnDef[] getColumns() {
		return s_columns;
	}

	/**
	 * Null columns are wrapped as an empty string; callers must check wasNull.
	 */
	protected Value getColumnValue(int index) throws SQLException {
		return new ValueChar(getColumnValueAsString(index));
	}

	/**
	 * m_wasNull is reset on every call, so wasNull reflects only the last column read. Columns 1
	 * and 2 return "" with m_wasNull set, column 4 is always "TABLE", and any other index, such as
	 * 6, throws ERR_INVALIDCOLUMNID.
	 */
	protected String getColumnValueAsString(int index) throws SQLException {
		String value = "";
		m_wasNull = false;
		if (m_currTableInfo == null)
			//No current table!
			throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW);
		//1 TABLE_CAT String => Table Catalog
		//2 TABLE_SCHEM String => Table schema
		//3 TABLE_NAME String => Table name
		//4 TABLE_TYPE String => Table type
		//5 REMARKS String => Explanatory comment on the table
		switch (index) {
		case 1:
			//This is the TABLE_CAT, there is no table catalog
			m_wasNull = true;
			break;
		case 2:
			//This is the TABLE_SCHEM, there is no table schema
			m_wasNull = true;
			break;
		case 3:
			//This is the Table Name
			value = m_currTableInfo.getName();
			break;
		case 4:
			//This is the Table Type
			value = "TABLE";
			break;
		case 5:
			//This is the remarks
			value = m_currTableInfo.getDescription();
			break;
		default:
			throw Errors.sqlException(ERR_INVALIDCOLUMNID, String
					.valueOf(index));
		}
		return value;

	}

	//Check the metadata restrictions
	private boolean checkRestrictions() {
		//Always true, we will not do any filtering
		return true;
	}

	/**
	 * The current row is cleared first, so after the last row the getters throw
	 * LDAPSQL_NO_CURRENT_ROW. Entries rejected by checkRestrictions would be skipped, but it
	 * accepts every entry.
	 */
	public boolean next() throws SQLException {
		//Reset
		boolean hasNext = false;
		m_currTableInfo = null;
		if (m_tableInfos == null)
			throw Errors.sqlException(LDAPSQL_RESULT_SET_CLOSED);
		while (m_tableInfos.hasMoreElements()) {
			m_currTableInfo = (TableInfo) m_tableInfos.nextElement();
			if (checkRestrictions()) {
				hasNext = true;
				break;
			} else
				m_currTableInfo = null;
		}
		return hasNext;
	}

	/**
	 * After close, next() throws LDAPSQL_RESULT_SET_CLOSED.
	 */
	public void close() throws SQLException {
		//Release our references
		m_currTableInfo = null;
		m_tableInfos = null;
	}

	public boolean wasNull() throws SQLException {
		//If our current column did not yield data
		return m_wasNull;
	}

	public String getString(int index) throws SQLException {
		//Do no processing, everything works off the string
		return getColumnValueAsString(index);
	}

	/**
	 * The typed getters convert the column string through TypeChar. For a null column they return
	 * a default instead: false here, and 0 for the numeric getters.
	 */
	public boolean getBoolean(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getBoolean(value);
		else
			return false;
	}

	public byte getByte(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getByte(value);
		else
			return 0;
	}

	public short getShort(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getShort(value);
		else
			return 0;
	}

	public int getInt(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getInt(value);
		else
			return 0;
	}

	public long getLong(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getLong(value);
		else
			return 0;
	}

	public float getFloat(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getFloat(value);
		else
			return 0;
	}

	public double getDouble(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getDouble(value);
		else
			return 0;
	}

	/**
	 * The scale argument is not used; a null column gives zero.
	 */
	public BigDecimal getBigDecimal(int index, int scale) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getBigDecimal(value);
		else
			return new BigDecimal(0);
	}

	/**
	 * Byte access is never supported on these string columns.
	 */
	public byte[] getBytes(int index) throws SQLException {
		throw Errors.sqlException(LDAPSQL_INVALID_TYPE_GET, "bytes",
				"string");
	}

	/**
	 * A null column gives the epoch-zero date; getTime and getTimestamp do the same.
	 */
	public Date getDate(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getDate(value);
		else
			return new Date(0);

	}

	public Time getTime(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getTime(value);
		else
			return new Time(0);

	}

	public Timestamp getTimestamp(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getTimestamp(value);
		else
			return new Timestamp(0);

	}

	/**
	 * The stream getters return null for a null column.
	 */
	public InputStream getAsciiStream(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getAsciiStream(value);
		else
			return null;

	}

	public InputStream getUnicodeStream(int index) throws SQLException {
		String value = getColumnValueAsString(index);
		if (!m_wasNull)
			return TypeChar.getUnicodeStream(value);
		else
			return null;

	}

	/**
	 * Always throws, like getBytes.
	 */
	public InputStream getBinaryStream(int index) throws SQLException {
		throw Errors.sqlException(LDAPSQL_INVALID_TYPE_GET, "byte stream",
				"string");
	}

}
