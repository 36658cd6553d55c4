package com.novell.sql;

import java.sql.SQLException;

/**
 * Row production for a SELECT: NextRecord walks the tables of the FROM clause as nested loops
 * (the last table turns fastest) and stops on the next combination that satisfies the predicate;
 * FetchRow moves a select to its next result row, either straight from the tables or from the
 * sort table that ORDER BY, GROUP BY and DISTINCT built. Both return 0, 1037 at the end of the
 * data, or another error code.
 */
class Results implements DRDBConstants, SQLErrorCodes {

	/**
	 * Evaluate.Rewind leaves every table but the last on a record and the last one before its
	 * first record, so the first call here yields the first combination.
	 */
	static int NextRecord(LDAPStatement stmt, SQLNodeTables tables, SQLNode predicate) {
		int err;

		while (true) {
			err = NextRawRecord(stmt, tables);
			if (err != 0)
				return err;

			if (predicate == null)
				return 0;

			err = Evaluate.EvaluateExpression(stmt, predicate);
			if (err != 0)
				return err;

			// An SQL NULL result counts as a rejection, the same as false.
			if (!predicate.sqlIsNull) {
				try {
					if (predicate.value.getBoolean())
						return 0;
				} catch (SQLException sqle) {
					return ERR_INTERNAL;
				}
			}
		}
	}

	/**
	 * Advances the last table; when it runs out, the table before it moves on and everything to
	 * its right is rewound.
	 */
	static int NextRawRecord(LDAPStatement stmt, SQLNodeTables tables) {
		int err;

		if (tables.Next == null)
			return NextTableRecord(stmt, tables.Table);

		err = NextRawRecord(stmt, tables.Next);
		// This loops because an inner table may still be empty after its rewind. The outer table
		// then moves again until a combination turns up or it runs out.
		while (err == ERR_NODATAFOUND) {
			err = NextTableRecord(stmt, tables.Table);
			if (err != 0)
				return err;

			err = Evaluate.Rewind(stmt, tables.Next, false);
			if (err == 0)
				err = NextRawRecord(stmt, tables.Next);
		}
		return err;
	}

	/**
	 * One step of one table. A table joined by an outer join skips the records its ON predicate
	 * rejects, and when none was accepted since its rewind it yields one all-null row.
	 */
	static int NextTableRecord(LDAPStatement stmt, SQLNodeTable table) {
		int err;

		if (table.AllNull)
			return ERR_NODATAFOUND;

		while (true) {
			err = stmt.getISAM().nextRecord(table.Handle);
			// The ISAM reports 0 for a record and 1 for the end of the table; either result counts
			// as a started transaction.
			if ((err == 0) || (err == 1))
				stmt.setISAMTxnStarted(true);

			if (err == 1) {
				// The all-null row is given only once per rewind; setting AllNull makes the next
				// call return ERR_NODATAFOUND straight away.
				if ((table.OuterJoinPredicate != null) && table.Rewound) {
					table.Rewound = false;
					table.AllNull = true;
					return 0;
				}
				return ERR_NODATAFOUND;
			}
			if (err != 0) {
				stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
				return err;
			}

			if (table.OuterJoinPredicate == null)
				return 0;

			err = Evaluate.EvaluateExpression(stmt, table.OuterJoinPredicate);
			if (err != 0)
				return err;
			try {
				if (!table.OuterJoinPredicate.sqlIsNull && table.OuterJoinPredicate.value.getBoolean()) {
					table.Rewound = false;
					return 0;
				}
			} catch (SQLException sqle) {
				return ERR_INTERNAL;
			}
		}
	}

	/**
	 * CurrentRow is -1 before the first row and -2 after the last. Rows read from a sort table
	 * of plain sorted records put every table back on the records that made the row, so that
	 * columns not kept in the sort record read the right data.
	 */
	static int FetchRow(LDAPStatement stmt, SQLNodeSelect select) {
		int err;

		if (select.CurrentRow == -2)
			return ERR_NODATAFOUND;

		if (select.sortTable == null) {
			err = NextRecord(stmt, select.Tables, select.Predicate);
			if (err == ERR_NODATAFOUND) {
				select.CurrentRow = -2;
				return err;
			}
			if (err != 0)
				return err;

			if (select.CurrentRow == -1)
				select.CurrentRow = 0;
			else
				select.CurrentRow++;
			return 0;
		}

		while (true) {
			if (select.CurrentRow == -1) {
				// An empty sort table ends the data without moving its cursor.
				if (select.RowCount == 0) {
					select.CurrentRow = -2;
					return ERR_NODATAFOUND;
				}
				select.sortTable.firstRow();
				select.CurrentRow = 0;
			} else {
				// Rows are numbered from 0, so with RowCount 3 the last row is 2. Reaching it ends
				// the data.
				if (select.CurrentRow >= select.RowCount - 1) {
					select.CurrentRow = -2;
					return ERR_NODATAFOUND;
				}
				select.sortTable.nextRow();
				select.CurrentRow++;
			}

			if ((select.Having != null) && !select.ReturningDistinct) {
				err = Evaluate.EvaluateExpression(stmt, select.Having);
				if (err != 0)
					return err;
				try {
					// A row the HAVING predicate rejects, or finds NULL, is skipped and the next
					// sort row is tried.
					if (select.Having.sqlIsNull || !select.Having.value.getBoolean())
						continue;
				} catch (SQLException sqle) {
					return ERR_INTERNAL;
				}
			}

			if (!select.ReturningDistinct && (select.Groupbycolumns == null) && !select.ImplicitGroupby) {
				// The bookmarks are taken as one per table, in the order of the FROM list.
				int[] bookmarks = select.sortTable.getBookmarks();
				int bookmarkIndex = 0;

				for (SQLNodeTables tables = select.Tables; tables != null; tables = tables.Next) {
					err = stmt.getISAM().position(tables.Table.Handle, bookmarks[bookmarkIndex]);
					if (err != 0) {
						stmt.setErrorMsg(stmt.getISAM().getErrorMessage());
						return err;
					}
					stmt.setISAMTxnStarted(true);
					bookmarkIndex++;
				}
			}
			return 0;
		}
	}
}
