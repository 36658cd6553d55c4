/*
 * Boolean-operator node holding an operator code and Left and Right operand subtrees; the
 * constructor fixes sqlNodeType to the boolean code.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeBoolean - NOT, AND, OR
//=================================================================================================
class SQLNodeBoolean extends SQLNode implements DRDBConstants {
	SQLNodeBoolean() {
		super(NODE_TYPE_BOOLEAN);
	}
	int     Operator = 0;
	SQLNode Left = null;
	SQLNode Right = null;
}
