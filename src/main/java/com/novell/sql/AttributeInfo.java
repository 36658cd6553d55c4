/*
 * Describes one LDAP attribute as SQL columns: it reads the attribute's schema entry (name,
 * numeric OID, syntax with an optional size bound, single-value flag), picks a value factory class
 * by reflection, and asks that factory to build the ColumnInfo array. The factory is chosen in
 * three stages: first a class named after the attribute, then a class picked by exact match on the
 * syntax OID, then the plain string factory. Each constructor must set m_name and m_syntaxOid
 * before calling getDataAttributeFactory, and must have a factory before createColumnInfo(this)
 * runs, because the factory reads this object while building columns. Two more constructors build
 * entries for attributes absent from the schema and for derived columns whose names end in _s.
 */
package com.novell.sql;

import java.sql.SQLException;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
 *
 * <P>
 * AttributeInfo stores LDAP attribute to ColumnInfo mapping information and
 * uses a factory to create Values from LDAP attribute values.
 *
 */
class AttributeInfo implements LDAPSQLExceptionCodes {

    /**
     * The syntax constants are compared with exact, case-sensitive String.equals against
     * m_syntaxOid after any {size} suffix has been cut off, so a syntax read as 1.2.3{64} is
     * matched as 1.2.3. An OID not listed here ends in the string factory, unless a factory named
     * after the attribute exists.
     */
    private static final String SYNTAX_BINARY = "1.3.6.1.4.1.1466.115.121.1.5";
    /**
     * The media, certificate and password syntaxes from here through SYNTAX_X500UNIQUEIDENTIFIER
     * appear only in the last syntax branch, which sends them all to the binary factory.
     */
    private static final String SYNTAX_PHOTO = "0.9.2342.19200300.100.1.7";
    private static final String SYNTAX_PERSONALSIGNATURE = "0.9.2342.19200300.100.1.53";
    private static final String SYNTAX_AUDIO = "0.9.2342.19200300.100.1.55";
    private static final String SYNTAX_JPEGPHOTO = "0.9.2342.19200300.100.1.60";
    private static final String SYNTAX_JAVASERIALIZEDDATA = "1.3.6.1.4.1.42.2.27.4.1.7";
    private static final String SYNTAX_THUMBNAILPHOTO = "2.16.128.113533.1.1400.1";
    private static final String SYNTAX_THUMBNAILLOGO = "2.16.128.113533.1.1400.2";
    private static final String SYNTAX_USERPASSWORD = "2.5.4.35";
    private static final String SYNTAX_USERCERTIFICATE = "2.5.4.36";
    private static final String SYNTAX_CACERTIFICATE = "2.5.4.37";
    private static final String SYNTAX_AUTHORITYREVOCATIONLIST = "2.5.4.38";
    private static final String SYNTAX_CERTIFICATEREVOCATIONLIST = "2.5.4.39";
    private static final String SYNTAX_CROSSCERTIFICATEPAIR = "2.5.4.40";
    private static final String SYNTAX_X500UNIQUEIDENTIFIER = "2.5.4.45";
    private static final String SYNTAX_OCTET_LIST = "2.16.840.1.113719.1.1.5.1.13";
    private static final String SYNTAX_INTEGER = "1.3.6.1.4.1.1466.115.121.1.27";
    /**
     * Counter values are mapped to the same integer factory as SYNTAX_INTEGER.
     */
    private static final String SYNTAX_COUNTER = "2.16.840.1.113719.1.1.5.1.22";
    /**
     * Generalized time is handled by DataAttr_NDSTime_Factory rather than by a factory of its own.
     */
    private static final String SYNTAX_GENERALIZEDTIME = "1.3.6.1.4.1.1466.115.121.1.24";
    private static final String SYNTAX_FACSIMILE_TELEPHONE_NUMBER = "1.3.6.1.4.1.1466.115.121.1.22";
    private static final String SYNTAX_TAGGED_DATA = "2.16.840.1.113719.1.1.5.1.12";
    private static final String SYNTAX_TAGGED_NAME_AND_STRING = "2.16.840.1.113719.1.1.5.1.15";
    private static final String SYNTAX_OBJECT_ACL = "2.16.840.1.113719.1.1.5.1.17";
    private static final String SYNTAX_POSTAL_ADDRESS = "1.3.6.1.4.1.1466.115.121.1.41";
    private static final String SYNTAX_TYPED_NAME = "2.16.840.1.113719.1.1.5.1.25";
    /**
     * SYNTAX_UNKNOWN has its own factory, so an attribute with this syntax does not fall through
     * to the string default.
     */
    private static final String SYNTAX_UNKNOWN = "2.16.840.1.113719.1.1.5.1.0";
    private static final String SYNTAX_CASE_IGNORE_LIST = "2.16.840.1.113719.1.1.5.1.6";
    private static final String SYNTAX_TAGGED_STRING = "2.16.840.1.113719.1.1.5.1.14";
    private static final String SYNTAX_REPLICA_POINTER = "2.16.840.1.113719.1.1.5.1.16";
    private static final String SYNTAX_NDSTIMESTAMP = "2.16.840.1.113719.1.1.5.1.19";
    private static final String SYNTAX_TAGGED_NAME = "2.16.840.1.113719.1.1.5.1.23";

