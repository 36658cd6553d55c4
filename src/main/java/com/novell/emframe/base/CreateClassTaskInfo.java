/*
 * Gathers a new eDirectory schema class and writes it to the tree's schema: its name, flag
 * strings, superclasses, containment classes, and mandatory, optional and naming attribute names.
 * convertFlag turns the flag strings into classFlags. The three convert*Attr methods look up each
 * attribute name in the schema and keep the resulting NDSAttributeDefinition arrays. sendToDS
 * builds an NDSClassDefinition from those converted values plus the raw superclass and containment
 * names, so the converters need to run before it. The avail*, add* and inherited* lists are only
 * stored and returned, for callers to carry between steps.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSClassFlags;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;

import java.io.Serializable;
import java.util.Vector;

/**
  * This is a container for collecting data about a new Class to an eDirectory Schema.
  *
  */
public final class CreateClassTaskInfo implements Serializable 
{
	private ObjectEntry treeOE;
	
	public static String exceptionError = "";
	/**
	 * Static, so it is shared by every instance. convertFlag writes a message here when no flag
	 * matches and never clears it on success.
	 */
	public static String convertFlags = "";
	
	private static final String INITIAL_STRING = "";
	
	private String newClassName;
	private String newClassID;
	private String newFlags;
	private String containerFlag;
	private String[] superClassNames;
	
	private String[] availSuperCls;
	public void setAvailSuperClasses(String[] array)
	{   
		availSuperCls = array;
	}   
	
	public String[] getAvailSuperClasses()
	{   
		return availSuperCls;
	}   
	
	private String[] availManAttr;
	public void setAvailManAttributes(String[] array)
	{   
		availManAttr = array;
	}   
	
	public String[] getAvailManAttributes()
	{   
		return availManAttr;
	}   
	
	private String[] availOptAttr; 
	public void setAvailOptAttributes(String[] array) 
	{      
		availOptAttr = array; 
	}      

	public String[] getAvailOptAttributes() 
	{      
		return availOptAttr;  
	}      
	
	private String[] availNameAttr; 
	public void setAvailNameAttributes(String[] array) 
	{      
		availNameAttr = array; 
	}      

	public String[] getAvailNameAttributes() 
	{      
		return availNameAttr;  
	}      
	
	private String[] availContCls; 
	public void setAvailContClass(String[] array) 
	{      
		availContCls = array; 
	}      

	public String[] getAvailContClass() 
	{      
		return availContCls; 
	}      
	
	private String[] addNamingAttr;
	public void setAddNamingAttribute(String[] array)
	{
		addNamingAttr = array;
	}
	
	public String[] getAddNamingAttr()
	{
		return addNamingAttr;
	}
	
	private String[] addContClass; 
	public void setAddContClass(String[] array) 
	{      
		addContClass = array; 
	}      

	public String[] getAddContClass() 
	{      
		return addContClass; 
	}      
	
	private String[] mandatoryAttributes;
	private String[] optionalAttributes;
	private String[] namingAttributes;
	private String[] containmentNames;
	
	private Vector inheritedMandatory;
	private Vector inheritedOptional;
	private Vector inheritedNaming;
	private Vector inheritedContainment;
	
	/**
	 * One-element array whose slot sendToDS fills with the class definition it builds and sends.
	 */
	private NDSClassDefinition newClassDef[] = new NDSClassDefinition[1];
	/**
	 * Fetched again by each convert*Attr method and by sendToDS from treeOE's namespace, so it
	 * holds whichever call ran last.
	 */
	private NDSSchemaDefinition schemaDef;
	
	/**
	 * These three stay null until their convert method runs. They are also set to null when the
	 * matching name list is null or empty, and sendToDS passes that null on.
	 */
	private NDSAttributeDefinition[] mandatory;
	private NDSAttributeDefinition[] optional;
	private NDSAttributeDefinition[] naming;
	
	private int classFlags;
	
	final static int MAX_ASN1_NAME = 32;
	
	private byte[] asn1Array;
	private NDSAttributeDefinition[] convertedAttr;
	
