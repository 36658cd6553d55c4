package com.novell.emframe.base;

/**
 * One role assignment of a user as the assigned-roles page keeps it in memory: the role's name,
 * the scope it applies to and whether it is inherited below the scope.
 */
class AssociationObject
{
	String m_strRole;
	String m_strScope;
	boolean m_inherit;

	/**
	 * Stores the three values exactly as given. Nothing is checked here.
	 */
	AssociationObject(String strRole, String strScope, boolean inherit)
	{
		m_strRole = strRole;
		m_strScope = strScope;
		m_inherit = inherit;
	}
}
