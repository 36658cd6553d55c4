/*
 * Parses object ACL values of the form privileges#scope#trustee#attribute into AclValue records
 * once at construction, then serves string views of them by split index: the raw value, each text
 * part, the privilege number, or one right as "true" or "false". Which bit table applies depends
 * on whether the attribute part is "[Entry Rights]": entry rights use the PRIV_ENTRY masks, and
 * anything else uses the PRIV_ATTR masks. Compare works on the same strings, so sorting and
 * filtering follow the text shown in the columns.
 */
package com.novell.sql;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/** 
 * Object ACL attribute with values of the form
 * "privileges#scope#trustee#attribute".
 * The whole value, its parts and the individual rights are exposed as
 * separate string columns; rights are reported as "true" or "false".
 */
class DataAttr_ObjectAcl
    extends DataAttribute
{
	/**
	 * Split ids match the column positions built by DataAttr_ObjectAcl_Factory.
	 */
	protected static final int SPLIT_ID_WHOLE        = 0;  
	protected static final int SPLIT_ID_ATTRIBUTE     = 1;    
	protected static final int SPLIT_ID_TRUSTEE       = 2;    
	protected static final int SPLIT_ID_PRIVILEGES    = 3;    
	protected static final int SPLIT_ID_SUPERVISOR    = 4;    
	protected static final int SPLIT_ID_BROWSE        = 5;    
	protected static final int SPLIT_ID_CREATE        = 6;    
	protected static final int SPLIT_ID_DELETE        = 7;    
	protected static final int SPLIT_ID_RENAME        = 8;    
	protected static final int SPLIT_ID_COMPARE       = 9;    
	protected static final int SPLIT_ID_READ          = 10;    
	protected static final int SPLIT_ID_WRITE         = 11;    
	protected static final int SPLIT_ID_ADDSELF       = 12;    
	protected static final int SPLIT_ID_SCOPE         = 13;    

	/**
	 * These are the entry-right bit masks; supervisor is 0x10 here.
	 */
	protected static final int PRIV_ENTRY_BROWSE   = 0x00000001; 
	protected static final int PRIV_ENTRY_ADD      = 0x00000002;    
	protected static final int PRIV_ENTRY_DELETE   = 0x00000004;    
	protected static final int PRIV_ENTRY_RENAME   = 0x00000008;    
	protected static final int PRIV_ENTRY_SUPERVISOR = 0x00000010;    

	/**
	 * These are the attribute-right masks; supervisor is 0x20 here, and bits 0x01 to 0x08 mean
	 * different rights depending on the entry flag.
	 */
	protected static final int PRIV_ATTR_COMPARE    = 0x00000001;    
	protected static final int PRIV_ATTR_READ       = 0x00000002;    
	protected static final int PRIV_ATTR_WRITE      = 0x00000004;    
	protected static final int PRIV_ATTR_ADDSELF    = 0x00000008;    
	protected static final int PRIV_ATTR_SUPERVISOR = 0x00000020;    

	/**
	 * Holds one parsed value: the raw string, the positions of its separators, its privilege
	 * number and whether it carries entry rights.
	 */
	class AclValue {
		int m_privileges;
		String m_value;
		int m_separator1Idx;  // between privileges & scope
		int m_separator2Idx;  // between scope & trustee
		int m_separator3Idx;  // between trustee & attribute name
		boolean m_entryRightsFlag; // true -> entry rights, false -> property rights

		AclValue( String value )
		{
			m_value = value;
			m_separator1Idx = value.indexOf('#');
			// The second '#' is searched for after the first, and the third separator is the last
			// '#', so a trustee containing '#' stays whole. For "5#0#T#[Entry Rights]" the
			// separators sit at positions 1, 3 and 5.
			m_separator2Idx = value.indexOf('#', m_separator1Idx + 1 );
			m_separator3Idx = value.lastIndexOf('#');
			// The text before the first '#' must be a decimal integer; otherwise
			// NumberFormatException propagates out of the DataAttr_ObjectAcl constructor, which
			// catches only NamingException.
			m_privileges = Integer.parseInt(value.substring(0, m_separator1Idx));
			// A case-insensitive match on the attribute part decides between the entry masks and
			// the attribute masks.
			if (value.substring(m_separator3Idx + 1).equalsIgnoreCase("[Entry Rights]")) {
				m_entryRightsFlag = true;
			} else {
				m_entryRightsFlag = false;
			}
		}
	}

    protected DataAttr_ObjectAcl( Attribute attr )
    {
        super();
        if ( attr != null ) {
            try {
				m_valueCount = attr.size();
				m_values = new Object[m_valueCount];
				NamingEnumeration valuesEnum = attr.getAll();
				for (int i = 0; (valuesEnum.hasMore() && i < m_valueCount); i++) {
	                // Each value is parsed once here, so getStringValue only slices the stored
	                // string.
	                m_values[i] = new AclValue((String) valuesEnum.next());
				}
            }            
            catch (NamingException e) {
            }            
        }
    }

    /**
     * Reads the value at valueIndex.
     */
    private String getStringValue( int splitIndex, int valueIndex ) 
	{
    	String value;
		// The slot holds the AclValue built in the constructor for this index.
		AclValue aclValue = (AclValue) m_values[valueIndex];
		switch ( splitIndex ) {
			case SPLIT_ID_WHOLE:
				value = aclValue.m_value;
				break;
			case SPLIT_ID_TRUSTEE:
				// The trustee lies between the second and the last '#'.
				value = aclValue.m_value.substring(aclValue.m_separator2Idx + 1, aclValue.m_separator3Idx);
				break;
			case SPLIT_ID_ATTRIBUTE:
				value = aclValue.m_value.substring(aclValue.m_separator3Idx + 1);
				break;
			case SPLIT_ID_PRIVILEGES:
				value = aclValue.m_value.substring(0, aclValue.m_separator1Idx);
				break;
			case SPLIT_ID_SCOPE:
				value = aclValue.m_value.substring(aclValue.m_separator1Idx + 1, aclValue.m_separator2Idx);
				break;
			case SPLIT_ID_SUPERVISOR:
				// With privileges 18 (0x12) as entry rights, supervisor is true because 0x10 is
				// set; as attribute rights 18 lacks 0x20, so it is false.
				if (aclValue.m_entryRightsFlag) {
					if ( (aclValue.m_privileges & PRIV_ENTRY_SUPERVISOR) == PRIV_ENTRY_SUPERVISOR) {
						value = "true";
					} else {
						value = "false";
					}
				} else {
					if ( (aclValue.m_privileges & PRIV_ATTR_SUPERVISOR) == PRIV_ATTR_SUPERVISOR) {
						value = "true";
					} else {
						value = "false";
					}
				}
				break;
			case SPLIT_ID_BROWSE:
				// Entry-only rights are false for attribute ACLs whatever the bits; with 18 as
				// entry rights, browse (0x01) is false and create (0x02) is true.
				if (aclValue.m_entryRightsFlag &&
					( (aclValue.m_privileges & PRIV_ENTRY_BROWSE) == PRIV_ENTRY_BROWSE)) {
					value = "true";
				} else {
					value = "false";
				}
				break;
			case SPLIT_ID_CREATE:
				if (aclValue.m_entryRightsFlag &&
					( (aclValue.m_privileges & PRIV_ENTRY_ADD) == PRIV_ENTRY_ADD)) {
					value = "true";
				} else {
					value = "false";
				}
				break;
			case SPLIT_ID_DELETE:
				if (aclValue.m_entryRightsFlag &&
					( (aclValue.m_privileges & PRIV_ENTRY_DELETE) == PRIV_ENTRY_DELETE)) {
					value = "true";
				} else {
					value = "false";
				}
				break;
			case SPLIT_ID_RENAME:
				if (aclValue.m_entryRightsFlag &&
					( (aclValue.m_privileges & PRIV_ENTRY_RENAME) == PRIV_ENTRY_RENAME)) {
					value = "true";
				} else {
					value = "false";
				}
				break;
			case SPLIT_ID_COMPARE:
				// Attribute-only rights are false for entry ACLs; with 18 as attribute rights,
				// compare (0x01) is false and read (0x02) is true.
				if (!aclValue.m_entryRightsFlag &&
					( (aclValue.m_privileges & PRIV_ATTR_COMPARE) == PRIV_ATTR_COMPARE)) {
					value = "true";
				} else {
					value = "false";
				}
				break;
			case SPLIT_ID_READ:
				if (!aclValue.m_entryRightsFlag &&
					( (aclValue.m_privileges & PRIV_ATTR_READ) == PRIV_ATTR_READ)) {
					value = "true";
				} else {
					value = "false";
				}
				break;
			case SPLIT_ID_WRITE:
				if (!aclValue.m_entryRightsFlag &&
					( (aclValue.m_privileges & PRIV_ATTR_WRITE) == PRIV_ATTR_WRITE)) {
					value = "true";
				} else {
					value = "false";
				}
				break;
			case SPLIT_ID_ADDSELF:
				if (!aclValue.m_entryRightsFlag &&
					( (aclValue.m_privileges & PRIV_ATTR_ADDSELF) == PRIV_ATTR_ADDSELF)) {
					value = "true";
				} else {
					value = "false";
				}
				break;
			default:
				// Unknown split ids give null.
				value = null;
		}
		return value;
	}

	protected Object getData( int splitIndex, int valueIndex ) 
	{
		// Every split, including the privilege number and the true/false flags, is returned as
		// character data.
		return new ValueChar(getStringValue(splitIndex, valueIndex));
	}

	protected Object getData( int splitIndex )
	{
		return getData(splitIndex, m_currentValue);
	}

	protected int Compare( int thisValueIndex, int thisSplitIndex, DataAttribute toDataAttr, int toValueIndex, int toSplitIndex )
	{
		String thisValue = getStringValue(thisSplitIndex, thisValueIndex);
		// toDataAttr must be a DataAttr_ObjectAcl because its private getStringValue is called
		// directly; the two sides may use different split ids.
		String toValue = ((DataAttr_ObjectAcl) toDataAttr).getStringValue(toSplitIndex, toValueIndex);
		// The comparison is by text, ignoring case, just as the columns show it.
		return ISAMUtil.compareIgnoreCase(thisValue, toValue);
	}
}
