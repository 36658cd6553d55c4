package com.novell.sql;

//=================================================================================================
//	SQLNodeDelete - DELETE statement
//=================================================================================================
class SQLNodeDelete extends SQLNode implements DRDBConstants {
	SQLNodeDelete() {
		super(6);
	}
	SQLNodeTable Table = null;
	SQLNode      Predicate = null;
}
