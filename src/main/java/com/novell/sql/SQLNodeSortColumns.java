/*
 * A parse-tree node for one sort key: the column node, a descending flag that defaults to false,
 * and a link to the next key, ending at null.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeSortColumns - ORDER BY column list
//=================================================================================================
class SQLNodeSortColumns extends SQLNode implements DRDBConstants {
	SQLNodeSortColumns() {
		super(NODE_TYPE_SORTCOLUMNS);
	}
	SQLNode            Column = null;
	boolean            Descending = false;
	SQLNodeSortColumns Next = null;
}
