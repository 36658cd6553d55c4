/*
 * Arithmetic node holding an operator code and Left and Right operand subtrees; the constructor
 * fixes sqlNodeType to the algebraic code.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeAlgebraic - arithmetic
//=================================================================================================
class SQLNodeAlgebraic extends SQLNode implements DRDBConstants {
	SQLNodeAlgebraic() {
		super(NODE_TYPE_ALGEBRAIC);
	}
	int     Operator = 0;
	SQLNode Left = null;
	SQLNode Right = null;
	SQLNode EnclosingStatement = null;
	int     DistinctIndex = 0;
	/**
	 * This field is separate from the inherited lowercase value field. Java treats the two names
	 * as distinct, so setting one leaves the other untouched.
	 */
	Value   Value = null;
	String  Numeric = null;
	Value   WorkBuffer1 = null;
	Value   WorkBuffer2 = null;
	Value   WorkBuffer3 = null;
}
