/*
 * DELETE node linking the target table node to a predicate subtree that is typed only as SQLNode,
 * so any node kind fits there.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeDelete - DELETE statement
//=================================================================================================
class SQLNodeDelete extends SQLNode implements DRDBConstants {
	SQLNodeDelete() {
		super(NODE_TYPE_DELETE);
	}
	SQLNodeTable Table = null;
	SQLNode      Predicate = null;
}
