package com.novell.sql;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Static query evaluator. Every method returns 0 on success or a numeric error code, and writes
 * results into the nodes it is given rather than returning them.
 */
class Evaluate implements DRDBConstants, SQLErrorCodes {

	/**
	 * Builds a DistinctTable from the current rows, keyed on the non-literal select values, then
	 * sorts it. Afterwards the select reads its values from that table.
	 */
	protected static int Distinct(LDAPStatement stmt, SQLNodeSelect sql) {
		int err;
		DistinctTable dt = new DistinctTable(stmt, sql);
		SQLNode predicate;
		SQLNode having;
		int keyCount;
		SQLNodeTables tables;
		SQLNodeValues values;
		SQLNode value;
		SQLNodeTable table;
		int bookMark;

		predicate = sql.Predicate;
		having = sql.Having;

		tables = sql.Tables;
		dt.tableCount = 0;
		while (tables != null) {
			dt.tableCount++;
			tables = tables.Next;
		}

		keyCount = 0;

		// algebraic, aggregate, column and scalar values form the key; literals are skipped
		for (values = sql.Values; values != null; values = values.Next) {
			value = values.Value;

			switch (value.sqlNodeType) {
			case NODE_TYPE_ALGEBRAIC:
			case NODE_TYPE_AGGREGATE:
			case NODE_TYPE_COLUMN:
			case NODE_TYPE_SCALAR:
				keyCount++;
				break;
			case NODE_TYPE_STRING:
			case NODE_TYPE_NUMERIC:
			case NODE_TYPE_PARAMETER:
			case NODE_TYPE_USER:
			case NODE_TYPE_NULL:
			case NODE_TYPE_DATE:
			case NODE_TYPE_TIME:
			case NODE_TYPE_TIMESTAMP:
				break;

			default:
				return ERR_INTERNAL;
			}
		}

		dt.keyCount = keyCount;

		while (true) {

			if (sql.sortTable == null) {
				err = Results.NextRecord(stmt, sql.Tables, predicate);
				if (err == ERR_NODATAFOUND) {
					sql.CurrentRow = -2;
					break;
				}
				if (err != 0) {
					return err;
				}

				if (sql.CurrentRow == -1)
					sql.CurrentRow = 0;
				else
					sql.CurrentRow++;
			} else {
				if (sql.CurrentRow == -1) {
					if (sql.RowCount == 0) {
						sql.CurrentRow = -2;
						break;
					}
					sql.CurrentRow = 0;
					sql.sortTable.firstRow();
				} else {
					if (sql.CurrentRow == sql.RowCount - 1) {
						sql.CurrentRow = -2;
						break;
					}
					sql.CurrentRow++;
					sql.sortTable.nextRow();
				}

				if (having != null) {
					err = EvaluateExpression(stmt, having);
					if (err != 0) {
						return err;
					}

					try {
						// A HAVING result that is null or false skips the row. A HAVING that
						// evaluates to a non-boolean gives 1019.
						if (!having.sqlIsNull) {
							if (having.value.getBoolean() == false)
								continue;
						} else {
							continue;
						}
					} catch (SQLException sqle) {
						return ERR_INTERNAL;
					}
				}

				// reposition the tables on the rows stored with the sorted record
				if ((sql.Groupbycolumns == null) && (sql.ImplicitGroupby == false)) {
					int[] bookmarks = sql.sortTable.getBookmarks();
					int bookmarkIndex = 0;

					tables = sql.Tables;

					while (tables != null) {
						table = tables.Table;

						err = stmt.getISAM().position(table.Handle, bookmarks[bookmarkIndex]);
						if (err != 0) {
							stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
							return err;
						}

						stmt.setISAMTxnStarted(true);

						tables = tables.Next;
						bookmarkIndex++;
					}
				}
			}

			// The row is added before its keys are set. An error after this point leaves a partly
			// filled row in the table.
			DistinctTableRow row = (DistinctTableRow) dt.addRow();

			int keyIndex = 0;

			values = sql.Values;

			while (values != null) {
				value = values.Value;

				switch (value.sqlNodeType) {
				case NODE_TYPE_STRING:
				case NODE_TYPE_NUMERIC:
				case NODE_TYPE_PARAMETER:
				case NODE_TYPE_USER:
				case NODE_TYPE_NULL:
				case NODE_TYPE_DATE:
				case NODE_TYPE_TIME:
				case NODE_TYPE_TIMESTAMP:
					values = values.Next;
					continue;

				case NODE_TYPE_ALGEBRAIC:
				case NODE_TYPE_AGGREGATE:
				case NODE_TYPE_SCALAR:
				case NODE_TYPE_COLUMN:
					err = EvaluateExpression(stmt, value);
					if (err != 0) {
						return err;
					}

					break;

				default:
					return ERR_INTERNAL;
				}

				// Only value types 3, 6, 7 and 8 to 12 can become distinct keys. Type 4 and
				// unknown types give 1019.
				switch (value.sqlDataType) {
				case TYPE_JAVA_INTEGER:
				case TYPE_JAVA_DOUBLE:
				case TYPE_JAVA_BIGDECIMAL:

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:
					try {
						row.setKeyValue(value.sqlIsNull ? null : copyValue(value.value), keyIndex);
					} catch (SQLException sqle) {
						return ERR_INTERNAL;
					}

					values = values.Next;
					keyIndex++;

					continue;

				default:
					return ERR_INTERNAL;
				}

			}

			tables = sql.Tables;

			int tableIndex = 0;

			while (tables != null) {
				table = tables.Table;

				bookMark = stmt.getISAM().getPosition(table.Handle);

				row.setBookmark(bookMark, tableIndex);

				tables = tables.Next;
				tableIndex++;
			}
		}

		// The sentinel is added before sorting. DistinctTable's row count is then taken as the new
		// RowCount, and ReturningDistinct switches later evaluation to read from this table.
		dt.addSentinelRow();

		try {
			dt.sort();
		} catch (SQLException sqle) {
			return ERR_INTERNAL;
		}

		sql.RowCount = dt.getRowCount();
		sql.sortTable = dt;
		sql.ReturningDistinct = true;
		sql.CurrentRow = -1;

		return 0;
	}

	/**
	 * Returns a new Value holding the same number when the value is of a kind that arithmetic
	 * updates in place, otherwise the value itself.
	 */
	private static Value copyValue(Value value) throws SQLException {
		if (value == null) {
			return null;
		}

		switch (value.getType()) {
		case Types.INTEGER:
			return new ValueInteger(value.getInt());
		case Types.BIGINT:
			return new ValueLong(value.getInt());
		case Types.DOUBLE:
			return new ValueDouble(value.getDouble());
		case Types.DECIMAL:
			return new ValueDecimal(value.getBigDecimal());
		default:
			return value;
		}
	}

