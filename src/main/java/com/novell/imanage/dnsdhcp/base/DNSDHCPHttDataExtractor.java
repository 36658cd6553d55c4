package com.novell.imanage.dnsdhcp.base;

import java.util.StringTokenizer;

/**
 * Reads the list that a page posts in its "dataToBeSent" field: the selected
 * entries, one a line.
 */
public class DNSDHCPHttDataExtractor {
	protected static final String ROW_SEPARATOR = "\n";

	private String[] mData;
	private int mNext = 0;

	public DNSDHCPHttDataExtractor(String data) throws DNSDHCPException
	{
		if (null == data) {
			// An empty string is not an error; it gives no entries.
			throw new DNSDHCPException(11);
		}
		// Splitting on \r as well handles CRLF line ends. StringTokenizer skips empty tokens, so
		// blank lines give no entries.
		StringTokenizer st = new StringTokenizer(data, ROW_SEPARATOR + "\r");
		mData = new String[st.countTokens()];
		for (int i = 0; i < mData.length; i++) {
			mData[i] = st.nextToken();
		}
	}

	public int getDataCount()
	{
		return(mData.length);
	}

	/** The entries in the order posted; null after the last. */
	public String getNextDataElement()
	{
		return(mNext < mData.length ? mData[mNext++] : null);
	}
} // EOF
