package com.novell.sql;

/**
 * A statement handed through to an ISAM that executes SQL itself; the LDAP ISAM has none.
 */
interface ISAMStatement {
}