    /*-------------------------------------------------------------------------*\
    // FIELDS
    \*-------------------------------------------------------------------------*/

    String m_name;
    /**
     * Null for attributes built without a schema entry; in _s copies it keeps the source's LDAP
     * name while m_name gets the suffix.
     */
    String m_ldapName;              // name from LDAP server (if different)
    /**
     * Numeric OID from the schema entry, or the empty string for attributes built without one; it
     * also becomes the name when the entry has no NAME.
     */
    String m_oid;
    /**
     * Set from the mere presence of SINGLE-VALUE in the schema entry; its value is never read.
     */
    boolean m_bSingleValued;
    /**
     * Stored without the {size} bound; when the entry has no SYNTAX it holds the SUP value
     * instead.
     */
    String m_syntaxOid;             // syntax of this attribute
    /**
     * Built by the factory in each constructor; getColumnCount and getColumnInfo read it directly,
     * so it must be non-null before they are called.
     */
    ColumnInfo[] m_columns;         // columns definitions
    /**
     * Null only when every class load in getDataAttributeFactory, or in the _s constructor,
     * failed.
     */
    DataAttributeFactory    m_factory; // value factory for this attribute
    /**
     * Upper bound parsed from the braces after the syntax OID; 0 when there were no braces, when
     * the contents were not an integer, or when the schema-less constructor was used.
     */
    int m_syntaxSize;

    /*-------------------------------------------------------------------------*\
    // CONSTRUCTOR
    \*-------------------------------------------------------------------------*/

