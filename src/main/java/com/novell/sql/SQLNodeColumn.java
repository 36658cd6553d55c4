/*
 * Column-reference node. It keeps the alias and column name as strings beside a link to an
 * SQLNodeTable, and its constructor fixes sqlNodeType to the column code.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeColumn - column reference
//=================================================================================================
class SQLNodeColumn extends SQLNode implements DRDBConstants {
	SQLNodeColumn() {
		super(NODE_TYPE_COLUMN);
	}
	String       Tablealias = null;
	String       Column = null;
	SQLNodeTable Table = null;
	SQLNode      EnclosingStatement = null;
	int          Id = 0;
	boolean      Nullable = false;
	boolean      InSortRecord = false;
	int          SortIndex = 0;
	int          DistinctIndex = 0;
}