	/**
	 * String fields start at INITIAL_STRING so convertFlag's equalsIgnoreCase calls do not meet
	 * null. The list fields start at null.
	 */
	CreateClassTaskInfo(ObjectEntry treeOE)
	{
		this.treeOE = treeOE;
		
		newClassName = INITIAL_STRING;
		newClassID = INITIAL_STRING;
		newFlags = INITIAL_STRING;
		containerFlag = INITIAL_STRING;
		superClassNames = null;
		
		containmentNames = null;
		mandatoryAttributes = null;
		optionalAttributes = null;
		namingAttributes = null;
		
		inheritedMandatory = null;
		inheritedOptional = null;
		inheritedNaming = null;
		inheritedContainment = null;
	};
	
	public void setName(String name)
	{
		newClassName = name;
	}
	
	public String getName()
	{
		return newClassName;
	}
	
	public void setID(String id)
	{
		newClassID = id;
	}
	
	public String getID()
	{
		return newClassID;
	}
	
	public void setFlags(String flag)
	{
		newFlags = flag;
	}
	
	public String getFlags()
	{
		return newFlags;
	}
	
	public void setContainerFlag(String flag)
	{
		containerFlag = flag;
	}
	
	public String getContainerFlag()
	{
		return containerFlag;
	}
	
	/**
	 * These names go into the class definition as plain strings; no convert method resolves them.
	 */
	public void setClassParent(String[] parents)
	{
		superClassNames = parents;
	}
	
	public String[] getClassParent()
	{
		return superClassNames;
	}
	
	public void setManAttributes(String[] man)
	{
		mandatoryAttributes = man;
	}
	
	public String[] getManAttributes()
	{
		return mandatoryAttributes;
	}
	
	public void setOptAttributes(String[] opt)
	{
		optionalAttributes = opt;
	}
	
	public String[] getOptAttributes()
	{
		return optionalAttributes;
	}
	
	public void setNameAttributes(String[] name)
	{
		namingAttributes = name;
	}
	
	public String[] getNameAttributes()
	{
		return namingAttributes;
	}
	
	public void setContainerNames(String[] container)
	{
		containmentNames = container;
	}
	
	public String[] getContainerNames()
	{
		return containmentNames;
	}
	
	public void setInheritedManAttr(Vector value)
	{
		inheritedMandatory = value;
	}
	
	public Vector getInheritedManAttr()
	{
		return inheritedMandatory;
	}
	
	public void setInheritedOptAttr(Vector value)
	{
		inheritedOptional = value;
	}
	
	public Vector getInheritedOptAttr()
	{
		return inheritedOptional;
	}
	
	public void setInheritedNameAttr(Vector value)
	{
		inheritedNaming = value;
	}
	
	public Vector getInheritedNameAttr()
	{
		return inheritedNaming;
	}
	
	public void setInheritedCont(Vector value)
	{
		inheritedContainment = value;
	}
	
	public Vector getInheritedCont()
	{
		return inheritedContainment;
	}
	
	public NDSAttributeDefinition[] getConvertedManAttr()
	{
		return mandatory;
	}
	
	public NDSAttributeDefinition[] getConvertedOptAttr()
	{
		return optional;
	}
	
	public NDSAttributeDefinition[] getConvertedNameAttr()
	{
		return naming;
	}
	
	// Stores the Array of ASN1 id values for further processing
	public void setASN1ID(byte[] array)
	{
		asn1Array = array;
	}
	
