package com.novell.sql;

//=================================================================================================
//	SQLNodeGroupByColumns - GROUP BY column list
//=================================================================================================
class SQLNodeGroupByColumns extends SQLNode implements DRDBConstants {
	SQLNodeGroupByColumns() {
		super(13);
	}
	SQLNodeColumn         Column = null;
	SQLNodeGroupByColumns Next = null;
}
