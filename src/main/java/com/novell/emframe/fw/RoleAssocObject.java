/*
 * Records one object by its full name and a short display name, plus a table that maps each of its
 * scope names to an inheritable flag string. addScope and addTempScope share that table:
 * addTempScope can insert a placeholder whose name begins with "tempscope", and adding a real
 * scope through addScope removes such placeholders. The query methods all read the same table.
 */
package com.novell.emframe.fw;

import com.novell.emframe.dev.eMFrameUtils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public final class RoleAssocObject implements Serializable {
	
	private String objectName;
	private String objectDisplayName;
	private String scopeName;
	private String inheritable;
	/**
	 * Keys are scope names as given by callers, and values are the inheritable strings passed with
	 * them.
	 */
	private Hashtable scopeList = new Hashtable();
	private int tempScopeCount = 0;

	public RoleAssocObject(String objectName) {
		this.objectName = objectName;
		this.objectDisplayName = eMFrameUtils.getLeftMostName(objectName);
	}

	public RoleAssocObject(String objectName, String scopeName, String inheritable) {
		this.objectName = objectName;
		this.objectDisplayName = eMFrameUtils.getLeftMostName(objectName);
		addScope(scopeName, inheritable);
	}

	public String getName() {
		return( this.objectName );
	}

	public String getDisplayName() {
		return( this.objectDisplayName );
	}

	/**
	 * Duplicates are found case-insensitively: with "OU=Sales" stored, adding "ou=sales" leaves
	 * the table and its stored inheritable value unchanged. Any placeholder key met during the
	 * scan is removed.
	 */
	public void addScope(String scopeName, String inheritable) {
		String genericScopeName = scopeName.toLowerCase();
		String tempScopeCheckString = new String();
		boolean foundScope = false;
		Enumeration scopesEnum = getScopes();
		String scopeFromTable;

		String tempScopeName = "tempscope";

		while(scopesEnum.hasMoreElements()) {
			scopeFromTable = (String)scopesEnum.nextElement();
			scopeFromTable = scopeFromTable.toLowerCase();
	
			tempScopeCheckString = scopeFromTable.toLowerCase();
			if( tempScopeCheckString.startsWith( tempScopeName ) ) {
				removeScope( scopeFromTable );
			}
	
			if( genericScopeName.equals(scopeFromTable) )
				foundScope = true;
		}

		if (!foundScope) {
			// The key keeps the caller's original case, even though the duplicate check compared
			// lowercased names.
			scopeList.put(scopeName, inheritable);
		}
	}

	public void addTempScope() {
		String tempScopeName = "tempscope";
		String tempInheritance = "false";
		boolean foundTempScope = false;
		String tempScopeCheckString = new String();
		String scopeFromTable;
		Enumeration scopesEnum = getScopes();

		while(scopesEnum.hasMoreElements()) {
			scopeFromTable = (String)scopesEnum.nextElement();

			tempScopeCheckString = scopeFromTable;
			if( tempScopeCheckString.startsWith( tempScopeName ) ) {
				foundTempScope = true;
				tempScopeName = tempScopeName + ( tempScopeCount + 1 );
				tempScopeCount++;
			}
		}

		// The placeholder "tempscope" with inheritable "false" is added only when no existing key
		// begins with "tempscope"; otherwise the table is left unchanged.
		if (!foundTempScope) 
			scopeList.put(tempScopeName, tempInheritance);
	}

	public void removeScope(String scopeName) {
		scopeList.remove(scopeName);
	}

	public void modifyScopeInheritance(String scopeName, String inheritable) {
		if( scopeList.containsKey(scopeName) ) {
			scopeList.put(scopeName, inheritable);
		}
	}

	public boolean doesScopeExist(String scopeName) {
		return scopeList.containsKey(scopeName);
	}

	public int getScopeCount() {
		int count = 0;
		if( scopeList != null ) {
			if( !(scopeList.isEmpty()) ) {
				count = scopeList.size();
			}
		}
		return count;
	}

	public Enumeration getScopes() {
		return scopeList.keys();
	}

	/**
	 * An unknown scope reports "false". This lookup is case-sensitive, unlike the duplicate check
	 * in addScope.
	 */
	public String getInheritable(String scopeName) {
		String inheritableValue = "false";
		if( scopeList.containsKey(scopeName) ) {
			inheritableValue = (String)scopeList.get(scopeName);
		}
		return inheritableValue;
	}

	/**
	 * Returns the live table, so any change the caller makes alters this object's scopes.
	 */
	public Hashtable getScopeHastable() {
		return scopeList;
	}

}
