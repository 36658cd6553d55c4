/*
 * Scalar-function node. The function is named by string and its arguments form an SQLNodeValues
 * list; the constructor fixes sqlNodeType to the scalar code.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeScalar - scalar function
//=================================================================================================
class SQLNodeScalar extends SQLNode implements DRDBConstants {
	SQLNodeScalar() {
		super(NODE_TYPE_SCALAR);
	}
	String        Function = null;
	SQLNodeValues Arguments = null;
	SQLNode       EnclosingStatement = null;
	int           Id = 0;
	int           Interval = 0;
	int           DistinctIndex = 0;
}
