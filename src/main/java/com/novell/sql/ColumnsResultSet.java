package com.novell.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ColumnsResultSet 
 *
 * This class implements the ResultSet object returned
 * by the getColumns method in DatabaseMetaData
 * 
 */
public class ColumnsResultSet
extends BaseMetaDataResultSet
implements LDAPSQLExceptionCodes
{
	/**
	 * Column layout of the getColumns result; getColumnValue's case numbers must match these
	 * indexes.
	 */
	private static MetaDataResultSetColumnDef s_columns[] =
	{
		new MetaDataResultSetColumnDef( "table_cat", 1, Types.VARCHAR, ResultSetMetaData.columnNullable ), // null
		new MetaDataResultSetColumnDef( "table_schem", 2, Types.VARCHAR, ResultSetMetaData.columnNullable ), // null
		new MetaDataResultSetColumnDef( "table_name", 3, Types.VARCHAR, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "column_name", 4, Types.VARCHAR, ResultSetMetaData.columnNoNulls ), //Not null
		new MetaDataResultSetColumnDef( "data_type", 5, Types.SMALLINT, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "type_name", 6, Types.VARCHAR, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "column_size", 7, Types.INTEGER, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "buffer_length", 8, Types.INTEGER, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "decimal_digits", 9, Types.INTEGER, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "num_prec_radix", 10, Types.INTEGER, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "nullable", 11, Types.INTEGER, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "remarks", 12, Types.VARCHAR, ResultSetMetaData.columnNullable ), // null
		new MetaDataResultSetColumnDef( "column_def", 13, Types.VARCHAR, ResultSetMetaData.columnNullable ), // null
		new MetaDataResultSetColumnDef( "sql_data_type", 14, Types.INTEGER, ResultSetMetaData.columnNoNulls ), // Not null
		new MetaDataResultSetColumnDef( "sql_datetime_sub", 15, Types.INTEGER, ResultSetMetaData.columnNoNulls ), // null
		new MetaDataResultSetColumnDef( "char_octet_length", 16, Types.INTEGER, ResultSetMetaData.columnNoNulls ), // Not Null
		new MetaDataResultSetColumnDef( "ordinal_position", 17, Types.INTEGER, ResultSetMetaData.columnNoNulls ),
		new MetaDataResultSetColumnDef( "is_nullable", 18, Types.VARCHAR, ResultSetMetaData.columnNoNulls ), // empty string
	};

	Enumeration	m_tableInfos;
	Enumeration m_columnRefs;

	TableInfo	m_currentTableInfo;
	ColumnRef	m_currentColumnRef;
		
	String	m_tableNamePattern;
	String	m_columnNamePattern;

	
	protected ColumnsResultSet(           
		String		tableNamePattern,
		String		columnNamePattern,
		Hashtable   tables)
	{

		m_tableInfos = tables.elements();
		m_columnRefs = null;
		

		m_currentTableInfo = null;
		m_currentColumnRef = null;
		
		m_tableNamePattern = tableNamePattern;
		m_columnNamePattern = columnNamePattern;

		// Starts as null until a value is read.
		m_wasNull = true;
	}
	
	public MetaDataResultSetColumnDef[] getColumns()
	{
		return s_columns;
	}

	/**
	 * A null pattern or "?" matches every column; otherwise the column name must equal the pattern
	 * ignoring case, with no wildcard matching.
	 */
	private boolean checkColumnRestrictions()
	{
		if ( m_columnNamePattern != null &&
		   ! m_columnNamePattern.equalsIgnoreCase("?") &&
		   ! m_columnNamePattern.equalsIgnoreCase(m_currentColumnRef.getColumnName()) )
		{
		   	return false;
		}

		return true;
	}

	/**
	 * Same rule as checkColumnRestrictions, applied to the table name.
	 */
	private boolean checkTableRestrictions( TableInfo tableInfo )
	{
			//
			//	If we need to check for table restrictions, see if this is a match
			//
	   	if ( m_tableNamePattern != null &&
	   	   ! m_tableNamePattern.equalsIgnoreCase("?") &&
	   	   ! m_tableNamePattern.equalsIgnoreCase(tableInfo.getName()) )
	   	{
	   		return false;
  	   	}
	   	return true;
	}
	
	//
	// See interface
	//
	public boolean next()
		throws SQLException
	{
		boolean result = false;

		if ( m_tableInfos == null )
		{
			// result set has been closed
			throw Errors.sqlException(LDAPSQL_RESULT_SET_CLOSED);
		}

		// Cleared first so getColumnValue fails if no row is found.
		m_currentColumnRef = null;
		
		// First call: scan tables until one passes the table check and has a column passing the
		// column check. A table with no matching column is left as current, so a later call
		// resumes in its exhausted enumeration and moves on.
		if ( m_currentTableInfo == null )
		{
	   		while (m_tableInfos.hasMoreElements() )
	   		{
	   			m_currentTableInfo = (TableInfo)m_tableInfos.nextElement();
	   			if (checkTableRestrictions(m_currentTableInfo)) {
		   			m_columnRefs = m_currentTableInfo.getColumnRefs().sortedElements();
		   			while (m_columnRefs.hasMoreElements()) {
		   				m_currentColumnRef = (ColumnRef)m_columnRefs.nextElement();
						if (checkColumnRestrictions()) {
			   				result = true;
		   					return result;
						}
						m_currentColumnRef = null;
	   				}
	   			}
	   			else {
	   				m_currentTableInfo = null;
	   			}
	   		}
		}
		else
		{
	   		// Later calls: continue in the current table's columns, then advance to the next
	   		// matching table; returns false once every table is used up.
	   		while (true)
	   		{
		   		if (!m_columnRefs.hasMoreElements()) {
		   			m_currentTableInfo = null;
			   		while (m_tableInfos.hasMoreElements() )
			   		{
			   			TableInfo tempTableInfo = (TableInfo)m_tableInfos.nextElement();
			   			if (checkTableRestrictions(tempTableInfo)) {
			   				m_currentTableInfo = tempTableInfo;
			   				break;
			   			}
			   		}
			   		// No further matching table, so result is still false and the set is at its
			   		// end.
			   		if (m_currentTableInfo == null) {
			   			return result;
			   		}
			   		m_columnRefs = m_currentTableInfo.getColumnRefs().sortedElements();
		   		}
		   		else {
		   			m_currentColumnRef = (ColumnRef)m_columnRefs.nextElement();
					if (checkColumnRestrictions()) {
		   				result = true;
		   				break;
	   				}
					m_currentColumnRef = null;
		   		}
	   		}
		}

		return result;
	}

	protected Value getColumnValue( int columnIndex ) throws SQLException
	{
		Value value = null;

		// Reset for every read; the cases returning SQL NULL set it back to true.
		m_wasNull = false;

		if ( m_currentColumnRef == null )
		{
			// next has not been called
			throw Errors.sqlException(LDAPSQL_NO_CURRENT_ROW);
		}

		switch ( columnIndex )
		{
			case 1:
				//	TABLE_CAT - String - Table name catalog. Always null.
				m_wasNull = true;
			break;

			case 2:
				// TABLE_SCHEM - String - Table schema. Always null.
				m_wasNull = true;
			break;

			case 3:
				// TABLE_NAME - String - Table name.
				value = new ValueChar(m_currentTableInfo.getName());
			break;
			
			case 4:
				//	COLUMN_NAME - String - Column name.
				value = new ValueChar(m_currentColumnRef.getColumnName());
			break;

			case 5:
				//	DATA_TYPE - short - SQL type from SQLTypes.
				value = new ValueSmallInt((short)m_currentColumnRef.getJDBCType());
			break;

			case 6:
				//	TYPE_NAME - String - Data source dependent type name
				value = new ValueChar(Value.getTypeName(m_currentColumnRef.getJDBCType()));
			break;

			case 7:
				//	COLUMN_SIZE - int - Column size. For char/date this is length in chars; for numeric it is precision.
				value = new ValueInteger(m_currentColumnRef.getPrecision());
			break;

			case 8:
				// BUFFER_LENGTH - not used
				m_wasNull = true;
			break;

			case 9:
				// DECIMAL_DIGITS - int - the number of Fractional digits
				value = new ValueInteger(0);
			break;

			case 10:
				// NUM_PREC_RADIX - int - Radix.
				value = new ValueInteger(10);
			break;

			case 11:
				// NULLABLE - int, columnNoNulls- definately doesn't allow nulls
				//		columnNullable - definately allows null values
				//		columnNullableUnknown - nullable status unknown.
				value = new ValueInteger(2);
			break;

			case 12:
				// REMARKS - String - comment describing column (may be null)
				m_wasNull = true;
			break;

			case 13:
				// COLUMN_DEF - String - default value.
				m_wasNull = true;
			break;

			case 14:
				// SQL_DATA_TYPE - int - unused
				m_wasNull = true;
			break;

			case 15:
				// SQL_DATETIME_SUB - int - unused
				m_wasNull = true;
			break;

			case 16:
				// CHAR_OCTET_LENGTH - int - for char types the maximum number of bytes in the column.
				//	Every character is counted as 2 bytes.
				value = new ValueInteger(2 * m_currentColumnRef.getPrecision());
			break;

			case 17:
				// ORDINAL_POSITION - int - index of the column in the table (starting at 1)
				value = new ValueInteger(m_currentColumnRef.getPosition());
			break;

			case 18:
				// IS_NULLABLE - String - "NO" columns cannot include nulls, "" status unknown.
				value = new ValueChar("");
			break;

			default:
				// column index out of bounds
				throw Errors.sqlException(ERR_INVALIDCOLUMNID, String.valueOf(columnIndex));
		}
				
		return value;

	}
	
	//
	// See interface
	//
	public void close()
		throws SQLException
	{
		// Nulling m_tableInfos makes any later next call throw.
		m_currentTableInfo = null;
		m_tableInfos = null;
	}

	/**
	 * wasNull
	 */
	public boolean wasNull()
		throws SQLException
	{
		return m_wasNull;
	}
}
