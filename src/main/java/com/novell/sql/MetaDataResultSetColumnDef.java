package com.novell.sql;

/**
 * Name, ordinal, JDBC type and nullability (a ResultSetMetaData column code) of one column of a
 * metadata result set.
 */
class MetaDataResultSetColumnDef {
    String m_name;
    int m_ordinal;
    int m_sqlType;
    int m_nullable;

    /**
     * Fields are stored exactly as given; no ordinal or type code is checked here.
     */
    MetaDataResultSetColumnDef(String name, int ordinal, int sqlType, int nullable) {
        m_name = name;
        m_ordinal = ordinal;
        m_sqlType = sqlType;
        m_nullable = nullable;
    }
}
