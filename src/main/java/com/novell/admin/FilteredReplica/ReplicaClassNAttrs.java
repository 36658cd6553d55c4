package com.novell.admin.FilteredReplica;

import java.util.Vector;

// ---------------------------------------------------------------------------------------------------

/**
 * This class is a container for the Filter class name a vector of the attributes that are selected
 */
public class ReplicaClassNAttrs {
    /**
     * The name is stored as given; null is not rejected, and toString and getName return it
     * unchanged.
     */
    private String classname;
    private Vector  attrNames;

    /**
     * 	public Constructor
     * 
     * @param className		class name for this filter
     */
    public ReplicaClassNAttrs( String className ) {
        classname = className;
        // Starts empty, so getVector never returns null unless setVector is later given null.
        attrNames = new Vector();
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * 	method to add an attribute name to the list of attributes
     * 
     * @param attrName		Name of the attribute
     */
	
	// -----------------------------------------------------------------------------------------------
    public void addAttr( String attrName ) {
        // Duplicates and null are appended as is; the list keeps insertion order and does no
        // checking.
        attrNames.addElement( attrName );
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * 	returns the name of this class
     * 
     * @returns		name of the class
     */
	
	// -----------------------------------------------------------------------------------------------
    public String getName() {
        return classname;
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * 	returns a vector of the attributes that are selected for this class
     * 
     * @returns		vector of attributes
     */
	
	// -----------------------------------------------------------------------------------------------
    public Vector getVector() {
        // The live vector is returned, so a caller that changes it changes this object's selection
        // too.
        return attrNames;
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * 	set the name of the class
     * 
     * @param name		name of the class
     */
	
	// -----------------------------------------------------------------------------------------------
    public void setName( String name ) {
        classname = name;
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * 	set the vector of selected attributes
     * 
     * @param classinfo		vector of selected attributes
     */
	
	// -----------------------------------------------------------------------------------------------
    public void setVector( Vector classinfo ) {
        // The caller's vector is kept by reference, not copied, and it replaces the one that
        // addAttr filled.
        attrNames = classinfo;
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * 	returns the name of this class
     * 
     * @returns		name of the class
     */
	
	// -----------------------------------------------------------------------------------------------
    public String toString() {
        // Returns the class name, so a list or combo box showing these objects displays the name.
        return classname;
    }
}
