/*
 * Runs a SQL query against the ISAM layer: executeQuery parses the text with an SQLParser, then
 * semantic checking, optimization and evaluation each run on this statement and its parse tree,
 * and any nonzero code aborts with an SQLException. The statement object itself carries the state
 * that those stages and the returned LDAPResultSet share through protected accessors: parse tree,
 * error code and message, row count, type and subtype, offset and last column read. Only
 * executeQuery does real work; most other Statement methods throw a not-supported exception, while
 * a few return fixed values or do nothing.
 */
package com.novell.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class LDAPStatement implements Statement, LDAPSQLExceptionCodes, SQLErrorCodes, DRDBConstants {
    private ISAM m_isam;
    /**
     * Result code of the last executeQuery stage; zero means that stage succeeded and the next one
     * may run.
     */
    private int m_errorCode;
    /**
     * Detail text attached to any SQLException that executeQuery throws; starts empty and changes
     * only through setErrorMsg.
     */
    private String m_errorMsg;
    private boolean m_fISAMTransactionStarted;
    /**
     * Parser of the most recent executeQuery call; null until then, and getRootNode depends on it.
     */
    private SQLParser m_parser;
    /**
     * Starts at -1 and is only read and set through the accessors; executeQuery itself never
     * changes it.
     */
    private int m_rowCount;
    private ISAMStatement m_isamStatement;
    private boolean m_fDMLTransaction;
    /**
     * Zero means untyped; getColumnCount and getColumns then decide by the root node's type
     * instead.
     */
    private int m_statementType;
    private int m_statementSubtype;
    private int m_lastColumnRead;
    private int m_offset;


    protected LDAPStatement(ISAM isam) {
        m_isam = isam;
        m_fISAMTransactionStarted = false;
        m_parser = null;
        m_errorMsg = "";
        m_rowCount = -1;
        m_isamStatement = null;
        m_statementType = 0;
        m_statementSubtype = 0;
    }

    /**
     * Returns null before the first executeQuery, so callers that dereference the result, as
     * getColumnCount and getColumns do, must run only after a query has been parsed.
     */
    protected SQLNodeRoot getRootNode() {
        if (m_parser != null)
            return m_parser.getRootNode();
        else
            return null;
    }

    /**
     * Counts the result columns by walking the select node's Values list to its end through Next;
     * a list of three linked nodes yields 3. Any other statement kind yields 0.
     */
    protected int getColumnCount() {
        SQLNode sqlNode = getRootNode().sql;
        int count;

        // select statement, or untyped statement whose root node is a select
        if ((m_statementType == 8) ||
                ((m_statementType == 0) &&
                        (sqlNode.sqlNodeType == 4))) {
            SQLNodeValues sqlNodeValues = ((SQLNodeSelect) sqlNode).Values;
            count = 0;
            while (sqlNodeValues != null) {
                count++;
                sqlNodeValues = sqlNodeValues.Next;
            }
        } else {
            count = 0;
        }

        return count;
    }

    /**
     * Copies at most columnCount nodes of the select list into a new array in order; if the list
     * is shorter the trailing slots stay null, and for a non-select statement every slot is null.
     */
    protected SQLNodeValues[] getColumns(int columnCount) {
        SQLNodeValues[] columns = new SQLNodeValues[columnCount];
        SQLNode sqlNode = getRootNode().sql;

        if ((m_statementType == 8) ||
                ((m_statementType == 0) &&
                        (sqlNode.sqlNodeType == 4))) {
            SQLNodeValues sqlNodeValues = ((SQLNodeSelect) sqlNode).Values;
            for (int i = 0; ((sqlNodeValues != null) && (i < columnCount));
                 i++, sqlNodeValues = sqlNodeValues.Next)
                columns[i] = sqlNodeValues;
        }

        return columns;
    }

    protected void setErrorMsg(String errorMsg) {
        m_errorMsg = errorMsg;
    }

    protected String getErrorMsg() {
        return m_errorMsg;
    }

    protected ISAMStatement getISAMStatement() {
        return m_isamStatement;
    }

    protected ISAM getISAM() {
        return m_isam;
    }

    protected int getLastColumnRead() {
        return m_lastColumnRead;
    }

    protected void setLastColumnRead(int index) {
        m_lastColumnRead = index;
    }

    protected int getType() {
        return m_statementType;
    }

    protected void setType(int type) {
        m_statementType = type;
    }

    protected int getSubtype() {
        return m_statementSubtype;
    }

    protected void setSubtype(int subtype) {
        m_statementSubtype = subtype;
    }

    protected int getErrorCode() {
        return m_errorCode;
    }

    protected void setErrorCode(int errorCode) {
        m_errorCode = errorCode;
    }

    protected int getOffset() {
        return m_offset;
    }

    protected void setOffset(int offset) {
        m_offset = offset;
    }

    protected int getRowCount() {
        return m_rowCount;
    }

    protected void setRowCount(int rowCount) {
        m_rowCount = rowCount;
    }

    public void setISAMTxnStarted(boolean flag) {
        m_fISAMTransactionStarted = flag;
    }

    public void setDMLTransaction(boolean flag) {
        m_fDMLTransaction = flag;
    }


    /**
     * Each call replaces m_parser, so the parse tree of an earlier query is dropped. The stages
     * run in a fixed order, semantic check, optimize, evaluate, and each later stage runs only
     * after the earlier one returned zero.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        m_parser = new SQLParser(sql, m_isam);

        // The stages receive this statement, so the exception thrown carries m_errorMsg as it
        // stands after the failing stage.
        m_errorCode = Semantic.SemanticCheck(this, m_parser.getRootNode(), false,
                false, null, null);
        if (m_errorCode != 0)
            throw Errors.sqlException(m_errorCode, m_errorMsg);

        m_errorCode = Optimize.Optimize(this, m_parser.getRootNode().sql,
                false);

        if (m_errorCode != 0)
            throw Errors.sqlException(m_errorCode, m_errorMsg);

        m_errorCode = Evaluate.ExecuteQuery(this, null);
        if (m_errorCode != 0)
            throw Errors.sqlException(m_errorCode, m_errorMsg);

        // The result set is given this statement itself, so it works from the same parser and
        // counters; another executeQuery on this statement changes them.
        return new LDAPResultSet(this);
    }

    public int executeUpdate(String sql) throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.executeUpdate()");
    }

    /**
     * No resources are held here, so closing releases nothing and leaves the statement's state as
     * it was.
     */
    public void close() throws SQLException {
    }

    public int getMaxFieldSize() throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.getMaxFieldSize()");
    }

    public void setMaxFieldSize(int max) throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.setMaxFieldSize()");
    }

    /**
     * Zero is the JDBC value for no row limit, returned without consulting any setting;
     * setMaxRows, by contrast, throws.
     */
    public int getMaxRows() throws SQLException {
        return 0;
    }

    public void setMaxRows(int max) throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.setMaxRows()");
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.setEscapeProcessing");
    }

    public int getQueryTimeout() throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.getQueryTimeout");
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.setQueryTimeout()");
    }

    public void cancel() throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED, "LDAPStatement.cancel");
    }

    public SQLWarning getWarnings() throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.getWarnings()");
    }

    public void clearWarnings() throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.clearWarnings()");
    }

    /**
     * Accepts and ignores the name instead of throwing, unlike most setters in this class.
     */
    public void setCursorName(String name) throws SQLException {
    }

    public boolean execute(String sql) throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "Statement.execute()");
    }

    public ResultSet getResultSet() throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "LDAPStatement.getResultSet()");
    }

    /**
     * -1 is the JDBC value meaning the current result is not an update count.
     */
    public int getUpdateCount() throws SQLException {
        return -1;
    }

    public boolean getMoreResults() throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED,
                "Statement.getMoreResults()");
    }

    // Later JDBC methods that this driver does not have.
    public void addBatch(String sql) throws SQLException {
        // These throw the standard SQLFeatureNotSupportedException directly, whereas the older
        // methods above go through Errors.sqlException with LDAPSQL_NOT_SUPPORTED, so callers
        // catching by exception type should expect both forms.
        throw new SQLFeatureNotSupportedException("Statement.addBatch()");
    }

    public void clearBatch() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.clearBatch()");
    }

    public void closeOnCompletion() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.closeOnCompletion()");
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.execute()");
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.execute()");
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.execute()");
    }

    public int[] executeBatch() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.executeBatch()");
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.executeUpdate()");
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.executeUpdate()");
    }

    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.executeUpdate()");
    }

    public java.sql.Connection getConnection() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.getConnection()");
    }

    public int getFetchDirection() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.getFetchDirection()");
    }

    public int getFetchSize() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.getFetchSize()");
    }

    public java.sql.ResultSet getGeneratedKeys() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.getGeneratedKeys()");
    }

    public boolean getMoreResults(int current) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.getMoreResults()");
    }

    public int getResultSetConcurrency() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.getResultSetConcurrency()");
    }

    public int getResultSetHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.getResultSetHoldability()");
    }

    public int getResultSetType() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.getResultSetType()");
    }

    public boolean isCloseOnCompletion() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.isCloseOnCompletion()");
    }

    public boolean isClosed() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.isClosed()");
    }

    public boolean isPoolable() throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.isPoolable()");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.isWrapperFor()");
    }

    public void setFetchDirection(int direction) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.setFetchDirection()");
    }

    public void setFetchSize(int rows) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.setFetchSize()");
    }

    public void setPoolable(boolean poolable) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.setPoolable()");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("Statement.unwrap()");
    }
}
