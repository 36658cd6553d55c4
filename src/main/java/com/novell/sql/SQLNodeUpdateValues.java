/*
 * One assignment in a linked list: the target column node, the value subtree, and Next. Its Value
 * field is an SQLNode, unlike the inherited lowercase value.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeUpdateValues - SET column = value list
//=================================================================================================
class SQLNodeUpdateValues extends SQLNode implements DRDBConstants {
	SQLNodeUpdateValues() {
		super(NODE_TYPE_UPDATEVALUES);
	}
	SQLNodeColumn       Column = null;
	SQLNode             Value = null;
	SQLNodeUpdateValues Next = null;
}
