/*
 * Creates DataAttr_NDS objects from a whole search result and the base DN of the LdapIsam given
 * through setFactoryInfo, and declares four fixed VARCHAR columns.
 */
package com.novell.sql;

import javax.naming.directory.SearchResult;

public class DataAttr_NDS_Factory 
	implements DataAttributeFactory
{
	/**
	 * This is set only by setFactoryInfo, which must run before createDataAttribute because that
	 * method dereferences it.
	 */
	LdapIsam m_ldapIsam;

	public DataAttribute createDataAttribute( SearchResult searchResult, String attributeName ) 
	{
		// attributeName is not used; the whole search result is passed on.
		return new DataAttr_NDS( searchResult, m_ldapIsam.getBaseDN() );
	}

	public ColumnInfo[] createColumnInfo( AttributeInfo attrInfo ) 
	{
		ColumnInfo[] colInfos = new ColumnInfo[4];
		// Each column's split index equals its array position, whatever order the slots are filled
		// in.
		colInfos[1] = new ColumnInfo( "NDS_FullName", java.sql.Types.VARCHAR, 256, 0, 1, attrInfo );
		colInfos[0] = new ColumnInfo( "NDS_Name", java.sql.Types.VARCHAR, 256, 0, 0, attrInfo );
		colInfos[2] = new ColumnInfo( "NDS_Context", java.sql.Types.VARCHAR, 256, 0, 2, attrInfo );
		colInfos[3] = new ColumnInfo( "NDS_Tree", java.sql.Types.VARCHAR, 256, 0, 3, attrInfo );
		return colInfos;
	}

	public void setFactoryInfo( Object info ) 
	{
		m_ldapIsam = (LdapIsam) info;
	}

}
