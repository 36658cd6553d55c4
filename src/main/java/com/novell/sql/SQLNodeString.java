/*
 * String-literal node; its Value field is a plain String, separate from the inherited lowercase
 * value of type Value.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeString - string literal
//=================================================================================================
class SQLNodeString extends SQLNode implements DRDBConstants {
	SQLNodeString() {
		super(NODE_TYPE_STRING);
	}
	String Value = null;
}
