package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.TaskContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Holds the ACL view of one directory object as three name lists: users, operators and managers.
 * Users and operators are only read and written when the object is an NDPS Printer.
 */
public class AccessControlModel
{
	// General constants.
	private static final String ACL = "ACL";
	private static final String NETWORK_ADDRESS = "Network Address";
	private static final String PRINTER = "NDPS Printer";
	private static final String USER_ROLE = "NDPS User Role";
	private static final String OPERATOR_ROLE = "NDPS Operator Role";
	private static final String ENTRY_RIGHTS = "[Entry Rights]";
	private static final String ALL_ATTR_RIGHTS = "[All Attributes Rights]";
	// Objects that can be in the ACL.
	private static final String USER = "User";
	private static final String GROUP = "Group";
	private static final String ORGANIZATIONAL_UNIT = "Organizational Unit";
	private static final String ORGANIZATIONAL_ROLE = "Organizational Role";
	private static final String ORGANIZATION = "Organization";
	// Entry/attribute rights.
	private static final long DS_ATTR_READ = 0x0002L;
	private static final long DS_ATTR_SELF = 0x0008L;
	private static final long DS_ATTR_SUPERVISOR = 0x0020L;
	private static final long DS_ENTRY_SUPERVISOR = 0x0010L;
	// Entry attributes and privileges for adding managers to the ACL.
	private static final String[] MANAGER_ATTRS_ADD =
			{ ENTRY_RIGHTS };
	/**
	 * Parallel to MANAGER_ATTRS_ADD. saveAdd pairs entryAttrs[i] with entryPrivs[i], so both
	 * arrays must keep the same length and order.
	 */
	private static final long[] MANAGER_PRIVS_ADD =
			{ DS_ENTRY_SUPERVISOR };
	// Entry attributes and privileges for removing managers from the ACL.
	private static final String[] MANAGER_ATTRS_REMOVE =
			{ ENTRY_RIGHTS, ALL_ATTR_RIGHTS };
	/**
	 * Removal covers both the entry and the all-attributes supervisor entries, because read()
	 * counts either one as a manager. Adding writes only the entry right.
	 */
	private static final long[] MANAGER_PRIVS_REMOVE =
			{ DS_ENTRY_SUPERVISOR, DS_ATTR_SUPERVISOR };
	// Entry attributes and privileges for adding or removing operators.
	private static final String[] OPERATOR_ATTRS =
			{ OPERATOR_ROLE, ACL, NETWORK_ADDRESS };
	/**
	 * Parallel to OPERATOR_ATTRS: the role attribute gets SELF, while ACL and Network Address get
	 * READ.
	 */
	private static final long[] OPERATOR_PRIVS =
			{ DS_ATTR_SELF, DS_ATTR_READ, DS_ATTR_READ };
	// Entry attributes and privileges for adding or removing users.
	private static final String[] USER_ATTRS =
			{ USER_ROLE, ACL, NETWORK_ADDRESS };
	private static final long[] USER_PRIVS =
			{ DS_ATTR_SELF, DS_ATTR_READ, DS_ATTR_READ };
	private String type = null;
	private boolean printer = false;

	// These fields hold object references for the object being viewed.
	private NSObjectWrapper objectWrapper = null;
	private ObjectAttribute attrACL = null;

	// These string lists originally contain the values from the ACL of
	// the associated object.
	private StringList users = null;
	private StringList operators = null;
	private StringList managers = null;

	// The lists below are copies of the above lists that are used to
	// calculate what values have been changed in the model. They are only
	// written to the server when needed.
	private StringList currentUsers = null;
	private StringList currentOperators = null;
	private StringList currentManagers = null;

	// Local TaskContext object.
	private TaskContext context = null;

	public AccessControlModel(DirPropertyBook dirProperties, TaskContext context)
			throws SPIException, IncompatibleComponentException
	{
		objectWrapper = new NSObjectWrapper(dirProperties.getPrimaryTarget());
		type = objectWrapper.getObjectEntry().getObjectType().getName();
		// Every later user/operator branch depends on this flag. For any other object type only
		// managers are handled.
		printer = PRINTER.equals(type);
		this.context = context;

		// Read the object ACL.
		read();
	}

