/*
 * Opens a read-only JDBC connection to an LDAP server through JNDI. Statements and database
 * metadata from this connection all share one LdapIsam built over the bound directory. The
 * constructor turns the parsed URL properties into a JNDI environment, choosing the port and TLS
 * from whether a password is present and from useCleartext. It then binds and resolves the base DN
 * to a starting context. After close(), getISAM() refuses further work, which also stops
 * createStatement() and getMetaData().
 */
package com.novell.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * A read-only JDBC connection to one LDAP server. The directory is bound with JNDI (simple
 * bind when a user is given; with a password over TLS through the secure socket factory unless
 * useCleartext=true) and its schema is read into an LdapIsam that every statement of this
 * connection shares.
 */
public class LDAPSQLConnection implements Connection, LDAPDriverProperties, LDAPSQLExceptionCodes {
    /**
     * Used when the URL names no port and the connection is not secure.
     */
    private static final String DEFAULT_PORT = "389";
    /**
     * Used when the URL names no port and a password will be sent over TLS.
     */
    private static final String DEFAULT_SECURE_PORT = "636";
    /**
     * Socket factory class name that is handed to JNDI only for secure connections.
     */
    private static final String SECURE_SOCKET_FACTORY = "com.novell.service.ndssdk.jndi.ldap.ssl.LdapSecureSocketFactory";

    /**
     * Kept for getURL(); the LdapIsam also receives the URL through setURL.
     */
    private String m_url;
    /**
     * The root directory context; closing it is what close() does to the server link.
     */
    private LdapContext m_rootContext;
    /**
     * Shared by every statement and metadata object created from this connection.
     */
    private LdapIsam m_isam;
    /**
     * Starts false, and once it is set getISAM throws LDAPSQL_NO_LDAP_CONNECTION.
     */
    private boolean m_closed;