    /** Builds information about a specific LDAP attribute.
      *
      * @param attrDef the DirContext that represents an LDAP attribute definition entry
      */
    protected AttributeInfo(DirContext attrDef)
                throws SQLException
    {
        // The try wraps only the JNDI reads. SQLExceptions raised inside it are not
        // NamingExceptions, so they propagate unchanged, while JNDI failures become
        // LDAPSQL_CANNOT_READ_CATALOG.
        try {
            int braceIndex1;
            // The empty name asks the context for the attributes of the schema entry itself.
            Attributes attrs = attrDef.getAttributes( "" );
            // Only the first NAME value is used, and options after a semicolon are dropped, so
            // cn;binary becomes cn.
            Attribute attr = attrs.get( "NAME" );
            if ( attr != null ) {
                m_ldapName = removeOptions( (String)attr.get() );
            } else {
                m_ldapName = null;
            }
            // m_name starts equal to the LDAP name; only the _s constructor makes the two differ.
            m_name = m_ldapName;

            attr = attrs.get( "NUMERICOID" );
            if ( attr != null ) {
                m_oid = (String)attr.get();
            } else {
                m_oid = null;
            }

            // Parsing example: 1.2.3{64} gives braceIndex1 5, braceIndex2 8, m_syntaxSize 64 and
            // m_syntaxOid 1.2.3, while 1.2.3{} fails parseInt and leaves the size at 0.
            attr = attrs.get( "SYNTAX" );
            if ( attr != null ) {
                m_syntaxOid = (String)attr.get();
                braceIndex1 = m_syntaxOid.indexOf( '{' );
                if (braceIndex1 != -1) {
                    int braceIndex2 = m_syntaxOid.indexOf( '}', braceIndex1 + 1 );
                    try {
                        m_syntaxSize = Integer.parseInt( m_syntaxOid.substring( braceIndex1 + 1, braceIndex2 ) );
                    } catch (NumberFormatException e) {
                        // A non-numeric or empty bound is treated as no known size rather than as
                        // an error.
                        m_syntaxSize = 0;
                    }
                    m_syntaxOid = m_syntaxOid.substring( 0, braceIndex1 );
                } else {
                    m_syntaxSize = 0;
                }
            } else {
                // Without SYNTAX, the SUP value is taken as the syntax string and parsed the same
                // way, so the attribute is then matched against the syntax constants by its
                // superior's value.
                attr = attrs.get( "SUP" );
                if ( attr != null ) {
                    m_syntaxOid = (String)attr.get();
                    braceIndex1 = m_syntaxOid.indexOf( '{' );
                    if (braceIndex1 != -1) {
                        int braceIndex2 = m_syntaxOid.indexOf( '}', braceIndex1 + 1 );
                        try {
                            m_syntaxSize = Integer.parseInt( m_syntaxOid.substring( braceIndex1 + 1, braceIndex2 ) );
                        } catch (NumberFormatException e) {
                            m_syntaxSize = 0;
                        }
                        m_syntaxOid = m_syntaxOid.substring( 0, braceIndex1 );
                    } else {
                        m_syntaxSize = 0;
                    }
                } else {
                    // With neither SYNTAX nor SUP, the entry is rejected by the check below.
                    m_syntaxOid = null;
                }
            }
            // An entry with only a numeric OID still gets a usable name: the OID serves as both
            // names and also drives the by-name factory lookup.
            if ( m_ldapName == null &&
                m_oid != null ) {
                m_ldapName = m_oid;
                m_name = m_ldapName;
            }
            // Name, syntax and OID are all required; the check runs after the OID fallback, so a
            // nameless entry that has an OID passes.
            if ( (m_ldapName == null) || (m_syntaxOid == null) || (m_oid == null) ) {
                throw Errors.sqlException( LDAPSQL_CANNOT_READ_CATALOG );
            }
            if ( attrs.get( "SINGLE-VALUE" ) == null ) {
                m_bSingleValued = false;
            } else {
                m_bSingleValued = true;
            }
        } catch ( NamingException nce ) {
            throw Errors.NamingtoSQLException( nce, LDAPSQL_CANNOT_READ_CATALOG );
        }
        // The factory is chosen outside the try, after m_name and m_syntaxOid, which it reads, are
        // set; createColumnInfo then receives this fully populated object.
        getDataAttributeFactory();
        m_columns = m_factory.createColumnInfo(this);
    }

    /*-------------------------------------------------------------------------*\
    // PROTECTED METHODS
    \*-------------------------------------------------------------------------*/

    /** This is used to create AttributeInfo for attributes not defined in the
      * server schema.
      */
    protected AttributeInfo(String name, boolean singleValued, LdapIsam ldapIsam)
    {
        // There is no schema entry, so the LDAP name stays null and the OID and syntax are empty
        // strings. The empty syntax matches no constant, so the string factory is used unless a
        // factory named after the attribute exists, and m_syntaxSize stays 0.
        m_ldapName = null;
        m_name = name;
        m_bSingleValued = singleValued;
        m_oid = "";
        m_syntaxOid = "";
        getDataAttributeFactory();
        m_columns = m_factory.createColumnInfo(this);
    }

    /** This is used to create AttributeInfo for the string_s attributes. */
    protected AttributeInfo( AttributeInfo srcAttrInfo )
        throws SQLException
    {
        // Example: a source named cn yields cn_s, while the LDAP name, OID, syntax and size are
        // copied, so the column still maps to the same directory attribute.
        m_name = srcAttrInfo.m_name + "_s";
        m_ldapName = srcAttrInfo.m_ldapName;
        m_oid = srcAttrInfo.m_oid;
        m_bSingleValued = srcAttrInfo.m_bSingleValued;
        m_syntaxOid = srcAttrInfo.m_syntaxOid;
        m_syntaxSize = srcAttrInfo.m_syntaxSize;

        Class factoryClass;
        try {
            // The factory class is fixed here rather than chosen by getDataAttributeFactory, and a
            // new instance is created instead of sharing the source's factory.
            factoryClass = Class.forName( "com.novell.sql.DataAttr_String_S_Factory" );
            m_factory = (DataAttributeFactory)factoryClass.newInstance();
            m_columns = m_factory.createColumnInfo( this );
        } catch( Exception ex ) {
            // Any failure, including an exception from createColumnInfo, leaves both m_factory and
            // m_columns null.
            m_factory = null;
        }
    }

