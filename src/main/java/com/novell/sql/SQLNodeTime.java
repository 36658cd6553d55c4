package com.novell.sql;

//=================================================================================================
//	SQLNodeTime - time literal
//=================================================================================================
class SQLNodeTime extends SQLNode implements DRDBConstants {
	SQLNodeTime() {
		super(28);
	}
	java.sql.Time Value = null;
}
