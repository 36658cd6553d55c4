package com.novell.sql;

class DistinctTableRow extends SortTableRow {

    protected DistinctTableRow distinctNext;
    protected boolean skipFlag;     // set true to indicate skip this row

    /**
     * The empty constructor starts the row marked to skip; the sized one below starts it unmarked.
     */
    protected DistinctTableRow() {
        skipFlag = true;
        distinctNext = null;
    }

    protected DistinctTableRow(int numOrderBy, int entries) {
        super( numOrderBy, 0, entries);

        skipFlag = false;
        distinctNext = null;
    }
}// DistinctTableRow class
