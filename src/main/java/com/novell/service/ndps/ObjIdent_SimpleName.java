package com.novell.service.ndps;

/**
 *  Represents an Object Identifier using a Simple Name.
 */

public class ObjIdent_SimpleName extends ObjIdentification
{
    String name;

	/** 
	 * Creates an object identifier consisting of a
	 * @param name the simple name for the object identifier.
	 */
    public ObjIdent_SimpleName( String name)
    {
        // The designator is always NWDP_OBJ_ID_SIMPLE_NAME (6). A null name throws
        // NullPointerException.
        super( NWDP_OBJ_ID_SIMPLE_NAME );
        this.name = new String( name );
    }

	/**
	 * Creates a copy of the object identifier.
	 * @return a copy of the object identifier.
	 */
    public Object clone()
    {
        ObjIdent_SimpleName obj = (ObjIdent_SimpleName) super.clone();
        obj.name = new String( name );
        return obj;
    }

	/**
	 * Returns the name identifying the object.
	 * @return the name identifying the object.
	 */
    public String getName()
    {
        return name;
    }    

	/**
	 * Returns a displayable string indicating the object to indentify.
	 */
    public String getString()
    {
        // The name follows the label directly, with no newline or tab between them.
        return(new String(NDPSException.getString( "OBJECT_IDENTIFICATION" ) + name));
    }

}
