package com.novell.emframe.fw;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.rbs.RBSCollection;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRole;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The RoleManagementInfo class is used to hold data specific to
 * the Role Management Task extension plug-in, for the tree given
 * to its constructor. Most of the data is set via setter 
 * and getter methods.
 */
public final class RoleManagementInfo implements Serializable {

    private String                         selectedRoleDisplayName;
    private String                         selectedRoleFullName;
    private Enumeration                    taskSearchPaths = null;
    private RBSRole[]                      ownedRolesArray;
    private Enumeration                    rolePaths = null;
    private String                         createRoleName;
    private String                         createRoleFullName;
    private String                         createRoleDisplayName;
    private String                         createRoleContext;
    private String                         createRoleDescription;
    /**
     * These flags are the strings "true" and "false" rather than booleans, so callers must compare
     * text.
     */
    private String                         createNewRole = "false";
    private int                            ownedRolesCount;
    private String                         selectedRoleIndex;
    private RBSObject[]                    selectedRoleAssignedTasks;
    private ObjectEntry                    treeOE;
    private String                         originalSearchPaths = null;
    private Hashtable                      memberScopeTable = new Hashtable();
    private int                            roleMemberCount = 0;
    private String                         assignedTasksChanged = "false";
    private String                         assignedTasksCount = "";
    private String                         assignedTasks;   
    private String                         tableChanged = "false";
    private String                         inheritanceChanged = "false";
    private String                         eGuideRole = "false";   
    private boolean                        initialSetup = true;
    private Vector                         roleAssocVector = new Vector();
    private Vector                         scopeSearchTypes = new Vector();
    private RBSCollection[]                ownedCollections;
    private String                         selfProvisioningRole = "false";
    private String                         eguideRoleValue = "false"; 
    private String                         roleType = "iManager";
    private String                         rbsAdmin_RoleType = "iManager";
    
    /**
     * A constructor which receives the treeOE associated with this tree instance
     * 
     * @param treeOE an ObjectEntry object used to find the associated Tree object for this tree
     */
    public RoleManagementInfo (ObjectEntry treeOE) {
    	
    	this.treeOE = treeOE;
    }
    
    /**
     * The method to store the selected role's display name in this object
     * 
     * @param selectedRoleDisplayName the display name of the selected role 
     */
    public void setSelectedRoleDisplayName(String selectedRoleDisplayName) {
        this.selectedRoleDisplayName = selectedRoleDisplayName;
    }
     
    /**
     * A method to return the display name of the selected role
     * 
     * @return the selected role's display name
     */
    public String getSelectedRoleDisplayName() {
        return this.selectedRoleDisplayName;
    }
    
    /**
     * The method to store the selected role's full name in this object
     * 
     * @param selectedRoleFullName the fully qualified name of the selected role 
     */
    public void setSelectedRoleFullName(String selectedRoleFullName) {
        this.selectedRoleFullName = selectedRoleFullName;
    }
    
    /**
     * a method to return the full name of the selected role
     * 
     * @return the selected role's fully qualified name
     */
    public String getSelectedRoleFullName() {
        return this.selectedRoleFullName;
    }
    
    /**
     * A method to set the initialSetup variable to true/false
     * 
     * @param initialSetup a boolean value of true or false (true for initialSetup)
     */
    public void setInitialSetup(boolean initialSetup) {
        
        this.initialSetup = initialSetup;
    }
    
    /**
     * A method to get the initialSetup variable value
     * 
     * @return a boolean value for the initial Setup variable
     */
    public boolean getInitialSetup() {
        
        return initialSetup;
    }
    
    /**
     * A method to store the "create new role" state
     * 
     * @param createNewRole a "true"/"false" string 
     */
    public void setCreateNewRole(String createNewRole) {
        this.createNewRole = createNewRole;
    }
    
    /**
     * A method to get the value of createNewRole
     * 
     * @return a "true"/"false" string
     */
    public String getCreateNewRole() {
        
        return createNewRole;
    }
    
