package com.novell.service.ndps;

/**
 *  Represents an Object Identifier using a Name Or Oid. The containing
 *  object is uniquely identified by either a Name or Oid.
 *
 */

public class ObjIdent_NameOrOid extends ObjIdentification
{
    /**
     * nameOrOidDesignator == Oid
     */
    public static final int NWDP_DESIGNATOR_OID = 1;

    /**
     * nameOrOidDesignator == Name
     */
    public static final int NWDP_DESIGNATOR_NAME = 2;

    /**
     * This is its own designator, 1 for oid or 2 for name. It is kept apart from the inherited
     * designator, which stays NWDP_OBJ_ID_NAME_OR_OID (5). Only the field matching it is set; the
     * other stays null.
     */
    private int nameOrOidDesignator;
    private String name;
    private Oid oid;


	/**
	 * Creates an object identifier using the Name Or Oid.
	 * @param nameOrOid Designates a name or oid to identify the object.
	 */
    public ObjIdent_NameOrOid( NameOrOid nameOrOid )
    {
        super( NWDP_OBJ_ID_NAME_OR_OID );
        nameOrOidDesignator = nameOrOid.getType();
        // Any type other than the name designator takes the oid branch.
        if( nameOrOidDesignator == NWDP_DESIGNATOR_NAME )
        {
            this.name = new String( nameOrOid.getName() );
        }
        else
        {
            this.oid = new Oid( nameOrOid.getOid() );
        }
    }

	/**
	 * Creates an object identifier using the Oid.
	 * @param oid the oid to identify the object.
	 */
    public ObjIdent_NameOrOid( Oid oid )
    {
        super( NWDP_OBJ_ID_NAME_OR_OID );
        nameOrOidDesignator = NWDP_DESIGNATOR_OID;
        this.oid = new Oid( oid );
    }

	/**
	 * Creates an object identifier using the Name.
	 * @param name the name to identify the object.
	 */
    public ObjIdent_NameOrOid( String name )
    {
        super( NWDP_OBJ_ID_NAME_OR_OID );
        nameOrOidDesignator = NWDP_DESIGNATOR_NAME;
        this.name = new String( name );
    }

	/**
	 * Creates a copy of the object identifier.
	 * @return a copy of the object identifier.
	 */
    public Object clone()
    {
        ObjIdent_NameOrOid obj = (ObjIdent_NameOrOid) super.clone();
        obj.designator = this.designator;
        // This is the same test as in the constructor, so the copy rebuilds exactly the field that
        // was set.
        if( nameOrOidDesignator == NWDP_DESIGNATOR_NAME )
        {
            obj.name = new String( name );
        }
        else
        {
            obj.oid = new Oid( oid );
        }
        return obj;
    }

	/**
	 * Returns the name identifying the object.
	 * @return the name identifying the object.
	 */
    public String getName()
    {
        if( nameOrOidDesignator == NWDP_DESIGNATOR_NAME )
            return name;
        else
            return null;
    }

	/**
	 * Returns the oid identifying the object.
	 * @return the oid identifying the object.
	 */
    public Oid getOid()
    {
        if( nameOrOidDesignator == NWDP_DESIGNATOR_OID )
            return oid;
        else
            return null;
    }

	/**
	 * Returns a displayable string indicating the object to indentify.
	 */
    public String getString()
    {
        String returnOid = null;
        // When interpreting the oid fails, the exception is swallowed and null is returned.
        if( nameOrOidDesignator == NWDP_DESIGNATOR_OID ) {
            try {
                returnOid = (new OidUtil()).interpret( oid );
            }
            catch( NDPSException ex ) {
            }
        }
        else {
            returnOid = name;
        }
        return( returnOid );
    }

	/**
	 * Returns the type of designator used to identify the object.
	 * @return the designator type (name or oid).
	 */
    public int getType()
    {
        // This overrides the base getType, so callers get 1 or 2 here rather than the designator
        // 5.
        return nameOrOidDesignator;
    }

}
