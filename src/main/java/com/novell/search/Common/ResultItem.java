/*
 * Holds the fields of one search hit as name-to-value pairs, together with an authorization flag
 * fixed at construction. Callers store values with setFieldValue under names such as the constants
 * below, and read them back by name or by enumeration.
 */
package com.novell.search.Common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An ResultItem represent one item in a <code>ResultList</code>
 *
 * @see ResultList
 *
 */
public class ResultItem implements Serializable
{
	/**
	 * Maps field name to value; it is a Hashtable, so neither key nor value may be null.
	 */
	Hashtable	resultFields;
	boolean     isAuthorized;

	/**
	 * Field name keys; most of them match entries of ResultList.defaultFieldNames.
	 */
	public static final String AUTHOR = "author";
	public static final String TITLE = "title";
    public static final String COLLECTION = "collection";
	public static final String INDEX = "index";
	public static final String ENCODING = "encoding";
	public static final String FORMAT = "format";
	public static final String CHANGE_DATE = "changedate";
	public static final String FILE_LENGTH = "filelength";
	public static final String LANGUAGE = "language";
	public static final String SUMMARY = "summary";
	public static final String RELEVANCE = "relevance";
	public static final String TOPICS = "topics";
	public static final String URL = "url";
	public static final String HIGHLIGHTURL = "highlighturl";
	public static final String CATEGORY = "category";
	public static final String DOCUMENT_NUMBER = "document_number";
	public static final String IMAGE = "image";
	public static final String EXP_IMAGE = "exp_image";

    public ResultItem(boolean isAuthorized)
    {
		this.isAuthorized = isAuthorized;
		resultFields = new Hashtable();
    }

	public Enumeration elements()
	{
		return resultFields.elements();
	}

	public Enumeration getFieldNames()
	{
		return resultFields.keys();
	}

	public Object getFieldValue(String fieldName)
	{
		return resultFields.get(fieldName);
	}

	public boolean getIsAuthorized()
	{
		return isAuthorized;
	}

	public void setFieldValue(String fieldName, Object fieldValue)
	{
		// Ignores a null or empty name and a null value instead of letting Hashtable.put throw;
		// storing under an existing name replaces the old value.
		if (fieldName != null && fieldName.length() > 0 && fieldValue != null) {
			resultFields.put(fieldName, fieldValue);
		}
	}

	public String toString()
	{
		StringBuffer sBuffer = new StringBuffer();

		sBuffer.append("\n  Result Item:");
		sBuffer.append("\n    authorized: ");
		sBuffer.append(getIsAuthorized());

		// Fields print in the Hashtable's key order, which need not match insertion order.
		Enumeration enumeration = this.getFieldNames();
		String fieldName;

		while (enumeration.hasMoreElements())
		{
			fieldName = (String) enumeration.nextElement();
			sBuffer.append("\n    ");
			sBuffer.append(fieldName);
			sBuffer.append(": ");
			sBuffer.append(this.getFieldValue(fieldName));
		}

		sBuffer.append("\n  End Result Item");

		return sBuffer.toString();
	}

}