	public void read() throws SPIException, IncompatibleComponentException
	{
		users = new StringList(context);
		operators = new StringList(context);
		managers = new StringList(context);

		// Null when the object has no ACL yet; save() then creates one.
		attrACL = objectWrapper.getNSObject().getAttribute(ACL);
		if (attrACL != null)
		{
			// Extract the values from the attribute.
			Enumeration aclEnum = attrACL.getValueComponents();
			while (aclEnum != null && aclEnum.hasMoreElements())
			{
				Object valueList = null;
				ObjectACLFacade objectAccess =
						new ObjectACLFacade((ValueList) aclEnum.nextElement());
				String protectedAttr = objectAccess.getProtectedAttrName();
				long privs = objectAccess.getPrivileges();
				// A role entry counts only when its privileges include SELF.
				if (printer & USER_ROLE.equals(protectedAttr) &
						hasPrivileges(privs, DS_ATTR_SELF))
				{
					checkedAdd(users, objectAccess.getSubjectName());
				}
				else if (printer & OPERATOR_ROLE.equals(protectedAttr)
						& hasPrivileges(privs, DS_ATTR_SELF))
				{
					checkedAdd(operators, objectAccess.getSubjectName());
				}
				else if ((ENTRY_RIGHTS.equals(protectedAttr)
						& hasPrivileges(privs, DS_ENTRY_SUPERVISOR))
						|| (ALL_ATTR_RIGHTS.equals(protectedAttr)
								& hasPrivileges(privs, DS_ATTR_SUPERVISOR)))
				{
					// On a printer a manager is also listed as a user and an operator, so all
					// three lists overlap.
					if (printer)
					{
						checkedAdd(users, objectAccess.getSubjectName());
						checkedAdd(operators, objectAccess.getSubjectName());
					}
					checkedAdd(managers, objectAccess.getSubjectName());

				}
				// else ignore the value.
			}
		}

		// Snapshots of the lists as read. The setters replace users/operators/managers, and save()
		// compares against these copies to find what changed.
		currentUsers = new StringList(context, users);
		currentOperators = new StringList(context, operators);
		currentManagers = new StringList(context, managers);
	}

	private boolean hasPrivileges(long privsToCheck,
			long requiredPrivs)
	{
		// Any shared bit is enough. For example, 0x0022 checked against 0x0020 gives true.
		return (privsToCheck & requiredPrivs) != 0;
	}

	public void save() throws SPIException, NamespaceException,
			IncompatibleComponentException
	{
		// The object had no ACL when read, so an empty attribute is created before entries are
		// added.
		if (attrACL == null)
		{
			// Create a new ACL attribute. Add it to the Namespace object.
			AdminNamespace ns =
					(AdminNamespace) objectWrapper.getNamespace();
			attrACL = ns.getAttributeDefinition(
					objectWrapper.getObjectEntry(), ACL).createAttribute();
			objectWrapper.getNSObject().addAttribute(attrACL);

			// Clear any components for the new attribute.
			attrACL.removeAllComponents();
		}

		// Managers are rewritten as a whole: every entry for the previously read managers is
		// removed, then the new list is added.
		if (!currentManagers.equals(managers))
		{
			saveRemove(currentManagers, MANAGER_ATTRS_REMOVE);
			saveAdd(managers, MANAGER_ATTRS_ADD, MANAGER_PRIVS_ADD);
		}

		// Users and operators are rewritten together if either list changed. The attribute filters
		// keep the manager entries intact.
		if (printer
				&& (!currentOperators.equals(operators)|| !currentUsers.equals(users)))
		{
			saveRemove(currentOperators, OPERATOR_ATTRS);
			saveRemove(currentUsers, USER_ATTRS);
			saveAdd(operators, OPERATOR_ATTRS, OPERATOR_PRIVS);
			saveAdd(users, USER_ATTRS, USER_PRIVS);
		}
	}

