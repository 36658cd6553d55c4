/*
 * Builds DataAttr_NDSTime objects for one named attribute of a search result and describes them as
 * a single TIMESTAMP column.
 */
package com.novell.sql;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

public class DataAttr_NDSTime_Factory 
	implements DataAttributeFactory
{
	public DataAttribute createDataAttribute( SearchResult searchResult, String attributeName ) 
	{
		Attribute attr = searchResult.getAttributes().get(attributeName);
		// The entry has no such attribute, so no DataAttribute is created.
		if ( attr == null )
			return null; // no data for this attribute
		return new DataAttr_NDSTime(attr);
	}

	public ColumnInfo[] createColumnInfo( AttributeInfo attrInfo ) 
	{
		ColumnInfo colInfos[] = new ColumnInfo[1];
		// Precision 19 is the length of the text form yyyy-mm-dd hh:mm:ss; split index 0 because
		// there is one column.
		colInfos[0] = new ColumnInfo( attrInfo.getName(), java.sql.Types.TIMESTAMP, 19, 0, 0, attrInfo );
		return colInfos;
	}

	public void setFactoryInfo( Object info ) 
	{
		// no extra info needed
	}

}