    /**
     * Remove options from an LDAP attribute name (anything following a
     * semicolon).
     *
     * @param name The LDAP attribute name.
     * @return The LDAP attribute name without options.
     */
    private String removeOptions( String name )
    {
        // Cuts at the first semicolon, so cn;lang-en;binary becomes cn; a name without options is
        // returned unchanged.
        int semicolonIndex = name.indexOf( ';' );
        if ( semicolonIndex != -1 ) {
            return name.substring( 0, semicolonIndex );
        } else {
            return name;
        }
    }

    protected void setFactoryInfo( Object info ) {
        // Forwards to the current factory, so it may be called only after a constructor has loaded
        // one.
        m_factory.setFactoryInfo( info );
    }

    /*-------------------------------------------------------------------------*\
    // PUBLIC METHODS
    \*-------------------------------------------------------------------------*/

    public String getLdapName() {
        // Null for attributes built by the schema-less constructor, unlike getName.
        return m_ldapName;
    }

    /** Returns the name of this attribute.
      */
    public String getName() {
        return m_name;
    }

    /** Returns the DataAttributeFactory for this AttributeInfo.
      */
    public DataAttributeFactory getFactory() {
        return m_factory;
    }

    /** Returns the syntax size for this AttributeInfo; if 0 then no size
     *  is known.
     */
    public int getSyntaxSize() {
        return m_syntaxSize;
    }

    /** Returns the number of ColumnInfos for this AttributeInfo.
      */
    public int getColumnCount() {
        // Counts the entries of the factory-built array; a factory may map one attribute to
        // several split columns.
        return m_columns.length;
    }

    /** Returns the ColumnInfo at the given index for this AttributeInfo.
      */
    public ColumnInfo getColumnInfo(int index) {
        // Indexes are 0-based into the factory-built array; an index out of range throws
        // ArrayIndexOutOfBoundsException.
        return m_columns[index];
    }

    /**
     * Indicates whether multiple values for this attribute can be concatenated
     * to form a string value.
     *
     * @return TRUE if multiple values for this attribute can be concatenated.
     */
    protected boolean canConcatenateValues() {
        // Compares the exact class name, so only the plain string factory qualifies; subclasses
        // and the _s string factory do not.
        Class factoryClass = m_factory.getClass();
        if ( factoryClass.getName().equals("com.novell.sql.DataAttr_String_Factory" )) {
           // Single-valued attributes never concatenate, since there is only one value to return.
           if ( !m_bSingleValued ) return true;
        }
        return false;
    }

    /** Returns true if this is a single-valued attribute.
      */
   public boolean isSingleValued() {
       return m_bSingleValued;
   }

