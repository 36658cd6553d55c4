/*
 * Wraps the named attribute of a search result in a DataAttr_Integer, or returns null when the
 * entry lacks it. It describes the attribute as one INTEGER column that takes the attribute's name
 * and uses split index 0.
 */
package com.novell.sql;

import java.sql.Types;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

/**
 * DataAttr_Integer_Factory class
 * 
 */
 
public class DataAttr_Integer_Factory
	implements DataAttributeFactory
{
	/**
	 * See interface
	 */
	public DataAttribute createDataAttribute(SearchResult sr, String attributeName)
	{
		Attribute attr = sr.getAttributes().get(attributeName);
		
		if ( null == attr )
		{
			return null;
		}

		return new DataAttr_Integer(attr);
	}

	/**
	 * See interface
	 */
	public ColumnInfo[] createColumnInfo( AttributeInfo atttributeInfo)
	{
		ColumnInfo[] colInfos = new ColumnInfo[1];
		colInfos[0] = new ColumnInfo(atttributeInfo.getName(), Types.INTEGER, 10, 0, 0, atttributeInfo);

		return colInfos;
	}


	/**
	 * See interface
	 */
	public void setFactoryInfo( Object factoryInfo )
	{
	}

}
