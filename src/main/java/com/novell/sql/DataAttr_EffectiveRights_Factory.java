/*
 * Describes effective-rights data as 19 columns that all belong to the same attribute info, each
 * one bound to its own SPLIT_ID_* index. There are nine VARCHAR columns for the object and trustee
 * naming and the attribute, one INTEGER Privileges column, and nine BIT columns for the individual
 * rights. createDataAttribute returns null for every search result, so this factory only supplies
 * column descriptions, and setFactoryInfo ignores its argument.
 */
package com.novell.sql;

import java.sql.Types;

import javax.naming.directory.SearchResult;

/**
 * DataAttr_EffectiveRights_Factory class
 * 
 */

public class DataAttr_EffectiveRights_Factory
	implements DataAttributeFactory
{
	
	// Split indices.
	protected static final int	SPLIT_ID_NAME = 0,
								SPLIT_ID_FULLNAME = 1,
								SPLIT_ID_CONTEXT = 2,
								SPLIT_ID_CLASS = 3,
								SPLIT_ID_TRUSTEENAME = 4,
								SPLIT_ID_TRUSTEEFULLNAME = 5,
								SPLIT_ID_TRUSTEECONTEXT = 6,
								SPLIT_ID_TRUSTEECLASS = 7,
								SPLIT_ID_ATTRIBUTE = 8,
								SPLIT_ID_PRIVILEGES = 9,
								SPLIT_ID_SUPERVISOR = 10,
								SPLIT_ID_BROWSE = 11,
								SPLIT_ID_CREATE = 12,
								SPLIT_ID_DELETE = 13,
								SPLIT_ID_RENAME = 14,
								SPLIT_ID_COMPARE = 15,
								SPLIT_ID_READ = 16,
								SPLIT_ID_WRITE = 17,
								SPLIT_ID_ADDSELF = 18;


	/**
	 * See interface
	 */
	public DataAttribute createDataAttribute(SearchResult sr, String attrName)
	{
		// Returns null whatever the search result or name, so this factory never builds a data
		// object from an entry.
		return null;
	}

	/**
	 * See interface
	 */
	public ColumnInfo[] createColumnInfo( AttributeInfo attrInfo)
	{
		// The array length and the split constants must stay in step: slot i uses split index i,
		// from 0 through 18. Adding a right means adding a constant, growing the array and adding
		// a slot.
		ColumnInfo[] colInfos = new ColumnInfo[19];
		
		colInfos[0] = new ColumnInfo("ObjectName", Types.VARCHAR, 256, 0, SPLIT_ID_NAME, attrInfo);
		colInfos[1] = new ColumnInfo("ObjectFullName", Types.VARCHAR, 256, 0, SPLIT_ID_FULLNAME, attrInfo);
		colInfos[2] = new ColumnInfo("ObjectContext", Types.VARCHAR, 256, 0, SPLIT_ID_CONTEXT, attrInfo);
		colInfos[3] = new ColumnInfo("ObjectClass", Types.VARCHAR, 256, 0, SPLIT_ID_CLASS, attrInfo);
		colInfos[4] = new ColumnInfo("TrusteeName", Types.VARCHAR, 256, 0, SPLIT_ID_TRUSTEENAME, attrInfo);
		colInfos[5] = new ColumnInfo("TrusteeFullName", Types.VARCHAR, 256, 0, SPLIT_ID_TRUSTEEFULLNAME, attrInfo);
		colInfos[6] = new ColumnInfo("TrusteeContext", Types.VARCHAR, 256, 0, SPLIT_ID_TRUSTEECONTEXT, attrInfo);
		colInfos[7] = new ColumnInfo("TrusteeClass", Types.VARCHAR, 256, 0, SPLIT_ID_TRUSTEECLASS, attrInfo);
		colInfos[8] = new ColumnInfo("Attribute", Types.VARCHAR, 256, 0, SPLIT_ID_ATTRIBUTE, attrInfo);
		colInfos[9] = new ColumnInfo("Privileges", Types.INTEGER, 11, 0, SPLIT_ID_PRIVILEGES, attrInfo);
		// From this slot on, each BIT column carries one right, starting at SPLIT_ID_SUPERVISOR
		// and running through SPLIT_ID_ADDSELF.
		colInfos[10] = new ColumnInfo("Supervisor", Types.BIT, 5, 0, SPLIT_ID_SUPERVISOR, attrInfo);
		colInfos[11] = new ColumnInfo("Browse", Types.BIT, 5, 0, SPLIT_ID_BROWSE, attrInfo);
		colInfos[12] = new ColumnInfo("Create", Types.BIT, 5, 0, SPLIT_ID_CREATE, attrInfo);
		colInfos[13] = new ColumnInfo("Delete", Types.BIT, 5, 0, SPLIT_ID_DELETE, attrInfo);
		colInfos[14] = new ColumnInfo("Rename", Types.BIT, 5, 0, SPLIT_ID_RENAME, attrInfo);
		colInfos[15] = new ColumnInfo("Compare", Types.BIT, 5, 0, SPLIT_ID_COMPARE, attrInfo);
		colInfos[16] = new ColumnInfo("Read", Types.BIT, 5, 0, SPLIT_ID_READ, attrInfo);
		colInfos[17] = new ColumnInfo("Write", Types.BIT, 5, 0, SPLIT_ID_WRITE, attrInfo);
		colInfos[18] = new ColumnInfo("AddSelf", Types.BIT, 5, 0, SPLIT_ID_ADDSELF, attrInfo);
		
		return colInfos;
	}
	
	/**
	 * See interface
	 */
	public void setFactoryInfo( Object factoryInfo )
	{
	}
	
}
