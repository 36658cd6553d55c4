package com.novell.sql;

//=================================================================================================
//	SQLNodeColumns - list of columns
//=================================================================================================
class SQLNodeColumns extends SQLNode implements DRDBConstants {
	SQLNodeColumns() {
		super(11);
	}
	SQLNodeColumn  Column = null;
	SQLNodeColumns Next = null;
}
