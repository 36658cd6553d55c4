/*
 * Holds the raw values of one directory attribute and returns each one as a ValueBinary. The
 * constructor copies the values into m_values, and getData casts the selected one to byte[], so
 * the attribute's values must be byte arrays. Compare builds the Values for both sides and orders
 * them with Value.compare.
 */
package com.novell.sql;

import java.sql.SQLException;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * DataAttr_Binary class
 * 
 */
class DataAttr_Binary extends DataAttribute
{
	//
	//	Constructors.
	//
	protected DataAttr_Binary(Attribute attr)
	{
		if ( null != attr )
		{
			try
			{
				m_valueCount = attr.size();
				
				//	Init the array of objects
				m_values = new Object[m_valueCount];
				
				//	Iterate through all of the values, and place them in the array		
				NamingEnumeration	valuesEnum = attr.getAll();

				int					i=0;
				// The loop stops at the count taken from size() even if the enumeration yields
				// more; if a NamingException is thrown, the catch ignores it and the slots not yet
				// filled stay null.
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

	/**
	 * getData
	 */
	protected Object getData(int splitIndex, int valueIndex)
	{
		// splitIndex is not used, because the whole binary value is a single column.
		byte[] bytes = (byte[])m_values[valueIndex];
		return new ValueBinary(bytes);
	}

	/**
	 * getData
	 */
	protected Object getData(int splitIndex)
	{
		return getData(splitIndex, m_currentValue);
	}

	/**
	 * Compare
	 */
	protected int Compare( int thisValueIndex, int thisSplitIndex, DataAttribute toDataAttr, int toValueIndex, int toSplitIndex )
	{
		Value	thisValue = (Value)getData(thisSplitIndex, thisValueIndex),
				toValue = (Value)toDataAttr.getData(toSplitIndex, toValueIndex);

		try
		{
			return thisValue.compare(toValue);
		}
		catch (SQLException e)
		{
			// A SQLException from compare is reported as 0, so the two values count as equal.
			return 0;
		}
	}	
}