	protected static int GroupBy(LDAPStatement stmt, SQLNodeSelect sql) {

		// A query with no rows leaves RowCount at 0 and skips grouping entirely.
		if (sql.RowCount == 0)
			return 0;

		SortTable st = sql.sortTable;
		int cRowCount = 0;
		st.firstRow();

		SortTableRow resultRecord = st.getCurrentRow();
		st.nextRow();

		SortTableRow currentRecord;
		SQLNodeAggregate agg;
		int idx;

		agg = sql.Aggregates;
		idx = 0;

		// operator 1 is an average: Count holds the number of non-null values summed
		while (agg != null) {
			if (agg.Operator == AGG_AVG) {
				Value value = resultRecord.getAggregateValue(idx);

				if (value == null) {
					agg.Count = 0;
				} else {
					agg.Count = 1;
				}
			}

			idx++;
			agg = agg.Next;
		}

		for (int irow = 1; irow < sql.RowCount; irow++) {

			currentRecord = st.getCurrentRow();

			// A new group starts here. The previous group's average is finished by dividing its
			// running sum by Count. For example, a sum of 9 over Count 3 gives 3.0, stored as a
			// double.
			if (!resultRecord.equals(currentRecord)) {
				agg = sql.Aggregates;
				idx = 0;

				while (agg != null) {
					if (agg.Operator == AGG_AVG) {
						Value value = resultRecord.getAggregateValue(idx);

						try {
							if (value != null) {
								resultRecord.setAggregateValue(new ValueDouble(value.getDouble()
										/ agg.Count), idx);
							}
						} catch (SQLException sqle) {
							return ERR_INTERNAL;
						}
					}

					agg = agg.Next;
					idx++;
				}

				cRowCount++;
				resultRecord = currentRecord;

				agg = sql.Aggregates;
				idx = 0;

				while (agg != null) {
					if (agg.Operator == AGG_AVG) {
						Value value = resultRecord.getAggregateValue(idx);

						if (value == null) {
							agg.Count = 0;
						} else {
							agg.Count = 1;
						}
					}

					agg = agg.Next;
					idx++;
				}
			} else {
				agg = sql.Aggregates;
				idx = 0;

				while (agg != null) {
					Value currentValue = currentRecord.getAggregateValue(idx);
					Value resultValue = resultRecord.getAggregateValue(idx);

					// Null values never change an aggregate. If the current result is still null,
					// the first non-null value is copied into a new Value object, so later
					// in-place updates do not change the source row.
					if (currentValue != null) {
						if (resultValue != null) {
							try {
								switch (agg.Operator) {
								case AGG_AVG:
								case AGG_SUM:
									switch (agg.sqlDataType) {
									case TYPE_JAVA_INTEGER:
										resultValue.setValue(resultValue.getInt() + currentValue.getInt());
										break;

									case TYPE_JAVA_DOUBLE:
										resultValue.setValue(resultValue.getDouble() + currentValue.getDouble());
										break;

									default:
										return ERR_INTERNAL;
									}

									if (agg.Operator == AGG_AVG) {
										agg.Count++;
									}
									break;

								case AGG_COUNT:
									// A count grows by one for each absorbed row, whether or not
									// its value is null, because Sort stores 1 for every row
									// counted.
									resultValue.setValue(resultValue.getInt() + 1);
									break;

								case AGG_MAX:
									switch (agg.sqlDataType) {
									case TYPE_JAVA_INTEGER:
									case TYPE_JAVA_DOUBLE:
									case TYPE_JAVA_BIGDECIMAL:
									case TYPE_JAVA_STRING:
									case TYPE_JAVA_DATE:
									case TYPE_JAVA_TIME:
									case TYPE_JAVA_TIMESTAMP:
										if (resultValue.compare(currentValue) < 0)
											resultValue.setValue(currentValue);
										break;
									default:
										return ERR_INTERNAL;
									}
									break;

								case AGG_MIN:
									switch (agg.sqlDataType) {
									case TYPE_JAVA_INTEGER:
									case TYPE_JAVA_DOUBLE:
									case TYPE_JAVA_BIGDECIMAL:
									case TYPE_JAVA_STRING:
									case TYPE_JAVA_DATE:
									case TYPE_JAVA_TIME:
									case TYPE_JAVA_TIMESTAMP:
										if (resultValue.compare(currentValue) > 0)
											resultValue.setValue(currentValue);
										break;
									default:
										return ERR_INTERNAL;
									}
									break;

								default:
									break;
								}
							} catch (SQLException sqle) {
								return ERR_INTERNAL;
							}
						} else {
							try {
								switch (agg.sqlDataType) {
								case TYPE_JAVA_INTEGER:
									resultRecord.setAggregateValue(new ValueInteger(currentValue.getInt()), idx);
									break;
								case TYPE_JAVA_DOUBLE:
									resultRecord.setAggregateValue(new ValueDouble(currentValue.getDouble()), idx);
									break;
								case TYPE_JAVA_BIGDECIMAL:
									resultRecord.setAggregateValue(new ValueDecimal(currentValue.getBigDecimal()),
											idx);
									break;
								case TYPE_JAVA_STRING:
									resultRecord.setAggregateValue(new ValueChar(currentValue.getString()), idx);
									break;
								case TYPE_JAVA_DATE:
									resultRecord.setAggregateValue(new ValueDate(currentValue.getDate()), idx);
									break;
								case TYPE_JAVA_TIME:
									resultRecord.setAggregateValue(new ValueTime(currentValue.getTime()), idx);
									break;
								case TYPE_JAVA_TIMESTAMP:
									resultRecord.setAggregateValue(new ValueTimestamp(currentValue.getTimestamp()),
											idx);
									break;
								case TYPE_JAVA_BINARY:
									resultRecord.setAggregateValue(new ValueBinary(currentValue.getBytes()), idx);
									break;
								default:
									return ERR_INTERNAL;
								}
							} catch (SQLException sqle) {
								return ERR_INTERNAL;
							}

							if (agg.Operator == AGG_AVG) {
								agg.Count = 1;
							}
						}
					}

					agg = agg.Next;
					idx++;
				}

				resultRecord.next = currentRecord.next;
			}

			st.nextRow();
		}

		// The last group has no following boundary, so its averages are finished here. cRowCount
		// then counts that final group too.
		agg = sql.Aggregates;
		idx = 0;

		while (agg != null) {
			if (agg.Operator == AGG_AVG) {
				try {
					Value value = resultRecord.getAggregateValue(idx);

					if (value != null) {
						resultRecord.setAggregateValue(new ValueDouble(value.getDouble() / agg.Count), idx);
					}
				} catch (SQLException sqle) {
					return ERR_INTERNAL;
				}
			}

			idx++;
			agg = agg.Next;
		}

		cRowCount++;
		sql.ReturningDistinct = false;
		sql.RowCount = cRowCount;
		sql.CurrentRow = -1;

		return 0;
	}

	protected static int Sort(LDAPStatement stmt, SQLNodeSelect sql) {

		SortTable st = sql.sortTable = new SortTable(stmt, sql);

		SQLNodeTables tables = sql.Tables;

		SQLNode predicate;
		SQLNodeColumn column;

		if (sql.Predicate == null) {
			predicate = null;
		} else {
			predicate = sql.Predicate;
		}

		if ((sql.ImplicitGroupby == false) && (sql.Groupbycolumns != null)) {
			SQLNodeGroupByColumns gCol = sql.Groupbycolumns;

			st.keyCount = 0;

			while (gCol != null) {
				st.keyCount++;
				gCol = gCol.Next;
			}
		} else if ((sql.ImplicitGroupby == false) && (sql.Sortcolumns != null)) {
			SQLNodeSortColumns scol = sql.Sortcolumns;
			st.keyCount = 0;

			while (scol != null) {
				st.keyCount++;
				scol = scol.Next;
			}
		} else {
			st.keyCount = 0;
		}

		st.descendingSortFlags = new boolean[st.keyCount];

		int idx;

		if (sql.ImplicitGroupby == false) {
			if (sql.Groupbycolumns != null) {
				SQLNodeGroupByColumns gcol = sql.Groupbycolumns;

				idx = 0;
				while (gcol != null) {
					st.descendingSortFlags[idx] = false;
					idx++;
					gcol = gcol.Next;
				}
			} else {
				SQLNodeSortColumns scol = sql.Sortcolumns;

				idx = 0;
				while (scol != null) {
					st.descendingSortFlags[idx] = scol.Descending;
					idx++;
					scol = scol.Next;
				}
			}
		}

		SQLNodeAggregate agg = sql.Aggregates;
		st.aggregateCount = 0;

		while (agg != null) {
			st.aggregateCount++;
			agg = agg.Next;
		}

		// bookmarks are only kept when rows are sorted without grouping
		if (sql.ImplicitGroupby) {
			tables = null;
		} else {
			if (sql.Groupbycolumns == null) {
				tables = sql.Tables;
			} else {
				tables = null;
			}
		}

		st.tableCount = 0;

		while (tables != null) {
			st.tableCount++;
			tables = tables.Next;
		}

		sql.RowCount = 0;

		while (true) {
			int err = Results.NextRecord(stmt, sql.Tables, predicate);

			// At end of data a CurrentRow still at -1 means no row ever matched. That case returns
			// without a sort table sentinel. Otherwise the sentinel row is added and the rows are
			// sorted, unless the grouping is implicit and all rows therefore belong to one group.
			if (err == ERR_NODATAFOUND) {
				if (sql.CurrentRow == -1) {
					sql.CurrentRow = -2;
					return 0;
				}

				st.addSentinelRow();

				if (!sql.ImplicitGroupby) {
					try {
						st.sort();
					} catch (SQLException sqle) {
						return ERR_INTERNAL;
					}
				}

				sql.ReturningDistinct = false;
				sql.CurrentRow = -1;

				return 0;
			}

			if (err != 0) {
				return err;
			}

			if (sql.CurrentRow == -1)
				sql.CurrentRow = 0;
			else
				sql.CurrentRow++;

			SortTableRow sortRecord = st.addRow();

			sql.RowCount++;

			SQLNodeGroupByColumns gcol;
			SQLNodeSortColumns scol;
			SQLNode value;
			Value tempValue;

			if (sql.ImplicitGroupby == false) {
				if (sql.Groupbycolumns != null) {
					gcol = sql.Groupbycolumns;
					scol = null;
				} else {
					gcol = null;
					scol = sql.Sortcolumns;
				}
			} else {
				gcol = null;
				scol = null;
			}

			idx = 0;

			while ((scol != null) || (gcol != null)) {
				if (gcol != null) {
					column = gcol.Column;
				} else {
					column = (SQLNodeColumn)scol.Column;
				}

				err = EvaluateExpression(stmt, column);
				if (err != 0) {
					return err;
				}

				sortRecord.setKeyValue(column.value, idx);

				if (gcol != null) {
					gcol = gcol.Next;
				} else {
					scol = scol.Next;
				}

				idx++;
			}

			agg = sql.Aggregates;
			idx = 0;

			// operator 2 is a count: every row contributes 1
			while (agg != null) {
				if (agg.Operator != AGG_COUNT) {
					value = agg.Expression;

					err = EvaluateExpression(stmt, value);
					if (err != 0) {
						return err;
					}
				} else {
					value = null;
				}

				switch (agg.sqlDataType) {
				case TYPE_JAVA_INTEGER:
				case TYPE_JAVA_DOUBLE:
					if (agg.Operator == AGG_COUNT) {
						agg.value = new ValueInteger(1);
						tempValue = agg.value;
					} else {
						// Decimal inputs to aggregates typed 3 or 6 are converted to doubles. If
						// the conversion fails, the value silently becomes 0.0.
						if (value.sqlIsNull || (value.value == null)) {
							tempValue = null;
						} else if (value.sqlDataType == TYPE_JAVA_BIGDECIMAL) {
							try {
								tempValue = new ValueDouble(value.value.getDouble());
							} catch (SQLException sqle) {
								tempValue = new ValueDouble(0.0);
							}

						} else {
							try {
								tempValue = copyValue(value.value);
							} catch (SQLException sqle) {
								return ERR_INTERNAL;
							}
						}
					}
					break;

				case TYPE_JAVA_BIGDECIMAL:
				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
					if (value != null) {
						tempValue = value.value;
					} else {
						tempValue = null;
					}
					break;

				case TYPE_JAVA_BINARY:
					return ERR_INTERNAL;

				default:
					return ERR_INTERNAL;
				}

				sortRecord.setAggregateValue(tempValue, idx);
				idx++;
				agg = agg.Next;
			}

			if (sql.ImplicitGroupby) {
				tables = null;
			} else {
				if (sql.Groupbycolumns == null) {
					tables = sql.Tables;
				} else {
					tables = null;
				}
			}

			idx = 0;

			while (tables != null) {
				SQLNodeTable table = tables.Table;

				int bookMark = stmt.getISAM().getPosition(table.Handle);

				stmt.setISAMTxnStarted(true);

				sortRecord.setBookmark(bookMark, idx);

				tables = tables.Next;
				idx++;
			}
		}
	}