    /**
     * A method to store the full name of a new 
     * role being added to the tree
     * 
     * @param createRoleFullName the full name as a string
     */
    public void setCreateRoleFullName(String createRoleFullName) {
        
        this.createRoleFullName = createRoleFullName;
    }
    
    /**
     * A method to get the full name of a new
     * role being added to the tree
     * 
     * @return the full name as a string 
     */
    public String getCreateRoleFullName() {
        
        return createRoleFullName;
    }
    
    /**
     * A method to set the display name of a new role
     * to be added to the tree
     * 
     * @param createRoleDisplayName the display name of the
     *                              new role 
     */
    public void setCreateRoleDisplayName(String createRoleDisplayName) {
        this.createRoleDisplayName = createRoleDisplayName;
    }
    
    /**
     * A method to retrieve the display name of the new role
     * to be added to the tree
     * 
     * @return the new role's display name 
     */
    public String getCreateRoleDisplayName() {
        return createRoleDisplayName;
    }
       
    /**
     * A method to set the new role's description
     * 
     * @param createRoleDescription the new role's description 
     */
    public void setCreateRoleDescription(String createRoleDescription) {
        this.createRoleDescription = createRoleDescription;
    }
    
    /**
     * A method to get the new role's description
     * value
     * 
     * @return the new role's description
     */
    public String getCreateRoleDescription() {
        
        return createRoleDescription;
    }
    
    /**
     * A method for setting the context for the new 
     * role to be added to the tree (i.e, where it
     * will be created in the directory)
     * 
     * @param createRoleContext the full name of the container 
     *                          for the new role
     */
    public void setCreateRoleContext(String createRoleContext) {
        this.createRoleContext = createRoleContext;
    }
    
    /**
     * A method to retrieve the new role's context value
     * 
     * @return a new role's container context
     */
    public String getCreateRoleContext() {
        return createRoleContext;
    }
    
    /**
     * A method to get the "assignedTasksChanged" state
     * if true, the role's assigned tasks have changed 
     * 
     * @return a "true" or "false" string 
     */
    public String getAssignedTasksChanged() {
        return assignedTasksChanged;
    }
    
    /**
     * A method to write the state of the role's 
     * assigned tasks
     * 
     * @param assignedTasksChanged a "true"/"false" string
     */
    public void setAssignedTasksChanged(String assignedTasksChanged) {
        this.assignedTasksChanged = assignedTasksChanged;
    }
    
    /**
     * A method to retrieve the "inheritanceChanged"
     * value
     * if "true", the inherited roles have changed
     * 
     * @return a "true"/"false" string
     */
    public String getInheritanceChanged() {
    	return inheritanceChanged;
    }
    
    /**
     * A method to set the inheritanceChanged value
     * if "true", the inherited roles have changed
     * from what's originally stored
     * 
     * @param inheritanceChanged "true" or "false" 
     */
    public void setInheritanceChanged(String inheritanceChanged) {
    	this.inheritanceChanged = inheritanceChanged;
    }
    
    /**
     * A method to retrieve the total count
     * of a role's assigned tasks
     * 
     * @return the Assigned Tasks count string
     */
    public String getAssignedTasksCount() {
        return this.assignedTasksCount;
    }
    
    /**
     * A method to set the total count for the 
     * number of assigned tasks for a role
     * 
     * @param assignedTasksCount total tasks assigned to the role 
     */
    public void setAssignedTasksCount(String assignedTasksCount) {
        this.assignedTasksCount = assignedTasksCount;
    }
    
    /**
     * A method to get a string representation of the
     * assigned tasks
     * 
     * @return a string representation of assigned tasks
     */
    public String getAssignedTasks() {
        return assignedTasks;
    }
    
    /**
     * A method to set a string representation of the assigned tasks
     * for this object instance.
     * 
     * @param assignedTasks a string representation of the assigned  
     *                      tasks for this role
     */
    public void setAssignedTasks(String assignedTasks) {
        this.assignedTasks = assignedTasks;
    }
    
