package com.novell.sql;

//=================================================================================================
//	SQLNodeParameter - ? parameter
//=================================================================================================
class SQLNodeParameter extends SQLNode implements DRDBConstants {
	SQLNodeParameter() {
		super(24);
	}
	int              Id = 0;
	SQLNodeParameter Next = null;
}
