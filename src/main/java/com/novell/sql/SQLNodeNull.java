package com.novell.sql;

//=================================================================================================
//	SQLNodeNull - NULL
//=================================================================================================
class SQLNodeNull extends SQLNode implements DRDBConstants {
	SQLNodeNull() {
		super(26);
	}
}
