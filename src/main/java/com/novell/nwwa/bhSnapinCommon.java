/*
 * Static helpers for a console snap-in that read and write portal configuration kept on directory
 * objects. readOCRs decodes each value of the bhConfig attribute into an ObjectConfigRecord, and
 * RawData prints those records as text into a text area. getObjGuid, getGadgetGuid and getPCOGuid
 * read a bhObjectGUID octet value and, when none exists, generate a new GUID and attach it; the
 * gadget and PCO versions also call update on the changed object. findNPSObject finds a named
 * object by trying two fixed naming patterns before falling back to the tree search in findObject.
 * The remaining helpers add or remove an auxiliary class, turn a dotted name into LDAP form and
 * add an ACL entry.
 */
package com.novell.nwwa;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.application.console.widgets.NTextArea;
import com.novell.nps.configManager.ConfigSettings;
import com.novell.nps.configManager.GUID;
import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.configManager.ObjectConfigRecord;
import com.novell.nps.configManager.Scheme;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 * bhSnapinCommon - holds commonly used routines on a project level
 *
 */
public class bhSnapinCommon
{
	/**
	 * Auxiliary class that getObjGuid checks for, and adds when absent, before it attaches a new
	 * GUID attribute.
	 */
	public final static String BH_AUXCLASS_TYPE="bhPortalConfig";

