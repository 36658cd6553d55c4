/*
 * SELECT node gathering every clause: the value list, the tables, the Predicate and Having
 * subtrees, the group-by and sort column lists, and the head of the aggregate chain.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeSelect - SELECT statement
//=================================================================================================
class SQLNodeSelect extends SQLNode implements DRDBConstants {
	SQLNodeSelect() {
		super(NODE_TYPE_SELECT);
	}
	boolean               Distinct = false;
	SQLNodeValues         Values = null;
	SQLNodeTables         Tables = null;
	SQLNode               Predicate = null;
	SQLNodeGroupByColumns Groupbycolumns = null;
	SQLNodeSortColumns    Sortcolumns = null;
	SQLNode               Having = null;
	SQLNode               EnclosingStatement = null;
	SQLNodeAggregate      Aggregates = null;
	boolean               ImplicitGroupby = false;
	boolean               fPushdownSort = false;
	boolean               fMSAccess = false;
	/**
	 * These last fields are not clauses: a SortTable and two int counters, all null or zero when
	 * the node is built.
	 */
	SortTable             sortTable = null;
	boolean               ReturningDistinct = false;
	int                   RowCount = 0;
	int                   CurrentRow = 0;
}
