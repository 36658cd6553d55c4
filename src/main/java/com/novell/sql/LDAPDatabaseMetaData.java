/*
 * Answers JDBC metadata questions for a connection whose data comes from an ISAM over an LDAP
 * directory. Identity questions go to the two objects given to the constructor: the URL comes from
 * the connection, and the user name and name-length limits come from the ISAM. Product, quoting
 * and transaction answers are fixed values, and the driver version numbers come from a fresh
 * LDAPDriver. Table and column listings hand the ISAM's table map and the caller's name patterns
 * to result-set classes, and type info is a new SQLTypes. Every method from
 * allProceduresAreCallable to the end throws SQLFeatureNotSupportedException instead of answering.
 */
package com.novell.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * What the driver tells about the directory: its object classes as tables, their attributes as
 * columns, the SQL types, and the few capabilities of a read-only SELECT engine.
 */
class LDAPDatabaseMetaData implements DatabaseMetaData {
    /**
     * Connection this metadata belongs to; getConnection returns this same object and getURL reads
     * from it. Set once in the constructor and never reassigned here.
     */
    private LDAPSQLConnection m_connection;
    /**
     * ISAM that owns the table map and the name-length limits; getTables, getColumns, getUserName
     * and the two name-length methods read it on each call, so nothing from it is cached in this
     * object.
     */
    private LdapIsam m_isam;

    /**
     * Keeps both references without checking them for null. A null connection shows up only later,
     * as a NullPointerException from getURL, and a null ISAM shows up at the first method that
     * reads it.
     */
    LDAPDatabaseMetaData(LDAPSQLConnection connection, LdapIsam isam) {
        m_connection = connection;
        m_isam = isam;
    }

    /**
     * Returns the stored connection itself, not a wrapper, so calls on the result act on the same
     * LDAPSQLConnection passed to the constructor.
     */
    public Connection getConnection() throws SQLException {
        return m_connection;
    }

    /**
     * The URL text is whatever the connection reports; this class adds no formatting of its own.
     */
    public String getURL() throws SQLException {
        return m_connection.getURL();
    }

    /**
     * The user name comes from the ISAM, not from the connection, so it is whatever identity the
     * ISAM reports through getUser.
     */
    public String getUserName() throws SQLException {
        return m_isam.getUser();
    }

    /**
     * Fixed at true; neither the connection nor the ISAM is consulted, so the answer is the same
     * for every connection.
     */
    public boolean isReadOnly() throws SQLException {
        return true;
    }

    /**
     * Product name and version are constants, not read from the directory server, so every
     * connection reports the same pair.
     */
    public String getDatabaseProductName() throws SQLException {
        return "LDAP";
    }

    public String getDatabaseProductVersion() throws SQLException {
        return "3";
    }

    public String getDriverName() throws SQLException {
        return "LDAPDriver";
    }

    /**
     * Joins the two numeric versions with a dot: a major version of 1 and a minor version of 0
     * give "1.0". Each half builds its own LDAPDriver, so two driver objects are created per call.
     */
    public String getDriverVersion() throws SQLException {
        return getDriverMajorVersion() + "." + getDriverMinorVersion();
    }

    /**
     * Creates a new LDAPDriver only to read its major version; nothing is kept, so the value is
     * whatever that class reports at the time of the call.
     */
    public int getDriverMajorVersion() {
        return new LDAPDriver().getMajorVersion();
    }

    /**
     * Same pattern for the minor version, with a separate LDAPDriver instance.
     */
    public int getDriverMinorVersion() {
        return new LDAPDriver().getMinorVersion();
    }

    /**
     * A single space is the JDBC value meaning identifier quoting is not supported, so tools build
     * SQL with bare table and column names.
     */
    public String getIdentifierQuoteString() throws SQLException {
        return " ";
    }

    /**
     * Empty, so a tool that joins catalog and table names puts nothing between them.
     */
    public String getCatalogSeparator() throws SQLException {
        return "";
    }

