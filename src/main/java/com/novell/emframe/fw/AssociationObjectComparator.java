package com.novell.emframe.fw;

import java.util.Comparator;

/**
 * Orders member associations by role name, then scope name, ignoring case; two
 * associations of the same role and scope are the same row.
 */
public class AssociationObjectComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		ModifyMemberAssociationObject a1 = (ModifyMemberAssociationObject)o1;
		ModifyMemberAssociationObject a2 = (ModifyMemberAssociationObject)o2;
		// Role name decides first. Scope name is compared only when role names are equal ignoring
		// case, as with "Admin" and "admin".
		int c = a1.getRoleName().compareToIgnoreCase(a2.getRoleName());
		if (c != 0)
			return c;
		return a1.getScopeName().compareToIgnoreCase(a2.getScopeName());
	}
}
