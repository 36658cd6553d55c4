/*
 * CREATE TABLE node holding the table name as a plain string rather than a table node, plus the
 * head of its column-definition list.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeCreate - CREATE TABLE
//=================================================================================================
class SQLNodeCreate extends SQLNode implements DRDBConstants {
	SQLNodeCreate() {
		super(NODE_TYPE_CREATE);
	}
	String               Table = null;
	SQLNodeCreateColumns Columns = null;
}
