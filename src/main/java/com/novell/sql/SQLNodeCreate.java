package com.novell.sql;

//=================================================================================================
//	SQLNodeCreate - CREATE TABLE
//=================================================================================================
class SQLNodeCreate extends SQLNode implements DRDBConstants {
	SQLNodeCreate() {
		super(2);
	}
	String               Table = null;
	SQLNodeCreateColumns Columns = null;
}
