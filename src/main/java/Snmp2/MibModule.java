/*
 * Parses SMI-style MIB module text into a tree of MibNode objects and answers OID lookups against
 * that tree. Each constructor opens a file or stream and calls parseMibModule. That method
 * tokenizes through getToken and nextToken, and resolves IMPORTS through parseImports, which may
 * load other modules recursively from a ".cmi" compiled file or from MIB text. It then builds
 * nodes from OBJECT IDENTIFIER lines and macro invocations, and only at the end adds the module to
 * API.modules. Nodes sit in the static nodeList shared by every module, keyed
 * "moduleName::=label", with the built-in top of the tree keyed "INIT::=label"; syntaxes, macros,
 * traps and textual conventions stay per module. storeInFile writes the whole shared tree in a
 * line-based format that parseCMIBFile and createnode read back.
 */
package Snmp2;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The MibModule class represents a MIB file. Each MIB module has its own
 * syntax, macro, trap and textual convention lists, while the node list is
 * shared by all modules. It provides a means to resolve oid's, and a way to
 * import.  It is possible for two MIB modules to contain nodes by the same label
 * if a MODULE-IDENTITY includes the nodes of another module.  MODULE-COMPLIANCES
 * and MODULE-CAPABILITYS import from several modules.  There are entries in each
 * module's code to resolve these situations.
 */
public class MibModule  {

	/** The name of the module ie. RFC1213-MIB. */
	public String name;
	/** The root of the MIB tree. */
	public long[] rootOID;
	/**
	 * Parallel to rootOID, one string per position, filled from the root node's getOIDVector;
	 * getNode(Vector) accepts a root position when either the number or this string matches.
	 */
	public String[] rootOIDString;

	/**
	 * Starts at the built-in iso node; the first OBJECT IDENTIFIER a module defines replaces it,
	 * and later definitions can only move it up to the point where their OIDs split from rootOID.
	 */
	public MibNode root;
	/** The list of MibMacro's. */
	public Hashtable macroList;
	/** The list of MibNode's, shared by all modules */
	public static Hashtable nodeList = new Hashtable();
	/** The list of LeafSyntax's */
	public Hashtable syntaxList;
	/** The list of MibTrap's : SNMPV1 defined Traps*/
	public Hashtable trapList;
	/** The list of MibTC's */
	public Hashtable tcList;

	/**
	 * Set by the file constructor and by storeInFile; errorToken puts it in every error message,
	 * and doRepeat opens its output file from it, so it is null for modules built from a stream.
	 */
	protected String filename;
	/**
	 * True between BEGIN and END; while set, getToken rejects a DEFINITIONS token so that a
	 * missing END is reported instead of silently starting a second module.
	 */
	protected boolean inModule;
	protected InputStream fstr;
	/**
	 * Forced off in parseMibModule when API.client is null, because debug output goes through
	 * API.client.debugPrint.
	 */
	protected boolean DEBUG;
	/**
	 * Supplies the shared API.modules registry, searched when resolving imports and cross-module
	 * labels, and the client used for debug output.
	 */
	protected SnmpAPI API;
	/**
	 * When present, imported modules are fetched as URLs relative to the applet's document base
	 * instead of from local files.
	 */
	protected Applet applet;
	protected boolean fromModuleCompliance;
	/**
	 * Directory prefix for imported modules; each constructor that sets it leaves it ending in a
	 * separator, so the module name can be appended directly.
	 */
	protected String mibFileDir;
	/**
	 * Output of storeInFile, appendRoot and doRepeat collects here; nothing in this class clears
	 * it after it is written.
	 */
	StringBuffer sb;
	/**
	 * Opened by doRepeat and written and closed by storeInFile.
	 */
	public DataOutputStream ostr;

	/** Key prefix of the built-in nodes in the node list. */
	protected final static String initNodeName = "INIT";

	/**
	 * Builds an empty module with no parsing; parseImports uses it before parseCMIBFile, which
	 * fills in name, root and the node entries.
	 */
	public MibModule(SnmpAPI api) throws MibException,IOException,FileNotFoundException{
		macroList = new Hashtable();
		syntaxList = new Hashtable();
		trapList = new Hashtable();
		tcList = new Hashtable();
		sb = new StringBuffer();
		inModule = false;
		DEBUG = false;
		fromModuleCompliance = false;
		API = api;
	}

	/** Public constructor to parse MIB file.*/
	public MibModule(String file,SnmpAPI api, boolean debug) throws MibException,IOException,FileNotFoundException  {
		// A null encoding makes the next constructor use the platform default charset for the
		// InputStreamReader.
		this(file, null, api, debug);
	}

	public MibModule(String file, String enc, SnmpAPI api, boolean debug)throws MibException,IOException,FileNotFoundException {
		macroList = new Hashtable();
		syntaxList = new Hashtable();
		trapList = new Hashtable();
		tcList = new Hashtable();
		inModule = false;
		sb = new StringBuffer();
		DEBUG = debug;
		fromModuleCompliance = false;
		API = api;
		filename = file;
		// Imports are looked up next to the file, for example "mibs/RFC1213-MIB" gives the
		// directory "mibs/". A backslash is only searched when the path has no slash at all.
		int index = file.lastIndexOf("/");
		if (index < 0)
			index = file.lastIndexOf("\\");
		// A separator at index 0 is not used as a directory, so "/X" and a plain file name both
		// fall back to "." followed by File.separator.
		if (index > 0)
			mibFileDir = file.substring(0, index+1);
		else
			mibFileDir = new StringBuffer(".").append(File.separator).toString();
		// The stream is closed after parseMibModule returns normally.
		fstr = new FileInputStream(file);

		Reader isReader;
		if(enc == null) isReader = new BufferedReader(new InputStreamReader(fstr));
      	else isReader = new BufferedReader(new InputStreamReader(fstr, enc));
		// The tokenizer's character classes are set inside parseMibModule, not here.
		StreamTokenizer tok = new StreamTokenizer(isReader);
		parseMibModule(tok);
		fstr.close();
	}

	/** Public constructor to parse MIB file.*/
	public MibModule(InputStream stream,SnmpAPI api, boolean debug) throws MibException,IOException  {
		this(stream, api, debug, null);
	}

	/** Public constructor to parse MIB from a net attachment.*/
	public MibModule(InputStream stream,SnmpAPI api, boolean debug, Applet app) throws MibException,IOException  {
		this(stream, null, api, debug, app);
	}

	public MibModule(InputStream stream, String enc, SnmpAPI api, boolean debug, Applet app) throws MibException,IOException  {
		macroList = new Hashtable();
		syntaxList = new Hashtable();
		trapList = new Hashtable();
	    tcList = new Hashtable();
		sb = new StringBuffer();
		inModule = false;
		DEBUG = debug;
		fromModuleCompliance = false;
		API = api;
		if (app != null) {
			applet = app;
			// The applet parameter MIBS_DIR, if present, becomes the import directory; a "/" is
			// then appended, so "mibs" becomes "mibs/".
			mibFileDir = app.getParameter("MIBS_DIR");
		}

		// Without an applet or that parameter, imports resolve relative to "./".
		if (mibFileDir == null) mibFileDir = "./";
		else mibFileDir = new StringBuffer(String.valueOf(mibFileDir)).append("/").toString();
		// Unlike the file constructor, this one never closes the stream; the caller keeps
		// ownership of it.
		fstr = new BufferedInputStream(stream);

		InputStreamReader isReader;
		if(enc == null) isReader = new InputStreamReader(fstr);
      	else isReader = new InputStreamReader(fstr, enc);
		StreamTokenizer tok = new StreamTokenizer(isReader);
		parseMibModule(tok);
	}

	public MibModule(InputStream stream, String enc, SnmpAPI api, boolean debug) throws MibException,IOException  {
		this(stream, enc, api, debug, null);
	}

