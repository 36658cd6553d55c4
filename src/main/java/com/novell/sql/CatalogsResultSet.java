package com.novell.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/** A ResultSet providing a list of all catalogs (only one) on the server.
 *
 */
class CatalogsResultSet extends BaseMetaDataResultSet
{
    private static MetaDataResultSetColumnDef[] s_columns =
    {
        new MetaDataResultSetColumnDef( "table_cat", 1, Types.VARCHAR, ResultSetMetaData.columnNoNulls )

    };

    // Name of the single catalog
    static private final String DEFAULT_CATALOG_NAME = "Default";

    /**
     * Manufactures a ResultSet for the JDBC getCatalogs method.
     */
    protected CatalogsResultSet()
    {
    }

    /**
     * next() moves to row 1 on its first call and returns false on every call after that, since
     * m_currentRow keeps growing past m_rowCount.
     */
    private int m_currentRow = 0;  // Most recent fetched row, 0 if no rows fetched
    private int m_rowCount = 1;    // Number of rows in this result set.

    /** BaseMetaDataResultSet calls this to determine the column names and
      * datatypes for the MetaData ResultSet.
      *
      * @return An array (indexed by column) of name and datatype.
      */
    public MetaDataResultSetColumnDef[] getColumns()
    {
        return s_columns;
    }

    /** Returns true when there is another row to return, false otherwise.
      */
    public boolean next()
        throws SQLException
    {
        m_currentRow++;
        if ( m_currentRow > m_rowCount ) {
            return false;
        }
        return true;
    }

    /** Returns the value for the column at the index specified.
      *
      * @param columnIndex The number of the column (1..n) to return.
      * @return The value for this column, if it exists.
      * @throws SQLException
      */
    public Value getColumnValue( int columnIndex )
        throws SQLException
    {

        // Only column 1, table_cat, exists; any other index fails with error 1008.
        if ( columnIndex != 1 ) {
            throw Errors.sqlException( ERR_INVALIDCOLUMNID, String.valueOf( columnIndex ) );
        }
        // A value is only available while positioned on the single row, after the first next();
        // before that or past the end this fails with error 11.
        if ( m_currentRow != 1 ) {
            throw Errors.sqlException( LDAPSQL_ROW_INDEX_OUT_OF_RANGE, String.valueOf( m_currentRow ) );
        }

        return new ValueChar( DEFAULT_CATALOG_NAME );
    }
}
