/*
 * Interprets an integer rights mask as a set of attribute rights, where each has method tests one
 * bit of the value returned by getRights.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

public final class LdapAttributeRights extends LdapRights {

    private String attrName = null;

    public LdapAttributeRights(int rights) {
        this.rights = rights;
    }

    public String getAttrName() {
        return(attrName);
    }

    public boolean hasCompare() {
        return((getRights() & 1) != 0);
    }

    public boolean hasInheritCtl() {
	return((getRights() & 0x40) != 0);
    }

    public boolean hasRead() {
	return((getRights() & 2) != 0);
    }

    public boolean hasSelf() {
	return((getRights() & 8) != 0);
    }

    public boolean hasSupervisor() {
	return((getRights() & 0x20) != 0);
    }

    public boolean hasWrite() {
	return((getRights() & 4) != 0);
    }

    /**
     * Example: a mask of 6 sets bits 2 and 4, so the text shows read: true and write: true and
     * every other right as false.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("compare: ");
        sb.append(hasCompare());
        sb.append(", read: ");
	sb.append(hasRead());
	sb.append(", write: ");
	sb.append(hasWrite());
	sb.append(", self: ");
	sb.append(hasSelf());
	sb.append(", supervisor: ");
	sb.append(hasSupervisor());
	sb.append(", inherit_ctl: ");
	sb.append(hasInheritCtl());
	return(sb.toString());
    }
}