    /** Sets the DataAttributeFactory for this attribute type.
      */
   public void getDataAttributeFactory() {
        // Get the class name corresponding to this attribute
        String className = "com.novell.sql.DataAttr_" + m_name + "_Factory";
        Class factoryClass;

        // Try to get the factory class
        try {
            // Stage one loads a class named from m_name as it stands and case-sensitively, so the
            // name telephoneNumber gives com.novell.sql.DataAttr_telephoneNumber_Factory, and an
            // OID used as the name is pasted in the same way.
            factoryClass = Class.forName( className);
            m_factory = (DataAttributeFactory)factoryClass.newInstance();
        } catch( Throwable cat ) {
           // Catching Throwable covers a missing class, a class that cannot be instantiated and
           // one that is not a DataAttributeFactory; each of these moves on to the syntax stage.
           m_factory = null;
        }

        if ( m_factory == null ) {
            // use the syntax to determine the data attribute instead of
            // name
            try {
                // Stage two compares m_syntaxOid against the constants in order, and the first
                // match wins; a null m_syntaxOid throws inside this try and drops through to stage
                // three.
                if ( m_syntaxOid.equals( SYNTAX_FACSIMILE_TELEPHONE_NUMBER)) {
                    className = "com.novell.sql.DataAttr_FaxTelephoneNumber_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_INTEGER)) {
                    className = "com.novell.sql.DataAttr_Integer_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_TAGGED_DATA)) {
                    className = "com.novell.sql.DataAttr_TaggedData_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_TAGGED_NAME_AND_STRING)) {
                    className = "com.novell.sql.DataAttr_TaggedNameString_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_OBJECT_ACL)) {
                    className = "com.novell.sql.DataAttr_ObjectAcl_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_POSTAL_ADDRESS)) {
                    className = "com.novell.sql.DataAttr_PostalAddress_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_BINARY)) {
                    className = "com.novell.sql.DataAttr_Binary_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_COUNTER)) {
                    // Counter syntax reuses the integer factory.
                    className = "com.novell.sql.DataAttr_Integer_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_GENERALIZEDTIME)) {
                    className = "com.novell.sql.DataAttr_NDSTime_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_TYPED_NAME)) {
                    className = "com.novell.sql.DataAttr_TypedName_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_UNKNOWN)) {
                    className = "com.novell.sql.DataAttr_Unknown_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_CASE_IGNORE_LIST)) {
                    className = "com.novell.sql.DataAttr_CaseIgnoreList_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_OCTET_LIST)) {
                    className = "com.novell.sql.DataAttr_OctetList_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_TAGGED_STRING)) {
                    className = "com.novell.sql.DataAttr_TaggedString_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_REPLICA_POINTER)) {
                    className = "com.novell.sql.DataAttr_ReplicatPointer_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_NDSTIMESTAMP)) {
                    className = "com.novell.sql.DataAttr_NDSTimestamp_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_TAGGED_NAME)) {
                    className = "com.novell.sql.DataAttr_TaggedName_Factory";
                } else if (  m_syntaxOid.equals( SYNTAX_OCTET_LIST) ||
                    m_syntaxOid.equals( SYNTAX_BINARY) ||
                    m_syntaxOid.equals( SYNTAX_PHOTO) ||
                    m_syntaxOid.equals( SYNTAX_PERSONALSIGNATURE) ||
                    m_syntaxOid.equals( SYNTAX_AUDIO) ||
                    m_syntaxOid.equals( SYNTAX_JPEGPHOTO) ||
                    m_syntaxOid.equals( SYNTAX_JAVASERIALIZEDDATA) ||
                    m_syntaxOid.equals( SYNTAX_THUMBNAILPHOTO) ||
                    m_syntaxOid.equals( SYNTAX_THUMBNAILLOGO) ||
                    m_syntaxOid.equals( SYNTAX_USERPASSWORD) ||
                    m_syntaxOid.equals( SYNTAX_USERCERTIFICATE) ||
                    m_syntaxOid.equals( SYNTAX_CACERTIFICATE) ||
                    m_syntaxOid.equals( SYNTAX_AUTHORITYREVOCATIONLIST) ||
                    m_syntaxOid.equals( SYNTAX_CERTIFICATEREVOCATIONLIST) ||
                    m_syntaxOid.equals( SYNTAX_CROSSCERTIFICATEPAIR) ||
                    m_syntaxOid.equals( SYNTAX_X500UNIQUEIDENTIFIER)) {
                    className = "com.novell.sql.DataAttr_Binary_Factory";
                } else {
                    // Any syntax not listed, including the empty string set by the schema-less
                    // constructor, uses the string factory.
                    className = "com.novell.sql.DataAttr_String_Factory";
                }
                // If the chosen class cannot be loaded or created, m_factory is reset to null and
                // stage three retries with the string factory.
                factoryClass = Class.forName( className );
                m_factory = (DataAttributeFactory)factoryClass.newInstance();
            } catch( Throwable cat ) {
                m_factory = null;
            }
        }

        // Stage three is the last resort; if even the string factory fails, m_factory is left
        // null.
        if ( m_factory == null ) {
            className = "com.novell.sql.DataAttr_String_Factory";
            try {
                factoryClass = Class.forName( className);
                m_factory = (DataAttributeFactory)factoryClass.newInstance();
            } catch( Throwable cat ) {
                m_factory = null;
            }
        }
    }
}
