package com.novell.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * What the driver tells about the directory: its object classes as tables, their attributes as
 * columns, the SQL types, and the few capabilities of a read-only SELECT engine.
 */
abstract class LDAPDatabaseMetaData implements DatabaseMetaData {
    private LDAPSQLConnection m_connection;
    private LdapIsam m_isam;

    LDAPDatabaseMetaData(LDAPSQLConnection connection, LdapIsam isam) {
        m_connection = connection;
        m_isam = isam;
    }

    public Connection getConnection() throws SQLException {
        return m_connection;
    }

    public String getURL() throws SQLException {
        return m_connection.getURL();
    }

    public String getUserName() throws SQLException {
        return m_isam.getUser();
    }

    public boolean isReadOnly() throws SQLException {
        return true;
    }

    public String getDatabaseProductName() throws SQLException {
        return "LDAP";
    }

    public String getDatabaseProductVersion() throws SQLException {
        return "3";
    }

    public String getDriverName() throws SQLException {
        return "LDAPDriver";
    }

    public String getDriverVersion() throws SQLException {
        return getDriverMajorVersion() + "." + getDriverMinorVersion();
    }

    public int getDriverMajorVersion() {
        return new LDAPDriver().getMajorVersion();
    }

    public int getDriverMinorVersion() {
        return new LDAPDriver().getMinorVersion();
    }

    public String getIdentifierQuoteString() throws SQLException {
        return " ";
    }

    public String getCatalogSeparator() throws SQLException {
        return "";
    }

    public int getMaxTableNameLength() throws SQLException {
        return m_isam.maxTableNameLength();
    }

    public int getMaxColumnNameLength() throws SQLException {
        return m_isam.maxColumnNameLength();
    }

    public boolean supportsTransactions() throws SQLException {
        return false;
    }

    public int getDefaultTransactionIsolation() throws SQLException {
        return Connection.TRANSACTION_NONE;
    }

    public ResultSet getCatalogs() throws SQLException {
        return new CatalogsResultSet();
    }

    public ResultSet getSchemas() throws SQLException {
        return new EmptyResultSet();
    }

    /** Catalog, schema and types are ignored: every table is a plain TABLE in one catalog. */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
            throws SQLException {
        return new TablesResultSet(tableNamePattern, m_isam.getTables());
    }

    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        return new ColumnsResultSet(tableNamePattern, columnNamePattern, m_isam.getTables());
    }

    public ResultSet getTypeInfo() throws SQLException {
        return new SQLTypes();
    }
}
