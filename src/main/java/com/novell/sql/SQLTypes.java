/*
 * Serves the driver's supported SQL types as a metadata result set, with one row per entry of
 * m_types and the 18 columns described by s_columns. The cursor m_currentType starts before the
 * first row, next() moves it forward, and getColumnValue builds each column's value from the entry
 * under the cursor. Columns it does not fill come back as null, with the inherited m_wasNull flag
 * set. The static methods NumTypes, getType and getTypeByID read the same table without touching
 * any cursor, so other code can look types up directly.
 */
package com.novell.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

//=================================================================================================
//	SQL data types
//=================================================================================================
class SQLTypes extends BaseMetaDataResultSet
{
	private static final int 	ODBCVER				= 0x210;
	private static final int 	NUMERIC_PRECISION	= 15;
	/**
	 * Used as both the precision and the maximum scale of the DECIMAL and NUMERIC rows, so their
	 * scale can run from 0 up to the full 15 digits.
	 */
	private static final int 	DECIMAL_PRECISION	= 15;
	private static final int 	BIGINT_PRECISION	= 20;
	/**
	 * Used as both the minimum and the maximum scale of TIMESTAMP, so its scale is fixed at 3; the
	 * precision of 23 fits 19 date-time characters plus a point and 3 fractional digits.
	 */
	protected static final int	TIMESTAMP_SCALE		= 3;

	/**
	 * Row order here is the order next() returns rows in and the index getType takes. With 19
	 * entries, index 0 is CHAR and index 18 is LONGVARBINARY. getTypeByID returns the first entry
	 * whose type matches, so a JDBC type listed twice could only ever be found as its first entry.
	 */
	private static SQLType m_types[] = {
		new SQLType(true,	"CHAR",			Types.CHAR,		254,	"'",	"'",	"max length", 	1,	false, 3,	false,	false,	false,	"CHAR",		-1,	-1),
		new SQLType(true,	"VARCHAR",		Types.VARCHAR,	254,	"'",	"'",	"max length", 	1,	false, 3,	false,	false,	false,	"VARCHAR",	-1,	-1),
		new SQLType(false,	"LONGVARCHAR",	Types.LONGVARCHAR,65535,"'",	"'",	null, 			1,	false, 0,	false,	false,	false,	"LONGVARCHAR", -1,-1),
		
		new SQLType(false,	"DECIMAL",		Types.DECIMAL,	DECIMAL_PRECISION,	null,null,"precision, scale", 1,	false, 3,	false,	false,	false,	"DECIMAL",		0,	DECIMAL_PRECISION),
		new SQLType(false,	"NUMERIC",		Types.NUMERIC,	DECIMAL_PRECISION,	null,null,"precision, scale", 1,	false, 3,	false,	false,	false,	"NUMERIC",		0,	DECIMAL_PRECISION),

		new SQLType(false,	"TINYINT",		Types.TINYINT,	3,		null,	 null,	null,			1,	false, 3,	false,	false,	false,	"TINYINT",	-1,	-1),
		new SQLType(false,	"SMALLINT",		Types.SMALLINT,	5,		null,	 null,	null,			1,	false, 3,	false,	false,	false,	"SMALLINT",	-1,	-1),
		new SQLType(true,	"INTEGER",		Types.INTEGER,	10,		null,	 null,	null,			1,	false, 3,	false,	false,	false,	"INTEGER",	-1,	-1),
		new SQLType(false,	"BIGINT",		Types.BIGINT,	BIGINT_PRECISION,null,null,	null,			1,	false, 3,	false,	false,	false,	"BIGINT",	-1,	-1),
		new SQLType(false,	"REAL",			Types.REAL,		7,		null,	 null,	null,			1,	false, 3,	false,	false,	false,	"REAL",		-1,	-1),
		new SQLType(false,	"FLOAT",		Types.FLOAT,	15,		null,	 null,	null,			1,	false, 3,	false,	false,	false,	"FLOAT",	-1,	-1),
		new SQLType(false,	"DOUBLE",		Types.DOUBLE,	15,		null,	 null,	null,			1,	false, 3,	false,	false,	false,	"DOUBLE",	-1,	-1),

		new SQLType(true,	"BIT",			Types.BIT,		1,		null,	 null,	null,			1,	false, 3,	false,	false,	false,	"BIT",		-1,	-1),

		new SQLType(false,	"DATE",			Types.DATE,		10,		null,	null,	 null,			1,	false, 3,	false,	false,	false,	"DATE",		-1,	-1),
		new SQLType(false,	"TIME",			Types.TIME,		8,		null,	null,	 null,			1,	false, 3,	false,	false,	false,	"TIME",		-1,	-1),
		new SQLType(true,	"TIMESTAMP",	Types.TIMESTAMP,23,		null,	null,	 null,			1,	false, 3,	false,	false,	false,	"TIMESTAMP",TIMESTAMP_SCALE,TIMESTAMP_SCALE),

		new SQLType(false,	"BINARY",		Types.BINARY,	255,	null,	null,	"max length", 	1,	false, 3,	false,	false,	false,	"BINARY",	-1,	-1),
		new SQLType(false,	"VARBINARY",	Types.VARBINARY,255,	"'",	"'",	"max length", 	1,	true,  3,	false,	false,	false,	"VARBINARY",-1,	-1),
		new SQLType(false,	"LONGVARBINARY",Types.LONGVARBINARY,65535,"'",	"'",	 null, 			1,	true, 0,	false, 	false,	false,	"LONGVARBINARY",-1,-1)
	};