	/** Parse the MIB Module. */
	protected void parseMibModule(StreamTokenizer tok)throws MibException,IOException,FileNotFoundException{
		String currentToken = null;
		LeafSyntax syntax = null;

		// Debug output is written through API.client, so it is switched off when there is no
		// client.
		if (API.client == null) DEBUG = false;
		// Characters from '#' to 'z' become word characters, which keeps tokens such as "::=",
		// "mib-2" and "OBJECT-TYPE" whole. The punctuation in that range is set back to
		// single-character tokens below. Digits and '-' keep the tokenizer's default number
		// parsing, and nextToken turns numbers back into text.
		tok.wordChars('#', 'z');
      	tok.ordinaryChar('"');
		tok.ordinaryChar(';');
		tok.ordinaryChar('(');
		tok.ordinaryChar(')');
		tok.ordinaryChar('.');
		tok.ordinaryChar(','); // special

		// The per-module tables are refilled on every parse. Shared nodes are built only when
		// nodeList is still empty, which is the first time any module is parsed.
		initSyntaxes();
		initMacros();

		if (nodeList.isEmpty()) initNodes();
		else {
			// A module parsed after the shared nodes exist starts its root at the built-in iso, so
			// its own definitions decide its root again.
			root = (MibNode) nodeList.get("INIT::=iso");
			rootOID = new long[1];
			rootOID[0] = 1;
			rootOIDString = new String[1];
			rootOIDString[0] = "iso";
		}

		currentToken = null;
		if ((currentToken = getToken(tok)) == null)
			errorToken("No valid data", tok);
		// The first token is taken as the module name and becomes the prefix of this module's
		// nodeList keys.
		name  = currentToken; // version number or Mib Name

		if ((currentToken = getToken(tok)) == null)
			errorToken("Module: Unexpected end of data", tok);
		// An optional OID after the module name is parsed only to consume it; its value is
		// discarded.
		if (currentToken.equals("{")) {	// found OBJECT IDENTIFIER
			tok.pushBack();
			Vector oid = parseOID(tok);
			if (oid == null) errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
			// get the token following the module oid
			if ((currentToken = getToken(tok)) == null)
				errorToken("Module: Unexpected end of data", tok);
		}
		if (!currentToken.equals("DEFINITIONS"))
			errorToken("Module: Bad parse, expected DEFINITIONS", tok);
		if ((currentToken = getToken(tok)) == null)
			errorToken("Module: Unexpected end of data", tok);
		if (!currentToken.equals("::="))
			errorToken("Module: Bad parse, expected ::=", tok);
		if ((currentToken = getToken(tok)) == null)
			errorToken("Module: Unexpected end of data", tok);
		if (!currentToken.equals("BEGIN"))
			errorToken("Module: Bad parse, expected BEGIN", tok);

		// Each item is either the IMPORTS clause or a definition that starts with a label; the
		// loop ends at END or at end of data, and the latter is rejected after the loop.
		inModule = true;
		while (((currentToken = getToken(tok)) != null) && !currentToken.equals("END")) {
			// IMPORTS holds groups of the form "a, b FROM Module" up to ';'. For example "IMPORTS
			// mib-2, Counter FROM RFC1155-SMI ifIndex FROM IF-MIB;" calls parseImports twice.
			// Comma tokens are skipped here, and names with a trailing comma are trimmed in
			// parseImports.
			if (currentToken.equals("IMPORTS")) {
				if ((currentToken = getToken(tok)) == null)
					errorToken("IMPORTS: Unexpected end of data", tok);
				while (!currentToken.equals(";")) {
					Vector imports = new Vector();
					while (!currentToken.equals("FROM")) {
						if (!currentToken.equals(","))
							imports.addElement(currentToken);
						if ((currentToken = getToken(tok)) == null)
							errorToken("IMPORTS: Unexpected end of data", tok);
					}
					if ((currentToken = getToken(tok)) == null)
						errorToken("IMPORTS: Unexpected end of data", tok);
					// Once a group is resolved, the next token is either ';', which ends IMPORTS,
					// or the first name of the next group.
					parseImports(imports, currentToken);
					if ((currentToken = getToken(tok)) == null)
						errorToken("IMPORTS: Unexpected end of data", tok);

				}
			} // if imports
			else {  /* In Module but not in Imports section */
				if (DEBUG)
					API.client.debugPrint(new StringBuffer("Current Name: ").append(currentToken).toString());

				// label1 is the name being defined. isLabel throws when it collides with a syntax
				// or macro name known at this point, including imported ones.
				String label1 = currentToken;
				isLabel(currentToken, tok);

				if ((currentToken = getToken(tok)) == null)
					errorToken("Unexpected end of data", tok);
				if (DEBUG)
					API.client.debugPrint(new StringBuffer("Next Token: ").append(currentToken).toString());

				// A MACRO body is skipped token by token up to its END.
				if (currentToken.equals("MACRO")) {
					while (!currentToken.equals("END"))
						if ((currentToken = getToken(tok)) == null)
							errorToken("MACRO: Unexpected end of data", tok);
					if (macroList.get(label1) == null)
						errorToken("Unable to parse MACRO definition.", tok);
				}
				else if (currentToken.equals("OBJECT IDENTIFIER")) {
					// Key prefix and module used for this node. They switch to another module when
					// an identical node already defined there is reused, so the node keeps that
					// module's key and parent.
					String addKeyName = name;
					MibModule addKeyModule = this;

					if ((currentToken = getToken(tok)) == null)
						errorToken("OID: Unexpected end of data", tok);
					if (!currentToken.equals("::="))
						errorToken("OID: Bad parse, expecting ::= ", tok);
					Vector oid = parseOID(tok);
					if (oid == null)
						errorToken("Unable to parse OBJECT IDENTIFIER.", tok);
					if (DEBUG)
						API.client.debugPrint(new StringBuffer("OID: ").append(oid).toString());
					MibNode node = new MibNode();
					// The last OID element is the sub-id; parseOID has already replaced a trailing
					// label with its parenthesised number when one was given.
					try { node.subid = new Long((String) oid.lastElement()); }
					catch (NumberFormatException e) {
						errorToken("OID: Cannot parse Sub-ID", tok);
					}
					node.label = label1;
				//quickfix for orphans ->
					MibNode tempNode = null;
					// A label that is not built in is looked for in every loaded module. The
					// search stops at the first module that has it, and that node is reused only
					// if its parent and sub-id match the new definition.
					if ( nodeList.get(new String(new StringBuffer("INIT::=").append(label1).toString())) == null) {
						Enumeration ae = API.modules.elements();
						MibModule tempModule = null;
						while (ae.hasMoreElements()) {    //go through all the modules
							tempModule = (MibModule)ae.nextElement();
							if (nodeList.get(new String(new StringBuffer(String.valueOf(tempModule.name)).append("::=").append(label1).toString())) != null) {
								tempNode = (MibNode)nodeList.get(new String(new StringBuffer(String.valueOf(tempModule.name)).append("::=").append(label1).toString()));
								// The last element is removed so that getNode resolves the parent
								// path, and it is added back afterwards for the parent lookup
								// below.
								oid.removeElementAt(oid.size() - 1);						//strip off last element of oid to compare to parent
								if (tempNode.parent == tempModule.getNode(oid)) {		//compare parents of node in the module vs node being entered
									if (node.subid == tempNode.subid) {
										// reuse the node of the module it was found in
										node = tempNode;
										addKeyModule = tempModule;
										addKeyName = tempModule.name;
									}
								}
								oid.addElement(new Long(node.subid).toString());		//add subid back
								break;
							}
						}    //end of while loop going through modules
					} else {  // found among the built-in nodes
						// Built-in label, e.g. "internet OBJECT IDENTIFIER ::= { dod 1 }": the
						// INIT node is reused when parent and sub-id agree, so the shared tree
						// does not get a second copy.
						tempNode = (MibNode)nodeList.get(new String(new StringBuffer("INIT::=").append(label1).toString()));
						oid.removeElementAt(oid.size() - 1);						//strip off last element b/c to compare to parent
						if (tempNode.parent == getNode(oid)) {		//compare parents of node in the module vs node being entered
							if (node.subid == tempNode.subid) {
								node = tempNode;
							}
						}
						oid.addElement(new Long(node.subid).toString());		//add subid back
					}	//end else
				//<- end quickfix

					oid.removeElementAt(oid.size() - 1);
					// The parent is resolved from the OID minus its last element, walking the tree
					// of whichever module the node is keyed under.
					node.parent = addKeyModule.getNode(oid);
					if (node.parent != null) {
					//remove this node if it was already in its parent nodeList
                    	 int insertIndex = 0;
                         boolean insert = false;
                         // A child with the same label is replaced in its old position instead of
                         // appended, so re-parsing a module or reusing a node does not add
                         // duplicate children.
                         for (int i = 0; i<node.parent.childList.size(); i++) {
                          	if (((MibNode) node.parent.childList.
                            	  elementAt(i)).label.equals(label1)) {
                               		node.parent.childList.removeElementAt(i);
                                	insertIndex = i;
                                	insert = true;
                                	break;
                                }
                         }
                         if (insert) node.parent.childList.insertElementAt(node,insertIndex);
                         else node.parent.childList.addElement(node);
					} else
						errorToken("MIB node has no parent", tok);

					// While the root is still the built-in iso, the first node defined becomes the
					// module root.
					if (root == (MibNode) nodeList.get("INIT::=iso")) {
						root = node;
						rootOID = node.getOID();
						int i = 0;
						Vector v = node.getOIDVector();
						if (v == null)
							errorToken("MIB root string returns null", tok);
						rootOIDString = new String[v.size()];
						Enumeration e = v.elements();
						while (e.hasMoreElements()) {
							rootOIDString[i++] = (String) e.nextElement();
						}
					} else {
						// Later nodes compare their OID with rootOID. The root moves only when
						// they differ at some position within the shorter length. A node below the
						// root, or one whose OID is a prefix of rootOID, leaves the root
						// unchanged.
						int insertIndex = 0;
						boolean changeRoot = false;
						int length = 0;
						long[] nodeOID = node.getOID();
						if (nodeOID.length >= rootOID.length)
							length = rootOID.length;
						else length = nodeOID.length;
						for (int i=0; i<length; i++)
							if (rootOID[i] != nodeOID[i]) {
								// Example: rootOID 1.3.6.1.2.1.2 and a new node 1.3.6.1.2.1.4
								// first differ at index 6, so length becomes 6 and the new root
								// OID is 1.3.6.1.2.1.
								changeRoot = true;
								length = i;
								break;
							}
						long[] subnodeOID = new long[length];
						for (int j=0; j<length; j++)
							subnodeOID[j] = nodeOID[j];
						if (changeRoot) {
							rootOID = subnodeOID;
							// The new root is found by walking down from iso and matching one
							// sub-id per level. j starts at 1 because iso covers index 0. The walk
							// stops early at a node that has a syntax.
							root = (MibNode) nodeList.get("INIT::=iso");
							for (int j=1; j < subnodeOID.length; j++) {
							if (root == null)
								errorToken("Bad oid, cannot be the root", tok);
							if (root.syntax != null)
								break;
							Enumeration e = root.childList.elements();
							while (e.hasMoreElements()) {
								root = (MibNode) e.nextElement();
								if (subnodeOID[j] == root.subid) {
									break;
								}
								root = null;
							}
							}
							if (root == null)
								errorToken("Bad oid, cannot be the root", tok);
							int i = 0;
							Vector v = root.getOIDVector();
							if (v == null)
								errorToken("MIB root string returns null", tok);
							rootOIDString = new String[v.size()];
							Enumeration e = v.elements();
							while (e.hasMoreElements()) {
								rootOIDString[i++] = (String) e.nextElement();
							}
						} //changeroot
					}

					// The node is stored under the chosen module's key.
					String temp =  new String(new StringBuffer(String.valueOf(addKeyName)).append("::=").append(label1).toString());
					// moduleName collects space-separated module names when another module
					// redefines a shared node. When it is null or already contains this module's
					// name, it is replaced by this name alone.
					if (node.moduleName != null && node.moduleName.indexOf(name) == -1)
						node.moduleName = new StringBuffer(String.valueOf(node.moduleName)).append(" ").append(name).toString();
					else node.moduleName = name;
					nodeList.put(temp, node);
				} /* end OBJECT IDENTIFIER */
				else {
					// Any other word after the label is treated as a macro name, such as
					// OBJECT-TYPE or a macro taken over through IMPORTS.
					MibMacro macro = (MibMacro) macroList.get(currentToken);

					if (macro != null) {
						// parseMacro may return a MibNode, a MibTrap or null. Nodes are keyed
						// under this module, traps go to this module's trapList, and null adds
						// nothing.
						Object output = macro.parseMacro(label1, currentToken, this, tok);

						if (output != null) {
							// The runtime class name is compared as a string, so only these exact
							// two classes are accepted; any other returned class raises an error.
							if (output.getClass().getName().equals("Snmp2.MibNode")) {
								MibNode node = (MibNode) output;
								String temp1 = new StringBuffer(String.valueOf(name)).append("::=").append(label1).toString();
								node.moduleName = name;
								nodeList.put(temp1, node);
							}
							else if (output.getClass().getName().equals("Snmp2.MibTrap")) {
								MibTrap trap = (MibTrap) output;
								trap.moduleName = name;
								trapList.put(label1, trap);
							}
							else {
								errorToken(new StringBuffer("Incorrect return from MACRO: Type:")
											.append(output.getClass().getName())
											.toString(), tok);
							}
						}
					} // macroList.get(currentToken) != null
					else if (currentToken.equals("::=")) {
						if ((currentToken = getToken(tok)) == null)
							errorToken("MACRO: Unexpected end of data", tok);
						if (DEBUG)
							API.client.debugPrint(new StringBuffer("Parsing: label ::=  ").append(currentToken).toString());
						// The column names are attached to the first node in the shared nodeList
						// whose tableSequence equals this label. If no such node has been parsed
						// yet, the list is dropped.
						if (currentToken.equals("SEQUENCE")) {
							Vector tableColumns = parseSequence(tok);
							MibNode nod = null;
							Enumeration e = nodeList.elements();
							while (e.hasMoreElements()) {
								nod = (MibNode)e.nextElement();
								if (label1.equals(nod.tableSequence)) break;
 							}
							if (nod != null && label1.equals(nod.tableSequence)) nod.tableItems = tableColumns;
						} else if (((syntax = (LeafSyntax) syntaxList.get(currentToken)) != null)) {
							tok.pushBack();
							syntax = new LeafSyntax(label1, parseSyntax(tok),
								   				syntax);
							if (syntax != null)
								syntaxList.put(label1, syntax);
						}
						else if (currentToken.equals("TEXTUAL-CONVENTION")) {
							// Clauses may come in any order before SYNTAX, and each takes exactly
							// one following token. A quoted DESCRIPTION is one token because
							// nextToken reads a whole quoted string at once.
							MibTC textconv = new MibTC();
							if ((currentToken = getToken(tok)) == null )
								errorToken("TEXTUAL-CONVENTION: Unexpected end of data", tok);
							while (!currentToken.equals("SYNTAX")) {
								if (currentToken.equals("DISPLAY-HINT")) {
									if ((currentToken = getToken(tok)) == null)
										errorToken("TEXTUAL-CONVENTION: Unexpected end of data", tok);
									textconv.displayHint = currentToken;
								}
								else if (currentToken.equals("STATUS")) {
									if ((currentToken = getToken(tok)) == null)
										errorToken("TEXTUAL-CONVENTION: Unexpected end of data", tok);
									textconv.status = currentToken;
								}
								else if (currentToken.equals("DESCRIPTION")) {
									if ((currentToken = getToken(tok)) == null)
										errorToken("TEXTUAL-CONVENTION: Unexpected end of data", tok);
									textconv.description = currentToken;
								}
								else if (currentToken.equals("REFERENCE")) {
									if ((currentToken = getToken(tok)) == null)
										errorToken("TEXTUAL-CONVENTION: Unexpected end of data", tok);
									textconv.reference = currentToken;
								}
								else
									errorToken("TEXTUAL-CONVENTION: Unexpected word in macro", tok);
								if ((currentToken = getToken(tok)) == null)
									errorToken("TEXTUAL-CONVENTION: Unexpected end of data", tok);
							}
							if (currentToken.equals("SYNTAX")) {
								if ((currentToken = getToken(tok)) == null)
									errorToken("TEXTUAL-CONVENTION: Unexpected end of data", tok);
								// The convention's base syntax must already be known in
								// syntaxList; its derived LeafSyntax is stored both as a syntax
								// and as the MibTC's syntax.
								if ((syntax = (LeafSyntax) syntaxList.get(currentToken)) != null) {
									tok.pushBack();
									syntax = new LeafSyntax(label1, parseSyntax(tok), syntax);
									if (syntax != null)
										syntaxList.put(label1, syntax);
									textconv.label = label1;
									textconv.syntax = syntax;
									tcList.put(label1, textconv);
									}
								else
									errorToken("TEXTUAL-CONVENTION: Unexpected word in macro", tok);
							}
							else
								errorToken("TEXTUAL-CONVENTION: Unexpected word in macro", tok);
						}
						else
							errorToken("label ::= ?: Dont know how to parse.", tok);
					}
					else errorToken("label ?: Dont know how to parse.", tok);
				}
			} // else ( In Module but not in Imports Section)
		}


		// A null token here means the loop ran out of data before END.
		if (currentToken == null)
			errorToken("No END in module: End of file reached", tok);
		inModule = false;
		// The module is registered only after a complete parse, so other modules and getNode's
		// cross-module search cannot see it while it is being parsed. Modules it imports register
		// before it does.
		API.modules.addElement(this);
	} // ParseMIBModule

