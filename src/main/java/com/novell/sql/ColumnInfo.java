package com.novell.sql;

/** Holds schema and other information about an LDAP Column.
  *
  * <P>The following methods on this class are available to all ResultSets,
  * since JDBC ResultSet metadata must be exposed:
  *
  * <DL><DD><B>getName(): String</B></DD>
  * <DD>Returns the name of the column.</DD>
  * <DD><B>getJDBCType(): int</B></DD>
  * <DD>Returns the JDBC type (java.sql.Types) for this column.</DD>
  * <DD><B>getPrecision(): int</B></DD>
  * <DD>Returns the "precision" attribute for this column.</DD>
  * <DD><B>getScale():  int</B></DD>
  * <DD>Returns the "scale" attribute for this column.</DD>
  * <DD><B>getSelectivity()</B></DD>
  * <DD>Returns the column selectivity.</DD></DL>
  *
  * <P>The following additional methods are included in this class but are not
  * JDBC meta data values:
  *
  * <DL><DD><B>getSplitIndex(): int</B></DD>
  * <DD>Returns the column index into a value of the corresponding
  * LDAP attribute, or NOT_SPLIT if the whole value is represented by this
  * column.</DD>
  *
  * <DD><B>getAttributeInfo(): AttributeInfo</B></DD>
  * <DD>Returns the AttributeInfo for the LDAP attribute defining this column.</DD></DL>
  *
  */
class ColumnInfo {

    /**
     * A split index of -1 means the column holds the whole attribute value, not one part of it.
     */
    protected static final int NOT_SPLIT = -1;

    String m_name;      // Name exposed on this column
    AttributeInfo m_attrInfo; // AttributeInfo for the attribute this column represents
    SQLType m_jdbcType; // JDBC type for this SQL column
    int m_precision;    // Defined precision of this column
    int m_scale;        // Defined scale for this column
    /**
     * Index of the part of a split attribute value held in this column, or NOT_SPLIT.
     */
    int m_splitIndex;

    /**
     * Never set in the constructor, so it stays 0 unless assigned directly.
     */
    int m_selectivity;

    /** Builds column information about a specific column.
      *
      * @param colName the name of the particular column
      * @param jdbcType the SQL type of this column
      * @param precision the precision of this column
      * @param scale the scale of this column
      * @param splitIndex the index into a split value
      * @param attrInfo the attribute (logical column) for this column
      */
    ColumnInfo(String colName, int jdbcType, int precision, int scale, int splitIndex, AttributeInfo attrInfo ) {
        m_name = colName;
        // The int code is turned into an SQLType here, and getJDBCType returns that type's own
        // code.
        m_jdbcType = SQLTypes.getTypeByID( jdbcType );
        m_precision = precision;
        m_scale = scale;
        m_splitIndex = splitIndex;
        m_attrInfo = attrInfo;
    }

    /** Returns the column name. */
    String getName() { return m_name; }

    /** Returns the column precision. */
    int getPrecision() { return m_precision; }

    /** Returns the column scale. */
    int getScale() { return m_scale; }

    /** Returns the column's java.sql.Types type. */
    int getJDBCType() { return m_jdbcType.type; }

    /** Returns the column's selectivity. */
    int getSelectivity() { return m_selectivity; }

    /** Returns the index into a split value, or NOT_SPLIT. */
    int getSplitIndex() { return m_splitIndex; }

    /** Returns the AttributeInfo for this column. */
    AttributeInfo getAttributeInfo() { return m_attrInfo; }
}