	/**
	 * Ordinals 1 to 18 match the case labels in getColumnValue, so adding a column here also needs
	 * a matching case there, or reading it throws the invalid-column error.
	 */
	private static MetaDataResultSetColumnDef s_columns[] = {
			new MetaDataResultSetColumnDef(
				"type_name", 					// name
				1,								// ordinal
				Types.VARCHAR,					// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"data_type",					// name
				2,								// ordinal
				Types.SMALLINT,					// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"precision",					// name
				3,								// ordinal
				Types.INTEGER,					// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"literal_prefix",				// name
				4,								// ordinal
				Types.VARCHAR,					// data type
				/* null ok */
				ResultSetMetaData.columnNullable  ),
			new MetaDataResultSetColumnDef(
				"literal_suffix",				// name
				5,								// ordinal
				Types.VARCHAR,					// data type
				/* null ok */
				ResultSetMetaData.columnNullable  ),
			new MetaDataResultSetColumnDef(
				"create_params",				// name
				6,								// ordinal
				Types.VARCHAR,					// data type
				/* null ok */
				ResultSetMetaData.columnNullable  ),
			new MetaDataResultSetColumnDef(
				"nullable",						// name
				7,								// ordinal
				Types.SMALLINT,					// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"case_sensitive",				// name
				8,								// ordinal
				Types.BIT,						// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"searchable",					// name
				9,								// ordinal
				Types.SMALLINT,					// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"unsigned_attribute",			// name
				10,								// ordinal
				Types.BIT,						// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"fixed_prec_scale",				// name
				11,								// ordinal
				Types.BIT,						// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"auto_increment",				// name
				12,								// ordinal
				Types.BIT,						// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"local_type_name",				// name
				13,								// ordinal
				Types.VARCHAR,					// data type
				/* null ok */
				ResultSetMetaData.columnNullable  ),
			new MetaDataResultSetColumnDef(
				"minimum_scale",				// name
				14,								// ordinal
				Types.SMALLINT	,				// data type
					ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"maximum_scale",				// name
				15,								// ordinal
				Types.SMALLINT	,				// data type
					ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"sql_data_type",				// name
				16,								// ordinal
				Types.INTEGER,					// data type
				/* null ok */
				ResultSetMetaData.columnNullable  ),
			new MetaDataResultSetColumnDef(
				"sql_datetime_sub",				// name
				17,								// ordinal
				Types.INTEGER,					// data type
				ResultSetMetaData.columnNoNulls  ),
			new MetaDataResultSetColumnDef(
				"num_prec_radix",				// name
				18,								// ordinal
				Types.INTEGER,					// data type
				ResultSetMetaData.columnNoNulls  )
	};
	//=============================================================================================

