/*
 * Creates DataAttr_String_S objects that share the LdapIsam given through setFactoryInfo, and
 * declares one VARCHAR column sized by the syntax, or 32767 when the size is 0.
 */
package com.novell.sql;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

public class DataAttr_String_S_Factory 
	implements DataAttributeFactory
{
	/**
	 * This must be set through setFactoryInfo before any attribute is created, because each
	 * attribute keeps this reference to read the separator.
	 */
	private LdapIsam m_ldapIsam;

	public DataAttribute createDataAttribute( SearchResult searchResult, String attributeName ) 
	{
		Attribute attr = searchResult.getAttributes().get(attributeName);
		// Returns null when the entry lacks the attribute.
		if ( attr != null )
			return new DataAttr_String_S(attr, m_ldapIsam);
		return null;
	}

	public ColumnInfo[] createColumnInfo( AttributeInfo attrInfo ) 
	{
		int precision = attrInfo.getSyntaxSize();
		if ( precision == 0 ) {
			precision = 32767;
		}
		ColumnInfo colInfos[] = new ColumnInfo[1];
		colInfos[0] = new ColumnInfo( attrInfo.getName(), java.sql.Types.VARCHAR, precision, 0, -1, attrInfo );
		return colInfos;
	}

	public void setFactoryInfo( Object ldapIsam ) 
	{
		m_ldapIsam = (LdapIsam) ldapIsam;
	}

}
