/*
 * Wraps a named attribute of a search result in DataAttr_String and declares it as one VARCHAR
 * column sized by the attribute's syntax.
 */
package com.novell.sql;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

public class DataAttr_String_Factory 
	implements DataAttributeFactory
{
	public DataAttribute createDataAttribute( SearchResult searchResult, String attributeName ) 
	{
		Attribute attr = searchResult.getAttributes().get(attributeName);
		// Returns null when the entry lacks the attribute.
		if ( attr != null )
			return new DataAttr_String(attr);
		return null;
	}

	public ColumnInfo[] createColumnInfo( AttributeInfo attrInfo ) 
	{
		int precision = attrInfo.getSyntaxSize();
		if ( precision == 0 ) {
			// A syntax size of 0 gets the fallback width 32767.
			precision = 32767;
		}
		ColumnInfo colInfos[] = new ColumnInfo[1];
		// Split index -1 marks a single unsplit column.
		colInfos[0] = new ColumnInfo( attrInfo.getName(), java.sql.Types.VARCHAR, precision, 0, -1, attrInfo );
		return colInfos;
	}

	public void setFactoryInfo( Object info ) 
	{
		// info not needed
	}

}