	protected SQLTypes()
	{}
	
	/**
	 * Starts at -1 so the first next() lands on row 0; calling getColumnValue before next() would
	 * index -1 and throw ArrayIndexOutOfBoundsException.
	 */
	private int	m_currentType	= -1;

	public boolean next()
	{
		// The index is incremented even past the end. With 19 types, calls 1 to 19 return true for
		// rows 0 to 18, the 20th call sets the index to 19 and returns false, and later calls keep
		// returning false.
		m_currentType++;
		if (m_currentType < m_types.length)
			return (true);
		else
			return (false);
	}

	public static int NumTypes()
	{
		// Counts the table entries, not the rows left on this cursor.
		return m_types.length;
	}
	
	public static SQLType getType(int index)
	{
		// Valid indexes run from 0 to NumTypes()-1; any other index throws
		// ArrayIndexOutOfBoundsException.
		return m_types[index];
	}
	
	//=============================================================================================
	public static SQLType getTypeByID(int typeID)
	{
		// Linear scan compared against the JDBC Types code; a code with no entry, such as
		// Types.CLOB, gives null, so callers must check for it.
		for( int i=0; i < m_types.length; i++ )
		{
			if( m_types[i].type == typeID )
				return m_types[i];
		}
		return null;
	}
	
	public MetaDataResultSetColumnDef[] getColumns() {
		return s_columns;
	}

	/**
	 * Expects next() to have returned true; the column index is 1-based, as in JDBC.
	 */
	protected Value getColumnValue(int columnIndex) throws SQLException
	{
		Value value = null;
			
		// Cleared on every call so a null from an earlier column cannot carry over to this one.
		m_wasNull = false;

		switch (columnIndex ) {
		
		case 1: //type name
			value = new ValueChar(m_types[m_currentType].name );
			break;

		case 2: //data type
			// The JDBC type code is narrowed to short to match the SMALLINT declared for column 2.
			value = new ValueSmallInt((short) m_types[m_currentType].type );
			break;

		case 3:  //Precision
			value = new ValueInteger(m_types[m_currentType].precision);
			break;

		case 4: //Literal prefix
			// Reported as null for every type; the method returns a null Value and signals it
			// through m_wasNull.
			m_wasNull = true;
			break;

		case 5:// Literal suffix
			m_wasNull = true;
			break;

		case 6: //Create params
			m_wasNull = true;
			break;

		case 7:  //nullable
			value = new ValueSmallInt((short) m_types[m_currentType].nullable );
			break;

		case 8:  //case sensitive
			value = new ValueBoolean(m_types[m_currentType].caseSensitive);
			break;

		case 9:  //searchable
			value = new ValueSmallInt ((short) m_types[m_currentType].searchable );
			break;

		case 10: //Unsigned 
			value = new ValueBoolean(m_types[m_currentType].unsignedAttribute);
			break;

		case 11: //money
			// Column 11 is declared as fixed_prec_scale but takes its value from the entry's money
			// field.
			value = new ValueBoolean(m_types[m_currentType].money);
			break;

		case 12: //auto increment
			value = new ValueBoolean (m_types[m_currentType].autoincrement);
			break;

		case 13:  //local type name
			m_wasNull = true;
			break;

		case 14:  //Minimum scale
			// Most entries carry -1 here, which passes through as the short -1.
			value = new ValueSmallInt((short)m_types[m_currentType].minscale );
			break;

		case 15:  //Maximum scale
			value = new ValueSmallInt((short)m_types[m_currentType].maxscale);
			break;
			
		case 16: //sql data type
			m_wasNull = true;
			break;
			
		case 17: //datetime sub
			m_wasNull = true;
			break;
			
		case 18: //num prec radix
			// The radix is 10 for every type, not taken from the entry.
			value = new ValueInteger( 10 ); 
			break;

		default:
			// Any index outside 1 to 18, including 0, throws, with the bad index passed as text.
			throw Errors.sqlException( ERR_INVALIDCOLUMNID, String.valueOf( columnIndex ) );
		}
		return value;
	}
}
