/*
 * INSERT node: the target table node, a column list, and Values typed only as SQLNode. The
 * constructor fixes sqlNodeType to the insert code.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeInsert - INSERT statement
//=================================================================================================
class SQLNodeInsert extends SQLNode implements DRDBConstants {
	SQLNodeInsert() {
		super(NODE_TYPE_INSERT);
	}
	SQLNodeTable   Table = null;
	SQLNodeColumns Columns = null;
	SQLNode        Values = null;
}
