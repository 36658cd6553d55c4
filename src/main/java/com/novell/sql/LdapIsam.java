/*
 * Presents an LDAP directory's schema as SQL tables: readSchema turns every attribute definition
 * into an AttributeInfo and every class definition into a TableInfo, merges superclass columns
 * into subclasses, and adds an EffectiveRights table when the root DSE lists the required
 * extension. The constructor must detect that extension before reading the schema, then gives
 * every table an NDS column. Rows are read by opening tables, which registers a DataTable per
 * call, then rewind, which fills all open DataTables from the directory, then nextRecord and
 * getData. Sorting, restriction, parameters and execute are not supported and return code 3.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

class LdapIsam extends ISAM implements LDAPSQLExceptionCodes, SQLErrorCodes, DRDBConstants {
    /**
     * Maps lowercase table names to replacement names; filled once by the static initializer and
     * read by translateTableName.
     */
    private static Hashtable s_tableNameTranslationTable;
    private static Hashtable s_attrNameTranslationTable;

    private LdapContext m_rootContext;
    private DirContext m_baseContext;
    private LDAPSQLConnection m_sqlConn;

    /**
     * Tables keyed by lowercase class name; built by readSchema and null only while the
     * constructor runs before that call.
     */
    private SortedHashtable m_tables;
    /**
     * Attribute definitions keyed by lowercase name, including the added special attributes;
     * handed to every TableInfo built from the schema.
     */
    private Hashtable m_attributes;
    /**
     * DataTables created by openTable in call order; rewind fills all of them and addDataColumn
     * searches them by name.
     */
    private Vector m_dataTables;

    private String m_database;
    private int m_errorCode;
    private String m_errorString;
    private String m_userDN;
    private String m_baseDN;
    private String m_url;

    private boolean m_effectiveRightsSupported;

    /**
     * Starts as DEFAULT_SEPARATOR and changes only through setSeparator; NDSEntry.getFullName uses
     * the constant directly, not this value.
     */
    private String m_separator;

    protected static final String RIGHTS_TABLE_NAME = "EffectiveRights";
    protected static final String RIGHTS_ATTRIBUTE = "EffectiveRights";

    protected static final String RIGHTS_COLUMN_OBJECTNAME = "ObjectName";
    protected static final String RIGHTS_COLUMN_OBJECTFULLNAME = "ObjectFullName";
    protected static final String RIGHTS_COLUMN_OBJECTCONTEXT = "ObjectContext";
    protected static final String RIGHTS_COLUMN_OBJECTCLASS = "ObjectClass";
    protected static final String RIGHTS_COLUMN_TRUSTEENAME = "TrusteeName";
    protected static final String RIGHTS_COLUMN_TRUSTEEFULLNAME = "TrusteeFullName";
    protected static final String RIGHTS_COLUMN_TRUSTEECONTEXT = "TrusteeContext";
    protected static final String RIGHTS_COLUMN_TRUSTEECLASS = "TrusteeClass";
    protected static final String RIGHTS_COLUMN_ATTRIBUTE = "Attribute";
    protected static final String RIGHTS_COLUMN_PRIVILEGES = "Privileges";
    protected static final String RIGHTS_COLUMN_SUPERVISOR = "Supervisor";
    protected static final String RIGHTS_COLUMN_BROWSE = "Browse";
    protected static final String RIGHTS_COLUMN_CREATE = "Create";
    protected static final String RIGHTS_COLUMN_DELETE = "Delete";
    protected static final String RIGHTS_COLUMN_RENAME = "Rename";
    protected static final String RIGHTS_COLUMN_COMPARE = "Compare";
    protected static final String RIGHTS_COLUMN_READ = "Read";
    protected static final String RIGHTS_COLUMN_WRITE = "Write";
    protected static final String RIGHTS_COLUMN_ADDSELF = "AddSelf";
    protected static final String RIGHTS_ENTRY = "[Entry Rights]";
    protected static final String RIGHTS_ALLATTRIBUTES = "[All Attributes Rights]";

    protected static final String DEFAULT_SEPARATOR = ",";

    static {
        // Runs once when the class loads, so translateTableName works before any instance exists.
        initializeTranslationTables();
    }

    LdapIsam(LdapContext rootContext, DirContext baseContext, String userDN, String baseDN) throws SQLException {
        m_rootContext = rootContext;
        m_baseContext = baseContext;
        m_tables = null;
        m_dataTables = new Vector(10);
        m_userDN = userDN;
        m_baseDN = baseDN;
        m_separator = DEFAULT_SEPARATOR;
        m_errorString = "";

        // We must be able to use getEffectiveRights before adding the special table
        m_effectiveRightsSupported = isGetEffectiveRightsSupported();

        // Builds m_tables and m_attributes, both of which the loop below reads.
        readSchema();

        // Gives every table, the EffectiveRights table included, a column for the NDS attribute
        // that addSpecialAttributes placed in m_attributes.
        Enumeration tablesEnum = m_tables.elements();
        while (tablesEnum.hasMoreElements()) {
            ((TableInfo) tablesEnum.nextElement()).addColumn("NDS", m_attributes, false);
        }
    }

    /**
     * Reads supportedExtension from the root DSE with a base-scope search of the empty name and
     * returns true at the first value equal, ignoring case, to the fixed identifier below; values
     * must be Strings or the cast fails. A NamingException becomes an SQLException with
     * LDAPSQL_CONNECT_FAILED.
     */
    boolean isGetEffectiveRightsSupported() throws SQLException {
        NamingEnumeration rootDSEs;
        SearchControls ctls;
        String[] attrNames = {"supportedExtension"};
        boolean bIsSupported = false;
        try {
            ctls = new SearchControls();
            // A count limit of 0 means no limit in JNDI.
            ctls.setCountLimit(0);
            ctls.setReturningAttributes(attrNames);
            ctls.setSearchScope(SearchControls.OBJECT_SCOPE);
            rootDSEs = m_rootContext.search("", "(objectClass=*)", ctls);
            while (rootDSEs.hasMore()) {
                SearchResult rootDSE = (SearchResult) rootDSEs.next();
                Attributes attrs = rootDSE.getAttributes();
                NamingEnumeration attrEnum = attrs.getAll();
                while (attrEnum.hasMore()) {
                    Attribute attr = (Attribute) attrEnum.next();
                    NamingEnumeration values = attr.getAll();
                    while (values.hasMore()) {
                        String tmpStr = (String) values.next();
                        if (tmpStr.equalsIgnoreCase("2.16.840.1.113719.1.27.100.33")) {
                            bIsSupported = true;
                            return bIsSupported;
                        }
                    }
                }
            }
        } catch (NamingException e) {
            throw Errors.NamingtoSQLException(e, LDAPSQL_CONNECT_FAILED);
        }

        return bIsSupported;
    }

    public SortedHashtable getTables() {
        return m_tables;
    }

    /**
     * Both name limits are fixed at 63 characters, whatever the directory schema holds.
     */
    public int maxTableNameLength() {
        return 63;
    }

    public int maxColumnNameLength() {
        return 63;
    }

    public int getSQLTypesCount() {
        return SQLTypes.NumTypes();
    }

    public SQLType getSQLType(int index) {
        return SQLTypes.getType(index);
    }

    public SQLType getSQLTypeByID(int typeID) {
        return SQLTypes.getTypeByID(typeID);
    }

    public String getErrorMessage() {
        return m_errorString;
    }

    public int parameter(ISAMStatement isamStatement, int parameterID, int isamDataType, Value value) {
        return 3;
    }

    /**
     * Looks the name up in lowercase, so 'User' and 'user' find the same table. On a miss it
     * records ERR_INVALIDTABLENAME and the name for getErrorMessage and returns that code with
     * tableDefRef untouched; on a hit it returns 0, hands out the TableInfo through tableDefRef
     * and registers a new DataTable.
     */
    public int openTable(String tableName,
                         boolean fReadOnly, ObjectRef tableDefRef) {
        DataTable dataTable;

        int err = 0;

        TableInfo tableInfo = (TableInfo) m_tables.get(tableName.toLowerCase());
        if (tableInfo == null) {
            err = ERR_INVALIDTABLENAME;
            m_errorCode = ERR_INVALIDTABLENAME;
            m_errorString = tableName;
        } else {
            tableDefRef.object = tableInfo;

            // The rights table, matched ignoring case, gets its own DataTable subclass; every
            // other name uses the plain one.
            if (tableName.equalsIgnoreCase(RIGHTS_TABLE_NAME)) {
                dataTable = new EffectiveRightsDataTable(tableName, tableInfo);
            } else {
                dataTable = new DataTable(tableName, tableInfo);
            }

            tableInfo.setDataTable(dataTable);
            // Each call appends, so opening the same table twice leaves two DataTables here, and
            // rewind fills both.
            m_dataTables.addElement(dataTable);
        }

        return err;
    }

    /**
     * Adds the column to every open DataTable whose name matches ignoring case; isamColumnDef must
     * be a ColumnRef or the cast throws ClassCastException. If no table of that name is open,
     * nothing happens.
     */
    public void addDataColumn(String tableName, ISAMColumnDef isamColumnDef) {
        ColumnRef columnRef;
        DataTable dataTable;

        Enumeration dataTables = m_dataTables.elements();
        while (dataTables.hasMoreElements()) {
            dataTable = (DataTable) dataTables.nextElement();
            if (tableName.equalsIgnoreCase(dataTable.getName())) {
                columnRef = (ColumnRef) isamColumnDef;
                dataTable.addDataColumn(columnRef);
            }
        }
    }

    /**
     * Maps the table's boolean result to 0 on success or 4 on failure, kept in m_errorCode as
     * well.
     */
    public int position(ISAMTableDef tableDef, int percentage) {
        if (!tableDef.position(percentage)) {
            m_errorCode = 4;
        } else
            m_errorCode = 0;

        return m_errorCode;
    }

    public int getPosition(ISAMTableDef tableDef) {
        return tableDef.getPosition();
    }

    public boolean getSchemaInfoTransactioned() {
        return m_fSchemaInfoTransactioned;
    }

    public int getTransactionCapable() {
        return 1;
    }

    public String getUser() {
        return m_userDN;
    }

    public ISAMStatement getISAMStatement() {
        return null;
    }

    // Sorting and restriction are not supported
    public int sort(ISAMTableDef tableDef, int cKeys, int[] icol, boolean[] fDescending) {
        m_errorCode = 3;
        return 3;
    }

    public int restrict(ISAMTableDef tableDef, int cRestrict, int[] icol, int[] fOperator, int[] fJavaType, Object[] rgbValue, boolean[] fNullData) {
        m_errorCode = 3;
        return 3;
    }

    /**
     * Refills every open DataTable from the directory, not only the one in tableDef, then rewinds
     * tableDef; an SQLException during the fill returns 4 without rewinding.
     */
    public int rewind(ISAMTableDef tableDef) {
        try {
            createDataEntries();
        } catch (SQLException e) {
            return 4;
        }

        ((TableInfo) tableDef).rewind();
        return 0;
    }

    /**
     * Returns 0 while a record is available and 1 once the table is exhausted, and also stores
     * that code in m_errorCode.
     */
    public int nextRecord(ISAMTableDef tableDef) {
        if (((TableInfo) tableDef).nextRecord())
            m_errorCode = 0;
        else
            m_errorCode = 1;

        return m_errorCode;
    }

    /**
     * Always returns 0; the column value comes back through valueRef.
     */
    public int getData(ISAMTableDef tableDef, int iColumn, ObjectRef valueRef) {
        valueRef.object = ((TableInfo) tableDef).getData(iColumn);
        return 0;
    }

    public int execute(ISAMStatement isamStatement, IntRef rowCount) {
        return 3;
    }

    /**
     * Passes this ISAM to each table so it can read the directory; the first SQLException stops
     * the loop, leaving the remaining tables unfilled.
     */
    private void createDataEntries() throws SQLException {
        Enumeration tables = m_dataTables.elements();
        while (tables.hasMoreElements()) {
            DataTable table = (DataTable) tables.nextElement();
            table.createDataEntries(this);
        }
    }

    // LDAPIsam implementation specific methods
    protected void readSchema() throws SQLException {
        // Attributes are read first and the special ones added before classes, because each
        // TableInfo is built from m_attributes. Superclass columns are merged only after all
        // classes exist, so every superclass can be found, and the rights table is added last,
        // outside that merging. Any NamingException becomes an SQLException with
        // LDAPSQL_CANNOT_READ_CATALOG.
        AttributeInfo attrInfo;
        TableInfo tableInfo;

        m_tables = new SortedHashtable(100);
        m_attributes = new Hashtable(100);

        try {
            DirContext schemaObj = m_baseContext.getSchema("");

            // Retrieve attribute information according to the Schema
            DirContext attributeDefCtx = (DirContext) schemaObj.lookup("AttributeDefinition");
            NamingEnumeration names = attributeDefCtx.listBindings("");
            while (names.hasMore()) {
                Binding bd = (Binding) names.next();
                DirContext attribute = (DirContext) bd.getObject();
                attrInfo = new AttributeInfo(attribute);
                m_attributes.put(attrInfo.getName().toLowerCase(), attrInfo);
                // Attributes whose values can be concatenated also get a second AttributeInfo
                // derived from the first, stored under its own lowercase name with this ISAM as
                // factory.
                if (attrInfo.canConcatenateValues()) {
                    attrInfo = new AttributeInfo(attrInfo);
                    m_attributes.put(attrInfo.getName().toLowerCase(), attrInfo);
                    attrInfo.setFactoryInfo(this);
                }
            }
            addSpecialAttributes();

            // Retrieve class(=table) information according to the Schema
            DirContext classDefCtx = (DirContext) schemaObj.lookup("ClassDefinition");
            names = classDefCtx.listBindings("");
            while (names.hasMore()) {
                Binding bd = (Binding) names.next();
                DirContext aClass = (DirContext) bd.getObject();
                tableInfo = new TableInfo(aClass, m_attributes);
                // A later class whose lowercase name equals an earlier one replaces it in the
                // table map.
                m_tables.put(tableInfo.getName().toLowerCase(), tableInfo);
            }
        } catch (NamingException e) {
            throw Errors.NamingtoSQLException(e, LDAPSQL_CANNOT_READ_CATALOG);
        }

        addColumnsFromSuperClasses();
        addSpecialTables();
    }

    /**
     * Adds the EffectiveRights table only when the server supports the extension, with one class
     * named after the rights attribute.
     */
    private void addSpecialTables() {
        TableInfo tableInfo;
        if (m_effectiveRightsSupported) {
            String[] className = {RIGHTS_ATTRIBUTE};
            tableInfo = new TableInfo(RIGHTS_TABLE_NAME, className, m_attributes);
            m_tables.put(tableInfo.getName().toLowerCase(), tableInfo);
        }
    }

    /**
     * Put after the schema attributes, so this NDS entry replaces any schema attribute whose
     * lowercase name is also nds; the rights attribute is added only when the extension is
     * supported.
     */
    private void addSpecialAttributes() {
        AttributeInfo attrInfo = new AttributeInfo("NDS", true, this);
        attrInfo.setFactoryInfo(this);
        m_attributes.put(attrInfo.getName().toLowerCase(), attrInfo);

        if (m_effectiveRightsSupported) {
            attrInfo = new AttributeInfo(RIGHTS_ATTRIBUTE, true, this);
            attrInfo.setFactoryInfo(this);
            m_attributes.put(attrInfo.getName().toLowerCase(), attrInfo);
        }
    }

    /**
     * Resolves one superclass name to its table and merges its columns into tableInfo. A
     * superclass not yet expanded first gets its own superclasses merged in, recursively, so for A
     * extends B extends C, C's columns go into B before B's go into A. Names with no table are
     * skipped.
     */
    private void addColumnsFromThisSuperClass(TableInfo tableInfo, String className) {
        TableInfo ctableInfo;
        Enumeration superclasses;

        ctableInfo = (TableInfo) m_tables.get(className.toLowerCase());

        if (ctableInfo != null) {
            if (!ctableInfo.getHasExpandedColumns()) {
                superclasses = ctableInfo.getSuperClassesEnum();
                while (superclasses.hasMoreElements()) {
                    addColumnsFromThisSuperClass(ctableInfo, (String) superclasses.nextElement());
                }
            }
            tableInfo.addColumns(ctableInfo);
        }
    }


    /**
     * Expands every table not yet expanded by merging in each of its superclasses in turn.
     */
    private void addColumnsFromSuperClasses() {
        Enumeration tables, superclasses;
        TableInfo tableInfo;

        tables = m_tables.elements();
        while (tables.hasMoreElements()) {
            tableInfo = (TableInfo) tables.nextElement();
            if (!tableInfo.getHasExpandedColumns()) {
                superclasses = tableInfo.getSuperClassesEnum();
                while (superclasses.hasMoreElements()) {
                    addColumnsFromThisSuperClass(tableInfo, (String) superclasses.nextElement());
                }
            }
        }
    }


    // Static methods

    private static void initializeTranslationTables() {
        s_tableNameTranslationTable = new Hashtable();

        s_tableNameTranslationTable.put("group", "GroupNDS");
        s_tableNameTranslationTable.put("user", "UserNDS");

        s_attrNameTranslationTable = new Hashtable();
    }

    /**
     * Looks up the lowercased name and falls back to the name as given; 'User' becomes 'UserNDS',
     * while an unlisted name such as 'Printer' comes back unchanged.
     */
    protected static String translateTableName(String tableName) {
        String newName = (String) s_tableNameTranslationTable.get(tableName.toLowerCase());
        if (newName == null) {
            newName = tableName;
        }
        return newName;
    }

    /**
     * Checks the name exactly as passed while the keys are lowercase, so callers must lowercase it
     * first; a miss throws ERR_INVALIDTABLENAME carrying the name.
     */
    protected void checkTableName(String tableName) throws SQLException {
        if (!m_tables.containsKey(tableName)) {
            throw Errors.sqlException(ERR_INVALIDTABLENAME, tableName);
        }
    }

    protected String getBaseDN() {
        return m_baseDN;
    }

    protected DirContext getBaseContext() {
        return m_baseContext;
    }

    protected LdapContext getRootContext() {
        return m_rootContext;
    }

    protected void setURL(String url) {
        m_url = url;
    }

    protected String getURL() {
        return m_url;
    }

    protected String getSeparator() {
        return m_separator;
    }

    protected void setSeparator(String separator) {
        m_separator = separator;
    }
}