	/**
	 * Applies the same root update as the inline block in parseMibModule: the first node becomes
	 * the root while the root is still iso, and afterwards the root moves to the node on the
	 * common OID prefix when the new node diverges from rootOID.
	 */
	void changeRoot(MibNode node, StreamTokenizer tok) throws MibException,IOException {
		if (root == (MibNode) nodeList.get("INIT::=iso")) {
			root = node;
			rootOID = node.getOID();
			int i = 0;
			Vector v = node.getOIDVector();
			if (v == null)
				errorToken("MIB root string returns null", tok);
			rootOIDString = new String[v.size()];
			Enumeration e = v.elements();
			while (e.hasMoreElements()) {
				rootOIDString[i++] = (String) e.nextElement();
			}
			return;
		}
		int length = 0;
		boolean changeRoot = false;
		long[] nodeOID = node.getOID();
		if (nodeOID.length >= rootOID.length)
			length = rootOID.length;
		else length = nodeOID.length;
		for (int i=0; i<length; i++)
			if (rootOID[i] != nodeOID[i]) {
				changeRoot = true;
				length = i;
				break;
			}
		long[] subnodeOID = new long[length];
		for (int j=0; j<length; j++)
			subnodeOID[j] = nodeOID[j];
		if (changeRoot) {
			rootOID = subnodeOID;
			root = (MibNode) nodeList.get("INIT::=iso");
			// If a level has no child with the wanted sub-id, root becomes null and the check
			// after the loop throws.
			for (int j=1; j < subnodeOID.length; j++) {
				if (root == null)
					errorToken("Bad oid, cannot be the root", tok);
				if (root.syntax != null)
					break;
				Enumeration e = root.childList.elements();
				while (e.hasMoreElements()) {
					root = (MibNode) e.nextElement();
					if (subnodeOID[j] == root.subid) {
						break;
					}
					root = null;
				}
			}
			if (root == null)
				errorToken("Bad oid, cannot be the root", tok);
			int i = 0;
			Vector v = root.getOIDVector();
			if (v == null)
				errorToken("MIB root string returns null", tok);
			rootOIDString = new String[v.size()];
			Enumeration e = v.elements();
			while (e.hasMoreElements()) {
				rootOIDString[i++] = (String) e.nextElement();
			}
		}
	}

