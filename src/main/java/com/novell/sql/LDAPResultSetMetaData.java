/*
 * Holds the column descriptions of a result set in parallel arrays with one slot per column,
 * filled once by one of two constructors and not changed afterwards. The SELECT form copies type,
 * precision and scale from the select-list nodes, and adds a table name and nullability only for
 * plain column references. The metadata form takes names, types and nullability from column
 * definitions and looks up precision by type. Every per-column accessor goes through index(),
 * which turns a 1-based JDBC column number into an array slot or throws.
 */
package com.novell.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Column descriptions of a result set: for a SELECT from the types Semantic gave the select-list
 * nodes, for a metadata result set from its column definitions.
 */
class LDAPResultSetMetaData implements ResultSetMetaData, DRDBConstants, SQLErrorCodes {
    private String[] m_names;
    private String[] m_tables;
    private int[] m_types;
    private int[] m_precisions;
    private int[] m_scales;
    private int[] m_nullables;

    LDAPResultSetMetaData(SQLNodeValues[] columns) {
        int count = columns.length;
        m_names = new String[count];
        m_tables = new String[count];
        m_types = new int[count];
        m_precisions = new int[count];
        m_scales = new int[count];
        m_nullables = new int[count];
        for (int i = 0; i < count; i++) {
            SQLNode node = columns[i].Value;
            m_names[i] = columnName(columns[i]);
            // Expressions have no table, so they keep "" and unknown nullability unless the
            // column-reference branch below overrides both.
            m_tables[i] = "";
            m_types[i] = node.sqlSqlType;
            m_precisions[i] = node.sqlPrecision;
            // A negative scale is reported as 0: -1 becomes 0, while 2 stays 2.
            m_scales[i] = node.sqlScale < 0 ? 0 : node.sqlScale;
            m_nullables[i] = columnNullableUnknown;
            if (node.sqlNodeType == NODE_TYPE_COLUMN) {
                SQLNodeColumn column = (SQLNodeColumn) node;
                if (column.Table != null)
                    m_tables[i] = column.Table.Name;
                // Only a plain column reference knows whether it may hold nulls, and its flag
                // becomes columnNullable or columnNoNulls.
                m_nullables[i] = column.Nullable ? columnNullable : columnNoNulls;
            }
        }
    }

    LDAPResultSetMetaData(MetaDataResultSetColumnDef[] columns) {
        int count = columns.length;
        m_names = new String[count];
        m_tables = new String[count];
        m_types = new int[count];
        m_precisions = new int[count];
        m_scales = new int[count];
        m_nullables = new int[count];
        for (int i = 0; i < count; i++) {
            m_names[i] = columns[i].m_name;
            m_tables[i] = "";
            m_types[i] = columns[i].m_sqlType;
            // Precision comes from the type table, and a type ID the table does not know gives 0.
            // Scale is never set on this path, so it stays at the array default of 0.
            SQLType type = SQLTypes.getTypeByID(columns[i].m_sqlType);
            m_precisions[i] = type == null ? 0 : type.precision;
            m_nullables[i] = columns[i].m_nullable;
        }
    }

    /** A select-list entry is named by its alias, else by the column it reads, else "". */
    static String columnName(SQLNodeValues column) {
        // An alias wins even over a column reference. An expression without an alias yields "",
        // which LDAPResultSet.findColumn("") would still match.
        if (column.Alias != null)
            return column.Alias;
        if (column.Value.sqlNodeType == NODE_TYPE_COLUMN)
            return ((SQLNodeColumn) column.Value).Column;
        return "";
    }

    private int index(int column) throws SQLException {
        // Column numbers are 1-based. With 4 columns, 1 maps to slot 0 and 4 maps to slot 3, while
        // 0 or 5 throw ERR_INVALIDCOLUMNID.
        if ((column < 1) || (column > m_names.length))
            throw Errors.sqlException(ERR_INVALIDCOLUMNID, String.valueOf(column));
        return column - 1;
    }

    public int getColumnCount() throws SQLException {
        return m_names.length;
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        // Methods with a fixed answer still call index(), so an out-of-range column throws here as
        // well instead of passing silently.
        index(column);
        return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        index(column);
        return false;
    }

    public boolean isSearchable(int column) throws SQLException {
        index(column);
        return true;
    }

    public boolean isCurrency(int column) throws SQLException {
        index(column);
        return false;
    }

    public int isNullable(int column) throws SQLException {
        return m_nullables[index(column)];
    }

    public boolean isSigned(int column) throws SQLException {
        // Only the numeric JDBC types listed count as signed; character, date and every other type
        // report false.
        switch (m_types[index(column)]) {
        case java.sql.Types.TINYINT:
        case java.sql.Types.SMALLINT:
        case java.sql.Types.INTEGER:
        case java.sql.Types.BIGINT:
        case java.sql.Types.REAL:
        case java.sql.Types.FLOAT:
        case java.sql.Types.DOUBLE:
        case java.sql.Types.DECIMAL:
        case java.sql.Types.NUMERIC:
            return true;
        default:
            return false;
        }
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        // The display size is reported as the column's precision.
        return m_precisions[index(column)];
    }

    public String getColumnLabel(int column) throws SQLException {
        // The label and the name are the same string, which is the alias when the select list gave
        // one.
        return m_names[index(column)];
    }

    public String getColumnName(int column) throws SQLException {
        return m_names[index(column)];
    }

    public String getSchemaName(int column) throws SQLException {
        index(column);
        return "";
    }

    public int getPrecision(int column) throws SQLException {
        return m_precisions[index(column)];
    }

    public int getScale(int column) throws SQLException {
        return m_scales[index(column)];
    }

    public String getTableName(int column) throws SQLException {
        return m_tables[index(column)];
    }

    public String getCatalogName(int column) throws SQLException {
        index(column);
        return "";
    }

    public int getColumnType(int column) throws SQLException {
        return m_types[index(column)];
    }

    public String getColumnTypeName(int column) throws SQLException {
        // A type ID that SQLTypes does not know produces an empty name rather than null.
        SQLType type = SQLTypes.getTypeByID(m_types[index(column)]);
        return type == null ? "" : type.name;
    }

    public boolean isReadOnly(int column) throws SQLException {
        index(column);
        return true;
    }

    public boolean isWritable(int column) throws SQLException {
        index(column);
        return false;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        index(column);
        return false;
    }

    // Later JDBC methods that this driver does not have.
    public String getColumnClassName(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSetMetaData.getColumnClassName()");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSetMetaData.isWrapperFor()");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("ResultSetMetaData.unwrap()");
    }
}