    public void setRBSAdmin_RoleType(String rbsAdmin_RoleType) {
        this.rbsAdmin_RoleType = rbsAdmin_RoleType;
    }
    
    public String getRBSAdmin_RoleType() {
        return rbsAdmin_RoleType;
    }
    
    /**
     * A method to set the role type associated with this object instance
     * 
     * @param roleType a string of the role type
     */
    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
    
    /**
     * A method to get the role type associated with
     * this object instance.
     * 
     * @return the role type as a string
     */
    public String getRoleType() {
        return roleType;
    }
    
    /**
     * A method to set the selfProvisioningRole value
     * is "true" if the role is a self-provisioning
     * role and is "false" if not
     * 
     * @param selfProvisioningRole a "true"/"false" string 
     */
    public void setSelfProvisioningRole(String selfProvisioningRole) {
        this.selfProvisioningRole = selfProvisioningRole;
    }
    
    /**
     * A method to get the selfProvisioningRole flag value
     * is "true" if the role is a self-provisioning 
     * role and is "false" if not 
     * 
     * @return a "true"/"false" string
     */
    public String getSelfProvisioningRole() {
        return selfProvisioningRole;
    }
    
    /**
     * A method to set the current role's
     * eGuide value: "true" for an eGuide
     * role and "false" for non-eGuide role
     * 
     * @param eguideRoleValue a "true"/"false" string
     */
    public void setEguideRole(String eguideRoleValue) {
        this.eguideRoleValue = eguideRoleValue;
    }
    
    /**
     * A method to get the current roles eGuide 
     * role status.  The value is "true" if the 
     * role is an eGuide role and "false" if a
     * non-eGuide role
     * 
     * @return a "true"/"false" string
     */
    public String getEguideRole() {
        return eguideRoleValue;
    }
    
    /**
     * A method to get an RBSObject representation of 
     * the selected role's assigned tasks
     * 
     * @return the selected role's assigned tasks as an 
     *         RBSObject array
     */
    public RBSObject[] getSelectedRoleAssignedTasks() {
        return this.selectedRoleAssignedTasks;
    }
    
    /**
     * A method to set the selected role's assigned
     * tasks as an RBSObject array
     * 
     * @param selectedRoleAssignedTasks a list of tasks assigned
     *                                  to the selected role
     */
    public void setSelectedRoleAssignedTasks(RBSObject[] selectedRoleAssignedTasks) {       
        this.selectedRoleAssignedTasks = selectedRoleAssignedTasks;
    }
    
    /**
     * A method to set an array of RBSCollection objects
     * for the given role
     * 
     * @param ownedCollections an RBSCollection array of collections
     */
    public void setOwnedRBSCollections(RBSCollection[] ownedCollections) {
        
        this.ownedCollections = ownedCollections;
    }
    
    public RBSCollection[] getOwnedRBSCollections() {
        
        return this.ownedCollections;
    }
    
    
    /**
     * A method to build an Enumeration of the distinct paths
     * (without the tree name) of the owned collections
     * 
     * @return an Enumeration of the owned collections' paths, or null
     *         if no collections are set
     */
    public Enumeration getOwnedCollectionPaths() {

        String objectFullName = "";
        String fullNameWithoutTree = "";
        Enumeration collectionPathsEnum = null;      
        Vector collectionsPathsVector = new Vector();
        
        // Null collections give a null Enumeration, but an empty array gives an empty, non-null
        // one.
        if(null != ownedCollections) {
            
            // The order of first appearance is kept; for example, paths A, B, A give an
            // Enumeration of A, B.
            for(int i=0; i<ownedCollections.length; i++) {
                // A null element in the array throws a NullPointerException here.
                ObjectEntry oe = ((RBSObject)ownedCollections[i]).getObjectEntry();
                objectFullName = oe.getFullName();
                // Paths are compared after the tree name is removed, so the same object reached
                // through different tree prefixes is listed once.
                fullNameWithoutTree = eMFrameUtils.removeTreeFromFullName(treeOE, objectFullName);

                // First element added doesn't need to be checked
                if(collectionsPathsVector.isEmpty()) {
                    
                    collectionsPathsVector.addElement(fullNameWithoutTree);
                    
                } else {
                 
                    // stop duplicate paths from being added to the list
                    if(! collectionsPathsVector.contains(fullNameWithoutTree)) {
                        
                        collectionsPathsVector.addElement(fullNameWithoutTree);
                    }               
                }
            }
            
            collectionPathsEnum = collectionsPathsVector.elements();
            
            return collectionPathsEnum;
            
        } else {
            
            /* send a NULL reference if there are no collections */
            return collectionPathsEnum;
        }  
    }
    
    
    /**
     * A method to find if a table change has occurred
     * A return value of "true" means a change occurred
     * 
     * @return a "true"/"false" value
     */
    public String getTableChangedValue() {
        
        return tableChanged;
    }
    