	/** Translate a oid into a name string. */
	public String translateToNames(String oid) {

		// Dots, commas and whitespace all separate elements, so "1.3.6" and "iso org dod" are both
		// accepted. Numbers and labels can be mixed.
		Vector vectorOID = new Vector();
		StringTokenizer st = new StringTokenizer(oid, "., \t\n\r");
		while (st.hasMoreTokens())
			vectorOID.addElement(st.nextToken());
		// getNode may resolve only a prefix, e.g. a leaf with instance digits after it; null means
		// nothing matched.
		MibNode node = getNode(vectorOID);
		if (node == null)
			return null;
		Vector nodeVector = node.getOIDVector();
		StringBuffer s = new StringBuffer();
		Enumeration e = nodeVector.elements();
		while (e.hasMoreElements()) {
			// Every element starts with '.', so the result begins with a dot.
			s.append(new StringBuffer(".").append(e.nextElement()).toString());
		}

		// Elements beyond the node's depth, such as an instance index, are copied unchanged. For
		// an input of 10 elements that resolves to a node 9 deep, the tenth element is appended as
		// it was given.
		for (int i = nodeVector.size(); i < vectorOID.size(); i++) {
			s.append(new StringBuffer(".").append(vectorOID.elementAt(i)).toString());
		}
		return s.toString();
	}

	/** Translate a oid into a dotted decimal string. */
	public String translateToNumbers(String oid) {

		Vector vectorOID = new Vector();
		StringTokenizer st = new StringTokenizer(oid, "., \t\n\r");
		while (st.hasMoreTokens())
			vectorOID.addElement(st.nextToken());
		MibNode node = getNode(vectorOID);
		if (node == null)
			return null;
		// Same as translateToNames but writes the node's path from getOIDVectorIds, followed by
		// the unresolved trailing elements.
		Vector nodeVector = node.getOIDVectorIds();
		StringBuffer s = new StringBuffer();
		Enumeration e = nodeVector.elements();
		while (e.hasMoreElements())
			s.append(new StringBuffer(".").append(e.nextElement()).toString());
		for (int i = nodeVector.size(); i < vectorOID.size(); i++) {
			s.append(new StringBuffer(".").append(vectorOID.elementAt(i)).toString());
		}
		return s.toString();
	}

	/** Get a MibNode */
	public MibNode getNode(String oid) {
		// A null OID gives null. An empty or separator-only string gives an empty Vector, on which
		// getNode(Vector) calls lastElement, and that throws.
		if (oid == null) return null;
		Vector vectorOID = new Vector();
		StringTokenizer st = new StringTokenizer(oid, "., \t\n\r");
		while (st.hasMoreTokens())
			vectorOID.addElement(st.nextToken());
		return getNode(vectorOID);
	}

	/** Get a MibNode */
	public MibNode getNode(Vector oid) {
		//quickfix for orphans -> get last and check in hashtable
		MibNode node = null;
		// When the last element is a label, the node is first looked up by key, under this module
		// and then among the built-in nodes, rather than by walking the tree.
		String last = (String) oid.lastElement();
		if (!Character.isDigit(last.charAt(0)) )  {   //is not a number, only a lable
			node = (MibNode) nodeList.get(new String(new StringBuffer(String.valueOf(name)).append("::=").append(last).toString()) );
			if (node == null) node = (MibNode) nodeList.get(new String(new StringBuffer("INIT::=").append(last).toString()) );
			if (node != null) {   //found in nodelist
					// The given path must match the tail of the node's path element by element
					// from the end, by label or by numeric id. Example: [mib-2, system] matches a
					// system node whose path ends "..., mib-2, system".
					boolean isRightSuperSet = false;
				//reason for this if clause is so that
				//   when jumping, we don't jump to a node in another module
				Vector nodeLabels = node.getOIDVector();
				Vector nodeIds = node.getOIDVectorIds();
				int nodeSize = nodeLabels.size();
				int oidSize = oid.size();
				for (int i = 1; i < (oidSize + 1) ; i++)  {
					if ((nodeLabels.elementAt(nodeSize-i)).equals( oid.elementAt(oidSize-i)) ||
								(nodeIds.elementAt(nodeSize-i)).toString().equals( oid.elementAt(oidSize-i))) { //superset found
						isRightSuperSet = true;
					}
					else {
						isRightSuperSet = false;
						break;
					}
				}
				if (isRightSuperSet)  return node;
			}
			//not found so go look for it
			Enumeration e = API.modules.elements();
			MibModule tempModule = null;
			while (e.hasMoreElements()) {    //go through all the modules
				tempModule = (MibModule)e.nextElement();
				//check the superset condition, false if name part only is used without the label,
				//if label and name used (e.g., Rfc113::org) this will not work
				if ((nodeList.get(new String(new StringBuffer(String.valueOf(tempModule.name)).append("::=").append(last).toString())) != null)  ||
				 (nodeList.get(new String(new StringBuffer("INIT::=").append(last).toString())) != null) ) {
					node = (MibNode) nodeList.get(new String(new StringBuffer(String.valueOf(tempModule.name)).append("::=").append(last).toString()) );
					if (node == null) node = (MibNode) nodeList.get(new String(new StringBuffer("INIT::=").append(last).toString()) );

				//reason for this if clause is so that
				//   when jumping, we don't jump to a node in another module
				Vector nodeLabels = node.getOIDVector();
				Vector nodeIds = node.getOIDVectorIds();
				int nodeSize = nodeLabels.size();
				int oidSize = oid.size();
				boolean isRightSuperSet = false;
				for (int i = 1; i < (oidSize + 1) ; i++)  {
					if ((nodeLabels.elementAt(nodeSize-i)).equals( oid.elementAt(oidSize-i)) ||
							(nodeIds.elementAt(nodeSize-i)).toString().equals( oid.elementAt(oidSize-i))) { //superset found
						isRightSuperSet = true;
					}
					else {
						//search entire module list for this and assume that there is only one
						if (e.hasMoreElements()) isRightSuperSet = false;
						else return null;
						break;
					}
				}
				if (isRightSuperSet)  return node;
				}
			}
		} //end of if digit
	//<- end quickfix

		if (root == null)
			return null;
		// Numeric elements become sub-ids and labels become -1, so during the walk below labels
		// can only match by name.
		int i = 0;
		long[] subids = new long[oid.size()];
		Enumeration e = oid.elements();
		while (e.hasMoreElements()) {
			String next = (String)e.nextElement();
			if (Character.isDigit(next.charAt(0))) {
				try {
					// An element that starts with a digit but is not a valid long, such as "1a",
					// prints a message and gives null.
					subids[i++] = new Long(next);
				} catch (NumberFormatException e1) {
					System.err.println(new StringBuffer("Invalid sub-id: ").append(next).toString());
					return null;
				}
			}
			else {
				subids[i++] = -1;
			}
		}
		if (oid.size() < rootOID.length)
			return null;

		// Each root position matches when either the number or the rootOIDString entry equals the
		// element, so "iso.3.6" and "1.3.6" both pass a root of 1.3.6.
		for (i = 0; i < rootOID.length; i++) {
			if ((subids[i] != rootOID[i]) && !rootOIDString[i].equals((String) oid.
																	 elementAt(i))) {
				break;
			}
		}
		if (i < rootOID.length)
			return null;

		MibNode lastNode = root;
		node = root;

		// Each remaining element must match a child by sub-id or label. A node with no children
		// stays current, so trailing instance numbers below a leaf are absorbed.
		for (i = rootOID.length; i < oid.size(); i++) {
			if (node == null) break;
			lastNode = node;
			Enumeration eNode = lastNode.childList.elements();
			while (eNode.hasMoreElements()) {
				node = (MibNode) eNode.nextElement();
				if ((subids[i] == node.subid) || (node.label.equals((String) oid.elementAt(i)))) {
					break;
				}
				node = null;
			}
		}

		// When a child search fails, the last matched node is returned only if it has a syntax,
		// i.e. the extra elements are an instance index; otherwise the result is null.
		if (node == null) {
			if (lastNode.syntax != null) return lastNode;
		}
		else if (node.getOID().length < oid.size() && node.syntax == null)
			return null;

		if (node != null) return node;

		return node;
	}

