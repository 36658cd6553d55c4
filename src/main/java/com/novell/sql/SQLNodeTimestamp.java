/*
 * Parse-tree node for a timestamp literal: the node type is fixed at construction, and Value stays
 * null until the parser assigns it.
 */
package com.novell.sql;

import java.sql.Timestamp;

//=================================================================================================
//	SQLNodeTimestamp - timestamp literal
//=================================================================================================
class SQLNodeTimestamp extends SQLNode implements DRDBConstants {
	SQLNodeTimestamp() {
		super(NODE_TYPE_TIMESTAMP);
	}
	Timestamp Value = null;
}
