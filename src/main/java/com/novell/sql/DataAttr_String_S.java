/*
 * Joins all values of a multi-valued string attribute into one string, with the parts separated by
 * the separator from the LdapIsam, and reports a single value. The constructor stores the parts
 * and a capacity estimate, and getData joins them on every call using the separator read at that
 * time.
 */
package com.novell.sql;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/** 
 * Multi-valued string attribute exposed as one value, with the parts
 * joined by the ISAM separator.
 */
class DataAttr_String_S
    extends DataAttribute
{
    private int m_totalLength;
    private LdapIsam m_ldapIsam; 

    protected DataAttr_String_S( Attribute attr, LdapIsam ldapIsam )
    {
    	m_ldapIsam = ldapIsam;
    	m_totalLength = 0;
        if ( attr != null ) {
            try {
				// The attribute always reports one logical value, however many values it holds.
				m_valueCount = 1; // Only one string value for this class of attributes
				m_currentValue = 0;
				int valueCount = attr.size();
				m_values = new Object[valueCount];
				NamingEnumeration valuesEnum = attr.getAll();
				for (int i = 0; (valuesEnum.hasMore() && i < valueCount); i++) {
	                m_values[i] = (String) valuesEnum.next();
	        		// The capacity estimate assumes a one-character separator: "ab" and "cde" give
	        		// 5 plus 1, so 6; the StringBuffer grows if the separator is longer.
	        		m_totalLength += ((String) m_values[i]).length();
				}
        		m_totalLength += (valueCount - 1); // for each separator
            }            
            catch (NamingException e) {
            	m_valueCount = 0; 
            	m_currentValue = 0;
                m_values = null;
            }            
        } else {
        	m_valueCount = 0; 
        	m_currentValue = 0;
            m_values = null;
        }        
    }

	protected Object getData( int splitIndex )
	{
		StringBuffer buffer = new StringBuffer(m_totalLength);

		// With no values stored, the result is an empty string.
		if ( m_valueCount == 1 ) {  // Only do for the one value
			int valueCount = m_values.length;
			String separator = m_ldapIsam.getSeparator();
			buffer.append(m_values[0]);
			for (int i = 1; (i < valueCount); i++) {
				buffer.append(separator);
				buffer.append((String) m_values[i]);
			}
		}
		return new ValueChar(new String(buffer));
	}

	protected Object getData( int splitIndex, int valueIndex )
	{
		// Both indices are ignored, so every value index yields the same joined string.
		return getData(splitIndex);
	}

}