	/**
	 * Copies one aggregate of the sort table's current row into the node. A missing entry becomes
	 * SQL null. Anything other than a select (node type 4) gives 1019.
	 */
	static int RetrieveSortRecordAggValue(SQLNode stmt, SQLNode value, int aggIndex) {

		if (stmt.sqlNodeType != NODE_TYPE_SELECT) {
			return ERR_INTERNAL;
		}

		SQLNodeSelect sql = (SQLNodeSelect) stmt;

		SortTableRow sortRecord = sql.sortTable.getCurrentRow();
		Value aggregateValue = sortRecord.getAggregateValue(aggIndex);

		if (aggregateValue == null) {
			value.value = null;
			value.sqlIsNull = true;
		} else {
			value.value = aggregateValue;
			value.sqlIsNull = false;
		}

		return 0;
	}

	/**
	 * The same as the aggregate reader, but for key values.
	 */
	static int RetrieveSortRecordValue(SQLNode stmt, SQLNode value, int keyIndex) {

		if (stmt.sqlNodeType != NODE_TYPE_SELECT) {
			return ERR_INTERNAL;
		}

		SQLNodeSelect sql = (SQLNodeSelect) stmt;

		SortTableRow sortRecord = sql.sortTable.getCurrentRow();
		Value keyValue = sortRecord.getKeyValue(keyIndex);

		if (keyValue == null) {
			value.value = null;
			value.sqlIsNull = true;
		} else {
			value.value = keyValue;
			value.sqlIsNull = false;
		}

		return 0;
	}

	protected static int MSAccess(LDAPStatement stmt, SQLNodeSelect sql, SQLNode source) {
		return ERR_INTERNAL;
	}

	static int dateCompare(Date Date1, Date Date2) {
		int result;

		if (Date1.equals(Date2))
			result = 0;
		else if (Date1.before(Date2))
			result = -1;
		else
			result = 1;

		return result;
	}

	static int timestampCompare(Timestamp Timestamp1, Timestamp Timestamp2) {
		int result;

		if (Timestamp1.equals(Timestamp2))
			result = 0;
		else if (Timestamp1.before(Timestamp2))
			result = -1;
		else
			result = 1;

		return result;

	}

