/*
 * Creates a DataAttr_Binary from the named attribute of a search result. It also describes that
 * attribute as a single LONGVARBINARY column named after it, with Integer.MAX_VALUE as its size
 * argument and split index 0.
 */
package com.novell.sql;

import java.sql.Types;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

/**
 * DataAttr_Binary_Factory class
 * 
 */
 
public class DataAttr_Binary_Factory
	implements DataAttributeFactory
{
	/**
	 * See interface
	 */
	public DataAttribute createDataAttribute(SearchResult sr, String attributeName)
	{
		Attribute attr = sr.getAttributes().get(attributeName);
		
		// An entry that lacks the attribute gets no data object, so callers must handle a null
		// return.
		if ( null == attr )
		{
			return null;
		}

		return new DataAttr_Binary(attr);
	}

	/**
	 * See interface
	 */
	public ColumnInfo[] createColumnInfo( AttributeInfo atttributeInfo)
	{
		ColumnInfo[] colInfos = new ColumnInfo[1];
		colInfos[0] = new ColumnInfo(atttributeInfo.getName(), Types.LONGVARBINARY, Integer.MAX_VALUE, 0, 0, atttributeInfo);

		return colInfos;
	}


	/**
	 * See interface
	 */
	public void setFactoryInfo( Object factoryInfo )
	{
	}

}
