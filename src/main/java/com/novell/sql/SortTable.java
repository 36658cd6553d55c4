package com.novell.sql;

import java.sql.SQLException;

	//=============================================================================================
	//	SortTable
	//=============================================================================================
class SortTable
{
	/**
	 * A null key array marks a sentinel; Compare sorts null keys after every real row.
	 */
	protected static final Value[] SENTINEL_MARKER = null;
	
	protected static final int A_BEFORE_B = -1;
	protected static final int B_BEFORE_A = 1;
	
	private LDAPStatement m_statement;
	private SQLNodeSelect m_sqlNodeSelect;
	
	//Data members
	protected int m_rowCount;
	protected SortTableRow sentinelRow;
	protected SortTableRow currentRow;
	
	protected SortTableRow rows;
	protected int tableCount;
	protected int keyCount;
	protected boolean[] descendingSortFlags;
	protected int aggregateCount;
	
	protected SortTable( 
			LDAPStatement statement,
			SQLNodeSelect sqlNodeSelect  
			)
	{
		m_statement = statement;
		m_sqlNodeSelect = sqlNodeSelect;
		
		rows = null;
		currentRow = null;
		m_rowCount = 0;
	}
	
	/**
	 * Appends to the tail by keeping currentRow on the last row while rows are loaded.
	 */
	protected SortTableRow addRow()
	{
		if (rows == null) {
			rows = currentRow = new SortTableRow(keyCount, aggregateCount, tableCount);
		} else {
			currentRow.next = new SortTableRow(keyCount, aggregateCount, tableCount);
			currentRow = currentRow.next;
		}
		m_rowCount++;
		return currentRow;
	}
	
	/**
	 * Must follow at least one addRow, since currentRow is dereferenced; it also clears currentRow
	 * so nextRow starts from the head.
	 */
	protected void addSentinelRow() 
	{
		sentinelRow = new SortTableRow();
		currentRow.next = sentinelRow;
		currentRow = null;
	}
	
	protected void sort() throws SQLException 
	{
		MergeSort();
	}

	/**
	 * Bottom-up merge sort over the linked list: each pass merges neighbouring runs of N rows,
	 * with N = 1, 2, 4 and so on. Sorting ends when a single run covers the whole list, which is
	 * when the last merge starts at the head.
	 */
	private void MergeSort() throws SQLException
	{
		ObjectRef rowRef = new ObjectRef();
	SortTableRow head = new SortTableRow();
	head.next = rows;
    SortTableRow pAList, pToDo, pEndOfMerged, pTemp, pBList;
    // Example with 5 rows: passes use N = 1, 2, 4, giving runs of 2, 4, then all 5.
    int N = 1;     // the size of each sorted sublist

	// Loop until all elements checked and merged
	pAList = sentinelRow;
    while (pAList != head.next)
    {
    	// Set Pointers for new pass through elements
        pToDo = head.next;
        pEndOfMerged = head;

        // Get the first pair of sublists to merge
        while (pToDo != sentinelRow)
        {
            // The first sublist starts where pToDo is
            pAList = pToDo;

            // Come out of this for loop sitting on the last element
            // of the first sorted subset
			pTemp = pToDo;
            // Stops early if it reaches the sentinel, whose next points back to itself, so short
            // tail runs are safe.
            for(int i=1; i<N; i++)
                pTemp = pTemp.next;

            // Set pBList to start of second sorted subset
            pBList = pTemp.next;

            // Put a sentinel between these two sets
            // so Merge knows where to stop
            pTemp.next = sentinelRow;

            // Get set up to do next merge
            // Move pTemp to start of second list
            pTemp = pBList;

            // Advance pTemp to what will be the start 
            //  of the next sublist
            for(int i=1; i<N; i++)
                pTemp = pTemp.next;

            // Detach new starting spot from this sublist chunk
            pToDo = pTemp.next;

            // Put a sentinel between sublist pairs so
            // Merge knows where to stop
            pTemp.next = sentinelRow;

            // Get the pair merged and attached to the end of the merged list
            pEndOfMerged.next = Merge(pAList, pBList, rowRef);
            // Merge reports the last node of the merged run through rowRef, so the next run links
            // on after it.
            pEndOfMerged = (SortTableRow) rowRef.object;
        }   // End of a single pass through elements
       
        // Ready to run through list again - should now have twice as 
        //  many elements in each sublist
        N = N + N;

    }

    // Reset head
    rows = head.next;
}   // End MergeSort

	
	/**
	 * Both lists must end at sentinelRow. The loop breaks as soon as one side is used up, then
	 * walks to the end of the rest; the end node is returned in pEndOfList.
	 */
	protected SortTableRow Merge(
			SortTableRow pAList,
			SortTableRow pBList,
			ObjectRef pEndOfList
			) throws SQLException
	{
		SortTableRow mergedHead = new SortTableRow();
		SortTableRow pMergedEnd = mergedHead;

		do {
			// Equal keys return A_BEFORE_B, so rows from the first list stay ahead and the sort is
			// stable.
			if (Compare(pAList.keys, pBList.keys) == A_BEFORE_B) 
			{
				// Remember this node
				pMergedEnd.next = pAList;
				pMergedEnd = pAList;
				pAList = pAList.next;

				// The second sublist is exhausted; the rest of the first stays linked
				if (pBList == sentinelRow)
				{
					break;
				}
			}
			else
			{
				pMergedEnd.next = pBList;
				pMergedEnd = pBList;
				pBList = pBList.next;

				// The first sublist is exhausted; the rest of the second stays linked
				if (pAList == sentinelRow)
				{
					break;
				}
			}
		} while (true);  

		while (pMergedEnd.next != sentinelRow) pMergedEnd = pMergedEnd.next;

		pEndOfList.object = pMergedEnd;
		return mergedHead.next;
	}

