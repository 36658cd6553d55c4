/*
 * Holds the driver's error messages as a resource bundle. Each entry pairs a String key with a
 * message whose first five characters are a SQLSTATE-style code, followed by a space, a fixed
 * driver prefix and the text. For example, "ERR_UNEXPECTEDEND" maps to "37000 ...", where the code
 * is "37000". Some texts carry numbered slots such as {0} and {1}, in the form
 * java.text.MessageFormat reads, for the caller to fill. ListResourceBundle drives all lookups: it
 * calls getContents once, builds its own key map, and getString or getObject then answers from
 * that map.
 */
package com.novell.sql;

import java.util.ListResourceBundle;

/**
 * As a public class with an implicit public no-argument constructor, ResourceBundle.getBundle can
 * instantiate it by class name. ListResourceBundle supplies handleGetObject and getKeys, so this
 * subclass only has to provide the table. Keys not found here fall back to any parent bundle, or
 * else getString throws MissingResourceException.
 */
public class ErrorsBundle extends ListResourceBundle {

  /**
   * Each row must hold exactly two elements, a String key then its message, and the order of rows
   * has no effect on lookup. The code prefixes group the entries. The lexical and parse errors
   * share "37000", and both truncation entries use "01004". ERR_ZERODIVIDE uses "S1096", the same
   * code as ERR_INFOUTOFRANGE, so callers cannot tell those two apart by code alone. "ERR_SUCCESS"
   * maps to "00000 ", which has the code and a trailing space but no text. When a key appears
   * twice, the row read later replaces the earlier one in the bundle's map.
   */
  static final Object[][] s_contents = {
    {
      "LDAPSQL_NOT_SUPPORTED", "S0000 [Novell][JDBC Driver For NDS] {0} is not suppported." },
    {
      "LDAPSQL_PARSE_EXCEPTION", "37000 [Novell][JDBC Driver For NDS] Parse error: {0}" },
    {
      "LDAPSQL_MULTIPLE_STATEMENTS", "S0000 [Novell][JDBC Driver For NDS] Multiple statements are not supported." },
    {
      "LDAPSQL_UPDATES_NOT_SUPPORTED", "S0000 [Novell][JDBC Driver For NDS] Updates are not supported." },
    {
      "", "S0000 [Novell][JDBC Driver For NDS] Driver error" },
    {
      "LDAPSQL_INVALID_URL", "S0000 [Novell][JDBC Driver For NDS] Invalid URL and/or properties" },
    {
      "LDAPSQL_INVALID_PORTNUMBER", "S0000 [Novell][JDBC Driver For NDS] Invalid port number: {0}." },
    {
      "LDAPSQL_AUTHENTICATION_FAILED", "S0000 [Novell][JDBC Driver For NDS] Authentication to LDAP server failed." },
    {
      "LDAPSQL_CONNECT_FAILED", "S0000 [Novell][JDBC Driver for NDS] Could not connect to LDAP server" },
    {
      "LDAPSQL_DISCONNECT_FAILED", "S0000 [Novell][JDBC Driver for NDS] Failure during disconnect from LDAP server" },
    {
      "LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION", "S0000 [Novell][JDBC Driver For NDS] Cannot convert {0} to {1}." },
    {
      "LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR", "S0000 [Novell][JDBC Driver for NDS] "
      + "Format Error: Cannot convert string \"{0}\" to {1}."
    },
    {
      "LDAPSQL_ROW_INDEX_OUT_OF_RANGE", "S0000 [Novell][JDBC Driver for NDS] Row index '{0}' is out of range." },
    {
      "LDAPSQL_NO_LDAP_CONNECTION", "S0000 [Novell][JDBC Driver for NDS] No valid connection." },
    {
      "LDAPSQL_CANNOT_READ_CATALOG", "S0000 [Novell][JDBC Driver for NDS] Error reading catalog." },
    {
      "LDAPSQL_SYNTAX_ERROR", "S0000 [Novell][JDBC Driver for NDS] Expected CREATE, DROP, SELECT, INSERT, UPDATE, or DELETE" },
    {
      "LDAPSQL_RESULT_SET_CLOSED", "S0000 [Novell][JDBC Driver for NDS] next() method called on closed result set." },
    {
      "LDAPSQL_NO_CURRENT_ROW", "S0000 [Novell][JDBC Driver for NDS] No current row." },
    {
      "LDAPSQL_INVALID_TYPE_GET", "S0000 [Novell][JDBC Driver for NDS] Can't get {0} from a {1}." },
    {
      "LDAPSQL_READ_FAILURE", "S0000 [Novell][JDBC Driver for NDS] Failure reading directory." },
    {
      "LDAPSQL_INCOMPATIBLE_TYPE_COMPARE", "S0000 [Novell][JDBC Driver for NDS] Compare error: Incompatible types." },
    {
      "LDAPSQL_INVALID_CALL_TO_SETVALUE", "S0000 [Novell][JDBC Driver for NDS] SeValue error: cannot set a {0} value with a {1} value." },

    { "ERR_SUCCESS", "00000 " },
    { "ISAM_EOF", "S0000 [Novell][JDBC Driver For NDS] [ISAM]No data found" },
    { "ISAM_TRUNCATION", "01004 [Novell][JDBC Driver For NDS] [ISAM]Data truncated" },
    { "ISAM_NOTSUPPORTED", "S0000 [Novell][JDBC Driver For NDS] [ISAM]Not supported" },
    { "ISAM_ERROR", "S0000 [Novell][JDBC Driver For NDS] [ISAM]ISAM error" },
    { "ISAM_NETERROR", "S0000 [Novell][JDBC Driver For NDS] [ISAM]ISAM communication error" },
    { "ISAM_NETVERSION", "S0000 [Novell][JDBC Driver For NDS] [ISAM]ISAM client/server version mismatch error" },
    { "ISAM_NETISAM", "S0000 [Novell][JDBC Driver For NDS] [ISAM]ISAM netISAM parameter error" },
    { "ERR_MEMALLOCFAIL", "S1001 [Novell][JDBC Driver For NDS] Memory allocation failure" },
    { "ERR_DATATRUNCATED", "01004 [Novell][JDBC Driver For NDS] Data truncated" },
    { "ERR_NOTSUPPORTED", "IM001 [Novell][JDBC Driver For NDS] Not supported" },
    { "ERR_INVALIDCURSORNAME", "34000 [Novell][JDBC Driver For NDS] Invalid cursor name" },
    { "ERR_CURSORNAMEINUSE", "3C000 [Novell][JDBC Driver For NDS] Cursor name in use" },
    { "ERR_CONNECTIONINUSE", "08002 [Novell][JDBC Driver For NDS] Connection in use" },
    { "ERR_CURSORSTATE", "24000 [Novell][JDBC Driver For NDS] Invalid cursor state" },
    { "ERR_INVALIDCOLUMNID", "S1002 [Novell][JDBC Driver For NDS] Invalid column id" },
    { "ERR_NOTCONVERTABLE", "07006 [Novell][JDBC Driver For NDS] Conversion error" },
    { "ERR_NOTCAPABLE", "S1C00 [Novell][JDBC Driver For NDS] Driver not capable" },
    { "ERR_OUTOFRANGE", "22003 [Novell][JDBC Driver For NDS] Out of range" },
    { "ERR_ASSIGNMENTERROR", "22005 [Novell][JDBC Driver For NDS] Assignment error" },
    { "ERR_UNEXPECTEDEND", "37000 [Novell][JDBC Driver For NDS] Unexpected end of SQL statement" },
    { "ERR_ELEMENTTOOBIG", "37000 [Novell][JDBC Driver For NDS] Lexical element too large: {0}" },
    { "ERR_EXPECTEDOTHER", "37000 [Novell][JDBC Driver For NDS] Expected lexical element not found: {0}" },
    { "ERR_MALFORMEDNUMBER", "37000 [Novell][JDBC Driver For NDS] Malformed number: {0}" },
    { "ERR_UNEXPECTEDTOKEN", "37000 [Novell][JDBC Driver For NDS] Unexpected extra token: {0}" },
    { "ERR_BADESCAPE", "37000 [Novell][JDBC Driver For NDS] Malformed escape clause: {0}" },
    { "ERR_INTERNAL", "S0000 [Novell][JDBC Driver For NDS] Internal error" },
    { "ERR_ISAM", "S0000 [Novell][JDBC Driver For NDS] ISAM error" },
    { "ERR_COLUMNNOTFOUND", "S0000 [Novell][JDBC Driver For NDS] Column not found: {0}" },
    { "ERR_UNKNOWNTYPE", "S0000 [Novell][JDBC Driver For NDS] Data type of parameter cannot be determined" },
    { "ERR_INVALIDOPERAND", "S0000 [Novell][JDBC Driver For NDS] Invalid operand for operator: {0}" },
    { "ERR_INVALIDTABLENAME", "S0000 [Novell][JDBC Driver For NDS] Invalid table name: {0}" },
    { "ERR_ORDINALTOOLARGE", "S0000 [Novell][JDBC Driver For NDS] ORDER BY ordinal greater than select list count" },
    { "ERR_ORDERBYTOOLARGE", "S0000 [Novell][JDBC Driver For NDS] ORDER BY contains too many columns" },
    { "ERR_ORDERBYCOLUMNONLY", "S0000 [Novell][JDBC Driver For NDS] Cannot ORDER BY an expression" },
    { "ERR_UNEQUALINSCOLS", "S0000 [Novell][JDBC Driver For NDS] Unequal number of insert columns and insert values" },
    { "ERR_INVALIDINSVAL", "S0000 [Novell][JDBC Driver For NDS] Insert value must be a simple value" },
    { "ERR_INVALIDINVAL", "S0000 [Novell][JDBC Driver For NDS] Value in an IN expression must be a simple value" },
    { "ERR_ALIASINUSE", "S0000 [Novell][JDBC Driver For NDS] Table alias used multiple times: {0}" },
    { "ERR_COLUMNONLIST", "S0000 [Novell][JDBC Driver For NDS] Column on list multiple times: {0}" },
    { "ERR_INVALIDCOLNAME", "S0000 [Novell][JDBC Driver For NDS] Invalid column name: {0}" },
    { "ERR_NOSUCHTYPE", "S0000 [Novell][JDBC Driver For NDS] No such type: {0}" },
    { "ERR_BADPARAMCOUNT", "S0000 [Novell][JDBC Driver For NDS] Invalid number of parameters for type: {0}" },
    { "ERR_COLUMNFOUND", "S0000 [Novell][JDBC Driver For NDS] Column found in multiple tables: {0}" },
    { "ERR_NODATAFOUND", "S0000 [Novell][JDBC Driver For NDS] No data found" },
    { "ERR_INVALIDCONNSTR", "S0000 [Novell][JDBC Driver For NDS] Invalid connection string" },
    { "ERR_UNABLETOCONNECT", "08001 [Novell][JDBC Driver For NDS] Unable to connect" },
    { "ERR_PARAMETERMISSING", "07001 [Novell][JDBC Driver For NDS] Parameter missing" },
    { "ERR_DESCOUTOFRANGE", "S1091 [Novell][JDBC Driver For NDS] Descriptor type out of range" },
    { "ERR_OPTOUTOFRANGE", "S1092 [Novell][JDBC Driver For NDS] Option type out of range" },
    { "ERR_INFOUTOFRANGE", "S1096 [Novell][JDBC Driver For NDS] Info type out of range" },
    { "ERR_CANTORDERBYONTHIS", "S0000 [Novell][JDBC Driver For NDS] Unable to ORDER BY this column: {0}" },
    { "ERR_SORT", "S0000 [Novell][JDBC Driver For NDS] Unable to do ORDER BY" },
    { "ERR_GROUPBYTOOLARGE", "S0000 [Novell][JDBC Driver For NDS] GROUP BY contains too many columns" },
    { "ERR_CANTGROUPBYONTHIS", "S0000 [Novell][JDBC Driver For NDS] Unable to GROUP BY this column: {0}" },
    { "ERR_AGGNOTALLOWED", "S0000 [Novell][JDBC Driver For NDS] Aggregate function not allowed in this context: {0}" },
    { "ERR_NOSELECTSTAR", "S0000 [Novell][JDBC Driver For NDS] SELECT * not allowed if there is a GROUP BY" },
    { "ERR_GROUPBY", "S0000 [Novell][JDBC Driver For NDS] Unable to do GROUP BY" },
    { "ERR_NOGROUPBY", "S0000 [Novell][JDBC Driver For NDS] HAVING specified without a GROUP BY" },
    { "ERR_ZERODIVIDE", "S1096 [Novell][JDBC Driver For NDS] Division by zero" },
    { "ERR_PARAMINSELECT", "S0000 [Novell][JDBC Driver For NDS] Parameter cannot be used in select list" },
    { "ERR_CONCATOVERFLOW", "S0000 [Novell][JDBC Driver For NDS] String concatenation overflow" },
    { "ERR_INVALIDINDEXNAME", "S0000 [Novell][JDBC Driver For NDS] Invalid index name: {0}" },
    { "ERR_TOOMANYINDEXCOLS", "S0000 [Novell][JDBC Driver For NDS] To many key columns for index" },
    { "ERR_SCALARNOTFOUND", "S0000 [Novell][JDBC Driver For NDS] Scalar function not found: {0}" },
    { "ERR_SCALARBADARG", "S0000 [Novell][JDBC Driver For NDS] Invalid argument to scalar function: {0}" },
    { "ERR_SCALARNOTSUPPORTED", "S0000 [Novell][JDBC Driver For NDS] Scalar function not supported: {0}" },
    { "ERR_TXNINPROGRESS", "25000 [Novell][JDBC Driver For NDS] Transaction still active" },
    { "ERR_DDLENCOUNTERD", "S0000 [Novell][JDBC Driver For NDS] DDL statement encountered within a transaction" },
    { "ERR_DDLIGNORED", "01000 [Novell][JDBC Driver For NDS] DDL statement has been ignored" },
    { "ERR_DDLCAUSEDACOMMIT", "01000 [Novell][JDBC Driver For NDS] Transaction committed before DDL statement was executed" },
    { "ERR_DDLSTATEMENTLOST", "S0000 [Novell][JDBC Driver For NDS] Prepared DDL statement deleted (due to commit) before it could be executed." },
    { "ERR_MULTICOLUMNSELECT", "S0000 [Novell][JDBC Driver For NDS] SELECT sub-query returns more than one column." },
    { "ERR_NOTSINGLESELECT", "S0000 [Novell][JDBC Driver For NDS] SELECT sub-query returned more than one row." }
  };

  /**
   * ListResourceBundle calls this lazily, on the first key lookup, and copies the rows into its
   * internal map. If any key is not a String, loading fails with a ClassCastException, and a null
   * key or value fails it with a NullPointerException. Because the map is built only once,
   * changing the array's elements after the first lookup does not change the messages the bundle
   * returns.
   */
  public Object[][] getContents() {
    // Returns the shared static array itself, not a copy, so every call sees the same rows.
    return s_contents;
  }
}
