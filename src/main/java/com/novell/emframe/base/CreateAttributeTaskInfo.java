/*
 * Collects the properties of a new eDirectory schema attribute through setters, turns them into an
 * NDS attribute definition, and writes that definition to the tree's schema. convertSyntax maps
 * the syntax name to an NDSSyntax. convertFlags ORs one bit into flags for each recognized flag
 * string. sendToDS reads both results, so the two converters must run before it. The schema is
 * reached through the namespace of the tree ObjectEntry given to the constructor.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSAttributeFlags;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.io.Serializable;
import java.util.Enumeration;

/**
  * A container for collecting data about a new Attribute to be added to the Schema of Novell eDirectory.
  *
  */
public final class CreateAttributeTaskInfo implements Serializable 
{
	public static String exceptionError = "";
	
	// Fields for storing the newly defined Attribute's properties prior to putAttributeDefinition() call.
	private NDSClassDefinition newClassDef[] = new NDSClassDefinition[1];
	/**
	 * One-element array whose slot sendToDS fills with the definition it builds and sends.
	 */
	private NDSAttributeDefinition newAttrDef[] = new NDSAttributeDefinition[1];
	private static final String INITIAL_STRING = "";
	private ObjectEntry treeOE;
	private String newAttrName;
	private String newAttrID;
	private String attributeSyntax;
	private String singleValued;
	private String syncImmediately;
	private String publicRead;
	private String writeManaged;
	private String perReplica;
	private String sized;
	private String string;
	private String strLowerBound;
	private String strUpperBound;
	private int attributeFlags;
	private int lowerBound;
	private int upperBound;
	/**
	 * Raw bytes passed unchanged as the ASN.1 id argument of NDSAttributeDefinition; setASN1ID
	 * keeps the caller's array reference, so later changes the caller makes to that array show
	 * through.
	 */
	private byte[] asn1Array;
	
	/**
	 * Set only by convertSyntax, and stays null until a syntax name matches.
	 */
	private NDSSyntax syntaxValue;
	/**
	 * Only ever ORed into by convertFlags and never cleared, so a bit once set stays set for this
	 * instance even if the matching string is changed later.
	 */
	private int flags = 0;
	
	/**
	 * Every text field starts at INITIAL_STRING rather than null, so convertFlags can call
	 * equalsIgnoreCase before the matching setter has run.
	 */
	CreateAttributeTaskInfo(ObjectEntry treeOE)
	{
		this.treeOE = treeOE;
		
		newAttrName = INITIAL_STRING;
		newAttrID = INITIAL_STRING;
		attributeSyntax = INITIAL_STRING;
		singleValued = INITIAL_STRING;
		syncImmediately = INITIAL_STRING;
		publicRead = INITIAL_STRING;
		writeManaged = INITIAL_STRING;
		perReplica = INITIAL_STRING;
		sized = INITIAL_STRING;
		string = INITIAL_STRING;
		lowerBound = 0;
		upperBound = 0;
		attributeFlags = 0;
	}
	
	public void setASN1ID(byte[] buffer)
	{
		asn1Array = buffer;
	}
	
	public void setName(String name)
	{
		newAttrName = name;
	}
	
	public String getName()
	{
		return newAttrName;
	}
	
	public void setID(String id)
	{
		newAttrID = id;
	}
	
	public String getID()
	{
		return newAttrID;
	}
	
	public void setSyntax(String syntax)
	{
		attributeSyntax = syntax;
	}
	
	public String getSyntax()
	{
		return attributeSyntax;
	}
	
	public void setSingleFlag(String value)
	{
		singleValued = value;
	}
	
	public String getSingleFlag()
	{
		return singleValued;
	}
	
	public void setSyncFlag(String value)
	{
		syncImmediately = value;
	}
	
	public String getSyncFlag()
	{
		return syncImmediately;
	}
	
	public void setPublicFlag(String value)
	{
		publicRead = value;
	}
	
	public String getPublicFlag()
	{
		return publicRead;
	}
	
	public void setWriteFlag(String value)
	{
		writeManaged = value;
	}
	
	public String getWriteFlag()
	{
		return writeManaged;
	}
	
	public void setReplicaFlag(String value)
	{
		perReplica = value;
	}
	
	public String getReplicaFlag()
	{
		return perReplica;
	}
	
	public void setSizedFlag(String value)
	{
		sized = value;
	}
	
	public String getSizedFlag()
	{
		return sized;
	}
	
	public void setStringFlag(String value)
	{
		string = value;
	}
	
	public String getStringFlag()
	{
		return string;
	}
	
	/**
	 * No range check against upperBound here; both bounds go straight into the definition built by
	 * sendToDS.
	 */
	public void setLowerBound(int value)
	{
		lowerBound = value;
	}
	
	public int getLowerBound()
	{
		return lowerBound;
	}
	
	public void setUpperBound(int value)
	{
		upperBound = value;
	}
	
	public int getUpperBound()
	{
		return upperBound;
	}
	
	// Looks up the NDS syntax whose name matches the configured syntax string.
	public void convertSyntax()
	{
		Enumeration eEnum = NDSSyntax.getSyntaxes();
		int count = NDSSyntax.getSyntaxCount();
		
		String[] displayNames = new String[count];
		
		while (eEnum.hasMoreElements()) 
		{
			NDSSyntax tempSyntax = (NDSSyntax)eEnum.nextElement();
			// The match ignores case and the loop never breaks, so the last matching syntax wins.
			// If no name matches, syntaxValue keeps its previous value, which is null on a fresh
			// instance.
			if(attributeSyntax.equalsIgnoreCase(tempSyntax.getName()))
			syntaxValue = tempSyntax;
		}
	}
	
	/**
	 * Each flag string is compared case-insensitively with one fixed word. Example: singleValued
	 * "singlevalued" and publicRead "PublicRead", with the rest unmatched, give 1 | 0x80 = 0x81.
	 */
	public void convertFlags()
	{
		String strException = "";
		
		if(singleValued.equalsIgnoreCase("SingleValued"))
		flags |= 1;
		if(syncImmediately.equalsIgnoreCase("SyncImmediately"))
		flags |= 0x40;
		if(publicRead.equalsIgnoreCase("PublicRead"))
		flags |= 0x80;
		if(writeManaged.equalsIgnoreCase("WriteManaged"))
		flags |= 0x200;
		if(perReplica.equalsIgnoreCase("PerReplica"))
		flags |= 0x400;
		if(sized.equalsIgnoreCase("Sized"))
		flags |= 2;
		if(string.equalsIgnoreCase("String"))
		flags |= 0x20;
	}
	
	//method to add the new Attribute to the Directory Server.
	public void sendToDS() throws SPIException, NamespaceException, Exception
	{
		NDSSchemaDefinition schemaDef;
		
		// The cast assumes the tree entry's type belongs to an NDS namespace; any other namespace
		// throws ClassCastException here.
		NDSNamespace ns = (NDSNamespace)treeOE.getObjectType().getNamespace();
		AdminNamespace adminNamespace = (AdminNamespace)ns;
		schemaDef = (NDSSchemaDefinition)adminNamespace.getSchemaDefinition(treeOE);
		// Uses syntaxValue and flags as the converters left them, so calling this without
		// convertSyntax passes a null syntax, and calling it without convertFlags passes 0.
		newAttrDef[0] = new NDSAttributeDefinition(newAttrName, syntaxValue, new NDSAttributeFlags(flags), lowerBound, upperBound, asn1Array);
		schemaDef.putAttributeDefinition(newAttrDef[0]);
	}
	
}