    /**
     * Passed through from the ISAM unchanged; no value is added or clamped here, and the same
     * holds for the column-name limit below.
     */
    public int getMaxTableNameLength() throws SQLException {
        return m_isam.maxTableNameLength();
    }

    public int getMaxColumnNameLength() throws SQLException {
        return m_isam.maxColumnNameLength();
    }

    /**
     * Fixed at false, and getDefaultTransactionIsolation below agrees by giving TRANSACTION_NONE;
     * the ISAM's own getTransactionCapable is not consulted for either answer.
     */
    public boolean supportsTransactions() throws SQLException {
        return false;
    }

    public int getDefaultTransactionIsolation() throws SQLException {
        return Connection.TRANSACTION_NONE;
    }

    /**
     * A new CatalogsResultSet is built on each call; there is no catalog argument to filter it.
     */
    public ResultSet getCatalogs() throws SQLException {
        return new CatalogsResultSet();
    }

    /**
     * The no-argument form returns a new EmptyResultSet. The two-argument getSchemas further down
     * throws, so callers that pass a catalog and a pattern get an exception instead of a result.
     */
    public ResultSet getSchemas() throws SQLException {
        return new EmptyResultSet();
    }

    /** Catalog, schema and types are ignored: every table is a plain TABLE in one catalog. */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
            throws SQLException {
        // Only the table name pattern travels on. The ISAM's table map is fetched afresh on every
        // call and handed to TablesResultSet exactly as getTables returns it.
        return new TablesResultSet(tableNamePattern, m_isam.getTables());
    }

    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        // As with getTables, the catalog and schema pattern are dropped. The table and column
        // patterns go to ColumnsResultSet together with the ISAM's table map, so column listings
        // are drawn from the same tables that getTables lists.
        return new ColumnsResultSet(tableNamePattern, columnNamePattern, m_isam.getTables());
    }

    public ResultSet getTypeInfo() throws SQLException {
        // A new SQLTypes object is returned as the type-info result set. It is built without the
        // ISAM, even though the ISAM exposes its own getSQLType and getSQLTypesCount.
        return new SQLTypes();
    }

    // Later JDBC methods that this driver does not have.
    public boolean allProceduresAreCallable() throws SQLException {
        // Each method from here on throws SQLFeatureNotSupportedException with a message made of
        // the interface name, a dot and the method name with empty parentheses. The message names
        // the method but never its arguments.
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.allProceduresAreCallable()");
    }

    public boolean allTablesAreSelectable() throws SQLException {
        // A tool asking whether every listed table can be selected gets an exception here, not a
        // yes or no.
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.allTablesAreSelectable()");
    }

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.autoCommitFailureClosesAllResultSets()");
    }

    /**
     * Transaction questions like this one throw. Only supportsTransactions and
     * getDefaultTransactionIsolation above give transaction answers.
     */
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.dataDefinitionCausesTransactionCommit()");
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.dataDefinitionIgnoredInTransactions()");
    }

    public boolean deletesAreDetected(int type) throws SQLException {
        // Takes a result-set type but throws before reading it, so the outcome is the same
        // whatever type is passed; the other detection and visibility methods below behave the
        // same way.
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.deletesAreDetected()");
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.doesMaxRowSizeIncludeBlobs()");
    }

    /**
     * Neither this method nor supportsGetGeneratedKeys answers, so no generated-key behaviour is
     * described for this driver.
     */
    public boolean generatedKeyAlwaysReturned() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.generatedKeyAlwaysReturned()");
    }

    public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getAttributes()");
    }

    /**
     * No row identifier is reported; a tool that looks for one to address single rows gets the
     * exception, not an empty result.
     */
    public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getBestRowIdentifier()");
    }

    /**
     * Throws even though getCatalogs above returns a result set, so a tool can list catalogs but
     * cannot learn what this driver calls them.
     */
    public String getCatalogTerm() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getCatalogTerm()");
    }

    public java.sql.ResultSet getClientInfoProperties() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getClientInfoProperties()");
    }

    public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getColumnPrivileges()");
    }

    public java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getCrossReference()");
    }

    /**
     * The product version is the string "3" from getDatabaseProductVersion, but the numeric major
     * and minor versions throw. Callers that want numbers have to parse that string themselves.
     */
    public int getDatabaseMajorVersion() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getDatabaseMajorVersion()");
    }

    public int getDatabaseMinorVersion() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getDatabaseMinorVersion()");
    }

    public java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getExportedKeys()");
    }

    public String getExtraNameCharacters() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getExtraNameCharacters()");
    }

    public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getFunctionColumns()");
    }

    /**
     * Function and procedure listings are not given, so tools that browse callable routines get an
     * exception.
     */
    public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getFunctions()");
    }

    public java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getImportedKeys()");
    }

    /**
     * No index information is given, even though the ISAM can sort and restrict tables. Tools that
     * plan queries from index metadata see an exception.
     */
    public java.sql.ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getIndexInfo()");
    }

    /**
     * The JDBC version this driver implements is not reported; only the driver's own version is
     * available, through getDriverVersion.
     */
    public int getJDBCMajorVersion() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getJDBCMajorVersion()");
    }

    public int getJDBCMinorVersion() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getJDBCMinorVersion()");
    }

    /**
     * Apart from getMaxTableNameLength and getMaxColumnNameLength above, every getMax limit in
     * this class throws, starting here. A tool that sizes buffers or checks statement limits from
     * them must handle the exception.
     */
    public int getMaxBinaryLiteralLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxBinaryLiteralLength()");
    }

    public int getMaxCatalogNameLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxCatalogNameLength()");
    }

    public int getMaxCharLiteralLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxCharLiteralLength()");
    }

    public int getMaxColumnsInGroupBy() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxColumnsInGroupBy()");
    }

    public int getMaxColumnsInIndex() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxColumnsInIndex()");
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxColumnsInOrderBy()");
    }

    public int getMaxColumnsInSelect() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxColumnsInSelect()");
    }

    public int getMaxColumnsInTable() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxColumnsInTable()");
    }

    public int getMaxConnections() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxConnections()");
    }

    public int getMaxCursorNameLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxCursorNameLength()");
    }

    public int getMaxIndexLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxIndexLength()");
    }

    public int getMaxProcedureNameLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxProcedureNameLength()");
    }

    public int getMaxRowSize() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxRowSize()");
    }

    public int getMaxSchemaNameLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxSchemaNameLength()");
    }

    public int getMaxStatementLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxStatementLength()");
    }

    public int getMaxStatements() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxStatements()");
    }

    public int getMaxTablesInSelect() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxTablesInSelect()");
    }

    public int getMaxUserNameLength() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getMaxUserNameLength()");
    }

    /**
     * All four function lists (numeric, string, system, and time and date) throw, so no scalar
     * functions are advertised for use in SQL text.
     */
    public String getNumericFunctions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getNumericFunctions()");
    }

    /**
     * Primary keys are not reported. Together with getImportedKeys, getExportedKeys and
     * getCrossReference, this means no key relation between tables can be learned from this class.
     */
    public java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getPrimaryKeys()");
    }

    public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getProcedureColumns()");
    }

    public String getProcedureTerm() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getProcedureTerm()");
    }

    public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getProcedures()");
    }

    public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getPseudoColumns()");
    }

    /**
     * Holdability is neither reported here nor checkable through supportsResultSetHoldability
     * below.
     */
    public int getResultSetHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getResultSetHoldability()");
    }

    public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getRowIdLifetime()");
    }

    public String getSQLKeywords() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getSQLKeywords()");
    }

    /**
     * Callers cannot learn from this driver whether its SQLState codes follow the X/Open or the
     * SQL:2003 convention.
     */
    public int getSQLStateType() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getSQLStateType()");
    }

    public String getSchemaTerm() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getSchemaTerm()");
    }

    /**
     * Unlike the no-argument getSchemas above, this overload throws for any catalog and pattern,
     * including nulls.
     */
    public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getSchemas()");
    }

    /**
     * getTables and getColumns take name patterns, but the escape string is not reported, so a
     * caller cannot learn from here how to escape a wildcard character in a pattern.
     */
    public String getSearchStringEscape() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getSearchStringEscape()");
    }

    public String getStringFunctions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getStringFunctions()");
    }

    public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getSuperTables()");
    }

    public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getSuperTypes()");
    }

    public String getSystemFunctions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getSystemFunctions()");
    }

    public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getTablePrivileges()");
    }

    /**
     * getTables accepts a types array, yet the list of valid table types is not available from
     * here.
     */
    public java.sql.ResultSet getTableTypes() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getTableTypes()");
    }

    public String getTimeDateFunctions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getTimeDateFunctions()");
    }

    public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getUDTs()");
    }

    public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.getVersionColumns()");
    }

    public boolean insertsAreDetected(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.insertsAreDetected()");
    }

    public boolean isCatalogAtStart() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.isCatalogAtStart()");
    }

    /**
     * The wrapper pair throws too. isWrapperFor never returns false and unwrap never returns this
     * object, so code that unwraps the metadata to reach the LDAP class gets an exception.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.isWrapperFor()");
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.locatorsUpdateCopy()");
    }

    public boolean nullPlusNonNullIsNull() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.nullPlusNonNullIsNull()");
    }

    /**
     * None of the four null-ordering questions is answered, though the ISAM offers sorting, so
     * callers cannot learn from here where nulls fall in sorted results.
     */
    public boolean nullsAreSortedAtEnd() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.nullsAreSortedAtEnd()");
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.nullsAreSortedAtStart()");
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.nullsAreSortedHigh()");
    }

    public boolean nullsAreSortedLow() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.nullsAreSortedLow()");
    }

    /**
     * The six visibility questions each take a result-set type that is never read; all of them
     * throw for any value.
     */
    public boolean othersDeletesAreVisible(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.othersDeletesAreVisible()");
    }

    public boolean othersInsertsAreVisible(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.othersInsertsAreVisible()");
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.othersUpdatesAreVisible()");
    }

    public boolean ownDeletesAreVisible(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.ownDeletesAreVisible()");
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.ownInsertsAreVisible()");
    }

    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.ownUpdatesAreVisible()");
    }

    /**
     * All six identifier-case questions throw, so tools cannot learn how table or column names are
     * cased. Since getIdentifierQuoteString gives a space, they also have no quoting to fall back
     * on.
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.storesLowerCaseIdentifiers()");
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.storesLowerCaseQuotedIdentifiers()");
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.storesMixedCaseIdentifiers()");
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.storesMixedCaseQuotedIdentifiers()");
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.storesUpperCaseIdentifiers()");
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.storesUpperCaseQuotedIdentifiers()");
    }

    /**
     * No SQL grammar level is declared: neither the three ANSI-92 levels nor the minimum, core and
     * extended grammars further down.
     */
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsANSI92EntryLevelSQL()");
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsANSI92FullSQL()");
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsANSI92IntermediateSQL()");
    }

    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsAlterTableWithAddColumn()");
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsAlterTableWithDropColumn()");
    }

    public boolean supportsBatchUpdates() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsBatchUpdates()");
    }

    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsCatalogsInDataManipulation()");
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsCatalogsInIndexDefinitions()");
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions()");
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsCatalogsInProcedureCalls()");
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsCatalogsInTableDefinitions()");
    }

    public boolean supportsColumnAliasing() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsColumnAliasing()");
    }

    /**
     * Both supportsConvert overloads carry the same message, so the exception text alone does not
     * show which one was called.
     */
    public boolean supportsConvert() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsConvert()");
    }

    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsConvert()");
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsCoreSQLGrammar()");
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsCorrelatedSubqueries()");
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions()");
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsDataManipulationTransactionsOnly()");
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsDifferentTableCorrelationNames()");
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsExpressionsInOrderBy()");
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsExtendedSQLGrammar()");
    }

    public boolean supportsFullOuterJoins() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsFullOuterJoins()");
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsGetGeneratedKeys()");
    }

    /**
     * Grouping, ordering, join, union and subquery capabilities all throw instead of stating a
     * boolean, so a tool that decides its SQL from them must catch the exception.
     */
    public boolean supportsGroupBy() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsGroupBy()");
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsGroupByBeyondSelect()");
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsGroupByUnrelated()");
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsIntegrityEnhancementFacility()");
    }

    public boolean supportsLikeEscapeClause() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsLikeEscapeClause()");
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsLimitedOuterJoins()");
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsMinimumSQLGrammar()");
    }

    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsMixedCaseIdentifiers()");
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsMixedCaseQuotedIdentifiers()");
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsMultipleOpenResults()");
    }

    public boolean supportsMultipleResultSets() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsMultipleResultSets()");
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsMultipleTransactions()");
    }

    public boolean supportsNamedParameters() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsNamedParameters()");
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsNonNullableColumns()");
    }

    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsOpenCursorsAcrossCommit()");
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsOpenCursorsAcrossRollback()");
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsOpenStatementsAcrossCommit()");
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsOpenStatementsAcrossRollback()");
    }

    public boolean supportsOrderByUnrelated() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsOrderByUnrelated()");
    }

    public boolean supportsOuterJoins() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsOuterJoins()");
    }

    public boolean supportsPositionedDelete() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsPositionedDelete()");
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsPositionedUpdate()");
    }

    /**
     * The result-set type, concurrency and holdability checks throw for every argument, so callers
     * cannot test in advance which cursor kinds a statement accepts.
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsResultSetConcurrency()");
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsResultSetHoldability()");
    }

    public boolean supportsResultSetType(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsResultSetType()");
    }

    /**
     * Savepoints, stored procedures and batch updates are not described; each question throws.
     */
    public boolean supportsSavepoints() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSavepoints()");
    }

    public boolean supportsSchemasInDataManipulation() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSchemasInDataManipulation()");
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSchemasInIndexDefinitions()");
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSchemasInPrivilegeDefinitions()");
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSchemasInProcedureCalls()");
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSchemasInTableDefinitions()");
    }

    /**
     * Throws instead of answering, so a tool cannot learn from here whether a SELECT can lock
     * rows.
     */
    public boolean supportsSelectForUpdate() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSelectForUpdate()");
    }

    public boolean supportsStatementPooling() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsStatementPooling()");
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax()");
    }

    public boolean supportsStoredProcedures() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsStoredProcedures()");
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSubqueriesInComparisons()");
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSubqueriesInExists()");
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSubqueriesInIns()");
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsSubqueriesInQuantifieds()");
    }

    public boolean supportsTableCorrelationNames() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsTableCorrelationNames()");
    }

    /**
     * Throws even for Connection.TRANSACTION_NONE, the level that getDefaultTransactionIsolation
     * itself reports.
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsTransactionIsolationLevel()");
    }

    public boolean supportsUnion() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsUnion()");
    }

    public boolean supportsUnionAll() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.supportsUnionAll()");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.unwrap()");
    }

    public boolean updatesAreDetected(int type) throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.updatesAreDetected()");
    }

    public boolean usesLocalFilePerTable() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.usesLocalFilePerTable()");
    }

    /**
     * Like every method after getTypeInfo, the two local-file questions throw instead of
     * answering, and neither has a boolean default in this class.
     */
    public boolean usesLocalFiles() throws SQLException {
        throw new SQLFeatureNotSupportedException("DatabaseMetaData.usesLocalFiles()");
    }
}
