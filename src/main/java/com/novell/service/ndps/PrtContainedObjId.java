/*
 * Names an object held inside a printer agent by the agent's name and an int local identifier.
 */
package com.novell.service.ndps;

public class PrtContainedObjId {
	public PrtContainedObjId (String theAgtName, int id) {
		printerAgentName = new String(theAgtName);
		localIdentifier = id;
	}   
    public void display(OidUtil oid) {
		// Uses print, not println, so following output continues on the same line.
		System.out.print("PrtContainedObjId: " + printerAgentName + "Identifier: "
		 + localIdentifier);
	}
	public int getLocalIdentifier () {
		return(localIdentifier);
	}
	public String getPrinterName() {
		return(printerAgentName);
	}
	String printerAgentName;
	int localIdentifier;
}
