package com.novell.imanage.dnsdhcp.base;

import com.novell.emframe.dev.TaskContext;

import java.util.Vector;

/**
 * Reads a table that a page posts in its "dataToBeSent" field: one row a line,
 * the columns of a row separated by tabs.
 */
public class DNSDHCPAdvancedHttDataExtractor {
	protected static final String COLUMN_SEPARATOR = "\t";

	private DNSDHCPHttDataExtractor mRows;
	protected TaskContext mTaskContext;

	public DNSDHCPAdvancedHttDataExtractor(String data, TaskContext taskContext) throws DNSDHCPException
	{
		mRows = new DNSDHCPHttDataExtractor(data);
		mTaskContext = taskContext;
	}

	public int getRowCount()
	{
		return(mRows.getDataCount());
	}

	/** The columns of the next row as strings. */
	public Vector getNextRow() throws DNSDHCPException
	{
		String row = mRows.getNextDataElement();
		if (null == row) {
			// Asking for a row after the last one throws code 11, the same code as a null posting.
			throw new DNSDHCPException(11);
		}
		Vector columns = new Vector();
		// The limit -1 keeps trailing empty columns: "a\t\t" gives three columns, "a", "" and "".
		String[] values = row.split(COLUMN_SEPARATOR, -1);
		for (int i = 0; i < values.length; i++) {
			columns.addElement(values[i]);
		}
		return(columns);
	}
} // EOF