	/** Get a MibNode */
	public MibNode getNode(long[] oid) {
		// Numeric-only lookup: the OID must start with rootOID, and the walk returns the first
		// node on the path that has a syntax, so 1.3.6.1.2.1.1.3.0 under a mib-2 root returns the
		// node at ...1.3 and ignores the trailing 0.
		int i = 0;
		if (oid.length < rootOID.length)
			return null;

		for (i = 0; i < rootOID.length; i++) {
			if (oid[i] != rootOID[i]) {
				break;
			}
		}
		if (i < rootOID.length)
			return null;
		// An OID equal to rootOID skips the loop and returns the root itself.
		MibNode node = root;
		for (; i < oid.length; i++) {
			if (node == null)
				return null;
			if (node.syntax != null)
				return node;
			Enumeration e = node.childList.elements();
			while (e.hasMoreElements()) {
				node = (MibNode) e.nextElement();
				if (oid[i] == node.subid) {
					break;
				}
				node = null;
			}
		}
		// No matching child at some level, or ending on a non-leaf shallower than the OID, gives
		// null.
		if (node == null)
			return null;
		if (node.getOID().length < oid.length && node.syntax == null)
			return null;
		return node;
	}

	/** Get a MibNode but only return a MibNode that is closer to the oid
	* (only leafnodes are given with child index) */
	public MibNode getNearestNode(long[] oid) {
		// Like getNode(long[]), but when no child matches at some level the deepest matched
		// ancestor is returned instead of null; for example 1.3.6.1.2.1.99 under a mib-2 root with
		// no child 99 returns the mib-2 node.
		int i = 0;
		if (oid.length < rootOID.length)  return null;

		for (i = 0; i < rootOID.length; i++) {
			if (oid[i] != rootOID[i]) {
				break;
			}
		}
		if (i < rootOID.length) return null;

		MibNode node = root;
		MibNode lastNode = null;
		for (; i < oid.length; i++) {
			lastNode = node;
			// A node with a syntax ends the walk, as in getNode(long[]), so instance suffixes are
			// ignored.
			if (node.syntax != null) return node;
			Enumeration e = node.childList.elements();
			while (e.hasMoreElements()) {
				node = (MibNode) e.nextElement();
				if (oid[i] == node.subid) {
					break;
				}
				// The check runs only after the current child fails to match, so a match on the
				// last child still breaks out normally.
				if (e.hasMoreElements() == false) {
					return lastNode;
				}
			}
		}
		return node;
	}

	protected void initSyntaxes() {
		// Base syntax names map to SnmpAPI type codes. Each key here also counts as a reserved
		// word in isLabel.
		syntaxList.put("INTEGER",
					   new LeafSyntax("INTEGER", SnmpAPI.INTEGER));
		syntaxList.put("OCTET STRING",
					   new LeafSyntax("OCTET STRING", SnmpAPI.STRING));
		syntaxList.put("OBJECT IDENTIFIER",
					   new LeafSyntax("OBJECT IDENTIFIER", SnmpAPI.OBJID));

		// The NetworkAddress key gets a LeafSyntax named "IpAddress" with the IPADDRESS code.
		syntaxList.put("NetworkAddress",
					   new LeafSyntax("IpAddress", SnmpAPI.IPADDRESS));
		syntaxList.put("IpAddress",
					   new LeafSyntax("IpAddress", SnmpAPI.IPADDRESS));
		syntaxList.put("Counter",
					   new LeafSyntax("Counter", SnmpAPI.COUNTER));
		syntaxList.put("Gauge",
					   new LeafSyntax("Gauge", SnmpAPI.GAUGE));
		syntaxList.put("TimeTicks",
					   new LeafSyntax("TimeTicks", SnmpAPI.TIMETICKS));
		syntaxList.put("Opaque",
					   new LeafSyntax("Opaque", SnmpAPI.OPAQUE));

		syntaxList.put("Counter32",
					   new LeafSyntax("Counter32", SnmpAPI.COUNTER));
		syntaxList.put("Integer32",
					   new LeafSyntax("Integer32", SnmpAPI.INTEGER));
		syntaxList.put("Gauge32",
					   new LeafSyntax("Gauge32", SnmpAPI.GAUGE));
		syntaxList.put("Unsigned32",
					   new LeafSyntax("Unsigned32", SnmpAPI.UNSIGNED32));
		syntaxList.put("Counter64",
					   new LeafSyntax("Counter64", SnmpAPI.COUNTER64));
		syntaxList.put("BITS",
					   new LeafSyntax("BITS", SnmpAPI.STRING));
		syntaxList.put("ObjectName",
					   new LeafSyntax("ObjectName", SnmpAPI.OBJID));

		/* Some TEXT-CONVENTIONS equivalents */
		syntaxList.put("DisplayString", new LeafSyntax("DisplayString", SnmpAPI.STRING));
		// Common textual conventions are predefined so that modules can use them without importing
		// them. isLabel exempts all of these names except ObjectSyntax, so a module may still
		// define them itself.
		syntaxList.put("PhysAddress", new LeafSyntax("PhysAddress", SnmpAPI.STRING));
		syntaxList.put("TestAndIncr", new LeafSyntax("TestAndIncr", SnmpAPI.INTEGER));
		syntaxList.put("TimeStamp", new LeafSyntax("TimeStamp", SnmpAPI.TIMETICKS));
		syntaxList.put("ObjectSyntax", new LeafSyntax("ObjectSyntax", SnmpAPI.NULLOBJ));
		syntaxList.put("RowStatus", new LeafSyntax("RowStatus", SnmpAPI.INTEGER));
		syntaxList.put("MacAddress", new LeafSyntax("MacAddress", SnmpAPI.STRING));
		syntaxList.put("DateAndTime", new LeafSyntax("DateAndTime", SnmpAPI.STRING));
		syntaxList.put("TimeInterval", new LeafSyntax("TimeInterval", SnmpAPI.INTEGER));
	}

	protected void initMacros() {
		// Macro names recognised after a label; parseMibModule hands the tokens that follow to
		// MibMacro.parseMacro under these keys.
		macroList.put("OBJECT-TYPE",new MibMacro("OBJECT-TYPE",null));
		macroList.put("TRAP-TYPE",new MibMacro("TRAP-TYPE",null));
		macroList.put("MODULE-IDENTITY",new MibMacro("MODULE-IDENTITY",null));
		macroList.put("OBJECT-IDENTITY",new MibMacro("OBJECT-IDENTITY",null));
		macroList.put("NOTIFICATION-TYPE",new MibMacro("NOTIFICATION-TYPE",null));
		macroList.put("MODULE-COMPLIANCE",new MibMacro("MODULE-COMPLIANCE",null));
		macroList.put("OBJECT-GROUP",new MibMacro("OBJECT-GROUP",null));
		macroList.put("NOTIFICATION-GROUP",new MibMacro("NOTIFICATION-GROUP",null));
		macroList.put("TEXTUAL-CONVENTION",new MibMacro("TEXTUAL-CONVENTION",null));
	}

	protected void initNodes() {
		// Three parallel arrays give label, parent label and sub-id for each built-in node. Each
		// parent appears before its children, so the parent lookup always finds a node that has
		// already been created.
		String[] name = {
			"ccitt",
			"iso",
			"org",
			"dod",
			"internet",
			"directory",
			"mgmt",
			"experimental",
			"private",
			"snmpV2",
			"enterprises",
			"mib-2",
			"snmpDomains",
			"snmpProxys",
			"snmpModules"
		};

		String[] parent = {
			"",
			"",
			"iso",
			"org",
			"dod",
			"internet",
			"internet",
			"internet",
			"internet",
			"internet",
			"private",
			"mgmt",
			"snmpV2",
			"snmpV2",
			"snmpV2"
		};

		// num[0] is left at 0 for ccitt. Tracing the arrays, mib-2 hangs under mgmt with sub-id 1,
		// giving 1.3.6.1.2.1, and enterprises under private gives 1.3.6.1.4.1.
		long[] num = new long[15];
		num[1] = 1;
		num[2] = 3;
		num[3] = 6;
		num[4] = 1;
		num[5] = 1;
		num[6] = 2;
		num[7] = 3;
		num[8] = 4;
		num[9] = 6;
		num[10] = 1;
		num[11] = 1;
		num[12] = 1;
		num[13] = 2;
		num[14] = 3;

		for (int i = 0; i < name.length; i++) {
			MibNode node = new MibNode();
			node.label = name[i];
			node.parent = (MibNode) nodeList.get(new String(new StringBuffer(initNodeName).
																   append(
																   "::=")
																   .append(
				parent[i]).toString()));
			// ccitt and iso have an empty parent label, which matches no key, so they become
			// parentless tops of the tree.
			if (node.parent != null)
				node.parent.childList.addElement(node);
			node.subid = num[i];
			String temp = new String(new StringBuffer(initNodeName).append("::=").append(name[i]).toString());

			nodeList.put(temp, node);
		}

		// A fresh module has no root yet, so it starts at iso with rootOID {1}.
		if (root == null) {
			root = (MibNode) nodeList.get(new StringBuffer(initNodeName).append("::=iso").toString());
			rootOID = new long[1];
			rootOID[0] = 1;
			rootOIDString = new String[1];
			rootOIDString[0] = "iso";
		}
	}

