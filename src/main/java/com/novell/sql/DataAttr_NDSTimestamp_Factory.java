/*
 * Declares the four columns a DataAttr_NDSTimestamp exposes and creates that attribute from a
 * search result when the entry has it.
 */
package com.novell.sql;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

public class DataAttr_NDSTimestamp_Factory 
	implements DataAttributeFactory
{
	public DataAttribute createDataAttribute( SearchResult searchResult, String attributeName ) 
	{
		Attribute attr = searchResult.getAttributes().get(attributeName);
		// The entry has no such attribute, so no DataAttribute is created.
		if ( attr == null )
			return null; // no data for this attribute
		return new DataAttr_NDSTimestamp(attr);
	}

	public ColumnInfo[] createColumnInfo( AttributeInfo attrInfo ) 
	{
		// Each column's array position equals its split id, and the split columns are named with
		// the suffixes _Time, _ReplicaNumber and _Event after the attribute name.
		ColumnInfo colInfos[] = new ColumnInfo[4];
		colInfos[0] = new ColumnInfo( attrInfo.getName(), java.sql.Types.VARCHAR, 256, 0, DataAttr_NDSTimestamp.SPLIT_ID_WHOLE, attrInfo );
		// Precision 19 is the length of yyyy-mm-dd hh:mm:ss.
		colInfos[1] = new ColumnInfo( attrInfo.getName() + "_Time", java.sql.Types.TIMESTAMP, 19, 0, DataAttr_NDSTimestamp.SPLIT_ID_TIME, attrInfo );
		colInfos[2] = new ColumnInfo( attrInfo.getName() + "_ReplicaNumber", java.sql.Types.SMALLINT, 16, 0, DataAttr_NDSTimestamp.SPLIT_ID_REPLICANUMBER, attrInfo );
		colInfos[3] = new ColumnInfo( attrInfo.getName() + "_Event", java.sql.Types.SMALLINT, 16, 0, DataAttr_NDSTimestamp.SPLIT_ID_EVENT, attrInfo );
		return colInfos;
	}

	public void setFactoryInfo( Object info ) 
	{
		// no extra info needed
	}

}
