package com.novell.sql;

//=================================================================================================
//	SQLNodeNumeric - numeric literal
//=================================================================================================
class SQLNodeNumeric extends SQLNode implements DRDBConstants {
	SQLNodeNumeric() {
		super(23);
	}
	String Numeric = null;
	Value  Value = null;
}
