package com.novell.sql;

//=================================================================================================
//	SQLNodeUpdate - UPDATE statement
//=================================================================================================
class SQLNodeUpdate extends SQLNode implements DRDBConstants {
	SQLNodeUpdate() {
		super(7);
	}
	SQLNodeTable        Table = null;
	SQLNodeUpdateValues Updatevalues = null;
	SQLNode             Predicate = null;
}
