/*
 * Holds one printer entry: a name, an update code, an install code and a PAP flag. All four are
 * set only by the constructors and never changed afterwards; the rest of the class just reads them
 * back.
 */
package com.novell.imanage.ndps;

class RPMPrinter
	{
	private String name = null;
	private long update = 0;
	private long install = 0;
	private boolean pap = false;

	static final long UPDATE_1 = -1;
	static final long UPDATE_2 = -2;
	static final long INSTALL = 1;
	static final long REMOVE = 2;

	/**
	 * Three-argument form delegates to the full constructor with the PAP flag false.
	 */
	RPMPrinter (String nm, long upd, long inst)		// Constructor
		{
		this (nm, upd, inst, false);
		} // RPMPrinter

	RPMPrinter (String nm, long upd, long inst, boolean pap)		// Constructor
		{
		name = nm;
		update = upd;
		install = inst;
		this.pap = pap;
		} // RPMPrinter

	public String getName ()
		{
		return name;
		} // getName

	public long getUpdate ()
		{
		return update;
		} // getUpdate

	public long getInstall ()
		{
		return install;
		} // getInstall

	//
	// isInstall
	//
	public boolean isInstall ()
		{
		// Only an install code equal to INSTALL (1) counts; REMOVE (2), zero or any other value
		// returns false.
		if (install == INSTALL)
			{
			return true;
			} // if
		else
			{
			return false;
			} // else
		} // isInstall

	
	//
	// isPAP
	//
	public boolean isPAP ()
		{
		return pap;
		} // isPAP

	//
	// toString
	//
	public String toString ()
		{
		// Builds one tab-indented, newline-terminated line, e.g. "\tPrinter: P1 UPDATE: -1
		// INSTALL: 1 PAP: false\n".
		StringBuffer toString = new StringBuffer ();
		toString.append ("\tPrinter: ");
		toString.append (name);
		toString.append (" UPDATE: ");
		toString.append (update);
		toString.append (" INSTALL: ");
		toString.append (install);
		toString.append (" PAP: ");
		toString.append (pap);
		toString.append ("\n");

		return toString.toString ();
		} // toString
	} // RPMPrinter
