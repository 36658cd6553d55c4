/*
 * One cell of a singly linked table list. Table holds the entry and Next the following cell, with
 * null closing the list.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeTables - list of tables
//=================================================================================================
class SQLNodeTables extends SQLNode implements DRDBConstants {
	SQLNodeTables() {
		super(NODE_TYPE_TABLES);
	}
	SQLNodeTable  Table = null;
	SQLNodeTables Next = null;
}
