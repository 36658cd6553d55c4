package com.novell.search.Common;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * One sort field with its order, converted to and from request parameters named sortfieldN and
 * sortorderN.
 */
public class SortKey implements Serializable {

	/**
	 * The name of the sort keys parameter.
	 */
	public final static String SORT_KEYS = "sortkeys";
	/**
	 * Constant value; nothing in this class uses it.
	 */
	public final static int HASH_SORT_KEYS = 225035640;
	private final static String FIELD_NAME = "sortfield";
	private final static String SORT_ORDER = "sortorder";

	/** Sort order ascending. */
	public final static int SORT_ASCENDING = 0;

	/** Sort order descending. */
	public final static int SORT_DESCENDING = 1;

	/**
	 * If no sort order is specified, the default is used. In some cases, the
	 * default is ascending. In other cases (i.e. fields for which the values
	 * are either strictly increasing or decreasing, such as Date), the default
	 * sort order is descending.
	 */
	public final static int SORT_DEFAULT = 2;

	/** Field name used for this SortKey. */
	private String fieldName = "";

	/** Sort order of this SortKey. */
	private int sortOrder = SORT_ASCENDING;

	/**
	 * Constructor for the default sort on the field name.
	 * @param fieldname A valid field name from the index.
	 */
	public SortKey(String fieldname) throws InvalidArgumentException{
		this(fieldname, SORT_DEFAULT);
	}

	/**
	 * Constructor for sorting a field name in a given order.
	 * @param fieldname A valid field name from the index.
	 * @param sortorder SORT_ASCENDING, SORT_DEFAULT,<br>
	 *				  SORT_DESCENDING.
	 */
	public SortKey(String fieldname, int sortorder) throws InvalidArgumentException{
		// setFieldName already applies the field's default order, so only an explicit order needs
		// setting here.
		setFieldName(fieldname);
		if (sortorder == SORT_DEFAULT)
		{
			// use the default sort order for this field name
			// sortOrder already set by setFieldName
		}
		else
		{
			setSortOrder(sortorder);
		}
	}

	/**
	 * Constructor for sorting a field name in a given order (these are the
	 * values used by eSearch's querystring).
	 * @param hashtable Hashtable from the HttpRequest.
	 * @param idx An index of this SortKey if there is more than one.
	 */
	public SortKey(Hashtable hashtable, int idx) throws InvalidArgumentException  {
		decode(hashtable, idx);
	}

	/**
	 * idx -1 means the parameter names carry no number, for example "sortfield" rather than
	 * "sortfield0". The values are String arrays, and only the first element is used.
	 */
	void decode(Hashtable hashtable, int idx) throws InvalidArgumentException
	{
		if (hashtable == null || hashtable.size() == 0)
		{
			throw new InvalidArgumentException("SORT_INVALID_HASHTABLE");
		}
		String idxstr;
		if (idx > -1)
			idxstr = Integer.toString(idx);
		else
			idxstr = "";

		// Any failure here, such as a missing key, a wrong value type or an empty array, becomes
		// SORT_PARSE_FIELD.
		try { setFieldName( ((String [ ]) hashtable.get(FIELD_NAME + idxstr))[0] ); }
		catch (Exception ex)
		{
			throw new InvalidArgumentException("SORT_PARSE_FIELD");
		}

		try { setSortOrder( Integer.parseInt(((String[]) hashtable.get(SORT_ORDER + idxstr))[0]) ); }
		catch (Exception ex)
		{
			// sort order is missing or invalid - fall back to the default
			try {setSortOrder( SORT_DEFAULT );}
			catch (Exception ex1)
			{
				throw new InvalidArgumentException("SORT_PARSE_ORDER");
			}
		}
		return;
	}
	/**
	 * The mirror of decode: "collection" is written as "index", which setFieldName maps back.
	 * Field names are not URL-encoded here.
	 */
	String encode (int idx)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("&");
		buf.append(FIELD_NAME);
		if (idx > -1)
		{
			buf.append(Integer.toString(idx));
		}
		if(!"collection".equalsIgnoreCase(fieldName))
		{
			buf.append("=" + fieldName);
		}
		else
		{
			// the collection field is passed on as index
			buf.append("=index");
		}
		buf.append("&");
		buf.append(SORT_ORDER);
		if (idx > -1)
		{
			buf.append(Integer.toString(idx));
		}
		buf.append("=" + sortOrder);
		return buf.toString();
	}
	/**
	 * These fields sort newest, largest or most relevant first unless an order is given.
	 */
	private int getDefaultSortOrder()
	{
		int so = SORT_ASCENDING;

		if ( fieldName.equals("relevance") // relevance descending
				|| fieldName.equals("changedate")
					|| fieldName.equals("filelength") )
			so = SORT_DESCENDING;

		return so;
	}



	/**
	 * Get the name of the field being sorted.
	 * @return String Name of sort key field
	 */
	public String getFieldName() {
	  	return this.fieldName;
	}
	/**
	 * Get the sort order for this SortKey (0=ascending, 1=descending).
	 * @return int Sort order of this SortKey.
	 */
	public int getSortOrder() {
	  	return this.sortOrder;
	}
	/**
	 * Set the name of the field to use as the Sort Key.
	 * @param fieldName Name of field to use as Sort Key.
	 * @exception InvalidArgumentException
	 */
	protected void setFieldName(String fieldName) throws InvalidArgumentException{
 		if ((fieldName == null) || (fieldName.length() == 0))
		{
			throw new InvalidArgumentException("SORT_INVALID_FIELD");
		}
		// "index", matched in any case, is stored as "collection"; encode turns it back again.
		if(!"index".equalsIgnoreCase(fieldName))
		{
			this.fieldName = fieldName;
		}
		else
		{
			// index is stored as the collection field
			this.fieldName = "collection";
		}

		// Changing the field resets the order to that field's default, so set the field before
		// setting the order.
		setSortOrder(SORT_DEFAULT);
		return;
	}
	/**
	 * Set the Sort Order for this SortKey.
	 * @param sortOrder Either SORT value: SORT_ASCENDING(default),
	 *                  SORT_DESCENDING
	 */
	protected void setSortOrder(int sortOrder) {
	  	switch(sortOrder)
		{
			case SORT_DESCENDING:
		  		this.sortOrder = SORT_DESCENDING;
		  		break;
			case SORT_DEFAULT:
		  		this.sortOrder = getDefaultSortOrder();
		  		break;
			case SORT_ASCENDING:
			// Any value that is not recognized is treated as ascending.
			default:
		  		this.sortOrder = SORT_ASCENDING;
	  	}
	}
	/**
	 * Return a String representation of the SortKey.
	 * @return String representation of SortKey.
	 */

	public String toString()
	{
	  	StringBuffer buff = new StringBuffer();
	  	buff.append("\nSortKey:\n");
	  	buff.append("\n  FieldName: "+getFieldName());
	  	buff.append("\n  SortOrder: "+getSortOrder());
	  	return buff.toString();
	}
}
