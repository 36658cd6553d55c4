/*
 * Holds a name, an optional tree name and a designator giving the kind of name. The no-argument
 * constructor leaves the designator NONE with name and tree null, and the two-argument one sets
 * NDS. clone copies the fields according to the designator, and PrtConfigObjId uses it to keep its
 * own copy.
 */
package com.novell.service.ndps;

public class QualifiedName implements Cloneable {

	private int designator;

	private String name;

	private String tree;    
	final public static int NWDP_QUALIFIED_NAME_NONE = 0;
	final public static int NWDP_QUALIFIED_NAME_SIMPLE = 1;
	final public static int NWDP_QUALIFIED_NAME_NDS = 2;
	
	public QualifiedName() {
		designator = NWDP_QUALIFIED_NAME_NONE;
	}
	// *********************************************************************************************************
	/** 
	 * QualifiedName() - Call to create an NDS QualifiedName object
	 * @param theName, fqn name (FQN)
	 * @param treeName, tree name, may be null
	 **/
	public QualifiedName(String theName, String treeName) {
		designator = NWDP_QUALIFIED_NAME_NDS;
		// theName must be non-null since new String is called on it; a null treeName leaves tree
		// null.
		name = new String(theName);
		if (treeName != null)
			tree = new String(treeName);
	}
	// *********************************************************************************************************
	/**
	 * clone() - returns a copy of itself
	 **/
	public Object clone() {
		QualifiedName temp = null;
		try {
			// super.clone already copies every field; the switch then replaces name, and tree when
			// present, with fresh String objects for SIMPLE and NDS, while NONE keeps the copied
			// nulls.
			temp = (QualifiedName)super.clone();
		} catch (CloneNotSupportedException e) {
        }

		temp.designator = designator;
		switch (temp.designator) {
			case NWDP_QUALIFIED_NAME_NONE:
				break;
			case NWDP_QUALIFIED_NAME_SIMPLE:
				temp.name = new String (name);
				break;
			case NWDP_QUALIFIED_NAME_NDS:
				temp.name = new String (name);
				if (this.tree != null)
					temp.tree = new String (tree);
				break;
		}
		return (temp);
	}
	// *********************************************************************************************************
	public void display() {
		System.out.print("QualifiedName - (Nds): " + name);
		if (tree != null)
			System.out.print("  Tree: " + tree);
		System.out.println();
	}
	// *********************************************************************************************************
	/*
	* Getter Methods
	*/
	public String getName () {
		return (name);
	}
	public String getTree() {
		return (tree);
	}
	public int getType () {
		return (designator);
	}

}
