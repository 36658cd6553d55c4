package com.novell.service.ndps;

/**
 *  Represents an Object Identifier using the combination of a
 *  printer name and a local identifier.
 */

public class ObjIdent_PrtContainedObjId extends ObjIdentification
{
    /**
     * These are package-private, so other classes in this package can read or change them
     * directly.
     */
    String printerAgentName;
    int localIdentifier;
    
	/**
	 * Creates an object identifier consisting of a
	 * @param printerAgentName the local name of the printer agent containing the object.
	 * @param localIdentifier the object identifier
	 */
    public ObjIdent_PrtContainedObjId( String printerAgentName, int localIdentifier ) 
    {
        // The designator is always NWDP_OBJ_ID_PRT_CONTAINED_OBJ_ID (1). A null printerAgentName
        // throws NullPointerException.
        super( NWDP_OBJ_ID_PRT_CONTAINED_OBJ_ID );
        this.printerAgentName = new String( printerAgentName );
        this.localIdentifier = localIdentifier;
    }
    

	/**
	 * Creates an copy of the object identifier.
	 * @return a copy of the object identifier.
	 */
    public Object clone()
    {
        ObjIdent_PrtContainedObjId obj = (ObjIdent_PrtContainedObjId) super.clone();
        obj.printerAgentName = new String( printerAgentName );
        obj.localIdentifier = localIdentifier;
        return obj;
    }

	/**
	 * Returns the local identifier to identify the object.
	 * @return the local identifier to identify the object.
	 */
    public int getLocalIdentifier()
    {
        return localIdentifier;
    }    

	/**
	 * Returns the Printer Name for the object identifier.
	 * @return the printer name.
	 */
    public String getPrinterName()
    {
        return printerAgentName;
    }

	/**
	 * Returns a displayable string indicating the object to indentify.
	 */
    public String getString()
    {
        // The local identifier is appended in decimal: 42 gives the label followed by "42" on the
        // third line.
        return(new String(NDPSException.getString( "OBJECT_IDENTIFICATION" ) + "\n\t" + 
                           NDPSException.getString( "PRINTER_AGENT" ) + printerAgentName + "\n\t" +
                           NDPSException.getString( "LOCAL_IDENTIFIER" ) + localIdentifier));
    }
}
