/*
 * Top node of a parsed statement. The sql field points to the statement node, and parameters heads
 * the chain of SQLNodeParameter nodes linked through Next.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeRoot - statement root
//=================================================================================================
class SQLNodeRoot extends SQLNode implements DRDBConstants {
	SQLNodeRoot() {
		super(NODE_TYPE_ROOT);
	}
	SQLNode          sql = null;
	boolean          passthroughParams = false;
	SQLNodeParameter parameters = null;
}
