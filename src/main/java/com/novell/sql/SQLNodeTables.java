package com.novell.sql;

//=================================================================================================
//	SQLNodeTables - list of tables
//=================================================================================================
class SQLNodeTables extends SQLNode implements DRDBConstants {
	SQLNodeTables() {
		super(9);
	}
	SQLNodeTable  Table = null;
	SQLNodeTables Next = null;
}
