/*
 * Numeric-literal node keeping the literal's text in Numeric and a Value field of its own,
 * separate from the inherited lowercase value.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeNumeric - numeric literal
//=================================================================================================
class SQLNodeNumeric extends SQLNode implements DRDBConstants {
	SQLNodeNumeric() {
		super(NODE_TYPE_NUMERIC);
	}
	String Numeric = null;
	Value  Value = null;
}
