/*
 * DROP INDEX node carrying just the index name as a string; the constructor fixes sqlNodeType to
 * the drop-index code.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeDropIndex - DROP INDEX
//=================================================================================================
class SQLNodeDropIndex extends SQLNode implements DRDBConstants {
	SQLNodeDropIndex() {
		super(NODE_TYPE_DROPINDEX);
	}
	String Index = null;
}