    /**
     * properties is the table LDAPDriver.parseURL builds; port is "DEFAULT" when the URL has
     * none.
     */
    protected LDAPSQLConnection(String url, Hashtable properties) throws SQLException {
        String host = (String) properties.get(PROPERTY_HOST);
        // The port entry must be present, either as text or as "DEFAULT", because it is
        // dereferenced below without a null check.
        String port = (String) properties.get(PROPERTY_PORT);
        String user = (String) properties.get(PROPERTY_USER_DN);
        String password = (String) properties.get(PROPERTY_USER_PASSWORD);
        String baseDN = (String) properties.get(PROPERTY_BASE_DN);
        // A password goes out in clear text only when useCleartext=true; otherwise over TLS.
        boolean secure = (password != null) && !"true".equalsIgnoreCase((String) properties.get(PROPERTY_USE_CLEARTEXT));
        DirContext baseContext;

        // With a password given and useCleartext absent, secure is true, so DEFAULT becomes 636.
        // With no password, or with useCleartext=TRUE in any case, DEFAULT becomes 389.
        if (port.equals("DEFAULT"))
            port = secure ? DEFAULT_SECURE_PORT : DEFAULT_PORT;
        try {
            // The port is only checked to parse as an int. For example, "abc" throws
            // LDAPSQL_INVALID_PORTNUMBER, while a numeric string is passed on exactly as typed.
            Integer.parseInt(port);
        } catch (NumberFormatException e) {
            throw Errors.sqlException(LDAPSQL_INVALID_PORTNUMBER, port);
        }

        Hashtable env = new Hashtable();
        // Selects the JDK's JNDI LDAP provider.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + host + ":" + port);
        if (secure) {
            env.put(Context.SECURITY_PROTOCOL, "ssl");
            env.put("java.naming.ldap.factory.socket", SECURE_SOCKET_FACTORY);
        }
        // Without a user no authentication keys are set, so JNDI binds anonymously.
        if (user != null) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, user);
            // A user without a password is sent with an empty credential string rather than with
            // no credential.
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
        }

        try {
            // The bind happens here. A rejected credential surfaces as AuthenticationException,
            // which is mapped below to LDAPSQL_AUTHENTICATION_FAILED.
            m_rootContext = new InitialLdapContext(env, null);
            // A null or empty base DN means queries start at the root context itself.
            if (baseDN == null || baseDN.length() == 0)
                baseContext = m_rootContext;
            else
                baseContext = (DirContext) m_rootContext.lookup(baseDN);
        } catch (AuthenticationException e) {
            // This clause is caught before the general NamingException clause because
            // AuthenticationException is a subclass of it, which gives bad credentials their own
            // code.
            throw Errors.sqlException(LDAPSQL_AUTHENTICATION_FAILED);
        } catch (NamingException e) {
            throw Errors.NamingtoSQLException(e, LDAPSQL_CONNECT_FAILED);
        }

        // The URL and the ISAM are set only after the bind and lookup succeed, so a constructor
        // that throws never reaches these lines.
        m_url = url;
        // The ISAM receives both contexts plus the user and base DN, and from here on every
        // statement works through it.
        m_isam = new LdapIsam(m_rootContext, baseContext, user, baseDN);
        m_isam.setURL(url);
    }

    LdapIsam getISAM() throws SQLException {
        // Every entry point that needs the directory passes through here, so all of them fail the
        // same way after close().
        if (m_closed)
            throw Errors.sqlException(LDAPSQL_NO_LDAP_CONNECTION);
        return m_isam;
    }

    String getURL() {
        return m_url;
    }

    public Statement createStatement() throws SQLException {
        // Each call yields a new statement over the shared ISAM.
        return new LDAPStatement(getISAM());
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return new LDAPDatabaseMetaData(this, getISAM());
    }

    public void close() throws SQLException {
        // A second close() does nothing.
        if (m_closed)
            return;
        // The connection is marked closed before the context is closed. Even if that close throws
        // LDAPSQL_DISCONNECT_FAILED, the connection still counts as closed and a retry returns
        // quietly.
        m_closed = true;
        try {
            m_rootContext.close();
        } catch (NamingException e) {
            throw Errors.NamingtoSQLException(e, LDAPSQL_DISCONNECT_FAILED);
        }
    }

    public boolean isClosed() throws SQLException {
        return m_closed;
    }

    public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
        // Only plain Statements are offered; the prepared and callable forms throw
        // LDAPSQL_NOT_SUPPORTED.
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED, "Connection.prepareStatement()");
    }

    public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
        throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED, "Connection.prepareCall()");
    }

    public String nativeSQL(String sql) throws SQLException {
        // SQL is returned unchanged, with no escape translation.
        return sql;
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Autocommit is fixed on: passing true is accepted silently, and passing false throws.
        if (!autoCommit)
            throw Errors.sqlException(LDAPSQL_UPDATES_NOT_SUPPORTED);
    }

    public boolean getAutoCommit() throws SQLException {
        return true;
    }

    /**
     * With autocommit always on nothing is ever pending, so commit succeeds as a no-op while
     * rollback throws.
     */
    public void commit() throws SQLException {
    }

    public void rollback() throws SQLException {
        throw Errors.sqlException(LDAPSQL_UPDATES_NOT_SUPPORTED);
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        // Follows the same pattern as setAutoCommit: asking for read-only is fine, and asking for
        // writable throws.
        if (!readOnly)
            throw Errors.sqlException(LDAPSQL_UPDATES_NOT_SUPPORTED);
    }

    public boolean isReadOnly() throws SQLException {
        return true;
    }

    /**
     * The catalog name is ignored, and getCatalog reports null regardless.
     */
    public void setCatalog(String catalog) throws SQLException {
    }

    public String getCatalog() throws SQLException {
        return null;
    }

    public void setTransactionIsolation(int level) throws SQLException {
        // Only TRANSACTION_NONE is accepted, which matches what getTransactionIsolation reports.
        if (level != TRANSACTION_NONE)
            throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED, "Connection.setTransactionIsolation()");
    }

    public int getTransactionIsolation() throws SQLException {
        return TRANSACTION_NONE;
    }

    public SQLWarning getWarnings() throws SQLException {
        // No warnings are ever collected, so this returns null and clearWarnings has nothing to
        // clear.
        return null;
    }

    public void clearWarnings() throws SQLException {
    }

    // Later JDBC methods that this driver does not have.
    public void abort(java.util.concurrent.Executor executor) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.abort()");
    }

    public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.createArrayOf()");
    }

    public java.sql.Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.createBlob()");
    }

    public java.sql.Clob createClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.createClob()");
    }

    public java.sql.NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.createNClob()");
    }

    public java.sql.SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.createSQLXML()");
    }

    public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        // The typed createStatement overloads throw even for default arguments; only the
        // no-argument createStatement works.
        throw new SQLFeatureNotSupportedException("Connection.createStatement()");
    }

    public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.createStatement()");
    }

    public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.createStruct()");
    }

    public java.util.Properties getClientInfo() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.getClientInfo()");
    }

    public String getClientInfo(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.getClientInfo()");
    }

    public int getHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.getHoldability()");
    }

    public int getNetworkTimeout() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.getNetworkTimeout()");
    }

    public String getSchema() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.getSchema()");
    }

    public java.util.Map<String, Class<?>> getTypeMap() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.getTypeMap()");
    }

    public boolean isValid(int timeout) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.isValid()");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.isWrapperFor()");
    }

    public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.prepareCall()");
    }

    public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.prepareCall()");
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.prepareStatement()");
    }

    public java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.prepareStatement()");
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.prepareStatement()");
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.prepareStatement()");
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.prepareStatement()");
    }

    public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.releaseSavepoint()");
    }

    public void rollback(java.sql.Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.rollback()");
    }

    public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
        // The signature allows only SQLClientInfoException here, so it is thrown with no map of
        // failed properties.
        throw new java.sql.SQLClientInfoException("Connection.setClientInfo()", null);
    }

    public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
        throw new java.sql.SQLClientInfoException("Connection.setClientInfo()", null);
    }

    public void setHoldability(int holdability) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.setHoldability()");
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.setNetworkTimeout()");
    }

    public java.sql.Savepoint setSavepoint() throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.setSavepoint()");
    }

    public java.sql.Savepoint setSavepoint(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.setSavepoint()");
    }

    public void setSchema(String schema) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.setSchema()");
    }

    public void setTypeMap(java.util.Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.setTypeMap()");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException("Connection.unwrap()");
    }
}