	/**
	 * Replaces the text area's content with a record count, then appends one block per record from
	 * readOCRs. Records of type 1 and 3 print their identifiers and named settings; type 1 also
	 * prints every gadget assignment from a Scheme built on the record, and any other type prints
	 * a one-line notice. Nothing is written back to the directory.
	 */
	public static void RawData(NTextArea theTextArea, NSObject thisNsObj)
	{
		String newLine = new String(nwwa.getString("CAR_RETURN"));
		String indent = nwwa.getString("INDENT_SPACES");

		// The preallocated vector is replaced at once by the one readOCRs builds and returns.
		Vector ocr = new Vector(12,2);
		ocr = readOCRs(thisNsObj);

		// setText rather than append, so any earlier dump is cleared; with three records the first
		// line reads "3 ObjectConfigRecords".
		theTextArea.setText(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(ocr.size())))).append(" ObjectConfigRecords").append(newLine))));

		for(int i=0; i<ocr.size(); i++)
		{
			ObjectConfigRecord tempocr = (ObjectConfigRecord)ocr.elementAt(i);
			ConfigSettings tempCS=null;
			String[] tempArray=null;

			// The record type selects the layout; only codes 1 and 3 get a detailed dump.
			switch (tempocr.getType())
			{
				case 1: // scheme object
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(newLine)))).append("object scheme record").append(newLine))));
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("pco GUID: ").append(tempocr.getPCO()).append(newLine))));
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("object GUID: ").append(tempocr.getObjectGUID()).append(newLine))));
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("gadget ID: ").append(tempocr.getGadgetID()).append(newLine))));
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("scheme ID: ").append(tempocr.getSchemeID()).append(newLine))));

					((JTextArea)theTextArea).append(newLine);

					// Settings are read into tempCS first, then each setting name is listed with
					// its single value as "name: value" under the indent.
					tempCS = new ConfigSettings(tempocr);
					tempCS.readSettings();
					tempArray = tempCS.getSettingNames();

					for(int j=0; j<tempArray.length; j++)
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append(tempArray[j]).append(": ").append(tempCS.getSingleSetting(tempArray[j])).append(newLine))));

					// A Scheme loaded from the same record supplies the gadget assignment list;
					// each assignment is printed as its own block after a blank line.
					Scheme tempScheme = new Scheme();
					tempScheme.setData(tempocr);

					Vector tempVector = tempScheme.getGadgetAssignments();
					GadgetAssignment tempGA = null;

					for(int j=0; j<tempVector.size(); j++)
					{
						tempGA = (GadgetAssignment)tempVector.elementAt(j);
						((JTextArea)theTextArea).append(newLine);
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("AssignmentName: ").append(tempGA.getAssignmentName()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("GadgetDN: ").append(tempGA.getGadgetDN()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("GadgetID: ").append(tempGA.getGadgetID()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("GAssignID: ").append(tempGA.getGadgetAssignmentID()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("Column: ").append(tempGA.getColumn()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("Priority: ").append(tempGA.getPriority()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("Location: ").append(tempGA.getLocation()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("IsUserConfig: ").append(tempGA.getIsUserConfigurable()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("IsServiceAssign: ").append(tempGA.getIsServiceAssignment()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("HasFrame: ").append(tempGA.hasFrame()).append(newLine))));
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("IsAssignOv: ").append(tempGA.isAssignmentOverwriteable()).append(newLine))));
					}
			  		break;

				case 3: // gadget config parameters

					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(newLine)))).append("gadget config record").append(newLine))));
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("pco GUID: ").append(tempocr.getPCO()).append(newLine))));
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("object GUID: ").append(tempocr.getObjectGUID()).append(newLine))));
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("gadget ID: ").append(tempocr.getGadgetID()).append(newLine))));
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append("scheme ID: ").append(tempocr.getSchemeID()).append(newLine))));

					((JTextArea)theTextArea).append(newLine);

					tempCS = new ConfigSettings(tempocr);
					tempCS.readSettings();
					tempArray = tempCS.getSettingNames();

					for(int j=0; j<tempArray.length; j++)
						((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(indent)))).append(tempArray[j]).append(": ").append(tempCS.getSingleSetting(tempArray[j])).append(newLine))));

					// A type 3 record with no named settings has its raw record bytes appended
					// instead, decoded with the platform default charset.
					if (tempArray.length == 0) // this *may* be a BLOB block
						((JTextArea)theTextArea).append(new String(tempocr.getRecordData()) );  // get the BLOB stuff

					break;

				default:
					((JTextArea)theTextArea).append(String.valueOf(String.valueOf((new StringBuffer("Type not selected: ")).append(tempocr.getType()).append(newLine))));
			  		break;
			}
		}
	}

	/**
	 * Turns each value of the bhConfig attribute, in enumeration order, into its own
	 * ObjectConfigRecord. When the attribute or its value enumeration is missing the result is an
	 * empty vector, not null. Every value is cast to HexValue, so a value of another kind throws
	 * ClassCastException.
	 */
	public static Vector readOCRs(NSObject thisNsObj)
	{
		Vector retVal = new Vector(12,2);

		NDSObjectAttribute ConfigAttrib = (NDSObjectAttribute) thisNsObj.getAttribute("bhConfig");
		if (ConfigAttrib != null)
		{
			byte[] bytes;
			HexValue hexValue;
			Enumeration valueSet = ((ObjectAttribute) ConfigAttrib).getValueComponents();
			bytes = null;
			if (valueSet != null)
			{
		   		while (valueSet.hasMoreElements())
		   		{
		        	// The value's bytes are wrapped in a buffered stream and parsed by
		        	// ObjectConfigRecord.read; one record is added per value.
		        	hexValue = (HexValue)valueSet.nextElement();
		        	bytes = hexValue.getValue();

		        	ObjectConfigRecord ocr = new ObjectConfigRecord();
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
	                ocr.read(new BufferedInputStream(bais));
	                retVal.addElement(ocr);
	        	}
			}
		}

		return retVal;
	}

	/**
	 * Returns the text of the object's bhObjectGUID value. With no value it may first add the
	 * bhPortalConfig auxiliary class, then generates a GUID string and adds it as an octet-string
	 * attribute on thisNsObj; no update call follows that addAttribute here. Errors are only
	 * printed, and the generated GUID is returned either way.
	 */
	public static String getObjGuid(NSObject thisNsObj, NDSNamespace thisNS)
	{
		String retVal = null;

		NDSObjectAttribute ObjGuidAttrib = (NDSObjectAttribute) thisNsObj.getAttribute("bhObjectGUID");
		if (ObjGuidAttrib != null)
		{
			byte[] bytes;
			HexValue hexValue;
			Enumeration valueSet = ((ObjectAttribute) ObjGuidAttrib).getValueComponents();
			bytes = null;
			if (valueSet != null)
			{
		   		while (valueSet.hasMoreElements())
		   		{
		        	hexValue = (HexValue)valueSet.nextElement();
		        	bytes = hexValue.getValue();

		        	// Each value overwrites the previous one, so with several values the last one
		        	// enumerated is returned; bytes are decoded with the default charset.
		        	retVal = new String(bytes);
	        	}
			}
		}

		// if the object GUID attribute didn't exist in the tree
		// then we need to add it onto the selected object

		if(retVal == null)
		{
			/* if the object does NOT already have the bhPortalConfig auxclass on it then add it */

			ObjectEntry theRoot = thisNsObj.getObjectEntry();
			// Lexical comparison of the class name: only names sorting before "bhPortalGroup" get
			// the auxiliary class. "bhPortalGroup" itself gives 0, and "bhUser" gives a positive
			// result ('U' is after 'P'), so both are skipped.
			if (theRoot.getObjectType().getName().compareTo("bhPortalGroup") < 0)
			{
				// Checking first keeps the class from being added twice; if adding it fails the
				// error is only printed and a GUID is still generated below.
				if (doesObjectHaveAuxClassInst(thisNsObj, bhSnapinCommon.BH_AUXCLASS_TYPE) == false)
				{
					try
					{
						addAuxClassInst(thisNsObj, bhSnapinCommon.BH_AUXCLASS_TYPE);
					}
					catch (SnapinVetoException e) { e.printStackTrace(); }
					catch (NamespaceException e) { e.printStackTrace(); }
					catch (SPIException e) { e.printStackTrace(); }
				}
			}

			// Generated whether or not the auxiliary class step succeeded.
			retVal = (new GUID()).toString();

			try
			{
				// grab the NDSAttribute definition and instantiate the object guid attribute
				NDSAttributeDefinition def =  (NDSAttributeDefinition)thisNS.getAttributeDefinition(thisNsObj.getObjectEntry(),"bhObjectGUID");
				ObjGuidAttrib = new NDSObjectAttribute(def);
				// Stored as the GUID string's bytes in an octet string, the same form the loop
				// above reads back through new String(bytes).
				ValueComponent vc = NDSSyntax.SYN_OCTET_STRING.createValueComponent(retVal.getBytes());
				ObjGuidAttrib.addComponent(vc);
				thisNsObj.addAttribute(ObjGuidAttrib);
			}
			catch (ComponentCreationException e) { e.printStackTrace(); }
			catch (NamespaceException e) { e.printStackTrace(); }
			catch (SPIException e) { e.printStackTrace(); }
		}

		return retVal;
	}

	/**
	 * Looks for the gadget with findNPSObject limited to the bhGadget class; the result is a
	 * dotted name, or findObject's result, which is "" when nothing is found.
	 */
	public static String findGadgetDN(String gadgetName, NDSNamespace thisNS, NSObject thisNsObj)
	{
		ObjectEntry thisOE = thisNsObj.getObjectEntry();

		/* see if the gadget exists as a bhGadget object */
		return findNPSObject( gadgetName, "bhGadget", thisNS, thisNsObj);
	}

	/**
	 * Looks the gadget up by prefixing the current tree name, so tree "TREE" and
	 * "Gadget.WebAccess.Org" become "TREE/Gadget.WebAccess.Org". The GUID is read as in
	 * getObjGuid; when missing, a new one is attached and the gadget object is updated in the
	 * namespace. An SPIException from the lookup leaves the result null, while a failure while
	 * storing still returns the new GUID.
	 */
	public static String getGadgetGuid(String gadgetDNndap, NDSNamespace thisNS, NSObject thisNsObj)
	{
		ObjectEntry thisOE = thisNsObj.getObjectEntry();
		String retVal = null;
		ObjectEntry gadgetOE;
		String treeName = thisOE.getRoot().getName();
		NSObject gadgetObj;

		try {

			// getObjectEntry here takes a "tree/dotted name" string, unlike the rootOE-plus-name
			// form used elsewhere in this class.
			gadgetOE = ((AdminNamespace) thisNS).getObjectEntry(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(treeName)))).append("/").append(gadgetDNndap))));
			gadgetObj = ((AdminNamespace) thisNS).getDetails(gadgetOE);

		 	NDSObjectAttribute gadGuidAttrib = (NDSObjectAttribute) gadgetObj.getAttribute("bhObjectGUID");
		 	if (gadGuidAttrib != null)
		 	{
		 		byte[] bytes;
		 		HexValue hexValue;

		 		Enumeration valueSet = ((ObjectAttribute) gadGuidAttrib).getValueComponents();
		 		bytes = null;
		 		if (valueSet != null)
		 			while (valueSet.hasMoreElements())
		 			{
		        		hexValue = (HexValue)valueSet.nextElement();
		        		bytes = hexValue.getValue();

		        		retVal = new String(bytes);
		        	}
		 	}

		 	// Reached when the gadget has no GUID attribute or it has no values. The new GUID is
		 	// attached to the gadget object.
		 	if (retVal == null)
		 	{
				retVal = (new GUID()).toString();

				try
				{
				   // grab the NDSAttribute definition and instantiate the object guid attribute
				   NDSAttributeDefinition def =  (NDSAttributeDefinition)thisNS.getAttributeDefinition(gadgetOE,"bhObjectGUID");
				   gadGuidAttrib = new NDSObjectAttribute(def);
				   ValueComponent vc = NDSSyntax.SYN_OCTET_STRING.createValueComponent(retVal.getBytes());
				   gadGuidAttrib.addComponent(vc);
				   gadgetObj.addAttribute(gadGuidAttrib);
				   ((AdminNamespace) thisNS).update(gadgetObj);
	         	}
	         	catch (ComponentCreationException e) { e.printStackTrace(); }
	         	catch (NamespaceException e) { e.printStackTrace(); }
	         	catch (SnapinVetoException e) { e.printStackTrace(); }

		 	}
	 	}
	 	catch (SPIException e) { e.printStackTrace(); }

		return retVal;
	}

	/**
	 * Same pattern as getGadgetGuid, but the target is the "WebAccess_pco" object of class
	 * bhPortal found by findNPSObject; if that search yields "", the lookup name is just the tree
	 * name and "/".
	 */
	public static String getPCOGuid(NDSNamespace thisNS, NSObject thisNsObj)
	{
		ObjectEntry thisOE = thisNsObj.getObjectEntry();
		ObjectEntry pcoOE;
		String PCOName = findNPSObject("WebAccess_pco", "bhPortal", thisNS, thisNsObj);
		String retVal = null;
		String treeName = thisOE.getRoot().getName();
		NSObject pcoObj;

		try
		{

			// PCOName carries no tree part from the first two findNPSObject strategies, so the
			// tree name is prefixed here.
			pcoOE = ((AdminNamespace) thisNS).getObjectEntry(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(treeName)))).append("/").append(PCOName))));
			pcoObj = ((AdminNamespace) thisNS).getDetails(pcoOE);

		 	NDSObjectAttribute pcoGuidAttrib = (NDSObjectAttribute) pcoObj.getAttribute("bhObjectGUID");
		 	if (pcoGuidAttrib != null)
		 	{
		 		byte[] bytes;
		 		HexValue hexValue;

		 		Enumeration valueSet = ((ObjectAttribute) pcoGuidAttrib).getValueComponents();
		 		bytes = null;
		 		if (valueSet != null)
		 			while (valueSet.hasMoreElements())
		 			{
		        		hexValue = (HexValue)valueSet.nextElement();
		        		bytes = hexValue.getValue();

		        		retVal = new String(bytes);
		        	}
		 	}

		 	// As with gadgets, a missing PCO GUID is replaced by a fresh one attached to
		 	// the PCO object.
		 	if (retVal == null)
		 	{
				retVal = (new GUID()).toString();

				try
				{
				   // grab the NDSAttribute definition and instantiate the object guid attribute
				   NDSAttributeDefinition def =  (NDSAttributeDefinition)thisNS.getAttributeDefinition(pcoOE,"bhObjectGUID");
				   pcoGuidAttrib = new NDSObjectAttribute(def);
				   ValueComponent vc = NDSSyntax.SYN_OCTET_STRING.createValueComponent(retVal.getBytes());
				   pcoGuidAttrib.addComponent(vc);
				   pcoObj.addAttribute(pcoGuidAttrib);
				   ((AdminNamespace) thisNS).update(pcoObj);
	        	}
	         	catch (ComponentCreationException e) { e.printStackTrace(); }
	         	catch (NamespaceException e) { }
	         	catch (SnapinVetoException e) { e.printStackTrace(); }

		 	}
	 	}
	 	catch (SPIException e) { e.printStackTrace(); }

		return retVal;

	}

	/**
	 * Converts a dotted name, leaf first, into a comma-separated LDAP name. Each partial context
	 * is looked up under rootOE and its class picks the prefix; missing objects and unlisted
	 * classes get "cn=". An empty context returns null, and any exception also returns null.
	 */
	public static String formatNDStoLDAP(NDSNamespace thisNS, ObjectEntry rootOE, String context)
	{
		/* take something in the format: group.sub.root
		and convert it into something like: cn=group,ou=sub,o=root */

		String sNewContext = null;

		try
		{
			// Tokens are stored root first: "grp.sub.root" gives {"root", "sub", "grp"}.
			StringTokenizer st = new StringTokenizer(context, ".");

			// store the tokens in reverse order... index 0 is root, up to n is the object
  			String[] tokens = new String[st.countTokens()];
  			// countTokens is read before any nextToken, so it still equals the full count and i
  			// starts at the last slot.
  			int i = st.countTokens() - 1;
  			while (st.hasMoreTokens())
			{
				tokens[i--] = st.nextToken();
			}

			/* now we have each level of the tree broken out into tokens, now convert it to
			 * ldap format */

			String stContext = null;
			String soClass = "";
			String sType = null;
			ObjectEntry testOE;

			for(i=0; i<tokens.length; i++) // for each level in the tree
			{
				// The context is rebuilt root-up, "root", then "sub.root", then "grp.sub.root", so
				// each lookup names a full path below rootOE.
				if (stContext == null) // stContext keeps track of where the heck we are in the tree
					stContext = tokens[i];
				else
					stContext = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(tokens[i])))).append(".").append(stContext)));

	            testOE = ((AdminNamespace) thisNS).getObjectEntry(rootOE, stContext);

	            soClass = "";
	            if (testOE != null) // object may not exist yet
	     	       	soClass = testOE.getObjectType().getName();

	            sType=null;
	            // Class names are compared exactly and case-sensitively; for example an
	            // "Organizational Unit" level gets "ou=".
	            if (soClass.equals("Organization")) 		sType = "o=";
	            if (soClass.equals("Organizational Unit")) 	sType = "ou=";
	            if (soClass.equals("Country")) 				sType = "c=";
	            if (soClass.equals("domain")) 				sType = "dc=";
	            if (soClass.equals("Locality")) 			sType = "l=";
	            if (soClass.equals("State")) 				sType = "s=";

	            if (sType == null)
	            	sType = "cn=";

				// Each level is prepended, so the leaf ends up first: "o=root", then
				// "ou=sub,o=root", then "cn=grp,ou=sub,o=root" when grp is not one of the listed
				// classes.
				if (sNewContext == null)
					sNewContext = String.valueOf(String.valueOf(sType)).concat(String.valueOf(String.valueOf(tokens[i])));
				else
					sNewContext = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(sType)))).append(tokens[i]).append(",").append(sNewContext)));
			}

			return sNewContext;
		}

		catch (Exception e) { return null; }
	}

	/**
	 * Tries "findThis.<parent container>", then "findThis.WebAccess.<top container>", and keeps a
	 * name only if the entry found there has class objectType. If both fail, the tree-wide search
	 * in findObject decides. The first two results are dotted names without the tree part; the
	 * third is returned as findObject gives it.
	 */
	public static String findNPSObject(String findThis, String objectType, NDSNamespace thisNS, NSObject thisNsObject)
	{
		ObjectEntry thisOE = thisNsObject.getObjectEntry();

		// SOLUTION 1: check to see if the object lives in the current container
		// NPSEINS: Object.Container

		String ObjName = thisOE.getParent().getFullName();
		// Drops the tree part before the first "/": "TREE/Sales.Org" becomes "Sales.Org", giving
		// "findThis.Sales.Org"; with no "/" indexOf is -1 and the whole name is kept.
		ObjName = ObjName.substring(ObjName.indexOf("/")+1);
		ObjName = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(findThis)))).append(".").append(ObjName)));

		try {
			// A failed lookup also clears ObjName, and the check below then runs the next
			// strategy.
			ObjectEntry gadget = ((AdminNamespace) thisNS).getObjectEntry(thisOE.getRoot(), ObjName);
			// The found object is kept only when its type is objectType. A failed lookup also
			// clears the name so the next search is tried.
			if (!gadget.getTypeName().equals(objectType)) ObjName="";

		} catch (com.novell.admin.common.exceptions.SPIException e) { ObjName="";}


		// SOLUTION 2: check to see if the object lives in the WebAccess container inside this one
		// NPSEINS: Container.WebAccess.Object

		if(ObjName == "")
		{
			// The == "" tests work only because the branches above assign the literal ""; a name
			// built at runtime never matches them.
			ObjName = thisOE.getFullName();
			ObjName = ObjName.substring(ObjName.indexOf("/")+1); // drop the tree name
			// Keeps only the part after the last dot: "Sales.Org" becomes "Org", giving
			// "findThis.WebAccess.Org"; a name with no dot is kept whole.
			if (ObjName.indexOf(".") > 0)
				ObjName = ObjName.substring( ObjName.lastIndexOf(".") + 1 ); // drop back to just the last part of the name

			ObjName = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(findThis)))).append(".WebAccess.").append(ObjName)));
			try {
				ObjectEntry gadget = ((AdminNamespace) thisNS).getObjectEntry(thisOE.getRoot(), ObjName);
				if (!gadget.getTypeName().equals(objectType)) ObjName="";
			} catch (com.novell.admin.common.exceptions.SPIException e) { ObjName=""; }
		}

		// SOLUTION 3: search the tree for an object of the right object type

		if(ObjName == "")
		{
			// The tree search result is returned unchecked; it is "" when nothing matches.
			ObjName = findObject(thisNsObject, findThis, objectType );
		}

		return ObjName;
	}

	/**
	 * Exact, case-sensitive name match over all class definitions currently on the object,
	 * auxiliary ones included.
	 */
	public static boolean doesObjectHaveAuxClassInst(NSObject memberObj, String AuxClassName)
	{
        ClassDefinition[] classDefinition = memberObj.getClassDefinitions();
        for(int j = 0; j < classDefinition.length; j++)
        {
            if(classDefinition[j].getName().equals(AuxClassName))
            	return true;
        }

		return false;
    }

	/**
	 * Looks the class up in the object's schema, adds it with no initial attributes and writes the
	 * object back at once; exceptions go to the caller.
	 */
	public static void addAuxClassInst(NSObject memberObj, String AuxClassName) throws SnapinVetoException, NamespaceException, SPIException
	{
        NDSNamespace ns = (NDSNamespace) memberObj.getObjectEntry().getObjectType().getNamespace();
        SchemaDefinition schemaDefinition = ((AdminNamespace) ns).getSchemaDefinition(memberObj.getObjectEntry());
        ClassDefinition classDef = schemaDefinition.getClassDefinition(AuxClassName);
        ObjectAttribute[] objectAttribute = new ObjectAttribute[0];
        memberObj.addAuxiliaryClassDefinition(classDef, objectAttribute);
        ((AdminNamespace) ns).update(memberObj);
    }

    /**
     * The object is written back only when deleteAuxiliaryClassDefinition reports that the class
     * was removed.
     */
    public static void removeAuxClassInst(NSObject memberObj, String AuxClassName) throws SnapinVetoException, NamespaceException, SPIException
    {
    	NDSNamespace ns = (NDSNamespace) memberObj.getObjectEntry().getObjectType().getNamespace();
        SchemaDefinition schemaDefinition = ((AdminNamespace) ns).getSchemaDefinition(memberObj.getObjectEntry());
        ClassDefinition classDef = schemaDefinition.getClassDefinition(AuxClassName);

        if(memberObj.deleteAuxiliaryClassDefinition(classDef))
            ((AdminNamespace) ns).update(memberObj);
    }

    /**
     * Runs a subtree search from the tree root, filtered by name pattern and class, and returns
     * the full name of the first entry found. Returns "" when nothing matches or the search throws
     * SPIException.
     */
    public static String findObject(NSObject thisNsObj, String searchNameFilter, String searchType)
    {
		String retVal = "";
		com.novell.application.console.snapin.ObjectEntry rootOE = thisNsObj.getObjectEntry().getRoot();
		NDSNamespace thisns = (NDSNamespace) thisNsObj.getObjectEntry().getObjectType().getNamespace();
		ResultModifier rm = new ResultModifier("SearchModifier");
		rm.setSortByKey(0);
		rm.setSubContainerSearch(true);
		// A "" filter becomes the wildcard "*" so that every name of the given class matches.
		if(searchNameFilter == "")
			searchNameFilter = "*";

		String[] m_arStrTypeFilter = new String[1];
		m_arStrTypeFilter[0] = searchType;

		if(searchNameFilter != null || m_arStrTypeFilter != null)
		{
			ResultModifierFilterEntry filterEntry = new ResultModifierFilterEntry(searchNameFilter, m_arStrTypeFilter);
			rm.addFilter(filterEntry);
		}

	    try
	    {
			// Only the first enumerated entry is used, so with several matches the result follows
			// the modifier's sort order.
			ObjectEntryEnumeration theChildren = ((AdminNamespace) thisns).getChildren(rootOE, rm);
			if(theChildren.hasMoreElements())
			{
				ObjectEntry tempOE = theChildren.next();
				retVal = tempOE.getFullName();
			}
	    }

	    catch (SPIException e) {e.printStackTrace();}

	    return retVal;
    }

	/**
	 * Grants privileges for subject on attr by adding an ACL value to nsObj in memory; this method
	 * calls no update. When the object has no ACL attribute, one is created holding just this
	 * entry; otherwise the entry is appended only if no existing value compares equal.
	 */
	public static void  addACLRights(NSObject nsObj, String subject, String attr, long privileges)	throws NamespaceException, ComponentCreationException, SnapinVetoException, SPIException
	{
	        ValueList vl;
	        NDSNamespace ns = (NDSNamespace) nsObj.getObjectEntry().getObjectType().getNamespace();

	        ObjectAttribute aclAttrib = nsObj.getAttribute("ACL");
	        if(aclAttrib == null)
	        {
	        	AttributeDefinition def = ((AdminNamespace) ns).getAttributeDefinition(nsObj.getObjectEntry(), "ACL");
	            aclAttrib = new ObjectAttribute(def);
	            vl =  ObjectACLFacade.createValueList(attr, subject, privileges);
	            aclAttrib.addComponent(vl);
	            nsObj.addAttribute(aclAttrib);
	        } else
	        {
	            boolean found = false;
	            // an incompatible value ends the search
	            try
	            {
	                for(Enumeration valueComponents = aclAttrib.getValueComponents(); valueComponents.hasMoreElements();)
	                {
	                    ObjectACLFacade facade1 = (ObjectACLFacade)((ValueList)valueComponents.nextElement()).createFacade();
	                    // The candidate is rebuilt from the same arguments on every pass and
	                    // compared through ObjectACLFacade equality.
	                    ObjectACLFacade facade2 = new ObjectACLFacade(ObjectACLFacade.createValueList(attr, subject, privileges));
	                    if(!facade1.equals(facade2))
	                        continue;

	                    found = true;
	                    break;
	                }
	            }
	            catch(IncompatibleComponentException e) {}

	            // An IncompatibleComponentException stops the scan with found still false, so the
	            // entry is then appended.
	            if(!found)
	            {
	                vl = ObjectACLFacade.createValueList(attr, subject, privileges);
	                aclAttrib.addComponent(vl);
	            }
	        }
	}

}
