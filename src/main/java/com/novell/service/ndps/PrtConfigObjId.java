/*
 * Identifies a printer configuration object by printer agent name plus a QualifiedName, and can
 * print both to standard output.
 */
package com.novell.service.ndps;

public class PrtConfigObjId {

    //---------------------
    //---- Data Members ----
    //---------------------    
    private String printerAgentName;
    private QualifiedName qualifiedName;

	public PrtConfigObjId (String theAgtName ) {
        printerAgentName = new String(theAgtName);
		// With no qualified name given, an empty QualifiedName is stored with designator
		// NWDP_QUALIFIED_NAME_NONE and a null name, so display prints null as the name.
		qualifiedName = new QualifiedName();
	}   
	
	public PrtConfigObjId (String theAgtName, QualifiedName qualified) {
        printerAgentName = new String(theAgtName);
		qualifiedName = (QualifiedName)qualified.clone();
	}      
//*********************************************************************************************************    
    public void display(OidUtil oid) {
        System.out.println("PrtConfigObjId: " + printerAgentName);
		qualifiedName.display();
	}
//*********************************************************************************************************  
	public String getPrinterName() {
		return(printerAgentName);
	}

	public QualifiedName getQualifiedName () {
		return(qualifiedName);
	}
	
}
