/*
 * Describes one MIB syntax: its name, BER type byte, a length limit for string types, a numeric
 * MIN..MAX range and optional enumeration labels. The first constructor sets defaults for built-in
 * type codes. The second copies a base LeafSyntax and then narrows it by parsing a token list,
 * either an enumeration in braces or a range or SIZE clause, throwing MibException on malformed
 * input. The check methods test values against these constraints, and createVariable turns text
 * into the SnmpVar subclass that matches the type byte.
 */
package Snmp2;

import java.util.Enumeration;
import java.util.Vector;

public class LeafSyntax {

	/**
	 * Syntax name
	 */
	public String name;		

	/**
	 * BER type tag of this syntax
	 */
	public byte type;
	/**
	 * Integer.MAX_VALUE means no limit in checkValue(String); IpAddress gets 4, and range parsing
	 * overwrites it for OCTET STRING, Opaque and IpAddress.
	 */
	public int size = Integer.MAX_VALUE;		// maximum length for string types
	public String description;
	/**
	* Name of the syntax this one is derived from
	*/
	public String equivName;

	/**
	 * Max value min value - allowed range
	 */
	public long MIN = Integer.MIN_VALUE;
	/**
	 * These are long so the unsigned types set below can hold 0..0xffffffffL; the defaults are the
	 * int range.
	 */
	public long MAX = Integer.MAX_VALUE;
					
	/**
	 * Enumeration labels and integer values - may be null
	 */
	public String[] enumLabel;
	/**
	 * Parallel to enumLabel: enumInt[i] is the value named by enumLabel[i].
	 */
	public int[] enumInt;

		// Use this constructor for standard type
	public LeafSyntax (String itemName, byte syntaxType) {
		name = itemName;
		type = syntaxType;

		if (syntaxType == 0x40) 	// Ip Address
			size = 4;
		else if (syntaxType == 0x42) {
			MIN = 0;
			MAX = 0xffffffffL;
		} else if (syntaxType == 0x41) {
			MIN = 0;
			MAX = 0xffffffffL;
		} else if (syntaxType == 0x43) {
			MIN = 0;
			MAX = 0xffffffffL;
		} else if (syntaxType == 0x47) {
			MIN = 0;
			MAX = 0xffffffffL;
		} else if (syntaxType == 0x46) {
			MIN = 0;
			MAX = 0xffffffffL;
		}

		// RowStatus gets its six labels, numbered 1 to 6 in the order listed.
		if (itemName != null && itemName.equals("RowStatus")) {
			String[] t1 = {"active","notInService","notReady","createAndGo",
											"createAndWait","destroy"};	
			enumLabel = t1;

			int[] t2 = {1,2,3,4,5,6};	
			enumInt = t2;
		}
	}


