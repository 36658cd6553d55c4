/*
 * Table node carrying the name and alias as written, an ISAMTableDef handle, and the head of a
 * restriction chain of SQLNodeComparison nodes linked through NextRestrict.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeTable - table in FROM
//=================================================================================================
class SQLNodeTable extends SQLNode implements DRDBConstants {
	SQLNodeTable() {
		super(NODE_TYPE_TABLE);
	}
	String             Name = null;
	String             Alias = null;
	/**
	 * An outer-join predicate subtree and its own table list; both are null when the node is
	 * built.
	 */
	SQLNode            OuterJoinPredicate = null;
	SQLNodeTables      OuterJoinFromTables = null;
	ISAMTableDef       Handle = null;
	int                cRestrict = 0;
	SQLNodeComparison  Restrict = null;
	int                Sortsequence = 0;
	int                Sortcount = 0;
	SQLNodeSortColumns Sortcolumns = null;
	boolean            Rewound = false;
	boolean            AllNull = false;
}
