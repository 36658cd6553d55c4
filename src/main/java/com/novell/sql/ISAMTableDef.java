package com.novell.sql;

/**
 * A table opened through an ISAM: its name, its columns and its current record position.
 */
interface ISAMTableDef {
    String getName();

    int getColumnCount();

    ISAMColumnDef getColumnDef(int index);

    /**
     * Moves the current record to index. The boolean reports the outcome.
     */
    boolean position(int index);

    int getPosition();
}
