package com.novell.service.ndps;

/**
 *  Defines a base class for Object Identifiers.
 */

public class ObjIdentification implements Cloneable
{
    //  Designators for object identifiers
    /** No object identification */
    public static final int NWDP_OBJ_ID_NONE = 0;
    /** object Id is contained in an NDPS service */
    public static final int NWDP_OBJ_ID_PRT_CONTAINED_OBJ_ID = 1;
    /** object id is a document identifier */
    public static final int NWDP_OBJ_ID_DOCUMENT_IDENTIFIER = 2;
    /** object id is referenced by an object identifier */
    public static final int NWDP_OBJ_ID_OBJECT_IDENTIFIER = 3;
    /** object id is referenced by name or oid */
    public static final int NWDP_OBJ_ID_NAME_OR_OID = 5;
    /** object id is referenced by a simple name */
    public static final int NWDP_OBJ_ID_SIMPLE_NAME = 6;
    /** object id is referenced by a printer configuration name */
    public static final int NWDP_OBJ_ID_PRT_CONFIG_OBJ_ID = 7;
    /** object id is referenced by a qualified name */
    public static final int NWDP_OBJ_ID_QUALIFIED_NAME = 8;
    /** object id is referenced by an event object Id */
    public static final int NWDP_OBJ_ID_EVENT_OBJECT_ID = 9;

    /**
     * Package-private so subclasses in this package can set it, as ObjIdent_NameOrOid.clone does.
     * It holds one of the values 0 to 9 above, with no constant for 4, and is not range-checked.
     */
    int designator;


	/**
	 * Creates an object identifier.
	 */
    protected ObjIdentification( )
    {
        designator = NWDP_OBJ_ID_NONE;
    }

	/**
	 * Creates an object identifier.
	 * @param 	designator indicating the type of reference.
	 */
    protected ObjIdentification( int designator )
    {
        this.designator = designator;
    }

	/**
	 * Creates a copy of the object identifier.
	 * @return a copy of the object identifier
	 */
    public Object clone()
    {
        ObjIdentification id = null;
        try
        {
            // This class implements Cloneable, so super.clone() cannot throw and id is non-null
            // after the try.
            id = (ObjIdentification) super.clone();
        }
        catch( CloneNotSupportedException e )
        {
        }
        id.designator = designator;
        return id;
    }

	/**
	 * Returns a displayable string indicating the object to indentify.
	 */
    public String getString()
    {
       // The base text always shows the "none" entry, whatever designator holds; subclasses
       // override this.
       return(new String(NDPSException.getString( "OBJECT_IDENTIFICATION" ) +
                         NDPSException.getString( "NWDP_OBJ_ID_NONE" )));
    }

	/**
	 * Returns the type of designator used to identify the object.
	 * @return the designator type.
	 */
    public int getType()
    {
        // ObjIdent_NameOrOid overrides this to return its own designator of 1 or 2.
        return designator;
    }
}
