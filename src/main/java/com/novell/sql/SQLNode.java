package com.novell.sql;

//=================================================================================================
//	SQLNode - base of every parse-tree node
//=================================================================================================
class SQLNode implements DRDBConstants {
	/**
	 * Node code as Trace lists them; the type, precision and scale are filled in by Semantic for
	 * value nodes, and value/sqlIsNull by Evaluate for the current row.
	 */
	SQLNode(int nodeType) {
		sqlNodeType = nodeType;
	}
	int     sqlNodeType;
	int     sqlDataType = 0;
	int     sqlSqlType = 0;
	int     sqlPrecision = 0;
	/**
	 * Scale starts at -1, the same value ParseSimpleterm gives double literals, where no fixed
	 * scale applies.
	 */
	int     sqlScale = -1;
	boolean sqlIsNull = false;
	Value   value = null;
}
