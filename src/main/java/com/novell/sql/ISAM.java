/*
 * Abstract storage layer beneath the SQL engine. A subclass lists its tables and SQL types and
 * opens a named table into an ISAMTableDef, which comes back through an ObjectRef. The caller can
 * then sort, restrict, rewind and step through that table's records, reading each column value
 * through another ObjectRef. execute reports its row count through an IntRef.
 */
package com.novell.sql;

/**
 * The storage layer under the SQL engine: tables are opened, positioned and read record by record.
 * Methods return 0 on success or an error code.
 */
abstract class ISAM {
    /**
     * Starts false; getSchemaInfoTransactioned is abstract, so whether it returns this field is
     * left to each subclass.
     */
    protected boolean m_fSchemaInfoTransactioned = false;

    abstract SortedHashtable getTables();

    abstract int maxTableNameLength();

    abstract int maxColumnNameLength();

    abstract int getSQLTypesCount();

    abstract SQLType getSQLType(int index);

    abstract SQLType getSQLTypeByID(int typeID);

    abstract String getErrorMessage();

    abstract int parameter(ISAMStatement isamStatement, int parameterID, int isamDataType, Value value);

    abstract int openTable(String tableName, boolean fReadOnly, ObjectRef tableDefRef);

    abstract void addDataColumn(String tableName, ISAMColumnDef isamColumnDef);

    abstract int position(ISAMTableDef tableDef, int percentage);

    abstract int getPosition(ISAMTableDef tableDef);

    abstract boolean getSchemaInfoTransactioned();

    abstract int getTransactionCapable();

    abstract String getUser();

    abstract ISAMStatement getISAMStatement();

    abstract int sort(ISAMTableDef tableDef, int cKeys, int[] icol, boolean[] fDescending);

    abstract int restrict(ISAMTableDef tableDef, int cRestrict, int[] icol, int[] fOperator, int[] fJavaType, Object[] rgbValue, boolean[] fNullData);

    abstract int rewind(ISAMTableDef tableDef);

    abstract int nextRecord(ISAMTableDef tableDef);

    abstract int getData(ISAMTableDef tableDef, int iColumn, ObjectRef valueRef);

    abstract int execute(ISAMStatement isamStatement, IntRef rowCount);
}
