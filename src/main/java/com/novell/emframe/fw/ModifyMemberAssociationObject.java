package com.novell.emframe.fw;

import java.io.Serializable;

/**
 * A utility class represents the member association of a user.
 * This is useful as Vector container object to bind a member with
 * its role and scope information for role assignment display.
 * <P> A scope name of "No Scope" indicates the member has no scope at all.
 * </P>
 */
public final class ModifyMemberAssociationObject 
				implements Serializable 
{

    private String roleName;
	private String memberName;
	private String scopeName;
	private String inheritable;
	
	/**
	 * Constructs a Member association object with specified members and role name.
	 * <P> ModifyMemberAssociationObject(String memberName, String roleName, 
	 * "No Scope", "true")
	 * </P>
	 * @param memberName    member name
	 * @param roleName      role distinguished name
	 */
	public ModifyMemberAssociationObject(String memberName, String roleName) {
		// Two-argument form: defaults to scope "No Scope" and inheritable "true", which matches
		// the documented shorthand.
		this.memberName = memberName;
		this.roleName   = roleName;
		scopeName       = "No Scope";
	        
		inheritable     = "true";
			
	}
    
    /**
     * Inheritable is kept as a string such as "true", not a boolean, so callers compare the text.
     */
    public ModifyMemberAssociationObject(String memberName, String roleName, String scopeName, String inheritable) {
        this.memberName = memberName;
        this.roleName   = roleName;
        this.scopeName  = scopeName;
        this.inheritable = inheritable;
    }

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
    
    public String getScopeName() {
        return scopeName;
    }
    
    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }
	
    public String getInheritable() {
        return inheritable;
    }
    
    public void setInheritable(String inheritable) {
        this.inheritable = inheritable;
    }
}
