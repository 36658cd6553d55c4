package com.novell.service.ndps;

/**
 *  Represents an Object Identifier using a Qualified Name.
 */

public class ObjIdent_QualifiedName extends ObjIdentification
{
    /**
     * With no clone override, the base clone returns a shallow copy that shares name and tree;
     * both are Strings, which cannot change.
     */
    private String name;
    /**
     * Null when no tree was given; getString never shows it.
     */
    private String tree;

	/**
	 * Creates an object identifier consisting of a qualified name
	 * @param name the qualified name representing the object identifier.
	 * @param tree the tree for the qualified name
	 */
    public ObjIdent_QualifiedName( String name, String tree )
    {
         super( NWDP_OBJ_ID_QUALIFIED_NAME );
         // A null name throws NullPointerException; a null tree is allowed.
         this.name = new String( name );
         if( tree != null )
            this.tree = new String( tree );
    }

	/**
	 * Returns the name for the object identifier.
	 * @return the name for the object identifier.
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
        return(new String(NDPSException.getString( "OBJECT_IDENTIFICATION" ) + "\n\t" + 
                           NDPSException.getString( "QUALIFIED_NAME" ) + name ));
    }
    
	/**
	 * Returns the tree for the qualified name.
	 * If the tree was not specified then null is returned.
	 * @return the tree for the qualified name.
	 */
    public String getTree()
    {
        return tree;
    }
}
