/*
 * Walks a parsed statement tree from SemanticCheck, which dispatches on each node's type and hands
 * down the statement enclosing the node, so column references bind to that statement's tables or,
 * for correlated subselects, to those of outer selects. Operand and operator nodes get their Java
 * type, JDBC type, precision and scale filled in bottom-up, and TypeCheck, shared by assignments,
 * comparisons and arithmetic, gives a NULL or parameter operand the other side's type. Nodes are
 * mutated in place: select * and missing insert column lists are expanded, IN over a subselect
 * becomes a quantified comparison, and a minus on a numeric literal is folded into it.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.sql.Types;

/**
 * Takes a parsed statement, and performs:
 * <UL>
 * <LI>name resolution (binds table and column names)
 * <LI>type checking and coercion
 * <LI>validation
 * <LI>expression transformation (e.g. quantified predicates, negated numeric literals)
 * <LI>expand * (i.e. select * from tableName)
 * </UL>
 * Every check returns zero on success, otherwise an error code.
 */
class Semantic implements SQLErrorCodes, LDAPSQLExceptionCodes, DRDBConstants
{

	/**
	 * Checks a node and its children.
	 *
	 * @return zero if the operation is successful, otherwise an error code.
	 * enclosingStatement is the statement containing the node; it is used for correlated sub-queries.
	 */
	static int SemanticCheck(LDAPStatement statement, SQLNode sqlNode, boolean fIsGroupby,
					  boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
					  SQLNode enclosingStatement)
	{
			int err=0;

			// A null child counts as success, which lets callers pass optional parts such as a
			// missing WHERE, HAVING or ORDER BY straight through without testing them first.
			if(sqlNode == null)
			{
					return 0;
			}

			// Statement nodes (create, delete, update here, and insert, select and create index in
			// their own checks) pass themselves down as the enclosing statement, while list and
			// expression nodes hand on the enclosingStatement they received; CheckColumnNode
			// relies on this to know which tables to search.
			switch(sqlNode.sqlNodeType)
			{
					case NODE_TYPE_NONE:
							break;

					case NODE_TYPE_ROOT: // root
							// The root only wraps the real statement, which is checked with the
							// same flags and enclosing statement.
							err = SemanticCheck(statement, ((SQLNodeRoot) sqlNode).sql, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if (err != 0)
									return err;
							break;

					case NODE_TYPE_CREATE: // create table
					{
							SQLNodeCreate create = (SQLNodeCreate)sqlNode;

							// The length limit comes from the ISAM layer; on failure the offending
							// name becomes the error message so the caller can report which table
							// was rejected.
							if (create.Table.length() > statement.getISAM().maxTableNameLength())
							{
									statement.setErrorMsg(create.Table);
									return ERR_INVALIDTABLENAME;
							}

							// The new table's column definitions are checked with the create node
							// as enclosing statement; CheckCreateColumnsNode validates their
							// names, type names and parameter counts.
							err = SemanticCheck(statement, create.Columns, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, create);
							if (err != 0)
									return err;
							break;
					}

					case NODE_TYPE_DROP: // drop table
					{
							SQLNodeDrop drop = (SQLNodeDrop)sqlNode;
							// Dropping only checks the name length here; the table is not opened
							// or looked up in this pass.
							if (drop.Table.length() > statement.getISAM().maxTableNameLength())
							{
									statement.setErrorMsg(drop.Table);
									return ERR_INVALIDTABLENAME;
							}
							break;
					}

					case NODE_TYPE_SELECT: // select
							// A select works out its own group-by mode and starts with no
							// outer-join scope, so a subselect nested in a grouped query is
							// checked under its own GROUP BY, not its parent's; enclosingStatement
							// becomes its EnclosingStatement link for correlated columns.
							err = SelectCheck(statement, (SQLNodeSelect) sqlNode, fCaseSensitive, enclosingStatement);
							break;

					case NODE_TYPE_INSERT: // insert
							err = CheckInsertNode(statement, (SQLNodeInsert) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_DELETE: // delete
							// The target table must be checked before the predicate because that
							// opens the table and sets its Handle, which FindColumn reads when
							// binding the predicate's columns.
							err = SemanticCheck(statement, ((SQLNodeDelete) sqlNode).Table, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, sqlNode);
							if(err != 0)
									return err;
							err = SemanticCheck(statement, ((SQLNodeDelete) sqlNode).Predicate, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, sqlNode);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_UPDATE: // update
							// Same order as delete: open the target table, then the SET list,
							// whose columns resolve against that table, then the WHERE clause.
							err = SemanticCheck(statement, ((SQLNodeUpdate) sqlNode).Table, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, sqlNode);
							if(err != 0)
									return err;
							err = SemanticCheck(statement, ((SQLNodeUpdate) sqlNode).Updatevalues, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, sqlNode);
							if(err != 0)
									return err;
							err = SemanticCheck(statement, ((SQLNodeUpdate) sqlNode).Predicate, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, sqlNode);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_PASSTHROUGH: // not a supported statement
							// A passthrough node is refused, and the message lists the statement
							// kinds this checker accepts.
							statement.setErrorMsg("CREATE, DROP, SELECT, INSERT, UPDATE, or DELETE");
							return ERR_EXPECTEDOTHER;

					case NODE_TYPE_TABLES: // tables
							err = CheckTablesNode(statement, (SQLNodeTables) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_VALUES: // values
							// The values list is walked iteratively; each element's Value is
							// checked in order and the first failure ends the walk, leaving later
							// values unchecked.
							for(SQLNodeValues valuesNode = (SQLNodeValues) sqlNode;;)
							{
									err = SemanticCheck(statement, valuesNode.Value, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
									if(err != 0)
											return err;

									if(valuesNode.Next != null)
											valuesNode = valuesNode.Next;
									else
											break;
							}
							break;

					case NODE_TYPE_COLUMNS: // columns
							err = CheckColumnsNode(statement, (SQLNodeColumns)sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_SORTCOLUMNS: // sort columns
							err = CheckSortColumnsNode(statement, (SQLNodeSortColumns)sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_GROUPBYCOLUMNS: // group by columns
							// The loop reuses sqlNode as its cursor, so each group-by column is
							// checked in list order; afterwards sqlNode points at the last element
							// and is not used again.
							for(;;)
							{
									err = SemanticCheck(statement, ((SQLNodeGroupByColumns) sqlNode).Column, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
									if(err != 0)
											return err;

									if(((SQLNodeGroupByColumns) sqlNode).Next != null)
											sqlNode = ((SQLNodeGroupByColumns) sqlNode).Next;
									else
											break;
							}
							break;

					case NODE_TYPE_UPDATEVALUES: // update values
							for(;;)
							{
									// For each SET pair the column is bound first so that the
									// value check and the TypeCheck below see the column's type.
									err = SemanticCheck(statement, ((SQLNodeUpdateValues) sqlNode).Column, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
									if(err != 0)
											return err;
									err = SemanticCheck(statement, ((SQLNodeUpdateValues) sqlNode).Value, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
									if(err != 0)
											return err;
									// 0 is the assignment operator
									err = TypeCheck(statement, ((SQLNodeUpdateValues) sqlNode).Column, ((SQLNodeUpdateValues) sqlNode).Value, 0, null);
									if(err != 0)
											return err;

									if(((SQLNodeUpdateValues) sqlNode).Next != null)
											sqlNode = ((SQLNodeUpdateValues) sqlNode).Next;
									else
											break;
							}
							break;

					case NODE_TYPE_CREATECOLS: // create columns
							err = CheckCreateColumnsNode(statement, (SQLNodeCreateColumns) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_BOOLEAN: // boolean
							err = CheckBooleanNode(statement, (SQLNodeBoolean) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_COMPARISON: // comparison
							err = CheckComparisonNode(statement, (SQLNodeComparison) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_ALGEBRAIC: // algebraic
							err = CheckAlgebraicNode(statement, (SQLNodeAlgebraic) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_AGGREGATE: // aggregate
							err = CheckAggregateNode(statement, (SQLNodeAggregate) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
							break;

					case NODE_TYPE_TABLE: // table
							err = CheckTableNode(statement, (SQLNodeTable)sqlNode, enclosingStatement);
							break;

					case NODE_TYPE_COLUMN: // column
							err = CheckColumnNode(statement, (SQLNodeColumn) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							break;

					case NODE_TYPE_STRING: // string literal
							// A string literal is a VARCHAR whose precision is its character
							// count, so 'abc' gets precision 3; scale -1 is used throughout for
							// types without a scale.
							sqlNode.sqlDataType = TYPE_JAVA_STRING;
							sqlNode.sqlSqlType = Types.VARCHAR;
							sqlNode.sqlPrecision = ((SQLNodeString)sqlNode).Value.length();
							sqlNode.sqlScale = -1;
							break;

					case NODE_TYPE_NUMERIC: // numeric literal
							// The type is filled in only while still unknown, so a type already
							// set on the node is kept; otherwise the literal becomes a double with
							// 15 digits.
							if(sqlNode.sqlDataType == TYPE_JAVA_UNKNOWN)
							{
									sqlNode.sqlDataType = TYPE_JAVA_DOUBLE;
									sqlNode.sqlSqlType = Types.DOUBLE;
									sqlNode.sqlPrecision = 15;
									sqlNode.sqlScale = -1;
							}
							break;

					case NODE_TYPE_PARAMETER: // null
							// A parameter starts with unknown type and Types.NULL; TypeCheck later
							// gives it the type of whatever it is compared with or assigned to,
							// and fails with ERR_UNKNOWNTYPE when both sides are unknown.
							sqlNode.sqlDataType = TYPE_JAVA_UNKNOWN;
							sqlNode.sqlSqlType = Types.NULL;
							sqlNode.sqlPrecision = 0;
							sqlNode.sqlScale = -1;
							break;

					case NODE_TYPE_USER: // user
							sqlNode.sqlDataType = TYPE_JAVA_STRING;
							sqlNode.sqlSqlType = Types.VARCHAR;
							// The precision is the length of the ISAM layer's current user name,
							// so USER behaves like a string literal of that length.
							sqlNode.sqlPrecision = statement.getISAM().getUser().length();
							sqlNode.sqlScale = -1;
							break;

					case NODE_TYPE_NULL:
							// NULL is typed exactly like a parameter so the same coercion applies;
							// IN lists refuse it outright in CheckComparisonNode.
							sqlNode.sqlDataType = TYPE_JAVA_UNKNOWN;
							sqlNode.sqlSqlType = Types.NULL;
							sqlNode.sqlPrecision = 0;
							sqlNode.sqlScale = -1;
							break;

					case NODE_TYPE_DATE: // date literal
							sqlNode.sqlDataType = TYPE_JAVA_DATE;
							// Precision and scale are filled only when sqlSqlType is still zero,
							// so a literal that already carries a JDBC type keeps it; a new date
							// literal gets precision 10.
							if(sqlNode.sqlSqlType == 0)
							{
									sqlNode.sqlSqlType = Types.DATE;
									sqlNode.sqlPrecision = 10;
									sqlNode.sqlScale = -1;
							}
							break;

					case NODE_TYPE_TIME: // time literal
							sqlNode.sqlDataType = TYPE_JAVA_TIME;
							// Same rule for time literals, which get precision 8 and no scale.
							if(sqlNode.sqlSqlType == 0)
							{
									sqlNode.sqlSqlType = Types.TIME;
									sqlNode.sqlPrecision = 8;
									sqlNode.sqlScale = -1;
							}
							break;

					case NODE_TYPE_TIMESTAMP: // timestamp literal
							sqlNode.sqlDataType = TYPE_JAVA_TIMESTAMP;
							// Timestamps are the only temporal literals given a scale: precision
							// 23 and scale 3.
							if(sqlNode.sqlSqlType == 0)
							{
									sqlNode.sqlSqlType = Types.TIMESTAMP;
									sqlNode.sqlPrecision = 23;
									sqlNode.sqlScale = 3;
							}
							break;

					case NODE_TYPE_CREATEINDEX: // create index
							err = CheckCreateIndexNode(statement, (SQLNodeCreateIndex) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if (err != 0)
									return err;
							break;

					case NODE_TYPE_DROPINDEX: // drop index
							// Index names longer than 63 characters are rejected for drop, the
							// same limit CheckCreateIndexNode applies; the index itself is not
							// looked up here.
							if (((SQLNodeDropIndex)sqlNode).Index.length() > 63)
							{
									statement.setErrorMsg(((SQLNodeDropIndex)sqlNode).Index);
									return ERR_INVALIDINDEXNAME;
							}
							break;

					case NODE_TYPE_SCALAR: // scalar function
							((SQLNodeScalar) sqlNode).EnclosingStatement = enclosingStatement;
							// The enclosing statement is stored on the scalar node before
							// delegating, and Scalar.ScalarCheck must leave the node's data type
							// set, since the switch below tests it.
							err = Scalar.ScalarCheck(statement, (SQLNodeScalar) sqlNode, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;

							// only these result types are supported
							switch(sqlNode.sqlDataType)
							{
									// Any other result type, including one left unknown, is
									// reported as ERR_NOTSUPPORTED.
									case TYPE_JAVA_INTEGER:
									case TYPE_JAVA_DOUBLE:
									case TYPE_JAVA_BIGDECIMAL:
									case TYPE_JAVA_STRING:
									case TYPE_JAVA_DATE:
									case TYPE_JAVA_TIME:
									case TYPE_JAVA_TIMESTAMP:
									case TYPE_JAVA_BINARY:
											break;
									default :
											return ERR_NOTSUPPORTED;
							}
							break;

					default:
							// Node types not listed above are an internal error rather than a user
							// error.
							return ERR_INTERNAL;
			}

			return err;
	}


	/**
	 * Every call returns the same fixed name.
	 */
	static String getTempFileName()
	{
			return "tempsortFile";
	}

	/**
	 * Checks one select in a fixed order: FROM tables first, since opening them gives every later
	 * column lookup its table handles; then GROUP BY, whose columns must be typed before the
	 * group-by mode is decided; then select * expansion, ORDER BY, the select list, WHERE and
	 * HAVING. Aggregates append themselves to selectNode.Aggregates while being checked, and at
	 * the end each aggregate gets a SortIndex and, for DISTINCT, each non-constant value a
	 * DistinctIndex. Group-by and order-by keys share one limit of 20; distinct keys have their
	 * own limit of 20.
	 */
	static int SelectCheck(LDAPStatement statement, SQLNodeSelect selectNode, boolean fCaseSensitive, SQLNode enclosingStatement)
	{
			int err = 0;
			int aggIndex;
			boolean fIsGroupby;

			// trivial case
			if(selectNode == null)
					return 0;

			// Recorded so that a column this select cannot resolve can continue its search in the
			// enclosing select's tables, which is how correlated references bind.
			selectNode.EnclosingStatement = enclosingStatement;

			// Tables are checked outside group-by mode and with no outer-join scope;
			// CheckTablesNode also checks any outer-join predicates attached to them.
			err = SemanticCheck(statement, selectNode.Tables, false, fCaseSensitive, null, selectNode);
			if(err != 0)
					return err;

			// Group-by columns are bound in plain mode; this fills each column's sqlDataType,
			// which the key loop below reads to reject types that cannot be grouped.
			err = SemanticCheck(statement, selectNode.Groupbycolumns, false, fCaseSensitive, null, selectNode);
			if(err != 0)
					return err;

			// number of sort keys, at most 20
			int count = 0;

			// Each group-by column gets SortIndex equal to its position from 0: for GROUP BY a, b,
			// a gets 0, b gets 1 and count ends at 2, a value the ORDER BY check later continues
			// from. A 21st key fails with ERR_GROUPBYTOOLARGE; binary columns and other types fail
			// with ERR_CANTGROUPBYONTHIS naming the column.
			if (selectNode.Groupbycolumns != null)
			{
					// since groupby columns must be in column node values,
					// values should not be null
					if (selectNode.Values == null)
					{
							// Values is null here only for select *, which is expanded later in
							// this method; combining it with GROUP BY is refused.
							return ERR_NOSELECTSTAR;
					}

					aggIndex = 0;
					for (SQLNodeGroupByColumns gbc = selectNode.Groupbycolumns; gbc != null; gbc = gbc.Next)
					{
							count++;
							if (count > 20)
							{
									return ERR_GROUPBYTOOLARGE;
							}

							SQLNodeColumn column = gbc.Column;

							// SortIndex is set before the type test; aggIndex only advances for
							// accepted types and every other type returns at once, so the indexes
							// stay consecutive.
							column.SortIndex = aggIndex; // save in column node

							// check for the data types supported
							switch (column.sqlDataType)
							{
								case TYPE_JAVA_INTEGER:
								case TYPE_JAVA_DOUBLE:
								case TYPE_JAVA_BIGDECIMAL:
								case TYPE_JAVA_STRING:
								case TYPE_JAVA_DATE:
								case TYPE_JAVA_TIME:
								case TYPE_JAVA_TIMESTAMP:
									aggIndex++;
									break;
								case TYPE_JAVA_BINARY:
									statement.setErrorMsg(column.Column);
									return ERR_CANTGROUPBYONTHIS;
								default:
									statement.setErrorMsg(column.Column);
									return ERR_CANTGROUPBYONTHIS;
							}
					}
					fIsGroupby = true;
			}
			else
			{
					// FindAggregate scans only the select list, through arithmetic and scalar
					// arguments, so an aggregate appearing only in HAVING or ORDER BY does not
					// switch on implicit grouping.
					if (FindAggregate(selectNode.Values))
					{
							// implicit group by: the whole table is a single group
							selectNode.ImplicitGroupby = true;
							fIsGroupby = true;
					}
					else
					{
							// HAVING needs grouping: without GROUP BY and without an aggregate in
							// the select list it fails with ERR_NOGROUPBY.
							if(selectNode.Having != null)
							{
									return ERR_NOGROUPBY;
							}
							fIsGroupby = false;
					}
			}

			// select * : build a values list of all columns of all tables
			if(selectNode.Values == null)
			{
					// For select *, one unbound column node is built per column of each FROM
					// table, in FROM order and then definition order, qualified by the table's
					// alias: FROM t1, t2 with t1(a, b) and t2(c) yields t1.a, t1.b, t2.c. These
					// nodes get their types when the select list is checked below.
					SQLNodeValues prev = null;
					for(SQLNodeTables tables = selectNode.Tables; tables != null;)
					{
							SQLNodeTable tab = tables.Table;
							ISAMTableDef tableDef = tab.Handle;
							int j = 0;

							while(j < tableDef.getColumnCount())
							{
									SQLNodeColumn columnNode = new SQLNodeColumn();

									// The alias is never null here because CheckTableNode defaults
									// it to the table name, so each expanded column binds to its
									// own table even when column names repeat across tables.
									columnNode.Tablealias = tab.Alias;
									columnNode.Column = tableDef.getColumnDef(j).getColumnName();

									SQLNodeValues value = new SQLNodeValues();
									value.Value = columnNode;
									value.Alias = null;
									value.Next = null;

									if(prev == null)
											selectNode.Values = value;
									else
											prev.Next = value;
									prev = value;
									j++;
							}

							tables = tables.Next;
					}
			}

			// sort columns are checked before the select values and predicates
			err = SemanticCheck(statement, selectNode.Sortcolumns, fIsGroupby, fCaseSensitive, null, selectNode);
			if(err != 0)
					return err;

			// groupby columns are automatically included as sortcolumns
			SQLNodeGroupByColumns groupcols;

			// Each group-by column missing from ORDER BY is appended as an ascending key, so the
			// sort order is the ORDER BY keys followed by the remaining group-by keys: GROUP BY a,
			// b ORDER BY b sorts by b, then a. Matching compares alias and name under the
			// statement's case rule.
			for(groupcols = selectNode.Groupbycolumns; groupcols != null; groupcols = groupcols.Next)
			{
					SQLNodeColumn groupcol = groupcols.Column;

					String gb_tab = groupcol.Tablealias;
					String gb_col = groupcol.Column;

					// check if any order by column matches the group by
					SQLNodeSortColumns sortcols;
					// prevSortcols trails the cursor, so when no match is found it points at the
					// last sort entry, or stays null for an empty ORDER BY, and the new entry can
					// be linked at the tail.
					SQLNodeSortColumns prevSortcols = null;
					for(sortcols = selectNode.Sortcolumns; sortcols != null; prevSortcols = sortcols, sortcols = sortcols.Next)
					{
							SQLNodeColumn sortcol = (SQLNodeColumn)sortcols.Column;
							// Only plain column sort keys can match a group-by column; other keys
							// are passed over.
							if (sortcol.sqlNodeType == NODE_TYPE_COLUMN)
							{
									String sort_tab = sortcol.Tablealias;
									String sort_col = sortcol.Column;

									if (fCaseSensitive)
									{
											if (sort_tab.equals(gb_tab) && sort_col.equals(gb_col))
											{
													break;
											}
									}
									else
									{
											if (sort_tab.equalsIgnoreCase(gb_tab) && sort_col.equalsIgnoreCase(gb_col))
											{
													break;
											}
									}
							}
					}

					// add the group by column that is not specified in the sortcolumns
					if (sortcols == null)
					{
							// dup column record .. prevents aliasing
							SQLNodeColumn newSortCol = new SQLNodeColumn();
							newSortCol.Tablealias = groupcol.Tablealias;
							newSortCol.Column = groupcol.Column;

							// dup sortcolumns record .. prevents aliasing
							SQLNodeSortColumns newsc = new SQLNodeSortColumns();
							newsc.Column = newSortCol;
							newsc.Descending = false;
							newsc.Next = null;

							// attach groupby column node to sort column node
							if(prevSortcols == null)
									selectNode.Sortcolumns = newsc;
							else
									prevSortcols.Next = newsc;

							// semantic check
							err = SemanticCheck(statement, newsc, fIsGroupby, fCaseSensitive, null, selectNode);
					}
			}

			// The select list is checked in the group-by mode decided above: a bare column must
			// then match a GROUP BY column, and each aggregate appends itself to
			// selectNode.Aggregates.
			err = SemanticCheck(statement, selectNode.Values, fIsGroupby, fCaseSensitive, null, selectNode);
			if(err != 0)
					return err;

			// WHERE is always checked outside group-by mode, so an aggregate there fails with
			// ERR_AGGNOTALLOWED.
			err = SemanticCheck(statement, selectNode.Predicate, false, fCaseSensitive, null, selectNode);
			if(err != 0)
					return err;

			// HAVING is checked in group-by mode; its aggregates join the Aggregates list after
			// those already found in ORDER BY and the select list.
			err = SemanticCheck(statement, selectNode.Having, fIsGroupby, fCaseSensitive, null, selectNode);
			if(err != 0)
					return err;

			if(selectNode.Sortcolumns != null)
			{
					// verify sort columns; group by columns were already counted above
					for(SQLNodeSortColumns sortcols = selectNode.Sortcolumns; sortcols != null; sortcols = sortcols.Next)
					{
							SQLNodeColumn column = (SQLNodeColumn)sortcols.Column;

							// With GROUP BY, plain sort columns are skipped because they already
							// matched, and were counted and typed as, group-by keys; every other
							// key adds to count, so GROUP BY a, b ORDER BY a + 1 reaches 3.
							if(selectNode.Groupbycolumns == null || column.sqlNodeType != NODE_TYPE_COLUMN)
							{
									count++;
									if (count > 20)
									{
											return ERR_ORDERBYTOOLARGE;
									}

									// check for the data types supported
									switch (column.sqlDataType)
									{
										case TYPE_JAVA_INTEGER:
										case TYPE_JAVA_DOUBLE:
										case TYPE_JAVA_BIGDECIMAL:
										case TYPE_JAVA_STRING:
										case TYPE_JAVA_DATE:
										case TYPE_JAVA_TIME:
										case TYPE_JAVA_TIMESTAMP:
											break;
										// Binary keys are allowed up to a precision of 255; longer
										// ones, and types outside the list, fail with
										// ERR_CANTORDERBYONTHIS naming the column or <expression>.
										case TYPE_JAVA_BINARY:
										{
											int precision = column.sqlPrecision;
											if(precision > 255)
											{
													if (column.sqlNodeType == NODE_TYPE_COLUMN)
															statement.setErrorMsg(column.Column);
													else
															statement.setErrorMsg("<expression>");
													return ERR_CANTORDERBYONTHIS;
											}
											break;
										}
										default :
											if (column.sqlNodeType == NODE_TYPE_COLUMN)
													statement.setErrorMsg(column.Column);
											else
													statement.setErrorMsg("<expression>");

											return ERR_CANTORDERBYONTHIS;
									}
							}
					}

					// Aggregates are numbered 0, 1, 2 in the order they were appended: ORDER BY
					// first, then the select list, then HAVING, the order in which this method
					// checks those clauses.
					if(selectNode.Groupbycolumns != null || selectNode.ImplicitGroupby == true)
					{
							// assign sort indexes to the aggregates
							SQLNodeAggregate agg = selectNode.Aggregates;

							aggIndex = 0;
							while(agg != null)
							{
									agg.SortIndex = aggIndex;

									aggIndex++;
									agg = agg.Next;
							}
					}
			}

			// Implicit grouping numbers the aggregates regardless of ORDER BY; when both blocks
			// run they assign the same numbers.
			if(selectNode.ImplicitGroupby == true)
			{
					// now go and assign indexes for implicit group by
					SQLNodeAggregate agg = selectNode.Aggregates;

					aggIndex = 0;
					while(agg != null)
					{
							agg.SortIndex = aggIndex;

							aggIndex++;
							agg = agg.Next;
					}
			}

			// for duplication handling, use similar index technique
			if(selectNode.Distinct == true)
			{
					// count restarts, so distinct keys are limited separately from the group-by
					// and order-by keys.
					count = 0;
					// Each non-constant select value gets DistinctIndex equal to its position
					// among the non-constant values: in SELECT DISTINCT a, 'x', b + 1, a gets 0
					// and b + 1 gets 1, while the literal is skipped by continue. More than 20
					// such values fail with ERR_ORDERBYTOOLARGE.
					for(SQLNodeValues node = selectNode.Values; node != null; node = node.Next)
					{
							SQLNode value = node.Value;

							switch(value.sqlNodeType)
							{
									case NODE_TYPE_STRING:
									case NODE_TYPE_NUMERIC:
									case NODE_TYPE_PARAMETER:
									case NODE_TYPE_USER:
									case NODE_TYPE_NULL:
									case NODE_TYPE_DATE:
									case NODE_TYPE_TIME:
									case NODE_TYPE_TIMESTAMP:
											// constants need no index
											continue;
									case NODE_TYPE_ALGEBRAIC:
									case NODE_TYPE_AGGREGATE:
									case NODE_TYPE_COLUMN:
									case NODE_TYPE_SCALAR:
											// valid
											break;
									default :
											return ERR_INTERNAL;
							}

							count++;
							if (count > 20)
							{
									return ERR_ORDERBYTOOLARGE;
							}

							// check for the data types supported
							switch (value.sqlDataType)
							{
								case TYPE_JAVA_INTEGER:
								case TYPE_JAVA_DOUBLE:
								case TYPE_JAVA_BIGDECIMAL:
								case TYPE_JAVA_STRING:
								case TYPE_JAVA_DATE:
								case TYPE_JAVA_TIME:
								case TYPE_JAVA_TIMESTAMP:
									break;
								case TYPE_JAVA_BINARY:
								{
									int precision = value.sqlPrecision;
									if(precision > 255)
									{
											if (value.sqlNodeType == NODE_TYPE_COLUMN)
													statement.setErrorMsg(((SQLNodeColumn)value).Column);
											else
													statement.setErrorMsg("<expression>");
											return ERR_CANTORDERBYONTHIS;
									}
									break;
								}
								default :
									if (value.sqlNodeType == NODE_TYPE_COLUMN)
											statement.setErrorMsg(((SQLNodeColumn)value).Column);
									else
											statement.setErrorMsg("<expression>");

									return ERR_CANTORDERBYONTHIS;
							}

							// The index is stored on whichever node class the value is; count - 1
							// turns the one-based count into a zero-based index.
							switch(value.sqlNodeType)
							{
									case NODE_TYPE_COLUMN:
											((SQLNodeColumn)value).DistinctIndex = count - 1;
											break;
									case NODE_TYPE_ALGEBRAIC:
											((SQLNodeAlgebraic)value).DistinctIndex = count - 1;
											break;
									case NODE_TYPE_AGGREGATE:
											((SQLNodeAggregate)value).DistinctIndex = count - 1;
											break;
									case NODE_TYPE_SCALAR:
											((SQLNodeScalar)value).DistinctIndex = count - 1;
											break;
									default :
											return ERR_INTERNAL;
							}
					}
			}

			return 0;
	}


	/**
	 * Reports whether an aggregate occurs in a values list, in either operand of arithmetic, or in
	 * a scalar function's arguments; every other node kind answers false without looking inside
	 * it.
	 */
	static boolean FindAggregate(SQLNode sqlNode)
	{
			if(sqlNode == null)
					return false;

			switch(sqlNode.sqlNodeType)
			{
					case NODE_TYPE_NONE:
					case NODE_TYPE_ROOT:
					case NODE_TYPE_CREATE:
					case NODE_TYPE_DROP:
							return false;

					case NODE_TYPE_SELECT:
							// A subselect is not searched, so its aggregates never make the outer
							// select implicitly grouped.
							return false;

					case NODE_TYPE_INSERT:
					case NODE_TYPE_DELETE:
					case NODE_TYPE_UPDATE:
					case NODE_TYPE_PASSTHROUGH:
					case NODE_TYPE_TABLES:
					case NODE_TYPE_CREATEINDEX:
					case NODE_TYPE_DROPINDEX:
							return false;

					case NODE_TYPE_VALUES: // values
							for(SQLNodeValues valuesNode = (SQLNodeValues) sqlNode;;)
							{
									boolean found = FindAggregate(valuesNode.Value);
									if(found)
									{
											return true;
									}

									if(valuesNode.Next != null)
											valuesNode = valuesNode.Next;
									else
											break;
							}
							return false;

					case NODE_TYPE_COLUMNS:
					case NODE_TYPE_SORTCOLUMNS:
					case NODE_TYPE_GROUPBYCOLUMNS:
					case NODE_TYPE_UPDATEVALUES:
					case NODE_TYPE_CREATECOLS:
					case NODE_TYPE_BOOLEAN:
					case NODE_TYPE_COMPARISON:
							// Comparison and boolean nodes also end the search, so an aggregate
							// inside a condition is not found.
							return false;

					case NODE_TYPE_ALGEBRAIC: // algebraic
							if(FindAggregate(((SQLNodeAlgebraic) sqlNode).Left))
									return true;
							return FindAggregate(((SQLNodeAlgebraic) sqlNode).Right);

					case NODE_TYPE_AGGREGATE: // aggregate
							return true;

					case NODE_TYPE_TABLE:
							return false;

					case NODE_TYPE_COLUMN:
					case NODE_TYPE_STRING:
					case NODE_TYPE_NUMERIC:
					case NODE_TYPE_PARAMETER:
					case NODE_TYPE_USER:
					case NODE_TYPE_NULL:
					case NODE_TYPE_DATE:
					case NODE_TYPE_TIME:
					case NODE_TYPE_TIMESTAMP:
							return false;

					case NODE_TYPE_SCALAR: // scalar function
							// A scalar function is searched through its Arguments, so an aggregate
							// passed as an argument makes the select implicitly grouped.
							return FindAggregate (((SQLNodeScalar)sqlNode).Arguments);

					default:
							return false;
			}
	}

	/**
	 * Find the matching column id for this column
	 *
	 * @return The error code if present. Zero otherwise. If zero then result is in column.
	 */
	static int FindColumn(LDAPStatement statement, boolean fCaseSensitive, SQLNodeColumn column, SQLNodeTable table)
	{
			// Binds column to one table: ERR_COLUMNNOTFOUND if the column is qualified with a
			// different alias or the table has no column of that name, otherwise Table, Id,
			// Tablealias, Nullable and the type fields are filled in and the column is registered
			// with the ISAM layer. CheckColumnNode tries it on each candidate table and treats
			// ERR_COLUMNNOTFOUND as a miss, not a failure.
			ISAMColumnDef col = null;

			String name = column.Column;

			// if table alias is specified then match table name
			if(column.Tablealias != null)
			{
					// A qualified reference can only match the table whose alias equals the
					// qualifier; an unqualified one may match any table.
					if (fCaseSensitive)
					{
							if (!table.Alias.equals(column.Tablealias))
							{
									statement.setErrorMsg(name);
									return ERR_COLUMNNOTFOUND;
							}
					}
					else
					{
							if (!table.Alias.equalsIgnoreCase(column.Tablealias))
							{
									statement.setErrorMsg(name);
									return ERR_COLUMNNOTFOUND;
							}
					}
			}

			ISAMTableDef tableDef = table.Handle;
			int i = 0;
			// Linear search over the column definitions; i equals the column count afterwards
			// exactly when no name matched.
			for(; i < tableDef.getColumnCount(); i++)
			{
					col = tableDef.getColumnDef(i);
					String columnname = col.getColumnName();
					if (fCaseSensitive)
					{
							if (name.equals(columnname))
							{
									break;
							}
					}
					else
					{
							if (name.equalsIgnoreCase(columnname))
							{
									break;
							}
					}
			}

			if(i == tableDef.getColumnCount())
			{
					// true if column does not exist
					statement.setErrorMsg(name);
					return ERR_COLUMNNOTFOUND;
			}

			// we have a match

			column.Table = table;
			// Id is the column's position in the table definition, e.g. 2 for the third column.
			column.Id = i;

			// An unqualified column takes the matching table's alias; CheckColumnNode clears it
			// again between tables when searching for an ambiguous match.
			if (column.Tablealias == null)
			{
					column.Tablealias = table.Alias;
			}

			column.Nullable = col.getNullable();

			column.sqlSqlType = col.getJDBCType();

			// JDBC types map to the internal Java types, with fixed precisions for the small
			// integer kinds (BIT 1, TINYINT 3, SMALLINT 5, INTEGER 10) and the definition's own
			// precision for BIGINT, decimals, strings and binaries; BIGINT is held as a BigDecimal
			// with scale 0.
			switch(column.sqlSqlType)
			{
					case Types.BIT :
							column.sqlDataType = TYPE_JAVA_INTEGER;
							column.sqlPrecision = 1;
							column.sqlScale = 0;
							break;
					case Types.TINYINT :
							column.sqlDataType = TYPE_JAVA_INTEGER;
							column.sqlPrecision = 3;
							column.sqlScale = 0;
							break;
					case Types.BIGINT :
							column.sqlDataType = TYPE_JAVA_BIGDECIMAL;
							column.sqlPrecision = col.getPrecision();
							column.sqlScale = 0;
							break;
					case Types.LONGVARBINARY :
					case Types.VARBINARY :
					case Types.BINARY :
							column.sqlDataType = TYPE_JAVA_BINARY;
							column.sqlPrecision = col.getPrecision();
							column.sqlScale = -1;
							break;
					case Types.LONGVARCHAR :
					case Types.CHAR :
					case Types.VARCHAR :
							column.sqlDataType = TYPE_JAVA_STRING;
							column.sqlPrecision = col.getPrecision();
							column.sqlScale = -1;
							break;
					case Types.NUMERIC :
					case Types.DECIMAL :
							column.sqlDataType = TYPE_JAVA_BIGDECIMAL;
							column.sqlPrecision = col.getPrecision();
							column.sqlScale = col.getScale();
							break;
					case Types.INTEGER :
							column.sqlDataType = TYPE_JAVA_INTEGER;
							column.sqlPrecision = 10;
							column.sqlScale = 0;
							break;
					case Types.SMALLINT :
							column.sqlDataType = TYPE_JAVA_INTEGER;
							column.sqlPrecision = 5;
							column.sqlScale = 0;
							break;
					case Types.FLOAT :
					case Types.DOUBLE :
							column.sqlDataType = TYPE_JAVA_DOUBLE;
							column.sqlPrecision = 15;
							column.sqlScale = -1;
							break;
					case Types.REAL :
							column.sqlDataType = TYPE_JAVA_DOUBLE;
							column.sqlPrecision = 7;
							column.sqlScale = -1;
							break;
					case Types.DATE :
							column.sqlDataType = TYPE_JAVA_DATE;
							column.sqlPrecision = 10;
							column.sqlScale = -1;
							break;
					case Types.TIME :
							column.sqlDataType = TYPE_JAVA_TIME;
							column.sqlPrecision = 8;
							column.sqlScale = -1;
							break;
					case Types.TIMESTAMP :
							column.sqlDataType = TYPE_JAVA_TIMESTAMP;
							column.sqlPrecision = 23;
							column.sqlScale = 3;
							break;
					default:
							// An unmapped JDBC type returns ERR_NOTSUPPORTED, and the column is
							// not registered with the ISAM layer.
							return ERR_NOTSUPPORTED;
			}

			// Registration happens only on full success and is keyed by the table's name, not its
			// alias.
			statement.getISAM().addDataColumn(tableDef.getName(), col);
			return 0;
	}

	/**
	 * Maps an operator code to its SQL text for error messages; 0 shows as <assignment>, OP_NEG
	 * and OP_MINUS both print as -, and an unknown code gives an empty string.
	 */
	private static String ErrorOpCode(int opCode)
	{
			String error;
			switch (opCode)
			{
				case 0 :
						error = "<assignment>";
						break;
				case OP_EQ :
						error = "=";
						break;
				case OP_NE :
						error = "<>";
						break;
				case OP_LE :
						error = "<=";
						break;
				case OP_LT :
						error = "<";
						break;
				case OP_GE :
						error = ">=";
						break;
				case OP_GT :
						error = ">";
						break;
				case OP_IN :
						error = "IN";
						break;
				case OP_NOTIN :
						error = "NOT IN";
						break;
				case OP_LIKE :
						error = "LIKE";
						break;
				case OP_NOTLIKE :
						error = "NOT LIKE";
						break;
				case OP_NEG :
						error = "-";
						break;
				case OP_PLUS :
						error = "+";
						break;
				case OP_MINUS :
						error = "-";
						break;
				case OP_TIMES :
						error = "*";
						break;
				case OP_DIVIDEDBY :
						error = "/";
						break;
				case OP_NOT :
						error = "NOT";
						break;
				case OP_AND :
						error = "AND";
						break;
				case OP_OR :
						error = "OR";
						break;
				case OP_EXISTS :
						error = "EXISTS";
						break;
				default:
						error = "";
						break;
			}
			return error;
	}

	/**
	 * Maps an aggregate code to its name for the message set when an aggregate is misplaced or
	 * gets an unsuitable operand; an unknown code gives an empty string.
	 */
	private static String ErrorAggCode(int aggCode)
	{
			String error;
			switch (aggCode)
			{
				case AGG_AVG :
						error = "AVG";
						break;
				case AGG_COUNT :
						error = "COUNT";
						break;
				case AGG_MAX :
						error = "MAX";
						break;
				case AGG_MIN :
						error = "MIN";
						break;
				case AGG_SUM :
						error = "SUM";
						break;
				default:
						error = "";
						break;
			}
			return error;
	}


	/**
	 * Opens the table of a table node.
	 *
	 * @return zero or an error code
	 */
	static int CheckTableNode(LDAPStatement statement, SQLNodeTable tableNode, SQLNode enclosingStatement)
	{
			// openTable stores the table definition in this holder's object field on success.
			ObjectRef tableDef = new ObjectRef();

			int err = 0;

			if (tableNode.Name.length() > statement.getISAM().maxTableNameLength())
			{
					statement.setErrorMsg(tableNode.Name);
					return ERR_INVALIDTABLENAME;
			}

			boolean fReadOnly;

			// enclosingStatement must be non-null: the table is opened read-only inside a select
			// and writable for the data-changing and index statements, and any other enclosing
			// kind is an internal error.
			switch (enclosingStatement.sqlNodeType)
			{
					case NODE_TYPE_SELECT: // select
							fReadOnly = true;
							break;
					case NODE_TYPE_INSERT:
					case NODE_TYPE_DELETE:
					case NODE_TYPE_UPDATE:
					case NODE_TYPE_CREATEINDEX:
					case NODE_TYPE_DROPINDEX:
							fReadOnly = false;
							break;
					default :
							return ERR_INTERNAL;
			}

			err = statement.getISAM().openTable(tableNode.Name, fReadOnly, tableDef);
			if (err != 0)
			{
					// On failure the handle is cleared and the ISAM layer's own message becomes
					// the statement's error message.
					tableNode.Handle = null;
					statement.setErrorMsg(statement.getISAM().getErrorMessage());
					return err;
			}

			tableNode.Handle = (ISAMTableDef)tableDef.object;
			// After each successful open the statement records the ISAM layer's schema transaction
			// state.
			statement.setISAMTxnStarted(statement.getISAM().getSchemaInfoTransactioned());
			err = 0;

			// Defaulting the alias to the table name gives FindColumn and CheckTablesNode a
			// non-null alias to compare; FROM t1, t1 therefore fails as a duplicate alias.
			if (tableNode.Alias == null)
			{
					tableNode.Alias = tableNode.Name;
			}

			return err;
	}


	/**
	 * Column node requires/provides the following information:
	 * <OL>
	 * <LI>Table
	 * <LI>Id
	 * <LI>Type
	 * <LI>Column Size
	 * <LI>Scale
	 * <LI>Nullable flag
	 * </OL>
	 *
	 * <UL>
	 * <LI>the enclosing statement decides which tables the column is searched in
	 * <LI>a correlated column is searched in the enclosing selects as well
	 * </UL>
	 */
	static int CheckColumnNode(LDAPStatement statement, SQLNodeColumn columnNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
									   SQLNode enclosingStatement)
	{
			int err = 0;

			columnNode.EnclosingStatement = enclosingStatement;

			// find the table node that contains this column

			// check if outer join
			if (tableOuterJoinFromTables == null)
			{
					// search the enclosing statement, and for selects the outer enclosing selects
					for(SQLNode stmt = enclosingStatement; stmt != null; stmt = ((SQLNodeSelect) stmt).EnclosingStatement)
					{
							// Without an outer-join scope the search starts at the enclosing
							// statement and, while it is a select without a match, moves out
							// through each EnclosingStatement; the cast to SQLNodeSelect in the
							// loop step is only reached for selects, because every other statement
							// kind leaves the loop after one try.
							switch(stmt.sqlNodeType)
							{
									case NODE_TYPE_SELECT : // select
									{
											// alias ends as the matched table's alias, or keeps
											// the original qualifier when nothing matches;
											// oldAlias remembers whether the column was qualified
											// at all.
											String alias = columnNode.Tablealias;
											String oldAlias = columnNode.Tablealias;
											boolean found = false;

											// Preset so that a select with an empty table list
											// counts as a miss.
											err = ERR_COLUMNNOTFOUND;
											for ( SQLNodeTables tables = ((SQLNodeSelect) stmt).Tables; tables != null; tables = tables.Next)
											{
													err = FindColumn(statement, fCaseSensitive, columnNode, tables.Table);
													if (err == 0)
													{
															// check if ambiguous
															if (found == true)
															{
																	// A second match is an ambiguity: for SELECT x FROM
																	// t1, t2 where both tables have x, the first match
																	// binds t1 and clears the alias, the second match
																	// lands here and ERR_COLUMNFOUND is returned.
																	statement.setErrorMsg(columnNode.Column);
																	return ERR_COLUMNFOUND;
															}
															found = true;

															// A qualified column can match one table at most, so
															// the search stops at the first hit.
															if (oldAlias != null)
															{
																	break;
															}

															// remember the matching alias, search the other tables unqualified
															alias = columnNode.Tablealias;
															// Clearing the alias that FindColumn just filled in
															// keeps the next FindColumn call from rejecting the
															// other tables on alias grounds, so they are still
															// tested for the same name.
															columnNode.Tablealias = null;
													}
													else
													{
															// Failures other than a miss, such as an unsupported
															// column type, end the whole check.
															if (err != ERR_COLUMNNOTFOUND)
																	return err;
													}
											}

											// Restores the alias: the bound table's alias after a
											// match, or the caller's original qualifier before the
											// search moves outward.
											columnNode.Tablealias = alias;

											if (found)
											{
													err = 0;
											}
											else
											{
													err = ERR_COLUMNNOTFOUND;
											}
											break;
									}

									case NODE_TYPE_INSERT: // insert
											// An insert resolves against its target table only
											// when it is the direct enclosing statement; a
											// subselect inside the insert is the enclosing
											// statement of its own columns, so they cannot fall
											// back to the insert's table.
											if (stmt == enclosingStatement)
											{
													// implied column search ok
													err = FindColumn(statement, fCaseSensitive, columnNode, ((SQLNodeInsert)stmt).Table);
											}
											else
											{
													// implied column search is only allowed directly in the insert
													err = ERR_COLUMNNOTFOUND;
											}
											break;

									case NODE_TYPE_DELETE: // delete
											// Delete, update and create index search only their
											// one target table, and a miss is final because the
											// walk never moves outward from these statements.
											err = FindColumn(statement, fCaseSensitive, columnNode, ((SQLNodeDelete)stmt).Table);
											break;
									case NODE_TYPE_UPDATE: // update
											err = FindColumn(statement, fCaseSensitive, columnNode, ((SQLNodeUpdate)stmt).Table);
											break;
									case NODE_TYPE_CREATEINDEX: // create index
											err = FindColumn(statement, fCaseSensitive, columnNode, ((SQLNodeCreateIndex)stmt).Table);
											break;
									default:
											return ERR_INTERNAL;
							}

							if (err != 0 && err != ERR_COLUMNNOTFOUND)
							{
									return err;
							}

							// The walk stops at a match or after a non-select statement; only a
							// select that misses lets the search continue outward, which is how a
							// column in a subselect's WHERE binds to the outer query's table.
							if (err == 0 || stmt.sqlNodeType != NODE_TYPE_SELECT)
							{
									break;
							}
					}

					if (err == ERR_COLUMNNOTFOUND)
					{
							statement.setErrorMsg(columnNode.Column);
							return ERR_COLUMNNOTFOUND;
					}
			}
			else
			{
					// search the tables of the outer join
					String alias = columnNode.Tablealias;
					// With an outer-join scope the search covers the first table of the given list
					// and each following table up to one whose OuterJoinFromTables is null, or the
					// end of the list; matches are counted for ambiguity as above, but a qualified
					// column does not stop the search early.
					String oldAlias = columnNode.Tablealias;

					SQLNodeTables tables = (SQLNodeTables)tableOuterJoinFromTables;
					SQLNodeTable table = tables.Table;

					boolean found = false;

					while(true)
					{
							err = FindColumn(statement, fCaseSensitive, columnNode, table);
							if (err == 0)
							{
									// check if ambiguous
									if (found == true)
									{
											statement.setErrorMsg(columnNode.Column);
											return ERR_COLUMNFOUND;
									}
									found = true;

									alias = columnNode.Tablealias;

									// if table alias was null then set it back to null for the next search
									if (oldAlias == null)
									{
											columnNode.Tablealias = null;
									}
							}
							else
							{
									if (err != ERR_COLUMNNOTFOUND)
											return err;
							}

							// next
							tables = tables.Next;
							if (tables != null)
							{
									table = tables.Table;
							}
							else
							{
									break;
							}
							if (table.OuterJoinFromTables == null)
							{
									break;
							}
					}

					if (!found)
					{
							statement.setErrorMsg(columnNode.Column);
							return ERR_COLUMNNOTFOUND;
					}

					// done with matching consider it no error then
					err = 0;

					columnNode.Tablealias = alias;
			}

			// if group by is on then the column node must match a group by column
			// by table name and column name
			if (fIsGroupby)
			{
					// In group-by mode a bound column must also be one of the select's GROUP BY
					// columns, compared by alias and name; on a match it is marked InSortRecord
					// and copies the group-by column's SortIndex and DistinctIndex.
					String column = columnNode.Column;
					String table = columnNode.Tablealias;

					// search groupby list of the enclosing statement
					// which must be at this point be a select statement
					SQLNode stmt = enclosingStatement;
					// Group-by mode is only set by SelectCheck, so the enclosing statement here is
					// expected to be that select.
					if (stmt.sqlNodeType != NODE_TYPE_SELECT)
					{
							return ERR_INTERNAL;
					}

					SQLNodeGroupByColumns groupby = ((SQLNodeSelect) stmt).Groupbycolumns;

					// With implicit grouping there are no GROUP BY columns, so any bare column
					// fails, as in SELECT a, SUM(b) FROM t without GROUP BY.
					if (((SQLNodeSelect)stmt).ImplicitGroupby == true)
					{
							statement.setErrorMsg(columnNode.Column);
							return ERR_COLUMNNOTFOUND;
					}

					for (;;)
					{
						if (groupby.Column != null)
						{
							SQLNodeColumn grcol = groupby.Column;

							String gb_tab  = grcol.Tablealias;
							String gb_col  = grcol.Column;

							if (fCaseSensitive)
							{
									if ((gb_col.equals(column) && gb_tab.equals(table))
											|| (gb_col.equalsIgnoreCase(column) && gb_tab.equalsIgnoreCase(table)))
									{
											columnNode.InSortRecord = true;
											columnNode.SortIndex = grcol.SortIndex;
											columnNode.DistinctIndex = grcol.DistinctIndex;
											break;
									}
							}
							else
							{
									if ((gb_col.equalsIgnoreCase(column) && gb_tab.equalsIgnoreCase(table)))
									{
											columnNode.InSortRecord = true;
											columnNode.SortIndex = grcol.SortIndex;
											columnNode.DistinctIndex = grcol.DistinctIndex;
											break;
									}
							}
						}

						// Reaching the end of the list without a match reports the column as not
						// found.
						if (groupby.Next != null)
						{
								groupby = groupby.Next;
						}
						else
						{
								statement.setErrorMsg(columnNode.Column);
								return ERR_COLUMNNOTFOUND;
						}
					}
			}

			// check for the data types supported
			switch (columnNode.sqlDataType)
			{
				// Any Java type outside the eight listed ones is reported as ERR_NOTSUPPORTED.
				case TYPE_JAVA_INTEGER:
				case TYPE_JAVA_DOUBLE:
				case TYPE_JAVA_BIGDECIMAL:
				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:
						// Valid column type.
						break;
				default :
						return ERR_NOTSUPPORTED;
			}

			return err;
	}

	/**
	 * Opens the target table, supplies a full column list when none was given, checks the columns
	 * and the values (a VALUES row or a subselect), then pairs values with columns one to one,
	 * requiring literals in a VALUES row and equal counts on both sides.
	 */
	static int CheckInsertNode(LDAPStatement statement, SQLNodeInsert insertNode, boolean fIsGroupby, boolean fCaseSensitive,
		SQLNode tableOuterJoinFromTables, SQLNode enclosingStatement)
	{
		// The table goes first: the column expansion below reads table.Handle, and FindColumn
		// needs it to bind the columns.
		int err = SemanticCheck(statement, insertNode.Table, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, insertNode);
		if(err != 0)
				return err;

		// expand out the columns, if nodes are missing
		if(insertNode.Columns == null)
		{
				// Without a column list, one column per table column is built in definition order,
				// already pointing at the table with its Id; the types are still filled in when
				// the list is checked next.
				SQLNodeTable table = insertNode.Table;
				String tableAlias = table.Alias;

				SQLNodeColumns prev = null;
				ISAMTableDef tableDef = table.Handle;
				int i = 0;
				while(i < tableDef.getColumnCount())
				{
						SQLNodeColumn column = new SQLNodeColumn();
						column.Tablealias = tableAlias;
						column.Column = tableDef.getColumnDef(i).getColumnName();
						column.Table = insertNode.Table;
						column.Id = i;

						SQLNodeColumns newColumns = new SQLNodeColumns();
						newColumns.Column = column;
						newColumns.Next = null;
						if(prev == null)
								insertNode.Columns = newColumns;
						else
								prev.Next = newColumns;
						prev = newColumns;
						i++;
				}
		}

		// Binds each column to the target table and rejects a name listed twice with
		// ERR_COLUMNONLIST.
		err = SemanticCheck(statement, insertNode.Columns, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, insertNode);
		if(err != 0)
				return err;

		// A subselect source is checked with the insert as its enclosing statement, so its columns
		// search its own tables and not the insert's target.
		err = SemanticCheck(statement, insertNode.Values, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, insertNode);
		if(err != 0)
				return err;

		SQLNode valueStmt = insertNode.Values;

		SQLNodeValues valuesNode;

		// For INSERT ... SELECT the subselect's value list, not the select node itself, supplies
		// the values paired with the columns.
		if(valueStmt.sqlNodeType == NODE_TYPE_SELECT)
		{
				// insert from a subselect
				valuesNode = ((SQLNodeSelect) valueStmt).Values;
		}
		else
		{
				valuesNode = (SQLNodeValues)insertNode.Values;
		}

		// fixup column type to match value type -- coercion

		SQLNodeColumns columnsNode = insertNode.Columns;
		while(valuesNode != null)
		{
				// More values than columns: for INSERT INTO t (a) VALUES (1, 2) the second value
				// finds no column and ERR_UNEQUALINSCOLS is returned.
				if(columnsNode == null)
				{
						return ERR_UNEQUALINSCOLS;
				}

				SQLNode valueNode = valuesNode.Value;

				if(valueStmt.sqlNodeType != NODE_TYPE_SELECT)
				{
						// a row constructor only takes literal values
						switch(valueNode.sqlNodeType)
						{
								case NODE_TYPE_ALGEBRAIC :
								case NODE_TYPE_AGGREGATE :
								case NODE_TYPE_SCALAR :
										return ERR_INVALIDINSVAL;
								case NODE_TYPE_STRING :
								case NODE_TYPE_NUMERIC :
								case NODE_TYPE_PARAMETER :
								case NODE_TYPE_USER :
								case NODE_TYPE_NULL :
								case NODE_TYPE_DATE :
								case NODE_TYPE_TIME :
								case NODE_TYPE_TIMESTAMP :
										break;
								default :
										return ERR_INTERNAL;
						}
				}

				// the set coerces the insert column to the type of the value
				err = TypeCheck(statement, columnsNode.Column, valuesNode.Value, 0, null);
				if(err != 0)
						return err;
				valuesNode = valuesNode.Next;
				columnsNode = columnsNode.Next;
		}

		// more columns than values
		if(columnsNode != null)
		{
				// Fewer values than columns: columns remain after the values run out.
				return ERR_UNEQUALINSCOLS;
		}

		return err;
	}


	/**
	 * Checks the index name, the table and the key columns of a create index statement.
	 */
	static int CheckCreateIndexNode(LDAPStatement statement, SQLNodeCreateIndex createIndexNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
									   SQLNode enclosingStatement)
	{
			int err = 0;

			// Index names are limited to 63 characters, the same limit applied when dropping an
			// index.
			if (createIndexNode.Index.length() > 63)
			{
					statement.setErrorMsg(createIndexNode.Index);
					return ERR_INVALIDINDEXNAME;
			}

			// The table is opened writable, since create index is a writable enclosing kind in
			// CheckTableNode, before the key columns are bound to it.
			err = SemanticCheck(statement, createIndexNode.Table, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, createIndexNode);
			if(err != 0)
					return err;

			// The key columns form a sort-column list; each resolves against the index's table
			// through the create-index case of CheckColumnNode.
			err = SemanticCheck(statement, createIndexNode.Columns, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, createIndexNode);
			if(err != 0)
					return err;

			SQLNodeSortColumns sortcols;

			// count is the number of index keys
			int count = 0;

			// Keys are counted only after all of them resolved; 16 or more keys fail with
			// ERR_TOOMANYINDEXCOLS.
			sortcols = createIndexNode.Columns;
			while(sortcols != null)
			{
					count++;
					sortcols = sortcols.Next;
			}

			if(count > 15)
			{
					return ERR_TOOMANYINDEXCOLS;
			}

			return err;
	}


	/**
	 * Checks one FROM entry and, by recursing on Next, every later one, so all tables are opened
	 * before any alias comparison. Each level compares its own alias with every later alias, so
	 * each pair is compared once: FROM emp e, dept e fails with ERR_ALIASINUSE. The table's
	 * outer-join predicate is checked last, outside group-by mode, with the table's
	 * OuterJoinFromTables as search scope; because of the recursion the last table's predicate is
	 * checked first.
	 */
	static int CheckTablesNode(LDAPStatement statement, SQLNodeTables tablesNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
									   SQLNode enclosingStatement)
	{
			int err = 0;

			err = SemanticCheck(statement, tablesNode.Table, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
			if(err != 0)
					return err;

			err = SemanticCheck(statement, tablesNode.Next, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
			if(err != 0)
					return err;

			SQLNodeTable table = tablesNode.Table;
			String alias = table.Alias;
			for(SQLNodeTables otherTables = tablesNode.Next; otherTables != null; otherTables = otherTables.Next)
			{
					table = otherTables.Table;

					if (fCaseSensitive)
					{
							if(alias.equals(table.Alias))
							{
									statement.setErrorMsg(alias);
									return ERR_ALIASINUSE;
							}
					}
					else
					{
							if (alias.equalsIgnoreCase(table.Alias))
							{
									statement.setErrorMsg(alias);
									return ERR_ALIASINUSE;
							}
					}
			}

			table = tablesNode.Table;

			// A null predicate is a success; when OuterJoinFromTables is set, the predicate's
			// columns search only from that entry onward, as CheckColumnNode's outer-join branch
			// does.
			err = SemanticCheck(statement, table.OuterJoinPredicate, false, fCaseSensitive, table.OuterJoinFromTables, enclosingStatement);
			return err;
	}


	/**
	 * Binds each column in the list, then rejects any column name that appears twice; names are
	 * compared without their qualifiers under the case rule, so with case-insensitive names the
	 * list (a, b, A) fails on a with ERR_COLUMNONLIST. Every pair is compared, so the cost grows
	 * with the square of the list length.
	 */
	static int CheckColumnsNode(LDAPStatement statement, SQLNodeColumns columnsNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
									   SQLNode enclosingStatement)
	{
			int err = 0;

			// The list head is kept because columnsNode is reused as the cursor of both loops.
			SQLNodeColumns firstColumns = columnsNode;
			for(;;)
			{
				err = SemanticCheck(statement, columnsNode.Column, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
				if(err != 0)
						return err;

				if(columnsNode.Next != null)
				{
						columnsNode = columnsNode.Next;
				}
				else
						break;
			}

			// check for duplicate column names
			for(SQLNodeColumns current = firstColumns; current != null; current = current.Next)
			{
					SQLNodeColumn column = current.Column;
					String columnName = column.Column;
					for(columnsNode = current.Next; columnsNode != null; columnsNode = columnsNode.Next)
					{
							column = columnsNode.Column;

							if (fCaseSensitive)
							{
									if(columnName.equals(column.Column))
									{
											statement.setErrorMsg(columnName);
											return ERR_COLUMNONLIST;
									}
							}
							else
							{
									if(columnName.equalsIgnoreCase(column.Column))
									{
											statement.setErrorMsg(columnName);
											return ERR_COLUMNONLIST;
									}
							}
					}
			}

			return err;
	}


	/**
	 * Checks each ORDER BY or index key in list order. A numeric key is an ordinal into the
	 * enclosing select's value list counted from 1: with SELECT a, b ... ORDER BY 2 the key is
	 * replaced by a fresh column node for b, which is then checked like a named column. An ordinal
	 * of 0, below 0 or past the list's end fails with ERR_ORDINALTOOLARGE, and one naming an
	 * expression fails with ERR_ORDERBYCOLUMNONLY.
	 */
	static int CheckSortColumnsNode(LDAPStatement statement, SQLNodeSortColumns sortColumnsNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
									   SQLNode enclosingStatement)
	{
			int err = 0;

			for(;;)
			{
					// The key is checked first, so an ordinal is typed as a numeric literal before
					// it is recognised and replaced below.
					err = SemanticCheck(statement, sortColumnsNode.Column, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
					if(err != 0)
							return err;

					SQLNode sortcolumnNode = sortColumnsNode.Column;
					if (sortcolumnNode.sqlNodeType == NODE_TYPE_NUMERIC)
					{
							// a number refers to that column of the select list

							if(enclosingStatement.sqlNodeType != NODE_TYPE_SELECT)
									return ERR_INTERNAL;

							SQLNodeValues value = ((SQLNodeSelect)enclosingStatement).Values;
							int i = 1;

							while(true)
							{
									if(value == null)
											return ERR_ORDINALTOOLARGE;

									try
									{
											// getInt can throw SQLException, which is reported as
											// an internal error rather than an ordinal error.
											if(i == ((SQLNodeNumeric)sortcolumnNode).Value.getInt())
											{
													break;
											}
									}
									catch (SQLException e)
									{
											return ERR_INTERNAL;
									}

									value = value.Next;
									i++;
							}

							SQLNode node = value.Value;

							// only a plain column of the select list can be referred to
							if(node.sqlNodeType != NODE_TYPE_COLUMN)
									return ERR_ORDERBYCOLUMNONLY;

							// create a new column as there may be multiple references to same column
							// record and adding the same altered values in the 2nd iteration
							// may cause the table and column to be misinterpreted
							SQLNodeColumn newSortCol = new SQLNodeColumn();
							newSortCol.Tablealias = ((SQLNodeColumn)node).Tablealias;
							newSortCol.Column = ((SQLNodeColumn)node).Column;

							// The ordinal node is dropped from the list, and the new column is
							// checked in the same group-by mode as the other keys.
							sortColumnsNode.Column = newSortCol;
							err = SemanticCheck(statement, sortColumnsNode.Column, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
					}

					if(sortColumnsNode.Next != null)
							sortColumnsNode = sortColumnsNode.Next;
					else
							break;
			}

			return err;
	}


	/**
	 * For each column definition, checks the name length, finds the type name case-insensitively
	 * among the ISAM layer's supported SQL types and stores its index in iSqlType, then requires
	 * as many parameters as the type's params string declares. The first failing definition ends
	 * the check.
	 */
	static int CheckCreateColumnsNode(LDAPStatement statement, SQLNodeCreateColumns createColumnsNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
										  SQLNode enclosingStatement)
	{
			int err = 0;
			int i;

			SQLType sqlType = null;
			for(;;)
			{
					if(createColumnsNode.Name.length() > statement.getISAM().maxColumnNameLength())
					{
							statement.setErrorMsg(createColumnsNode.Name);
							return ERR_INVALIDCOLNAME;
					}

					int countISQLTypes = statement.getISAM().getSQLTypesCount();

					for(i = 0; i < countISQLTypes; i++)
					{
							sqlType = statement.getISAM().getSQLType(i);

							// Types the ISAM layer marks unsupported are skipped, so naming one
							// gives the same ERR_NOSUCHTYPE as an unknown name.
							if(sqlType.supported)
							{
									if (sqlType.name.equalsIgnoreCase(createColumnsNode.Type))
											break;
							}
					}

					// i only reaches the count when the loop ran out without a match.
					if(i >= countISQLTypes)
					{
							statement.setErrorMsg(createColumnsNode.Type);
							return ERR_NOSUCHTYPE;
					}

					createColumnsNode.iSqlType = i;

					// count the comma separated parameters of the type
					i = 0;
					// A null params string means the type takes no parameters; otherwise the count
					// is one more than the number of commas, so a params string with one comma
					// gives 2.
					if (sqlType.params != null)
					{
							i++;
							for(int begin=0;;)
							{
									int end = sqlType.params.indexOf(',', begin);
									if(end == -1)
											break;
									begin = end + 1;
									i++;
							}
					}

					// The count must match exactly; too many and too few parameters both fail with
					// ERR_BADPARAMCOUNT.
					if(i != createColumnsNode.Params)
					{
							statement.setErrorMsg(createColumnsNode.Type);
							return ERR_BADPARAMCOUNT;
					}

					if(createColumnsNode.Next != null)
							createColumnsNode = createColumnsNode.Next;
					else
							break;
			}

			return err;
	}


	/**
	 * Walks a chain of boolean nodes linked through Right without recursing: each node's Left is
	 * checked and the node is typed as a one-digit BIT; when Right is another boolean node the
	 * walk moves to it, otherwise a non-null Right is checked and the walk ends.
	 */
	static int CheckBooleanNode(LDAPStatement statement, SQLNodeBoolean booleanNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
										  SQLNode enclosingStatement)
	{
			int err = 0;

			for(;;)
			{
					err = SemanticCheck(statement, booleanNode.Left, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
					if(err != 0)
							return err;

					booleanNode.sqlDataType = TYPE_JAVA_INTEGER;
					booleanNode.sqlSqlType = Types.BIT;
					booleanNode.sqlPrecision = 1;
					booleanNode.sqlScale = 0;

					if(booleanNode.Right == null)
						break;

					if(booleanNode.Right.sqlNodeType == NODE_TYPE_BOOLEAN)
					{
							booleanNode = (SQLNodeBoolean) booleanNode.Right;
							continue;
					}
					else
					{
							err = SemanticCheck(statement, booleanNode.Right, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
							if(err != 0)
									return err;
					}
					break;
			}

			return err;
	}


	/**
	 * Checks both operands first so their types are known, rewrites IN and NOT IN over a subselect
	 * into quantified comparisons, validates IN lists, single-value subselects, LIKE and binary
	 * comparisons through TypeCheck, and finally types the comparison itself as BIT. EXISTS skips
	 * every operand test.
	 */
	static int CheckComparisonNode(LDAPStatement statement, SQLNodeComparison comparisonNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
										  SQLNode enclosingStatement)
	{
			int err = 0;

			err = SemanticCheck(statement, comparisonNode.Left, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
			if(err != 0)
					return err;

			err = SemanticCheck(statement, comparisonNode.Right, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
			if(err != 0)
					return err;

			// x in (subselect) is converted to a quantified x = (subselect)
			// x not in (subselect) is converted to a quantified x <> (subselect)
			if((comparisonNode.Operator == OP_IN || comparisonNode.Operator == OP_NOTIN) && comparisonNode.Right.sqlNodeType == NODE_TYPE_SELECT)
			{
					// After the rewrite the IN branch below only sees value lists, since a
					// subselect operand now carries the ANY or ALL modifier instead.
					if(comparisonNode.Operator == OP_IN)
					{
							comparisonNode.Operator = OP_EQ;
							comparisonNode.SelectModifier = SELECT_ANY;
					}
					else if(comparisonNode.Operator == OP_NOTIN)
					{
							comparisonNode.Operator = OP_NE;
							comparisonNode.SelectModifier = SELECT_ALL;
					}
			}

			if(comparisonNode.Operator != OP_EXISTS) // EXISTS
			{
					// Each IN element is type-checked against Left with the comparison as result
					// node, so the node's interim type is that of the last pair; NULL and
					// expressions are refused with ERR_INVALIDINVAL.
					if(comparisonNode.Operator == OP_IN || comparisonNode.Operator == OP_NOTIN)
					{
							// IN list
							for(SQLNodeValues values = (SQLNodeValues) comparisonNode.Right; values != null; values = values.Next)
							{
									SQLNode value = values.Value;

									// expressions are not allowed in IN lists
									switch(value.sqlNodeType)
									{
											case NODE_TYPE_ALGEBRAIC:
											case NODE_TYPE_AGGREGATE:
											case NODE_TYPE_SCALAR:
													return ERR_INVALIDINVAL;
											case NODE_TYPE_STRING:
											case NODE_TYPE_NUMERIC:
											case NODE_TYPE_PARAMETER:
											case NODE_TYPE_USER:
											case NODE_TYPE_DATE:
											case NODE_TYPE_TIME:
											case NODE_TYPE_TIMESTAMP:
													break;
											case NODE_TYPE_NULL:
													return ERR_INVALIDINVAL;
											default :
													return ERR_INTERNAL;
									}

									err = TypeCheck(statement, comparisonNode.Left, values.Value, comparisonNode.Operator, comparisonNode);
									if(err != 0)
											return err;
							}
					}
					else
					{
							// SELECT_NOTSELECT means Right is an ordinary expression; the other
							// modifiers mean Right is a subselect that must yield one column.
							switch(comparisonNode.SelectModifier)
							{
									case SELECT_NOTSELECT :
											break;
									case SELECT_ALL :
									case SELECT_ANY :
									case SELECT_ONE :
									{
										// a quantified subselect must return a single value
										SQLNodeSelect selectNode = (SQLNodeSelect) comparisonNode.Right;

										SQLNodeValues values = selectNode.Values;

										if (values.Next != null)
										{
												return ERR_MULTICOLUMNSELECT;
										}
										SQLNode value = values.Value;

										// Long character and long binary values cannot be compared
										// against a subselect; the operator's text becomes the
										// error message.
										if(value.sqlSqlType == Types.LONGVARCHAR || value.sqlSqlType == Types.LONGVARBINARY)
										{
												statement.setErrorMsg(ErrorOpCode(comparisonNode.Operator));
												return ERR_INVALIDOPERAND;
										}

										// the select takes the type of its single value
										selectNode.sqlDataType = value.sqlDataType;
										selectNode.sqlSqlType = value.sqlSqlType;
										selectNode.sqlPrecision = value.sqlPrecision;
										selectNode.sqlScale = value.sqlScale;
										break;
									}
									default :
											return ERR_INTERNAL;
							}

							// TypeCheck leaves the operand type, such as VARCHAR, on the
							// comparison node; the LIKE and binary tests below read it before the
							// node is retyped as BIT.
							err = TypeCheck(statement, comparisonNode.Left, comparisonNode.Right, comparisonNode.Operator, comparisonNode);
							if(err != 0)
									return err;

							// LIKE only works on character types
							if(comparisonNode.sqlDataType != TYPE_JAVA_STRING && (comparisonNode.Operator == OP_LIKE || comparisonNode.Operator == OP_NOTLIKE))
							{
								statement.setErrorMsg(ErrorOpCode(comparisonNode.Operator));
								return ERR_INVALIDOPERAND;
							}

							// binary values can only be compared for (in)equality and up to 255 bytes
							if(comparisonNode.sqlDataType == TYPE_JAVA_BINARY && (!(comparisonNode.Operator == OP_EQ || comparisonNode.Operator == OP_NE) || comparisonNode.sqlPrecision > 255))
							{
								// A BINARY(300) column compared with = fails here, as does a
								// BINARY(10) compared with <.
								statement.setErrorMsg(ErrorOpCode(comparisonNode.Operator));
								return ERR_INVALIDOPERAND;
							}
					}
			}

			// the comparison yields a boolean
			comparisonNode.sqlDataType = TYPE_JAVA_INTEGER;
			comparisonNode.sqlSqlType = Types.BIT;
			comparisonNode.sqlPrecision = 1;
			comparisonNode.sqlScale = 0;

			return err;
	}


	/**
	 * Checks both operands, lets TypeCheck write the result type on this node, and rejects time,
	 * timestamp and binary results. A unary minus applied directly to a numeric literal is folded:
	 * the node becomes a numeric literal carrying the operand's type and value, Left is cleared,
	 * and the Numeric text gets the opposite sign.
	 */
	static int CheckAlgebraicNode(LDAPStatement statement, SQLNodeAlgebraic algebraicNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
									   SQLNode enclosingStatement)
	{
			int err = 0;

			algebraicNode.EnclosingStatement = enclosingStatement;

			err = SemanticCheck(statement, algebraicNode.Left, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
			if(err != 0)
					return err;

			// Right is null for a unary minus; SemanticCheck accepts that and TypeCheck then
			// treats the single operand as both sides.
			err = SemanticCheck(statement, algebraicNode.Right, fIsGroupby, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
			if(err != 0)
					return err;

			// the type info of the children is bubbled up to this node
			err = TypeCheck(statement, algebraicNode.Left, algebraicNode.Right, algebraicNode.Operator, algebraicNode);
			if(err != 0)
					return err;

			int dataType = algebraicNode.sqlDataType;
			switch(dataType)
			{
					case TYPE_JAVA_INTEGER:
					case TYPE_JAVA_DOUBLE:
					case TYPE_JAVA_BIGDECIMAL:
					case TYPE_JAVA_STRING:
					case TYPE_JAVA_DATE:
					{
							SQLNode left = algebraicNode.Left;

							// a unary minus on a numeric literal is folded into a negative literal
							if(algebraicNode.Operator == OP_NEG && left.sqlNodeType == NODE_TYPE_NUMERIC)
							{
									// Only a literal directly under the minus is folded; -(a + 1)
									// keeps its algebraic node.
									SQLNodeNumeric numeric = (SQLNodeNumeric)left;

									// Changing sqlNodeType makes the node a literal from here on;
									// the numeric fields are copied from the operand before Left
									// is dropped.
									algebraicNode.sqlNodeType = NODE_TYPE_NUMERIC;
									algebraicNode.sqlDataType = numeric.sqlDataType;
									algebraicNode.sqlSqlType = numeric.sqlSqlType;
									algebraicNode.sqlScale = numeric.sqlScale;
									algebraicNode.sqlPrecision = numeric.sqlPrecision;
									algebraicNode.value = numeric.value;

									algebraicNode.Value = numeric.Value;
									algebraicNode.Value.negate();
									algebraicNode.Numeric = numeric.Numeric;

									algebraicNode.Left = null;

									String token = algebraicNode.Numeric;

									// Text without a leading minus gets one and is normalised to
									// the node's precision and scale through BCD.BCDNormalize;
									// text that already starts with a minus loses it, so a token
									// of -5 becomes 5.
									if(token.charAt(0) != '-')
									{
											StringRef decimalP = new StringRef();
											String pos = "-" + token;

											// normalize back
											BCD.BCDNormalize(pos, decimalP, algebraicNode.sqlPrecision, algebraicNode.sqlScale);

											algebraicNode.Numeric = decimalP.value;
									}
									else
									{
											algebraicNode.Numeric = token.substring(1);
									}
							}
							return err;
					}

					// Time and timestamp arithmetic is refused here even though TypeCheck accepts
					// pairs of the same temporal type.
					case TYPE_JAVA_TIME:
					case TYPE_JAVA_TIMESTAMP:
							statement.setErrorMsg(ErrorOpCode(algebraicNode.Operator));
							return ERR_INVALIDOPERAND;
					case TYPE_JAVA_BINARY:
							statement.setErrorMsg(ErrorOpCode(algebraicNode.Operator));
							return ERR_INVALIDOPERAND;

					default :
							return ERR_NOTSUPPORTED;
			}
	}


	/**
	 * Accepts an aggregate only in group-by mode, checks its argument, derives the result type
	 * from the operator, and appends the node to the enclosing select's Aggregates list, which
	 * SelectCheck later numbers with SortIndex.
	 */
	static int CheckAggregateNode(LDAPStatement statement, SQLNodeAggregate aggNode, boolean fIsGroupby, boolean fCaseSensitive, SQLNode tableOuterJoinFromTables,
										  SQLNode enclosingStatement)
	{
			int err = 0;

			aggNode.EnclosingStatement = enclosingStatement;

			if(fIsGroupby == false)
			{
					// aggregates are only allowed with group by
					statement.setErrorMsg(ErrorAggCode(aggNode.Operator));
					return ERR_AGGNOTALLOWED;
			}

			// The argument is checked outside group-by mode, so columns inside an aggregate need
			// not be grouping columns and an aggregate nested in another fails with
			// ERR_AGGNOTALLOWED; a null argument passes.
			err = SemanticCheck(statement, aggNode.Expression, false, fCaseSensitive, tableOuterJoinFromTables, enclosingStatement);
			if(err != 0)
					return err;

			SQLNode expression;

			// COUNT never reads its argument's type, so expression stays null for it and is not
			// touched below.
			if(aggNode.Operator != AGG_COUNT) // COUNT
			{
					expression = aggNode.Expression;
			}
			else
			{
					expression = null;
			}

			// return type depends on the operator
			// count is 32 bit int
			// avg is double precision
			// min /max is the type of the expression
			// sum is type of the expression
			switch(aggNode.Operator)
			{
					// AVG of any numeric type is a double with 15 digits; non-numeric arguments
					// fail with ERR_INVALIDOPERAND.
					case AGG_AVG: // AVG
							// work only with numeric types
							switch(expression.sqlDataType)
							{
									case TYPE_JAVA_INTEGER:
									case TYPE_JAVA_DOUBLE:
									case TYPE_JAVA_BIGDECIMAL:
											aggNode.sqlDataType = TYPE_JAVA_DOUBLE;
											aggNode.sqlSqlType = Types.DOUBLE;
											aggNode.sqlPrecision = 15;
											aggNode.sqlScale = -1;
											break;

									case TYPE_JAVA_STRING:
									case TYPE_JAVA_DATE:
									case TYPE_JAVA_TIME:
									case TYPE_JAVA_TIMESTAMP:
									case TYPE_JAVA_BINARY:
											statement.setErrorMsg(ErrorAggCode(aggNode.Operator));
											return ERR_INVALIDOPERAND;
									default :
											return ERR_NOTSUPPORTED;
							}
							break;

					case AGG_COUNT: // COUNT
							aggNode.sqlDataType = TYPE_JAVA_INTEGER;
							aggNode.sqlSqlType = Types.INTEGER;
							aggNode.sqlPrecision = 10;
							aggNode.sqlScale = 0;
							break;

					// MIN and MAX copy the argument's type, precision and scale, and accept every
					// supported type except binary.
					case AGG_MAX: // MAX
					case AGG_MIN: // MIN
							switch(expression.sqlDataType)
							{
									case TYPE_JAVA_INTEGER:
									case TYPE_JAVA_DOUBLE:
									case TYPE_JAVA_BIGDECIMAL:
									case TYPE_JAVA_STRING:
									case TYPE_JAVA_DATE:
									case TYPE_JAVA_TIME:
									case TYPE_JAVA_TIMESTAMP:
											aggNode.sqlDataType = expression.sqlDataType;
											aggNode.sqlSqlType = expression.sqlSqlType;
											aggNode.sqlPrecision = expression.sqlPrecision;
											aggNode.sqlScale = expression.sqlScale;
											break;

									case TYPE_JAVA_BINARY:
											statement.setErrorMsg(ErrorAggCode(aggNode.Operator));
											return ERR_INVALIDOPERAND;
									default :
											return ERR_NOTSUPPORTED;
							}
							break;

					// SUM keeps its argument's exact type with no widening, so SUM over a
					// DECIMAL(7,2) column is typed DECIMAL(7,2).
					case AGG_SUM: // SUM
							switch(expression.sqlDataType)
							{
									case TYPE_JAVA_INTEGER:
									case TYPE_JAVA_DOUBLE:
									case TYPE_JAVA_BIGDECIMAL:
											aggNode.sqlDataType = expression.sqlDataType;
											aggNode.sqlSqlType = expression.sqlSqlType;
											aggNode.sqlPrecision = expression.sqlPrecision;
											aggNode.sqlScale = expression.sqlScale;
											break;

									case TYPE_JAVA_STRING:
									case TYPE_JAVA_DATE:
									case TYPE_JAVA_TIME:
									case TYPE_JAVA_TIMESTAMP:
									case TYPE_JAVA_BINARY:
											statement.setErrorMsg(ErrorAggCode(aggNode.Operator));
											return ERR_INVALIDOPERAND;
									default :
											return ERR_NOTSUPPORTED;
							}
							break;

					default :
							return ERR_INTERNAL;
			}

			// validate the result type of the aggregate
			switch(aggNode.sqlDataType)
			{
					case TYPE_JAVA_INTEGER:
					case TYPE_JAVA_DOUBLE:
					case TYPE_JAVA_STRING:
					case TYPE_JAVA_DATE:
					case TYPE_JAVA_TIME:
					case TYPE_JAVA_TIMESTAMP:
							break;
					// A BigDecimal result must carry an exact decimal JDBC type, BIGINT, NUMERIC
					// or DECIMAL; any other pairing is an internal error.
					case TYPE_JAVA_BIGDECIMAL:
							switch(aggNode.sqlSqlType)
							{
									case Types.BIGINT:
									case Types.NUMERIC:
									case Types.DECIMAL:
											break;
									default :
											return ERR_INTERNAL;
							}
							break;
					case TYPE_JAVA_BINARY:
							return ERR_INTERNAL;
					default :
							return ERR_NOTSUPPORTED;
			}

			// Aggregates are only accepted inside a select, which owns the list they are appended
			// to.
			if(enclosingStatement == null || enclosingStatement.sqlNodeType != NODE_TYPE_SELECT)
			{
					return ERR_INTERNAL;
			}

			SQLNodeSelect select = (SQLNodeSelect) enclosingStatement;
			SQLNodeAggregate agg;

			// The list is singly linked through Next and walked to its tail on every append, so
			// aggregates keep the order in which they were checked.
			if(select.Aggregates != null)
			{
					for(agg = select.Aggregates; agg.Next != null; agg = agg.Next)
							;

					// append this aggregate to the list
					agg.Next = aggNode;
			}
			else
			{
					select.Aggregates = aggNode;
			}
			return err;
	}

	/**
	 * Checks that the operator can be applied to both operands, gives an operand of
	 * null type the type of the other operand and sets the result type on node.
	 *
	 * @return Zero if the operation is valid, otherwise an error code.
	 */
	static int TypeCheck(LDAPStatement statement, SQLNode leftNode, SQLNode rightNode, int operator,
				 SQLNode node)
	{
			// Each operand's four type attributes are copied first, so later branches compare the
			// original types even after one side is coerced. node receives the result type and may
			// be null, as for assignments, in which case only validation and coercion happen.
			int sqlDataTypeRight, sqlDataTypeLeft;
			int sqlSqlTypeRight, sqlSqlTypeLeft;
			int sqlPrecisionRight, sqlPrecisionLeft;
			int sqlScaleRight, sqlScaleLeft;

			if(leftNode == null)
			{
					return ERR_INTERNAL;
			}

			sqlDataTypeLeft = leftNode.sqlDataType;
			sqlSqlTypeLeft = leftNode.sqlSqlType;
			sqlPrecisionLeft = leftNode.sqlPrecision;
			sqlScaleLeft = leftNode.sqlScale;

			if(rightNode != null)
			{
					sqlDataTypeRight = rightNode.sqlDataType;
					sqlSqlTypeRight = rightNode.sqlSqlType;
					sqlPrecisionRight = rightNode.sqlPrecision;
					sqlScaleRight = rightNode.sqlScale;
			}
			else
			{
					// only a unary minus has no right side; it has the type of its operand
					if(operator != OP_NEG)
					{
							return ERR_INTERNAL;
					}

					// A missing right operand is valid only for unary minus, and the operand must
					// already have a type, so a minus on a parameter fails with ERR_UNKNOWNTYPE.
					if(sqlDataTypeLeft == TYPE_JAVA_UNKNOWN)
							return ERR_UNKNOWNTYPE;

					// The operand stands in for both sides, so the rules below treat -x like a
					// binary operation of x with itself.
					sqlDataTypeRight = sqlDataTypeLeft;
					sqlSqlTypeRight = sqlSqlTypeLeft;
					sqlPrecisionRight = sqlPrecisionLeft;
					sqlScaleRight = sqlScaleLeft;
			}

			// A left side of unknown type (NULL or a parameter) adopts the right side's type once
			// the operator is checked against it: for ? = name it takes name's VARCHAR type and
			// precision. Two unknown sides fail with ERR_UNKNOWNTYPE.
			if(sqlDataTypeLeft == TYPE_JAVA_UNKNOWN)
			{
					// null on the left takes the type of the right side
					if(sqlDataTypeRight == TYPE_JAVA_UNKNOWN)
					{
							return ERR_UNKNOWNTYPE;
					}

					// Strings allow comparisons, LIKE and concatenation with +, the latter not
					// when the known side is LONGVARCHAR.
					if(sqlDataTypeRight == TYPE_JAVA_STRING)
					{
							switch(operator)
							{
									case OP_NEG:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									case OP_PLUS:
											if(sqlSqlTypeRight == Types.LONGVARCHAR)
											{
													statement.setErrorMsg(ErrorOpCode(operator));
													return ERR_INVALIDOPERAND;
											}
											break;
									case OP_MINUS:
									case OP_TIMES:
									case OP_DIVIDEDBY:
									case OP_NOT:
									case OP_AND:
									case OP_OR:
									case OP_EXISTS:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									default:
											break;
							}
					}
					else if(sqlDataTypeRight == TYPE_JAVA_DATE)
					{
							switch(operator)
							{
									case OP_LIKE:
									case OP_NOTLIKE:
									case OP_NEG:
									case OP_TIMES:
									case OP_DIVIDEDBY:
									case OP_NOT:
									case OP_AND:
									case OP_OR:
									case OP_EXISTS:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									default:
											break;
							}
					}

					// With a date on the right, + makes the unknown side an INTEGER day count and
					// the result a date: ? + hiredate binds the parameter as INTEGER(10).
					if(sqlDataTypeRight == TYPE_JAVA_DATE && operator == OP_PLUS)
					{
							leftNode.sqlDataType = TYPE_JAVA_INTEGER;
							leftNode.sqlSqlType = Types.INTEGER;
							leftNode.sqlPrecision = 10;
							leftNode.sqlScale = 0;
					}
					else
					{
							leftNode.sqlDataType = sqlDataTypeRight;
							leftNode.sqlSqlType = sqlSqlTypeRight;
							leftNode.sqlPrecision = sqlPrecisionRight;
							leftNode.sqlScale = sqlScaleRight;
							// Concatenation gives the unknown side a VARCHAR of 255 characters
							// instead of the other operand's exact string type.
							if(sqlDataTypeRight == TYPE_JAVA_STRING && operator == OP_PLUS)
							{
									leftNode.sqlSqlType = Types.VARCHAR;
									leftNode.sqlPrecision = 255;
							}
					}

					if(sqlDataTypeRight == TYPE_JAVA_DATE && operator == OP_PLUS)
					{
							if(node != null)
							{
									node.sqlDataType = rightNode.sqlDataType;
									node.sqlSqlType = rightNode.sqlSqlType;
									node.sqlPrecision = rightNode.sqlPrecision;
									node.sqlScale = rightNode.sqlScale;
							}
					}
					else if(leftNode.sqlDataType == TYPE_JAVA_DATE && operator == OP_MINUS)
					{
							if(node != null)
							{
									node.sqlDataType = TYPE_JAVA_INTEGER;
									node.sqlSqlType = Types.INTEGER;
									node.sqlPrecision = 10;
									node.sqlScale = 0;
							}
					}
					else if(node != null)
					{
							node.sqlDataType = leftNode.sqlDataType;
							node.sqlSqlType = leftNode.sqlSqlType;
							node.sqlPrecision = leftNode.sqlPrecision;
							node.sqlScale = leftNode.sqlScale;
					}
			}
			else if(sqlDataTypeRight == TYPE_JAVA_UNKNOWN)
			{
					// null on the right takes the type of the left side
					if(sqlDataTypeLeft == TYPE_JAVA_STRING)
					{
							switch(operator)
							{
									case OP_NEG:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									case OP_PLUS:
											if(sqlSqlTypeLeft == Types.LONGVARCHAR)
											{
													statement.setErrorMsg(ErrorOpCode(operator));
													return ERR_INVALIDOPERAND;
											}
											break;
									case OP_MINUS:
									case OP_TIMES:
									case OP_DIVIDEDBY:
									case OP_NOT:
									case OP_AND:
									case OP_OR:
									case OP_EXISTS:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									default:
											break;
							}
					}
					else if(sqlDataTypeLeft == TYPE_JAVA_DATE)
					{
							switch(operator)
							{
									case OP_LIKE:
									case OP_NOTLIKE:
									case OP_NEG:
									case OP_TIMES:
									case OP_DIVIDEDBY:
									case OP_NOT:
									case OP_AND:
									case OP_OR:
									case OP_EXISTS:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									default:
											break;
							}
					}

					if(sqlDataTypeLeft == TYPE_JAVA_DATE && operator == OP_PLUS)
					{
							rightNode.sqlDataType = TYPE_JAVA_INTEGER;
							rightNode.sqlSqlType = Types.INTEGER;
							rightNode.sqlPrecision = 10;
							rightNode.sqlScale = 0;
					}
					else
					{
							rightNode.sqlDataType = sqlDataTypeLeft;
							rightNode.sqlSqlType = sqlSqlTypeLeft;
							rightNode.sqlPrecision = sqlPrecisionLeft;
							rightNode.sqlScale = sqlScaleLeft;
							if(sqlDataTypeLeft == TYPE_JAVA_STRING && operator == OP_PLUS)
							{
									rightNode.sqlSqlType = Types.VARCHAR;
									rightNode.sqlPrecision = 255;
							}
					}

					if(sqlDataTypeLeft == TYPE_JAVA_DATE && operator == OP_PLUS)
					{
							if(node != null)
							{
									node.sqlDataType = TYPE_JAVA_DATE;
									node.sqlSqlType = Types.DATE;
									node.sqlPrecision = 10;
									node.sqlScale = 0;
							}
					}
					else if(sqlDataTypeLeft == TYPE_JAVA_DATE && operator == OP_MINUS)
					{
							if(node != null)
							{
									node.sqlDataType = TYPE_JAVA_INTEGER;
									node.sqlSqlType = Types.INTEGER;
									node.sqlPrecision = 10;
									node.sqlScale = 0;
							}
					}
					else if(node != null)
					{
							node.sqlDataType = rightNode.sqlDataType;
							node.sqlSqlType = rightNode.sqlSqlType;
							node.sqlPrecision = rightNode.sqlPrecision;
							node.sqlScale = rightNode.sqlScale;
					}
			}
			else if(sqlDataTypeLeft == sqlDataTypeRight ||
					(sqlDataTypeLeft == TYPE_JAVA_DOUBLE && sqlDataTypeRight == TYPE_JAVA_BIGDECIMAL) ||
					(sqlDataTypeLeft == TYPE_JAVA_DOUBLE && sqlDataTypeRight == TYPE_JAVA_INTEGER) ||
					(sqlDataTypeLeft == TYPE_JAVA_BIGDECIMAL && sqlDataTypeRight == TYPE_JAVA_DOUBLE) ||
					(sqlDataTypeLeft == TYPE_JAVA_BIGDECIMAL && sqlDataTypeRight == TYPE_JAVA_INTEGER) ||
					(sqlDataTypeLeft == TYPE_JAVA_INTEGER && sqlDataTypeRight == TYPE_JAVA_DOUBLE) ||
					(sqlDataTypeLeft == TYPE_JAVA_INTEGER && sqlDataTypeRight == TYPE_JAVA_BIGDECIMAL))
			{
					// same or compatible numeric data types
					if(sqlDataTypeLeft == TYPE_JAVA_STRING)
					{
							// Two strings allow comparisons, LIKE and concatenation; concatenation
							// is refused when either side is LONGVARCHAR.
							switch(operator)
							{
									case OP_NEG:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									case OP_PLUS:
											if(sqlSqlTypeRight != Types.LONGVARCHAR && sqlSqlTypeLeft != Types.LONGVARCHAR)
											{
													break;
											}
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									case OP_MINUS:
									case OP_TIMES:
									case OP_DIVIDEDBY:
									case OP_NOT:
									case OP_AND:
									case OP_OR:
									case OP_EXISTS:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									default:
											break;
							}
					}
					else if(sqlDataTypeLeft == TYPE_JAVA_DATE)
					{
							// Two dates allow comparisons and subtraction only; the DATE case
							// further down types their difference as INTEGER.
							switch(operator)
							{
									case OP_LIKE:
									case OP_NOTLIKE:
									case OP_NEG:
									case OP_PLUS:
									case OP_TIMES:
									case OP_DIVIDEDBY:
									case OP_NOT:
									case OP_AND:
									case OP_OR:
									case OP_EXISTS:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									default:
											break;
							}
					}

					// the wider data type wins
					int sqlDataType;
					// Both sides are known and either equal or a mix of integer, double and
					// BigDecimal; the result's Java type is the wider one, double over BigDecimal
					// over integer, so INTEGER * DECIMAL gives a BigDecimal.
					if(sqlDataTypeLeft == TYPE_JAVA_BIGDECIMAL && sqlDataTypeRight == TYPE_JAVA_DOUBLE)
					{
							sqlDataType = TYPE_JAVA_DOUBLE;
					}
					else if(sqlDataTypeLeft == TYPE_JAVA_INTEGER && sqlDataTypeRight == TYPE_JAVA_DOUBLE)
					{
							sqlDataType = TYPE_JAVA_DOUBLE;
					}
					else if(sqlDataTypeLeft == TYPE_JAVA_INTEGER && sqlDataTypeRight == TYPE_JAVA_BIGDECIMAL)
					{
							sqlDataType = TYPE_JAVA_BIGDECIMAL;
					}
					else
					{
							sqlDataType = sqlDataTypeLeft;
					}

					if(node != null)
					{
							node.sqlDataType = sqlDataType;
					}

					// The JDBC types of both sides then choose the result's JDBC type, precision
					// and scale; pairs that cannot occur for compatible Java types are answered
					// with ERR_INTERNAL.
					switch(sqlSqlTypeLeft)
					{
							case Types.BIT:
							case Types.TINYINT:
							case Types.BIGINT:
							case Types.NUMERIC:
							case Types.DECIMAL:
							case Types.INTEGER:
							case Types.SMALLINT:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											{
													// the widest exact type wins
													int sqlSqlType;
													// The widest exact type present on either side wins,
													// in the order DECIMAL, NUMERIC, BIGINT, INTEGER,
													// SMALLINT, TINYINT, BIT: SMALLINT + BIGINT is
													// BIGINT.
													if(sqlSqlTypeRight == Types.DECIMAL || sqlSqlTypeLeft == Types.DECIMAL)
															sqlSqlType = Types.DECIMAL;
													else if(sqlSqlTypeRight == Types.NUMERIC || sqlSqlTypeLeft == Types.NUMERIC)
															sqlSqlType = Types.NUMERIC;
													else if(sqlSqlTypeRight == Types.BIGINT || sqlSqlTypeLeft == Types.BIGINT)
															sqlSqlType = Types.BIGINT;
													else if(sqlSqlTypeRight == Types.INTEGER || sqlSqlTypeLeft == Types.INTEGER)
															sqlSqlType = Types.INTEGER;
													else if(sqlSqlTypeRight == Types.SMALLINT || sqlSqlTypeLeft == Types.SMALLINT)
															sqlSqlType = Types.SMALLINT;
													else if(sqlSqlTypeRight == Types.TINYINT || sqlSqlTypeLeft == Types.TINYINT)
															sqlSqlType = Types.TINYINT;
													else
															sqlSqlType = Types.BIT;

													if(node != null)
													{
															node.sqlSqlType = sqlSqlType;
													}

													switch(operator)
													{
															// Comparisons, IN, assignment and unary minus keep
															// the left operand's precision and scale.
															case 0:
															case OP_EQ:
															case OP_NE:
															case OP_LE:
															case OP_LT:
															case OP_GE:
															case OP_GT:
															case OP_IN:
															case OP_NOTIN:
																	if(node != null)
																	{
																			node.sqlPrecision = sqlPrecisionLeft;
																			node.sqlScale = sqlScaleLeft;
																	}
																	break;
															case OP_LIKE:
															case OP_NOTLIKE:
																	statement.setErrorMsg(ErrorOpCode(operator));
																	return ERR_INVALIDOPERAND;
															case OP_NEG:
																	if(node != null)
																	{
																			node.sqlPrecision = sqlPrecisionLeft;
																			node.sqlScale = sqlScaleLeft;
																	}
																	break;
															case OP_PLUS:
															case OP_MINUS:
															{
																	// addition and subtraction
																	int scale = sqlScaleRight > sqlScaleLeft ? sqlScaleRight : sqlScaleLeft;
																	int precision;
																	switch(sqlSqlType)
																	{
																			case Types.BIT:
																					precision = 1;
																					break;
																			case Types.TINYINT:
																					precision = 3;
																					break;
																			case Types.BIGINT:
																			case Types.NUMERIC:
																			case Types.DECIMAL:
																					if(sqlPrecisionRight - sqlScaleRight > sqlPrecisionLeft - sqlScaleLeft)
																					{
																							precision = scale + (sqlPrecisionRight - sqlScaleRight) + 1;
																							break;
																					}
																					precision = scale + (sqlPrecisionLeft - sqlScaleLeft) + 1;
																					break;
																			case Types.LONGVARBINARY:
																			case Types.VARBINARY:
																			case Types.BINARY:
																			case Types.LONGVARCHAR:
																			case Types.CHAR:
																			case Types.VARCHAR:
																			case Types.DATE:
																			case Types.TIME:
																			case Types.TIMESTAMP:
																					return ERR_INTERNAL;
																			case Types.INTEGER:
																					precision = 10;
																					break;
																			case Types.SMALLINT:
																					precision = 5;
																					break;
																			case Types.FLOAT:
																			case Types.REAL:
																			case Types.DOUBLE:
																					return ERR_INTERNAL;
																			default:
																					return ERR_NOTSUPPORTED;
																	}
																	if(node != null)
																	{
																			node.sqlPrecision = precision;
																			node.sqlScale = scale;
																	}
																	break;
															}
															case OP_TIMES:
															case OP_DIVIDEDBY:
															{
																	// multiplication and division
																	int scale = sqlScaleRight + sqlScaleLeft;
																	int precision;
																	switch(sqlSqlType)
																	{
																			case Types.BIT:
																					precision = 1;
																					break;
																			case Types.TINYINT:
																					precision = 3;
																					break;
																			case Types.BIGINT:
																			case Types.NUMERIC:
																			case Types.DECIMAL:
																					precision = scale + (sqlPrecisionRight - sqlScaleRight)
																							+ (sqlPrecisionLeft - sqlScaleLeft);
																					break;
																			case Types.LONGVARBINARY:
																			case Types.VARBINARY:
																			case Types.BINARY:
																			case Types.LONGVARCHAR:
																			case Types.CHAR:
																			case Types.VARCHAR:
																			case Types.DATE:
																			case Types.TIME:
																			case Types.TIMESTAMP:
																					return ERR_INTERNAL;
																			case Types.INTEGER:
																					precision = 10;
																					break;
																			case Types.SMALLINT:
																					precision = 5;
																					break;
																			case Types.FLOAT:
																			case Types.REAL:
																			case Types.DOUBLE:
																					return ERR_INTERNAL;
																			default:
																					return ERR_NOTSUPPORTED;
																	}
																	if(node != null)
																	{
																			node.sqlPrecision = precision;
																			node.sqlScale = scale;
																	}
																	break;
															}
															case OP_NOT:
															case OP_AND:
															case OP_OR:
															case OP_EXISTS:
																	statement.setErrorMsg(ErrorOpCode(operator));
																	return ERR_INVALIDOPERAND;
															default:
																	break;
													}
													break;
											}
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.VARCHAR:
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
													// An exact left side with a floating right side
													// takes the right side's floating type and
													// precision.
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							// Binary pairs keep the longer kind, LONGVARBINARY over VARBINARY over
							// BINARY, together with that side's precision; between two of the same
							// kind the right side wins.
							case Types.LONGVARBINARY:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
											case Types.VARCHAR:
													return ERR_INTERNAL;
											case Types.LONGVARBINARY:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											case Types.VARBINARY:
											case Types.BINARY:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeLeft;
															node.sqlPrecision = sqlPrecisionLeft;
															node.sqlScale = -1;
													}
													break;
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							case Types.VARBINARY:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
											case Types.VARCHAR:
													return ERR_INTERNAL;
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											case Types.BINARY:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeLeft;
															node.sqlPrecision = sqlPrecisionLeft;
															node.sqlScale = -1;
													}
													break;
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							case Types.BINARY:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
											case Types.VARCHAR:
													return ERR_INTERNAL;
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							// LONGVARCHAR with CHAR or VARCHAR stays LONGVARCHAR with the larger
							// of the two precisions.
							case Types.LONGVARCHAR:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
													return ERR_INTERNAL;
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											case Types.LONGVARCHAR:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											case Types.CHAR:
											case Types.VARCHAR:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeLeft;
															if(sqlPrecisionLeft > sqlPrecisionRight)
															{
																	node.sqlPrecision = sqlPrecisionLeft;
															}
															else
															{
																	node.sqlPrecision = sqlPrecisionRight;
															}
															node.sqlScale = -1;
													}
													break;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							case Types.CHAR:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
													return ERR_INTERNAL;
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.VARCHAR:
													// CHAR takes the right side's string type and
													// precision; concatenation instead sums both
													// lengths, capped at 255: CHAR(10) + VARCHAR(20) is
													// 30, CHAR(200) + VARCHAR(100) is 255.
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													// concatenation, at most 255 characters
													if(operator == OP_PLUS && node != null)
													{
															if(sqlPrecisionRight + sqlPrecisionLeft < 255)
															{
																	node.sqlPrecision = sqlPrecisionRight + sqlPrecisionLeft;
															}
															else
															{
																	node.sqlPrecision = 255;
															}
													}
													break;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							// Floating pairs keep the wider kind, DOUBLE over FLOAT over REAL, a
							// floating side beats an exact one, and the scale is -1.
							case Types.FLOAT:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.REAL:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeLeft;
															node.sqlPrecision = sqlPrecisionLeft;
															node.sqlScale = -1;
													}
													break;
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.VARCHAR:
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											case Types.FLOAT:
											case Types.DOUBLE:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							case Types.REAL:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeLeft;
															node.sqlPrecision = sqlPrecisionLeft;
															node.sqlScale = -1;
													}
													break;
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.VARCHAR:
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							case Types.DOUBLE:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeLeft;
															node.sqlPrecision = sqlPrecisionLeft;
															node.sqlScale = -1;
													}
													break;
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.VARCHAR:
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											case Types.DOUBLE:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							// VARCHAR takes the right side's type against VARCHAR or LONGVARCHAR
							// and stays VARCHAR against CHAR; concatenation then overrides the
							// precision with the capped sum, as for CHAR.
							case Types.VARCHAR:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
													return ERR_INTERNAL;
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.DATE:
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											case Types.LONGVARCHAR:
											case Types.VARCHAR:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											case Types.CHAR:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeLeft;
															node.sqlPrecision = sqlPrecisionLeft;
															node.sqlScale = -1;
													}
													break;
											default:
													return ERR_NOTSUPPORTED;
									}
									// concatenation, at most 255 characters
									if(operator == OP_PLUS && node != null)
									{
											if(sqlPrecisionRight + sqlPrecisionLeft < 255)
											{
													node.sqlPrecision = sqlPrecisionRight + sqlPrecisionLeft;
											}
											else
											{
													node.sqlPrecision = 255;
											}
									}
									break;

							case Types.DATE:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
											case Types.VARCHAR:
													return ERR_INTERNAL;
											case Types.DATE:
													// Date comparisons and assignment keep the left
													// date's type; a sum of two dates is refused.
													switch(operator)
													{
															case 0:
															case OP_EQ:
															case OP_NE:
															case OP_LE:
															case OP_LT:
															case OP_GE:
															case OP_GT:
															case OP_IN:
															case OP_NOTIN:
																	if(node != null)
																	{
																			node.sqlSqlType = sqlSqlTypeLeft;
																			node.sqlPrecision = sqlPrecisionLeft;
																			node.sqlScale = sqlScaleLeft;
																	}
																	break;
															case OP_LIKE:
															case OP_NOTLIKE:
															case OP_NEG:
															case OP_PLUS:
																	statement.setErrorMsg(ErrorOpCode(operator));
																	return ERR_INVALIDOPERAND;
															case OP_MINUS:
																	// the difference of two dates is a number of days
																	if(node != null)
																	{
																			node.sqlDataType = TYPE_JAVA_INTEGER;
																			node.sqlPrecision = 10;
																			node.sqlSqlType = Types.INTEGER;
																			node.sqlScale = 0;
																	}
																	break;
															case OP_TIMES:
															case OP_DIVIDEDBY:
															case OP_NOT:
															case OP_AND:
															case OP_OR:
															case OP_EXISTS:
																	statement.setErrorMsg(ErrorOpCode(operator));
																	return ERR_INVALIDOPERAND;
															default:
																	break;
													}
													break;
											case Types.TIME:
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							// Time and timestamp pairs pass for any operator because no operator
							// check covers those Java types; CheckAlgebraicNode rejects a time or
							// timestamp result afterwards.
							case Types.TIME:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
											case Types.VARCHAR:
											case Types.DATE:
													return ERR_INTERNAL;
											case Types.TIME:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															node.sqlScale = -1;
													}
													break;
											case Types.TIMESTAMP:
													return ERR_INTERNAL;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							case Types.TIMESTAMP:
									switch(sqlSqlTypeRight)
									{
											case Types.BIT:
											case Types.TINYINT:
											case Types.BIGINT:
											case Types.LONGVARBINARY:
											case Types.VARBINARY:
											case Types.BINARY:
											case Types.LONGVARCHAR:
											case Types.CHAR:
											case Types.NUMERIC:
											case Types.DECIMAL:
											case Types.INTEGER:
											case Types.SMALLINT:
											case Types.FLOAT:
											case Types.REAL:
											case Types.DOUBLE:
											case Types.VARCHAR:
											case Types.DATE:
											case Types.TIME:
													return ERR_INTERNAL;
											case Types.TIMESTAMP:
													if(node != null)
													{
															node.sqlSqlType = sqlSqlTypeRight;
															node.sqlPrecision = sqlPrecisionRight;
															// Timestamp results carry scale 3.
															node.sqlScale = 3;
													}
													break;
											default:
													return ERR_NOTSUPPORTED;
									}
									break;

							default:
									return ERR_NOTSUPPORTED;
					}
			}
			else
			{
					// different data types: only a date combined with a number is allowed
					if(sqlDataTypeLeft == TYPE_JAVA_DATE && (sqlDataTypeRight == TYPE_JAVA_DOUBLE || sqlDataTypeRight == TYPE_JAVA_BIGDECIMAL || sqlDataTypeRight == TYPE_JAVA_INTEGER))
					{
							// Different Java types are allowed only for date arithmetic: a date
							// plus or minus a number keeps the date's type, so hiredate + 30 is a
							// DATE, and every comparison, including date = number, is refused.
							switch(operator)
							{
									case OP_PLUS:
									case OP_MINUS:
											// date plus or minus a number of days
											if(node != null)
											{
													node.sqlDataType = sqlDataTypeLeft;
													node.sqlSqlType = sqlSqlTypeLeft;
													node.sqlPrecision = sqlPrecisionLeft;
													node.sqlScale = sqlScaleLeft;
											}
											break;
									case 0:
									case OP_EQ:
									case OP_NE:
									case OP_LE:
									case OP_LT:
									case OP_GE:
									case OP_GT:
									case OP_IN:
									case OP_NOTIN:
									case OP_LIKE:
									case OP_NOTLIKE:
									case OP_NEG:
									case OP_TIMES:
									case OP_DIVIDEDBY:
									case OP_NOT:
									case OP_AND:
									case OP_OR:
									case OP_EXISTS:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									default:
											break;
							}
					}
					else
					{
							// Otherwise only a number on the left and a date on the right remain,
							// and only with +: 30 + hiredate is a DATE, while 30 - hiredate is
							// refused.
							if(sqlDataTypeRight != TYPE_JAVA_DATE || sqlDataTypeLeft != TYPE_JAVA_DOUBLE && sqlDataTypeLeft != TYPE_JAVA_BIGDECIMAL && sqlDataTypeLeft != TYPE_JAVA_INTEGER)
							{
									statement.setErrorMsg(ErrorOpCode(operator));
									return ERR_INVALIDOPERAND;
							}

							switch(operator)
							{
									case OP_PLUS:
											// a number of days plus a date
											if(node != null)
											{
													node.sqlDataType = sqlDataTypeRight;
													node.sqlSqlType = sqlSqlTypeRight;
													node.sqlPrecision = sqlPrecisionRight;
													node.sqlScale = sqlScaleRight;
											}
											break;
									case 0:
									case OP_EQ:
									case OP_NE:
									case OP_LE:
									case OP_LT:
									case OP_GE:
									case OP_GT:
									case OP_IN:
									case OP_NOTIN:
									case OP_LIKE:
									case OP_NOTLIKE:
									case OP_NEG:
									case OP_MINUS:
									case OP_TIMES:
									case OP_DIVIDEDBY:
									case OP_NOT:
									case OP_AND:
									case OP_OR:
									case OP_EXISTS:
											statement.setErrorMsg(ErrorOpCode(operator));
											return ERR_INVALIDOPERAND;
									default:
											break;
							}
					}
			}

			// The pair is valid for the operator; any result type was already written to node,
			// when one was given.
			return 0;
	}

}
