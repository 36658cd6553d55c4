package com.novell.sql;

import java.util.Vector;

/**
 * A column of an ISAM table: name, JDBC type, size and the restrictions pushed down to it.
 */
interface ISAMColumnDef {
    String getColumnName();

    int getJDBCType();

    int getPrecision();

    int getScale();

    boolean getNullable();

    int getSelectivity();

    /**
     * A raw Vector, so callers cast each restriction they read.
     */
    Vector getRestrictions();
}