	private void saveRemove(StringList list, String[] attrFilter)
			throws IncompatibleComponentException
	{
		// Go through the ACL and remove all of the entries for the objects
		// in the given list.
		Enumeration aclEnum = attrACL.getValueComponents();
		// Matches are collected first and removed after the loop, so the ACL is not changed while
		// its components are being enumerated.
		ArrayList removeList = new ArrayList();

		while (aclEnum != null && aclEnum.hasMoreElements())
		{
			Object valueList = null;
			ObjectACLFacade objectAccess =
					new ObjectACLFacade((ValueList) aclEnum.nextElement());

			// Entries of listed subjects on attributes outside attrFilter are kept.
			if (list.contains(objectAccess.getSubjectName()))
			{
				// This object is one of the ones we want to remove from the
				// ACL.
				String protectedAttr = objectAccess.getProtectedAttrName();
				for (int i = 0; i < attrFilter.length; i++)
				{
					if (attrFilter[i].equals(protectedAttr))
					{
						// Matched one of the attributes. Remove it.
						removeList.add(((ValueListFacade) objectAccess)
								.getValueList());
					}
				}
			}
			// else keep the current entry as-is.
		}

		// Now remove everything in the removeList from the ACL.
		for (Iterator iter = removeList.iterator(); iter.hasNext();)
		{
			attrACL.removeComponent((ValueList) iter.next());
		}
	}

	private void saveAdd(StringList list, String[] entryAttrs,
			long[] entryPrivs) throws NamespaceException
	{
		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			String objectName = (String) iter.next();

			// Adds one ACL value per attribute for each name. For example, 2 users times 3
			// USER_ATTRS gives 6 components.
			for (int i = 0; i < entryAttrs.length; i++)
			{
				ValueList componentList =
						ObjectACLFacade.createValueList(entryAttrs[i],
								objectName, entryPrivs[i]);
				attrACL.addComponent(componentList);
			}
		}
	}

	// Setter & Getter Methods:

	public boolean isPrinter()
	{
		return printer;
	}

	public void setUsers(String str)
	{
		users = new StringList(context, str);
	}

	public void setOperators(String str)
	{
		operators = new StringList(context, str);
	}

	public void setManagers(String str)
	{
		managers = new StringList(context, str);
	}

	public String getUsers()
	{
		return users.getList();
	}

	public String getOperators()
	{
		return operators.getList();
	}

	public String getManagers()
	{
		return managers.getList();
	}

	/**
	 * Only users, groups, organizational units, organizational roles and organizations are kept;
	 * other subjects are dropped silently. The local "type" hides the field of the same name.
	 */
	private void checkedAdd(StringList list, String name) throws SPIException
	{
		AdminNamespace ns =
				(AdminNamespace) objectWrapper.getNamespace();
		String type = ns.getObjectEntry(name).getObjectType().getName();

		if (USER.equals(type) || GROUP.equals(type)
				|| ORGANIZATIONAL_UNIT.equals(type)
				|| ORGANIZATIONAL_ROLE.equals(type)
				|| ORGANIZATION.equals(type))
		{
			list.add(name);
		}
	}

	private void appendList(StringBuffer result, String description,
			ArrayList list)
	{
		if (result == null || description == null || list == null)
		{
			return;
		}

		result.append('\n');
		result.append(description);
		result.append(":\n");
		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			result.append("\t");
			result.append((String) iter.next());
			result.append('\n');
		}
	}

	public String toString()
	{
		Object srsObject = null;
		StringBuffer result = new StringBuffer();
		result.append("Access Control Model: ");
		result.append(objectWrapper.getObjectEntry().getFullName());
		result.append("\nObject Type: ");
		result.append(type);
		result.append("\n");

		if (printer)
		{
			appendList(result, "Users", users);
			appendList(result, "Operators", operators);
		}

		appendList(result, "Managers", managers);

		return result.toString();
	}
}
