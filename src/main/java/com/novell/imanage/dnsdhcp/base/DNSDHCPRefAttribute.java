package com.novell.imanage.dnsdhcp.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSSyntax;

import java.util.Vector;

/**
 * Wrapper class to <i>DNSDHCPAttribute</i> class that
 * stores Reference type attribute
 *
 * @see <i>DNSDHCPAttribute</i>
 *
 *
 */
public class DNSDHCPRefAttribute extends DNSDHCPAttribute {
	/**
	* Constructor.
	* The corresponding setter methods can be used to set the
	* attribute
	* @param dnsdhcpObj An instance of the corresponding <i>DNSDHCPObjectBase</i>
	* @param attrName The string name of this attribute
	* @param syntax The syntax of this attribute
	*
	* @see <i>DNSDHCPObjectBase</i>
	* @see <i>DNSDHCPAttribute</i>
	*/
	public DNSDHCPRefAttribute(DNSDHCPObjectBase dnsdhcpObj, String attrName, NDSSyntax syntax) {
		super(dnsdhcpObj, attrName, syntax);
	}

	/**
	* Constructor.
	* Sets the value of the string format
	* @param dnsdhcpObj An instance of the corresponding <i>DNSDHCPObjectBase</i>
	* @param attrName The string name of this attribute
	* @param syntax The syntax of this attribute
	* @param attrValue The string value of this attribute
	*
	* @see <i>DNSDHCPObjectBase</i>
	* @see <i>DNSDHCPAttribute</i>
	*/
	public DNSDHCPRefAttribute(DNSDHCPObjectBase dnsdhcpObj, String attrName, NDSSyntax syntax, String attrValue) {
		super(dnsdhcpObj, attrName, syntax, attrValue);
	}

	/**
	* utility method used to validate if the given string is reference to
	* a valid object
	* @param refStr the string value
	* @return true if the given string is reference to a valid object; false otherwise
	*/
	protected boolean isRefValid(String refStr) {
		boolean isValid = false;
		// A null or empty reference is rejected without a directory lookup.
		if ((null != refStr) && (!refStr.equals(""))) {
			try {
				AdminNamespace ns = (AdminNamespace)mDNSDHCPObjectBase.mNS;
				// The entry is looked up only to see whether it exists; any SPIException from the
				// lookup means the reference is treated as invalid.
				ns.getObjectEntry(refStr);
				isValid = true;
			} catch(SPIException spiEX) {
			}
		}
		return isValid;
	}

	/**
	* sets the input vector as the values of this attribute.
	* values that are not references to valid objects are skipped
	* @param newValues the new string value for this attribute
	*/
	public void setVectorValue(Vector newValues) {
		if (null == newValues) {
			return;
		}
		Vector refValues = new Vector();
		String currStr = null;
		for (int i=0; i < newValues.size(); i++) {
			currStr = (String)newValues.elementAt(i);
			if (isRefValid(currStr)) {
				refValues.addElement(currStr);
			}
		}
		// Invalid entries are dropped silently, so the stored values may be fewer than those
		// passed in; a null vector leaves the current values unchanged.
		super.setVectorValue(refValues);
	}

	/**
	* Initializes(adds) the input string[] to the values of this attribute.
	* values that are not references to valid objects are skipped
	* @param newValues the new string[] value for this attribute
	*/
	public void addStringValues(String [] newValues) {
		if (null == newValues) {
			return;
		}
		for (int i=0; i < newValues.length; i++) {
			// Each value is checked separately, so invalid entries are skipped and the rest are
			// still added.
			addStringValue(newValues[i]);
		}
	}

	/**
	* Initializes(adds) the input string to the values of this attribute.
	* @param newValue the new string value for this attribute
	*/
	public void addStringValue(String newValue) {
		if (isRefValid(newValue)) {
			super.addStringValue(newValue);
		}
	}

	/**
	* Initializes(adds) the input string[] to the values of this attribute.
	* Validation on the string is pending in the sense that though the string
	* is a valid reference it may not be a one of correct class
	*
	* @param newValues the new string[] value for this attribute
	*
	* @throws DNSDHCPException if the input string is not a reference to a
	* a valid object
	*/
	public void addStringValuesRef(String [] newValues) throws DNSDHCPException{
		if (null == newValues) {
			return;
		}
		for (int i=0; i < newValues.length; i++) {
			// Values before the first invalid one are already added when the exception is thrown,
			// so a failure can leave a partial result.
			addStringValueRef(newValues[i]);
		}
	}

	/**
	* Initializes(adds) the input string to the values of this attribute
	* Validation on the string is pending in the sense that though the string
	* is a valid reference it may not be a one of correct class
	* @param newValue the new string for this attribute
	*
	* @throws DNSDHCPException if the input string is not a reference to a
	*	valid object
	*/
	public void addStringValueRef(String newValue) throws DNSDHCPException {
		if (isRefValid(newValue)) {
			super.addStringValue(newValue);
		}else{
			// invalid object reference has been sent
			throw new DNSDHCPException(64);
		}
	}

	/**
	* sets the input vector as the values of this attribute
	* The validation on the objects is pending in the sense that
	* though the Vector contains valid object the objects be of correct
	* object type. The validation has to be made by the owner
	*
	* @param newValues the new string value for this attribute
	*
	* @throws DNSDHCPException if any one of the strings is not a reference
	* to a valid object
	*/
	public void setVectorValueRef(Vector newValues) throws DNSDHCPException {
		if (null == newValues) {
			return;
		}
		Vector refValues = new Vector();
		int i=0;
		String currStr = null;
		for (; i < newValues.size(); i++) {
			currStr = (String)newValues.elementAt(i);
			// Null or empty entries are skipped here without raising an error, unlike other
			// invalid references.
			if ((null != currStr) && (!currStr.equals(""))) {
				if (isRefValid(currStr)) {
					refValues.addElement(currStr);
				}else{
					// Nothing has been stored yet at this point, so the attribute's existing
					// values stay unchanged when this exception is thrown.
					throw new DNSDHCPException(64);
				}
			}
		}
		// Values are replaced only after every non-empty entry has passed validation.
		super.setVectorValue(refValues);
	}

}