	//method that translates the Flag-types from string to int
	public boolean convertFlag()
	{
		// Reset first, so repeated calls do not carry over bits from an earlier flag choice.
		classFlags = 0;
		
		// "effective" and "auxiliary" are exclusive because of the else-if, and both compares
		// ignore case. Example: newFlags "Auxiliary" with containerFlag "YES" gives 0x20 | 1 =
		// 0x21.
		if(newFlags.equalsIgnoreCase("effective"))
		{
			classFlags |= 2;
		}
		else if(newFlags.equalsIgnoreCase("auxiliary"))
		{
			classFlags |= 0x20;
		}
		
		if(containerFlag.equalsIgnoreCase("yes"))
		classFlags |= 1;
		
		// Zero means none of the recognized words matched; the false return and the message tell
		// the caller the class has no flags.
		if(classFlags == 0)
		{

			convertFlags = "class Flag did not get set";
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Looks up each mandatory attribute name in the schema, keeping input order and any
	 * duplicates, and stores the resulting definitions in mandatory for sendToDS. The schema is
	 * fetched first because lookup goes through the DefaultSchemaDefinition view of it.
	 */
	public void convertManAttr() throws SPIException, NamespaceException
	{
		NDSNamespace ns = (NDSNamespace)treeOE.getObjectType().getNamespace();
		AdminNamespace adminNamespace = (AdminNamespace)ns;
		schemaDef = (NDSSchemaDefinition)adminNamespace.getSchemaDefinition(treeOE);
		
		// Initial capacity 5, growing by 5 as needed; the final size equals the number of names.
		Vector mandatoryVector = new Vector(5,5);
		
		String buffMandatory = null;
		
		if(mandatoryAttributes != null && mandatoryAttributes.length > 0)
		{
			for(int x = 0; x < mandatoryAttributes.length; x++)
			{
				buffMandatory = mandatoryAttributes[x];
				
				mandatoryVector.addElement(((DefaultSchemaDefinition)schemaDef).getAttributeDefinition(buffMandatory));
			}
			// Sized to exactly the collected count so copyInto fills the whole array.
			mandatory = new NDSAttributeDefinition[mandatoryVector.size()];
			
			mandatoryVector.copyInto(mandatory);
		}
		else
		{
			// A null or empty list leaves null here, not an empty array.
			mandatory = null;
		}
	}
	
	/**
	 * Same steps as convertManAttr, applied to optionalAttributes and stored in optional.
	 */
	public void convertOptAttr() throws SPIException, NamespaceException
	{
		NDSNamespace ns = (NDSNamespace)treeOE.getObjectType().getNamespace();
		AdminNamespace adminNamespace = (AdminNamespace)ns;
		schemaDef = (NDSSchemaDefinition)adminNamespace.getSchemaDefinition(treeOE);
		
		Vector optionalVector = new Vector(5,5);
		
		String buffOptional = null;
		
		if(optionalAttributes != null && optionalAttributes.length > 0)
		{
			for(int x = 0; x < optionalAttributes.length; x++)
			{
				buffOptional = optionalAttributes[x];
				
				optionalVector.addElement(((DefaultSchemaDefinition)schemaDef).getAttributeDefinition(buffOptional));
			}
			optional = new NDSAttributeDefinition[optionalVector.size()];
			
			optionalVector.copyInto(optional);
		}
		else
		{
			optional = null;
		}
	}
	
	/**
	 * Same steps as convertManAttr, applied to namingAttributes and stored in naming.
	 */
	public void convertNamingAttr() throws SPIException, NamespaceException
	{
		NDSNamespace ns = (NDSNamespace)treeOE.getObjectType().getNamespace();
		AdminNamespace adminNamespace = (AdminNamespace)ns;
		schemaDef = (NDSSchemaDefinition)adminNamespace.getSchemaDefinition(treeOE);
		
		Vector namingVector = new Vector(5,5);
		
		String buffNaming = null;
		
		if(namingAttributes != null && namingAttributes.length > 0)
		{
			for(int x = 0; x < namingAttributes.length; x++)
			{
				buffNaming = namingAttributes[x];
				
				namingVector.addElement(((DefaultSchemaDefinition)schemaDef).getAttributeDefinition(buffNaming));
			}
			naming = new NDSAttributeDefinition[namingVector.size()];
			
			namingVector.copyInto(naming);
		}
		else
		{
			naming = null;
		}
	}
	
	/**
	 * Uses classFlags and the converted attribute arrays as they stand, so convertFlag and the
	 * three convert*Attr methods should run first. Otherwise flags stay 0 and the arrays stay
	 * null.
	 */
	public void sendToDS() throws SPIException, NamespaceException, Exception
	{
		NDSNamespace ns = (NDSNamespace)treeOE.getObjectType().getNamespace();
		AdminNamespace adminNamespace = (AdminNamespace)ns;
		schemaDef = (NDSSchemaDefinition)adminNamespace.getSchemaDefinition(treeOE);
		
		// Argument order matters: containment names, then superclass names, then mandatory, naming
		// and optional definitions, then the ASN.1 bytes.
		newClassDef[0] = new NDSClassDefinition(newClassName, new NDSClassFlags(classFlags), containmentNames, superClassNames, mandatory, naming, optional, asn1Array);								   
		schemaDef.putClassDefinition(newClassDef[0]);
	}
}
