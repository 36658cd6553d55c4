/*
 * Holds a trap's name, number, enterprise, variable list and text. toTagString renders them in
 * TRAP-TYPE layout, using the enterprise OID when set and the enterprise string otherwise. Null
 * parts are left out, and the text ends with "::=" and the number.
 */
package Snmp2;

import java.util.Enumeration;
import java.util.Vector;

public class MibTrap {

    public String moduleName;
    public String name;
	public int value;
	public SnmpOID enterprise;
	public String enterpriseString;
	public Vector variables;
	public String description;
	public String reference;

	public String toString() {
		return name;
	}

	public String toTagString() {
		StringBuffer s = new StringBuffer();

		s.append(name + " TRAP-TYPE" );
		if (enterprise != null)
			s.append("\n\tENTERPRISE\t" + enterprise);
		else if (enterpriseString != null)
			s.append("\n\tENTERPRISE\t" + enterpriseString);
		if (variables != null) {
			s.append("\n\tVARIABLES\t{ ");
			for(Enumeration e=variables.elements();						e.hasMoreElements(); )
				s.append(e.nextElement() + " ");
			s.append("}");
		}
		if ( description != null)
			s.append("\n\tDESCRIPTION\t" + description);
		if (reference != null)
			s.append("\n\tREFERENCE\t" + reference);
		s.append("\n\t::=\t" + value);

		return s.toString();
	}

}
