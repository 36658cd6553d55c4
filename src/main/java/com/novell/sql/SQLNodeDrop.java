/*
 * DROP TABLE node; it names the table only by string, not as an SQLNodeTable, and adds nothing
 * else.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeDrop - DROP TABLE
//=================================================================================================
class SQLNodeDrop extends SQLNode implements DRDBConstants {
	SQLNodeDrop() {
		super(NODE_TYPE_DROP);
	}
	String Table = null;
}
