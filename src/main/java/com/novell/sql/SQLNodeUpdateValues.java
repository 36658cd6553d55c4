package com.novell.sql;

//=================================================================================================
//	SQLNodeUpdateValues - SET column = value list
//=================================================================================================
class SQLNodeUpdateValues extends SQLNode implements DRDBConstants {
	SQLNodeUpdateValues() {
		super(14);
	}
	SQLNodeColumn       Column = null;
	SQLNode             Value = null;
	SQLNodeUpdateValues Next = null;
}
