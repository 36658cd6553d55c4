package Snmp2;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A SNMP Object Identifier.
 *
 */
public class SnmpOID extends SnmpVar {
  /**
   * Value of this instance.
   */
  protected int value[];

  /**
   * Cached byte [] value to avoid excessive object creation. 
   */
  protected byte [] byteValue;

  protected SnmpAPI API;

  /**
   * Stores the array as given, without the copy the public int[] constructor makes, so later
   * changes by the caller show through.
   */
  static SnmpOID newInstance(int[] oid,SnmpAPI api) {
    SnmpOID snmpOID = new SnmpOID();
    snmpOID.Type = SnmpAPI.OBJID;
    snmpOID.value = oid;
    snmpOID.API = api;
    return snmpOID;
  }

  static SnmpOID newInstance(int[] oid) { return newInstance(oid,null); }
  
  protected  SnmpOID() {}

  /**
   * Encoded in place of a null value, so an OID whose parse failed still encodes as 0.0.
   */
  private static int [] zeroDotZero = {0,0};

  public MibNode node;

  int encode (byte [] buff, int space) throws ArrayIndexOutOfBoundsException {
    int [] oid = value == null ? zeroDotZero : value;
    return ASNTypes.encodeOid(buff, space, oid, oid.length, SnmpAPI.OBJID);
  }

  /**
   * Creates a new SnmpOID object initialized to the parsed representation of the incoming
   * objects identifier string. An object identifier is expected in numeric dotted format,
   * e.g. "1.3.6.1.3.88.4.1.88".
   * @param s The object identifier represented as a dotted string.
   */
  public SnmpOID(String s) {
    Type = SnmpAPI.OBJID;
    // A null string leaves value null. Only encode() substitutes 0.0 for it, while toString() and
    // toBytes() would throw.
    if (s == null) return;
    setOID(s);
  }

  /**
   * Create a new SnmpOID object initialized to the specified integer value.
   * @param oid The value of the newly created object.
   */
  public SnmpOID(int[] oid) {
    Type = SnmpAPI.OBJID;
    // A null array throws NullPointerException.
    value = new int[oid.length];
    System.arraycopy(oid,0,value,0,oid.length);
  }

  /**
   * Creates a new SnmpOID object initialized to the parsed representation of the incoming
   * objects identifier string. An object identifier may be in the format
   * "1.3.6.1.3.88.4.1.88" or "iso.3.6.1.3.88.4.1.88" or "ciscoProducts", which must
   * exist in a MIB module loaded into the SnmpAPI.
   * @param s The object identifier represented as a dotted string.
   * @param api The API object which holds the MIB modules.
   */
  public SnmpOID(String s,SnmpAPI api) {
    Type = SnmpAPI.OBJID;
    if (s == null) return;

    // First check to see if the first object is a mib node.
    Vector oidVector = new Vector(); 
    // An empty or all-dot string yields no tokens, and firstElement() below then throws
    // NoSuchElementException.
    StringTokenizer st = new StringTokenizer(s,".");
    while(st.hasMoreTokens())
      oidVector.addElement(st.nextToken());

    // Only a label in the first position is tried here, as in "label.0". Labels deeper in the
    // string are left to the fallback below.
    if (!Character.isDigit(((String)oidVector.firstElement()).charAt(0))) {
      String label = (String) oidVector.firstElement();
      // See if we can find the label as the first element.
      for (Enumeration e = api.modules.elements() ; e.hasMoreElements() ;) {
	MibModule tempModule = (MibModule)e.nextElement();
	node = (MibNode)MibModule.nodeList.get(tempModule.name + "::=" + label);
	if (node == null) 
	  node = (MibNode)MibModule.nodeList.get("INIT" + "::=" + label);
	if (node != null) break;
      }

      if (node != null) {
       // Must end up at an Object Identifier type node.
	if (node.syntax != null || oidVector.size() <= 1) {
	  Vector v = node.getOIDVector();
	  for (int j = 1; j < oidVector.size(); j++)
	    v.addElement((String)oidVector.elementAt(j));
	  oidVector = v;
	}
	else // We have found a mib node but oid in request does not go all way to leaf.
	  node = null; // We'll let the setOID method deal with it.
      }
    }

    // If we haven't resolved the label from the first element we try treat the input as a string
    // and will check to see which mib modules can resolve any part of it.
    if (node == null) {
      // Prefixes non-dotted input and asks each module for the node it can resolve from the
      // tokens.
      oidVector = toVector(s);
      for (Enumeration e = api.modules.elements() ; e.hasMoreElements() ;) {
	node = ((MibModule)e.nextElement()).getNode(oidVector);
	if (node != null) {
	  int length = node.getOID().length;
	  if (length >= oidVector.size())
	    break;
	  else {
	    try {
	      // A match is rejected when the token after it is still a non-numeric label, so a later
	      // module may resolve more. Exceptions are only printed.
	      if (!Character.isDigit(((String)oidVector.elementAt(length)).charAt(0))) {
		node = null;
		continue;
	      } else
		break;
	    } catch(Exception ex) {System.out.println("Exception:" + ex);}
	  }
	}
      }
    } 

    // The node's OID supplies the leading subids and the remaining tokens must be numeric. Each is
    // parsed as long and narrowed to int, so 4294967295 is stored as -1 and read back unsigned.
    if (node != null) {
      long [] nodeoid = node.getOID();
      value = new int[oidVector.size()];
      for (int i = 0; i < nodeoid.length; i++)
	value[i] = (int)nodeoid[i];
      for (int i = nodeoid.length; i < value.length; i++) {
	  try {
	    value[i] = (int)(new Long((String)oidVector.elementAt(i))).longValue();
	  }
	  catch (NumberFormatException e) {
	    System.err.println("Invalid OID format: " + s);
	    // A single non-numeric token discards the whole value, leaving it null.
	    value = null;
	    return;
	  }
      }      
    }
    else // We first tried to find a label but could not. We drop down here.
          // If first part is a number the next call will get it right.
      setOID(s); 
  }

