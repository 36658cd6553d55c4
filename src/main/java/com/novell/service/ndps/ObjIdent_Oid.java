package com.novell.service.ndps;

/**
 *  Represents an Object Identifier using an Oid.
 *
 */

public class ObjIdent_Oid extends ObjIdentification
{
    private Oid oid;

	/**
	 * Creates an object identifier consisting of a
	 * @param oid identifying the object.
	 */
    public ObjIdent_Oid( Oid oid )
    {
        // The designator is always NWDP_OBJ_ID_OBJECT_IDENTIFIER (3).
        super( NWDP_OBJ_ID_OBJECT_IDENTIFIER );
        this.oid = new Oid( oid );
    }

	/**
	 * Creates a copy of the object identifier.
	 * @return a copy of the object identifier.
	 */
    public Object clone()
    {
        ObjIdent_Oid obj = (ObjIdent_Oid) super.clone();
        obj.oid = new Oid( oid );
        return obj;
    }

	/**
	 * Returns the Oid identifying the object.
	 * @return The Oid indentifying the object.
	 */
    public Oid getOid()
    {
        return oid;
    }

	/**
	 * Returns a displayable string indicating the object to indentify.
	 */
    public String getString()
    {
        String returnOid = null;
        // Each call creates a new OidUtil. If interpreting fails, the exception is swallowed and
        // null is returned.
        try {
            returnOid = (new OidUtil()).interpret( oid );
        }
        catch( NDPSException ex ) {
        }
        return( returnOid );
    }
}
