/*
 * Plain holder of a label, a LeafSyntax and descriptive strings; toString returns the label.
 */
package Snmp2;

public class MibTC {

    public String label;
    public LeafSyntax syntax;
	public String displayHint;
	public String status;
	public String description;
	public String reference;

	public String toString() {
		return label;
	}

	public String 	printStatus(){
		return status;
	}
	public String 	printDescription(){
		return description;
	}
	public String 	printReference() {
		return reference;
	}

}
