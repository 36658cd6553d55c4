/*
 * UPDATE node linking the target table node, the head of the assignment list in
 * SQLNodeUpdateValues, and a predicate subtree typed only as SQLNode.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeUpdate - UPDATE statement
//=================================================================================================
class SQLNodeUpdate extends SQLNode implements DRDBConstants {
	SQLNodeUpdate() {
		super(NODE_TYPE_UPDATE);
	}
	SQLNodeTable        Table = null;
	SQLNodeUpdateValues Updatevalues = null;
	SQLNode             Predicate = null;
}