	/**
	 * Returns the brace contents as strings, e.g. "{ mib-2 1 }" gives [mib-2, "1"]. The caller
	 * treats the last element as the sub-id and the rest as the parent path.
	 */
	protected Vector parseOID(StreamTokenizer tok)throws MibException,IOException {
		String currentToken = null;
		Vector toks = new Vector();

		if ((currentToken = getToken(tok)) == null)
			errorToken("OID: Unexpected end of data", tok);
		if (!currentToken.equals("{"))
			errorToken("OID: Bad parse, expecting { ", tok);

		if ((currentToken = getToken(tok)) == null)
			errorToken("OID: Unexpected end of data", tok);

		//dotted decimal oid ends with } check
		if (currentToken.indexOf('.') != -1) {
			StringBuffer buf = new StringBuffer();
			buf.append(currentToken);
			while (!currentToken.equals("}"))
				if ((currentToken = getToken(tok)) == null)
					errorToken("OID: Unexpected end of data", tok);
				else buf.append(currentToken.substring(1));
			StringTokenizer st = new StringTokenizer(buf.toString(),"., \t\n\r");
			while (st.hasMoreTokens())
				toks.addElement(st.nextToken());

			return toks;
		}


		String id=null;
		while (!currentToken.equals("}")) {
			// Parenthesised numbers are not added; only the last token before ')' is kept in id.
			// For example "{ iso org(3) dod(6) }" collects [iso, org, dod].
			if (currentToken.equals("(")) {
				while (!currentToken.equals(")")) {
					id = currentToken;
					if ((currentToken = getToken(tok)) == null)
						errorToken("OID: Unexpected end of data", tok);
				}
			}
			else toks.addElement(currentToken);
			if ((currentToken = getToken(tok)) == null)
				errorToken("OID: Unexpected end of data", tok);
		}
		//if currentToken is not a number
		if (!Character.isDigit(((String) toks.lastElement()).charAt(0) ) )
				toks.setElementAt(id,toks.size()-1);
		return toks;
	}

	/**
	 * Collects the column names of "{ col1 Type1, col2 Type2 }"; for example "{ ifIndex INTEGER,
	 * ifDescr DisplayString }" gives [ifIndex, ifDescr]. The column types are parsed and then
	 * discarded.
	 */
	protected Vector parseSequence(StreamTokenizer tok)throws MibException,IOException {
		String currentToken = null;
		Vector toks = new Vector();

		if ((currentToken = getToken(tok)) == null)
			errorToken("Sequence: Unexpected end of data", tok);
		if (!currentToken.equals("{"))
			errorToken("Sequence: Bad parse, expecting { ", tok);
		if ((currentToken = getToken(tok)) == null)
			errorToken("Sequence: Unexpected end of data", tok);

		while (!currentToken.equals("}")) {
			isLabel(currentToken, tok);
			toks.addElement(currentToken);
			Vector stoks = parseSyntax(tok);
			// If the syntax's first token already carries a trailing comma, the separator has been
			// consumed and the next column label is read directly.
			if (((String) stoks.firstElement()).endsWith(",")) {
				;
			}
			else {
				if ((currentToken = getToken(tok)) == null) {
					errorToken("Sequence: Unexpected end of data", tok);
				}
				// Otherwise the token after the syntax must be '}', which ends the sequence, or
				// ',', which precedes another column.
				if (currentToken.equals("}"))
					break;
				if (!currentToken.equals(","))
					errorToken("Sequence: Bad parse, expecting , ", tok);
			}
			if ((currentToken = getToken(tok)) == null)
				errorToken("Sequence: Unexpected end of data", tok);
		}
		return toks;
	}


	/**
	 * Returns the type token followed by any balanced "{...}" or "(...)" block. For example
	 * "INTEGER { up(1), down(2) }" yields INTEGER, then every token of the braces up to and
	 * including the closing one.
	 */
	protected Vector parseSyntax(StreamTokenizer tok)throws MibException,IOException {

			String currentToken = null;
			if ((currentToken = getToken(tok)) == null)
						errorToken("SYNTAX: Unexpected end of data", tok);
			Vector toks = new Vector();
			toks.addElement(currentToken);
			int parenCount=0;
			int braceCount=0;

			// The token after the type is read only to see whether a constraint block opens; if
			// not, it is pushed back for the caller.
			currentToken = getToken(tok);
			try {
				if (currentToken.equals("{")) {
					braceCount++;
					toks.addElement(currentToken);
				} else if (currentToken.equals("(")) {
					parenCount++;
					toks.addElement(currentToken);
				} else tok.pushBack();
			} catch (NullPointerException e) {}
					// The depth counters track nesting, so "OCTET STRING (SIZE (0..255))" is
					// collected up to the outer ')'.
					while (parenCount > 0 || braceCount > 0) {
						if ((currentToken = getToken(tok))== null) {
							errorToken("Syntax: Unexpected end of data", tok);
						} else {
							toks.addElement(currentToken);
							if (currentToken.equals("{")) {
								braceCount ++;
							} else if (currentToken.equals("(")) {
								parenCount ++;
							} else if (currentToken.equals(")")) {
								parenCount --;
							} else if (currentToken.equals("}")) {
								braceCount --;
							}
						}
					}
			return toks;
	}

	/**
	 * Always returns true or throws. The listed textual-convention names are exempt. Any other
	 * name already in syntaxList or macroList, built in or imported, cannot be defined.
	 */
	protected boolean isLabel(String s,StreamTokenizer tok)throws MibException,IOException {
		if (s.equals("DisplayString") ||
			s.equals("PhysAddress") ||
			s.equals("TestAndIncr") ||
			s.equals("TimeStamp") ||
			s.equals("MacAddress") ||
			s.equals("RowStatus") ||
			s.equals("TimeInterval") ||

			s.equals("DateAndTime") )
			return true;

		if ((syntaxList.get(s) != null) || (macroList.get(s) != null)) {
			errorToken(new StringBuffer(String.valueOf(s)).append(" is a reserved word.").toString(),tok);
		}
		return true;
	}

	/**
	 * Resolves one "names FROM moduleName" group. Names already known locally are dropped. The
	 * exporting module is found among loaded modules or loaded, and its syntaxes, traps and macros
	 * are copied into this module.
	 */
	protected void parseImports(Vector imports, String moduleName) throws MibException {

		MibModule module = this;
		Object object = null;
		Vector found = new Vector();
		Enumeration e = imports.elements();
		while (e.hasMoreElements()) {
			String nextimport = (String) e.nextElement();
			String nam = nextimport;
			// A trailing comma is stripped for the lookups, but the untrimmed string is what gets
			// removed from imports below.
			if (nextimport.endsWith(","))
				nam = nextimport.substring(0, nextimport.length() - 1);
			// Built-in names are satisfied without loading anything. Importing only "Counter" from
			// RFC1155-SMI leaves imports empty, so that module is never opened.
			if ((object = syntaxList.get(nam)) != null) {
				found.addElement(nextimport);
				continue;
			}
			if ((object = nodeList.get(new String(new StringBuffer(String.valueOf(moduleName)).append("::=").append(nam).toString()))) != null) {
				found.addElement(nextimport);
				continue;
			}
			if ((object = nodeList.get(new String(new StringBuffer(initNodeName).append("::=").append(nam).toString()))) != null) {
				found.addElement(nextimport);
				continue;
			}
			if ((object = trapList.get(nam)) != null) {
				found.addElement(nextimport);
				continue;
			}
			if ((object = macroList.get(nam)) != null) {
				found.addElement(nextimport);
				continue;
			}
		}
		Enumeration e1 = found.elements();
		while (e1.hasMoreElements())
			imports.removeElement(e1.nextElement());

		// Nothing left to resolve means the exporting module is not looked up or loaded.
		if (imports.size() == 0)
			return;
		module = null;
		Enumeration e2 = API.modules.elements();
		while (e2.hasMoreElements()) {
			module = (MibModule) e2.nextElement();
			// The module is matched by the name it declared, not by file name.
			if (module.name.equals(moduleName)) {
				break;
			}
			module = null;
		}
		// if we can't find the module, load it
		if (module == null) {
			try {
				// Loading order: an applet URL relative to the document base; otherwise
				// "<dir><module>.cmi" when that file exists; otherwise the MIB text file
				// "<dir><module>". The loaded module registers itself in API.modules.
				if (applet != null) {
					URL url = new URL(applet.getDocumentBase(),new StringBuffer(String.valueOf(mibFileDir)).append(moduleName).toString());
					InputStream stream = url.openStream();
					module = new MibModule(stream, API, DEBUG, applet);
				}
				else {
					if (API.DEBUG) System.out.println(new StringBuffer("Loading import ").append(mibFileDir).append(moduleName).append(" from ").append(name).toString());
				/* see if a parsed version of the file exists */
					File compiledMibFile = new File(new StringBuffer(String.valueOf(mibFileDir)).append(moduleName).append(".cmi").toString());
					if(compiledMibFile.exists()) {
						module = new MibModule(API);
						module.parseCMIBFile(compiledMibFile);
					} else module = new MibModule(new StringBuffer(String.valueOf(mibFileDir)).append(moduleName).toString(), API, DEBUG);
				}
			}
			catch (FileNotFoundException fe) {
				System.out.println(fe);
				throw new MibException(new StringBuffer("IMPORTS: Cannot find module: ").append(moduleName).toString());
			} catch (Exception e3) {
				throw new MibException(new StringBuffer("IMPORTS: module: ").append(moduleName).toString());
	            }
		}

		Enumeration e3 = imports.elements();
		while (e3.hasMoreElements()) {
			String nextimport = (String) e3.nextElement();
			if (nextimport.endsWith(","))
				nextimport = nextimport.substring(0, nextimport.length() -
												  1);
			// Syntaxes, traps and macros are copied into this module's own tables. Nodes are only
			// checked, because nodeList is shared and already holds them.
			if ((object = module.syntaxList.get(nextimport)) != null) {
				syntaxList.put(nextimport, object);
				continue;
			}
			if ((object = nodeList.get(new StringBuffer(String.valueOf(module.name)).append("::=").append(nextimport).toString())) != null) {
				continue;
			}
			// A node may be defined by a different loaded module than the one named in FROM, and
			// is accepted when any module has it.
			if ((object = getNodeInModules(nextimport)) != null) {
				continue;
			}
			if ((object = nodeList.get(new StringBuffer(initNodeName).append("::=").append(nextimport).toString())) != null) {
				continue;
			}
			if ((object = module.trapList.get(nextimport)) != null) {
				trapList.put(nextimport, object);
				continue;
			}
			if ((object = module.macroList.get(nextimport)) != null) {
				macroList.put(nextimport, object);
				continue;
			}
			else throw new MibException(new StringBuffer("IMPORTS: Cannot find ").append(nextimport).append(" in ").append(moduleName).toString());
		}
	}