	/**
	 * Null keys sort after non-null keys in either direction. Only the first differing key's
	 * descending flag decides; equal rows always return A_BEFORE_B.
	 */
	private int Compare(Value[] aKeys, Value[] bKeys)
			throws SQLException {
		int result;
		if (aKeys == null) {
			if (bKeys == null) {
				result = A_BEFORE_B;
			} else {
				result = B_BEFORE_A;
			}
		} else {
			if (bKeys == null) {
				result = A_BEFORE_B;
			} else {
				int valueCompResult = 0;
				int keyIndex;
				for (keyIndex = 0; keyIndex < keyCount; keyIndex++) {
					Value aValue = aKeys[keyIndex];
					Value bValue = bKeys[keyIndex];
					
					if (aValue == null && bValue == null) {
						valueCompResult = 0;
					} else if (aValue == null) {
						valueCompResult = 1;
					} else if (bValue == null) {
						valueCompResult = -1;
					} else {
						valueCompResult = aValue.compare(bValue);
					}
					
					if (valueCompResult != 0) {
						break;
					}
				}

				if (valueCompResult == 0) {
					result = A_BEFORE_B;
				} else {
					if (descendingSortFlags[keyIndex] == false) {
						if (valueCompResult < 0) {
							// <
							result = A_BEFORE_B;
						} else {
							// >
							result = B_BEFORE_A;
						}
					} else {
						if (valueCompResult > 0) {
							// <
							result = A_BEFORE_B;
						} else {
							// >
							result = B_BEFORE_A;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * A null currentRow means start from the head; the end is reached on hitting the sentinel.
	 */
	protected boolean nextRow() 
	{
		boolean haveNext = true;

		if (currentRow == null) {
			currentRow = rows;
			if (currentRow == null) {
				haveNext = false;
			}
		} else {
			currentRow = currentRow.next;
			if (currentRow == sentinelRow) {
				haveNext = false;
			}
		}

		return haveNext;
	}
	
	protected boolean firstRow()
	{
		currentRow = rows;
		if (currentRow == null) {
			return false;
		}
		return true;
	}
	
	protected Value getAggregateValue(int index)
	{
		return currentRow.getAggregateValue(index);
	}

	protected int[] getBookmarks()
	{
		boolean haveNext = true;

		if (currentRow == null) {
			return null;
		} else {
			return currentRow.getBookmarks();
		}
	}

	/**
	 * The next nextRow() call returns the first row again.
	 */
	protected void rewind()
	{
		currentRow = null;
	}
	protected SortTableRow getCurrentRow()
	{
		return this.currentRow;
	}
}