	// Use this constructor for non-Standard text tokens
	public LeafSyntax (String itemName, Vector toks, LeafSyntax syntax)
		throws MibException {
		// For "Node" the name is all the tokens joined by spaces, and a token such as "0.5" is
		// written as "..5".
		if (itemName.equals("Node")) {
			StringBuffer s = new StringBuffer();
			for (Enumeration e=toks.elements(); e.hasMoreElements(); ) {
				String str = (String)e.nextElement();
				if (str.startsWith("0."))
					s.append(".."+str.substring(2)+" ");
				else
					s.append(str+" ");
			}
			name = s.toString();
		}
		else
			name = itemName;

		// Without a base syntax only the name is set, and type, range and enumeration keep their
		// defaults.
		if (syntax == null)
			return;

			// set up initial constraint values here
		equivName = syntax.name;
		type = syntax.type;
		size = syntax.size;
		MIN = syntax.MIN;
		MAX = syntax.MAX;
		// The base's enumeration arrays are shared by reference, not copied.
		enumLabel = syntax.enumLabel;
		enumInt = syntax.enumInt;

		// A token list with at most one token (the type name) adds no constraint.
		if (toks.size() <= 1)
			return;

		Enumeration e=toks.elements();
		e.nextElement();		// Skip past the type name field	- to constraint

		String Token;
		String FirstToken = (String)e.nextElement();
		// For tokens such as "{ up ( 1 ) , down ( 2 ) }", punctuation is skipped, so the labels
		// become up and down with values 1 and 2.
		if (FirstToken.equals("{")) {		// Enumerated types
			Vector label = new Vector(); /* string Token */
			Vector eint = new Vector(); /* int value */

			while((Token = nextUsefulToken(e)) != null) {

				label.addElement(Token);

				while((Token = nextUsefulToken(e)) != null) {
					try   {
						// Going through Double accepts "1.0" as well as "1"; a token that is
						// neither decimal nor quoted hex is appended to the current label.
						eint.addElement(new Integer(new Double(Token).intValue()));
						break;  // while((Token = ..)
					}
					catch (NumberFormatException excpt0)   {
						try   {
							eint.addElement(new Integer( parseHexToInt(Token) ));
							break; // while((Token = ..)
						}
						catch (NumberFormatException excpt1)   {
							String lastToken = (String)label.lastElement();
							label.setElementAt(lastToken + Token, label.size()-1);
						}
					}
				}
				if (Token == null)
				throw new MibException("Cannot parse enumerated: " +name);
			}
			enumInt = new int[eint.size()];
			enumLabel = new String[label.size()];
			for (int j=0; j<eint.size(); j++) {
				enumInt[j] = ((Integer)eint.elementAt(j)).intValue();
				enumLabel[j] = (String)label.elementAt(j);
			}
			return;
		}
								// range specification
								// (0..180  => hasRange set)
		Token = nextUsefulToken(e);
		if (Token == null)
			throw new MibException("Cannot parse Size (?): "+name);

		// SIZE or size is only a keyword; the bounds that follow are parsed the same way as a
		// plain range.
		if (Token.equals("SIZE") || Token.equals("size")) {
			Token = nextUsefulToken(e);
			if (Token == null)
				throw new MibException("Cannot parse Size SIZE(?): " +name);
		}
			
		// Failing both decimal and hex parses only prints a message and keeps the inherited MIN.
		try   {
			MIN = Long.parseLong(Token);
		}
		catch (NumberFormatException excpt0)   {
			try   {
				MIN = parseHexToLong(Token);
			}
			catch (NumberFormatException excpt1)   {
				System.err.println("Cannot parse MIN value: "+excpt1);
			}
		}
		if (type == ASNTypes.ASN_OCTET_STR || type == 0x44 || type == 0x40) {	// OCTET STRING, Opaque, IpAddress
			size = (int)MIN;
		}

		Token = nextUsefulToken(e);
		// A single bound is a fixed value: for SIZE(4), MIN is parsed as 4, then MAX becomes 4,
		// MIN becomes Integer.MIN_VALUE and size becomes 4.
		if (Token == null) {
			MAX = MIN;
			MIN = Integer.MIN_VALUE;
			size = (int)MAX;
			return;
		}
		else if (Token.startsWith("0."))
			Token = Token.substring(2);

		try   {
			MAX = Long.parseLong(Token);
		}
		catch (NumberFormatException excpt0)   {
			try   {
				MAX = parseHexToLong(Token);
			}
			catch (NumberFormatException excpt1)   {
				System.err.println("Cannot parse MAX value: "+excpt1);
			}
		}
		if (type == ASNTypes.ASN_OCTET_STR || type == 0x44 || type == 0x40) {	// OCTET STRING, Opaque, IpAddress
			size = (int)MAX;
		}
	}

