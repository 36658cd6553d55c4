package com.novell.sql;

//=================================================================================================
//	SQLNodeDate - date literal
//=================================================================================================
class SQLNodeDate extends SQLNode implements DRDBConstants {
	SQLNodeDate() {
		super(27);
	}
	java.sql.Date Value = null;
}
