/*
 * Builds one value for the entry itself: the entry's name joined to baseDN with a comma. getData
 * splits that value at its first comma into the name, full-name and context columns, while the
 * tree split and any unknown index return null. Both getData overloads ignore the value index.
 */
package com.novell.sql;

import javax.naming.directory.SearchResult;

/**
 * DataAttr_NDS class
 * 
 */
class DataAttr_NDS extends DataAttribute
{

	//
	//	Constants
	//
	protected static final int	SPLIT_ID_NAME = 0,
								SPLIT_ID_FULLNAME = 1,
								SPLIT_ID_CONTEXT = 2,
								SPLIT_ID_TREE = 3;	
	
	//
	//	Constructors.
	//
	protected DataAttr_NDS( SearchResult searchResult, String baseDN )
	{
		m_valueCount = 1;
		//	Init the array of objects
		m_values = new Object[m_valueCount];

		// Example: name "cn=a" and base "o=x" give "cn=a,o=x". Because a comma is always appended,
		// indexOf in getData always finds one, and a name that itself contains commas is cut at
		// its first comma.
		m_values[0] = searchResult.getName() + "," + baseDN;
	}

	/**
	 * getData
	 */
	protected Object getData( int splitIndex )
	{
		String dn = (String)m_values[0];
		int pos = dn.indexOf(',');

		ValueChar value;

		switch (splitIndex)
		{
			case SPLIT_ID_NAME :		
				// The part before the first comma, trimmed; for "cn=a,o=x" this is "cn=a".
				value = new ValueChar(dn.substring(0, pos).trim());
				break;
			case SPLIT_ID_FULLNAME :
				value = new ValueChar(dn.trim());
				break;
			case SPLIT_ID_CONTEXT :
				// The part after the first comma, trimmed; for "cn=a,o=x" this is "o=x".
				value = new ValueChar(dn.substring(pos + 1).trim());
				break;
			case SPLIT_ID_TREE:
				value = null;
				break;
			default:				
			    value = null;
		}
		
		return value;
	}

	/**
	 * getData
	 */
	protected Object getData(int splitIndex, int valueIndex)
	{
		return getData(splitIndex);
	}

}
