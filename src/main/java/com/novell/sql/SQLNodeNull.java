/*
 * NULL-literal node with no fields of its own; only its node code, set by the constructor, tells
 * it apart.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeNull - NULL
//=================================================================================================
class SQLNodeNull extends SQLNode implements DRDBConstants {
	SQLNodeNull() {
		super(NODE_TYPE_NULL);
	}
}
