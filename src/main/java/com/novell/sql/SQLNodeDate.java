/*
 * Date-literal node; its Value field holds a java.sql.Date and is distinct from the inherited
 * lowercase value field.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeDate - date literal
//=================================================================================================
class SQLNodeDate extends SQLNode implements DRDBConstants {
	SQLNodeDate() {
		super(NODE_TYPE_DATE);
	}
	java.sql.Date Value = null;
}
