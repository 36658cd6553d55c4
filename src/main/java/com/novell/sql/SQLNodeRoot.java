package com.novell.sql;

//=================================================================================================
//	SQLNodeRoot - statement root
//=================================================================================================
class SQLNodeRoot extends SQLNode implements DRDBConstants {
	SQLNodeRoot() {
		super(1);
	}
	SQLNode          sql = null;
	boolean          passthroughParams = false;
	SQLNodeParameter parameters = null;
}
