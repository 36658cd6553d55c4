package com.novell.emframe.dev;

import java.util.ArrayList;

/**
 * Represents all the attribute information received from the plug-in for advanced
 * searching.  The plug-in developer designs their plug-in to return all the 
 * properties of the specific type of object for searching.
 */

public class AdvSelTypeInfo
{
    //----------------------------------------------------------------------------
	/**
	 * Holds the default operations, stored under the default name.
	 */
	private Attribute m_defaults = null;
	/**
	 * Attributes keep insertion order and duplicates are allowed, so an index is the position of
	 * the add call that created the attribute.
	 */
	private ArrayList m_attributes = new ArrayList();
	private static final String DEFAULT_OPS_NAME = "<default>";
	
	//----------------------------------------------------------------------------
    /**
     * @param defaultOps a String[] containing the default operation codes.
     */
	public AdvSelTypeInfo(String[] defaultOps) {
		// The defaults holder is created even when defaultOps is null, so getDefaultOps returns
		// null and getDefaultOpsLength returns 0 in that case.
		m_defaults = new Attribute(DEFAULT_OPS_NAME, defaultOps, null);
	}

	public AdvSelTypeInfo() {
		this(null);
	}


	/**
	 * Adds the specified attribute with its Ops and Values to m_attributes.
	 * @param name The name of the attribute.
	 * @param ops The operations of the attribute.
	 * @param values The values of the attribute.
	 */
	public void addAttribute(String name, String[] ops, String[] values) {
		// Null or empty names are dropped without notice, which leaves length() and every index
		// unchanged.
		if ((name == null) || (name.length() <= 0)) {
			return;
		}
		m_attributes.add(new Attribute(name, ops, values));
	}
	
	public void addAttribute(String name, String[] ops) {
		addAttribute(name, ops, null);
	}

	
	/**
	 * Returns the length of the number of attributes.
	 * @return The size of the attributes.
	 */
	public int length() {
		if (m_attributes == null)
			return 0;
		return m_attributes.size();
	}

	/**
	 * Returns the attribute name of the specified index.
	 * @param index The index of an attribute.
	 * @return The attribute name of the specified index, otherwise null
	 * 	return; in case of an invalid index.
	 */
	public String getAttributeName(int index) {
		// Any index outside 0..length()-1 gives null instead of an exception, so null here can
		// mean either a bad index or a stored null.
		if ((m_attributes == null) || (index < 0) || (index >= m_attributes.size())) {
			return null;

		}
		return ((Attribute)m_attributes.get(index)).getName();
	}

	/**
	 * Returns the Attribute Ops of the specified index.
	 * @param index The index of an Attribute Ops.
	 * @return The attribute's Ops of the specified index, otherwise null
	 * 	return; in case of an invalid index.
	 */
	public String[] getAttributeOps(int index) {
		if ((m_attributes == null) || (index < 0) || (index >= m_attributes.size())) {
			return null;
		}
		return ((Attribute)m_attributes.get(index)).getOps();
	}

	/**
	 * Returns the Attribute Values of the specified index.
	 * @param index The index of an Attribute Values.
	 * @return The Attribute's values of the specified index, otherwise null
	 * 	return; in case of an invalid index.
	 */
	public String[] getAttributeValues(int index) {
		// A null result here can also mean the attribute was added without values, as the
		// two-argument addAttribute does.
		if ((m_attributes == null) || (index < 0) || (index >= m_attributes.size())){
			return null;
		}
		return ((Attribute)m_attributes.get(index)).getValues();
	}

	/**
	 * Returns the default's name.
	 * @return The default's name.
	 */
	public String getDefaultName() {
		return DEFAULT_OPS_NAME; 
	}

	/**
	 * Returns the default's ops, otherwise null returns.
	 * @return The default's ops or null.
	 */
	public String[] getDefaultOps() {
		if ( m_defaults == null)
			return null;
		return m_defaults.getOps();
	}
	
	/**
	 * Returns the the size of the specified default Ops.
	 * @return The defaults Ops length.
	 */
	public int getDefaultOpsLength() {
		if (m_defaults == null)
			return 0;
		return m_defaults.getOpsLength();
	}
}