	private static int NumericCompare(SQLNode sql, SQLNode nodeLeft, int EvalOperator, SQLNode nodeRight) {

		try {

			// Operand type pairs are tried from widest to narrowest: 7, then 6, then 4, then 3, on
			// either side. The comparison is done in the wider type. Types 8 to 12 against a
			// number give 1019, and any other type gives 1003.
			if (nodeLeft.sqlDataType == TYPE_JAVA_BIGDECIMAL) {
				switch (nodeRight.sqlDataType) {
				case TYPE_JAVA_INTEGER:
				case 4:
				case TYPE_JAVA_DOUBLE:
				case TYPE_JAVA_BIGDECIMAL: {
					BigDecimal left;
					BigDecimal right;
					int result;

					right = nodeRight.value.getBigDecimal();
					left = nodeLeft.value.getBigDecimal();
					result = left.compareTo(right);

					switch (EvalOperator) {
					case OP_EQ:
						if (result == 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_NE:
						if (result != 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_LE:
						if (result <= 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_LT:
						if (result < 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_GE:
						if (result >= 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_GT:
						if (result > 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					default:
						return ERR_INTERNAL;
					}
					break;
				}

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:

					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else if (nodeRight.sqlDataType == TYPE_JAVA_BIGDECIMAL) {
				switch (nodeLeft.sqlDataType) {
				case TYPE_JAVA_INTEGER:
				case 4:
				case TYPE_JAVA_DOUBLE: {
					BigDecimal left;
					BigDecimal right;
					int result;
					left = nodeLeft.value.getBigDecimal();
					right = nodeRight.value.getBigDecimal();
					result = left.compareTo(right);
					switch (EvalOperator) {
					case OP_EQ:
						if (result == 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_NE:
						if (result != 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_LE:
						if (result <= 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_LT:
						if (result < 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_GE:
						if (result >= 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					case OP_GT:
						if (result > 0) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;
					default:
						return ERR_INTERNAL;
					}
					break;
				}

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:

					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else if (nodeLeft.sqlDataType == TYPE_JAVA_DOUBLE) {
				switch (nodeRight.sqlDataType) {
				case TYPE_JAVA_INTEGER:
				case 4:
				case TYPE_JAVA_DOUBLE: {
					double left;
					double right;

					right = nodeRight.value.getDouble();
					left = nodeLeft.value.getDouble();

					switch (EvalOperator) {
					case OP_EQ:
						if (left == right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_NE:
						if (left != right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LE:
						if (left <= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LT:
						if (left < right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GE:
						if (left >= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GT:
						if (left > right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					default:
						return ERR_INTERNAL;
					}
					break;
				}

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:

					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else if (nodeRight.sqlDataType == TYPE_JAVA_DOUBLE) {
				switch (nodeLeft.sqlDataType) {
				case TYPE_JAVA_INTEGER:
				case 4: {
					double left;
					double right;

					left = nodeLeft.value.getDouble();
					right = nodeRight.value.getDouble();

					switch (EvalOperator) {
					case OP_EQ:
						if (left == right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_NE:
						if (left != right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LE:
						if (left <= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LT:
						if (left < right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GE:
						if (left >= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GT:
						if (left > right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					default:
						return ERR_INTERNAL;
					}
					break;
				}

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:

					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else if (nodeLeft.sqlDataType == 4) {
				switch (nodeRight.sqlDataType) {
				case TYPE_JAVA_INTEGER:
				case 4: {
					long left;
					long right;

					right = nodeRight.value.getLong();
					left = nodeLeft.value.getLong();

					switch (EvalOperator) {
					case OP_EQ:
						if (left == right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_NE:
						if (left != right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LE:
						if (left <= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LT:
						if (left < right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GE:
						if (left >= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GT:
						if (left > right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					default:
						return ERR_INTERNAL;
					}
					break;
				}

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:

					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else if (nodeRight.sqlDataType == 4) {
				switch (nodeLeft.sqlDataType) {
				case TYPE_JAVA_INTEGER: {
					long left;
					long right;

					left = nodeLeft.value.getLong();
					right = nodeRight.value.getLong();

					switch (EvalOperator) {
					case OP_EQ:
						if (left == right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_NE:
						if (left != right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LE:
						if (left <= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LT:
						if (left < right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GE:
						if (left >= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GT:
						if (left > right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					default:
						return ERR_INTERNAL;
					}
					break;
				}

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:

					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else if (nodeLeft.sqlDataType == TYPE_JAVA_INTEGER) {
				switch (nodeRight.sqlDataType) {
				case TYPE_JAVA_INTEGER: {
					int left;
					int right;

					right = nodeRight.value.getInt();
					left = nodeLeft.value.getInt();

					switch (EvalOperator) {
					case OP_EQ:
						if (left == right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_NE:
						if (left != right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LE:
						if (left <= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LT:
						if (left < right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GE:
						if (left >= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GT:
						if (left > right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					default:
						return ERR_INTERNAL;
					}
					break;
				}

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:

					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else if (nodeRight.sqlDataType == TYPE_JAVA_INTEGER) {
				switch (nodeLeft.sqlDataType) {
				case TYPE_JAVA_INTEGER: {
					int left;
					int right;

					left = nodeLeft.value.getInt();
					right = nodeRight.value.getInt();

					switch (EvalOperator) {
					case OP_EQ:
						if (left == right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_NE:
						if (left != right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LE:
						if (left <= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_LT:
						if (left < right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GE:
						if (left >= right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					case OP_GT:
						if (left > right) {
							sql.value = ValueBoolean.TRUE;
						} else {
							sql.value = ValueBoolean.FALSE;
						}
						break;

					default:
						return ERR_INTERNAL;
					}
					break;
				}

				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
				case TYPE_JAVA_BINARY:

					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else {
				return ERR_NOTSUPPORTED;
			}
		} catch (SQLException sqle) {
			return ERR_INTERNAL;
		}

		return 0;
	}

	/**
	 * Type 12 comparisons always yield 1019.
	 */
	static int ValueCompare(SQLNode sql, SQLNode nodeLeft, int EvalOperator, SQLNode nodeRight) {
		int err = 0;

		// This clears the null flag only. Each branch below sets the value, except the paths that
		// return an error code.
		sql.sqlIsNull = false;

		switch (nodeLeft.sqlDataType) {
		case TYPE_JAVA_INTEGER:
		case 4:
		case TYPE_JAVA_DOUBLE:
		case TYPE_JAVA_BIGDECIMAL:
			err = NumericCompare(sql, nodeLeft, EvalOperator, nodeRight);
			if (err != 0) {
				return err;
			}
			break;

		case TYPE_JAVA_STRING: {
			String left;
			String right;
			int result;

			// character comparisons ignore case
			left = ((ValueChar) nodeLeft.value).getString().toUpperCase();
			right = ((ValueChar) nodeRight.value).getString().toUpperCase();
			result = left.compareTo(right);

			switch (EvalOperator) {
			case OP_EQ:
				if (result == 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_NE:
				if (result != 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_LE:
				if (result <= 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_LT:
				if (result < 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_GE:
				if (result >= 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_GT:
				if (result > 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_LIKE:
				// The pattern match receives the uppercased strings, so LIKE matching here also
				// ignores case.
				sql.value = new ValueBoolean(ISAMUtil.PatternMatch(false, left, right, false));
				break;

			case OP_NOTLIKE:
				sql.value = new ValueBoolean(!ISAMUtil.PatternMatch(false, left, right, false));
				break;

			default:
				err = ERR_INTERNAL;
				break;
			}
			break;
		}
		case TYPE_JAVA_BINARY:
			switch (EvalOperator) {
			default:
				err = ERR_INTERNAL;
				break;
			}
			break;

		case TYPE_JAVA_DATE:
		case TYPE_JAVA_TIME:
		case TYPE_JAVA_TIMESTAMP: {
			int result;

			try {
				result = nodeLeft.value.compare(nodeRight.value);
			} catch (SQLException sqle) {
				err = ERR_INTERNAL;
				break;
			}

			switch (EvalOperator) {
			case OP_EQ:
				if (result == 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_NE:
				if (result != 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_LE:
				if (result <= 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_LT:
				if (result < 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_GE:
				if (result >= 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			case OP_GT:
				if (result > 0) {
					sql.value = ValueBoolean.TRUE;
				} else {
					sql.value = ValueBoolean.FALSE;
				}
				break;
			default:
				err = ERR_INTERNAL;
				break;
			}
			break;
		}

		default:
			err = ERR_NOTSUPPORTED;
			break;
		}

		return err;
	}

	private static int evaluateBoolean(LDAPStatement stmt, SQLNodeBoolean sql) {
		int err;
		SQLNode scan;
		SQLNode nodeLeft = null;
		SQLNode nodeRight = null;

		nodeLeft = sql.Left;

		err = EvaluateExpression(stmt, nodeLeft);
		if (err != 0) {
			return err;
		}

		try {
			// a chain of ANDs is walked iteratively and stops at the first false term
			if (sql.Operator == OP_AND) {
				boolean isNull = false;
				boolean result = true;

				scan = sql;

				while (true) {
					if (nodeLeft.sqlIsNull || nodeLeft.value.getBoolean() == true) {
						if (nodeLeft.sqlIsNull) {
							isNull = true;
							result = false;
						}

						nodeRight = ((SQLNodeBoolean) scan).Right;
						if (nodeRight.sqlNodeType == NODE_TYPE_BOOLEAN) {
							if (((SQLNodeBoolean) nodeRight).Operator == OP_AND) {
								scan = nodeRight;
								nodeLeft = ((SQLNodeBoolean) scan).Left;
								err = EvaluateExpression(stmt, nodeLeft);
								if (err != 0) {
									return err;
								}
								continue;
							}
						}

						err = EvaluateExpression(stmt, nodeRight);
						if (err != 0) {
							return err;
						}

						if (nodeRight.sqlIsNull || nodeRight.value.getBoolean() == true) {
							if (nodeRight.sqlIsNull) {
								isNull = true;
								result = false;
							}
						} else {
							isNull = false;
							result = false;
						}
						break;
					} else {
						isNull = false;
						result = false;
						break;
					}
				}

				sql.sqlIsNull = isNull;
				sql.value = new ValueBoolean(result);
				return err;
			} else {
				if (sql.Right != null) {
					nodeRight = sql.Right;
					err = EvaluateExpression(stmt, nodeRight);
					if (err != 0) {
						return err;
					}
				}

				switch (sql.Operator) {
				case OP_NOT:
					if (nodeLeft.sqlIsNull) {
						sql.sqlIsNull = true;
					} else {
						sql.sqlIsNull = false;
						sql.value = new ValueBoolean(!nodeLeft.value.getBoolean());
					}
					break;

				case OP_AND:
					// This is three-valued AND. A known false on the left wins. Otherwise a null
					// right operand makes the result null. Otherwise a true right operand passes
					// the left operand, including its null flag, through unchanged.
					if ((nodeLeft.sqlIsNull == false) && (nodeLeft.value.getBoolean() == false)) {
						sql.sqlIsNull = false;
						sql.value = ValueBoolean.FALSE;
					} else if (nodeRight.sqlIsNull) {
						sql.sqlIsNull = true;
					} else if (nodeRight.value.getBoolean() == true) {
						sql.sqlIsNull = nodeLeft.sqlIsNull;
						sql.value = nodeLeft.value;
					} else {
						sql.sqlIsNull = false;
						sql.value = ValueBoolean.FALSE;
					}
					break;

				case OP_OR:
					// This is three-valued OR, the mirror of the AND case. A known true on the
					// left wins. Otherwise a null right operand makes the result null. Otherwise a
					// false right operand passes the left operand through unchanged.
					if ((nodeLeft.sqlIsNull == false) && (nodeLeft.value.getBoolean() == true)) {
						sql.sqlIsNull = false;
						sql.value = ValueBoolean.TRUE;
					} else if (nodeRight.sqlIsNull) {
						sql.sqlIsNull = true;
					} else if (nodeRight.value.getBoolean() == false) {
						sql.sqlIsNull = nodeLeft.sqlIsNull;
						sql.value = nodeLeft.value;
					} else {
						sql.sqlIsNull = false;
						sql.value = ValueBoolean.TRUE;
					}
					break;

				default:
					err = ERR_INTERNAL;
					break;
				}
			}
		} catch (SQLException sqle) {
			err = ERR_INTERNAL;
		}

		return err;
	}

	private static int evaluateComparison(LDAPStatement stmt, SQLNodeComparison sql) {
		int err = 0;
		SQLNode nodeLeft = null;
		SQLNode nodeRight;

		// operator 19 is EXISTS, which has no left operand to evaluate
		if (sql.Operator != OP_EXISTS) {
			nodeLeft = sql.Left;

			err = EvaluateExpression(stmt, nodeLeft);
			if (err != 0) {
				return err;
			}
		}

		if (sql.Operator == OP_EXISTS) {
			SQLNode statement = sql.Left;
			SQLNodeSelect subSelect = (SQLNodeSelect) statement;

			err = ExecuteQuery(stmt, subSelect);
			// 1002 from the subquery is treated as success here, so EXISTS looks only at whether a
			// first row can be fetched. End of data (1037) gives false.
			if (err == ERR_DATATRUNCATED) {
				err = 0;
			}
			if ((err != 0) && (err != ERR_NODATAFOUND)) {
				return err;
			}

			if (err == 0) {
				err = Results.FetchRow(stmt, subSelect);
				if ((err != 0) && (err != ERR_NODATAFOUND)) {
					return err;
				}
			}

			sql.sqlIsNull = false;

			if (err == ERR_NODATAFOUND) {
				sql.value = ValueBoolean.FALSE;
			} else {
				sql.value = ValueBoolean.TRUE;
			}
		} else if (sql.SelectModifier != SELECT_NOTSELECT) {
			boolean warning = false;
			SQLNode statement;
			SQLNodeSelect nestedSelect;
			if (nodeLeft.sqlIsNull) {
				sql.sqlIsNull = true;
				sql.value = null;
				return err;
			}
			statement = sql.Right;
			nestedSelect = (SQLNodeSelect) statement;

			statement = nestedSelect.Values;
			nodeRight = ((SQLNodeValues) statement).Value;

			err = ExecuteQuery(stmt, sql.Right);
			if (err == ERR_DATATRUNCATED) {
				warning = true;
				err = 0;
			}
			if ((err != 0) && (err != ERR_NODATAFOUND)) {
				return err;
			}

			if (err == 0) {
				err = Results.FetchRow(stmt, nestedSelect);
				if ((err != 0) && (err != ERR_NODATAFOUND)) {
					return err;
				}
			}

			// An empty subquery makes modifier 1 true and modifier 2 false. Modifier 3 reports
			// 1066.
			if (err == ERR_NODATAFOUND) {
				sql.sqlIsNull = false;
				switch (sql.SelectModifier) {
				case SELECT_NOTSELECT:
					return ERR_INTERNAL;
				case SELECT_ALL:
					sql.value = ValueBoolean.TRUE;
					break;
				case SELECT_ANY:
					sql.value = ValueBoolean.FALSE;
					break;
				case SELECT_ONE:
					return ERR_NOTSINGLESELECT;
				default:
					return ERR_INTERNAL;
				}

				return err;
			}

			boolean isNull = false;

			// Rows are compared one at a time. Modifier 1 stops at the first false and modifier 2
			// at the first true, keeping any 1002 warning. Modifier 3 returns 1066 as soon as a
			// second row is fetched. A null subquery value only matters if no row decided the
			// result early.
			while (true) {
				err = EvaluateExpression(stmt, nodeRight);
				if (err != 0) {
					return err;
				}

				if (nodeRight.sqlIsNull == false) {
					err = ValueCompare(sql, nodeLeft, sql.Operator, nodeRight);
					if (err != 0) {
						return err;
					}

					try {
						switch (sql.SelectModifier) {
						case SELECT_NOTSELECT:
							return ERR_INTERNAL;

						case SELECT_ALL: {
							if (sql.value.getBoolean() == false) {
								sql.sqlIsNull = false;
								if (warning) {
									return ERR_DATATRUNCATED;
								}
								return 0;

							}
							break;
						}

						case SELECT_ANY: {
							if (sql.value.getBoolean() == true) {
								sql.sqlIsNull = false;
								if (warning) {
									return ERR_DATATRUNCATED;
								}
								return 0;
							}
							break;
						}
						case SELECT_ONE:
							break;

						default:
							return ERR_INTERNAL;
						}
					} catch (SQLException sqle) {
						return ERR_INTERNAL;
					}
				} else {
					isNull = true;
				}

				err = Results.FetchRow(stmt, nestedSelect);

				if (err == ERR_NODATAFOUND) {
					break;
				}

				if (err != 0) {
					return err;
				}

				if (sql.SelectModifier == SELECT_ONE) {
					return ERR_NOTSINGLESELECT;
				}
			}

			err = 0;

			// When no row decided the outcome and at least one subquery value was null, the result
			// is null rather than the default for the modifier.
			if (isNull) {
				sql.sqlIsNull = true;
				sql.value = null;
			} else {
				sql.sqlIsNull = false;
				switch (sql.SelectModifier) {
				case SELECT_NOTSELECT:
					return ERR_INTERNAL;

				case SELECT_ALL:
					sql.value = ValueBoolean.TRUE;
					break;

				case SELECT_ANY:
					sql.value = ValueBoolean.FALSE;
					break;

				case SELECT_ONE:
					break;

				default:
					return ERR_INTERNAL;
				}
			}

			if (warning) {
				err = ERR_DATATRUNCATED;
			}
		} else if ((sql.Operator == OP_IN) || (sql.Operator == OP_NOTIN)) {

			if (nodeLeft.sqlIsNull) {
				sql.sqlIsNull = true;
				sql.value = null;
				return err;
			}
			sql.sqlIsNull = false;
			sql.value = ValueBoolean.FALSE;

			SQLNodeValues value = (SQLNodeValues) sql.Right;

			// The list is searched with equality (operator 1) and stops at the first match. Null
			// list entries are skipped, so a list of only nulls leaves the result false. Operator
			// 8 then inverts it.
			while (value != null) {
				nodeRight = value.Value;

				err = EvaluateExpression(stmt, nodeRight);
				if (err != 0) {
					return err;
				}

				value = value.Next;

				if (nodeRight.sqlIsNull) {
					continue;
				}

				err = ValueCompare(sql, nodeLeft, OP_EQ, nodeRight);
				if (err != 0) {
					return err;
				}

				try {
					if (sql.value.getBoolean() == true) {
						break;
					}
				} catch (SQLException sqle) {
					return ERR_INTERNAL;
				}
			}

			if (sql.Operator == OP_NOTIN) {
				try {
					if (sql.value.getBoolean() == true) {
						sql.value = ValueBoolean.FALSE;
					} else {
						sql.value = ValueBoolean.TRUE;
					}
				} catch (SQLException sqle) {
					return ERR_INTERNAL;
				}
			}
		} else {
			nodeRight = sql.Right;

			err = EvaluateExpression(stmt, nodeRight);
			if (err != 0) {
				return err;
			}

			// A right operand that is a null literal (type 26) or node type 24 turns operators 1
			// and 2 into IS NULL and IS NOT NULL tests. These always produce a non-null boolean.
			if (nodeRight.sqlIsNull && ((nodeRight.sqlNodeType == NODE_TYPE_NULL) || (nodeRight.sqlNodeType == NODE_TYPE_PARAMETER))) {
				if (sql.Operator == OP_EQ) {
					sql.sqlIsNull = false;
					if (nodeLeft.sqlIsNull) {
						sql.value = ValueBoolean.TRUE;
					} else {
						sql.value = ValueBoolean.FALSE;
					}
					return err;
				} else if (sql.Operator == OP_NE) {
					sql.sqlIsNull = false;
					if (nodeLeft.sqlIsNull) {
						sql.value = ValueBoolean.FALSE;
					} else {
						sql.value = ValueBoolean.TRUE;
					}
					return err;
				}
			}

			// Any other comparison with a null operand yields null without calling ValueCompare.
			if (nodeLeft.sqlIsNull || nodeRight.sqlIsNull) {
				sql.sqlIsNull = true;
				sql.value = null;
				return err;
			}

			err = ValueCompare(sql, nodeLeft, sql.Operator, nodeRight);
			if (err != 0) {
				return err;
			}
		}

		return err;
	}

	private static int NumericAlgebra(SQLNodeAlgebraic sql, SQLNode nodeLeft, int Operator, SQLNode nodeRight) {
		try {
			if (((nodeLeft.sqlDataType == TYPE_JAVA_DOUBLE) || (nodeLeft.sqlDataType == TYPE_JAVA_INTEGER) || (nodeLeft.sqlDataType == 4) || (nodeLeft.sqlDataType == TYPE_JAVA_BIGDECIMAL))
					&& ((nodeRight == null) || (nodeRight.sqlDataType != TYPE_JAVA_DATE))) {
				int type;

				// The result type is the widest operand type, in the order 6, then 7, then 4, then
				// 3. For example, 7 with 6 gives 6, so a decimal mixed with a double is computed
				// in double.
				if ((nodeLeft.sqlDataType == TYPE_JAVA_DOUBLE) || ((nodeRight != null) && (nodeRight.sqlDataType == TYPE_JAVA_DOUBLE))) {
					type = TYPE_JAVA_DOUBLE;
				} else if ((nodeLeft.sqlDataType == TYPE_JAVA_BIGDECIMAL) || ((nodeRight != null) && (nodeRight.sqlDataType == TYPE_JAVA_BIGDECIMAL))) {
					type = TYPE_JAVA_BIGDECIMAL;
				} else if ((nodeLeft.sqlDataType == 4) || ((nodeRight != null) && (nodeRight.sqlDataType == 4))) {
					type = 4;
				} else {
					type = TYPE_JAVA_INTEGER;
				}

				switch (type) {
				case TYPE_JAVA_INTEGER:
					// The existing result Value is reused when its getType already matches the
					// chosen arithmetic. Otherwise it is replaced, so setValue never writes into a
					// Value of another kind.
					if ((sql.value == null) || (sql.value.getType() != Types.INTEGER)) {
						sql.value = new ValueInteger(0);
					}

					switch (Operator) {
					case OP_PLUS:
						sql.value.setValue(nodeLeft.value.getInt() + nodeRight.value.getInt());
						break;

					case OP_MINUS:

						sql.value.setValue(nodeLeft.value.getInt() - nodeRight.value.getInt());
						break;

					case OP_TIMES:
						sql.value.setValue(nodeLeft.value.getInt() * nodeRight.value.getInt());
						break;

					case OP_DIVIDEDBY:
						if (nodeRight.value.getInt() == 0)
							return ERR_ZERODIVIDE;

						sql.value.setValue(nodeLeft.value.getInt() / nodeRight.value.getInt());
						break;

					case OP_NEG:
						sql.value.setValue(-nodeLeft.value.getInt());
						break;

					default:
						return ERR_INTERNAL;
					}
					break;

				case 4:
					if ((sql.value == null) || (sql.value.getType() != Types.BIGINT)) {
						sql.value = new ValueLong(0);
					}

					switch (Operator) {
					case OP_PLUS:
						sql.value.setValue(nodeLeft.value.getLong() + nodeRight.value.getLong());
						break;

					case OP_MINUS:

						sql.value.setValue(nodeLeft.value.getLong() - nodeRight.value.getLong());
						break;

					case OP_TIMES:
						sql.value.setValue(nodeLeft.value.getLong() * nodeRight.value.getLong());
						break;

					case OP_DIVIDEDBY:
						if (nodeRight.value.getLong() == 0)
							return ERR_ZERODIVIDE;

						sql.value.setValue(nodeLeft.value.getLong() / nodeRight.value.getLong());
						break;

					case OP_NEG:
						sql.value.setValue(-nodeLeft.value.getLong());
						break;

					default:
						return ERR_INTERNAL;
					}
					break;

				case TYPE_JAVA_DOUBLE:
					if ((sql.value == null) || (sql.value.getType() != Types.DOUBLE)) {
						sql.value = new ValueDouble(0.0);
					}

					switch (Operator) {
					case OP_PLUS:
						sql.value.setValue(nodeLeft.value.getDouble() + nodeRight.value.getDouble());
						break;

					case OP_MINUS:
						sql.value.setValue(nodeLeft.value.getDouble() - nodeRight.value.getDouble());
						break;

					case OP_TIMES:
						sql.value.setValue(nodeLeft.value.getDouble() * nodeRight.value.getDouble());
						break;

					case OP_DIVIDEDBY:
						if (nodeRight.value.getDouble() == 0)
							return ERR_ZERODIVIDE;

						sql.value.setValue(nodeLeft.value.getDouble() / nodeRight.value.getDouble());
						break;

					case OP_NEG:
						sql.value.setValue(-nodeLeft.value.getDouble());
						break;

					default:
						return ERR_INTERNAL;
					}
					break;

				case TYPE_JAVA_BIGDECIMAL:
					if ((sql.value == null) || (sql.value.getType() != Types.DECIMAL)) {
						sql.value = new ValueDecimal(new BigDecimal(0.0));
					}

					switch (Operator) {
					case OP_PLUS:
						sql.value.setValue(nodeLeft.value.getBigDecimal().add(nodeRight.value.getBigDecimal()));
						break;

					case OP_MINUS:
						sql.value.setValue(nodeLeft.value.getBigDecimal().subtract(nodeRight.value.getBigDecimal()));
						break;

					case OP_TIMES:
						sql.value.setValue(nodeLeft.value.getBigDecimal().multiply(nodeRight.value.getBigDecimal()));
						break;

					case OP_DIVIDEDBY:
						try {
							// The quotient is rounded with rounding mode 4 of the int-argument
							// divide, at the dividend's scale. Dividing by zero throws
							// ArithmeticException, which becomes 1052 as in the other numeric
							// branches.
							sql.value.setValue(nodeLeft.value.getBigDecimal().divide(nodeRight.value.getBigDecimal(), 4));
							break;
						} catch (ArithmeticException a) {
							return ERR_ZERODIVIDE;
						}
					case OP_NEG:
						sql.value.setValue(nodeLeft.value.getBigDecimal().negate());
						break;

					default:
						return ERR_INTERNAL;
					}
					break;
				}
			} else {
				if ((nodeLeft.sqlDataType == TYPE_JAVA_DATE)
						&& ((nodeRight.sqlDataType == TYPE_JAVA_DOUBLE) || (nodeRight.sqlDataType == 4) || (nodeRight.sqlDataType == TYPE_JAVA_INTEGER) || (nodeRight.sqlDataType == TYPE_JAVA_BIGDECIMAL))
						|| (nodeRight.sqlDataType == TYPE_JAVA_DATE)
						&& ((nodeLeft.sqlDataType == TYPE_JAVA_DOUBLE) || (nodeLeft.sqlDataType == 4) || (nodeLeft.sqlDataType == TYPE_JAVA_INTEGER) || (nodeLeft.sqlDataType == TYPE_JAVA_BIGDECIMAL))) {
					// a date plus or minus a number of days
					long dateInHours = 60 * 60 * 24;
					long dateInMSeconds;
					long days;

					if (nodeLeft.sqlDataType == TYPE_JAVA_DATE) {
						dateInMSeconds = nodeLeft.value.getDate().getTime();
						days = nodeRight.value.getLong();
						if (Operator == OP_MINUS) {
							days = -days;
						}
					} else {
						dateInMSeconds = nodeRight.value.getDate().getTime();
						days = nodeLeft.value.getLong();
					}

					sql.value = new ValueDate(new Date(dateInMSeconds + days * dateInHours * 1000L));
				}

				else if (nodeLeft.sqlDataType == TYPE_JAVA_STRING) {
					if ((nodeRight.sqlDataType == TYPE_JAVA_STRING) && (Operator == OP_PLUS)) {
						String left;
						String right;

						left = nodeLeft.value.getString();
						right = nodeRight.value.getString();

						// Concatenation fails with 1054 once the combined length exceeds the
						// node's declared precision. For example, with precision 10, "abcdef" +
						// "ghijk" (11 characters) is rejected.
						if ((left.length() + right.length()) > sql.sqlPrecision) {
							return ERR_CONCATOVERFLOW;
						}

						sql.value = new ValueChar(left + right);

					} else {
						return ERR_INTERNAL;
					}
				} else if ((nodeLeft.sqlDataType == TYPE_JAVA_BINARY) || (nodeLeft.sqlDataType == TYPE_JAVA_TIME) || (nodeLeft.sqlDataType == TYPE_JAVA_TIMESTAMP)) {
					return ERR_INTERNAL;
				} else {
					return ERR_NOTSUPPORTED;
				}
			}
		} catch (SQLException sqle) {
			return ERR_INTERNAL;
		}

		return 0;
	}

	protected static int evaluateAlgebraic(LDAPStatement stmt, SQLNodeAlgebraic sql) {
		SQLNode nodeLeft;
		SQLNode nodeRight;
		int err;
		SQLNodeSelect sqlSelect;
		boolean distinct;

		switch (sql.sqlDataType) {
		case TYPE_JAVA_INTEGER:
		case 4:
		case TYPE_JAVA_DOUBLE:
		case TYPE_JAVA_BIGDECIMAL:
		case TYPE_JAVA_STRING:
		case TYPE_JAVA_DATE:
		case TYPE_JAVA_TIME:
		case TYPE_JAVA_TIMESTAMP:

			// When the enclosing select is returning distinct rows, the expression is not
			// recomputed. Its value comes from the distinct table instead.
			if (sql.EnclosingStatement.sqlNodeType != NODE_TYPE_SELECT) {
				sqlSelect = null;
				distinct = false;
			} else {
				sqlSelect = (SQLNodeSelect) sql.EnclosingStatement;
				distinct = sqlSelect.ReturningDistinct;
			}

			if (!distinct) {
				nodeLeft = sql.Left;

				err = EvaluateExpression(stmt, nodeLeft);
				if (err != 0) {
					return err;
				}
				// A null value on either operand makes the whole expression null. The right
				// operand is evaluated only when the left one is non-null.
				if (nodeLeft.value == null) {
					sql.sqlIsNull = true;
					sql.value = null;
					return 0;
				}

				if (sql.Right != null) {
					nodeRight = sql.Right;
					err = EvaluateExpression(stmt, nodeRight);
					if (err != 0) {
						return err;
					}
					if (nodeRight.value == null) {
						sql.sqlIsNull = true;
						sql.value = null;
						return 0;
					}
				} else {
					nodeRight = null;
				}

				sql.sqlIsNull = false;

				switch (sql.sqlDataType) {
				case TYPE_JAVA_INTEGER:
				case 4:
				case TYPE_JAVA_DOUBLE:
				case TYPE_JAVA_BIGDECIMAL:
				case TYPE_JAVA_STRING:
				case TYPE_JAVA_DATE:
				case TYPE_JAVA_TIME:
				case TYPE_JAVA_TIMESTAMP:
					err = NumericAlgebra(sql, nodeLeft, sql.Operator, nodeRight);
					if (err != 0) {
						return err;
					}
					break;
				case TYPE_JAVA_BINARY:
					return ERR_INTERNAL;

				default:
					return ERR_NOTSUPPORTED;
				}
			} else {
				err = RetrieveSortRecordValue(sqlSelect, sql, sql.DistinctIndex);
			}

			return err;

		case TYPE_JAVA_BINARY:
			return ERR_INTERNAL;

		default:
			return ERR_NOTSUPPORTED;
		}
	}

	protected static int EvaluateExpression(LDAPStatement stmt, SQLNode sql) {
		Value value;
		int err = 0;

		if (sql == null) {
			return ERR_INTERNAL;
		}

		switch (sql.sqlNodeType) {
		case NODE_TYPE_BOOLEAN:
			err = evaluateBoolean(stmt, (SQLNodeBoolean) sql);
			break;

		case NODE_TYPE_COMPARISON:
			err = evaluateComparison(stmt, (SQLNodeComparison) sql);
			break;

		case NODE_TYPE_ALGEBRAIC:

			err = evaluateAlgebraic(stmt, (SQLNodeAlgebraic) sql);

			break;

		case NODE_TYPE_AGGREGATE:
			switch (sql.sqlDataType) {
			case TYPE_JAVA_INTEGER:
			case TYPE_JAVA_DOUBLE:
			case TYPE_JAVA_BIGDECIMAL:
			case TYPE_JAVA_STRING:
			case TYPE_JAVA_DATE:
			case TYPE_JAVA_TIME:
			case TYPE_JAVA_TIMESTAMP:
			case TYPE_JAVA_BINARY: {
				SQLNodeAggregate aggregate;
				SQLNode stmt2;
				boolean distinct;

				aggregate = (SQLNodeAggregate) sql;
				stmt2 = aggregate.EnclosingStatement;
				if (stmt2.sqlNodeType != NODE_TYPE_SELECT) {
					distinct = false;
				} else {
					distinct = ((SQLNodeSelect) stmt2).ReturningDistinct;
				}

				if (distinct) {
					err = RetrieveSortRecordValue(stmt2, aggregate, aggregate.DistinctIndex);
				} else {
					err = RetrieveSortRecordAggValue(stmt2, aggregate, aggregate.SortIndex);
				}

				if (err != 0) {
					return err;
				}

				return err;
			}

			default:
				return ERR_NOTSUPPORTED;
			}

		case NODE_TYPE_COLUMN: {
			SQLNode enclosingStatement;
			SQLNodeSelect select;
			boolean distinct;

			SQLNodeColumn column = (SQLNodeColumn) sql;
			enclosingStatement = column.EnclosingStatement;
			if (enclosingStatement.sqlNodeType != NODE_TYPE_SELECT) {
				select = null;
				distinct = false;
			} else {
				select = (SQLNodeSelect) enclosingStatement;
				distinct = select.ReturningDistinct;
			}

			if (distinct) {
				err = RetrieveSortRecordValue(select, sql, column.DistinctIndex);
				if (err != 0) {
					return err;
				}
			} else if (column.InSortRecord == false) {
				ObjectRef objectRef = new ObjectRef(null);
				SQLNodeTable table;

				table = column.Table;

				if (table.AllNull) {
					err = 0;
					sql.sqlIsNull = true;
					sql.value = null;
				} else {
					err = stmt.getISAM().getData(table.Handle, column.Id, objectRef);
					if (err != 0) {
						stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
						return err;
					}

					stmt.setISAMTxnStarted(true);

					if (objectRef.object == null) {
						sql.value = null;
						sql.sqlIsNull = true;
					} else {
						sql.value = (Value) objectRef.object;
						sql.sqlIsNull = false;
					}
				}
			} else {
				err = RetrieveSortRecordValue(select, sql, column.SortIndex);
				if (err != 0) {
					return err;
				}
			}
			break;
		}

		case NODE_TYPE_NUMERIC:
			sql.sqlIsNull = false;
			switch (sql.sqlDataType) {
			case TYPE_JAVA_INTEGER:
			case 4:
			case TYPE_JAVA_DOUBLE:
			case TYPE_JAVA_BIGDECIMAL:
				// a negated literal is an algebraic node folded into a numeric one
				if (sql instanceof SQLNodeAlgebraic)
					sql.value = ((SQLNodeAlgebraic) sql).Value;
				else
					sql.value = ((SQLNodeNumeric) sql).Value;
				break;
			default:
				return ERR_INTERNAL;
			}
			break;

		case NODE_TYPE_STRING:
			sql.sqlIsNull = false;
			sql.value = new ValueChar(((SQLNodeString) sql).Value);
			break;

		// A null literal (type 26) only sets the flag. Type 24 leaves both the flag and the value
		// as they were.
		case NODE_TYPE_NULL:
			sql.sqlIsNull = true;
			break;

		case NODE_TYPE_PARAMETER:
			break;

		case NODE_TYPE_DATE:
			sql.sqlIsNull = false;
			sql.value = new ValueDate(((SQLNodeDate) sql).Value);
			break;

		case NODE_TYPE_TIME:
			sql.sqlIsNull = false;
			sql.value = new ValueTime((((SQLNodeTime) sql).Value));
			break;

		case NODE_TYPE_TIMESTAMP:
			sql.sqlIsNull = false;
			sql.value = new ValueTimestamp(((SQLNodeTimestamp) sql).Value);
			break;

		case NODE_TYPE_USER:

			value = new ValueChar(stmt.getISAM().getUser());

			sql.sqlIsNull = false;
			sql.value = value;

			break;

		case NODE_TYPE_SCALAR:
			switch (sql.sqlDataType) {
			case TYPE_JAVA_INTEGER:
			case TYPE_JAVA_DOUBLE:
			case TYPE_JAVA_BIGDECIMAL:
			case TYPE_JAVA_STRING:
			case TYPE_JAVA_DATE:
			case TYPE_JAVA_TIME:
			case TYPE_JAVA_TIMESTAMP:
			case TYPE_JAVA_BINARY: {
				SQLNode scalar;
				boolean distinct;

				scalar = ((SQLNodeScalar) sql).EnclosingStatement;

				if (scalar.sqlNodeType != NODE_TYPE_SELECT) {
					distinct = false;
				} else {
					distinct = ((SQLNodeSelect) scalar).ReturningDistinct;
				}

				if (distinct == false) {
					err = Scalar.EvaluateScalar(stmt, (SQLNodeScalar) sql);

					if (err != 0) {
						return err;
					}
				} else {
					err = RetrieveSortRecordValue(scalar, sql, ((SQLNodeScalar) sql).DistinctIndex);

					if (err != 0) {
						return err;
					}
				}
				break;
			}

			default:
				return ERR_NOTSUPPORTED;
			}
			break;

		case NODE_TYPE_NONE:
		case NODE_TYPE_ROOT:
		case NODE_TYPE_CREATE:
		case NODE_TYPE_DROP:
		case NODE_TYPE_SELECT:
		case NODE_TYPE_INSERT:
		case NODE_TYPE_DELETE:
		case NODE_TYPE_UPDATE:
		case NODE_TYPE_PASSTHROUGH:
		case NODE_TYPE_TABLES:
		case NODE_TYPE_VALUES:
		case NODE_TYPE_COLUMNS:
		case NODE_TYPE_SORTCOLUMNS:
		case NODE_TYPE_GROUPBYCOLUMNS:
		case NODE_TYPE_UPDATEVALUES:
		case NODE_TYPE_CREATECOLS:
		case NODE_TYPE_TABLE:
		case NODE_TYPE_CREATEINDEX:
		case NODE_TYPE_DROPINDEX:
			return ERR_INTERNAL;
		default:
			return ERR_INTERNAL;
		}

		return err;
	}

	protected static int Rewind(LDAPStatement stmt, SQLNode sql, boolean outerJoinActsNull) {
		SQLNodeTable table;
		SQLNodeComparison compare;
		SQLNodeColumn column;
		int err;
		final int MAX_RESTRICTIONS = 10;

		int[] Operator = new int[MAX_RESTRICTIONS];
		int[] JavaType = new int[MAX_RESTRICTIONS];
		Object[] Data = new Object[MAX_RESTRICTIONS];
		boolean[] NullData = new boolean[MAX_RESTRICTIONS];
		int[] order = new int[MAX_RESTRICTIONS];

		switch (sql.sqlNodeType) {
		case NODE_TYPE_TABLES: {
			SQLNodeTables tables = (SQLNodeTables) sql;
			table = tables.Table;

			err = Rewind(stmt, table, outerJoinActsNull);
			if (err != 0) {
				return err;
			}

			if (tables.Next != null) {
				while (true) {
					// a table joined by an outer join yields an all-null row once exhausted
					if ((table.OuterJoinPredicate != null) && (outerJoinActsNull)) {
						err = 1;
					} else {
						err = stmt.getISAM().nextRecord(table.Handle);

						if ((err == 0) || (err == 1)) {
							stmt.setISAMTxnStarted(true);
						}
					}

					if (err == 1) {

						if (table.OuterJoinPredicate != null) {
							err = 0;
							table.AllNull = true;
							outerJoinActsNull = true;
						} else {
							return ERR_NODATAFOUND;
						}
					} else if (err != 0) {
						stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
						return err;
					}

					tables = tables.Next;

					err = Rewind(stmt, tables, outerJoinActsNull);

					if (err == 0) {
						break;
					}

					// When a table on the right runs out (1037), this table advances and
					// everything to its right is rewound again. Any other error stops the rewind.
					if (err != ERR_NODATAFOUND) {
						return err;
					}
				}
			}

			break;
		}
		case NODE_TYPE_TABLE:

			table = (SQLNodeTable) sql;

			// At most MAX_RESTRICTIONS (10) restrictions are passed to the ISAM, and any beyond
			// the tenth are dropped. ISAM result 3 is accepted and leaves the transaction flag
			// unset.
			if (table.cRestrict != 0) {
				int restrictCount;

				restrictCount = 0;
				compare = table.Restrict;
				while (compare != null) {
					column = (SQLNodeColumn) compare.Left;

					order[restrictCount] = column.Id;

					switch (compare.Operator) {
					case OP_EQ:
						Operator[restrictCount] = 1;
						break;
					case OP_NE:
						Operator[restrictCount] = 2;
						break;
					case OP_LE:
						Operator[restrictCount] = 3;
						break;
					case OP_LT:
						Operator[restrictCount] = 4;
						break;
					case OP_GE:
						Operator[restrictCount] = 5;
						break;
					case OP_GT:
						Operator[restrictCount] = 6;
						break;
					default:
						return ERR_INTERNAL;
					}

					SQLNode node = compare.Right;

					err = EvaluateExpression(stmt, node);
					if (err != 0) {
						return err;
					}
					Data[restrictCount] = node.value;
					NullData[restrictCount] = node.sqlIsNull;

					// Restriction values of type 4 or any unknown type give 1003.
					switch (node.sqlDataType) {
					case TYPE_JAVA_INTEGER:

					case TYPE_JAVA_DOUBLE:
					case TYPE_JAVA_BIGDECIMAL:

					case TYPE_JAVA_STRING:
					case TYPE_JAVA_DATE:
					case TYPE_JAVA_TIME:
					case TYPE_JAVA_TIMESTAMP:
					case TYPE_JAVA_BINARY:
						JavaType[restrictCount] = node.sqlDataType;
						break;

					default:
						return ERR_NOTSUPPORTED;
					}

					++restrictCount;

					if (restrictCount < MAX_RESTRICTIONS)
						compare = compare.NextRestrict;
					else
						break;
				}

				err = stmt.getISAM().restrict(table.Handle, restrictCount, order, Operator, JavaType, Data, NullData);

				if ((err != 0) && (err != 3)) {
					stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
					return err;
				}

				if (err == 0) {
					stmt.setISAMTxnStarted(true);
				}

			}

			err = stmt.getISAM().rewind(table.Handle);
			if (err != 0) {
				stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
				return err;
			}

			stmt.setISAMTxnStarted(true);

			table.Rewound = true;
			table.AllNull = false;
			break;

		default:
			return ERR_INTERNAL;
		}

		return 0;
	}

	/**
	 * A null node means the top-level statement. For that, passthrough parameters are sent first,
	 * and the statement type, row count and read offsets are set. A non-null node is a subselect,
	 * which changes only its own select node.
	 */
	protected static int ExecuteQuery(LDAPStatement stmt, SQLNode sql) {
		SQLNodeTables tables;
		SQLNodeRoot root;
		SQLNodeTable table;
		SQLNodeSortColumns sortColumn;
		SQLNodeColumn column;
		boolean subSelect = false;
		final int MAXCOLUMN = 20;
		int[] order = new int[MAXCOLUMN];
		boolean[] Descending = new boolean[MAXCOLUMN];
		int idx;
		int err;
		int rc = 0;
		SQLNodeSelect select;

		if (sql == null) {
			subSelect = false;

			stmt.setRowCount(-1);

			root = stmt.getRootNode();

			if (root.passthroughParams) {
				SQLNodeParameter p;

				p = root.parameters;
				while (p != null) {
					switch (p.sqlDataType) {
					case TYPE_JAVA_INTEGER:
					case TYPE_JAVA_DOUBLE:
					case TYPE_JAVA_BIGDECIMAL:
					case TYPE_JAVA_STRING:
					case TYPE_JAVA_DATE:
					case TYPE_JAVA_TIME:
					case TYPE_JAVA_TIMESTAMP:
					case TYPE_JAVA_BINARY:
						err = stmt.getISAM().parameter(stmt.getISAMStatement(), p.Id, p.value.getType(), p.value);
						if (err != 0) {
							stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
							return err;
						}

						stmt.setISAMTxnStarted(true);

						p = p.Next;
						break;
					default:
						return ERR_NOTSUPPORTED;
					}
				}
			}

			sql = stmt.getRootNode().sql;
		} else
			subSelect = true;

		switch (sql.sqlNodeType) {

		case NODE_TYPE_CREATE:

			return ERR_INTERNAL;

		case NODE_TYPE_DROP:

			return ERR_INTERNAL;

		case NODE_TYPE_SELECT:

			select = (SQLNodeSelect) sql;

			stmt.setDMLTransaction(true);

			if (!subSelect) {
				if (stmt.getISAMStatement() != null) {
					IntRef RowCount = new IntRef();

					err = stmt.getISAM().execute(stmt.getISAMStatement(), RowCount);

					select.RowCount = RowCount.value;

					if (err != 0) {
						stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
						return err;
					}

					stmt.setISAMTxnStarted(true);
				} else {
					select.RowCount = -1;
				}
			}

			if ((select.Sortcolumns != null) && select.fPushdownSort) {
				tables = select.Tables;

				while (tables != null) {
					table = tables.Table;

					if (table.Sortcount == 0)
						break;

					sortColumn = table.Sortcolumns;

					// At most MAXCOLUMN (20) sort columns fit in order and Descending, so a
					// Sortcount above 20 would overflow them.
					for (idx = 0; idx < table.Sortcount; idx++) {
						column = (SQLNodeColumn)sortColumn.Column;

						order[idx] = column.Id;
						Descending[idx] = sortColumn.Descending;

						sortColumn = sortColumn.Next;
					}

					err = stmt.getISAM().sort(table.Handle, table.Sortcount, order, Descending);

					// the ISAM cannot sort: clear the pushed-down sorts and sort locally
					if (err == 3) {
						tables = select.Tables;

						while (tables != null) {
							table = tables.Table;

							if (table.Sortcount == 0)
								break;

							err = stmt.getISAM().sort(table.Handle, 0, order, Descending);
							if ((err != 0) && (err != 3)) {
								stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
								return err;
							}

							if (err == 0) {
								stmt.setISAMTxnStarted(true);
							}
							tables = tables.Next;
						}

						select.fPushdownSort = false;
						break;
					} else if (err != 0) {
						stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
						return err;
					}

					stmt.setISAMTxnStarted(true);

					tables = tables.Next;
				}

			}

			tables = select.Tables;

			err = Rewind(stmt, tables, false);

			if (err == ERR_NODATAFOUND) {
				if (!subSelect) {
					stmt.setType(8);
					stmt.setSubtype(0);
					stmt.setRowCount(0);
				}

				select.RowCount = 0;
				select.CurrentRow = -2;

				if (!subSelect) {
					stmt.setLastColumnRead(0);
					stmt.setOffset(0);
				}
			} else if (err != 0) {
				return err;
			} else {

				if (!subSelect) {
					stmt.setType(8);
					stmt.setSubtype(0);
				}

				select.CurrentRow = -1;

				if (!subSelect) {
					stmt.setLastColumnRead(0);
					stmt.setOffset(0);
				}

				// Local processing runs in a fixed order: sort, then group, then distinct.
				// Grouping needs adjacent equal keys from the sort, and Distinct reads through the
				// grouped sort table.
				if (((select.Sortcolumns != null) || (select.ImplicitGroupby == true)) && (select.fPushdownSort == false)) {

					err = Sort(stmt, select);
					if (err != 0) {
						return err;
					}
				}

				if ((select.Groupbycolumns != null) || (select.ImplicitGroupby == true)) {
					err = GroupBy(stmt, select);
					if (err != 0) {
						return err;
					}
				}

				if (select.Distinct) {
					err = Distinct(stmt, select);
					if (err != 0) {
						return err;
					}
				}

				if (select.fMSAccess) {
					err = MSAccess(stmt, select, stmt.getRootNode().sql);
					if (err != 0) {
						return err;
					}
				}

				if (!subSelect) {
					stmt.setRowCount(select.RowCount);
				}
			}

			return rc;

		case NODE_TYPE_INSERT:

			return ERR_INTERNAL;

		case NODE_TYPE_DELETE:

			return ERR_INTERNAL;

		case NODE_TYPE_UPDATE:

			return ERR_INTERNAL;

		case NODE_TYPE_PASSTHROUGH:

			return ERR_INTERNAL;

		case NODE_TYPE_CREATEINDEX:

			return ERR_INTERNAL;

		case NODE_TYPE_DROPINDEX:

			return ERR_INTERNAL;

		default:
			return ERR_INTERNAL;
		}

	}

}
