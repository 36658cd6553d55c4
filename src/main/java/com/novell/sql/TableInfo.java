/*
 * Describes one SQL table for an LDAP schema object class, built either from the class's schema
 * definition or from an explicit list of attribute names. Columns are found by looking each
 * attribute up in a shared table of AttributeInfo objects keyed by lower-case name. Each ColumnRef
 * records its position when it is added. addColumns can later merge in another table's columns.
 * Row data comes from a DataTable attached through setDataTable; until one is attached, rewind
 * does nothing and nextRecord and getData return false and null.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

class TableInfo implements ISAMTableDef, LDAPSQLExceptionCodes {

    private static final int INITIAL_COLUMN_VECTOR_SIZE = 50;
    /**
     * Class type codes set by the schema constructor, which tests ABSTRACT, STRUCTURAL, AUXILIARY
     * and then NUMERICOID, so the first one present wins; a definition with none of them fails
     * with LDAPSQL_CANNOT_READ_CATALOG.
     */
    private static final int CLASS_TYPE_STRUCTURAL = 1;
    private static final int CLASS_TYPE_ABSTRACT = 2;
    private static final int CLASS_TYPE_AUXILIARY = 3;
    private static final int CLASS_TYPE_NUMERICOID = 4;
    String m_name;
    String m_ldapClass;
    String m_description;
    /**
     * Each ColumnRef stores the vector size at the moment it is added as its index, so refs must
     * only ever be appended for indexes to match positions.
     */
    ColumnRefVector m_columnRefs = new ColumnRefVector(INITIAL_COLUMN_VECTOR_SIZE);
    /**
     * Names from the SUP attribute; null when the name-list constructor is used.
     */
    Vector m_superClasses;
    int m_classType;
    boolean m_hasExpandedColumns;
    /**
     * Null until setDataTable is called; the data methods check for this.
     */
    DataTable m_dataTable;
    
    protected TableInfo(DirContext classDef, Hashtable attrDefTable)
            throws SQLException {
        m_superClasses = new Vector(10);
        m_hasExpandedColumns = false;
        m_dataTable = null;
        try {
            // The empty name asks for the attributes of the class definition context itself.
            Attributes attrs = classDef.getAttributes("");
            //Get the class name, the table name is the translated class name
            m_ldapClass = (String) attrs.get("NAME").get();
            m_name = LdapIsam.translateTableName(m_ldapClass);
            //Get the description if we can
            Attribute attr = attrs.get("DESC");
            if (attr != null)
                m_description = (String) attr.get();
            else
                m_description = "";
            //See what type of class this is
            if (attrs.get("ABSTRACT") != null)
                m_classType = CLASS_TYPE_ABSTRACT;
            else
                if (attrs.get("STRUCTURAL") != null)
                    m_classType = CLASS_TYPE_STRUCTURAL;
                else
                    if (attrs.get("AUXILIARY") != null)
                        m_classType = CLASS_TYPE_AUXILIARY;
                    else
                        if (attrs.get("NUMERICOID") != null)
                            m_classType = CLASS_TYPE_NUMERICOID;
                        else
                            throw Errors.sqlException(LDAPSQL_CANNOT_READ_CATALOG);
            //Build must columns
            attr = attrs.get("MUST");
            // MUST attributes become non-nullable columns, added before the MAY columns so
            // required columns come first.
            if (attr != null) {
                NamingEnumeration values = attr.getAll();
                while (values.hasMore())
                    //Each value has reference to some attr
                    addColumn((String) values.next(), attrDefTable, false);
            }
            //Build May columns
            attr = attrs.get("MAY");
            // MAY attributes become nullable columns.
            if (attr != null) {
                NamingEnumeration values = attr.getAll();
                while (values.hasMore())
                    //Each value has reference to some attr
                    addColumn((String) values.next(), attrDefTable, true);
            }
            //Collect the super class names
            attr = attrs.get("SUP");
            if (attr != null) {
                NamingEnumeration values = attr.getAll();
                while (values.hasMore())
                    m_superClasses.addElement(values.next());
            }
        } catch (NamingException ne) {
            // Any directory failure while reading the schema is reported as a catalog read error.
            throw Errors.NamingtoSQLException(ne, LDAPSQL_CANNOT_READ_CATALOG);
        }
    }

    /**
     * Builds a table with no LDAP class and no superclasses, using the table name as its
     * description; every listed attribute becomes a non-nullable column.
     */
    protected TableInfo(String tableName, String attrNames[], Hashtable attrDefTable) {
        m_superClasses = null;
        m_hasExpandedColumns = false;
        m_dataTable = null;
        m_ldapClass = null;
        m_name = tableName;
        m_description = tableName;
        m_classType = CLASS_TYPE_STRUCTURAL;
        for (int i = 0; i < attrNames.length; i++)
            addColumn(attrNames[i], attrDefTable, false);

    }

    /**
     * Strips attribute options for lookup, e.g. "mail;binary" becomes "mail"; a name without ';'
     * is returned unchanged.
     */
    private String removeOptions(String columnName) {
        //See if there are options on the column name
        int semiColonIndex = columnName.indexOf(';');
        if (semiColonIndex != -1)
            //It has options, we will remove all the options
            //for looking up the AttributeInfo
            return columnName.substring(0, semiColonIndex);
        else
            return columnName;
    }

    protected void addColumn(String columnName, Hashtable attrDefTable, boolean nullable) {
        columnName = removeOptions(columnName);
        // The lookup uses the lower-cased name, so attrDefTable must be keyed in lower case.
        AttributeInfo attrInfo = (AttributeInfo) attrDefTable.get(columnName.toLowerCase());
        // Unknown attributes add no column and raise no error.
        if (attrInfo == null)
            //A non existing attribute, we will treat it like a non-existing column
            return;
        // One attribute may map to several columns; each gets the next index in order.
        int numColumns = attrInfo.getColumnCount();
        for (int i = 0; i < numColumns; i++)
            m_columnRefs.addColumnRef(new ColumnRef(attrInfo.getColumnInfo(i), m_columnRefs.size(), nullable));
        //Attributes whose values can be concatenated may also have a
        //companion column with _S appended to the column name
        if (attrInfo.canConcatenateValues()) {
            // For example "member" also looks up "member_s"; only the companion's first column is
            // added, and only if that entry exists.
            columnName = columnName + "_S";
            attrInfo = (AttributeInfo) attrDefTable.get(columnName.toLowerCase());
            if (attrInfo != null)
                m_columnRefs.addColumnRef(new ColumnRef(attrInfo.getColumnInfo(0), m_columnRefs.size(), nullable));
        }
    }

    /**
     * Linear scan that ignores case, so "CN" matches a column named "cn".
     */
    protected boolean hasColumn(String colName) {
        int len = m_columnRefs.size();
        for (int i = 0; i < len; i++) {
            ColumnRef colRef = (ColumnRef) m_columnRefs.elementAt(i);
            if (colRef.getColumnName().equalsIgnoreCase(colName))
                return true;
        }
        return false;
    }

    /**
     * Appends the other table's columns whose names are not already present, keeping their
     * nullability. For example, if this table has cn and the other has CN and sn, only sn is
     * added, at index getColumnCount(). The expanded flag is set even when nothing is added.
     */
    protected void addColumns(TableInfo table) {
        int len = table.getColumnCount();
        for (int i = 0; i < len; i++) {
            ColumnInfo columnInfo = table.getColumnInfo(i);
            if (!hasColumn(columnInfo.getName())) {
                boolean nullable = table.getColumnDef(i).getNullable();
                m_columnRefs.addColumnRef(new ColumnRef(columnInfo, m_columnRefs.size(), nullable));
            }
        }
        m_hasExpandedColumns = true;
    }

    public String getName() {
        return m_name;
    }

    protected DataTable getDataTable() {
        return m_dataTable;
    }

    protected void setDataTable(DataTable table) {
        m_dataTable = table;
    }

    public String getLDAPClass() {
        return m_ldapClass;
    }

    public String getDescription() {
        return m_description;
    }

    public int getColumnCount() {
        return m_columnRefs.size();
    }

    public ISAMColumnDef getColumnDef(int index) {
        return (ISAMColumnDef) m_columnRefs.elementAt(index);
    }

    protected ColumnInfo getColumnInfo(int index) {
        return ((ColumnRef) m_columnRefs.elementAt(index)).getColumnInfo();
    }

    /**
     * Resolves the ColumnRef's DataColumn and asks the attached data table for its value in the
     * current record.
     */
    protected Object getData(int index) {
        Object data = null;
        //First try to get a data column
        DataColumn column = ((ColumnRef) m_columnRefs.elementAt(index)).getDataColumn();
        //No data without a data table
        if (m_dataTable != null)
            data = m_dataTable.getData(column);
        return data;
    }

    protected boolean getHasExpandedColumns() {
        return m_hasExpandedColumns;
    }

    /**
     * Gets the super classes of this class
     */
    protected Enumeration getSuperClassesEnum() {
        return m_superClasses.elements();
    }

    protected ColumnRefVector getColumnRefs() {
        return m_columnRefs;
    }

    protected void rewind() {
        //The data table may be null
        if (m_dataTable != null)
            m_dataTable.rewind();
    }

    protected boolean nextRecord() {
        boolean hasNext = false;
        if (m_dataTable != null)
            hasNext = m_dataTable.nextRecord();
        return hasNext;
    }

    /**
     * These two delegate straight to the data table with no null check.
     */
    public boolean position(int index) {
        //  set the position of the data
        return m_dataTable.position(index);
    }

    public int getPosition() {
        return m_dataTable.getPosition();
    }

}
