package com.novell.service.ndps;

/**
 *  Represents an Object Identifier using the combination of a
 *  printer name and a qualified name.
 */

public class ObjIdent_PrtConfigObjId extends ObjIdentification
{
    private String printerAgentName;
    private QualifiedName qualifiedName;

    /**
    *  Constructs an ObjIdent_PrtConfigObjId using a printer
    *  agent name.
    *  @param printerAgentName the name of the printer agent
    */
    public ObjIdent_PrtConfigObjId( String printerAgentName )
    {
        // Without a qualified name, a default QualifiedName is stored, so qualifiedName is never
        // null and getString can call getName on it.
        super( NWDP_OBJ_ID_PRT_CONFIG_OBJ_ID );
        this.printerAgentName = new String( printerAgentName );
        this.qualifiedName = new QualifiedName();
    }

	/**
	 * Creates an object identifier consisting of a printerName
	 * and qualified name.
     *  @param printerAgentName the name of the printer agent
     *  @param qualifiedName the object identifier designator
	 */
    public ObjIdent_PrtConfigObjId(String printerAgentName, QualifiedName qualifiedName )
    {
        super( NWDP_OBJ_ID_PRT_CONFIG_OBJ_ID );
        this.printerAgentName = new String( printerAgentName );
        // A null printerAgentName or qualifiedName throws NullPointerException. The qualified name
        // is stored as a clone, not the caller's object.
        this.qualifiedName = (QualifiedName) qualifiedName.clone();
    }

    /**
     * The copy gets its own printer name String and its own QualifiedName clone; the designator
     * comes from super.clone().
     */
    public Object clone()
    {
        ObjIdent_PrtConfigObjId obj = (ObjIdent_PrtConfigObjId) super.clone();
        obj.printerAgentName = new String( printerAgentName );
        obj.qualifiedName = (QualifiedName)qualifiedName.clone();
        return obj;
    }

    /**
    *  Returns the Printer Agent Name for the Object Identifier.
    *
    *  @return the printer agent name
    */
    public String getPrinterName()
    {
        return printerAgentName;
    }

    /**
    *  Returns the qualified name for the Object Identifier.
    *
    *  @return the qualified name for the object ID
    */
    public QualifiedName getQualifiedName()
    {
        return qualifiedName;
    }

    /**
     *  Returns a displayable string indicating the object to indentify.
     */
     public String getString()
     {
        return(new String(NDPSException.getString( "OBJECT_IDENTIFICATION" ) + "\n\t" +
                           NDPSException.getString( "PRINTER_AGENT" ) + printerAgentName + "\n\t" +
                           NDPSException.getString( "QUALIFIED_NAME") + qualifiedName.getName() ));
     }

}
