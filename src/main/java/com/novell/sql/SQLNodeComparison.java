/*
 * Comparison node with an operator, a select modifier and two operand subtrees; the constructor
 * fixes sqlNodeType to the comparison code.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeComparison - comparison
//=================================================================================================
class SQLNodeComparison extends SQLNode implements DRDBConstants {
	SQLNodeComparison() {
		super(NODE_TYPE_COMPARISON);
	}
	int               Operator = 0;
	int               SelectModifier = 0;
	SQLNode           Left = null;
	SQLNode           Right = null;
	int               fSelectivity = 0;
	/**
	 * Chains comparison nodes into a list apart from the Left/Right tree; SQLNodeTable.Restrict is
	 * typed to head such a chain.
	 */
	SQLNodeComparison NextRestrict = null;
}
