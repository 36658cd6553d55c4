package com.novell.sql;

//=================================================================================================
//	SQLNodeScalar - scalar function
//=================================================================================================
class SQLNodeScalar extends SQLNode implements DRDBConstants {
	SQLNodeScalar() {
		super(32);
	}
	String        Function = null;
	SQLNodeValues Arguments = null;
	SQLNode       EnclosingStatement = null;
	int           Id = 0;
	int           Interval = 0;
	int           DistinctIndex = 0;
}
