/*
 * One cell of a singly linked column list. Column holds the entry and Next the following cell,
 * with null at the end; sqlNodeType is fixed to the columns code.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeColumns - list of columns
//=================================================================================================
class SQLNodeColumns extends SQLNode implements DRDBConstants {
	SQLNodeColumns() {
		super(NODE_TYPE_COLUMNS);
	}
	SQLNodeColumn  Column = null;
	SQLNodeColumns Next = null;
}
