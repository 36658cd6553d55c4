package com.novell.sql;

import com.novell.service.ndssdk.jndi.ldap.ext.GetEffectiveRightsRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.GetEffectiveRightsResponse;
import com.novell.service.ndssdk.jndi.ldap.ext.LdapRights;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * Each row of this table is one (object, trustee, attribute) triple. The attribute index varies
 * fastest, then the trustee, then the object.
 */
class EffectiveRightsDataTable extends DataTable implements LDAPSQLExceptionCodes, DRDBConstants {

    /**
     * Bit value in rights indicating that EntryRights, not attribute rights
     */
    private static final int ENTRY_RIGHTS_FLAG = 0x80000000;

    /**
     * Counts start at zero and the position at -1, so nextRecord() reports no rows until
     * createDataEntries() has filled the arrays.
     */
    protected EffectiveRightsDataTable(String s, TableInfo tableInfo) {
        super(s, tableInfo);

        m_trusteeCount = 0;
        m_objectCount = 0;
        m_totalAttributeCount = 0;

        m_currentPosition = -1;
        m_currentObject = 0;
        m_currentTrustee = 0;
        m_currentAttribute = 0;
    }

    /**
     * Vector of restriction objects for the object Name column
     */
    Vector m_objectNameRestrictions = null;

    /**
     * Vector of restriction objects for the object Context column
     */
    Vector m_objectContextRestrictions = null;

    /**
     * Vector of restriction objects for the object Class column
     */
    Vector m_objectClassRestrictions = null;

    /**
     * Vector of restriction objects for the trustee Name column
     */
    Vector m_trusteeNameRestrictions = null;

    /**
     * Vector of restriction objects for the trustee Context column
     */
    Vector m_trusteeContextRestrictions = null;

    /**
     * Vector of restriction objects for the trustee Class column
     */
    Vector m_trusteeClassRestrictions = null;

    /**
     * Vector of restriction objects for the attribute name column
     */
    Vector m_attributeNameRestrictions = null;

    /**
     * Cache of attribute name arrays (NDSAttrName[]) per object class. Lowercased object class
     * names are used as keys.
     */
    Hashtable m_attrNameLists = new Hashtable(10);

    int m_trusteeCount;
    NDSEntry[] m_trustees = null;

    int m_objectCount;
    NDSEntry[] m_objects = null;

    /**
     * Total attributes among all objects.
     */
    int m_totalAttributeCount;

    /**
     * m_currentObject, m_currentTrustee and m_currentAttribute together locate the current row
     * inside m_objects[].rights.
     */
    int m_currentEntry;

    int m_currentObject;
    int m_currentTrustee;
    int m_currentAttribute;

    /**
     * Move before first row of table. nextRecord() must be called to move to next row
     */
    protected void rewind() {
        m_currentPosition = -1;
    }

    /**
     * @return the current row position, -1 if before the first row
     */
    public int getPosition() {
        return m_currentPosition;
    }

    /**
     * The index of the first object from start on that has attributes, and so rows, or
     * m_objectCount when none has.
     */
    private int firstObjectWithRows(int start) {
        while (start < m_objectCount && m_objects[start].getAttributeCount() == 0) {
            start++;
        }
        return start;
    }

    /**
     * Move to next record in table.
     * 
     * @return boolean of whether moved or not (not moved means EOF)
     */
    protected boolean nextRecord() {
        // Iteration order is attribute first, then trustee, then object. It must match the row
        // numbering that position() derives from lastRowPosition.
        boolean haveNext = true; // assume next will be OK

        /* If the table is being scrolled for the first time */
        if (m_currentPosition == -1) {
            // Any zero count means there are no rows, so the first call returns false and leaves
            // the position at -1.
            if (m_objectCount == 0 || m_trusteeCount == 0 || m_totalAttributeCount == 0) {
                haveNext = false; /* No records in table */
            } else {
                m_currentObject = firstObjectWithRows(0);
                m_currentTrustee = 0;
                m_currentAttribute = 0;
            }
        } else {
            /* Table is being scrolled */
            m_currentAttribute++;
            // Each object has its own attribute count, taken from its class, so the wrap point is
            // checked per object rather than once for the table.
            if (m_currentAttribute >= m_objects[m_currentObject].getAttributeCount()) {
                m_currentAttribute = 0;
                m_currentTrustee++;
                if (m_currentTrustee >= m_trusteeCount) {
                    m_currentTrustee = 0;
                    m_currentObject = firstObjectWithRows(m_currentObject + 1);
                    if (m_currentObject >= m_objectCount) {
                        haveNext = false; /* At end of records */
                    }
                }
            }
        }

        if (haveNext == true) {
            m_currentPosition++;
        } else { // return false on next nextRecord() call
            // Going back to -1 means a later call starts again from the first row.
            m_currentPosition = -1;
        }

        return haveNext;
    }

