/*
 * Holds one trustee's name, its root and read-write access flags, and whether it is a host or a
 * host group. The kind is stored as int 1 or 2 and exchanged through the strings "Host" and
 * "HostGroup".
 */
package com.novell.admin.nfs.nfsserver;

public class Trustee
{
	private String name;
	private boolean root = false;
	private boolean rw = false;
	// 1 = host, 2 = host group
	private int type = 1;

	public Trustee(String name)
	{
		this.name = name;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean getRootAccess() {
		return root;
	}
	public void setRootAccess(boolean root) {
		this.root = root;
	}
	public boolean getRWAccess() {
		return rw;
	}
	public void setRWAccess(boolean rw) {
		this.rw = rw;
	}
	public String getType() {
		if(type == 1)
		{
			return "Host";
		}
		return "HostGroup";
	}
	/**
	 * Any string other than exactly "Host" sets host group, including unknown values; a null
	 * argument throws NullPointerException.
	 */
	public void setType(String aStr) {
		if(aStr.equals("Host"))
		{
			type = 1;
		}
		else
		{
			type = 2;
		}
	}
}
