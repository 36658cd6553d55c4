/*
 * CREATE INDEX node: the index name, a uniqueness flag that starts false, the target table as a
 * table node, and the indexed columns as a sort-column list.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeCreateIndex - CREATE INDEX
//=================================================================================================
class SQLNodeCreateIndex extends SQLNode implements DRDBConstants {
	SQLNodeCreateIndex() {
		super(NODE_TYPE_CREATEINDEX);
	}
	String             Index = null;
	boolean            Unique = false;
	SQLNodeTable       Table = null;
	SQLNodeSortColumns Columns = null;
}
