/*
 * Parses the bodies of SNMP MIB macro definitions from a StreamTokenizer, reading tokens through
 * MibModule.getToken, and turns them into MibNode or MibTrap objects. parseMacro picks a per-macro
 * parser by keyword. Each of these parsers except the TRAP-TYPE one reads clause keywords until
 * "::=", fills node fields, then reads the OID value. It splits off the last element as the
 * sub-identifier, resolves the parent from the rest, and attaches the node under that parent. The
 * TRAP-TYPE parser instead reads a single integer after "::=". Helper methods parse braced name
 * lists, DEFVAL, SYNTAX and access keywords. The static isSMIv2 flag, three per-OBJECT flags and
 * MibModule.fromModuleCompliance carry state between calls.
 */
package Snmp2;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * One instance answers for one macro keyword, fixed at construction; parseMacro does nothing for
 * any other keyword.
 */
public class MibMacro {
	/**
	 * Macro keyword this instance handles; parseMacro compares it against the requested macro
	 * name.
	 */
	public String name;

	/**
	 * Static, so it is shared by every instance. parseMacro clears it on each call, and every
	 * parser except parseTrapType sets it to true. After a call it is true only if one of those
	 * parsers ran.
	 */
	public static boolean isSMIv2 = false;

	// for parsing modulecompliancemodule
	boolean syntaxFound = false;

	/**
	 * Set when an OBJECT clause contains WRITE-SYNTAX. parseMODULEOBJECT adds a blank placeholder
	 * when it is still false, then resets it.
	 */
	boolean writeSyntaxFound = false;

	/**
	 * Set when an OBJECT clause contains MIN-ACCESS. parseMODULEOBJECT adds the "777" placeholder
	 * to objectAccess when it is still false, then resets it.
	 */
	boolean minAccessFound = false;

	/**
	 * Only the macro name is kept; the token vector argument is not stored.
	 */
	public MibMacro(String s, Vector toks) {
		name = s;
	}

	/**
	 * Returns the MibNode or MibTrap built by the matching parser. It returns null when the
	 * keyword is not this instance's, when the keyword is not one of the listed macros, or when
	 * the parser found an existing node with the same label.
	 */
	public Object parseMacro(String label, String macro, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		// Cleared before the name check, so even a call that matches nothing leaves the flag
		// false.
		isSMIv2 = false;
		// A mismatch returns before any token is consumed, so the tokenizer position is unchanged
		// for the caller.
		if (!name.equals(macro))
			return null;
		// if this a TYPE macro then parse the type
		if (name.equals("OBJECT-TYPE"))
			return parseObjectType(label, module, tok);
		if (name.equals("TRAP-TYPE"))
			return parseTrapType(label, module, tok);
		// SMI version 2 objects
		if (name.equals("MODULE-IDENTITY"))
			return parseModuleIdentity(label, module, tok);
		if (name.equals("OBJECT-IDENTITY"))
			return parseObjectIdentity(label, module, tok);
		if (name.equals("NOTIFICATION-TYPE"))
			return parseNotificationType(label, module, tok);
		if (name.equals("MODULE-COMPLIANCE"))
			return parseModuleCompliance(label, module, tok);
		if (name.equals("OBJECT-GROUP"))
			return parseObjectGroup(label, module, tok);
		if (name.equals("NOTIFICATION-GROUP"))
			return parseNotificationGroup(label, module, tok);
		if (name.equals("AGENT-CAPABILITIES"))
			return parseAgentCapabilities(label, module, tok);
		// Reached when this instance's name matches but is not a known macro keyword; no tokens
		// are read.
		return null;
	}

	/* Object-Type Macro */
	/* Object Identifier Macros */
	private String objectType = "OBJECT-TYPE";

	/**
	 * These constants are stored in MibNode.macroType, which records which macro produced each
	 * node.
	 */
	private String moduleIdentity = "MODULE-IDENTITY";

	private String objectIdentity = "OBJECT-IDENTITY";

	private String notificationType = "NOTIFICATION-TYPE";

	/* Module Compliance Identifier Macros */
	private String moduleCompliance = "MODULE-COMPLIANCE";

	/* Object Group Macros */
	private String objectGroup = "OBJECT-GROUP";

	private String notificationGroup = "NOTIFICATION-GROUP";

	/* Agent Capabilities Macros */
	private String agentCapabilities = "AGENT-CAPABILITIES";

