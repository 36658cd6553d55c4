/*
 * Drives a two-step web wizard that creates a directory object of a class chosen by the user. The
 * first request reads the class's naming, mandatory and containment definitions from the schema
 * and writes them into the result properties as a numbered attribute list and a comma-separated
 * container filter. The second request resolves the chosen container, checks that it may hold the
 * class, builds string-valued naming attributes from the request's "attr_" parameters and creates
 * the entry. The create step reads the class name, naming attributes, tree entry and namespace
 * cached in fields by the first step, so both steps must run on the same instance in that order.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class GenericCreator extends Task {

	public static final String HTMLPARAM_CONTEXT = "ObjectContext";
	public static final String HTMLPARAM_OBJECT_TYPES = "objectTypeName";
	public static final String HTMLPARAM_SELECTEDCLASS	= "SelectedClass";
	public static final String HTMLPARAM_TRANSLATEDCLASS  = "TranslatedClass";
	public static final String HTMLPARAM_GIFNAME = "GifName";

	/**
	 * Request, context and result properties of the current execute call; the private steps read
	 * these fields instead of taking them as parameters.
	 */
	HttpServletRequest m_req;
	TaskContext m_context;
	Properties m_resultStrings;

	ResourceBundle m_rBundle;
	ObjectEntry  m_treeOE;
	NDSNamespace  m_namespace;
	
	//cache some info for later:
	AttributeDefinition[] 	m_naming;
	/**
	 * m_naming and m_strObjectClass are set while answering the initial request and read again
	 * when the create request arrives; m_mandatory is only used while building the attribute list.
	 */
	AttributeDefinition[] 	m_mandatory;
	String 					m_strObjectClass;

	/**
	 * A missing "nextState" parameter is taken as "initialState"; any unknown state
	 * returns false without writing any result strings.
	 */
	public boolean execute (TaskContext context, Properties resultStrings) {
	
		m_context = context;
		m_resultStrings = resultStrings;
		// Refreshed on every call, so each step reads the parameters of its own request.
		m_req = context.getHttpServletRequest();		
		
		String nextState = m_req.getParameter("nextState");
					
		// Only this branch refreshes m_treeOE and m_namespace from the authentication broker; the
		// create branch uses the values left by the last initial request.
		if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
			//get the tree object entry:
			AuthenticationBroker broker = m_context.getAuthenticationBroker();
			//reconstruct the treeOE
			m_treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
			m_namespace = (NDSNamespace)m_treeOE.getNamespace();
			return ShowClassInfo();			
		}
		else if (nextState.equalsIgnoreCase("doCreateObject")) {
			return doCreateObject();
		}
		else
			return false;	
	}

	private boolean ShowClassInfo() {
	
		// The display name and image name are looked up before the empty-class check, so those two
		// keys are written even when no class was selected.
		m_strObjectClass = m_req.getParameter(HTMLPARAM_SELECTEDCLASS);

		//for the object type dialog:
		m_resultStrings.put(HTMLPARAM_TRANSLATEDCLASS, m_context.getDirUtils().getObjectTypeDisplayName(m_strObjectClass, m_context));
		m_resultStrings.put(HTMLPARAM_GIFNAME, m_context.getDirUtils().getObjectTypeImageName(m_strObjectClass));

		// With no selected class the method still returns true, but no attribute list or container
		// filter is written.
		if (m_strObjectClass == null || m_strObjectClass.length() <=0)
			return true;
		
		D.out("Selected Class: " + m_strObjectClass);
		
		try {

			// The schema is read through the tree entry, so the definitions come from the tree the
			// broker authenticated to.
			NDSSchemaDefinition schemaDef = (NDSSchemaDefinition)((AdminNamespace)m_namespace).getSchemaDefinition(m_treeOE);
			int counter=0;
			int combinedAttrCount=0;
			int containmentCount = 0;

			m_naming = schemaDef.getNamingAttributes(m_strObjectClass);
			m_mandatory = schemaDef.getMandatoryAttributes(m_strObjectClass);
			ClassDefinition[] containment = schemaDef.getContainmentClasses(m_strObjectClass);		

			//populate naming attributes:
			for (int j=0; j < m_naming.length; j++) {
				// Naming attributes take indices 0 to n-1; combinedAttrCount keeps counting
				// through the mandatory loop so all keys form one contiguous list.
				m_resultStrings.put("AttrList." + j + ".Name",  m_naming[j].getName());
				m_resultStrings.put("AttrList." + j + ".Syntax",  Integer.toString(m_naming[j].getSyntax().getId()));
				// getResourceKey maps the common naming attributes to one shared label key; other
				// names are used as the key unchanged.
				m_resultStrings.put("AttrList." + j + ".DisplayName",  eMFrameUtils.getLocalizedString("FwResources",getResourceKey(m_naming[j].getName()), m_context) );
				combinedAttrCount++;				
			}

			//now look at the mandatory attributes, and display them:
			for (int k=0; k < m_mandatory.length; k++) {
				//don't put the naming attribute and Object Class attribute to be displayed:
				if ( !(m_mandatory[k].getName().equals(m_naming[0].getName())) &&
				     !(m_mandatory[k].getName().equals("Object Class")))
				{
					// Mandatory attributes equal to the first naming attribute or to "Object
					// Class" are skipped. Example: naming [CN] and mandatory [CN, Object Class,
					// Surname] give AttrList.0 = CN, AttrList.1 = Surname and AttrList.Count = 2.
					m_resultStrings.put("AttrList." + combinedAttrCount + ".Name",  m_mandatory[k].getName());
					m_resultStrings.put("AttrList." + combinedAttrCount + ".Syntax",  Integer.toString(m_mandatory[k].getSyntax().getId()));
					m_resultStrings.put("AttrList." + combinedAttrCount + ".DisplayName",  eMFrameUtils.getLocalizedString("FwResources",getResourceKey(m_mandatory[k].getName()), m_context) );
					combinedAttrCount++;
				}				
			}

			// Written after both loops so it equals the number of AttrList entries actually
			// stored.
			m_resultStrings.put("AttrList.Count",  Integer.toString(combinedAttrCount));

			//now: we need to save allowable containment data to populate the combo box in the creator dlg
			//like: [root],Organization,OrganizationUnit  ("[root]" string: that's all the keyword here)
			
			String creatorFilter=null;
			// Every container name is followed by a comma, including the last. Example:
			// containment [Tree Root, Organization] gives "[root],Organization,".
			for (int m=0; m < containment.length; m++) {
				
				// "Tree Root" is mapped to "[root]" in any position, including the first.
				//check for [root] container
				String containerName = containment[m].getName();
				if (containerName.equals("Tree Root"))
					containerName = "[root]";
				if (creatorFilter == null) {
				//just in case, add a comma for the first one
					creatorFilter = containerName + ",";
				}
				else {
					creatorFilter = creatorFilter + containerName + ",";
				}
			}			
			
			m_resultStrings.put("CreatorSearchFilter",  creatorFilter);

			return true;
			
		} catch (SPIException ex) {
			D.out("Exeception: ");
			D.out(ex);			
            // The localized exception text goes under MsgBodyId and false is returned; no
            // attribute count or filter is written on this path.
            m_resultStrings.put("GeneralMsg.MsgBodyId",  eMFrameUtils.getExceptionMessage(ex, m_context) );
			return false;			
		} catch (NamespaceException nex) {				
			D.out("Exeception: ");
			D.out(nex);			
            m_resultStrings.put("GeneralMsg.MsgBodyId",  eMFrameUtils.getExceptionMessage(nex, m_context) );
			return false;			
		} 		
	}


	private boolean doCreateObject() {
		
		// The container value is one of the names offered by CreatorSearchFilter, possibly the
		// "[root]" keyword.
		String strContext = m_req.getParameter(HTMLPARAM_CONTEXT);
		// The new object's name is taken from the input named after the first naming attribute
		// cached by the initial step.
		String strName = m_req.getParameter("attr_" + m_naming[0].getName());
		String newStrName = strName;
				
		ObjectEntry parentEntry = null;
		// "[root]" is mapped back to the tree entry's own name so getObjectEntry resolves the tree
		// root.
		if (strContext.equalsIgnoreCase("[root]"))
			strContext = m_treeOE.getName();

		try {
			parentEntry = ((AdminNamespace)m_namespace).getObjectEntry(m_treeOE, strContext);
		} catch (SPIException e) {
			D.out(e);
			m_resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_CREATEOBJECT_FAILURE", m_context) );
			m_resultStrings.put("GeneralMsg.MsgBody",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_COMMON_CONTAINERNOTFOUND", m_context) +
					" " + strContext);
			return false;
		}
				
		// A null lookup result is reported exactly like a lookup exception: container-not-found
		// followed by the requested context.
		if (null == parentEntry) {
			m_resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_CREATEOBJECT_FAILURE", m_context) );
			m_resultStrings.put("GeneralMsg.MsgBody",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_COMMON_CONTAINERNOTFOUND", m_context) +
					" " + strContext);
			return false;				
		}
		
		String strException=null;
		try {
			SchemaDefinition sd = null;
			sd = ((AdminNamespace)m_namespace).getSchemaDefinition(parentEntry);
			// The containment check uses the parent's actual class and the class cached from the
			// initial step.
			boolean canContain = sd.canContain(parentEntry.getObjectType().getName(), m_strObjectClass);
			if (!canContain) {
				//parent doesn't contain the selected object type
				m_resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_CREATEOBJECT_FAILURE", m_context) );
				m_resultStrings.put("GeneralMsg.MsgBody",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_INVALID_OBJECTTYPE", m_context) +
						parentEntry.getObjectType().getName());
				return false;					
			}

			// Escape the rdn if necessary
            if(strName.indexOf(".") != -1)
            {
                // Dots in the typed name are escaped because a dot joins name parts, as in the
                // full name built below.
                newStrName = m_namespace.escapeTheRDNDot(strName);
            }
			
			// Any namespace, SPI or veto exception from creation is turned into strException and
			// reported after the try block, so one failure message covers all three.
			MakeNsObject(parentEntry, newStrName, m_strObjectClass);			
		} catch (NamespaceException e) {
			D.out("Exeception: ");
			D.out(e);			
            strException = eMFrameUtils.getExceptionMessage(e, m_context);
		} catch (SPIException e) {
			D.out("Exeception: ");
			D.out(e);						
            strException = eMFrameUtils.getExceptionMessage(e, m_context);
		} catch (SnapinVetoException e) {
			D.out("Exeception: ");
			D.out(e);						
            strException = eMFrameUtils.getExceptionMessage(e, m_context);
		}

		if (null != strException)
		{
			m_resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_CREATEOBJECT_FAILURE", m_context) );
			m_resultStrings.put("GeneralMsg.MsgBody",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_COMMON_FAILUREEXPLAIN", m_context) +
					strException);
			return false;				
		}

		//return the object name for the status string in the tree:
		String strFullName;
		// A parent of class "Top" gets no dot before its unrooted name; other parents do. Example:
		// "jdoe" under "Sales.Acme" gives "jdoe.Sales.Acme".
		if (parentEntry.getObjectType().getName().equals("Top"))
			strFullName = newStrName + m_namespace.getUnrootedName(parentEntry);
		else			
			strFullName = newStrName + "." + m_namespace.getUnrootedName(parentEntry);
		
		m_resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_CREATEOBJECT_SUCCESS", m_context) );
		m_resultStrings.put("GeneralMsg.MsgBody",  eMFrameUtils.getLocalizedString("FwResources","FwConsts.RES_CREATEOBJECT_SUCCESSFOROBJECT", m_context)
				+ " " + strFullName);
		
		D.out("CreateTask::Create " + m_strObjectClass + " succeeded!!!");

		return true;
	}

	/**
	 * Builds one attribute per string-syntax naming attribute from the request and creates the
	 * object under parentEntry; failures propagate as exceptions and the return value is always
	 * true.
	 */
	private boolean MakeNsObject(ObjectEntry parentEntry, String objectName, String objectClass)
		throws NamespaceException, SPIException, SnapinVetoException
	{
		Vector attrVec = new Vector<Object>();

		// The namespace and schema come from the parent entry, not from m_namespace.
		NDSNamespace ns = (NDSNamespace)parentEntry.getObjectType().getNamespace();
	    NDSSchemaDefinition schema = (NDSSchemaDefinition) ((AdminNamespace)ns).getSchemaDefinition(parentEntry);
		String strContext = m_req.getParameter(HTMLPARAM_CONTEXT);

		for (int i=0; i < m_naming.length; i++)
		{
			// Each naming attribute's value is read from its own "attr_" input, not only the first
			// one used for the object name.
			String strAttrValue = m_req.getParameter("attr_" + m_naming[i].getName());

			Syntax attrSyntax = m_naming[i].getSyntax();
					
			//currently, only deal with string:
			if ( 	attrSyntax.equals(NDSSyntax.SYN_CI_STRING) ||
					attrSyntax.equals(NDSSyntax.SYN_TYPED_NAME) ||
					attrSyntax.equals(NDSSyntax.SYN_NU_STRING) ||
					attrSyntax.equals(NDSSyntax.SYN_CLASS_NAME) ||
					attrSyntax.equals(NDSSyntax.SYN_EMAIL_ADDRESS) ||
					attrSyntax.equals(NDSSyntax.SYN_PR_STRING) ||
					attrSyntax.equals(NDSSyntax.SYN_CI_LIST) )
			{
				// String syntaxes become a single StringValue; boolean and all other syntaxes add
				// no attribute, so their values are dropped.
				ValueComponent strVals[] = new ValueComponent[1];
				strVals[0] = new StringValue(m_naming[i].getSyntax(), strAttrValue);		
				
				// The attribute definition is looked up again by name in the parent's schema and
				// paired with the single value.
				NDSObjectAttribute stringAttr = new NDSObjectAttribute( (NDSAttributeDefinition)((DefaultSchemaDefinition)schema).getAttributeDefinition(m_naming[i].getName()),  strVals);		
						
				attrVec.addElement(stringAttr);
			}
			else if (attrSyntax.equals(NDSSyntax.SYN_BOOLEAN)) //an example of other syntax
			{
			}
			else {
				// other syntaxes are not handled
			}
		} 
			
		// Object creation runs once, after the last naming attribute has been gathered, so
		// every naming attribute is included; with no naming attributes nothing is created.
		if (m_naming.length > 0) {
			NDSClassDefinition classDef = (NDSClassDefinition)schema.getClassDefinition(m_strObjectClass);
		
			ObjectEntry newObjEntry = null;		
			// The entry is created under the parent with the escaped name, paired with the
			// collected attributes, and only the create call commits it.
			newObjEntry = ((AdminNamespace)ns).createObjectEntry(parentEntry, objectName, objectClass);
			NSObject nsObject = ((AdminNamespace)ns).createNSObject(newObjEntry, attrVec);
			((AdminNamespace)ns).create(nsObject);
		}

		return true;	
	}

	/**
	 * "CN", "O", "OU", "C" and "L" share one localized label key; any other name is returned
	 * unchanged and used as the key itself.
	 */
	public String getResourceKey(String attrName) {

		if (attrName.equals("CN") ||
			attrName.equals("O") ||
			attrName.equals("OU") ||
			attrName.equals("C") ||
			attrName.equals("L")
			)
			return "FwConsts.RES_CREATOR_CN";
		return attrName;	//won't match anything, just use English
	}
		
}
