package com.novell.sql;

//=================================================================================================
//	SQLNodeString - string literal
//=================================================================================================
class SQLNodeString extends SQLNode implements DRDBConstants {
	SQLNodeString() {
		super(22);
	}
	String Value = null;
}
