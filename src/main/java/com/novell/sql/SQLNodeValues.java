/*
 * Linked entry in a list of values: each entry holds an expression node and an optional alias, and
 * Next links to the following entry, null at the end.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeValues  - a value
//=================================================================================================
class SQLNodeValues extends SQLNode implements DRDBConstants {
	SQLNodeValues() {
		super(NODE_TYPE_VALUES);
	}
	SQLNode      Value = null;
	String       Alias = null;
	SQLNodeValues Next = null;
}
