package com.novell.sql;

//=================================================================================================
//	SQLNodeDropIndex - DROP INDEX
//=================================================================================================
class SQLNodeDropIndex extends SQLNode implements DRDBConstants {
	SQLNodeDropIndex() {
		super(31);
	}
	String Index = null;
}
