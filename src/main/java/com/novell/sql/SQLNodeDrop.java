package com.novell.sql;

//=================================================================================================
//	SQLNodeDrop - DROP TABLE
//=================================================================================================
class SQLNodeDrop extends SQLNode implements DRDBConstants {
	SQLNodeDrop() {
		super(3);
	}
	String Table = null;
}