	public SnmpVar createVariable(String value) throws SnmpException {
		if (type == ASNTypes.ASN_OCTET_STR)
			return new SnmpString(value);
		else if (type == 0x40)		// IpAddress
			return new SnmpIpAddress(value);
		else if (type == 0x44)		// Opaque
			return new SnmpOpaque(value);
		else if (type == ASNTypes.ASN_OBJECT_ID)
			return new SnmpOID(value);
		else if (type == ASNTypes.ASN_INTEGER) {
			int val;
			try {
				val = (new Integer(value)).intValue();
			} catch (NumberFormatException e) {
				throw new SnmpException("Invalid format for : " + value);
			}
			return new SnmpInt(val);
		} else if (type == 0x43) {	// TimeTicks
			long val;
			try {
				val = (new Long(value)).longValue();
			} catch (NumberFormatException e) {
				throw new SnmpException("Invalid format for : " + value);
			}
			return new SnmpTimeticks(val);
		} else if (type == 0x41) {	// Counter32
			long val;
			try {
				val = (new Long(value)).longValue();
			} catch (NumberFormatException e) {
				throw new SnmpException("Invalid format for : " + value);
			}
			return new SnmpCounter(val);
		} else if (type == 0x46) {	// Counter64
			long[] val = new long[2];
			try {
				val[0] = (new Long(value)).longValue();
			} catch (NumberFormatException e) {
				throw new SnmpException("Invalid format for : " + value);
			}
			// The value is split into two 32-bit halves: 4294967297 gives val[1] = 1 (high) and
			// val[0] = 1 (low).
			val[1] =  val[0] >> 32;
			val[0] = val[0] & 0xFFFFFFFFL;
			return new SnmpCounter64(val);
		} else if (type == 0x42) {	// Gauge32
			long val;
			try {
				val = (new Long(value)).longValue();
			} catch (NumberFormatException e) {
				throw new SnmpException("Invalid format for : " + value);
			}
			return new SnmpGauge(val);
		}
		// Any other type byte, 0x47 included, yields null rather than an exception.
		return null;
	}

	public String toString() {
		return name;
	}

	public String toTagString() {
		return description;

	}

	public String getLabel(int val) {
		if (enumInt == null)
			return null;
		for (int i=0; i< enumInt.length; ++i)
			if (enumInt[i] == val)
				return enumLabel[i];
		return null;
	}

	/**
	 * Returns -1 both when there is no enumeration and when the label is not found.
	 */
	public int getInt(String s) {
		if (enumInt == null)
			return -1;
		for (int i=0; i< enumInt.length; ++i)
			if (enumLabel[i].equals(s))
				return enumInt[i];
		return -1;
	}

	/**
	 * When an enumeration exists, membership alone decides and MIN and MAX are not consulted.
	 */
	public boolean checkValue(int i) {
		if (enumInt != null) {
			for (int j=0; j<enumInt.length; ++j) {
				if (enumInt[j] == i)
					return true;
			}
			return false;
		}
		if (i < MIN) return false;
		if (i > MAX) return false;
		return true;
	}
	public boolean checkValue(String s) {
		if (enumLabel != null) {
			for (int j=0; j<enumInt.length; ++j)
				if (s.equals(enumLabel[j]))
					return true;
			return false;
		}
		// Without labels, only the length is checked against size.
		if (s.length() > size) return false;
		return true;
	}


	/**
	 * Returns the next token that is not punctuation, or null at the end
	 */
	String nextUsefulToken(Enumeration e) {
		// Punctuation tokens "{ } ( ) , | ." are skipped.
		while(e.hasMoreElements()) {
			String s = (String)e.nextElement();
			if (!(s.equals("{") || s.equals("}") || s.equals("(") ||
					s.equals(")") || s.equals(",") || s.equals("|") || s.equals(".")))
				return s;
		}
		return null;
	}

	long parseHexToLong(String str) throws NumberFormatException {
	    // Accepts quoted hex only: "'FF'h" drops the first quote and the last two characters,
	    // leaving "FF", which parses as 255.
	    if ( (str.charAt(0) != '\'') ||
		 ( (str.substring(str.length()-2).equals("'h") != true) &&
		   (str.substring(str.length()-2).equals("'H") != true) ) )
		throw new NumberFormatException();
	    str = str.substring(1, str.length() - 2);
		return (Long.parseLong(str, 16));
	}

	int parseHexToInt(String str) throws NumberFormatException {
	    if ( (str.charAt(0) != '\'') ||
		 ( (str.substring(str.length()-2).equals("'h") != true) &&
		   (str.substring(str.length()-2).equals("'H") != true) ) )
		throw new NumberFormatException();
	    str = str.substring(1, str.length() - 2);
		return Integer.parseInt(str, 16);
	}

}
