/*
 * Declares the fourteen VARCHAR columns a DataAttr_ObjectAcl exposes, each named from the
 * attribute name plus a suffix and bound to one split id, and creates that attribute from a search
 * result when the entry has it.
 */
package com.novell.sql;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

public class DataAttr_ObjectAcl_Factory 
	implements DataAttributeFactory
{
	public DataAttribute createDataAttribute( SearchResult searchResult, String attributeName ) 
	{
		Attribute attr = searchResult.getAttributes().get(attributeName);
		// The entry has no such attribute, so no DataAttribute is created.
		if ( attr == null )
			return null; // no data for this attribute
		return new DataAttr_ObjectAcl(attr);
	}

	public ColumnInfo[] createColumnInfo( AttributeInfo attrInfo ) 
	{
		// For every column the array position equals its split id, so the split constants and this
		// list must change together.
		ColumnInfo colInfos[] = new ColumnInfo[14];
		// The whole-value column keeps the bare attribute name.
		colInfos[0] = new ColumnInfo( attrInfo.getName(), java.sql.Types.VARCHAR, 256, 0, DataAttr_ObjectAcl.SPLIT_ID_WHOLE, attrInfo );
		colInfos[1] = new ColumnInfo( attrInfo.getName() + "_Attribute", java.sql.Types.VARCHAR, 256, 0, DataAttr_ObjectAcl.SPLIT_ID_ATTRIBUTE, attrInfo );
		colInfos[2] = new ColumnInfo( attrInfo.getName() + "_Trustee", java.sql.Types.VARCHAR, 256, 0, DataAttr_ObjectAcl.SPLIT_ID_TRUSTEE, attrInfo );
		// Precision 11 fits any int written in decimal with its sign, such as -2147483648.
		colInfos[3] = new ColumnInfo( attrInfo.getName() + "Privileges", java.sql.Types.VARCHAR, 11, 0, DataAttr_ObjectAcl.SPLIT_ID_PRIVILEGES, attrInfo );
		// Precision 5 is the length of "false", the longer of the two flag strings.
		colInfos[4] = new ColumnInfo( attrInfo.getName() + "_Supervisor", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_SUPERVISOR, attrInfo );
		colInfos[5] = new ColumnInfo( attrInfo.getName() + "_Browse", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_BROWSE, attrInfo );
		colInfos[6] = new ColumnInfo( attrInfo.getName() + "_Create", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_CREATE, attrInfo );
		colInfos[7] = new ColumnInfo( attrInfo.getName() + "_Delete", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_DELETE, attrInfo );
		colInfos[8] = new ColumnInfo( attrInfo.getName() + "_Rename", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_RENAME, attrInfo );
		colInfos[9] = new ColumnInfo( attrInfo.getName() + "_Compare", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_COMPARE, attrInfo );
		colInfos[10] = new ColumnInfo( attrInfo.getName() + "_Read", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_READ, attrInfo );
		colInfos[11] = new ColumnInfo( attrInfo.getName() + "_Write", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_WRITE, attrInfo );
		colInfos[12] = new ColumnInfo( attrInfo.getName() + "_AddSelf", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_ADDSELF, attrInfo );
		// The scope text is also declared with precision 5.
		colInfos[13] = new ColumnInfo( attrInfo.getName() + "_SCOPE", java.sql.Types.VARCHAR, 5, 0, DataAttr_ObjectAcl.SPLIT_ID_SCOPE, attrInfo );
		return colInfos;
	}

	public void setFactoryInfo( Object info ) 
	{
		// no extra info needed
	}

}