    /**
     * A method to set the tableChanged flag
     * if a table change has occurred
     * set to "true" if the table changed
     * "false" if it hasn't
     * 
     * @param tableChanged "true" if table changed,
     *                     "false" if not
     */
    public void setTableChangedValue(String tableChanged) {
        
        this.tableChanged = tableChanged;
    }
    
    /**
     * A method to clear the data in the memberScopeTable
     * 
     */
    public void clearTableData() {
        
        this.memberScopeTable.clear();
    }
    
    /**
     * A method to add members to the memberScopeTable variable
     * for later use in the application
     * 
     * @param key the key to store the value under
     * @param memberName the value stored against the key
     */
    public void addTableMember(String key, String memberName) {
        // Hashtable puts reject a null key or value with a NullPointerException, and a repeated
        // key replaces the earlier value.
        this.memberScopeTable.put(key, memberName);
    }
    
    /**
     * A method to clear the role member data held in the roleAssocVector
     */
    public void clearRoleMemberData() {
        
        this.roleAssocVector.removeAllElements();
    }
    
    /**
     * This method adds an eGuide role member to the roleAssocVector's
     * data, using the member name as its scope with inheritance "true".  
     * 
     * @param memberName the role member's name
     */
    public void addEguideRoleMember(String memberName) {
        	
    	// The member's own name serves as its scope, marked inheritable.
    	addRoleMember(memberName, memberName, "true");	
    }
    
    /**
     * A method to add a role member.  If the member already exists,
     * a temporary scope is added to it instead.
     * 
     * @param memberName the selected role member's fully qualified name
     */
    public void addRoleMember(String memberName) {

    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	RoleAssocObject assocObject;
    	boolean memberExists = false;
    	
    	while(roleAssocEnum.hasMoreElements()) { 

    		assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		// Names match by exact, case-sensitive equals, and a member whose name is null throws
    		// here.
    		if (assocObject.getName().equals(memberName) ) {
    			
    			// only add a new scope, the member already exists
    			memberExists = true;
    			// A member already held gets one more temporary scope and is not added a second
    			// time, so roleMemberCount counts distinct members.
    			assocObject.addTempScope();
    			break;    			
    		}
    	}
    	
    	 if(! memberExists) {

    		 assocObject = new RoleAssocObject(memberName);
    		 roleAssocVector.addElement(assocObject);
    		 // The count is kept in step by hand with roleAssocVector, so every add or remove of
    		 // an element must also change it.
    		 roleMemberCount++;
    	 }
    }
    
     /**
     * A method to add a role member.  If the member doesn't exist
     * in the roleAssocVector, a new element will be added
     * 
     * @param memberName the selected role member's fully qualified name
     * @param scopeName the member's scope
     * @param inheritable the "true" or "false" inheritance value
     */
    public void addRoleMember(String memberName, String scopeName, String inheritable) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	RoleAssocObject assocObject;
    	boolean memberExists = false;
    	
