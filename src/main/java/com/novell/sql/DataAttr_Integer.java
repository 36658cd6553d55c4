/*
 * Stores an attribute's values as they come from the directory and turns each one into a
 * ValueInteger when it is read, by parsing it as a decimal string. Compare builds the Values for
 * both sides through getData and orders them with Value.compare.
 */
package com.novell.sql;

import java.sql.SQLException;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * DataAttr_Integer class
 * 
 */
class DataAttr_Integer extends DataAttribute
{
	//
	//	Constructors.
	//
	protected DataAttr_Integer(Attribute attr)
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

	/**
	 * getData
	 */
	protected Object getData(int splitIndex, int valueIndex)
	{
		// Each stored value must be a String. One that does not parse, such as "12a", or one
		// beyond the int range, such as "3000000000", reads as 0, and so it compares equal to a
		// real 0.
		String tempStr = (String)m_values[valueIndex];
		
		Value value;
		try
		{
			value = new ValueInteger(Integer.parseInt(tempStr));
		}
		catch (NumberFormatException e)
		{
			value = new ValueInteger(0);
		}
		
		return value;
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
