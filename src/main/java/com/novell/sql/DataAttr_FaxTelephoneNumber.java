/*
 * Holds the string values of a fax number attribute. Each value can be read whole, or split at its
 * first '$' into a number part and a parameters part. getStringValue does the split for a given
 * split index, getData wraps the result in a ValueChar, and Compare compares the split strings
 * case-insensitively.
 */
package com.novell.sql;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * DataAttr_FaxTelephoneNumber class
 * 
 */
class DataAttr_FaxTelephoneNumber extends DataAttribute
{
	// Split indices.
	protected static final int	SPLIT_ID_WHOLE = 0,
								SPLIT_ID_NUMBER = 1,
								SPLIT_ID_PARAMETERS = 2;

	/**
	 * Constructors
	 */
	protected DataAttr_FaxTelephoneNumber( Attribute attr )
	{
		if (attr != null)
		{
			try
			{
				m_valueCount = attr.size();
				// Init the array of objects
				m_values = new Object[m_valueCount];
				// Iterate through all of the values, and place them in the array
				NamingEnumeration valuesEnum = attr.getAll();
				int i = 0;
				// The loop stops at the count taken from size(); if a NamingException is thrown,
				// the catch ignores it and the slots not yet filled stay null.
				while (valuesEnum.hasMore() && i < m_valueCount)
				{
					m_values[i++] = valuesEnum.next();
				}
			}
			catch (NamingException e)
			{
			}
		}
	}
	
	private String getStringValue(int splitIndex, int valueIndex)
	{
		String tempStr;
		
		switch (splitIndex)
		{
			case SPLIT_ID_WHOLE:
				tempStr = (String)m_values[valueIndex];
				break;
			case SPLIT_ID_NUMBER:
				String tempStr2 = (String)m_values[valueIndex];
				// Example: "555-1234$abc" gives the number "555-1234"; a value with no '$' is
				// returned whole.
				int pos = tempStr2.indexOf("$");
				// without parameters the whole value is the number
				tempStr = pos < 0 ? tempStr2 : tempStr2.substring(0,pos);
				break;
			case SPLIT_ID_PARAMETERS:
				String tempStr3 = (String)m_values[valueIndex];
				int offset = tempStr3.indexOf("$");
				// The parameters are everything after the first '$', so "555-1234$abc" gives
				// "abc", and a value with no '$' gives an empty string.
				tempStr = offset < 0 ? "" : tempStr3.substring(offset + 1);
				break;
			default:
				// An unknown split index gives null, which getData still wraps in a ValueChar.
				tempStr = null;
				break;
		}

		return tempStr;
	}
	
	/**
	 * getData for this
	 */
	protected Object getData(int splitIndex, int valueIndex)
	{
		return new ValueChar(getStringValue(splitIndex, valueIndex));
	}

	/**
	 * getData - the default
	 */
	protected Object getData( int splitIndex )
	{
		return getData(splitIndex, m_currentValue);
	}
	
	/**
	 * Compare - String based.
	 */
	protected int Compare( int thisValueIndex, int thisSplitIndex, DataAttribute toDataAttr, int toValueIndex, int toSplitIndex )
	{
		// The other attribute is cast to this class, so comparing with another DataAttribute
		// subclass throws ClassCastException.
		String thisValue = getStringValue(thisSplitIndex, thisValueIndex),
				toValue = ((DataAttr_FaxTelephoneNumber)toDataAttr).getStringValue(toSplitIndex, toValueIndex);

		return ISAMUtil.compareIgnoreCase(thisValue, toValue);
	}	
	
}
