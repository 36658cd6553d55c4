/*
 * Runs a web form that spans several requests and edits which trustees hold rights on one
 * directory object, and which entry and attribute rights each trustee holds. execute dispatches on
 * the nextState request parameter. Each state reads request values, changes the eDirRightsObject
 * in rObj or its ACL attribute, and fills resultStrings with numbered Trustee.Member.* or
 * Property.* keys for the page. The object name, rights object, chosen trustee and container flag
 * are stored in fields by earlier states and read by later ones, so buildInitialTrusteesTable has
 * to run first; until it does, the table builders return false. rObj.updateData is called only in
 * the update state.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.dev.rights.eDirObjectRightsData;
import com.novell.emframe.dev.rights.eDirPropertyRightsData;
import com.novell.emframe.dev.rights.eDirRightsObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public final class ModifyTrusteesTask extends Task
{
	/**
	 * Request parameter names. The values of addedTrustees, removedTrustees, removedProperties and
	 * propertyRights are '$'-separated lists that createUnencodedArray splits and URL-decodes.
	 * ObjectName and showProperties are read without decoding.
	 */
	public static final String HTMLPARAM_OBJECTNAME = "ObjectName";
	public static final String HTMLPARAM_TRUSTEENAME = "assignedTrustee";
	public static final String HTMLPARAM_ADDEDTRUSTEES = "addedTrustees";
	public static final String HTMLPARAM_REMOVEDTRUSTEES = "removedTrustees";
	public static final String HTMLPARAM_SHOWPROPERTIES = "showProperties";
	public static final String HTMLPARAM_ADDEDPROPERTY = "addedProperty";
	public static final String HTMLPARAM_REMOVEDPROPERTIES = "removedProperties";
	public static final String HTMLPARAM_PROPERTYRIGHTS = "propertyRights";
	/**
	 * These fields outlive a single execute call: later states rely on the object name, trustee
	 * name, rights object and container flag that earlier states left here.
	 */
	TaskContext context;
	Properties resultStrings;
	NDSNamespace namespace;
	ObjectEntry treeOE = null;
	/**
	 * Assigned only in the buildInitialTrusteesTable state; every later edit goes through this
	 * object and its ACL attribute.
	 */
	eDirRightsObject rObj = null;
	String strObjectName = "";
	/**
	 * Set in buildInitialPropertiesTable and used as the trustee by every Assigned Rights state.
	 */
	String strTrusteeName = "";
	String userContext;
	/**
	 * On a container a trustee may hold two entries for the same property, one inheritable and one
	 * not; on any other object it may hold at most one. canAddProperty, hasDuplicateProperty and
	 * removeACL all branch on this flag.
	 */
	boolean isContainer = false;
	
	/**
	* This is the entry point for the task
	*/
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		// Both casts require the context to be a PluginContext, otherwise a ClassCastException is
		// thrown.
		AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
		HttpServletRequest req = ((PluginContext)context).getHttpServletRequest();

		// A missing "nextState" gets the initial form. Most states are matched ignoring case, but
		// the four property-table states further down are matched exactly.
		String nextState = req.getParameter("nextState");
		userContext = req.getParameter("User.context");

		// The tree entry is fetched again on every request, and namespace is taken from it just
		// below.
		treeOE = (ObjectEntry) broker.getAPIObject( "NDSNamespace" );
		
		this.context = context;
		this.resultStrings = resultStrings;
		namespace = (NDSNamespace)treeOE.getNamespace();
		/*===============================================
		* Initial Trustee Screen
		*===============================================*/
		
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}
		
		else if (nextState.equalsIgnoreCase("buildInitialTrusteesTable"))
		{
			// The object name is used exactly as received, without URL decoding, and is also shown
			// as the display name.
			strObjectName = req.getParameter(HTMLPARAM_OBJECTNAME);
		
			try
			{
				// A SPIException here returns false and leaves any rights object from an earlier
				// request in rObj.
				rObj = new eDirRightsObject(namespace.getDetails(namespace.getObjectEntry(treeOE, strObjectName)));
				resultStrings.put("ObjectDisplayName", strObjectName);
				isContainer = rObj.getNSObject().getObjectEntry().getObjectType().isContainer();
				return updateTrusteeTable();
			}
			catch (SPIException e)
			{
				return false;
			}
		}

		else if (nextState.equalsIgnoreCase("buildInitialPropertiesTable"))
		{
			// Unlike ObjectName, the trustee name arrives URL-encoded.
			strTrusteeName = eMFrameUtils.URLUnEncode(req.getParameter(HTMLPARAM_TRUSTEENAME), context);
			resultStrings.put("TrusteeDisplayName", strTrusteeName);
			return updatePropertyTable(strTrusteeName);
		}
		
		/*===============================================
		* Add Trustee Screen
		*===============================================*/

		else if (nextState.equalsIgnoreCase("buildPropertiesList"))
		{
			String s = req.getParameter(HTMLPARAM_SHOWPROPERTIES);
			// Only the exact value "true" selects every schema attribute; any other value lists
			// only the attributes used by the object's class.
			if (s.equals("true"))
			{
				resultStrings.put("ShowProperties", "true");
				return buildPropertyList(true);
			}
			else
			{
				resultStrings.put("ShowProperties", "false");
				return buildPropertyList(false);
			}
		}
		
		else if (nextState.equalsIgnoreCase("updateAssignedRights"))
		{
			resultStrings.put("ObjectDisplayName", strObjectName);
			String propertyRights = req.getParameter(HTMLPARAM_PROPERTYRIGHTS);
			// Each '$'-separated row is one property row of the page, given as a property name
			// followed by six flags. Each row is applied to the ACL before the trustee table is
			// rebuilt.
			String[] propertyRightsArray = createUnencodedArray(propertyRights, "$");
			
			for (int i = 0; i < propertyRightsArray.length; i++)
				updatePropertyRights(propertyRightsArray[i], strTrusteeName);

			return updateTrusteeTable();
		}		
				
		else if (nextState.equalsIgnoreCase("addTrusteesToTable"))
		{
			resultStrings.put("ObjectDisplayName", strObjectName);
			
			String newTrustees = req.getParameter(HTMLPARAM_ADDEDTRUSTEES);
			
			return addTrusteesToTable(createUnencodedArray(newTrustees, "$"));
		}
		
		else if (nextState.equalsIgnoreCase("removeTrusteesFromTable"))
		{
			resultStrings.put("ObjectDisplayName", strObjectName);

			String removedTrustees = req.getParameter(HTMLPARAM_REMOVEDTRUSTEES);
			
			return removeTrusteesFromTable(createUnencodedArray(removedTrustees, "$"));
		}
		
		/*===============================================
		* Assigned Rights Screen
		*===============================================*/
		
		else if (nextState.equals("addPropertyToTable"))
		{
			resultStrings.put("TrusteeDisplayName", strTrusteeName);
			
			String newProperty = req.getParameter(HTMLPARAM_ADDEDPROPERTY);
			String propertyRights = req.getParameter(HTMLPARAM_PROPERTYRIGHTS);
			// Pending edits in propertyRights are applied before the new property is added, so the
			// table rebuilt by addPropertyToTable shows both.
			String[] propertyRightsArray = createUnencodedArray(propertyRights, "$");
			
			for (int i = 0; i < propertyRightsArray.length; i++)
				updatePropertyRights(propertyRightsArray[i], strTrusteeName);
	
			return addPropertyToTable(strTrusteeName, eMFrameUtils.URLUnEncode(newProperty, context));
		}
		
		else if (nextState.equals("removePropertiesFromTable"))
		{
			resultStrings.put("TrusteeDisplayName", strTrusteeName);

			String removedProperties = req.getParameter(HTMLPARAM_REMOVEDPROPERTIES);
			String propertyRights = req.getParameter(HTMLPARAM_PROPERTYRIGHTS);
			String[] propertyRightsArray = createUnencodedArray(propertyRights, "$");
			
			for (int i = 0; i < propertyRightsArray.length; i++)
				updatePropertyRights(propertyRightsArray[i], strTrusteeName);
			
			// Removal entries have the form property:inheritable. Rights edits are applied before
			// anything is removed.
			return removePropertiesFromTable(createUnencodedArray(removedProperties, "$"), strTrusteeName);
		}

		else if (nextState.equals("repostPropertiesTable"))
		{
			resultStrings.put("TrusteeDisplayName", strTrusteeName);
			
			return updatePropertyTable(strTrusteeName);
		}

		// Post any changes made to the rights object
		else if (nextState.equalsIgnoreCase("update"))
		{
			// This is the only place the collected changes are passed to updateData; every other
			// state changes only the in-memory rights object.
			if (rObj != null)
				rObj.updateData();
		}
		
		// The update state and any unknown nextState end here and return true, even when rObj is
		// null.
		return true;
	}

	private boolean showInitialForm()
	{
		return true;
	}
	
	private boolean updateTrusteeTable()
	{
		// Trustees are copied into a TreeSet, which sorts them in case-sensitive String order and
		// drops repeated names before numbering starts at 1. Example: trustees B, A, B give
		// Trustee.Member.1.FullName=A, Trustee.Member.2.FullName=B and Trustee.Member.Count=2.
		if (rObj == null) return false;
		Enumeration eTrustees = rObj.getTrustees();
		TreeSet set = new TreeSet();
		while (eTrustees.hasMoreElements())
		{
			String trusteeName = (String) eTrustees.nextElement();
			set.add(trusteeName);
		}
		Iterator si = set.iterator();
		int trusteeCount = 0;
		while (si.hasNext())
		{
			Object so = si.next();
			trusteeCount++;
			resultStrings.put("Trustee.Member." + trusteeCount + ".FullName", so.toString());
		}
		resultStrings.put("Trustee.Member.Count", Integer.toString(trusteeCount));
		return true;
	}
	
	private boolean updatePropertyTable(String trustee)
	{
		eDirPropertyRightsData pRights = null;
		eDirObjectRightsData oRights = null;
		// Writes one numbered Property row for each ACL entry whose subject exactly equals
		// trustee, in the order returned by sortACLEnumeration. Property.Count is the number of
		// rows written, or 0 when the object has no ACL attribute. A SPIException or
		// NamespaceException returns false, possibly after some keys were already written.
		if (rObj == null) return false;
		try
		{
			SchemaDefinition sd = ((AdminNamespace)namespace).getSchemaDefinition(rObj.getNSObject().getObjectEntry());
			String className = rObj.getNSObject().getObjectEntry().getObjectType().getName();
			sd.getClassDefinition(className);
			ObjectAttribute oa = rObj.getACLAttribute();
			int propertyCount = 0;
			if (oa != null)
			{
				Vector v = sortACLEnumeration(oa.getValueComponents());
				for (int i = 0; i < v.size(); i++)
				{
					ValueList vl = (ValueList) v.elementAt(i);
					ObjectACLFacade facade = (ObjectACLFacade) vl.createFacade();
					if (trustee.equals(facade.getSubjectName()))
					{
						propertyCount++;
						// The all-attributes pseudo-property builds the attribute data with its
						// second argument true; any other name except [Entry Rights] is treated as
						// a single attribute (false).
						if (facade.getProtectedAttrName().equals("[Entry Rights]"))
							oRights = new eDirObjectRightsData((int) facade.getPrivileges());
						else if (facade.getProtectedAttrName().equals("[All Attribute Rights]"))
							pRights = new eDirPropertyRightsData((int) facade.getPrivileges(), true);
						else
							pRights = new eDirPropertyRightsData((int) facade.getPrivileges(), false);
						
						resultStrings.put("Property." + propertyCount + ".Name", facade.getProtectedAttrName());
						// [Entry Rights] rows carry AddSelf, Browse, Delete, Inheritable, Rename
						// and Supervisor; every other row carries Compare, Inheritable, Read,
						// Write, Self and Supervisor.
						if (facade.getProtectedAttrName().equals("[Entry Rights]"))
						{
							resultStrings.put("Property." + propertyCount + ".AddSelf", String.valueOf(oRights.hasAddRights()));
							resultStrings.put("Property." + propertyCount + ".Browse", String.valueOf(oRights.hasBrowseRights()));
							resultStrings.put("Property." + propertyCount + ".Delete", String.valueOf(oRights.hasDeleteRights()));
							resultStrings.put("Property." + propertyCount + ".Inheritable", String.valueOf(oRights.hasInheritableRights()));
							resultStrings.put("Property." + propertyCount + ".Rename", String.valueOf(oRights.hasRenameRights()));
							resultStrings.put("Property." + propertyCount + ".Supervisor", String.valueOf(oRights.hasSupervisorRights()));
							// DisableInherit is true for every row of a non-container; on a
							// container it is true only for a property this trustee holds twice.
							resultStrings.put("Property." + propertyCount + ".DisableInherit", String.valueOf(disableInheritableRight("[Entry Rights]", trustee)));
						}
						else
						{
							resultStrings.put("Property." + propertyCount + ".Compare", String.valueOf(pRights.hasCompareRights()));
							resultStrings.put("Property." + propertyCount + ".Inheritable", String.valueOf(pRights.hasInheritableRights()));
							resultStrings.put("Property." + propertyCount + ".Read", String.valueOf(pRights.hasReadRights()));
							resultStrings.put("Property." + propertyCount + ".Write", String.valueOf(pRights.hasWriteRights()));
							resultStrings.put("Property." + propertyCount + ".Self", String.valueOf(pRights.hasSelfRights()));
							resultStrings.put("Property." + propertyCount + ".Supervisor", String.valueOf(pRights.hasSupervisorRights()));
							resultStrings.put("Property." + propertyCount + ".DisableInherit", String.valueOf(disableInheritableRight(facade.getProtectedAttrName(), trustee)));
						}
					}		
				}
			}
			resultStrings.put("Property.Count", Integer.toString(propertyCount));
			// No_Create is "true" exactly when the object is not a container.
			if (disableCreateRight())
				resultStrings.put("No_Create", "true");
			else
				resultStrings.put("No_Create", "false");	
			return true;
		}
		catch (SPIException e)
		{
			return false;
		}
		catch (NamespaceException e)
		{
			return false;
		}
	}
	
	private boolean buildPropertyList(boolean allSchemaAttrs)
	{
		if (rObj == null) return false;
		try
		{
			SchemaDefinition sd = ((AdminNamespace)namespace).getSchemaDefinition(rObj.getNSObject().getObjectEntry());
			// Schema attributes are filtered, sorted and listed after two fixed pseudo-property
			// rows. The filter drops hidden attributes and the two names [Nothing] and [Anything].
			AttributeDefinition[] ads = sd.getAttributeDefinitions();
			String className = rObj.getNSObject().getObjectEntry().getObjectType().getName();
			ClassDefinition cd = sd.getClassDefinition(className);
			TreeSet set = new TreeSet();
			for (int i = 0; i < ads.length; i++)
				if (!ads[i].isHidden() && !ads[i].getName().equals("[Nothing]") && !ads[i].getName().equals("[Anything]"))
					set.add(ads[i].getName());
			Iterator si = set.iterator();
			
			// Numbering starts at 1, and the two fixed rows take 1 and 2, so schema attributes
			// start at 3. Example: five qualifying class attributes with allSchemaAttrs false give
			// Property.Count=7.
			int propertyCount = 0;
			propertyCount++;
			resultStrings.put("Property." + propertyCount + ".Name", "[Entry Rights]");
			propertyCount++;
			resultStrings.put("Property." + propertyCount + ".Name", "[All Attributes Rights]");
			
			if (allSchemaAttrs)
			{
				while (si.hasNext())
				{
					Object so = si.next();
					propertyCount++;
					resultStrings.put("Property." + propertyCount + ".Name", so.toString());
				}
			}
			else
			{
				while (si.hasNext())
				{
					Object so = si.next();
					String attr = so.toString();
					// In class-only mode, names not used by the object's class are skipped without
					// consuming a number.
					if (cd.isClassUsingAttribute(attr))
					{
						propertyCount++;
						resultStrings.put("Property." + propertyCount + ".Name", so.toString());
					}
				}
			}
			resultStrings.put("Property.Count", Integer.toString(propertyCount));
			return true;
		}
		catch (SPIException e)
		{
			return false;
		}
		catch (NamespaceException e)
		{
			return false;
		}
	}

	private boolean addTrusteesToTable(String[] newTrusteesArray)
	{
		// Names already among the trustees are skipped. Each new trustee gets object rights 1 and
		// all-attribute rights 1|2=3. The method returns true whatever the rebuild returns.
		for (int i = 0; i < newTrusteesArray.length; i++)
		{
			if (canAddTrustee(newTrusteesArray[i]))
			{
				rObj.setAllObjectRights(newTrusteesArray[i], 1);
				int pRights = 1;
				pRights |= 2;
				rObj.setAllPropertyRights(newTrusteesArray[i], pRights);
			}
		}	
		updateTrusteeTable();
		return true;
	}
	
	private boolean addPropertyToTable(String trustee, String newProperty)
	{
		boolean ret = true;

		// An empty name adds nothing and only rebuilds the table; this path still returns true.
		if (!newProperty.equals(""))
		{
			if (canAddProperty(newProperty, trustee))
			{
				int oRights;
				Vector v;
				// A new entry starts at rights 1 for [Entry Rights] or 3 for attributes. On a
				// non-container its inheritable flag is cleared. On a container it takes the
				// opposite of the first existing entry's flag, or is cleared when there is no
				// existing entry, so a pair always ends up with one inheritable entry and one
				// non-inheritable entry. Example: a container whose trustee already has an
				// inheritable [Entry Rights] entry gets a second entry of 1 with the flag cleared.
				if (newProperty.equals("[Entry Rights]"))
				{
					oRights = 1;
					if (!isContainer)
						oRights = setPropertyInheritance(oRights, "[Entry Rights]", false);
					else
					{
						v = rObj.getAssignedObjectRights(trustee);
						if (v != null)
						{
							eDirObjectRightsData oData = (eDirObjectRightsData) v.elementAt(0);
							if (oData.hasInheritableRights())
								oRights = setPropertyInheritance(oRights, "[Entry Rights]", false);
							else
								oRights = setPropertyInheritance(oRights, "[Entry Rights]", true);
						}
						else
							oRights = setPropertyInheritance(oRights, "[Entry Rights]", false);
					}
					rObj.setAllObjectRights(trustee, oRights);
				}
				else if (newProperty.equals("[All Attribute Rights]"))
				{
					int pRights = 1;
					pRights |= 2;
					if (!isContainer)
						pRights = setPropertyInheritance(pRights, "[All Attribute Rights]", false);
					else
					{
						v = rObj.getAssignedAllPropertyRights(trustee);
						if (v != null)
						{
							eDirPropertyRightsData pData = (eDirPropertyRightsData) v.elementAt(0);
							if (pData.hasInheritableRights())
								pRights = setPropertyInheritance(pRights, "[All Attribute Rights]", false);
							else
								pRights = setPropertyInheritance(pRights, "[All Attribute Rights]", true);
						}
						else
							pRights = setPropertyInheritance(pRights, "[All Attribute Rights]", false);
					}
					rObj.setAllPropertyRights(trustee, pRights);
				}
				else
				{
					int pRights = 1;
					pRights |= 2;
					if (!isContainer)
						pRights = setPropertyInheritance(pRights, newProperty, false);
					else
					{
						v = rObj.getAssignedPropertyRights(trustee, newProperty);
						if (v != null)
						{
							eDirPropertyRightsData pData = (eDirPropertyRightsData) v.elementAt(0);
							if (pData.hasInheritableRights())
								pRights = setPropertyInheritance(pRights, newProperty, false);
							else
								pRights = setPropertyInheritance(pRights, newProperty, true);
						}
						else
							pRights = setPropertyInheritance(pRights, newProperty, false);
					}
					// A single attribute uses the same value for both rights arguments of
					// setPropertyRights.
					rObj.setPropertyRights(newProperty, trustee, pRights, pRights);
				}
			}
			else
			{
					resultStrings.put("GeneralMsg.MsgTitle", "Duplicate Property");
					resultStrings.put("GeneralMsg.MsgBody", "One or more properties of this type already exist in the table.");
					// The link re-posts addPropertyToTable with an empty addedProperty and an
					// empty propertyRights. That adds nothing, applies no edits and just rebuilds
					// the table. The user context is URL-encoded as UTF-8.
					String url = "webacc?taskId=base.ModifyTrustees&merge=base.ModifyTrusteesAssignedRights&User.context=";
					url = url + encodeURLParameter(userContext);
					url = url + "&nextState=addPropertyToTable&addedProperty=";
					url = url + "";
					url = url + "&propertyRights=";
					url = url + "";
					resultStrings.put("GeneralMsg.Url", url);				
					ret = false;
			}
		}
		// The table is rebuilt in both outcomes; the method returns false only when the property
		// was refused.
		updatePropertyTable(trustee);
		return ret;
	}

	private boolean removeTrusteesFromTable(String[] removeTrusteesArray)
	{
		// Only names currently among the trustees are deleted; names not found are ignored.
		for (int i = 0; i < removeTrusteesArray.length; i++)
			if (canRemoveTrustee(removeTrusteesArray[i]))
				rObj.deleteTrustee(removeTrusteesArray[i]);
		updateTrusteeTable();
		return true;
	}
		
	private boolean removePropertiesFromTable(String[] removePropertiesArray, String trustee)
	{
		// Each entry goes to removeACL, which ignores entries that are not exactly two
		// ':'-separated tokens.
		for (int i = 0; i < removePropertiesArray.length; i++)
			removeACL(removePropertiesArray[i], trustee);
		updatePropertyTable(trustee);
		return true;
	}

	private boolean canAddTrustee(String newTrustee)
	{
		// Uses an exact, case-sensitive comparison; returns false when the name is already a
		// trustee.
		Enumeration eTrustees = rObj.getTrustees();
		while (eTrustees.hasMoreElements())
		{
			String currentTrustee = (String) eTrustees.nextElement();
			if (currentTrustee.equals(newTrustee))
				return false;
		}
		return true;
	}

	private boolean canRemoveTrustee(String removeTrustee)
	{
		// Returns true only when the name exactly matches a current trustee.
		Enumeration eTrustees = rObj.getTrustees();
		while (eTrustees.hasMoreElements())
		{
			String currentTrustee = (String) eTrustees.nextElement();
			if (currentTrustee.equals(removeTrustee))
				return true;
		}
		return false;
	}

	// RULE: Duplicate property is only allowed if it is an object on a container
	private boolean canAddProperty(String property, String trustee)
	{
		// On a container the add is refused only when the trustee already has two entries for the
		// property, so zero or one existing entry allows it. On any other object any existing
		// entry refuses it. Without an ACL attribute nothing can clash, so the method returns
		// true.
		ObjectAttribute oa = rObj.getACLAttribute();
		if (oa != null)
		{
			Enumeration e = oa.getValueComponents();
			if (isContainer)
			{
				int propertyCount = 0;
				while (e.hasMoreElements())
				{
					ValueList vl = (ValueList) e.nextElement();
					ObjectACLFacade facade = (ObjectACLFacade) vl.createFacade();
					if (trustee.equals(facade.getSubjectName()))
						if (facade.getProtectedAttrName().equals(property))
							propertyCount++;
				}
				if (propertyCount > 1)
					return false;
				else
					return true;
			}
			else
			{
				while (e.hasMoreElements())
				{
					ValueList vl = (ValueList) e.nextElement();
					ObjectACLFacade facade = (ObjectACLFacade) vl.createFacade();
					if (trustee.equals(facade.getSubjectName()))
						if (facade.getProtectedAttrName().equals(property))
							return false;
				}
				return true;
			}
		}
		else
			return true;
	}

	private int setPropertyInheritance(int rights, String property, boolean inheritance)
	{
		// Wraps rights in the data class chosen by property name, sets or clears its inheritable
		// flag as requested, and returns the resulting int.
		if (property.equals("[Entry Rights]"))
		{
			eDirObjectRightsData dataE = new eDirObjectRightsData(rights);
			dataE.setInheritable(inheritance);
			rights = dataE.getRights();
		}
		else if (property.equals("[All Attribute Rights]"))
		{
			eDirPropertyRightsData dataA = new eDirPropertyRightsData(rights, true);
			dataA.setInheritable(inheritance);
			rights = dataA.getRights();	
		}
		else
		{
			eDirPropertyRightsData dataP = new eDirPropertyRightsData(rights, false);
			dataP.setInheritable(inheritance);
			rights = dataP.getRights();	
		}
		return rights;
	}	
	
	private void removeACL(String s, String trustee)
	{
		String property = "";
		String inherit = "";
		boolean inheritable = true;
		int rights = 0;
		
		// s must split into exactly two tokens, a property and an inheritable flag; anything else
		// is a no-op. Only the exact text "false" clears inheritable; any other second token
		// leaves it true.
		String[] array = createUnencodedArray(s, ":");
		
		if (array.length == 2)
		{
			property = array[0];
			inherit = array[1];
			
			if (inherit.equals("false"))
				inheritable = false;
		
			ObjectAttribute oa = rObj.getACLAttribute();
			if (oa != null)
			{
				Enumeration e = oa.getValueComponents();
				// On a container only entries whose inheritable flag matches are deleted, so
				// removing one entry of a pair keeps the other. On other objects every entry for
				// this trustee and property is deleted.
				if (isContainer)
				{
					while (e.hasMoreElements())
					{
						ValueList vl = (ValueList) e.nextElement();
						ObjectACLFacade facade = (ObjectACLFacade) vl.createFacade();
						if (trustee.equals(facade.getSubjectName()))
							if (facade.getProtectedAttrName().equals(property))
							{
								if (property.equals("[Entry Rights]"))
								{
									eDirObjectRightsData dataE = new eDirObjectRightsData((int)facade.getPrivileges());
									if (dataE.hasInheritableRights() == inheritable)
									{
										rights = dataE.getRights();		
										rObj.deleteACL(trustee, property, rights);
									}
								}
								else if (property.equals("[All Attribute Rights]"))
								{
									eDirPropertyRightsData dataA = new eDirPropertyRightsData((int)facade.getPrivileges(), true);
									if (dataA.hasInheritableRights() == inheritable)
									{
										rights = dataA.getRights();
										rObj.deleteACL(trustee, property, rights);
									}
								}
								else
								{
									eDirPropertyRightsData dataP = new eDirPropertyRightsData((int)facade.getPrivileges(), false);
									if (dataP.hasInheritableRights() == inheritable)
									{
										rights = dataP.getRights();		
										rObj.deleteACL(trustee, property, rights);
									}
								}	
							}
					}
				}	
				else
				{
					while (e.hasMoreElements())
					{
						ValueList vl = (ValueList) e.nextElement();
						ObjectACLFacade facade = (ObjectACLFacade) vl.createFacade();
						if (trustee.equals(facade.getSubjectName()))
							if (facade.getProtectedAttrName().equals(property))
							{
									rights = (int)facade.getPrivileges();
									rObj.deleteACL(trustee, property, rights);
							}
					}
				}
			}
		}
	}
	
	private void updatePropertyRights(String delimitedString, String trustee)
	{
		try
		{
			// delimitedString holds a property name followed by six "true"/"false" flags, and
			// index 6 must exist. For [Entry Rights] the flags are supervisor, browse, add,
			// rename, delete and inheritable. For attributes they are supervisor, compare, read,
			// write, self and inheritable. Example: "[Entry
			// Rights]:false:true:false:false:false:true". Fields are URL-decoded again here, after
			// the row was already decoded when split on '$'.
			String[] propertyRightsArray = createUnencodedArray(delimitedString, ":");
			String property = "";
			String inherit = "";
			boolean inheritable = true;
			property = propertyRightsArray[0];
			
			// An ACL value is given as property, trustee, privileges. These vectors hold the first
			// two elements, and the privileges Long is appended for each matching entry.
			Vector oldValue = new Vector();
			Vector newValue = new Vector();
			
			inherit = propertyRightsArray[6];
			
			if (inherit.equals("false"))
				inheritable = false;

			oldValue.addElement(property);
			oldValue.addElement(trustee);
			newValue.addElement(property);
			newValue.addElement(trustee);

			ObjectAttribute oa = rObj.getACLAttribute();
			if (oa != null)
			{
				Enumeration e = oa.getValueComponents();
				while (e.hasMoreElements())
				{
					ValueList vl = (ValueList) e.nextElement();
					ObjectACLFacade facade = (ObjectACLFacade) vl.createFacade();
					if (trustee.equals(facade.getSubjectName()))
						if (facade.getProtectedAttrName().equals(property))
						{
							if (property.equals("[Entry Rights]"))
							{
								eDirObjectRightsData dataE = new eDirObjectRightsData((int)facade.getPrivileges());
								
								// When a container trustee holds this property twice, only the
								// entry whose inheritable flag matches the submitted one is
								// rewritten, so one row of a pair never overwrites its twin.
								if (hasDuplicateProperty(property, trustee))
								{
									if (dataE.hasInheritableRights() == inheritable)
									{
										dataE.setSupervisor(stringToBoolean(propertyRightsArray[1]));
										dataE.setBrowse(stringToBoolean(propertyRightsArray[2]));
										dataE.setAdd(stringToBoolean(propertyRightsArray[3]));
										dataE.setRename(stringToBoolean(propertyRightsArray[4]));
										dataE.setDelete(stringToBoolean(propertyRightsArray[5]));
										dataE.setInheritable(stringToBoolean(propertyRightsArray[6]));
										
										// The old value carries the stored privileges so
										// replaceComponent can locate the existing entry; the new
										// value carries the recomputed bits.
										oldValue.addElement(new Long((int)facade.getPrivileges()));
										newValue.addElement(new Long(dataE.getRights()));
										
										oa.replaceComponent(NDSSyntax.SYN_OBJECT_ACL.createValueComponent(oldValue), NDSSyntax.SYN_OBJECT_ACL.createValueComponent(newValue));
										// externalSetDirty flags rObj as changed; nothing is
										// written until the update state calls updateData.
										rObj.externalSetDirty();	
			
										// Both vectors are reset to property and trustee, so
										// another matching entry later in the loop starts from two
										// elements rather than three.
										oldValue.removeAllElements();
										oldValue.addElement(property);
										oldValue.addElement(trustee);		
										newValue.removeAllElements();
										newValue.addElement(property);
										newValue.addElement(trustee);		
									}
								}
								else
								{
									dataE.setSupervisor(stringToBoolean(propertyRightsArray[1]));
									dataE.setBrowse(stringToBoolean(propertyRightsArray[2]));
									dataE.setAdd(stringToBoolean(propertyRightsArray[3]));
									dataE.setRename(stringToBoolean(propertyRightsArray[4]));
									dataE.setDelete(stringToBoolean(propertyRightsArray[5]));
									dataE.setInheritable(stringToBoolean(propertyRightsArray[6]));
									
									oldValue.addElement(new Long((int)facade.getPrivileges()));
									newValue.addElement(new Long(dataE.getRights()));									

									oa.replaceComponent(NDSSyntax.SYN_OBJECT_ACL.createValueComponent(oldValue), NDSSyntax.SYN_OBJECT_ACL.createValueComponent(newValue));
									rObj.externalSetDirty();	
								}
							}
							else if (property.equals("[All Attribute Rights]"))
							{
								eDirPropertyRightsData dataA = new eDirPropertyRightsData((int)facade.getPrivileges(), true);

								if (hasDuplicateProperty(property, trustee))
								{
									if (dataA.hasInheritableRights() == inheritable)
									{
										dataA.setSupervisor(stringToBoolean(propertyRightsArray[1]));
										dataA.setCompare(stringToBoolean(propertyRightsArray[2]));
										dataA.setRead(stringToBoolean(propertyRightsArray[3]));
										dataA.setWrite(stringToBoolean(propertyRightsArray[4]));
										dataA.setSelf(stringToBoolean(propertyRightsArray[5]));
										dataA.setInheritable(stringToBoolean(propertyRightsArray[6]));

										oldValue.addElement(new Long((int)facade.getPrivileges()));
										newValue.addElement(new Long(dataA.getRights()));
										
										oa.replaceComponent(NDSSyntax.SYN_OBJECT_ACL.createValueComponent(oldValue), NDSSyntax.SYN_OBJECT_ACL.createValueComponent(newValue));
										rObj.externalSetDirty();	
			
										oldValue.removeAllElements();
										oldValue.addElement(property);
										oldValue.addElement(trustee);		
										newValue.removeAllElements();
										newValue.addElement(property);
										newValue.addElement(trustee);		
									}
								}
								else
								{
									dataA.setSupervisor(stringToBoolean(propertyRightsArray[1]));
									dataA.setCompare(stringToBoolean(propertyRightsArray[2]));
									dataA.setRead(stringToBoolean(propertyRightsArray[3]));
									dataA.setWrite(stringToBoolean(propertyRightsArray[4]));
									dataA.setSelf(stringToBoolean(propertyRightsArray[5]));
									dataA.setInheritable(stringToBoolean(propertyRightsArray[6]));
									
									oldValue.addElement(new Long((int)facade.getPrivileges()));
									newValue.addElement(new Long(dataA.getRights()));									

									oa.replaceComponent(NDSSyntax.SYN_OBJECT_ACL.createValueComponent(oldValue), NDSSyntax.SYN_OBJECT_ACL.createValueComponent(newValue));
									rObj.externalSetDirty();	
								}
							}
							else
							{
								eDirPropertyRightsData dataP = new eDirPropertyRightsData((int)facade.getPrivileges(), false);
								
								if (hasDuplicateProperty(property, trustee))
								{
									if (dataP.hasInheritableRights() == inheritable)
									{
										dataP.setSupervisor(stringToBoolean(propertyRightsArray[1]));
										dataP.setCompare(stringToBoolean(propertyRightsArray[2]));
										dataP.setRead(stringToBoolean(propertyRightsArray[3]));
										dataP.setWrite(stringToBoolean(propertyRightsArray[4]));
										dataP.setSelf(stringToBoolean(propertyRightsArray[5]));
										dataP.setInheritable(stringToBoolean(propertyRightsArray[6]));
	
										oldValue.addElement(new Long((int)facade.getPrivileges()));
										newValue.addElement(new Long(dataP.getRights()));									
										
										oa.replaceComponent(NDSSyntax.SYN_OBJECT_ACL.createValueComponent(oldValue), NDSSyntax.SYN_OBJECT_ACL.createValueComponent(newValue));
										rObj.externalSetDirty();	
			
										oldValue.removeAllElements();
										oldValue.addElement(property);
										oldValue.addElement(trustee);		
										newValue.removeAllElements();
										newValue.addElement(property);
										newValue.addElement(trustee);		
									}
								}
								else
								{
									dataP.setSupervisor(stringToBoolean(propertyRightsArray[1]));
									dataP.setCompare(stringToBoolean(propertyRightsArray[2]));
									dataP.setRead(stringToBoolean(propertyRightsArray[3]));
									dataP.setWrite(stringToBoolean(propertyRightsArray[4]));
									dataP.setSelf(stringToBoolean(propertyRightsArray[5]));
									dataP.setInheritable(stringToBoolean(propertyRightsArray[6]));

									oldValue.addElement(new Long((int)facade.getPrivileges()));
									newValue.addElement(new Long(dataP.getRights()));									
									
									oa.replaceComponent(NDSSyntax.SYN_OBJECT_ACL.createValueComponent(oldValue), NDSSyntax.SYN_OBJECT_ACL.createValueComponent(newValue));
									rObj.externalSetDirty();	
								}
							}	
						}
				}	
			}
		}
		catch (ComponentCreationException ce)
		{
		}
		catch (NamespaceException ne)
		{
		}
	}
	
	private String encodeURLParameter(String s)
	{
		// A null value is returned as null. Every Java platform must support UTF-8, so the catch
		// branch is not expected to run.
		if (s == null)
			return s;
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}

	private boolean stringToBoolean(String s)
	{
		// Only the exact, case-sensitive text "true" gives true; values such as "TRUE" or "yes"
		// give false.
		if (s.equals("true"))
			return true;
		else
			return false;
	}

	private boolean disableCreateRight()
	{
		// Returns true exactly when the object is not a container.
		if (!isContainer)
			return true;
		else
			return false;
	}
	
	private boolean disableInheritableRight(String property, String trustee)
	{	
		// Always true on a non-container; on a container, true only when the trustee holds this
		// property twice.
		if (isContainer)
		{
			if (!hasDuplicateProperty(property, trustee))
				return false;
			else
				return true;
		}
		else
			return true;
	}
	
	private boolean hasDuplicateProperty(String property, String trustee)
	{
		// Counts the ACL entries for this trustee and property; returns true only on a container
		// with more than one match, and false when there is no ACL attribute.
		ObjectAttribute oa = rObj.getACLAttribute();
		if (oa != null)
		{
			Enumeration e = oa.getValueComponents();
			if (isContainer)
			{
				int propertyCount = 0;
				while (e.hasMoreElements())
				{
					ValueList vl = (ValueList) e.nextElement();
					ObjectACLFacade facade = (ObjectACLFacade) vl.createFacade();
					if (trustee.equals(facade.getSubjectName()))
						if (facade.getProtectedAttrName().equals(property))
							propertyCount++;
				}
				if (propertyCount > 1)
					return true;
				else
					return false;
			}
			else
			{
				return false;
			}
		}
		else
			return false;
	}
	
	// Sorts the ACL values alphabetically by protected attribute name.
	private Vector sortACLEnumeration(Enumeration e)
	{
		// Copies every value, then bubble-sorts by protected attribute name; facades are created
		// anew for each comparison.
		Vector v = new Vector();
		while (e.hasMoreElements())
			v.addElement((ValueList)e.nextElement());	
		// Pass i moves the smallest remaining name down to index i-1 by comparing adjacent pairs
		// from the end. For names C, A, B: pass 1 swaps C and A to give A, C, B; pass 2 swaps C
		// and B to give A, B, C. The comparison is case-sensitive, and equal names keep their
		// order because only a result above 0 swaps.
		for (int i = 1; i < v.size(); i++)
			for (int j = v.size() - 1; j >= i; j--)
			{
				ValueList previousValue = (ValueList) v.elementAt(j-1);
				ValueList currentValue = (ValueList) v.elementAt(j);
				ObjectACLFacade previousFacade = (ObjectACLFacade) previousValue.createFacade();
				ObjectACLFacade currentFacade = (ObjectACLFacade) currentValue.createFacade();
					
				if (previousFacade.getProtectedAttrName().compareTo( currentFacade.getProtectedAttrName()) > 0)
				{
					v.setElementAt(currentValue, j-1);
					v.setElementAt(previousValue, j);
				}
			}
		return v;
	}	

	// Splits a delimited request string and URL-decodes each part
	private String[] createUnencodedArray(String concatString, String delimiter)
	{
		// Delimiters are not returned and empty tokens are skipped, so "a$$b" gives two parts and
		// an empty string gives a zero-length array. The array is sized from countTokens before
		// the loop, and each part is URL-decoded with the task context.
		StringTokenizer tokenIzer = new StringTokenizer(concatString, delimiter, false);
		String[] stringArray = new String[tokenIzer.countTokens()];
			
		int tokenCount = 0;
		while (tokenIzer.hasMoreTokens())
		{
			String s = tokenIzer.nextToken();
			stringArray[tokenCount] = eMFrameUtils.URLUnEncode(s, context);
			tokenCount++;
		}
		return stringArray;
	}

}
