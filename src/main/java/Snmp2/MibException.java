/*
 * Checked exception that LeafSyntax throws when constraint tokens cannot be parsed.
 */
package Snmp2;

/**
 * Mib Exception
 */
public class MibException extends Exception {
	public MibException () { super(); }
	public MibException (String detailString) { super(detailString);}
}
