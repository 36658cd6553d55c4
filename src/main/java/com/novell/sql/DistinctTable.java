/*
 * Sorts rows through SortTable's merge sort and uses its comparisons to flag rows whose keys equal
 * those of another row. Each row sits on two chains: next, which the sort relinks, and
 * distinctNext, which keeps the order rows were added. An equal-key comparison during a merge sets
 * skipFlag on the B-side row and lowers the row count. nextRow walks the distinctNext chain,
 * passing over flagged rows, until it reaches the sentinel row.
 */
package com.novell.sql;

import java.sql.SQLException;

class DistinctTable extends SortTable
{
    private int m_distinctCount;

    protected DistinctTable (LDAPStatement statement, SQLNodeSelect sqlNodeSelect)
    {
       super (statement, sqlNodeSelect);
    }

    protected DistinctTableRow originalRows = null;

    protected SortTableRow addRow ()
    {
       if (rows == null) {

          DistinctTableRow row = new DistinctTableRow (keyCount, tableCount);

          originalRows = row;
          currentRow = row;
          rows = row;
       } else {

          // Linking both chains keeps distinctNext in insertion order after the sort has relinked
          // next.
          currentRow.next = ((DistinctTableRow) currentRow).distinctNext =
              new DistinctTableRow (keyCount, tableCount);
          currentRow = currentRow.next;
       }

       m_rowCount++;

       return currentRow;
    }

    protected void addSentinelRow ()
    {
       SortTableRow          currentRow = this.currentRow;
       DistinctTableRow currentDistinctRow =
            (DistinctTableRow) this.currentRow;
       DistinctTableRow row = new DistinctTableRow ();

       // Both chains end at the same sentinel, which Merge and nextRow test for as the end.
       currentDistinctRow.distinctNext = row;
       currentRow.next = row;

       sentinelRow = row;

       // Clearing currentRow makes the next nextRow call start from originalRows.
       this.currentRow = null;
    }

    protected SortTableRow Merge (SortTableRow pAList, SortTableRow pBList,
                                  ObjectRef pEndOfList)
       throws SQLException
    {
       SortTableRow pMergedHead = new SortTableRow ();
       SortTableRow pMergedEnd = pMergedHead;

       while (true) {

          // Equal keys return -1, so on a tie the A row goes first and the B row is the one
          // flagged.
          if (Compare(pAList.keys, pBList.keys,
                      (DistinctTableRow) pBList) == -1) {

             pMergedEnd.next = pAList;
             pMergedEnd = pAList;
             pAList = pAList.next;

             // Stops after taking a row when the other list already stands at the sentinel.
             if (pBList == sentinelRow)
                break;

          } else {

             pMergedEnd.next = pBList;
             pMergedEnd = pBList;
             pBList = pBList.next;

             if (pAList == sentinelRow)
                break;
          }
       }

       while (pMergedEnd.next != sentinelRow) pMergedEnd = pMergedEnd.next;

       // Hands the caller the last row before the sentinel.
       pEndOfList.object = pMergedEnd;

       return pMergedHead.next;
    }

    private int Compare(Value[] aKeys, Value[] bKeys, DistinctTableRow bRow)
       throws SQLException
    {
       int result;

       // A row with null keys compares greater than one with keys; two null-key rows give -1.
       if (aKeys == null) {

          if (bKeys == null)
             result = -1;
          else
             result = 1;

       } else {

          if (bKeys == null)
             result = -1;
          else {

             int valueCompResult = 0;

             for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {

                Value aValue = aKeys [keyIndex];
                Value bValue = bKeys [keyIndex];

                // A null key value sorts after a non-null one, and two nulls count as equal.
                if (aValue == null) {

                    if (bValue == null)
                        valueCompResult = 0;
                    else
                        valueCompResult = 1;

                } else {

                    if (bValue == null)
                        valueCompResult = -1;
                    else {

                        valueCompResult = aValue.compare (bValue);
                    }
                }

                if (valueCompResult != 0)
                    break;
             }

             if (valueCompResult == 0) {

                result = -1;

                // Flagging only once keeps m_rowCount from dropping twice for a row matched in
                // several merges.
                if (bRow.skipFlag == false) {

                   bRow.skipFlag = true;
                   m_rowCount -= 1;   // remove from the total row count
                }

             } else {

                if (valueCompResult < 0)
                   result = -1;
                else
                   result = 1;
             }
          }
       }

       return result;
    }

    protected boolean nextRow ()
    {
       boolean haveNext = true;

       if (currentRow == null)
       {
           currentRow = originalRows;
           if(currentRow == null)
                haveNext = false;
       }
       else
       {
           currentRow = ((DistinctTableRow) currentRow).distinctNext;
           // Skips every flagged row on the insertion-order chain.
           while (((DistinctTableRow) currentRow).skipFlag)
           {
                currentRow = ((DistinctTableRow) currentRow).distinctNext;
           }
           if(currentRow == sentinelRow)
               haveNext = false;
       }
       return haveNext;
    }

    protected boolean firstRow ()
    {
        currentRow = originalRows;
        if(currentRow == null)
            return false;
        return true;
    }

    protected int getRowCount ()
    {
        return m_rowCount;
    }
}