  /**
   * Creates a new SnmpOID object initialized to the parsed representation of the incoming
   * objects identifier string. An object identifier may be in the format
   * "1.3.6.1.3.88.4.1.88" or "iso.3.6.1.3.88.4.1.88" or "ciscoProducts", which must
   * exist in the given MIB module.
   * @param s The object identifier represented as a dotted string.
   * @param module The MIB module used to resolve labels.
   */
  public SnmpOID(String s, MibModule module) {
    Type = SnmpAPI.OBJID;
    if (s == null) return;

    // First check to see if the first object is a mib node.
    Vector oidVector = new Vector(); 
    StringTokenizer st = new StringTokenizer(s,".");
    while(st.hasMoreTokens())
      oidVector.addElement(st.nextToken());

    if (!Character.isDigit(((String)oidVector.firstElement()).charAt(0))) {
      String label = (String) oidVector.firstElement();

      // See if we can find the label as the first element.
      node = (MibNode)MibModule.nodeList.get(module.name + "::=" + label);
      // Falls back to the INIT entry when the module itself does not define the label.
      if (node == null) 
	node = (MibNode)MibModule.nodeList.get("INIT" + "::=" + label);


      // As in the SnmpAPI form, a label naming a non-leaf node with further tokens is dropped so
      // the fallback handles it.
      if (node != null) {

       // Must end up at an Object Identifier type node.  
	if (node.syntax == null &&  oidVector.size() > 1)
	  node = null; // We'll let the setOID method deal with it.

	else  {
	  Vector v = node.getOIDVector();
	  for (int j = 1; j < oidVector.size(); j++)
	    v.addElement((String)oidVector.elementAt(j));
	  oidVector = v;
	}
      }
    }

    // If we haven't resolved the label from the first element we try treat the input as a string
    // and check whether the module can resolve any part of it.
    if (node == null) {
      oidVector = toVector(s);
      // Unlike the SnmpAPI form, the node is accepted even if a label follows it. A non-numeric
      // remainder then fails in the loop below and leaves value null.
      node = module.getNode(oidVector);
    } 

    if (node != null) {
      long [] nodeoid = node.getOID();
      value = new int[oidVector.size()];
      for (int i = 0; i < nodeoid.length; i++)
	value[i] = (int)nodeoid[i];
      for (int i = nodeoid.length; i < value.length; i++) {
	  try {
	    value[i] = (int)(new Long((String)oidVector.elementAt(i))).longValue();
	  }
	  catch (NumberFormatException e) {
	    System.err.println("Invalid OID format: " + s);
	    value = null;
	    return;
	  }
      }      
    }
    else // We first tried to find a label but could not. We drop down here.
          // If first part is a number the next call will get it right.
      setOID(s); 
  }