	/**
	 * Joins the two-word keywords OBJECT IDENTIFIER, OCTET STRING and SEQUENCE OF into one token,
	 * which is how they appear as keys in syntaxList and as tests in parseMibModule.
	 */
	protected String getToken(StreamTokenizer tok) throws MibException,IOException {
			String  st1 = nextToken(tok);
			if (st1 == null) return null;

			if (st1.equals("OBJECT")) {
					String st2 = nextToken(tok);
					if (st2 == null) return errorToken("Unexpected EOF", tok);
					if(st2.startsWith("IDENTIFIER"))
						return new String(new StringBuffer(String.valueOf(st1)).append(" ").append(st2).toString());
					else {
						// OBJECT not followed by IDENTIFIER is returned alone and the second word
						// is pushed back for the next call.
						tok.pushBack();
					}
			}
			if (st1.equals("OCTET")) {
					String st2 = nextToken(tok);
					if (st2 == null) errorToken("Unexpected EOF", tok);
					if(st2.startsWith("STRING"))
						return new String(new StringBuffer(String.valueOf(st1)).append(" ").append(st2).toString());
					else errorToken("OCTET cannot be a label.", tok);
			}
			if (st1.equals("SEQUENCE")) {
					String st2 = nextToken(tok);
					if (st2 == null) errorToken("Unexpected EOF", tok);
					if(st2.equals("OF"))
						return new String(new StringBuffer(String.valueOf(st1)).append(" ").append(st2).toString());
					else {
						tok.pushBack();
						}
			}

			if (st1.equals("DEFINITIONS") && inModule)
				errorToken("Unexpected start of new MODULE", tok);
			return st1;
	}

	/**
	 * Returns the next token as text, with "--" comments skipped and a quoted string returned as
	 * one token including both quotes, or null at end of data.
	 */
	protected String nextToken(StreamTokenizer tok) throws MibException,IOException {
	   while (true) {
		if (tok.nextToken() == StreamTokenizer.TT_EOF) return null;
		// A quoted string is read with spaces, tabs, dots, dashes, digits, parentheses and commas
		// made word characters, so its text comes back as word tokens; line changes are turned
		// back into newlines.
		if (tok.ttype == '\"') {
		   StringBuffer s = new StringBuffer("\"");

		   int line = tok.lineno();
		   tok.wordChars(' ', ' ');
		   tok.wordChars('\t', '\t');
		   tok.wordChars('.', '.');
		   tok.wordChars('-', '-');
		   tok.wordChars('0', '9');

		   // special
		   tok.wordChars('(', '(');  // for dateandtime specified in one line.
		   tok.wordChars(')', ')');
		   tok.wordChars(',', ',');

		   while (tok.nextToken() != StreamTokenizer.TT_EOF) {
			  while (line < tok.lineno()) {
		 line++;
		 s.append('\n');
			  }
			  if (tok.ttype == StreamTokenizer.TT_WORD) { s.append(tok.sval);  }
			  else if (tok.ttype == StreamTokenizer.TT_NUMBER) s.append(Long.toString((long)tok.nval));
			  else s.append(new Character( (char)tok.ttype).toString());
			  if (tok.ttype == '\"') break;
		   }
		   // The normal character classes of parseMibModule are restored after the closing quote,
		   // so code after the string tokenizes as before.
		   tok.parseNumbers();
		   tok.whitespaceChars(0, ' ');
		   tok.ordinaryChar('.');   // special
		   tok.ordinaryChar('(');
		   tok.ordinaryChar(')');
		   tok.ordinaryChar(',');
		   return new String(s);
		} else if (tok.ttype == '-') {
			// "--" starts a comment running to the end of the line
			int line = tok.lineno();
			tok.nextToken();
			if (tok.ttype == '-') {
			while (tok.nextToken() != StreamTokenizer.TT_EOF) {
				if (tok.lineno() > line) break;
			}
			}
			// The first token after the comment, or the token after a lone '-', is pushed back and
			// read by the loop; the lone '-' itself is dropped.
			tok.pushBack();
		} else break;
	   }
	   if (tok.ttype == StreamTokenizer.TT_WORD) {
		return tok.sval;
	   } else if (tok.ttype == StreamTokenizer.TT_NUMBER) {
		// Numbers come back as whole longs, so "1" is returned as "1" and not "1.0".
		return Long.toString((long)tok.nval);
	   } else {
		return new Character( (char)tok.ttype).toString();
	   }
	}

	/**
	 * Always throws. The String return type lets callers write "return errorToken(...)". The
	 * message includes filename, which is null for stream-built modules, and the tokenizer's line
	 * number.
	 */
	protected String errorToken(String s, StreamTokenizer tok) throws MibException {
		throw new MibException(new StringBuffer("Error reading MIB: ").append(s).append("\n").append("File: ").append(filename).append(" Line: ").append(tok.lineno()).toString());
	}

	/**
	 * Function to store the given module in a specified file
	 */
	public void storeInFile(String f) {
		// filename is replaced by the output path, which doRepeat then opens.
		filename = f;

		// Layout: the module name, a fixed record for iso, one "Name/Syntax/Parent/Subid" record
		// per node below iso in depth-first order, then the Root lines; createnode reads these
		// back in the same order.
		sb.append("\n");
		sb.append(name);
		sb.append("\n");
		sb.append("Name  iso");
		sb.append("\n");
		sb.append("Syntax  null");
		sb.append("\n");
		sb.append("Parent  null");
		sb.append("\n");
		sb.append("Subid  1");
		sb.append("\n");
		// The walk covers every node in the shared tree below the built-in iso, not only this
		// module's nodes. It also opens ostr, so it must run before the write below.
		doRepeat((MibNode)nodeList.get("INIT::=iso"));
		appendRoot();
		try {
			// Write and close failures are not reported to the caller; a failed close only prints
			// a message.
			ostr.writeBytes(sb.toString());
		}
		catch (Exception e) {
		}
		try {
			ostr.close();
		}
		catch (Exception e) {
			System.out.println("Not Closed");
		}
	}

	/**
	 * Add the root of this module to the stored file
	 */
	public void appendRoot() {
		// Starts from this module's root and compares it with every other loaded module's root.
		// The candidate is replaced when some position within the shorter length has a larger
		// value in the candidate, or when the other root is a proper prefix of the candidate.
		MibNode tempRoot = root;
		long[] tempRootOID = rootOID;
		String[] tempRootOIDString = rootOIDString;
		Enumeration e = API.modules.elements();
		while (e.hasMoreElements()) {
			MibModule tempModule = (MibModule)e.nextElement();
			if (tempModule.name != name) {
				int minLength = Math.min(tempRootOID.length, tempModule.rootOID.length);
				int i = 0;
				for (i=0; i < minLength; i++) {
					if (tempRootOID[i] > tempModule.rootOID[i]) {
						tempRoot = tempModule.root;
						tempRootOID = tempModule.rootOID;
						tempRootOIDString = tempModule.rootOIDString;
						break;
					}
				}
				// Example: candidate 1.3.6.1.2.1.2 and another module's 1.3.6.1.2.1 are equal over
				// 6 positions and the candidate is longer, so the shorter root is adopted.
				if (i == minLength && minLength < tempRootOID.length) {
					tempRoot = tempModule.root;
					tempRootOID = tempModule.rootOID;
					tempRootOIDString = tempModule.rootOIDString;
				}
			}
		}
		// Written as three lines, "Root", "RootOID" and "RootOIDString", with space-separated
		// values that createnode reads up to end of file.
		sb.append(new StringBuffer("Root  ").append(tempRoot.label).toString());
		sb.append("\n");
		sb.append("RootOID  ");
		for (int ind = 0; ind < tempRootOID.length; ind++)
			sb.append(new StringBuffer(String.valueOf(tempRootOID[ind])).append(" ").toString());
		sb.append("\n");
		sb.append("RootOIDString  ");
		for (int ind = 0; ind < tempRootOIDString.length; ind++)
			sb.append(new StringBuffer(String.valueOf(tempRootOIDString[ind])).append(" ").toString());
		sb.append("\n");
	}

