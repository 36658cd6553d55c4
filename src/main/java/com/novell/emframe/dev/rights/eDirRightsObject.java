package com.novell.emframe.dev.rights;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The trustees of a directory object and their rights, kept in the object's ACL
 * attribute: one value per trustee and protected attribute ("[Entry Rights]",
 * "[All Attributes Rights]" or an attribute name). Changes are written by updateData.
 */
public class eDirRightsObject
{
	static final String ENTRY_RIGHTS = "[Entry Rights]";
	static final String ALL_ATTRIBUTES_RIGHTS = "[All Attributes Rights]";

	NSObject nsObj;
	/**
	 * Set by every change and cleared by updateData, which writes only when it is set.
	 */
	boolean dirty = false;

	public eDirRightsObject(NSObject nsObj)
	{
		this.nsObj = nsObj;
	}

	public NSObject getNSObject()
	{
		return nsObj;
	}

	public ObjectAttribute getACLAttribute()
	{
		return nsObj.getAttribute("ACL");
	}

	/** the ACL values, each with its facade */
	Vector values()
	{
		Vector v = new Vector();
		// An object without an ACL attribute has no values and so no trustees.
		ObjectAttribute oa = getACLAttribute();
		if (oa != null)
			for (Enumeration e = oa.getValueComponents(); e.hasMoreElements(); )
				v.addElement(e.nextElement());
		return v;
	}

	static ObjectACLFacade facade(Object value)
	{
		// Every ACL component is expected to be a ValueList; any other type fails the cast.
		return (ObjectACLFacade)((ValueList)value).createFacade();
	}

	/**
	 * The names of the trustees, each once.
	 */
	public Enumeration getTrustees()
	{
		Vector trustees = new Vector();
		Vector v = values();
		for (int i = 0; i < v.size(); i++)
		{
			String subject = facade(v.elementAt(i)).getSubjectName();
			// A trustee with several values is listed once, in the order first seen.
			if (!trustees.contains(subject))
				trustees.addElement(subject);
		}
		return trustees.elements();
	}

	/** the rights values of the trustee for the protected attribute, or null */
	Vector assigned(String trustee, String property)
	{
		Vector found = new Vector();
		Vector v = values();
		for (int i = 0; i < v.size(); i++)
		{
			ObjectACLFacade f = facade(v.elementAt(i));
			if (f.getSubjectName().equals(trustee) && f.getProtectedAttrName().equals(property))
				found.addElement(property.equals(ENTRY_RIGHTS)
					? (Object)new eDirObjectRightsData((int)f.getPrivileges())
					: new eDirPropertyRightsData((int)f.getPrivileges(), property.equals(ALL_ATTRIBUTES_RIGHTS)));
		}
		// Null rather than an empty Vector, so callers must check for null.
		return (found.size() == 0) ? null : found;
	}

	public Vector getAssignedObjectRights(String trustee)
	{
		return assigned(trustee, ENTRY_RIGHTS);
	}

	public Vector getAssignedAllPropertyRights(String trustee)
	{
		return assigned(trustee, ALL_ATTRIBUTES_RIGHTS);
	}

	public Vector getAssignedPropertyRights(String trustee, String property)
	{
		return assigned(trustee, property);
	}

	/**
	 * Adds an ACL value giving the trustee these rights to the protected attribute (on a
	 * container a trustee may hold two, one inheritable and one not). The callers (the rights
	 * pages) handle no directory errors here: one that comes up is thrown unchecked.
	 */
	void setRights(String property, String trustee, int rights)
	{
		ValueList value = ObjectACLFacade.createValueList(property, trustee, rights);
		ObjectAttribute oa = getACLAttribute();
		try
		{
			// An object with no ACL yet gets the attribute created from its schema definition
			// before the value is added.
			if (oa == null)
			{
				oa = new ObjectAttribute(((AdminNamespace)nsObj.getObjectEntry().getNamespace())
					.getAttributeDefinition(nsObj.getObjectEntry(), "ACL"));
				nsObj.addAttribute(oa);
			}
			// The value is added, not replaced, so the trustee's earlier values for this attribute
			// stay until deleteACL removes them.
			oa.addComponent(value);
		}
		catch (SPIException | NamespaceException e)
		{
			throw new IllegalStateException(e);
		}
		dirty = true;
	}

	public void setAllObjectRights(String trustee, int rights)
	{
		setRights(ENTRY_RIGHTS, trustee, rights);
	}

	public void setAllPropertyRights(String trustee, int rights)
	{
		setRights(ALL_ATTRIBUTES_RIGHTS, trustee, rights);
	}

	/**
	 * Sets the trustee's rights to an attribute; the rights are kept as given (rights),
	 * mask tells which of them the caller changed.
	 */
	public void setPropertyRights(String property, String trustee, int rights, int mask)
	{
		setRights(property, trustee, rights);
	}

	/**
	 * Removes the trustee's ACL value with these rights to the protected attribute.
	 */
	public void deleteACL(String trustee, String property, int rights)
	{
		ObjectAttribute oa = getACLAttribute();
		if (oa != null)
		{
			// The value to remove is rebuilt from these three fields, so only a value holding
			// exactly these rights is removed.
			oa.removeComponent(ObjectACLFacade.createValueList(property, trustee, rights));
			dirty = true;
		}
	}

	/**
	 * Removes every ACL value of the trustee.
	 */
	public void deleteTrustee(String trustee)
	{
		// v is a snapshot, so removing from the attribute inside the loop does not shift its
		// indices.
		Vector v = values();
		for (int i = 0; i < v.size(); i++)
			if (facade(v.elementAt(i)).getSubjectName().equals(trustee))
			{
				getACLAttribute().removeComponent((ValueComponent)v.elementAt(i));
				dirty = true;
			}
	}

	/**
	 * The effective entry rights of the trustee (an object) to this object.
	 */
	public eDirObjectRightsData getEffectiveObjectRights(ObjectEntry trustee) throws SPIException
	{
		ObjectEntry oe = nsObj.getObjectEntry();
		return new eDirObjectRightsData((int)((AdminNamespace)oe.getNamespace()).getObjectEffectiveRights(oe, trustee).getRights());
	}

	/**
	 * The effective rights of the trustee to an attribute of this object.
	 */
	public eDirPropertyRightsData getEffectivePropertyRights(ObjectEntry trustee, String property) throws SPIException
	{
		ObjectEntry oe = nsObj.getObjectEntry();
		// Index 0 is the one attribute asked for.
		return new eDirPropertyRightsData((int)((AdminNamespace)oe.getNamespace())
			.getPropertyEffectiveRights(oe, trustee, new String[] {property})[0].getRights(), false);
	}

	public void externalSetDirty()
	{
		dirty = true;
	}

	/**
	 * Writes the changed ACL to the directory; a directory error is thrown unchecked.
	 */
	public void updateData()
	{
		try
		{
			// Nothing is written when nothing changed. An exception skips the reset below, so
			// dirty stays set and a later call writes again.
			if (dirty)
				((AdminNamespace)nsObj.getObjectEntry().getNamespace()).update(nsObj);
		}
		catch (SPIException | SnapinVetoException e)
		{
			throw new IllegalStateException(e);
		}
		dirty = false;
	}
}
