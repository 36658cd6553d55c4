/*
 * USER node with no fields of its own; only the node code its constructor passes up distinguishes
 * it.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeUser - USER
//=================================================================================================
class SQLNodeUser extends SQLNode implements DRDBConstants {
	SQLNodeUser() {
		super(NODE_TYPE_USER);
	}
}
