package com.novell.emframe.dev;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.MOOManager;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ObjectOperation;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.fw.util.D;
import com.novell.emframe.fw.util.Loader;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.text.Collator;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DirUtils {

  /**
   * Static, so the image table is shared by all instances and filled once by
   * populateAvailableImages.
   */
  static Hashtable availableImages = new Hashtable();
  NDSNamespace          m_ns;
  ObjectEntry           treeOE;
  NDSSchemaDefinition   m_ndsSchemaDef;
  ClassDefinition[]     m_classes;
  AttributeDefinition[] m_attrs;
  PluginContext         m_context;
  Map                   realNamesMap = new HashMap();
  Map                   superClassMap = new HashMap();
  Map                   subClassMap = new HashMap();
  Hashtable             okTypeNames = new Hashtable();
  MappingObject         ldapMappingObject;
  String[]              containerTypes;
  Hashtable             containerTypesHash   = new Hashtable();
  /**
   * The character that getSafeName substitutes for every non-alphanumeric character.
   */
  final char            REPLACE_CHAR = '_';
  
  public static String getObjectTypeResourceFile(String objectTypeName) {
    return (String)GlobalRegistry.objectTranslator.get(objectTypeName);
  }

  public static String getAttributeResourceFile(String attributeName) {
  
    return (String)GlobalRegistry.attributeTranslator.get(attributeName);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Reads the images folder and stores the file names in a hash table, so
  // the existence of an image can be checked quickly later. The image has
  // the (safe) name of the object type with a .gif extension.

  public static void populateAvailableImages(Properties configProps, File webappHome)
  {    
    // The image folder is the parent of webappHome plus the configured images URL plus "/dir". If
    // that folder does not exist, list() returns null and the loop throws.
    File imageHome = new File( webappHome.getParent() + configProps.getProperty("Templates.Images.url") +
                               "/" + "dir");
    String images[] = imageHome.list();
    for(int i=0; i<images.length; i++) {
      // Only file names are stored, as both key and value, so a lookup checks presence by exact,
      // case-sensitive name.
      availableImages.put(images[i], images[i]);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // This is used by external modules to check for the existance of a image.
  public static boolean doesDirImageExists(String imageName)
  { 
    if (availableImages.get(imageName) != null)
      return true;
    else
      return false;
  }
  
  /**
   * Fills both the array and the lookup table in one pass, so isContainer and getContainerTypes
   * stay consistent. It needs m_ndsSchemaDef set by init.
   */
  void populateContainerTypes() {
    Vector v = new Vector();
    ClassDefinition[] classes = ((DefaultSchemaDefinition) m_ndsSchemaDef).getClassDefinitions();
    for (int i = 0; i < classes.length; ++i) {
      if (classes[i].isContainer() && classes[i].isEffective()) {
        String className = classes[i].getName();
        v.addElement(className);
        containerTypesHash.put(className, className);
      }
    }
    containerTypes = new String[v.size()];
    v.copyInto(containerTypes);
  }

  public String [] getContainerTypes() {
    // The container list is built lazily from effective container classes on first use. It is
    // never rebuilt after that.
    if (containerTypes == null)
      populateContainerTypes();
    return containerTypes;
  }

  public boolean isContainer(String objectType) {
    if (containerTypes == null)
      populateContainerTypes();
    return containerTypesHash.get(objectType) != null;
  }

  ///////////////////////////////////////////////////////////////////////////
  // This function looks up the "ObjectType.<safe name>" key and returns the
  // localized string, or the type name itself if none is found

  public String getObjectTypeDisplayName(String objectTypeName, PluginContext context)
  {   
    // Without a registered resource file, the raw type name is returned unchanged. The lookup key
    // always uses the safe name, for example "ObjectType.Groupe_d_impressions".
    String resourceFile = getObjectTypeResourceFile(objectTypeName);
    String okName = getSafeName(objectTypeName);
    String otn = "ObjectType." + okName;
    if (resourceFile == null)
     return objectTypeName;

    String translatedString = eMFrameUtils.getLocalizedString(resourceFile, otn, context);
    if (translatedString == null)
      return objectTypeName;
    else 
      return translatedString;
  }

  ///////////////////////////////////////////////////////////////////////////
  // This function looks up the "Attribute.<safe name>" key and returns the
  // localized string, or the attribute name itself if none is found

  public String getAttributeDisplayName(String attributeName, PluginContext context)
  {
    String resourceFile = getAttributeResourceFile(attributeName);
    String an = "Attribute." + getSafeName(attributeName);
    if (resourceFile == null)
      return attributeName;
    
    String translatedString = eMFrameUtils.getLocalizedString(resourceFile, an, context);
    if (translatedString == null)
      return attributeName;
    else 
      return translatedString;
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // This function checks whether an image "<name>.gif" exists, where name
  // is the safe name of the object type; otherwise it returns
  // "UnknownDSObject.gif"
  public String getObjectEntryImageName(ObjectEntry oe)
  {
    String typeName = oe.getObjectType().getName();
    return getObjectTypeImageName(typeName);
  }
  
  public String getObjectTypeImageName(String typeName)
  {    
    // Images are named by safe name plus ".gif". Any type without a matching file falls back to
    // "UnknownDSObject.gif".
    typeName = getSafeName(typeName);  // well known uses non-safe name but image file name is safe name
    typeName += ".gif";
    if (!doesDirImageExists(typeName)) {
      typeName = "UnknownDSObject.gif";
    }
    return typeName;
  }

  ///////////////////////////////////////////////////////////////////////////
  // This function will return a name that can be used with templates and
  // other stuff: every character that is not a letter or digit is replaced.
  // Eg: "Groupe d'impressions" as a type name cannot be used directly.
  //
  public String getSafeName(String typeName)
  {
    // getSafeName maps every character that is not a letter or digit to REPLACE_CHAR, one for one,
    // so "Groupe d'impressions" becomes "Groupe_d_impressions" and the length is unchanged.
    // Different real names can collide on the same safe name.
    D.assert_(typeName != null);
    if (typeName == null)  // If we are not asserting
      return null;
    
    // Results are cached per instance in okTypeNames, keyed by the real name, so each name is
    // converted only once.
    String okName = (String)okTypeNames.get(typeName);
    if (okName != null)
      return okName;
    
    int typeNameLength = typeName.length();
    StringBuffer buf = new StringBuffer(typeNameLength);  // set the initial capacity of the buffer
    
    for (int i = 0; i < typeNameLength; ++i) {
      char c = typeName.charAt(i);
      // Character.isLetterOrDigit accepts Unicode letters, so accented names keep their accented
      // characters.
      if (Character.isLetterOrDigit(c))
        buf.append(c);
      else
        buf.append(REPLACE_CHAR);
    }
    
    okName = buf.toString();
    okTypeNames.put(typeName, okName);  // save as cache
    return okName;
  }

  ///////////////////////////////////////////////////////////////////////////
  // This function reads an attribute of any type from MOOManager or NSObject 
  // and returns the string of the value produced by its handler.
  public static String readAttributeXML(PluginContext context, Object theObj, String attrName) 
  throws eDirAccessServiceException {
    	
    	String syntaxName = null;
      if (theObj instanceof MOOManager) {
          ObjectOperation oo = ((MOOManager) theObj).getObjectOperation(attrName);
          // An attribute that is absent on the object reads as "" rather than raising an error.
          if (oo == null) {
            return "";
          }
          syntaxName = oo.getAttributeDefinition().getSyntax().getName();
      } else {
          ObjectAttribute oa = ((NSObject) theObj).getAttribute(attrName);
          if (oa == null) {
            return "";
          }
          syntaxName = oa.getAttributeDefinition().getSyntax().getName();
      }
      // The lookup is by attribute name first and falls back to the syntax handler. The boolean
      // controls caching only for the attribute lookup; syntax handlers are always requested with
      // caching on.
      Handler theHandler = getHandler(attrName, syntaxName, true);
      if (theHandler == null) {
          D.out("Syntax Handler for " + syntaxName + " not found.");
          throw new eDirAccessServiceException("DefaultSyntaxHandler", "Handler is not available");
      }
      return theHandler.getString(theObj, attrName);
  }

  ///////////////////////////////////////////////////////////////////////////
  // This function writes an attribute to NSObject or MOOManager by looking 
  // up appropriate syntax handler using the syntax returned from the 
  // namespace server.
  public static void writeAttributeXML(PluginContext context, Object theObj, String attrName, String value) 
  throws eDirAccessServiceException {
    
    String syntaxName = null;
    ObjectEntry oe = null;
    if (theObj instanceof MOOManager) {
      // For a MOOManager, the syntax is resolved through the first entry of its collection only.
      oe = ((MOOManager)theObj).getObjectEntryCollection().getFirstElement();
    } else {
        oe = ((NSObject)theObj).getObjectEntry();
    }
    
    try {
        NDSNamespace ns = (NDSNamespace)oe.getNamespace();
        syntaxName = ((AdminNamespace)ns).getAttributeDefinition(oe, attrName).getSyntax().getName();
    } catch (com.novell.admin.common.exceptions.SPIException e) {
      throw new eDirAccessServiceException("eDir Access Service Error", "Couldn't find a Attribute or Syntax handler for " + attrName);
    } catch (NamespaceException e) {
      throw new eDirAccessServiceException("eDir Access Service Error", "Couldn't find a Attribute or Syntax handler for " + attrName);
    }
    
    Handler theHandler = getHandler(attrName, syntaxName, true);
    if (theHandler==null) {
      throw new eDirAccessServiceException("eDir Access Service Error", "Couldn't find a Attribute or Syntax handler for " + attrName);
    }
    theHandler.setString(theObj, attrName, value);
  }

  ///////////////////////////////////////////////////////////////////////////
  // This method gets and returns a handler for a particular attribute. The 
  // lookup is first done using the attrName in the attribute handler pool. If 
  // that fails then its looked up by syntax name in the syntax handler pool.

  private static Handler getHandler(String attrName, String syntaxName, boolean cache) {
    // A handler registered for the specific attribute overrides the generic handler for its
    // syntax.
    Handler theHandler = Loader.getAttributeHandler(attrName, cache);
    if (theHandler == null) {
      theHandler = Loader.getSyntaxHandler(syntaxName, true);
    }
    return theHandler;
  }
  
  ////////////////////////////////////////////////////////////////
  // GetSchema,  for nds tree
  ////////////////////////////////////////////////////////////////
  public void init( PluginContext context )
  {
    // save the context
    m_context = context;
    AuthenticationBroker broker = context.getAuthenticationBroker();
    treeOE = (ObjectEntry) broker.getAPIObject( "NDSNamespace" );
    m_ns = ( NDSNamespace) treeOE.getNamespace();
    try {
      m_ndsSchemaDef = (NDSSchemaDefinition)((AdminNamespace)m_ns).getSchemaDefinition(treeOE);
      m_classes = ((DefaultSchemaDefinition) m_ndsSchemaDef).getClassDefinitions();
      m_attrs = ((DefaultSchemaDefinition) m_ndsSchemaDef).getAttributeDefinitions();
      
    } catch ( com.novell.admin.common.exceptions.SPIException e ) {
      D.out(e);
    }
    
    // Runs even when the schema lookup above failed and was only logged; buildAttrNameTable then
    // reads m_attrs and m_classes as they stand.
    buildAttrNameTable();
      
    // Create a MappingObject if the namespace is an NDSNamespaceImpl
    if (m_ns instanceof NDSNamespaceImpl) {
      createMappingObject(((NDSNamespaceImpl)m_ns), treeOE);
    }
  }

  public String[] getSortedClasses()
  {
    Vector classVect = new Vector();
    for (int i=0; i < m_classes.length; i++) {
      classVect.addElement(m_classes[i].getName());
    }

    // Sort it
    Locale locale = m_context.getBrowserLocale().getLocale();
    Collections.sort(classVect, Collator.getInstance(locale));

    // Convert back to string array
    String[] sortedClassArray = new String[classVect.size()];
    classVect.copyInto(sortedClassArray);

    return sortedClassArray;
  }

  public String[] getSortedAttrs()
  {
    Vector attrVect = new Vector();
    for (int i=0; i<m_attrs.length; i++) {
      attrVect.addElement(m_attrs[i].getName());
    }

    // Sort it
    Locale locale = m_context.getBrowserLocale().getLocale();
    Collections.sort(attrVect, Collator.getInstance(locale));

    // Convert back to string array
    String[] sortedAttrArray = new String[attrVect.size()];
    attrVect.copyInto(sortedAttrArray);

    return sortedAttrArray;
  }

  /**
   * Retrieves super classes for the class name passed in
   * @param strName Class name whose super classes to be returned
   * @return String array with super class names
   * @exception NamespaceException if an error occurs
   */
  public String[] getSuperClasses( String strName ) throws NamespaceException
  {
  	List l = null;
    // Results are cached per class name, so later schema changes are not seen. When there are no
    // super classes, null is returned and nothing is cached.
    if (superClassMap.containsKey(strName)) {
      l = (List) superClassMap.get(strName);
      Iterator itr = l.iterator();
      return (String[])l.toArray(new String[0]);
    } else {
      // The schema can list the same class more than once along different inheritance paths, so
      // FindDup collapses the repeats.
      ClassDefinition[] superClasses = m_ndsSchemaDef.getSuperClasses(strName);
      if (superClasses.length > 0) {
    	  
        List cleanClasses = FindDup(superClasses);
        superClassMap.put(strName, cleanClasses);
        return (String[]) cleanClasses.toArray(new String[0]);
      } else {
        return null;
      }
    }
  }

  public String[] getSubClasses( String strName )
 {
    // Same caching and null-on-empty behavior as getSuperClasses.
    if (subClassMap.containsKey(strName)) {
      List l = (List) subClassMap.get(strName);
      return (String[])l.toArray(new String[0]);
    } else {
      ClassDefinition[] subClasses = m_ndsSchemaDef.getSubClasses(strName);
      if (subClasses.length > 0) {
        List cleanClasses = FindDup(subClasses);
        subClassMap.put(strName, cleanClasses);
        return (String[]) cleanClasses.toArray(new String[0]);
      } else {
        return null;
      }      
    }
  }

  public String getRealName(String strSafeName)
  {
    return (String)realNamesMap.get(strSafeName);
  }

  public MappingObject getMappingObject()
  {
    return ldapMappingObject;
  }

  ///////////////////////////////////////////////////////////////////////////
  // This function puts both real attr name and safe attr name
  // inside realNamesMap so it can later be used to find the real name
  ///////////////////////////////////////////////////////////////////////////
  private void buildAttrNameTable()
  {
    String safeAttrName = null;
    String safeClassName = null;
    String attrName = null;
    String className = null;
    
    // Attributes are entered first and classes second, so when an attribute and a class share a
    // safe name, the class name wins in realNamesMap.
    for (int x=0; x<m_attrs.length; x++) {
     attrName = m_attrs[x].getName();
     safeAttrName = getSafeName(attrName);
     realNamesMap.put(safeAttrName, attrName);
    }
    for (int z=0; z<m_classes.length; z++) {
      className = m_classes[z].getName();
      safeClassName = getSafeName(className);
      realNamesMap.put(safeClassName, className);
    }
    return;
  }
  
  /**
   * Builds a list of the elements' toString values with duplicates removed, keeping each name at
   * the position of its last occurrence: for [A, B, A, C] the result is [B, A, C]. Removing before
   * adding is what moves a repeated name to the end. Callers pass only non-empty arrays, since
   * element 0 is read unconditionally.
   */
  private List FindDup(Object[] array)
  {
    List tempList = new LinkedList();
    tempList.add(array[0].toString());
    for (int i = 1; i < array.length; i++) {
      // remove() drops only the first equal entry, but because every add is preceded by a remove,
      // the list never holds more than one copy of a name.
      tempList.remove(array[i].toString());
      tempList.add(array[i].toString());
    }
    return tempList;
  }
  
  public NDSFilterResultModifier convertASXmlToRM(NDSFilterResultModifier modifier, String filterXML)
  {
    try {
          // The parser is non-validating, and external entities are switched off before the string
          // is parsed.
          SAXBuilder saxBuilder = new SAXBuilder(false);
          // do not resolve external entities in the filter XML
          saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
          saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          Reader r = new StringReader(filterXML);
          Document document = saxBuilder.build(r);
          FilterResultModifier.Filter filter = null;
          // With no modifier, a new Filter is built and wrapped at the end. With an existing
          // modifier, its filter is extended in place, and that same modifier object is returned.
          if( modifier == null )
            filter = new FilterResultModifier.Filter();
          else
            filter = modifier.getFilter();
          Element root = document.getRootElement();
          List rootChildren = root.getChildren("group");
          Iterator rootIterator = rootChildren.iterator();
          SelectionCriterion selectionCriterion = new SelectionCriterion();
          while (rootIterator.hasNext())
          {
            Element groupElement = (Element)rootIterator.next();
            Group group = new Group(groupElement.getChildTextTrim("group-op"));
            List groupChildrenRows = groupElement.getChildren("row");
            Iterator groupIteratorRows = groupChildrenRows.iterator();
            while(groupIteratorRows.hasNext())
            {
              Element rowElement = (Element)groupIteratorRows.next();
              Row row = new Row(rowElement.getChildTextTrim("attribute"), rowElement.getChildTextTrim("operation"), rowElement.getChildTextTrim("criteria"), rowElement.getChildTextTrim("row-op"));
              group.addRow(row);
            }
            selectionCriterion.addGroup(group);
          }
          
          // Groups are paired with the operator that joins them to the next group, so the last
          // group gets a null operator. With groups G1(or), G2(and), the pairs are (G1, OR) and
          // (G2, null).
          for(int i=0; i<selectionCriterion.getGroups().size(); i++)
          {
            
            Group group = (Group)selectionCriterion.getGroups().elementAt(i);
            
            FilterResultModifier.FilterItemGroup filterItem = new FilterResultModifier.FilterItemGroup();
            for(int j=0; j<group.getRows().size(); j++)
            {
              Row row = (Row)group.getRows().elementAt(j);
              // The row's own operator is also translated and passed through. Unknown operator
              // strings translate to "".
              filterItem.addFilterItem(row.getAttribute(), translateOp(row.getOperation()), row.getCriteria(), translateOp(row.getRowOp()));
            }
            if(i+1 != selectionCriterion.getGroups().size())
            {
              filter.addFilterItemGroupPair(filterItem, translateOp(group.getOperator()));
            }
            else
              filter.addFilterItemGroupPair(filterItem, null);
            
          }
          
          if( modifier == null )
            modifier = new NDSFilterResultModifier("", filter, false);
  		    return modifier;
        } catch(Exception e)
        {
          D.out(e);
          return null;
        }
  }
  
  /**
   * Maps the UI wording of an operator to the FilterResultModifier constant. "is near" maps to the
   * literal LDAP approximate operator "~=". A null op throws here because equals is called on it.
   */
  private String translateOp(String op)
  {
    if(op.equals("is equal") || op.equals("is"))
      return FilterResultModifier.EQUAL;
    else
      if(op.equals("is not equal") || op.equals("is not"))
            return FilterResultModifier.NOT_EQUAL;
          else
            if(op.equals("is before") || op.equals("is less (equal)"))
              return FilterResultModifier.LESS_OR_EQUAL;
            else
              if(op.equals("is after") || op.equals("is greater (equal)"))
                return FilterResultModifier.GREATER_OR_EQUAL;
              else
                if(op.equals("is near"))
                  return "~=";
                else
            
        
                  if(op.equals("and"))
                    return FilterResultModifier.AND;
                  else
                    if(op.equals("or"))
                      return FilterResultModifier.OR;
                    else
                      return "";
      
  }
  
  private class SelectionCriterion 
  {
    private Vector groups = new Vector();
    
    void addGroup(Group group)
    {
      groups.addElement(group);
    }

    Vector getGroups()
  	{
      return groups;
    		    
  	}
  }
  
  private class Group
  {
    private Vector rows;
    private String group_op;
    
    Group( String group_op)
    {
      this.group_op = group_op;
      rows = new Vector();
    }
  	
    void addRow(Row row)
  	{
      rows.addElement(row);
  	}
  	
    Vector getRows()
  	{
      return rows;
    		    
  	}
    
    String getOperator()
    {
      return group_op;
    }
  }
  
  private class Row
  {
    private String attribute;
  	private String operation;
  	private String criteria;
  	private String row_op;
  	
    Row(String attribute, String operation, String criteria, String row_op)
  	{
      this.attribute = attribute;
  		this.operation = operation;
  		this.criteria = criteria;
  		this.row_op = row_op;
  	}
  	
    String getAttribute()
  	{
  		return attribute;
  	}
  	
    String getOperation()
  	{
  		return operation;
  	}
  	
    String getCriteria()
  	{
  		return criteria;
  	}
  	
    String getRowOp()
  	{
  		return row_op;
  	}
  }

    public static NSObject createUser(String className, ObjectEntry parentEntry, String userStr, String surname) throws NamespaceException, SPIException, SnapinVetoException {
        // The user is created with Surname, Object Class and CN, and CN is set from userStr.
        // Schema definitions are looked up by these fixed names.
        NDSNamespace ns = (NDSNamespace)parentEntry.getObjectType().getNamespace();
        NDSSchemaDefinition schema = (NDSSchemaDefinition)((AdminNamespace)ns).getSchemaDefinition(parentEntry);

        StringValue surNameVal = new StringValue(NDSSyntax.SYN_CI_STRING, surname);
        StringValue objClassVal = new StringValue(NDSSyntax.SYN_CLASS_NAME, className);
        StringValue cnVal = new StringValue(NDSSyntax.SYN_CI_STRING, userStr);
        
        ValueComponent[] surNameVals = new ValueComponent[1];
        ValueComponent[] objClassVals  = new ValueComponent[1];
        ValueComponent[] cnVals = new ValueComponent[1];

        surNameVals[0] = surNameVal;
        objClassVals[0] = objClassVal;
        cnVals[0] = cnVal;

        NDSObjectAttribute surNameAttr = new NDSObjectAttribute((NDSAttributeDefinition)schema.getAttributeDefinition("Surname"), surNameVals);
        NDSObjectAttribute objClassAttr = new NDSObjectAttribute((NDSAttributeDefinition)schema.getAttributeDefinition("Object Class"), objClassVals);
        NDSObjectAttribute cnAttr = new NDSObjectAttribute((NDSAttributeDefinition)schema.getAttributeDefinition("CN"), cnVals);
        Vector attrVec = new Vector();
        attrVec.addElement(surNameAttr);
        attrVec.addElement(objClassAttr);
        attrVec.addElement(cnAttr);
        NDSClassDefinition classDef = (NDSClassDefinition)schema.getClassDefinition(className);

        ObjectEntry newObjEntry = null;
        newObjEntry = ((AdminNamespace)ns).createObjectEntry(parentEntry, userStr, className);

        NSObject nsObject = ((AdminNamespace)ns).createNSObject(newObjEntry, attrVec);
        ((AdminNamespace)ns).create(nsObject);
        // set the Password of the user(s)
        ((AuthenticationNamespace)ns).setPassword(newObjEntry, "");

        return nsObject;
    }

    public static NSObject createObject(ObjectEntry parentEntry, String objectName, String className, String namingAttr) throws NamespaceException, SPIException, SnapinVetoException {

        NDSNamespace ns = (NDSNamespace)parentEntry.getObjectType().getNamespace();
        NDSSchemaDefinition schema = (NDSSchemaDefinition)((AdminNamespace)ns).getSchemaDefinition(parentEntry);

        StringValue objClassVal = new StringValue(NDSSyntax.SYN_CLASS_NAME, className);
        StringValue cnVal = new StringValue(NDSSyntax.SYN_CI_STRING, objectName);
        
        ValueComponent[] objClassVals  = new ValueComponent[1];
        ValueComponent[] cnVals = new ValueComponent[1];

        objClassVals[0] = objClassVal;
        cnVals[0] = cnVal;

        NDSObjectAttribute objClassAttr = new NDSObjectAttribute((NDSAttributeDefinition)schema.getAttributeDefinition("Object Class"), objClassVals);
        // The naming attribute is supplied by the caller, and objectName becomes its single value.
        NDSObjectAttribute cnAttr = new NDSObjectAttribute((NDSAttributeDefinition)schema.getAttributeDefinition(namingAttr), cnVals);
        Vector attrVec = new Vector();
        attrVec.addElement(objClassAttr);
        attrVec.addElement(cnAttr);
        NDSClassDefinition classDef = (NDSClassDefinition)schema.getClassDefinition(className);

        ObjectEntry newObjEntry = null;

        newObjEntry = ((AdminNamespace)ns).createObjectEntry(parentEntry, objectName, className);

        NSObject nsObject = ((AdminNamespace)ns).createNSObject(newObjEntry, attrVec);
        ((AdminNamespace)ns).create(nsObject);
        return nsObject;

    }

    // This method will add or delete attributes or change the attribute values in an NSObject.
    // You can add one or several attributes at a time.
    // To delete an attribute enter a name of an attribute from the schema you want to delate 
    // and attribute value equal to an empty string("").

    public static void attributeWriter(ObjectEntry oe, String[] attr, String[] attrVal )  throws NamespaceException, SPIException, SnapinVetoException, ComponentCreationException {
        // verifies that there are as many attribute values as attributes
        if (attr.length == attrVal.length) {
            // Creates an NSObject by geting details from oE. 
            NDSNamespace namespace = (NDSNamespace)oe.getObjectType().getNamespace();
            NSObject nsObj = ((AdminNamespace)namespace).getDetails(oe);
            int numAttrs = attr.length;
            for (int i = 0; i < numAttrs; ++i) {
                ObjectAttribute objAttr = nsObj.getAttribute(attr[i]);
                //If the attribute does not exits and attrVal[i] is not an empty String, addes this attribute to the nsObject
                if ((objAttr == null) && !(attrVal[i].equals(""))) {
                    AttributeDefinition attrDef = ((AdminNamespace)namespace).getAttributeDefinition(oe, attr[i]);
                    NDSSyntax syntax =(NDSSyntax)attrDef.getSyntax();
                    ValueComponent val = ((Syntax)syntax).createValueComponent(attrVal[i]);
                    objAttr = new ObjectAttribute(attrDef);
                    objAttr.addComponent(val);
                    nsObj.addAttribute(objAttr);
                //If the attribute exists and attrVal[i] is not an empty String, replaces the old attribute value for a new one   
                } else if ((objAttr != null) && !(attrVal[i].equals(""))) {
                    NDSSyntax syntax =(NDSSyntax)objAttr.getAttributeDefinition().getSyntax();
                    ValueComponent val = ((Syntax)syntax).createValueComponent(attrVal[i]);
                    // Only the first value component is replaced. Any further values of a
                    // multi-valued attribute are kept.
                    ValueComponent oldValue = (ValueComponent) objAttr.getValueComponents().nextElement();
                    objAttr.replaceComponent(oldValue, val);
                //If the attribute exists, and attrVal[i] is an empty String ("") deltes this attribute from the nsObject
                } else if ((objAttr != null) && (attrVal[i].equals(""))) {
                    nsObj.deleteAttribute(attr[i]);
                }
                //If the parameter attr[i] doesn't exists, but the parameter attrVal[i] is an empty String("") then does nothing               
            }
            // this code call a function that writes back the NSObject in to eDirectory.
            ((AdminNamespace)namespace).update(nsObj);
        }
        // if the arrays are not the same size then does nothing   
        return;
    }
    
    // This method will read the NSObject and return the attribute string value of the specified attribute.
    // You can read one or more(if they are the same type) attributes

    public static String[] attributeReader(ObjectEntry oe, String[] attr) throws com.novell.admin.common.exceptions.SPIException {
        String[] attrStr = new String[attr.length];
        // Creates an NSObject by getting details from oe
        NDSNamespace namespace = (NDSNamespace)oe.getObjectType().getNamespace();
        NSObject nsObj = ((AdminNamespace)namespace).getDetails(oe);
        int numAttrs = attr.length;
        for (int i = 0; i < numAttrs; ++i) {
            ObjectAttribute objAttr = nsObj.getAttribute(attr[i]);
            //If the atribute exists, gets the value component from the enumaration and gets the string value, 
            //and saves it in to the attrStr[i]. If the parameter attr[i] doesn't exists, 
            //saves an empty string("") in to the attrStr[i]                   
            if (objAttr != null) {
                // Only the first value of each attribute is returned. Missing attributes come back
                // as "", so an empty result cannot be told apart from an absent attribute.
                attrStr[i] = ((ValueComponent) objAttr.getValueComponents().nextElement()).toString();
            } else {
                attrStr[i] = new String("");
            }
        }
        return attrStr;
    }

    public static boolean MoveObject(ObjectEntry objectEntry, ObjectEntry destObjectEntry, boolean createAliasFlag )
 throws NamespaceException, SPIException, SnapinVetoException   {

    ClassDefinition cd = null;
    ObjectFlags of = null;
    long objFlags = 0;

        
        NDSNamespace namespace = (NDSNamespace)objectEntry.getObjectType().getNamespace();
        AdminNamespace adminns = (AdminNamespace)destObjectEntry.getObjectType().getNamespace();

        objFlags = objectEntry.getObjectFlags();
        
        cd = adminns.getClassDefinition(objectEntry, objectEntry.getObjectType().getName());


        // A destination that cannot hold this class returns true without moving anything. Only the
        // false return signals a refusal.
        if (!cd.canBeContainedBy(destObjectEntry.getObjectType().getName()))
        {
                return true;
        }
        ObjectEntry oldOe = null;

      // Containers are not moved unless they are aliases or partition roots, and in that case the
      // method returns false.
      if ( (objectEntry.getObjectType().isContainer() && !ObjectFlags.isAlias(objFlags))&& (!ObjectFlags.isPartition(objFlags)))
      {
          return false;
      }    
     oldOe = objectEntry;

     adminns.move(objectEntry, destObjectEntry);

     
     return true;
   
}

   /**
   * Checks to see if object is in this tree or not.
   * This will only check at root level.
   * @param oeTree  ObjectEntry of a tree this plugin is going to work with.
   * @param objectFullName full name of object to be checked.
   * @return true if it is in the tree given, false otherwise.
   */
  public static boolean isObjectInThisTree(ObjectEntry oeTree, String objectFullName)
  {
    // Escaped dots "\." are temporarily turned into "\#" so that only real separators are found.
    // For example, "a\.b.T" is checked with "a\#b.T" and compares ".T" against the tree name.
    String strEncodedObject = eMFrameUtils.replaceSubString(objectFullName, "\\.", "\\#");
    D.out("Checking:" + strEncodedObject);
    D.out("tree = " + oeTree.getName());
    
    int iLastDotIndex = strEncodedObject.lastIndexOf(".");

    //could happen inside nds for the root object.
    if (strEncodedObject.endsWith("."))
      iLastDotIndex = strEncodedObject.lastIndexOf(".", iLastDotIndex-1);
    if (-1 != iLastDotIndex) {
      // The substring keeps the leading dot, so the tree name compared against must include it for
      // a match.
      String strLastName = strEncodedObject.substring(iLastDotIndex);
      String strEncodedLastName = eMFrameUtils.replaceSubString(strLastName, "\\#", "\\.");

      // case insensitive comparison
      if (oeTree.getName().equalsIgnoreCase(strEncodedLastName)) {
        D.out("found");
        return true;
      }
    }
    D.out("lost");
    return false;
  }
  
  /**
   * Remove tree name from the full name.
   * @param oeTree  ObjectEntry of a tree this plugin is going to work with.
   * @param objectFullName full name of object.
   * @return string with the tree info removed, or the full name unchanged
   *         if the object is not in that tree.
   */
  public static String removeTreeFromFullName(ObjectEntry oeTree, String objectFullName)
  {
    if (isObjectInThisTree(oeTree, objectFullName))
      return removeRightMostName(objectFullName);

    return objectFullName; 
  }

  /**
   * Removes the right-most name from a full name:
   * 
   * eg: if input is \\tree.company.n
   *    return \\tree.company
   * if input is o.n
   *    return o
   * if input has no '.'
   *    return ""
   * @param objectName name of object to be checked.
   * @return name with the right most name removed.
   */
   public static String removeRightMostName(String objectName)
   {
     // Uses the same escaping as isObjectInThisTree, so "a\.b.c" becomes "a\.b".
     String strEncodedObject = eMFrameUtils.replaceSubString(objectName, "\\.", "\\#");

     //could happen inside nds for the root object.  if last char is '.'. remove it.
     if (strEncodedObject.endsWith("."))
       strEncodedObject = strEncodedObject.substring(0, strEncodedObject.length()-1);

     int iLastDotIndex = strEncodedObject.lastIndexOf(".");

     if (-1 != iLastDotIndex) {
       String strEncodedLastName = strEncodedObject.substring(0, iLastDotIndex);
       strEncodedLastName = eMFrameUtils.replaceSubString(strEncodedLastName, "\\#", "\\.");
       return strEncodedLastName;
     }
     return "";
   }

  /**
   * Gets the left-most name of a full name:
   *
   * eg1: if input is o=n.cn=sonic
   *    return o=n
   * eg2 if input is \\tree.company.n
   *    return \\tree
   * eg3 if input is o.n.cn=kitty
   *    return o
   * @param objectName name of object to be checked.
   * @return left-most name.
   * This method does not consider the naming attribute; it just looks for
   * the first '.' in name.
   */
 public static String getLeftMostName(String objectName) {
    String strEncodedObject = eMFrameUtils.replaceSubString(objectName, "\\.", "\\#");
    // Escaped dots do not count as separators. Without any real separator, the whole input is
    // returned unchanged, unlike removeRightMostName, which returns "".
    int iDotIndex = strEncodedObject.indexOf(".");
    if (-1 != iDotIndex) {
      String strEncodedLastName = strEncodedObject.substring(0, iDotIndex);
      strEncodedLastName = eMFrameUtils.replaceSubString(strEncodedLastName, "\\#", "\\.");
      return strEncodedLastName;
    }
    return objectName; // no more to chop
  }
  
  /**
   * Check to see if an object is of the type name passed in.
   * @param type ObjectType
   * @param strKnownType name of type to be checked.
   * @param bDerivedOK to be equal or parent or derived type.
   * @return true if it is.
   */
  public static boolean isOfType(ObjectType type, String strKnownType, boolean bDerivedOK)
  {
    // An exact, case-sensitive name match is tried first. Ancestors are searched only when
    // bDerivedOK is set.
    if (0 == type.getName().compareTo(strKnownType))
      return true;
    else if (bDerivedOK)
      return checkParentType(type, strKnownType);
    else
      return false;
  }

  //Helper method to recursively see if one of the object type's parent is of the known type.
  private static boolean checkParentType(ObjectType type, String strKnownType)
  {
    ObjectType[] parents = type.getParentTypes();
    if (null != parents) {
      for (int k = 0; k < parents.length; k++) {
        if (null != parents[k])  {  // skip null entries
          if (0 == parents[k].getName().compareTo(strKnownType))
            return true;
          else 
            if (checkParentType(parents[k], strKnownType)) return true;
        }
      }
      return false;
    }
    else
      return false;
  }

  // Create a mappings object from the tree's default server and its
  // default IP address.
  private void createMappingObject(NDSNamespaceImpl nsimpl, ObjectEntry treeOE)
  {
    try {
      String serverDN = nsimpl.getDefaultServerDN(treeOE);
      String defaultServerIp;
      // Failure to get the IP is tolerated separately, so the MappingObject is still built with a
      // null address. A failure to resolve the server DN or its entry leaves ldapMappingObject
      // unset.
      try {
        defaultServerIp = nsimpl.getDefaultIpAddress(treeOE);
      } catch (SPIException ee) {
        defaultServerIp = null;
        // Nothing fatal here, we just wont have an IP address
        // available, but the MappingObject is still created.
        D.out(ee);
      }
      ObjectEntry serverOE = nsimpl.getObjectEntry(treeOE, serverDN);
      ldapMappingObject = new MappingObject(serverOE, defaultServerIp);
    } catch (SPIException se) {
      D.out(se);  // not much we can do here
    } catch (NamespaceException ne) {
      D.out(ne);  //  " "
    }
  }
}
