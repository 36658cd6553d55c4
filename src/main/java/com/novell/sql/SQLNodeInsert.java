package com.novell.sql;

//=================================================================================================
//	SQLNodeInsert - INSERT statement
//=================================================================================================
class SQLNodeInsert extends SQLNode implements DRDBConstants {
	SQLNodeInsert() {
		super(5);
	}
	SQLNodeTable   Table = null;
	SQLNodeColumns Columns = null;
	SQLNode        Values = null;
}
