/*
 * A node in a MIB tree, linked upward through parent and downward through childList and carrying
 * the object's syntax, access and text fields. OIDs are not stored but rebuilt by walking parent
 * links to the root and prepending each node's label or subid. getNextLeafNode walks the tree
 * depth-first to the next node that has a syntax. Access is an int code that toTagString and
 * printAccess map to text.
 */
package Snmp2;

import java.util.Enumeration;
import java.util.Vector;

public class MibNode {

        public String moduleName;
		public String macroType;		/* MODULE-IDENTITY,OBJECT-TYPE,NOTIFICATION-TYPE */
        public String label;
        public long subid;
	public Vector childList;
	public MibNode parent;
	public LeafSyntax syntax;

/* OBJECT TYPE items					*/
	public int access;
	public String status;
	public String description;
	public String reference;
	public Vector indexNames;
	public String defval;
	public String tableSequence;
	public String rowName;
	public Vector tableItems;		// Vector of String

/* OTHER ASN TYPE info					*/
     	public String units;

/* MODULE-INFO items					*/
	public String lastupdated;
	public String organization;
	public String contactinfo;
	public String revision;
	public String revdescription;
	public Vector moduleCompliance;	/* Vector of MibModuleCompliance */
	public String objectNames;
	public String notificationsNames;

/* AGENT-CAPABILITY items				*/
	public String productrelease;
	public Vector supports;
	public Vector includes;
	public Vector variation;
	public Vector acSyntax;
	public Vector acWriteSyntax;
	public Vector acAccess;
	public Vector creation;
	public Vector acDefval;
	public Vector acDescription;

	public MibNode () {
        	childList = new Vector();
        	moduleCompliance = new Vector();

	}

	public String toString() {
		return label;
	}

	public String toTagString() {
		StringBuffer s = new StringBuffer();

		s.append("Node OID: " + getOIDString());
		s.append("\nSyntax: " + syntax);
		// Codes map as 0xAAAA read-only, 0xAAAB write-only, 0xAABA read-write, 0 not-accessible,
		// 0xAABC read-create, 1 accessible-for-notify; any other code adds no access text.
		if (access == 0xAAAA)
			s.append(", Access: read-only");
		else if (access == 0xAAAB)
			s.append(", Access: write-only");
		else if (access == 0xAABA)
			s.append(", Access: read-write");
		else if (access == 0)
			s.append(", Access: not-accessible");
		else if (access == 0xAABC)
			s.append(",Access: read-create");
		else if (access == 1)
			s.append(",Access: accessible-for-notify");
		s.append(", Status: " + status);
		s.append("\nDescription: " + description + "\n");
		s.append("Reference: " + reference);
		s.append(", Index: " + indexNames);
		s.append("\nTableItems: ");
		if (tableItems != null)
			for (Enumeration e = tableItems.elements();
					e.hasMoreElements();)
				s.append(" " + (String)e.nextElement());
		return s.toString();
	}

	/**
	 * For a chain root(1), child(3), leaf(6), this returns {1, 3, 6}.
	 */
	public long[]	getOID(){
		Vector vids = getOIDVectorIds();
		long[] l = new long[vids.size()];
		int i=0;
		for(Enumeration e = vids.elements();
				e.hasMoreElements(); ) {
			Long ll = (Long)e.nextElement();
			l[i++] = ll.longValue();
		}
		return l;
	}

	public String	getOIDString(){
		StringBuffer s = new StringBuffer();
		Vector v = getOIDVector();
		for(Enumeration e = v.elements();
				e.hasMoreElements(); )
			s.append("." + e.nextElement());
		return s.toString();
	}

	public String 	getNumberedOIDString(){
		StringBuffer s = new StringBuffer();
		Vector v = getOIDVectorIds();
		for(Enumeration e = v.elements();
				e.hasMoreElements(); )
			s.append("." + e.nextElement());
		return s.toString();
	}

	public Vector 	getOIDVector(){
		Vector ret = new Vector();
		// Each ancestor is inserted at index 0, so the root comes first and this node last.
		for (MibNode node=this; node != null; node= node.parent) {
			ret.insertElementAt(node.label, 0);
		}
		return ret;
	}

	public Vector 	getOIDVectorIds(){
		Vector ret = new Vector();
		for (MibNode node=this; node != null; node= node.parent) {
			ret.insertElementAt(new Long (node.subid), 0);
		}
		return ret;
	}

	public String 	printAccess() {
		if (access == 0xAAAA)
			return "read-only";
		else if (access == 0xAAAB)
			return "write-only";
		else if (access == 0xAABA)
			return "read-write";
		else if (access == 0)
			return "not-accessible";
		else if (access == 0xAABC)
			return "read-create";
		else if (access == 1)
			return "accessible-for-notify";
		// Unknown access codes return null.
		return null;
	}
	public String 	printStatus() {
		return status;
	}
	public String 	printDescription() {
		return description;
	}
	public String 	printReference() {
		return reference;
	}
	public Vector 	printIndex() {
		return indexNames;
	}

	// Depth-first walk to the next node that has a syntax:
	// first child, else next sibling, else the next sibling of an ancestor
	public MibNode getNextLeafNode() {
		// The starting node is never returned itself, because the loop moves before it tests
		// syntax.
		MibNode node = this;
		do {
			if (node.childList.size() != 0) {
				node = (MibNode)node.childList.firstElement();
			} else {
				MibNode temp;
				do {
					temp = node.parent;		// Sibling or more higher
					// Climbing past the root means no later node has a syntax.
					if (temp == null)
						return null;

					// The current node is found among its parent's children by equal label, and
					// the element after it is the next sibling.
					Enumeration e = temp.childList.elements();
					while (e.hasMoreElements()
							&& !((MibNode)e.nextElement()).label.equals(node.label))
						;
					if (e.hasMoreElements()) {
						node = (MibNode)e.nextElement();
					} else {
						// With no later sibling the walk climbs one level and looks for the
						// parent's next sibling.
						node = temp;
						temp = null;
					}
				} while (temp == null);
			}
		} while (node.syntax == null);
		return node;
	}

}
