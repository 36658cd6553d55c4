package com.novell.imanage.dnsdhcp.base;

import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;

import java.util.Vector;

/**
 * A <i>DNSDHCPAttribute</i> that also keeps the values last read from the
 * directory, so that the owner can undo what depended on them (e.g. the old
 * server reference of an address range).
 */
public class DNSDHCPAttributeWithOldValue extends DNSDHCPAttribute {
	protected Vector mOldObjVal = new Vector();

	public DNSDHCPAttributeWithOldValue(DNSDHCPObjectBase obj, String propName, NDSSyntax syntaxType)
	{
		super(obj, propName, syntaxType);
	}

	public DNSDHCPAttributeWithOldValue(DNSDHCPObjectBase obj, String propName, NDSSyntax syntaxType, String defaultValue)
	{
		super(obj, propName, syntaxType, defaultValue);
	}

	public void getValueFromObjectAttribute(ObjectAttribute objAttr)
	{
		super.getValueFromObjectAttribute(objAttr);
		mOldObjVal = valuesOf(objAttr);
	}

	public Vector getNewVectorValue()
	{
		return(getVectorValue());
	}

	public Vector getOldVectorValue()
	{
		return(mOldObjVal);
	}
} // EOF
