package com.novell.sql;

class DistinctTableRow extends SortTableRow {

    protected DistinctTableRow distinctNext;
    protected boolean skipFlag;     // set true to indicate skip this row

    /**
     * Both the empty constructor and the sized one below start the row unmarked.
     */
    protected DistinctTableRow() {
        skipFlag = false;
        distinctNext = null;
    }

    protected DistinctTableRow(int numOrderBy, int entries) {
        super( numOrderBy, 0, entries);

        skipFlag = false;
        distinctNext = null;
    }
}// DistinctTableRow class