    /**
     * Move to the record specified.
     * 
     * @param position
     *        The record to move to
     * 
     * @return True if the record was found
     */
    public boolean position(int position) {
        boolean result = true;
        int i;

        /** Find object where this record is located */
        for (i = 0; i < m_objectCount && position > m_objects[i].lastRowPosition; i++);

        if (i >= m_objectCount) {
            result = false;
        } else {
            m_currentObject = i;
            int remainder;
            if (i > 0) {
                remainder = position - m_objects[i - 1].lastRowPosition - 1;
            } else {
                remainder = position;
            }
            // Within one object, rows are trustee-major. Example: with 3 attributes, in-object row
            // 4 gives trustee 4/3 = 1 and attribute 4%3 = 1.
            m_currentTrustee = remainder / m_objects[i].getAttributeCount();
            m_currentAttribute = remainder % m_objects[i].getAttributeCount();

            m_currentPosition = position;
        }
        return result;
    }

    protected Object getData(DataColumn dataColumn) {
        Value value = null;

        // The rights value is read before the switch because columns 9 to 18 all decode it. The
        // flag bit tells whether it holds entry rights or attribute rights.
        int rights = m_objects[m_currentObject].rights[m_currentTrustee][m_currentAttribute];

        switch (dataColumn.getSplitIndex()) {
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_NAME: // ObjectName
            value = new ValueChar(m_objects[m_currentObject].getName());
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_FULLNAME: // ObjectFullName
            value = new ValueChar(m_objects[m_currentObject].getFullName());
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_CONTEXT: // ObjectContext
            value = new ValueChar(m_objects[m_currentObject].getContextName());
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_CLASS: // ObjectClass
            value = new ValueChar(m_objects[m_currentObject].getClassName());
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_TRUSTEENAME: // TrusteeName
            value = new ValueChar(m_trustees[m_currentTrustee].getName());
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_TRUSTEEFULLNAME: // TrusteeFullName
            value = new ValueChar(m_trustees[m_currentTrustee].getFullName());
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_TRUSTEECONTEXT: // TrusteeContext
            value = new ValueChar(m_trustees[m_currentTrustee].getContextName());
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_TRUSTEECLASS: // TrusteeClass
            value = new ValueChar(m_trustees[m_currentTrustee].getClassName());
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_ATTRIBUTE: // Attribute
            value = new ValueChar(m_objects[m_currentObject].getAttributeName(m_currentAttribute));
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_PRIVILEGES: // Rights
            // The flag is cleared so that SQL sees only the raw rights bits. Without this,
            // entry-rights values would come out negative.
            value = new ValueInteger(rights & ~ENTRY_RIGHTS_FLAG);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_SUPERVISOR:
            int intValue;
            // Column 10 reads bit 10h for entry rights and bit 20h for attribute rights.
            if ((rights & ENTRY_RIGHTS_FLAG) == ENTRY_RIGHTS_FLAG) {
                // return entry rights bit (10h)
                intValue = (rights & ~ENTRY_RIGHTS_FLAG) & 0x10;
            } else {
                // return attribute rights bit (20h)
                intValue = rights & 0x20;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_BROWSE:
            // Columns 11 to 14 apply only to entry rights. For attribute-rights rows they are
            // always 0.
            if ((rights & ENTRY_RIGHTS_FLAG) == ENTRY_RIGHTS_FLAG) {
                // return entry rights bit (01h)
                intValue = (rights & ~ENTRY_RIGHTS_FLAG) & 1;
            } else {
                // return not valid for attribute rights. set to 0
                intValue = 0;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_CREATE:
            if ((rights & ENTRY_RIGHTS_FLAG) == ENTRY_RIGHTS_FLAG) {
                // return entry rights bit (02h)
                intValue = (rights & ~ENTRY_RIGHTS_FLAG) & 2;
            } else {
                // return not valid for attribute rights. set to 0
                intValue = 0;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_DELETE:
            if ((rights & ENTRY_RIGHTS_FLAG) == ENTRY_RIGHTS_FLAG) {
                // return entry rights bit (04h)
                intValue = rights & 4;
            } else {
                // return not valid for attribute rights. set to 0
                intValue = 0;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_RENAME:
            if ((rights & ENTRY_RIGHTS_FLAG) == ENTRY_RIGHTS_FLAG) {
                // return entry rights bit (08h)
                intValue = (rights & ~ENTRY_RIGHTS_FLAG) & 8;
            } else {
                // return not valid for attribute rights. set to 0
                intValue = 0;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_COMPARE:
            // Columns 15 to 18 are the inverse of 11 to 14. They apply only to attribute-rights
            // rows and are 0 for entry-rights rows.
            if ((rights & ENTRY_RIGHTS_FLAG) != ENTRY_RIGHTS_FLAG) {
                // return attribute rights bit (01h)
                intValue = rights & 1;
            } else {
                // return not valid for entry rights. set to 0
                intValue = 0;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_READ:
            if ((rights & ENTRY_RIGHTS_FLAG) != ENTRY_RIGHTS_FLAG) {
                // return attribute rights bit (02h)
                intValue = rights & 2;
            } else {
                // return not valid for entry rights. set to 0
                intValue = 0;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_WRITE:
            if ((rights & ENTRY_RIGHTS_FLAG) != ENTRY_RIGHTS_FLAG) {
                // return attribute rights bit (04h)
                intValue = rights & 4;
            } else {
                // return not valid for entry rights. set to 0
                intValue = 0;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        case DataAttr_EffectiveRights_Factory.SPLIT_ID_ADDSELF:
            if ((rights & ENTRY_RIGHTS_FLAG) != ENTRY_RIGHTS_FLAG) {
                // return attribute rights bit (08h)
                intValue = rights & 8;
            } else {
                // return not valid for entry rights. set to 0
                intValue = 0;
            }
            if (intValue != 0)
                value = new ValueBit(1);
            else
                value = new ValueBit(0);
            break;
        }

        return value;
    }

    /**
     * Convert '?' and '%' to '*', and change sequences of '*' wildcards to only 1 '*'
     */
    private String fixWildCards(String value) {
        // SQL-style '?' and '%' both become the LDAP '*' wildcard. Example: "a%?b" becomes "a**b"
        // here, and the loop below shortens it to "a*b".
        value = value.replace('?', '*');
        value = value.replace('%', '*');
        char[] valueBuf = new char[value.length()];

        int bufIdx = 0;
        // chPrev starts as a space, so a leading '*' is always kept. Only a '*' that follows
        // another '*' is dropped.
        char chPrev = ' ';
        for (int charIdx = 0; charIdx < value.length(); charIdx++) {
            char ch = value.charAt(charIdx);
            if (ch != '*') {
                valueBuf[bufIdx] = ch;
                bufIdx++;
                chPrev = ch;
            } else {
                // have '*'
                if (chPrev != ch) {
                    valueBuf[bufIdx] = ch;
                    bufIdx++;
                    chPrev = ch;
                }
            }
        }

        // bufIdx is the number of characters kept. The buffer can be longer than the result.
        value = new String(valueBuf, 0, bufIdx);
        return value;
    }

    /**
     * Escapes the LDAP filter special characters '(', ')', '\' and NUL in a filter component,
     * leaving '*' wildcards intact.
     */
    private String escapeFilterChars(String value) {
        StringBuffer buf = new StringBuffer(value.length());
        for (int charIdx = 0; charIdx < value.length(); charIdx++) {
            char ch = value.charAt(charIdx);
            // '*' is not escaped here, so the wildcards produced by fixWildCards stay active in
            // the filter. For this reason escaping must run after fixWildCards, never before.
            switch (ch) {
            case '\\':
                buf.append("\\5c");
                break;
            case '(':
                buf.append("\\28");
                break;
            case ')':
                buf.append("\\29");
                break;
            case '\0':
                buf.append("\\00");
                break;
            default:
                buf.append(ch);
            }
        }
        return buf.toString();
    }

    /**
     * Returns the filter component for a class name
     * 
     * @param value
     * @return filter component
     */
    private String getFilterClassComponent(String value) {
        /* Modify wildcards */
        String className = escapeFilterChars(fixWildCards(value));

        // The caller adds the enclosing "(" and ")".
        className = new StringBuffer("objectClass=").append(className).toString();
        return className;
    }

    /**
     * Returns the filter component for a fully-qualified object name
     * 
     * @param value
     * @return filter component
     */
    private String getFilterNameComponent(String value) {
        // Only the first RDN before the first comma goes into the filter. Example: "cn=bob*,o=org"
        // gives "cn=bob*". The context part is checked later by checkAndCreateEntry and by the
        // search base.
        int charIdx = value.indexOf(',');
        String name;
        if (charIdx != -1) {
            name = value.substring(0, charIdx);
        } else {
            name = value;
        }

        name = escapeFilterChars(fixWildCards(name));
        return name;
    }

    /**
     * Builds the LDAP search filter from the name and class restrictions.
     * 
     * @param nameRestrictions
     *        Vector of ObjectName restrictions
     * @param classRestrictions
     *        Vector of ClassName restrictions
     * @return the LDAP search filter string
     */
    protected String buildFilter(Vector nameRestrictions, Vector classRestrictions) {
        // Example: names A and B with no class restriction give "(|(A)(B))". A single name A with
        // class C gives "(&(A)(objectClass=C))".
        String nameFilter = "";
        String classFilter = "";
        int componentCount = 0;
        int count = nameRestrictions.size();

        /* Only restrictions with op codes 1 and 9 contribute to the filter */

        /* Process the first filter - the ObjectName filter */

        componentCount = 0;
        for (int i = 0; i < count; i++) {
            NDSRestriction restriction = (NDSRestriction) nameRestrictions.elementAt(i);

            // Only restrictions with op codes 1 and 9 shape the LDAP filter. All restrictions are
            // still checked by pattern in checkAndCreateEntry, so the filter only narrows the
            // search.
            if (restriction.getOpCode() == OP_EQ || restriction.getOpCode() == OP_LIKE) {
                nameFilter = new StringBuffer(nameFilter).append("(")
                        .append(getFilterNameComponent(restriction.getValue())).append(")").toString();
                componentCount++;
            }
        }
        if (componentCount > 1) {
            /* Or all the name values together */
            nameFilter = new StringBuffer("(|").append(nameFilter).append(")").toString();
        }

        /* Process the next filter - the object class filter */
        count = classRestrictions.size();
        componentCount = 0;
        for (int i = 0; i < count; i++) {
            NDSRestriction restriction = (NDSRestriction) classRestrictions.elementAt(i);
            if (restriction.getOpCode() == OP_EQ || restriction.getOpCode() == OP_LIKE) {
                classFilter = new StringBuffer(classFilter).append("(").append(getFilterClassComponent(restriction.getValue()))
                        .append(")").toString();
                componentCount++;
            }
        }
        if (componentCount > 1) {
            /* Or all the class values together */
            classFilter = new StringBuffer("(|").append(classFilter).append(")").toString();
        }
        // With no usable restrictions, the filter matches every entry.
        if (classFilter.length() == 0 && nameFilter.length() == 0) {
            // no filter specified. Just return all objects
            return "objectClass=*";
        }
        if (classFilter.length() != 0 && nameFilter.length() != 0) {
            /* And the name filter with the class filter */
            return new StringBuffer("(&").append(nameFilter).append(classFilter).append(")").toString();
        }

        return new StringBuffer(nameFilter).append(classFilter).toString();
    }

    /**
     * Get the Vector of restriction objects for each restricted column, e.g. ObjectName and
     * TrusteeContext.
     */
    private void getRestrictions() {
        TableInfo tableInfo = getTableInfo();
        int columnCount = tableInfo.getColumnCount();

        for (int i = 0; i < columnCount; i++) {
            ISAMColumnDef columnDef = tableInfo.getColumnDef(i);
            // The return value is not used here. Each branch below calls getRestrictions() again.
            columnDef.getRestrictions();

            // Column names are compared without regard to case. A column with no matching name
            // leaves its restriction vector null.
            if (columnDef.getColumnName().equalsIgnoreCase("ObjectName")) {
                m_objectNameRestrictions = columnDef.getRestrictions();
            } else if (columnDef.getColumnName().equalsIgnoreCase("ObjectContext")) {
                m_objectContextRestrictions = columnDef.getRestrictions();
            } else if (columnDef.getColumnName().equalsIgnoreCase("ObjectClass")) {
                m_objectClassRestrictions = columnDef.getRestrictions();
            } else if (columnDef.getColumnName().equalsIgnoreCase("TrusteeName")) {
                m_trusteeNameRestrictions = columnDef.getRestrictions();
            } else if (columnDef.getColumnName().equalsIgnoreCase("TrusteeContext")) {
                m_trusteeContextRestrictions = columnDef.getRestrictions();
            } else if (columnDef.getColumnName().equalsIgnoreCase("TrusteeClass")) {
                m_trusteeClassRestrictions = columnDef.getRestrictions();
            } else if (columnDef.getColumnName().equalsIgnoreCase("Attribute")) {
                m_attributeNameRestrictions = columnDef.getRestrictions();
            }
        }
    }

    /**
     * Get the subordinate context for the input context, as well as the LDAP scope.
     * 
     * @return Value of LDAP search scope (e.g. SearchControls.ONELEVEL_SCOPE)
     */
    private int getContext(String s, StringRef contextRef) {
        int searchScope;
        int charIndex;
        String tempStr;

        // Wildcards are normalised first, so '?' and '%' count as '*' in the checks below.
        s = fixWildCards(s);

        /**
         * See if we have '*' (wildcard) in input context. For example *O=foo or O=Novell,*OU=user
         */
        charIndex = s.lastIndexOf('*');
        // Example: "*O=foo" gives context "O=foo" with subtree scope. A lone "*" has length 1, so
        // it falls to the next branch instead.
        if (charIndex == 0 && s.length() > 1 && s.charAt(1) != ',') {
            /*
             * Have a wildcard with no scope. e.g. *O=foo We need to set the context to the parsed
             * context (remove the wildcard) and use a subordinate scope.
             */
            contextRef.value = s.substring(1);
            searchScope = SearchControls.SUBTREE_SCOPE;

        } else if (charIndex != -1) {
            /*
             * This filter has a subordinate match point. For example, filter is:
             * O=Novell,*OU=peoplefoo Change the search context to contain the match point, and
             * change the searchScope to subtree.
             */
            tempStr = s.substring(charIndex + 1);

            /* there may be a second comma - o=novell,*ou=peoplefoo,ou=peoplefoo2 */
            charIndex = tempStr.indexOf(',');
            if (charIndex != -1) {
                contextRef.value = tempStr.substring(charIndex + 1);
            } else {
                // With nothing after the wildcard's RDN, the search starts at the empty base, for
                // example for a lone "*".
                contextRef.value = "";
            }
            searchScope = SearchControls.SUBTREE_SCOPE;
        } else {
            /*
             * There is no subordinate match point, so the context is the filter given, and we use
             * only a OneLevel search scope.
             */
            contextRef.value = s;
            // Without a wildcard, only the direct children of the given context are searched.
            searchScope = SearchControls.ONELEVEL_SCOPE;
        }

        return searchScope;
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // //////////////// Unique to the EffectiveRightsTable processing.
    // ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Verifies an attribute name based on the "Attribute" restrictions.
     * 
     * @param attrName
     * @return True if it passed all the restrictions
     */
    private boolean checkAttributeName(String attrName) {
        int restrictionCount = m_attributeNameRestrictions.size();
        boolean nameOK;

        // "NDS" is excluded before the restrictions are tested, so no restriction can bring it
        // back.
        if (attrName.equalsIgnoreCase("NDS")) {
            /** Never display NDS attribute */
            nameOK = false;
        } else if (restrictionCount == 0) {
            /** No filter restrictions on this. It is good */
            nameOK = true;
        } else {
            nameOK = false;
            // The restrictions are ORed together. One match is enough.
            for (int i = 0; i < restrictionCount; i++) {
                NDSRestriction restriction = (NDSRestriction) m_attributeNameRestrictions.elementAt(i);
                if (ISAMUtil.PatternMatch(false, attrName, restriction.getValue(), false)) {
                    nameOK = true;
                    break;
                }
            }
        }
        return nameOK;
    }

    /**
     * Verifies an object name, context, and class.
     * 
     * @param searchResult
     *        Search result for the entry
     * @param context
     *        Entry's context
     * @param contextRestriction
     *        Context restriction to match, or null if there is none
     * @param nameRestrictions
     * @param classRestrictions
     * 
     * @return The new entry if it passed all the restrictions, otherwise null
     */
    private NDSEntry checkAndCreateEntry(SearchResult searchResult, String context,
            NDSRestriction contextRestriction, Vector nameRestrictions, Vector classRestrictions)
            throws NamingException {

        boolean nameOK;
        boolean contextOK;
        boolean classOK = false;
        String className = "";
        Attribute attribute;
        NDSEntry entry = null;

        /** Get the object name */
        String name = searchResult.getName();
        // An empty relative name means the search base itself was returned. No entry is made for
        // it, and null is returned.
        if (name.length() != 0) {
            // Construct the DN
            String fullName;
            if (context.length() != 0) {
                fullName = new StringBuffer(name).append(",").append(context).toString();
            } else {
                fullName = name;
            }

            /* parse the fullName to isam format: name, context */
            int commaIndex = fullName.indexOf(',');
            // The DN is split at the first comma into the leading RDN and the rest. A single-RDN
            // name gets a null context.
            if (commaIndex == -1) {
                // no commas. Just use orig full name
                context = null;
                name = fullName;
            } else {
                context = fullName.substring(commaIndex + 1);
                name = fullName.substring(0, commaIndex);
            }

            /* for the ObjectClass restriction, may need to check against multiple classes */
            attribute = searchResult.getAttributes().get("objectClass");

            NamingEnumeration valuesEnum = attribute.getAll();
            // An entry can have several object classes. The first value that matches any
            // restriction is kept as the entry's class. With no restrictions, the first value is
            // kept.
            while (valuesEnum.hasMore()) {
                className = (String) valuesEnum.next();

                int restrictionCount = classRestrictions.size();
                if (restrictionCount == 0) {
                    // No filter restrictions on this. It is good
                    classOK = true;
                    break;
                }

                for (int i = 0; i < restrictionCount; i++) {
                    NDSRestriction restriction = (NDSRestriction) classRestrictions.elementAt(i);
                    if (ISAMUtil.PatternMatch(false, className, restriction.getValue(), false)) {
                        classOK = true;
                        break;
                    }
                }
                if (classOK == true) {
                    break;
                }
            }
            if (!classOK) {
                return null;
            }

            // /////////////////////////////////////
            // Check the object name restrictions
            // ////////////////////////////////////

            int restrictionCount = nameRestrictions.size();
            if (restrictionCount != 0) {
                nameOK = false;
                for (int i = 0; i < restrictionCount; i++) {
                    NDSRestriction restriction = (NDSRestriction) nameRestrictions.elementAt(i);

                    if (ISAMUtil.PatternMatch(false, name, restriction.getValue(), false)) {
                        nameOK = true;
                        break;
                    }
                }
            } else {
                nameOK = true;
            }

            if (!nameOK)
                return null;

            // ////////////////////////////////////////////
            // Check the object context restrictions
            // ////////////////////////////////////////////

            if (contextRestriction == null) {
                // There are no restrictions
                contextOK = true;
            } else {
                contextOK = false;
                // This is checked against the parent context from the split above, not against the
                // search base.
                if (ISAMUtil.PatternMatch(false, context, contextRestriction.getValue(), false)) {
                    contextOK = true;
                }
            }

            if (!contextOK) {
                return null;
            }

            // //////////////////////////////////////////////////////////////////
            // Good to pass all the restrictions. Add this row to our entries
            // /////////////////////////////////////////////////////////////////
            entry = new NDSEntry(name, context, className);
        }
        return entry;
    }

    /**
     * Searches for the trustees matching the trustee restrictions and stores them in m_trustees.
     * 
     * @param rootContext
     */
    protected void getTrustees(LdapContext rootContext) throws NamingException {

        String attrNames[] = { "objectClass" };
        SearchControls searchControls = new SearchControls();
        NDSEntry trusteesTail = null;
        NDSEntry trusteesHead = null;
        String filter;
        StringRef contextRef = new StringRef();

        m_trusteeCount = 0;
        // A count limit of 0 means no client-side limit on the number of results.
        searchControls.setCountLimit(0L);
        // Only objectClass is requested, because checkAndCreateEntry needs it and nothing else.
        searchControls.setReturningAttributes(attrNames);

        filter = buildFilter(m_trusteeNameRestrictions, m_trusteeClassRestrictions);

        int contextCount = m_trusteeContextRestrictions.size();
        if (contextCount == 0) {
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

            /** If we have no contexts to search, search everything */
            NamingEnumeration searchResults = rootContext.search("", filter, searchControls);

            /** Search the results for any entries that match our restrictions */
            while (searchResults.hasMore()) {
                SearchResult searchResult = (SearchResult) searchResults.next();
                // contextRef.value is still its initial value on this path because getContext()
                // has not run. The relative names are therefore joined with that value.
                NDSEntry trustee = checkAndCreateEntry(searchResult, contextRef.value, null,
                        m_trusteeNameRestrictions, m_trusteeClassRestrictions);

                if (trustee != null) {
                    if (trusteesHead == null) {
                        trusteesTail = trustee;
                        trusteesHead = trustee;
                    } else {
                        trusteesTail.setNext(trustee);
                        trusteesTail = trustee;
                    }
                    m_trusteeCount++;
                }
            }
        } else {
            // For each context, search its data
            for (int i = 0; i < contextCount; i++) {
                NDSRestriction restriction = (NDSRestriction) m_trusteeContextRestrictions.elementAt(i);

                // Convert to ldap search context and scope
                int searchScope = getContext(restriction.getValue(), contextRef);
                searchControls.setSearchScope(searchScope);

                /** Search this context */
                NamingEnumeration searchResults = rootContext.search(contextRef.value, filter, searchControls);

                /** Search the results for any entries that match our restrictions */
                while (searchResults.hasMore()) {
                    SearchResult searchResult = (SearchResult) searchResults.next();

                    // The trustee's own restriction is passed, so entries found by a subtree
                    // search are still matched against the full context pattern.
                    NDSEntry trustee = checkAndCreateEntry(searchResult, contextRef.value, restriction,
                            m_trusteeNameRestrictions, m_trusteeClassRestrictions);

                    if (trustee != null) {
                        if (trusteesHead == null) {
                            trusteesTail = trustee;
                            trusteesHead = trustee;
                        } else {
                            trusteesTail.setNext(trustee);
                            trusteesTail = trustee;
                        }
                        m_trusteeCount++;
                    }
                } // end while
            } // end for( context)
        }

        // Entries are first gathered in a linked list because the count is not known until the
        // search ends, and are then copied in found order.
        m_trustees = new NDSEntry[m_trusteeCount];

        int i = 0;
        NDSEntry trustee = trusteesHead;
        while (trustee != null) {
            m_trustees[i] = trustee;
            i++;
            trustee = trustee.getNext();
        }
    }

    /**
     * Create the list of attributes for the passed object class. Lists are cached per class.
     * 
     * @param ldapIsam
     * @param className
     * 
     * @return List of attributes (NDSAttrName Objects)
     */
    NDSAttrName[] getClassAttributes(LdapIsam ldapIsam, String className) {
        Hashtable tables;
        NDSAttrName attrNameList = null;
        NDSAttrName attrNameListTail = null;
        int attrCount = 0;

        // The cache key is the lowercased class name, so classes that differ only in case share
        // one list and one table lookup.
        NDSAttrName[] attrNames = (NDSAttrName[]) m_attrNameLists.get(className.toLowerCase());
        if (attrNames == null) {
            tables = ldapIsam.getTables();
            TableInfo tableInfo = (TableInfo) tables.get(className.toLowerCase());

            int columnCount = tableInfo.getColumnCount();
            int i;
            // skip the extra columns of multi-column attributes
            for (i = 0; i < columnCount; i += tableInfo.getColumnInfo(i)
                    .getAttributeInfo().getColumnCount() - 1, i++) {
                ColumnInfo columnInfo = tableInfo.getColumnInfo(i);
                String attrName = columnInfo.getAttributeInfo().getName();

                if (checkAttributeName(attrName)) {
                    /* This attribute qualifies for inclusion */
                    if (attrNameList == null) {
                        attrNameList = new NDSAttrName(attrName);
                        attrNameListTail = attrNameList;
                    } else {
                        attrNameListTail.setNext(new NDSAttrName(attrName));
                        attrNameListTail = attrNameListTail.getNext();
                    }
                    attrCount++;
                }
            }

            // The pseudo-attributes follow the real ones, and the Attribute restrictions can
            // exclude them too. "[Entry Rights]" is the name that readObjectRights marks with
            // ENTRY_RIGHTS_FLAG.
            String attrName = "[All Attributes Rights]";
            if (checkAttributeName(attrName)) {
                if (attrNameList == null) {
                    attrNameList = new NDSAttrName(attrName);
                    attrNameListTail = attrNameList;
                } else {
                    attrNameListTail.setNext(new NDSAttrName(attrName));
                    attrNameListTail = attrNameListTail.getNext();
                }
                attrCount++;
            }

            attrName = "[Entry Rights]";
            if (checkAttributeName(attrName)) {
                if (attrNameList == null) {
                    attrNameList = new NDSAttrName(attrName);
                    attrNameListTail = attrNameList;
                } else {
                    attrNameListTail.setNext(new NDSAttrName(attrName));
                    attrNameListTail = attrNameListTail.getNext();
                }
                attrCount++;
            }

            attrNames = new NDSAttrName[attrCount];
            // This is added only when a class is first built, not for each object of that class.
            // nextRecord() uses it only to test for zero.
            m_totalAttributeCount += attrCount;
            /* Copy the linked list to an array */
            for (i = 0; i < attrCount; i++) {
                attrNames[i] = attrNameList;
                attrNameList = attrNameList.getNext();
            }

            /* Cache this list for future use */
            m_attrNameLists.put(className.toLowerCase(), attrNames);
            return attrNames;
        } else {
            return attrNames; // this is the existing list
        }
    }

    /**
     * Create and initialize our effective rights data table. This also builds all the needed effect
     * rights data.
     * 
     * @throws NamingException
     */
    protected void createObjectEntries(LdapIsam ldapIsam) throws NamingException {
        /**
         * When we do the initial search for objects, we can get their class name. This means we
         * only have to get attributes once per class encountered.
         */
        String attrNames[] = { "objectClass" };
        SearchControls searchControls = new SearchControls();
        NDSEntry objectsTail = null;
        NDSEntry objectsHead = null;
        String filter;
        StringRef contextRef = new StringRef();

        /* Set up the table column restriction */
        getRestrictions();

        /* Get all the trustee objects we need to check. Creates m_trustees NDSEntry[] */
        getTrustees(ldapIsam.getRootContext());

        /* Now search for the objects */
        m_objectCount = 0;
        searchControls.setCountLimit(0L);
        searchControls.setReturningAttributes(attrNames);

        /**
         * Build filter for just the supplied name and class restrictions. ContextRestrictions are
         * taken care of in the search base context.
         */
        filter = buildFilter(m_objectNameRestrictions, m_objectClassRestrictions);

        int contextCount = m_objectContextRestrictions.size();
        if (contextCount == 0) {
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

            /** If we have no contexts to search, search everything below the base context */
            NamingEnumeration searchResults = ldapIsam.getBaseContext().search("", filter, searchControls);

            /* Search the results for any objects that match our restrictions */
            while (searchResults.hasMore()) {
                SearchResult searchResult = (SearchResult) searchResults.next();
                NDSEntry object = checkAndCreateEntry(searchResult, ldapIsam.getBaseDN(), null,
                        m_objectNameRestrictions, m_objectClassRestrictions);

                if (object != null) {
                    if (objectsHead == null) {
                        objectsTail = object;
                        objectsHead = object;
                    } else {
                        objectsTail.setNext(object);
                        objectsTail = object;

                    }
                    m_objectCount++;
                }
            }
        } else {
            // For each context, search its data
            for (int i = 0; i < contextCount; i++) {
                NDSRestriction restriction = (NDSRestriction) m_objectContextRestrictions.elementAt(i);

                // Convert to ldap search context and scope
                int searchScope = getContext(restriction.getValue(), contextRef);
                searchControls.setSearchScope(searchScope);

                /** Search this context, falling back to the base DN if it lies outside of it */
                String searchContext;
                // A context that does not end with the base DN is replaced by the base DN, so
                // searches stay inside the base. The restriction is still applied by
                // checkAndCreateEntry.
                if (contextRef.value.endsWith(ldapIsam.getBaseDN())) {
                    searchContext = contextRef.value;
                } else {
                    searchContext = ldapIsam.getBaseDN();
                }

                NamingEnumeration searchResults = ldapIsam.getRootContext().search(searchContext, filter,
                        searchControls);

                /** Search the results for any entries that match our restrictions */
                while (searchResults.hasMore()) {
                    SearchResult searchResult = (SearchResult) searchResults.next();

                    NDSEntry object = checkAndCreateEntry(searchResult, searchContext, restriction,
                            m_objectNameRestrictions, m_objectClassRestrictions);

                    if (object != null) {
                        if (objectsHead == null) {
                            objectsTail = object;
                            objectsHead = object;
                        } else {
                            objectsTail.setNext(object);
                            objectsTail = object;
                        }
                        m_objectCount++;
                    }
                } // end while
            } // end for( context)
        }

        m_objects = new NDSEntry[m_objectCount];

        int i = 0;
        // Rows run from zero, so the counter starts at -1. Example: 2 trustees, an object with 3
        // attributes ends at row 5, and a next object with 4 attributes ends at row 13.
        int lastRowPosition = -1;
        NDSEntry object = objectsHead;
        while (object != null) {
            // The attribute list must be set before getAttributeCount() is used for the row range
            // and the rights array.
            object.setAttrNames(getClassAttributes(ldapIsam, object.getClassName()));
            object.lastRowPosition = lastRowPosition + m_trusteeCount * object.getAttributeCount();
            lastRowPosition = object.lastRowPosition;

            object.rights = new int[m_trusteeCount][object.getAttributeCount()];
            readObjectRights(ldapIsam.getRootContext(), object);

            m_objects[i] = object;
            i++;
            object = object.getNext();
        }
    }

    /**
     * Reads the effective rights of every trustee on every attribute of the object.
     * 
     * @param context
     * @param object
     */
    private void readObjectRights(LdapContext context, NDSEntry object) {
        GetEffectiveRightsRequest request = new GetEffectiveRightsRequest();
        GetEffectiveRightsResponse response;

        int trusteeIndex;
        int attrIndex, attrCount;
        LdapRights entryRights;

        request.setEntryDN(object.getFullName());

        // One extended operation is sent for each trustee and attribute pair, so the cost is
        // objects times trustees times attributes.
        for (trusteeIndex = 0; trusteeIndex < m_trusteeCount; trusteeIndex++) {
            request.setTrusteeDN(m_trustees[trusteeIndex].getFullName());

            attrCount = object.getAttributeCount();

            for (attrIndex = 0; attrIndex < attrCount; attrIndex++) {

                request.setAttrName(object.getAttributeName(attrIndex));

                try {
                    response = (GetEffectiveRightsResponse) context.extendedOperation(request);
                    entryRights = response.getRights();

                    /* copy to isam object */
                    object.rights[trusteeIndex][attrIndex] = entryRights.getRights();

                    // Only the "[Entry Rights]" pseudo-attribute gets the flag, which tells
                    // getData which bit layout to decode.
                    if (request.getAttrName().equalsIgnoreCase("[Entry Rights]")) {
                        object.rights[trusteeIndex][attrIndex] |= ENTRY_RIGHTS_FLAG;
                    }
                } catch (NamingException ne) {
                    System.out.println(ne);
                    System.out.println("Warning:[Examplesoft][JDBC Driver For NDS] Could not get rights for attribute: "
                            + request.getAttrName());
                } catch (IOException ioe) {
                    System.out.print(ioe);
                    System.out.print("Warning:[Examplesoft][JDBC Driver For NDS] Could not get rights for attribute: "
                            + request.getAttrName());
                }
            }
        }
    }

    /**
     * Create and initialize our effective rights data table. This also builds all the needed
     * effect rights data.
     */
    protected void createDataEntries(LdapIsam ldapIsam) throws SQLException {

        // The data is built only once. Later calls do nothing while data entries exist.
        if (getDataEntries() == null) {
            createDataAttributeInfo();
            m_rowCount = 0;

            try {
                createObjectEntries(ldapIsam);
            } catch (NamingException e) {
                // Directory errors are turned into an SQLException with code 21.
                throw Errors.NamingtoSQLException(e, LDAPSQL_READ_FAILURE);
            }
        }
    }

}
