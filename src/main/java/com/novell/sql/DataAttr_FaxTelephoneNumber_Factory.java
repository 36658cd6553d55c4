/*
 * Creates a DataAttr_FaxTelephoneNumber for an attribute that is present in a search result, and
 * returns null when it is absent. It describes the attribute as three VARCHAR columns named after
 * it: for an attribute called fax these are fax for the whole value, plus fax_Number and
 * fax_Parameters.
 */
package com.novell.sql;

import java.sql.Types;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

/**
 * DataAttr_FaxTelephoneNumber_Factory class
 * 
 */

public class DataAttr_FaxTelephoneNumber_Factory
	implements DataAttributeFactory
{

	/**
	 * See interface
	 */
	public DataAttribute createDataAttribute(SearchResult sr, String attributeName)
	{
		Attribute attr = sr.getAttributes().get(attributeName);
		if (attr == null)
		{
			return null;
		}

		return new DataAttr_FaxTelephoneNumber(attr);
	}

	/**
	 * See interface
	 */
	public ColumnInfo[] createColumnInfo( AttributeInfo atttributeInfo)
	{
		ColumnInfo colInfos[] = new ColumnInfo[3];
		
		// Each column's split index tells getStringValue which part of the value to return.
		colInfos[0] = new ColumnInfo(atttributeInfo.getName(),Types.VARCHAR,256,0,DataAttr_FaxTelephoneNumber.SPLIT_ID_WHOLE,atttributeInfo);
		colInfos[1] = new ColumnInfo(atttributeInfo.getName() + "_Number",Types.VARCHAR,256,0,DataAttr_FaxTelephoneNumber.SPLIT_ID_NUMBER,atttributeInfo);
		colInfos[2] = new ColumnInfo(atttributeInfo.getName() + "_Parameters",Types.VARCHAR,256,0,DataAttr_FaxTelephoneNumber.SPLIT_ID_PARAMETERS,atttributeInfo);

		return colInfos;
	}


	/**
	 * See interface
	 */
	public void setFactoryInfo( Object factoryInfo )
	{
	}

}