  /**
   * Return the SnmpAPI MibNode for this OID object if it exists within the MIB module of this SnmpAPI
   * object. If the MibNode cannot be found for this OID, null is returned.
   */
  public MibNode getNode(SnmpAPI api) {
    // In module order, the first exact-or-longer match or the first leaf (node with syntax) wins.
    // Otherwise the longest intermediate node across all modules is used. The result is also
    // stored in node, and a null value throws.
    MibNode lastModuleNode = null;
    int lastModuleNodeLength = 0;
    long [] oid = convertIntArrayToLongArray(value);
    for (Enumeration e = api.modules.elements() ; e.hasMoreElements() ;) {
      if ((node = ((MibModule)e.nextElement()).getNode(oid)) == null) continue;
      if (node != null) {
	int length = node.getOID().length;
	if (length >= oid.length) {
	  lastModuleNode = node;
	  break;
	}
	// Not exact match but get leaf object type nodes. Not intermediate node.
	else {
	  if (node.syntax != null) {
	    lastModuleNode = node;
	    break;
	  }
	  else if (length > lastModuleNodeLength) {
	    lastModuleNode = node;
	    lastModuleNodeLength = length;
	  }
	  node = null;  // We don't want any intermediate nodes.
	}
      }
    }
    node = lastModuleNode;
    return lastModuleNode;
  }

  /**
   * Return this object represented as a MibNode for this OID object if it exists within the MIB 
   * within the local data node map. If the MibNode cannot be found for this OID, 
   * null is returned. Note that this method assumes that the local MIB table has already been created.
   */
  public MibNode getNode(MibModule module) {
    // Stores whatever the module returns in node, including null.
    long [] oid = convertIntArrayToLongArray(value);
    node = module.getNode(oid);
    return node;
  }

  /**
   * Return the MibNode from the node data map that is closest to this OID in the MIB. If this OID 
   * has no mapping to any MIB node entry, return the closest node in the MIB tree that is above
   * this OID. 
   */
  public MibNode getNearestNode(SnmpAPI api) {
    MibNode lastModuleNode = null;
    int lastModuleNodeLength = 0;
    // This local shadows the field, so unlike getNode(SnmpAPI) this method leaves node untouched.
    MibNode node = null;
    long [] oid = convertIntArrayToLongArray(value);
    for (Enumeration e = api.modules.elements() ; e.hasMoreElements() ;) {
      if ((node = ((MibModule)e.nextElement()).getNearestNode(oid)) == null) continue;
      if (node != null) {
	int length = node.getOID().length;
	if (length >= oid.length) {
	  lastModuleNode = node;
	  break;
	}
	else { // Not exact match but get leaf object type nodes. Not intermediate node.
	  if (node.syntax != null) {
	    lastModuleNode = node;
	    break;
	  }
	  else if (length > lastModuleNodeLength) {
	    lastModuleNode = node;
	    lastModuleNodeLength = length;
	  }
	  node = null;  // We don't want any intermediate nodes.
	}
      }
    }
    node = lastModuleNode;
    return lastModuleNode;
  }
  /**
   * Return the Java object corresponding to this instance. 
   * @return A long [] object.
   */
  public Object toValue() {
    if (value == null) return null;
    // Return a copy so it can't be messed with after fact.
    return convertIntArrayToLongArray(value);
  }

  /**
   * Return the object id as an array of integers. 
   * @return Java integer array rep of this object identifier.
   */
  public int [] toIntArray() {
    if (value == null) return null;
    // Return a copy so it can't be messed with after fact.
    int [] oid = new int[value.length];
    System.arraycopy(value,0,oid,0,value.length);
    return oid;
  }

  /** 
   * Get the object instance in byte [] format.  Note that this is a de-referenced value. Note
   *  also that an OID is really an array of integers. 
   * This  method converts each integer into 4 bytes, least significant byte stored last in 
   * the array for each integer subidentifier. 
   */
  public byte [] toBytes() {
    // Cached on first call. Four big-endian bytes per subid, e.g. {1, 3} gives 00 00 00 01 00 00
    // 00 03.
    if (byteValue == null) {
      int n = value.length;
      byteValue = new byte [4*n]; // 1 int as 4 bytes
      int v;      
      for (int i = 0; i < n; i++) {
	v = value[i];
	for (int j = (i + 1) * 4; v != 0; v >>>= 8)
	  byteValue[--j] = (byte)(v & 0xFF);
      }
    }

    return byteValue;
  }

  /**
   * Get the label associated with this objectidentifier if it has one.
   * @return String
   */
  public String nodeLabel() {
    if (node != null) 
      return node.label;
    return null;
  }

