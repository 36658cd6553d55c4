/*
 * One cell of the group-by list that SQLNodeSelect.Groupbycolumns heads. It holds a column
 * reference and Next to the following cell, with null closing the list.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeGroupByColumns - GROUP BY column list
//=================================================================================================
class SQLNodeGroupByColumns extends SQLNode implements DRDBConstants {
	SQLNodeGroupByColumns() {
		super(NODE_TYPE_GROUPBYCOLUMNS);
	}
	SQLNodeColumn         Column = null;
	SQLNodeGroupByColumns Next = null;
}