    	while(roleAssocEnum.hasMoreElements()) { 

    		assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		// Unlike the one-argument form, an existing member is left unchanged here, and the
    		// given scope and inheritance are dropped.
    		if (assocObject.getName().equals(memberName) ) {
    			
    		   memberExists = true;
    		   break;
    			
    		}
    	}
    	
    	 if(! memberExists) {

    		 assocObject = new RoleAssocObject(memberName, scopeName, inheritable);
    		 roleAssocVector.addElement(assocObject);
    		 roleMemberCount++;
    	 }
    }
    
    /**
     * A method to get the role member count
     *  
     * @return the number of role members
     */
    public int getRoleMemberCount() {
        
        return roleMemberCount;
    }
    
    /**
     * A method to remove a role member scope
     * from being added to the role; the member is
     * removed once its last scope is gone
     * 
     * @param memberName the selected role member's name
     * @param scopeName the member's scope to be removed
     */
    public void removeRoleMember(String memberName, String scopeName) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	
    	while(roleAssocEnum.hasMoreElements()) {
    		
    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)) {
    			
    			// Unlike removeRoleMember, this only takes off the scope and leaves the member
    			// listed even with zero scopes.
    			assocObject.removeScope(scopeName);
    			
    			int count = assocObject.getScopeCount();
    			
    			// The member is dropped only when its last scope has gone; the other scopes leave
    			// it listed.
    			if (count == 0) {

    			  // last scope removed, remove user from assocVector
    				
    			  roleAssocVector.removeElement(assocObject);
    			  // The loop ends right after the removal, because going on through an Enumeration
    			  // of a Vector that has just changed could skip elements.
    			  roleMemberCount --;
    			  	
    			} 			
    			break;
    		}
    	} 	
    }
    
    /**
     * A method to remove a role's member from the 
     * role's role assignment property
     * 
     * @param memberName the DN of the role member
     */
    public void removeRoleMember(String memberName) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	    	    	
    	while(roleAssocEnum.hasMoreElements()) {

    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)) {
    			
    			// The member is removed whatever scopes it still holds.
    			roleAssocVector.removeElement(assocObject);
    			roleMemberCount --;
    			break;
    		}	
    	}	
    }
    
    /**
     * Allows the removal of last selected Object Entry
     * when the wizard is backed up
     * 
     * @param memberName the name of the member to remove
     */
    public void removeMemberFromWizard(String memberName) {

    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	    	    	
    	while(roleAssocEnum.hasMoreElements()) {

    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)) {
    			
    			roleAssocVector.removeElement(assocObject);
    			roleMemberCount --;
    			break;
    		}	
    	}
    }
    
    /**
     * A method to add a scope to an existing role member
     * 
     * @param memberName the selected role member's name
     * @param scopeName the selected role member's scope title
     * @param inheritable the "true" or "false" inheritance value
     */
    public void addRoleMemberScope(String memberName, String scopeName, String inheritable) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	
    	while(roleAssocEnum.hasMoreElements()) {
    		
    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)) {
    			
    			assocObject.addScope(scopeName, inheritable);	
    			break;
    		}
    	}
    }
    
    /**
     * A method to remove a role member's scope from the 
     * role's role assignment property
     * 
     * @param memberName the DN of the role member
     * @param scopeName the scope specified name (ie, "user entry", etc...)
     */
    public void removeRoleMemberScope(String memberName, String scopeName) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	String tempScopeName = "";
    	String tempInheritance = "false";
    	
    	while(roleAssocEnum.hasMoreElements()) {

    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)) {
    			
    			assocObject.removeScope(scopeName);
    			break;
    		}
    	}
    }
    
    /**
     * The method to obtain the value stored against a key in the hashtable
     * 
     * @param key the key to look up
     * @return the value previously saved against the key, or "" if none
     */
    public String getTableMember(String key) {
      
        // A stored key always maps to a String, because addTableMember only puts Strings.
        if(this.memberScopeTable.containsKey(key)) {
            
            return (String) this.memberScopeTable.get(key);
            
        } else {
            
           return "";
        }
    }
    
    /**
     * A method to return the table entry data
     */
    public Hashtable getMemberScopeTableData() {
        // The table itself is returned, so a caller's changes affect later lookups.
        return memberScopeTable;
    }
    
    /**
     * A method to set the current role member count 
     * 
     * @param count the count to set
     */
    public void setRoleMemberCount(int count) {
        
        // This replaces the count kept by the add and remove methods, so it can stop matching the
        // number of listed members.
        this.roleMemberCount = count;
    }
    
    /**
     * A method to get the scope inheritance table for a memberName
     * if one exists
     * 
     * @param memberName the selected role member's name
     * @return the member's scope table, or an empty table if not found
     */
    public Hashtable getScopeInheritanceTable(String memberName) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	// An unknown member gets a new empty table; changes to it are not stored anywhere.
    	Hashtable scopeInheritanceTable = new Hashtable();
    	
    	while(roleAssocEnum.hasMoreElements()) {
    		
    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)) {
    			
    			// The member's own table is returned, so changes made by the caller go straight
    			// into the member.
    			scopeInheritanceTable = assocObject.getScopeHastable();
    			break;
    		}
    	}	
    	return scopeInheritanceTable;
    }
    
    
    /**
     * A method to set scope inheritance
     * 
     * @param memberName the selected role member's name
     * @param scopeName the selected role member scope's title name
     * @param inheritance the "true" or "false" inheritance value
     */
    public void setScopeInheritance(String memberName, String scopeName, String inheritance) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	    	
    	while(roleAssocEnum.hasMoreElements()) {
    		
    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)) {
    			
    			// Uses addScope, not modifyScopeInheritance, so how an existing scope name is
    			// handled depends on RoleAssocObject.
    			assocObject.addScope(scopeName, inheritance);   
    			break;
    		}
    	}
    }
    
    /**
     * A method to modify the inheritance of a member's scope
     * 
     * @param memberName the selected role member's name
     * @param scopeName the selected role member scope's title name
     * @param inheritance the "true" or "false" inheritance value
     */
    public void setMemberInheritance(String memberName, String scopeName, String inheritance) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	
    	while(roleAssocEnum.hasMoreElements()) {
    		
    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)) {
    			
    			assocObject.modifyScopeInheritance(scopeName, inheritance);    			
    			break;
    		}
    	}  	
    }

    /**
     * A method to get the role assignment assoc object elements
     * 
     * @return an Enumeration of vector elements of the roleAssocVector
     */
    public Enumeration getRoleAssocObjects() {

    	// The Enumeration is live over the vector, so adding or removing members while a caller
    	// walks it can skip elements.
    	return roleAssocVector.elements();
    }

    /**
     * A method to get the current array of member names in the list
     * 
     * @return  a String array of the role members in the list
     */
    public String [] getMemberList() {
    	
    	int i = 0;
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	// The array length is read from the vector's size, so the vector must not change while the
    	// loop fills it.
    	String [] memberList = new String [roleAssocVector.size()];
    	RoleAssocObject assocObj;
    	
    	while (roleAssocEnum.hasMoreElements()) {
    		
    		assocObj = (RoleAssocObject) roleAssocEnum.nextElement();  		
    		memberList[i] = assocObj.getName();
    		i++;
    	}

    	return memberList;
    }
    
    /**
     * A method to determine if the list contains the given member
     * 
     * @param memberName the member name to search within the list
     * @return a boolean value: true - the member exists, false - the member does not exist
     */
    public boolean searchForMember(String memberName) {
    	
    	boolean memberFound = false;
    	
    	String[] memberList = getMemberList();
    	
    	for(int i=0; i < memberList.length; i++) {
    		
    		if(memberList[i].equals(memberName)) {
    			
    			memberFound = true;
    			break;
    		}   			
    	}
    	
    	return memberFound;  	
    }
    
    /**
     * A method to get the scopes of the given member
     * 
     * @param memberName the member to search for
     * @return an Enumeration of scopes for the memberName provided, or null if not found
     */
    public Enumeration getMemberScopes(String memberName) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	// Stays null for an unknown member, unlike getScopeInheritanceTable, which returns an
    	// empty table.
    	Enumeration memberScopes = null;
    	
    	while(roleAssocEnum.hasMoreElements()) {
    		
    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)){
    			
    			memberScopes = assocObject.getScopes();
    			break;
    		}
    	}
    	
    	return memberScopes;
    }
    
    /**
     * A method to get the members display name 
     * 
     * @param memberName the fully qualified DN (name of the member) 
     *        contained within the role members list
     * 
     * @return the member's display name
     */
    public String getMemberDisplayName(String memberName) {
    	
    	Enumeration roleAssocEnum = roleAssocVector.elements();
    	// An unknown member gives "" here, not null.
    	String displayName = "";
    	
    	while(roleAssocEnum.hasMoreElements()) {
    		
    		RoleAssocObject assocObject = (RoleAssocObject) roleAssocEnum.nextElement();
    		
    		if(assocObject.getName().equals(memberName)){
    			
    			displayName = assocObject.getDisplayName();
    			break;
    		}  		
    	}
    	
    	return displayName;
    }
    
    /**
     * Wrap an array in an Enumeration.
     * @param obj the array to enumerate
     * @return an Enumeration over the array's elements
     */
    private Enumeration makeEnumeration(final Object obj) {
    	
        Class c = obj.getClass();
    	
    	    // Only arrays can be wrapped; anything else is rejected with an
    	    // IllegalArgumentException naming the class.
    	    if (!c.isArray()) 
    	
    	        throw new IllegalArgumentException(obj.getClass().toString());
    	
    	    return new Enumeration() {
    	        
    	    	// The length is read once, so the Enumeration walks a fixed count and nextElement
    	    	// past the end throws from Array.get.
    	    	int size = Array.getLength(obj);
    	        int cursor;
    	        
    	        public boolean hasMoreElements() 
    	        { return cursor < size; }
    	
    	        public Object nextElement() 
    	        { return Array.get(obj, cursor++); }
    	        
    	    };
    }
    
    /**
     * Remove the first element of an object name.
     * @param strObjectName the object name
     * @return Name of object with first element removed.
     */
    private String removeObjectName(String strObjectName) {
    	
        // fix embedded '.'s
        String strEncodedObject = eMFrameUtils.replaceSubString(strObjectName, "\\.", "\\#");
        // look for the '.'
        int iDotIndex = strEncodedObject.indexOf(".");
            
        // remove the current object name
        if(-1 != iDotIndex) {
        	        	
        	// For example, "a.b.c" gives "b.c"; a name with no unescaped dot comes back unchanged.
        	String strEncodedLastName = strEncodedObject.substring(iDotIndex + 1, strEncodedObject.length());
            
        	// fix embedded '.'s
        	strEncodedLastName = eMFrameUtils.replaceSubString(strEncodedLastName, "\\#", "\\.");
                    	
        	return strEncodedLastName;
        	
        } else 
        	return strObjectName;
    }
    
    
    public void setScopeSearchTypes(Vector types){
        // The caller's Vector is kept, not copied, so later changes to it show up in
        // getScopeSearchTypes.
        scopeSearchTypes=types;
        
    }
    
    public String getScopeSearchTypes(){
        StringBuffer buffer=new StringBuffer();
        // The types are joined with commas and no spaces, for example "x,y"; an empty Vector gives
        // "".
        for(int i=0;i<scopeSearchTypes.size();i++){
            if(i>0){
                buffer.append(",");
            }
            // Every element must be a String or the cast throws.
            buffer.append((String)scopeSearchTypes.elementAt(i));
        }
        
        
        return buffer.toString();
        
        
    }
}