  /**
   * Return the Java string corresponding to this instance, using the MIB node name where known.
   * @return A String representing the object identifier. 
   */
  public String toString() {
    StringBuffer s = new StringBuffer(); 

    // With lookup on and an API attached, node is re-resolved on every call, which may scan every
    // module.
    if (lookupNode && API != null) node = getNode(API);
    if (node == null) {
      // Without a node the form is numeric with a leading dot, each subid printed unsigned, e.g.
      // -1 prints as 4294967295.
      for(int i = 0; i < value.length; i++)
	s.append("." + Long.toString(value[i] & 0x0FFFFFFFFL));
    }
    else {
      s.append(node.getOIDString());
      // Subids beyond the node's own OID are appended numerically.
      for(int i = node.getOID().length; i < value.length; i++)
	s.append("." + Long.toString(value[i] & 0x0FFFFFFFFL));
    }
    return s.toString();
  }

  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value.
   * @return A String corresponding to the ASN.1 type for this instance. 
   */
  public String toTagString() {
    return "Object ID: " + toString();
  }

  /**
   * Return the short form of the oid as an absolute value if no oid node is knon in the
   * MIB else return the shortened form from that node on up.
   */
  public String toShortString() {
    // Relies on node as left by toString(). The result starts at the first occurrence of the label
    // in that string.
    String s = toString();
    if (node == null)
      return s;
    return s.substring(s.indexOf(nodeLabel()));
  }

  private void setOID(String s) {
    // Fills value with n integers, where n is the number of subid's in oid.
    try {
      // Input without a leading dot is taken as relative to SnmpAPI.Standard_Prefix.
      if (s.charAt(0) != '.') // Make sure it starts with a dot.
	s = SnmpAPI.Standard_Prefix +  s;

      // Start parsing char array representing OID.
      char [] c = s.toCharArray();
      int f = 0;
      int l = c.length;
      // One leading and one trailing dot are dropped, so ".1.3.6." gives {1, 3, 6}. Empty segments
      // as in "1..3" become 0.
      if (c[f] == '.') ++f;          // Skip any leading '.'.
      if (c[l - 1] == '.') --l;      // Skip any trailing '.'.
      int len = 1;                   // Determine # subids.
      for (int i = f; i < l; i++) 
	if (c[i] == '.') ++len;

      value = new int[len];

      int j = 0;
      int subId = 0;
      int d = 0;
      for(int i = f; i < l; i++)
	if (c[i] == '.') {
	  value[j++] = subId;
	  subId = 0;
	}
	else {
	  // Any non-digit aborts the parse. Arithmetic wraps modulo 2^32, so subids up to 4294967295
	  // keep their unsigned bit pattern and larger ones silently wrap.
	  d = Character.digit(c[i],10);
	  if (d < 0) throw new Exception();
	  subId = (subId * 10) + d;
	}

      value[j] = subId;
    }
    catch (Exception e) {
      // Any failure, including an empty string at charAt(0), leaves value null.
      System.err.println("Invalid OID format: " + s);
      value = null;
    }
  }

  Vector toVector(String s) {

    Vector v = new Vector(); // Vector to return.
    // Same prefix rule as setOID. An empty string throws StringIndexOutOfBoundsException here.
    if (s.charAt(0) != '.') // Make sure it starts with a dot.
	s = SnmpAPI.Standard_Prefix +  s;

    StringTokenizer st = new StringTokenizer(s,".");
    while(st.hasMoreTokens())
      v.addElement(st.nextToken());

    return v;
  }

 /**
  * Masks each int to its unsigned value, e.g. -1 becomes 4294967295. A null array throws
  * NullPointerException.
  */
 long [] convertIntArrayToLongArray(int [] intArray) {   
   long [] longArray = new long[intArray.length];
   for (int i = 0; i < intArray.length;i++)
     longArray[i] = (intArray[i] & 0x0FFFFFFFFL);
   return longArray;
  }

  /**
   * Static, so it applies to every SnmpOID and also gates the lookup in SnmpInt.toEnumString.
   */
  private static boolean lookupNode = true;

  /**
   * Set a flag which determines whether an SnmpOid will actually look up a MIB node in the SnmpAPI when 
   * the SnmpOid string method is called. The default value of this flag is <B>true</B>. When this flag is
   * set <B>false</B>, the Snmp default Java string rep is always returned for an object identifier. 
   * The SnmpVar string methods for lower level implementing classes call toString methods on the representative 
   * classes. This can cause MIB lookups when an SnmpVarBindList or java string is contructed. To improve
   * performance set this to false.
   */
  public static void setNodeLookup(boolean lookup) {
    lookupNode = lookup;
  }
  public static boolean getNodeLookup() { return lookupNode; }
}
