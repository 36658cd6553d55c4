/*
 * Time-literal node; its Value field holds a java.sql.Time, separate from the inherited lowercase
 * value of type Value.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeTime - time literal
//=================================================================================================
class SQLNodeTime extends SQLNode implements DRDBConstants {
	SQLNodeTime() {
		super(NODE_TYPE_TIME);
	}
	java.sql.Time Value = null;
}
