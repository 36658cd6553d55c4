/*
 * Aggregate-call node. The constructor fixes sqlNodeType to the aggregate code, and the fields
 * start null or zero until later passes fill them.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeAggregate - AVG, COUNT, MAX, MIN, SUM
//=================================================================================================
class SQLNodeAggregate extends SQLNode implements DRDBConstants {
	SQLNodeAggregate() {
		super(NODE_TYPE_AGGREGATE);
	}
	int              Operator = 0;
	SQLNode          Expression = null;
	SQLNode          EnclosingStatement = null;
	int              SortIndex = 0;
	int              DistinctIndex = 0;
	int              Count = 0;
	/**
	 * Chains aggregate nodes into a singly linked list; null marks its end.
	 */
	SQLNodeAggregate Next = null;
}
