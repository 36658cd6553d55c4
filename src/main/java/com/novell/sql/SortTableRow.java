/*
 * Node of the singly linked list of rows that a sort works on. Each row holds sort key values,
 * aggregate values and one bookmark per table. The no-argument constructor builds a marker row
 * with null arrays that links to itself. equals compares only the key values.
 */
package com.novell.sql;

import java.sql.SQLException;

//=================================================================================================
//	SortTableRow
//=================================================================================================
class SortTableRow {
	protected SortTableRow next;
	protected Value[] keys;
	protected Value[] aggregates;
	protected int[] bookmarks;

	protected SortTableRow() {
		keys = null;
		aggregates = null;
		bookmarks = null;
		// The self link means following next from a marker row always stays on that row.
		next = this;
	}

	/**
	 * Key and aggregate slots start null and bookmarks start at 0; index arguments to the setters
	 * must stay below these counts.
	 */
	protected SortTableRow(int keyCount, int aggregateCount, int tableCount) {
		keys = new Value[keyCount];
		aggregates = new Value[aggregateCount];
		bookmarks = new int[tableCount];
		next = null;
	}

	protected void setBookmark(int bookmark, int tableIndex) {
		bookmarks[tableIndex] = bookmark;
	}

	protected void setKeyValue(Value value, int keyIndex) {
		keys[keyIndex] = value;
	}

	protected Value getKeyValue(int keyIndex) {
		return keys[keyIndex];
	}

	protected void setAggregateValue(Value value, int aggregateIndex) {
		aggregates[aggregateIndex] = value;
	}

	protected Value getAggregateValue(int aggregateIndex)
	{
		return aggregates[aggregateIndex];
	}

	protected int[] getBookmarks()
	{
		return bookmarks;
	}

	/**
	 * Overloads rather than overrides Object.equals. Two null keys count as equal. A single null
	 * key, or a compare that throws SQLException, counts as unequal. It loops over this row's key
	 * count, so toRow needs at least as many keys, and rows with no keys are always equal.
	 */
	protected boolean equals( SortTableRow toRow ) {
		int valueCompResult = 0;
		for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
			Value toValue = toRow.keys[keyIndex];
			Value thisValue = keys[keyIndex];
			
			if (thisValue == null && toValue == null) {
					valueCompResult = 0;
			} else if (thisValue == null || toValue == null)
				valueCompResult = 1;
			else {
				try {
					valueCompResult = thisValue.compare(toValue);
				} catch (SQLException e) {
					valueCompResult = 1;
				}
			}
			if (valueCompResult != 0) {
				break;
			}
		}

		if (valueCompResult != 0) {
			return false;
		} else {
			return true;
		}
	}
}