	/**
	 * Recursively iterate through the node list and store the names
	 */
	public void doRepeat(MibNode mainnode) {
		// Every call, recursive ones included, closes ostr and opens the file again, so the stream
		// storeInFile writes to is the one opened by the last call. Nothing is written here;
		// records only go into sb.
		File f = new File(filename);
			try {
				if (ostr != null) ostr.close();
				ostr = new DataOutputStream(new FileOutputStream(f));
			}
			catch(Exception e) {	}
		Enumeration e = mainnode.childList.elements();
		while (e.hasMoreElements())
			{
				MibNode node = (MibNode) e.nextElement();
				sb.append(new StringBuffer("Name  ").append(node.toString()).toString());
				sb.append("\n");
				sb.append(new StringBuffer("Syntax  ").append(node.syntax).toString());
				sb.append("\n");
				// The parent is written with toString; createnode later looks this value up as a
				// label.
				sb.append(new StringBuffer("Parent  ").append(node.parent.toString()).toString());
				sb.append("\n");
				sb.append(new StringBuffer("Subid  ").append(node.subid).toString());
				sb.append("\n");
				// Recursing right after each record writes a parent's record before its
				// children's, which createnode needs to resolve parents.
				doRepeat(node);
			}
	}

	/**
	 * Parse the Compiled Mib File  passed as String
	 */
	public void parsemyfile(String f)throws MibException,IOException,FileNotFoundException {
		File file = new File(f);
		parseCMIBFile(file);
	}

	/**
	 * Parse the Compiled Mib File passed as a File
	 */

	public void parseCMIBFile(File f) throws MibException,IOException,FileNotFoundException{
		// Uses the same character classes as parseMibModule so records tokenize the same way.
		// initNodes runs only when the shared list is empty, so built-in nodes already in the
		// shared list are kept.
		fstr = new FileInputStream(f);
		fstr = new BufferedInputStream(fstr);
		// The tokenizer is built directly on the byte stream, with the same character classes as
		// parseMibModule.
		StreamTokenizer tok = new StreamTokenizer(fstr);
		String currentToken = "null";
		tok.wordChars('#', 'z');
      	tok.ordinaryChar('"');
		tok.ordinaryChar(';');
		tok.ordinaryChar('(');
		tok.ordinaryChar(')');
		tok.ordinaryChar('.');
		tok.ordinaryChar(','); // special
		initSyntaxes();
		if (nodeList.isEmpty()) initNodes();

		// The first token is the module name written by storeInFile, and it becomes the key prefix
		// for every node read back.
		currentToken = nextToken(tok);
		name = currentToken;
		// Errors from createnode are printed and not rethrown; on such an error the module is
		// never added to API.modules, because that happens only at the end of createnode.
		try {
			createnode(tok, currentToken);
		}
		catch (Exception e)
		{
			System.out.println("Error in Create");
			e.printStackTrace();
		}
	}

	/**
	 * Take each node(object) in the mib and create a corresponding(node) parsed
	 * MibNode
	 */

	public void createnode(StreamTokenizer tok, String currentToken)throws MibException,IOException {
		// Reads records until the "Root" line. Each record yields a new node keyed under this
		// module's name, so nodes that came from other modules are keyed under this module once
		// reloaded.
		String addKeyName = name;
		LeafSyntax syntax = null;
		while (currentToken != null) {
			MibNode node = new MibNode();
			currentToken = nextToken(tok);
			if (currentToken.equals("Root"))   break;
			if (!currentToken.equals("Name"))
					errorToken("Bad parse, expected Name", tok);
			currentToken = nextToken(tok);
			node.label = currentToken;

			currentToken = nextToken(tok);
			if (!currentToken.equals("Syntax"))
					errorToken("Bad parse, expected Syntax", tok);

			currentToken = nextToken(tok);
			String label;
			// "null" is written for nodes without a syntax; it normally matches no syntaxList key,
			// so such nodes get no syntax and getNode treats them as non-leaf.
			if (currentToken.equals("null"))   {
				label = "null";
				if ((syntax = (LeafSyntax) syntaxList.get(currentToken)) != null) {
						tok.pushBack();
						syntax = new LeafSyntax(label,
											parseSyntax(tok),
											syntax);
					}
			}
			// OBJECT and OCTET are joined with the following word here, because nextToken does not
			// merge two-word keywords the way getToken does.
			if(currentToken.equals("OBJECT")) {
				currentToken = nextToken(tok);
				if (!currentToken.equals("IDENTIFIER")) {
						errorToken("IDENTIFIER Expected", tok);
						label = null;
				}
				else label =  "OBJECT IDENTIFIER";
				if ((syntax = (LeafSyntax) syntaxList.get(label)) != null) {
						tok.pushBack();
						syntax = new LeafSyntax(label, parseSyntax(tok), syntax);
					}
			}
			else if(currentToken.equals("OCTET")) {
				currentToken = nextToken(tok);
				if (!currentToken.equals("STRING")) {
						errorToken("STRING Expected", tok);
						label = null;
				}
				else label =  "OCTET STRING";
				if ((syntax = (LeafSyntax) syntaxList.get(label)) != null){
						tok.pushBack();
						syntax = new LeafSyntax(label, parseSyntax(tok), syntax);
					}
			}
			else {
				label = currentToken;
				// A known syntax name is pushed back so that parseSyntax reads it with any
				// constraint block, and the derived LeafSyntax replaces the entry under that
				// label.
				if ((syntax = (LeafSyntax)syntaxList.get(currentToken)) != null) {
					tok.pushBack();
					syntax = new LeafSyntax(label, parseSyntax(tok), syntax);
				}
			}
			if(syntax != null) syntaxList.put(label,syntax);
			// A syntax name that is not in syntaxList leaves node.syntax null.
			node.syntax = (LeafSyntax) syntaxList.get(label);
			currentToken = nextToken(tok);
			if (!currentToken.equals("Parent"))
					errorToken("Bad parse, expected Parent", tok);
			currentToken = nextToken(tok);

			// Parent labels are looked up under this module's key before the built-in key, so a
			// node already read from this file takes precedence. A parent not found leaves the
			// node unattached.
			node.parent = (MibNode) nodeList.get(new String(new StringBuffer(String.valueOf(name)).append("::=").append(currentToken).toString()) );
			if (node.parent == null) node.parent = (MibNode) nodeList.get(new StringBuffer(initNodeName).append("::=").append(currentToken).toString());
			if (node.parent != null) node.parent.childList.addElement(node);

			currentToken = nextToken(tok);
			if (!currentToken.equals("Subid"))
					errorToken("Bad parse, expected Subid", tok);
			currentToken = nextToken(tok);
			node.subid = new Long(currentToken);
			String temp =  new StringBuffer(String.valueOf(name)).append("::=").append(node.label).toString();
			nodeList.put(temp, node);
		}

		// After "Root" come the root label, "RootOID" with numbers up to "RootOIDString", then
		// strings up to end of file.
		currentToken = nextToken(tok);
		String rootLabel = currentToken;

		currentToken = nextToken(tok);
		if (!currentToken.equals("RootOID"))   errorToken("Not in the specified format", tok);

		Vector v1 = new Vector();
		Vector v2 = new Vector();
		int i = 0;

		currentToken = nextToken(tok);
		while (!currentToken.equals("RootOIDString")) {
				v1.addElement(currentToken);
				currentToken = nextToken(tok);
		}
		rootOID = new long[v1.size()];
		Enumeration e = v1.elements();
		while (e.hasMoreElements()) rootOID[i++] = new Long(e.nextElement().toString()).longValue();

		currentToken = nextToken(tok);
		while (currentToken != null) {
				v2.addElement(currentToken);
				currentToken = nextToken(tok);
		}

		i = 0;
		rootOIDString = new String[v2.size()];
		e = v2.elements();
		while (e.hasMoreElements())  rootOIDString[i++] = (String) e.nextElement();
		// The root is resolved by label under this module's key first and then among the built-in
		// nodes.
		root = (MibNode) nodeList.get(new StringBuffer(String.valueOf(name)).append("::=").append(rootLabel).toString());
		if (root == null) root = (MibNode) nodeList.get(new StringBuffer(initNodeName).append("::=").append(rootLabel).toString());
		inModule = false;
		// Registered only after the whole file is read, as in parseMibModule.
		API.modules.addElement(this);
	}

	/**
	 * File Name.
	 */
	public String getFileName() {
		return(filename);
	}

	/**
	 * Returns the node from the first loaded module, in API.modules order, that has this label
	 * under its key, or null when none has it.
	 */
	private MibNode getNodeInModules(String label) {
		MibModule tempModule = null;
		Object obj = null;
		Enumeration ae = API.modules.elements();
		while (ae.hasMoreElements())  {   //go through all the modules
			tempModule = (MibModule)ae.nextElement();
			if ((obj = nodeList.get(new StringBuffer(String.valueOf(tempModule.name)).append("::=").append(label).toString())) != null)
				 return (MibNode)obj;
						}    //end of while loop going through modules

		return null;
	}

}
