/*
 * One column definition in the linked list reached from SQLNodeCreate.Columns. It holds the column
 * name and type name as strings, then Next to the following definition.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeCreateColumns - CREATE TABLE column list
//=================================================================================================
class SQLNodeCreateColumns extends SQLNode implements DRDBConstants {
	SQLNodeCreateColumns() {
		super(NODE_TYPE_CREATECOLS);
	}
	String               Name = null;
	String               Type = null;
	int                  Params = 0;
	SQLNodeCreateColumns Next = null;
	int                  iSqlType = 0;
}