	/**
	 * Builds a node from an OBJECT-TYPE body. Clauses may appear in any order, and a repeated
	 * clause overwrites the earlier value. After "::=" the OID is parsed and the node is linked
	 * into the tree.
	 */
	public MibNode parseObjectType(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		MibNode node = new MibNode();
		node.macroType = objectType;
		isSMIv2 = true;
		node.label = label;
		Vector toks = new Vector();
		String s = null;
		// The token after the label line must exist; otherwise the end-of-data error is reported.
		if ((s = module.getToken(tok)) == null) {
			module.errorToken("OBJECT-TYPE: Unexpected end of data", tok);

		}
		// Each pass handles one clause keyword plus its value. The token for the next pass is read
		// at the bottom of the loop, after the clause has consumed its own tokens.
		while (!s.equals("::=")) {
			if (s.equals("UNITS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				node.units = s;
			} else if (s.equals("SYNTAX")) {
				// parseOTSyntax consumes all syntax tokens itself, so nothing extra is read here.
				parseOTSyntax(module, tok, node);

			} else if (s.equals("ACCESS") || s.equals("MAX-ACCESS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				// parseACCESS turns the keyword into a numeric code; -1 means the keyword is not
				// one it knows.
				node.access = parseACCESS(module, s);
				if (node.access == -1)
					module.errorToken(
							"OBJECT-TYPE, ACCESS, unrecognized.", tok);
			} else if (s.equals("STATUS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				node.status = s;
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				node.description = s;
			} else if (s.equals("REFERENCE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				node.reference = s;

			} else if (s.equals("INDEX") || s.equals("AUGMENTS")) {
				// INDEX and AUGMENTS share one list, so a later clause of either kind replaces the
				// earlier one.
				node.indexNames = parseINDEX(module, tok);
			} else if (s.equals("DEFVAL")) {
				node.defval = parseDEFVAL(module, tok);
			} else
				module.errorToken("OBJECT-TYPE: Unexpected word in macro", tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken("OBJECT-TYPE: Unexpected end of data", tok);

		}
		// The value after "::=" comes back as a vector of strings whose last element is this
		// node's own sub-identifier. For example, if parseOID yields ["interfaces", "1"], subid
		// becomes 1 and the parent is looked up from ["interfaces"].
		Vector oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
		try {
			// Parsing through Double accepts forms such as "7.0" as well as "7"; both give 7. The
			// other SMIv2 parsers use Long, which rejects "7.0".
			node.subid = new Double((String) oid.lastElement()).longValue();
		} catch (NumberFormatException e) {
			module.errorToken("OID: Cannot parse Sub-ID", tok);
		}
		// Removing the last element leaves only the parent path in oid, which getNode then
		// resolves.
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
		// Searches the parent's children for one with the same label. On a match, the existing
		// node gains this module's name in moduleName and is passed to changeRoot, and null is
		// returned, so no second node is added.
		for (i = 0; i < node.parent.childList.size(); i++)
			if (((MibNode) node.parent.childList.elementAt(i)).label
					.equals(label)) {
				((MibNode) node.parent.childList.elementAt(i)).moduleName += 
						(" " + module.name);
				module.changeRoot((MibNode) node.parent.childList.elementAt(i),
						tok);
				return null;

			}

		// The loop only finishes without returning when no child matched, so this adds the new
		// node as a child.
		if (i == node.parent.childList.size())
			node.parent.childList.addElement(node);
}
else
			module.errorToken("MIB node has no parent", tok);
		// Runs only for newly added nodes; the duplicate case called changeRoot with the existing
		// node and returned already.
		module.changeRoot(node, tok);
		return node;
	}

	/**
	 * Builds a MibTrap from a TRAP-TYPE body. Unlike the other macros, the value after "::=" is a
	 * single integer rather than an OID, and no tree node is created.
	 */
	public MibTrap parseTrapType(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		MibTrap trap = new MibTrap();
		trap.name = label;
		Vector toks = new Vector();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("TRAP-TYPE: Unexpected end of data", tok);
		while (!s.equals("::=")) {
			if (s.equals("VARIABLES"))
				parseTrapVariables(module, tok, trap);
			else if (s.equals("ENTERPRISE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("TRAP-TYPE: Unexpected end of data", tok);
				boolean entBraced = false;
				// Both "ENTERPRISE name" and "ENTERPRISE { name }" are accepted; the brace form is
				// remembered so the closing token can be consumed below.
				if (s.equals("{")) {
					entBraced = true;
					if ((s = module.getToken(tok)) == null)
						module.errorToken("TRAP-TYPE: Unexpected end of data",
								tok);
				}
				// The enterprise name is looked up in the shared static nodeList, first under the
				// key "<module>::=<name>" and then under "INIT::=<name>".
				MibNode node = (MibNode) MibModule.nodeList.get(module.name
						+ "::=" + s);
				if (node == null)
					node = (MibNode) MibModule.nodeList.get("INIT" + "::=" + s);
				// The name "snmp" gets a fixed OID without using the lookup. An unknown name
				// leaves trap.enterprise unset, but its text is still kept in enterpriseString.
				if (s.equals("snmp"))
					trap.enterprise = new SnmpOID("11");
				else if (node != null)
					trap.enterprise = new SnmpOID(node.getNumberedOIDString());
				trap.enterpriseString = s;
				// In the brace form this reads the closing brace. For "ENTERPRISE { myEnt }", s is
				// "myEnt" above and "}" here.
				if (entBraced)
					if ((s = module.getToken(tok)) == null)
						module.errorToken("TRAP-TYPE: Unexpected end of data",
								tok);
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("TRAP-TYPE: Unexpected end of data", tok);
				trap.description = s;
			} else if (s.equals("REFERENCE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("TRAP-TYPE: Unexpected end of data", tok);
				trap.reference = s;
			} else
				module.errorToken("TRAP-TYPE: Unexpected word in macro", tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken("TRAP-TYPE: Unexpected end of data", tok);

		}

		// The single token after "::=" is the trap number.
		if ((s = module.getToken(tok)) == null)
			module.errorToken("TRAP-TYPE: Unexpected end of data", tok);
		// A non-numeric token makes the Integer constructor throw NumberFormatException, which is
		// not caught here.
		trap.value = new Integer(s);
		return trap;
	}

	/**
	 * Builds a node from a MODULE-IDENTITY body, where a DESCRIPTION right after a REVISION
	 * belongs to that revision.
	 */
	public MibNode parseModuleIdentity(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		// True between a REVISION and the next DESCRIPTION. That DESCRIPTION goes to
		// revdescription and clears the flag.
		boolean revisionencountered = false;
		MibNode node = new MibNode();
		node.macroType = moduleIdentity;
		isSMIv2 = true;
		node.label = label;
		Vector toks = new Vector();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("MODULE-IDENTITY: Unexpected end of data", tok);

		while (!s.equals("::=")) {
			if (s.equals("LAST-UPDATED")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODULE-IDENTITY: Unexpected end of data", tok);
				node.lastupdated = s;
			} else if (s.equals("ORGANIZATION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODULE-IDENTITY: Unexpected end of data", tok);
				node.organization = s;
			} else if (s.equals("CONTACT-INFO")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODULE-IDENTITY: Unexpected end of data", tok);
				node.contactinfo = s;
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODULE-IDENTITY: Unexpected end of data", tok);
				// Only the last revision pair survives. For REVISION "A" DESCRIPTION "x" REVISION
				// "B" DESCRIPTION "y", revision ends as "B" and revdescription as "y".
				if (revisionencountered) {
					node.revdescription = s;
					revisionencountered = false;
				} else
					node.description = s;
			} else if (s.equals("REVISION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODULE-IDENTITY: Unexpected end of data", tok);
				node.revision = s;
				revisionencountered = true;
			} else
				module.errorToken("MODULE-IDENTITY: Unexpected word in macro",
						tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken("MODULE-IDENTITY: Unexpected end of data",
						tok);

		}
		Vector oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
		try {
			// Long parsing rejects non-integer text such as "7.0", which then triggers the sub-ID
			// error.
			node.subid = new Long((String) oid.lastElement()).longValue();
		} catch (NumberFormatException e) {
			module.errorToken("OID: Cannot parse Sub-ID", tok);
		}
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
		for (i = 0; i < node.parent.childList.size(); i++)
			if (((MibNode) node.parent.childList.elementAt(i)).label
					.equals(label)) {
				((MibNode) node.parent.childList.elementAt(i)).moduleName += 
						(" " + module.name);
				module.changeRoot((MibNode) node.parent.childList.elementAt(i),
						tok);
				return null;

			}

		if (i == node.parent.childList.size())
			node.parent.childList.addElement(node);
}
else
			module.errorToken("MIB node has no parent", tok);
		module.changeRoot(node, tok);
		return node;
	}

	/**
	 * Builds a node from an OBJECT-IDENTITY body; only STATUS, DESCRIPTION and REFERENCE are
	 * accepted before "::=".
	 */
	public MibNode parseObjectIdentity(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		MibNode node = new MibNode();
		node.macroType = objectIdentity;
		isSMIv2 = true;
		node.label = label;
		Vector toks = new Vector();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OBJECT-IDENTITY: Unexpected end of data", tok);

		while (!s.equals("::=")) {
			if (s.equals("STATUS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"OBJECT-IDENTITY: Unexpected end of data", tok);
				node.status = s;
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"OBJECT-IDENTITY: Unexpected end of data", tok);
				node.description = s;
			} else if (s.equals("REFERENCE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"OBJECT-IDENTITY: Unexpected end of data", tok);
				node.reference = s;
			} else
				module.errorToken("OBJECT-IDENTITY: Unexpected word in macro",
						tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken("OBJECT-IDENTITY: Unexpected end of data",
						tok);

		}
		Vector oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
		try {
			node.subid = new Long((String) oid.lastElement()).longValue();
		} catch (NumberFormatException e) {
			module.errorToken("OID: Cannot parse Sub-ID", tok);
		}
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
		for (i = 0; i < node.parent.childList.size(); i++)
			if (((MibNode) node.parent.childList.elementAt(i)).label
					.equals(label)) {
				((MibNode) node.parent.childList.elementAt(i)).moduleName += 
						(" " + module.name);
				module.changeRoot((MibNode) node.parent.childList.elementAt(i),
						tok);
				return null;

			}

		if (i == node.parent.childList.size())
			node.parent.childList.addElement(node);
}
else
			module.errorToken("MIB node has no parent", tok);
		module.changeRoot(node, tok);
		return node;
	}

	/**
	 * Builds a node from a NOTIFICATION-TYPE body. The OBJECTS list is kept as one space-separated
	 * string.
	 */
	public MibNode parseNotificationType(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		MibNode node = new MibNode();
		node.macroType = notificationType;
		isSMIv2 = true;
		node.label = label;
		Vector toks = new Vector();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("NOTIFICATION-TYPE: Unexpected end of data", tok);

		while (!s.equals("::=")) {
			if (s.equals("OBJECTS"))
				node.objectNames = parseOBJECTS(module, tok);
			else if (s.equals("STATUS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"NOTIFICATION-TYPE: Unexpected end of data", tok);
				node.status = s;
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"NOTIFICATION-TYPE: Unexpected end of data", tok);
				node.description = s;
			} else if (s.equals("REFERENCE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				node.reference = s;
			} else
				module.errorToken(
						"NOTIFICATION-TYPE: Unexpected word in macro", tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken(
						"NOTIFICATION-TYPE: Unexpected end of data", tok);

		}
		Vector oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
		try {
			node.subid = new Long((String) oid.lastElement()).longValue();
		} catch (NumberFormatException e) {
			module.errorToken("OID: Cannot parse Sub-ID", tok);
		}
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
		for (i = 0; i < node.parent.childList.size(); i++)
			if (((MibNode) node.parent.childList.elementAt(i)).label
					.equals(label)) {
				((MibNode) node.parent.childList.elementAt(i)).moduleName += 
						(" " + module.name);
				module.changeRoot((MibNode) node.parent.childList.elementAt(i),
						tok);
				return null;

			}

		if (i == node.parent.childList.size())
			node.parent.childList.addElement(node);
}
else
			module.errorToken("MIB node has no parent", tok);
		module.changeRoot(node, tok);
		return node;
	}

	/**
	 * Builds a node from a MODULE-COMPLIANCE body. Each MODULE clause becomes one
	 * MibModuleCompliance appended to node.moduleCompliance in source order.
	 */
	public MibNode parseModuleCompliance(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		MibNode node = new MibNode();
		node.macroType = moduleCompliance;
		isSMIv2 = true;
		node.label = label;
		Vector toks = new Vector();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("MODULE-COMPLIANCE: Unexpected end of data", tok);

		while (!s.equals("::=")) {
			if (s.equals("STATUS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODULE-COMPLIANCE: Unexpected end of data", tok);
				node.status = s;
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODULE-COMPLIANCE: Unexpected end of data", tok);
				node.description = s;
			} else if (s.equals("REFERENCE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODULE-COMPLIANCE: Unexpected end of data", tok);
				node.reference = s;
			} else if (s.equals("MODULE"))
				node.moduleCompliance.addElement(parseMODULE(module, tok));
			else
				module.errorToken(
						"MODULE-COMPLIANCE: Unexpected word in macro", tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken(
						"MODULE-COMPLIANCE: Unexpected end of data", tok);

		}
		Vector oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
		try {
			node.subid = new Long((String) oid.lastElement()).longValue();
		} catch (NumberFormatException e) {
			module.errorToken("OID: Cannot parse Sub-ID", tok);
		}
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
		for (i = 0; i < node.parent.childList.size(); i++)
			if (((MibNode) node.parent.childList.elementAt(i)).label
					.equals(label)) {
				((MibNode) node.parent.childList.elementAt(i)).moduleName += 
						(" " + module.name);
				module.changeRoot((MibNode) node.parent.childList.elementAt(i),
						tok);
				return null;

			}

		if (i == node.parent.childList.size())
			node.parent.childList.addElement(node);
}
else
			module.errorToken("MIB node has no parent", tok);
		module.changeRoot(node, tok);
		return node;
	}

	/**
	 * Builds a node from an OBJECT-GROUP body. The member objects are kept as one space-separated
	 * string in objectNames.
	 */
	public MibNode parseObjectGroup(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		MibNode node = new MibNode();
		node.macroType = objectGroup;
		isSMIv2 = true;
		node.label = label;
		Vector toks = new Vector();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OBJECT-GROUP: Unexpected end of data", tok);

		while (!s.equals("::=")) {
			if (s.equals("OBJECTS"))
				node.objectNames = parseOBJECTS(module, tok);
			else if (s.equals("STATUS")) {
				if ((s = module.getToken(tok)) == null)
					module
							.errorToken("OBJECT-GROUP: Unexpected end of data",
									tok);
				node.status = s;
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module
							.errorToken("OBJECT-GROUP: Unexpected end of data",
									tok);
				node.description = s;
			} else if (s.equals("REFERENCE")) {
				if ((s = module.getToken(tok)) == null)
					module
							.errorToken("OBJECT-GROUP: Unexpected end of data",
									tok);
				node.reference = s;
			} else
				module.errorToken("OBJECT-GROUP: Unexpected word in macro",
						tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken("OBJECT-GROUP: Unexpected end of data", tok);

		}
		Vector oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
		try {
			node.subid = new Long((String) oid.lastElement()).longValue();
		} catch (NumberFormatException e) {
			module.errorToken("OID: Cannot parse Sub-ID", tok);
		}
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
		for (i = 0; i < node.parent.childList.size(); i++)
			if (((MibNode) node.parent.childList.elementAt(i)).label
					.equals(label)) {
				((MibNode) node.parent.childList.elementAt(i)).moduleName += 
						(" " + module.name);
				module.changeRoot((MibNode) node.parent.childList.elementAt(i),
						tok);
				return null;

			}

		if (i == node.parent.childList.size())
			node.parent.childList.addElement(node);
}
else
			module.errorToken("MIB node has no parent", tok);
		module.changeRoot(node, tok);
		return node;
	}

	/**
	 * Builds a node from a NOTIFICATION-GROUP body. The member notifications are kept as one
	 * space-separated string in notificationsNames.
	 */
	public MibNode parseNotificationGroup(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		MibNode node = new MibNode();
		node.macroType = notificationGroup;
		isSMIv2 = true;
		node.label = label;
		Vector toks = new Vector();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("NOTIFICATION-GROUP: Unexpected end of data", tok);

		while (!s.equals("::=")) {
			if (s.equals("NOTIFICATIONS"))
				node.notificationsNames = parseNOTIFICATIONS(module, tok);
			else if (s.equals("STATUS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"NOTIFICATION-GROUP: Unexpected end of data", tok);
				node.status = s;
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"NOTIFICATION-GROUP: Unexpected end of data", tok);
				node.description = s;
			} else if (s.equals("REFERENCE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"NOTIFICATION-GROUP: Unexpected end of data", tok);
				node.reference = s;
			} else
				module.errorToken(
						"NOTIFICATION-GROUP: Unexpected word in macro", tok);
			if ((s = module.getToken(tok)) == null)
				module
						.errorToken(
								"NOTIFICATION-GROUP: Unexpected end of data",
								tok);

		}
		Vector oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
		try {
			node.subid = new Long((String) oid.lastElement()).longValue();
		} catch (NumberFormatException e) {
			module.errorToken("OID: Cannot parse Sub-ID", tok);
		}
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
		for (i = 0; i < node.parent.childList.size(); i++)
			if (((MibNode) node.parent.childList.elementAt(i)).label
					.equals(label)) {
				((MibNode) node.parent.childList.elementAt(i)).moduleName += 
						(" " + module.name);
				module.changeRoot((MibNode) node.parent.childList.elementAt(i),
						tok);
				return null;

			}

		if (i == node.parent.childList.size())
			node.parent.childList.addElement(node);
}
else
			module.errorToken("MIB node has no parent", tok);
		module.changeRoot(node, tok);
		return node;
	}

	/**
	 * Builds a node from an AGENT-CAPABILITIES body. VARIATION entries and their detail clauses
	 * are appended to parallel vectors in the order they appear.
	 */
	public MibNode parseAgentCapabilities(String label, MibModule module,
			StreamTokenizer tok) throws MibException, IOException {
		MibNode node = new MibNode();
		node.macroType = agentCapabilities;
		isSMIv2 = true;
		node.label = label;
		Vector toks = new Vector();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("AGENT-CAPABILITIES: Unexpected end of data", tok);

		while (!s.equals("::=")) {
			if (s.equals("PRODUCT-RELEASE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"AGENT-CAPABILITIES: Unexpected end of data", tok);
				node.productrelease = s;
			} else if (s.equals("STATUS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"AGENT-CAPABILITIES: Unexpected end of data", tok);
				node.status = s;
			} else if (s.equals("DESCRIPTION") && (node.variation == null || node.variation.isEmpty())) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"AGENT-CAPABILITIES: Unexpected end of data", tok);
				node.description = s;
			} else if (s.equals("REFERENCE")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"AGENT-CAPABILITIES: Unexpected end of data", tok);
				node.reference = s;
			} else if (s.equals("SUPPORTS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"AGENT-CAPABILITIES : Unexpected end of data", tok);
				// SUPPORTS takes a single module-name token; each occurrence adds one entry.
				node.supports.addElement(s);
			} else if (s.equals("INCLUDES"))
				node.includes.addElement(parseMODULEMANDATORYGROUPS(module, tok));
			else if (s.equals("VARIATION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"AGENT-CAPABILITIES : Unexpected end of data", tok);
				node.variation.addElement(s);
			} else if (s.equals("SYNTAX"))
				parseACSyntax(module, tok, node);
			else if (s.equals("WRITE-SYNTAX"))
				parseACWriteSyntax(module, tok, node);
			else if (s.equals("ACCESS")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				// Codes come from parseACCESS. An unknown keyword is reported and nothing is
				// appended, so acAccess can hold fewer entries than variation.
				int temp = parseACCESS(module, s);
				if (temp == -1)
					module.errorToken(
							"OBJECT-TYPE, ACCESS, unrecognized.", tok);
				else
					node.acAccess.addElement(new Integer(temp));
			} else if (s.equals("CREATION-REQUIRES"))
				node.creation.addElement(parseMODULEMANDATORYGROUPS(module, tok));
			else if (s.equals("DEFVAL"))
				node.acDefval.addElement(parseDEFVAL(module, tok));
			else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"AGENT-CAPABILITIES : Unexpected end of data", tok);
				node.acDescription.addElement(s);
			} else
				module.errorToken(
						"AGENT-CAPABILITIES: Unexpected word in macro", tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken(
						"AGENT-CAPABILITIES: Unexpected end of data", tok);

		}
		Vector oid = module.parseOID(tok);
		if (oid == null)
			module.errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
		try {
			// As in parseObjectType, Double parsing lets "7.0" pass as sub-ID 7.
			node.subid = new Double((String) oid.lastElement()).longValue();
		} catch (NumberFormatException e) {
			module.errorToken("OID: Cannot parse Sub-ID", tok);
		}
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent != null) {
			int i;
		for (i = 0; i < node.parent.childList.size(); i++)
			if (((MibNode) node.parent.childList.elementAt(i)).label
					.equals(label)) {
				((MibNode) node.parent.childList.elementAt(i)).moduleName += 
						(" " + module.name);
				module.changeRoot((MibNode) node.parent.childList.elementAt(i),
						tok);
				return null;

			}

		if (i == node.parent.childList.size())
			node.parent.childList.addElement(node);
}
else
			module.errorToken("MIB node has no parent", tok);
		module.changeRoot(node, tok);
		return node;
	}

	/**
	 * Handles SYNTAX in OBJECT-TYPE in three ways. "SEQUENCE OF" marks a table, a known type sets
	 * node.syntax, and any other type name is taken as a row type.
	 */
	void parseOTSyntax(MibModule module, StreamTokenizer tok, MibNode node)
			throws MibException, IOException {
		Vector toks = module.parseSyntax(tok);
		String first = (String) toks.firstElement();
		String s;
		// For a table the element type follows as the next token. For example, "SYNTAX SEQUENCE OF
		// IfEntry" stores "IfEntry" in tableSequence.
		if (first.equals("SEQUENCE OF")) {
			if ((s = module.getToken(tok)) == null)
				module.errorToken("OBJECT-TYPE: Unexpected end of data", tok);
			node.tableSequence = s;
		} else {
			LeafSyntax syntax = (LeafSyntax) module.syntaxList.get(first);

			// A type missing from syntaxList is recorded as rowName rather than reported. This is
			// how a table-entry object that names its SEQUENCE type is recorded.
			if (syntax == null)
				node.rowName = first;
			else {
				// When parseSyntax returned more than the type name, a new LeafSyntax is built
				// from those tokens and the base type. Otherwise the shared syntaxList instance is
				// used directly.
				if (toks.size() > 1) {
					node.syntax = new LeafSyntax("Node", toks, syntax);
				} else
					node.syntax = syntax;
			}
		}
	}

	/**
	 * Maps an access keyword to a fixed numeric code, with not-accessible as 0 and
	 * accessible-for-notify as 1. Any other text gives -1, which callers report as unrecognized.
	 */
	protected int parseACCESS(MibModule module, String access) {
		if (access.equals("read-only"))
			return 43690;
		if (access.equals("write-only"))
			return 43691;
		if (access.equals("read-write"))
			return 43706;
		if (access.equals("not-accessible"))
			return 0;
		if (access.equals("read-create"))
			return 43708;
		if (access.equals("accessible-for-notify"))
			return 1;
		return -1;
	}

	/**
	 * Reads a braced name list, as in INDEX { ifIndex, ifType }, into a vector of names with the
	 * commas removed.
	 */
	protected Vector parseINDEX(MibModule module, StreamTokenizer tok)
			throws IOException, MibException {
		String s = null;
		Vector toks = new Vector();
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OID: Unexpected end of data", tok);
		// The opening brace is required; a missing one is reported as a bad parse.
		if (!s.equals("{"))
			module.errorToken("OID: Bad parse, expecting { ", tok);
		if ((s = module.getToken(tok)) == null)
			module.errorToken("INDEX: Unexpected end of data", tok);
		while (!s.equals("}")) {
			// Standalone "," tokens are skipped. A comma attached to a name is turned into a space
			// and trimmed away, so "ifIndex," becomes "ifIndex". A word such as IMPLIED stays as
			// its own entry.
			if (!s.equals(",")) {
				s = s.replace(',', ' ');
				s = s.trim();
				toks.addElement(s);
			}
			if ((s = module.getToken(tok)) == null)
				module.errorToken("Sequence: Unexpected end of data", tok);
		}
		return toks;
	}

	/**
	 * Returns the DEFVAL text. A braced value becomes its tokens joined with no separators, and
	 * one pair of surrounding double quotes is stripped.
	 */
	String parseDEFVAL(MibModule module, StreamTokenizer tok)
			throws IOException, MibException {
		String s = null;
		StringBuffer ret = new StringBuffer();
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OBJECT-TYPE,DEFVAL: Unexpected end of data", tok);
		if (s.equals("{")) {
			if ((s = module.getToken(tok)) == null)
				module.errorToken("Trap Vars: Unexpected end of data", tok);
			while (!s.equals("}")) {
				// A trailing comma is dropped from each token. For tokens "a," and "b" the result
				// is "ab".
				if (s.charAt(s.length() - 1) == ',')
					s = s.substring(0, s.length() - 1);
				ret.append(s);
				if ((s = module.getToken(tok)) == null)
					module.errorToken("Trap Vars: Unexpected end of data", tok);
			}
		} else {
			// Without braces the single next token is the whole value.
			ret.append(s);
		}
		String rs = ret.toString();
		// The length check keeps a lone quote character from being treated as an opening and
		// closing pair. For "\"public\"" the result is public.
		if (rs.length() > 1 && rs.startsWith("\"") && rs.endsWith("\""))
			return rs.substring(1, rs.length() - 1);
		else
			return rs;
	}

	/**
	 * Replaces trap.variables with a fresh vector on each call, so only the last VARIABLES clause
	 * is kept.
	 */
	void parseTrapVariables(MibModule module, StreamTokenizer tok, MibTrap trap)
			throws MibException, IOException {
		String s = null;
		trap.variables = new Vector();
		if ((s = module.getToken(tok)) == null)
			module.errorToken("Trap Vars: Unexpected end of data", tok);
		if (!s.equals("{"))
			module.errorToken("Trap Vars: Bad parse, expecting { ", tok);
		if ((s = module.getToken(tok)) == null)
			module.errorToken("Trap Vars: Unexpected end of data", tok);
		while (!s.equals("}")) {
			// A trailing comma is stripped from each name. For "{ ifIndex, ifDescr }" the list
			// becomes ["ifIndex", "ifDescr"].
			if (s.charAt(s.length() - 1) == ',')
				s = s.substring(0, s.length() - 1);
			trap.variables.addElement(s);
			if ((s = module.getToken(tok)) == null)
				module.errorToken("Trap Vars: Unexpected end of data", tok);
			// A separate "," token between names is skipped, one at a time.
			if (s.equals(","))
				if ((s = module.getToken(tok)) == null)
					module.errorToken("Trap Vars: Unexpected end of data", tok);

		}
	}

	/**
	 * Parses the "MODULE" section of Module Compliance MACRO.
	 */
	MibModuleCompliance parseMODULE(MibModule module, StreamTokenizer tok)
			throws IOException, MibException {
		// The module flag stays true while this clause is parsed and is cleared just before
		// returning.
		module.fromModuleCompliance = true;
		MibModuleCompliance compliance = new MibModuleCompliance();
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("MODULE: Unexpected end of data", tok);
		// Loops over the clauses of one MODULE section until the next MODULE keyword or the "::="
		// that ends the macro.
		while (!s.equals("::=")) {
			if (s.equals("MANDATORY-GROUPS")) {
				compliance.mandatoryGroups = parseMODULEMANDATORYGROUPS(module,
						tok);
			} else if (s.equals("GROUP")) {
				parseMODULEGROUP(module, tok, compliance);
			} else if (s.equals("OBJECT")) {
				parseMODULEOBJECT(module, tok, compliance);
			} else if (s.equals("MODULE")) {
				// The next MODULE keyword ends this section and is left for parseModuleCompliance
				// to handle.
				break;
			} else {
				// Any other token is taken as the module name, and a later one overwrites it. A
				// section with no name token leaves compliance.module unset.
				compliance.module = s;
			}
			if ((s = module.getToken(tok)) == null)
				module.errorToken("MODULE: Unexpected end of data", tok);
		}
		// Pushes the stopping token (the next MODULE keyword or "::=") back, so
		// parseModuleCompliance can read it again.
		tok.pushBack();
		module.fromModuleCompliance = false;
		return compliance;
	}

	/**
	 * Parses the MANDATORY GROUPS section
	 * of Module Compliance MACRO.
	 */
	String parseMODULEMANDATORYGROUPS(MibModule module, StreamTokenizer tok)
			throws IOException, MibException {
		// Joins the names inside braces with a trailing space after each, keeping any attached
		// commas. "{ g1 g2 }" gives "g1 g2 " and "{ }" gives an empty string. INCLUDES and
		// CREATION-REQUIRES use this too.
		String s = null;
		Vector toks = new Vector();
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OID: Unexpected end of data", tok);
		if (!s.equals("{"))
			module.errorToken("OID: Bad parse, expecting { ", tok);
		if ((s = module.getToken(tok)) == null)
			module.errorToken("MANDATORY-GROUPS: Unexpected end of data", tok);
		StringBuffer mg = new StringBuffer();
		while (!s.equals("}")) {
			mg.append(s + " ");
			if ((s = module.getToken(tok)) == null)
				module.errorToken("MANDATORY-GROUPS: Unexpected end of data",
						tok);
		}
		return mg.toString();
	}

	/**
	 * Parses the GROUP specific section
	 * of Module Compliance MACRO.
	 */
	void parseMODULEGROUP(MibModule module, StreamTokenizer tok,
			MibModuleCompliance compliance) throws IOException, MibException {
		// The first token after GROUP is the group name. Only DESCRIPTION may follow, and it
		// appends to groupDescription.
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OID: Unexpected end of data", tok);
		// No placeholder is added when DESCRIPTION is absent, so group and groupDescription can
		// differ in length.
		compliance.group.addElement(s);
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OID: Unexpected end of data", tok);
		// OBJECT, GROUP or MODULE start the next clause and end this one; "::=" ends the whole
		// macro.
		while (!s.equals("::=")) {
			if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				compliance.groupDescription.addElement(s);
			} else if (s.equals("OBJECT")) {
				break;
			} else if (s.equals("GROUP")) {
				break;
			} else if (s.equals("MODULE")) {
				break;
			} else
				module.errorToken("OBJECT-TYPE: Unexpected word in macro", tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken("OBJECT-TYPE: Unexpected end of data", tok);
		}
		// Pushes the stopping keyword back so parseMODULE's loop handles it next.
		tok.pushBack();
	}

	/**
	 * Parses the OBJECT specific section
	 * of Module Compliance MACRO.
	 */
	void parseMODULEOBJECT(MibModule module, StreamTokenizer tok,
			MibModuleCompliance compliance) throws IOException, MibException {
		// Parses one OBJECT refinement. The object name goes into compliance.object, and each of
		// its optional clauses adds one entry to the matching parallel list.
		String s = null;
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OID: Unexpected end of data", tok);
		compliance.object.addElement(s);
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OID: Unexpected end of data", tok);
		while (!s.equals("::=")) {
			if (s.equals("SYNTAX")) {
				parseModuleComplianceObjectSyntax(module, tok, compliance);
				syntaxFound = true;
			} else if (s.equals("WRITE-SYNTAX")) {
				parseModuleComplianceObjectWriteSyntax(module, tok, compliance);
				writeSyntaxFound = true;
			} else if (s.equals("MIN-ACCESS")) {
				minAccessFound = true;
				if ((s = module.getToken(tok)) == null)
					module.errorToken(
							"MODDULE-COMPLIANCEOBJECT: Unexpected end of data",
							tok);
				// Uses the compliance access table, which knows fewer keywords than parseACCESS.
				int temp = parseModuleComplianceObjectACCESS(module, s);
				if (temp == -1)
					module.errorToken(
							"MODULE-COMPLIANCE_OBJECT, ACCESS, unrecognized.",
							tok);
				else
					compliance.objectAccess.addElement(new Integer(temp));
			} else if (s.equals("DESCRIPTION")) {
				if ((s = module.getToken(tok)) == null)
					module.errorToken("OBJECT-TYPE: Unexpected end of data",
							tok);
				compliance.objectDescription.addElement(s);
			} else if (s.equals("OBJECT")) {
				break;
			} else if (s.equals("GROUP")) {
				break;
			} else if (s.equals("MODULE")) {
				break;
			} else
				module.errorToken("OBJECT-TYPE: Unexpected word in macro", tok);
			if ((s = module.getToken(tok)) == null)
				module.errorToken("OBJECT-TYPE: Unexpected end of data", tok);
		}
		// Padding keeps objectSyntax, objectWriteSyntax and objectAccess one entry per object.
		// "OBJECT x MIN-ACCESS read-only" adds " ", " " and the access code. objectDescription is
		// not padded.
		if (!syntaxFound)
			compliance.objectSyntax.addElement(" ");
		if (!writeSyntaxFound)
			compliance.objectWriteSyntax.addElement(" ");
		if (!minAccessFound)
			compliance.objectAccess.addElement("777");
		// These instance flags are shared across calls, so they are cleared before the next OBJECT
		// clause is parsed.
		syntaxFound = false;
		writeSyntaxFound = false;
		minAccessFound = false;
		// Pushes back the keyword that ended the clause (OBJECT, GROUP, MODULE or "::=").
		tok.pushBack();
	}

	/**
	 * Parses the SYNTAX section of Module Compliance MACRO.
	 */
	void parseModuleComplianceObjectSyntax(MibModule module,
			StreamTokenizer tok, MibModuleCompliance compliance)
			throws MibException, IOException {
		// Resolves the SYNTAX type in syntaxList. An unknown type is reported and nothing is
		// appended.
		Vector toks = module.parseSyntax(tok);
		String first = (String) toks.firstElement();
		LeafSyntax syntax = (LeafSyntax) module.syntaxList.get(first);
		if (syntax == null)
			module.errorToken("MODULE-COMPLIANCE: Unexpected Syntax type", tok);
		else {
			// Extra tokens, such as a range or size restriction from parseSyntax, produce a new
			// LeafSyntax based on the named type; a bare type name reuses the shared instance.
			if (toks.size() > 1)
				compliance.objectSyntax.addElement(new LeafSyntax(
						"Node", toks, syntax));
			else
				compliance.objectSyntax.addElement(syntax);
		}
	}

	/**
	 * Parses the WRITE SYNTAX section of Module Compliance MACRO.
	 */
	void parseModuleComplianceObjectWriteSyntax(MibModule module,
			StreamTokenizer tok, MibModuleCompliance compliance)
			throws MibException, IOException {
		// Same lookup as SYNTAX, but the result goes into objectWriteSyntax.
		Vector toks = module.parseSyntax(tok);
		String first = (String) toks.firstElement();
		LeafSyntax syntax = (LeafSyntax) module.syntaxList.get(first);
		if (syntax == null)
			module.errorToken("MODULE-COMPLIANCE: Unexpected Syntax type", tok);
		else {
			if (toks.size() > 1)
				compliance.objectWriteSyntax.addElement(new LeafSyntax(
						"Node", toks, syntax));
			else
				compliance.objectWriteSyntax.addElement(syntax);
		}
	}

	/**
	 * Parses the ACCESS section of Module Compliance MACRO.
	 */
	int parseModuleComplianceObjectACCESS(MibModule module, String access) {
		// Uses the same codes as parseACCESS for the four keywords it knows. write-only and
		// accessible-for-notify give -1 here and are reported by the caller.
		if (access.equals("read-only"))
			return 43690;
		if (access.equals("read-write"))
			return 43706;
		if (access.equals("not-accessible"))
			return 0;
		if (access.equals("read-create"))
			return 43708;
		return -1;
	}

	/**
	 * Parses the OBJECTS section of Object Group MACRO.
	 */
	String parseOBJECTS(MibModule module, StreamTokenizer tok)
			throws IOException, MibException {
		// Same braced, space-joined form as parseMODULEMANDATORYGROUPS. "{ sysDescr, sysName }"
		// gives "sysDescr, sysName ".
		String s = null;
		Vector toks = new Vector();
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OID: Unexpected end of data", tok);
		if (!s.equals("{"))
			module.errorToken("OID: Bad parse, expecting { ", tok);
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OBJECTS: Unexpected end of data", tok);
		StringBuffer mg = new StringBuffer();
		while (!s.equals("}")) {
			mg.append(s + " ");
			if ((s = module.getToken(tok)) == null)
				module.errorToken("OBJECTS: Unexpected end of data", tok);
		}
		return mg.toString();
	}

	/**
	 * Parses the NOTIFICATIONS section of Notification Group MACRO.
	 */
	String parseNOTIFICATIONS(MibModule module, StreamTokenizer tok)
			throws IOException, MibException {
		// Builds the NOTIFICATIONS list the same way, as a string of names each followed by a
		// space.
		String s = null;
		Vector toks = new Vector();
		if ((s = module.getToken(tok)) == null)
			module.errorToken("OID: Unexpected end of data", tok);
		if (!s.equals("{"))
			module.errorToken("OID: Bad parse, expecting { ", tok);
		if ((s = module.getToken(tok)) == null)
			module.errorToken("NOTIFICATIONS: Unexpected end of data", tok);
		StringBuffer mg = new StringBuffer();
		while (!s.equals("}")) {
			mg.append(s + " ");
			if ((s = module.getToken(tok)) == null)
				module.errorToken("NOTIFICATIONS: Unexpected end of data", tok);
		}
		return mg.toString();
	}

	/**
	 * Parses the SYNTAX section of AGENT CAPABILITIES MACRO.
	 */
	void parseACSyntax(MibModule module, StreamTokenizer tok, MibNode node)
			throws MibException, IOException {
		// Appends one syntax per SYNTAX clause to node.acSyntax. An unknown type is reported and
		// nothing is appended, so this vector may not line up with variation.
		Vector toks = module.parseSyntax(tok);
		String first = (String) toks.firstElement();
		LeafSyntax syntax = (LeafSyntax) module.syntaxList.get(first);
		if (syntax == null)
			module.errorToken("AGENT-CAPABILITIES: Unexpected Syntax type", tok);
		else {
			if (toks.size() > 1)
				node.acSyntax.addElement(new LeafSyntax("Node",
						toks, syntax));
			else
				node.acSyntax.addElement(syntax);
		}
	}

	/**
	 * Parses the WRITE-SYNTAX section of AGENT CAPABILITIES MACRO.
	 */
	void parseACWriteSyntax(MibModule module, StreamTokenizer tok, MibNode node)
			throws MibException, IOException {
		// Appends to node.acWriteSyntax using the same lookup and restriction handling as
		// parseACSyntax.
		Vector toks = module.parseSyntax(tok);
		String first = (String) toks.firstElement();
		LeafSyntax syntax = (LeafSyntax) module.syntaxList.get(first);
		if (syntax == null)
			module.errorToken("AGENT-CAPABILITIES: Unexpected Syntax type", tok);
		else {
			if (toks.size() > 1)
				node.acWriteSyntax.addElement(new LeafSyntax(
						"Node", toks, syntax));
			else
				node.acWriteSyntax.addElement(syntax);
		}
	}
}
