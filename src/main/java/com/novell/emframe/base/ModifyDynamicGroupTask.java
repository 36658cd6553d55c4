package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.AuthenticatorException;
import com.novell.emframe.dev.MappingObject;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;

import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Page task that edits a dynamic group object: its member and excluded member lists, its identity,
 * and its member query URL. State is kept in fields across requests, so "initialState" must run
 * first to set the broker, namespace, tree entry, LDAP context and mapper that every other state
 * uses.
 */
public final class ModifyDynamicGroupTask extends Task 
{


	/**
	 * One line of the selection criterion: an attribute, a comparison operator, the compared
	 * value, and the operator joining it to the next row. Values are stored as given, so any may
	 * be null when the XML lacks that child.
	 */
	private class Row {
		private String attribute;
		private String operation;
		private String criteria;
		private String row_op;

		Row(String attribute, String operation, String criteria, String row_op) {
			this.attribute = attribute;
			this.operation = operation;
			this.criteria = criteria;
			this.row_op = row_op;
		}

		String getAttribute() {
			return attribute;
		}

		String getOperation() {
			return operation;
		}

		String getCriteria() {
			return criteria;
		}

		String getRowOp() {
			return row_op;
		}
	}

	/**
	 * A Group class encapsulates the information associated with the UI element group box. 
	 * Each group contains one or more rows of user specified selection criteria.  See comments at the SelectionCriterion class
	 * for more details.
	 */
	private class Group {
		private Vector rows;
		private String group_op;

		Group(String group_op) {
			this.group_op = group_op; // operation between this group and the next group.
			rows = new Vector();
		}

		/** 
		 * Add a Row object to the row element in this group.
		 * @param row a Row object.
		 */
		void addRow(Row row) { rows.addElement(row); }

		/**
		 * Get all selection criterion row object nodes associated with this group.
		 * @return A vector contain all the row object nodes belongs to this group.
		 */
		Vector getRows() { return rows;	}

		/**
		 * Get the group operator in this group.
		 * @return The operator in this group.
		 */
		String getOperator() { return group_op;	}

	}

	/**
	 * This is a rather complicated class. The following text explains what it represents.  
	 * The super structure of the filter selection criterion is illustrated below:
	 *
	 * group_op1(row_op1, row_op2, ...) group_op2(row_op1, row_op2, ...) group_op3(row_op1, row_op2, ...) ...
	 *
	 * The user can specify an arbitry number of search selection criteria and 
	 * these search selection criteria are grouped under a group object which can be represented by a group box 
	 * on the page.  Within each group there can of number of rows where each row (line) specifies a comparison of an
	 * attribute against some user specified criteria, with a certain relationship maintained between each row.
	 * 
	 * Between each group, there is also maintained a relationship.  For example, in one group there might four rows of stuff, and the 
	 * and operator (defined as row_op) that connect each row might be "AND".  And then the first group might be connected to a second 
	 * group by and "OR" relationship, and so forth.  That is the group_op relationship.
	 * Therefore both group_op and row_op are used to build the web of relationship that defines the criterion
	 * of selection.
	 */
	private class SelectionCriterion {
		private Vector groups;

		SelectionCriterion() { groups = new Vector(); }

		/**
		 * Add a group object to the first level container that represents the overall search selection criterion.
		 */
		void addGroup(Group group) { groups.addElement(group); }

		/**
		 * Get all the group objects associated with the overall search selection criterion.
		 * @return A vector containing all the group elements that are in the overall search selection criterion.
		 */
		Vector getGroups() { return groups;	}
	}

	/**
	 * Define a namespace object (NDS Namespace).
	 */
	NDSNamespace namespace;

	/**
	 * The object entry of the tree.
	 */
	ObjectEntry treeOE = null;

	/**
	 * The defined NSObject. Most of the job is done based on
	 * the nsObj.
	 */
	NSObject nsObj;
	String userContext;

	/**
	 * The current HTTP request.
	 */
	HttpServletRequest req;

	TaskContext context;
	Properties resultStrings;
	SelectionCriterion selectionCriterion;

	boolean getInitialAttributeValues;

	/**
	 * Parameter name used to pick up the object for which the
	 * form will be filled in.
	 */
	public static final String HTMLPARAM_OBJECT = "ObjectName";

	/**
	 * Parameter name used to pick up the object to extend
	 * with the dynamicGroupAux class.
	 */
	public static final String HTMLPARAM_OBJECTEX = "ObjectNameEX";

	/**
	 * Parameter name used to pick up the selected members to be
	 * added to the list.
	 */
	public static final String HTMLPARAM_ADDEDMEMBERS = "addedMembers";

	/**
	 * Parameter name used to pick up the selected excluded members to be
	 * added to the list.
	 */
	public static final String HTMLPARAM_ADDEDEMEMBERS = "addedEMembers";

	/**
	 * Parameter name used to pick up the selected member to be
	 * removed from the list.
	 */
	public static final String HTMLPARAM_REMOVEMEMBER = "removeMember";

	/**
	 * Parameter name used to pick up the selected excluded member to be
	 * removed from the list.
	 */
	public static final String HTMLPARAM_REMOVEEMEMBER = "removeEMember";

	/**
	 * Parameter name used to pick up the DN of the selected
	 * identity from the browser page.
	 */
	public static final String HTMLPARAM_IDENTITY = "identityDN";

	/**
	 * Parameter name used to pick up the scope from the browser page.
	 */
	public static final String HTMLPARAM_SCOPE = "Scope";

	/**
	 * Parameter name used to pick up x-chain from the browser page.
	 */
	public static final String HTMLPARAM_XCHAIN = "XChain";

	/**
	 * Parameter name used to pick up base DN from the browser page.
	 */
	public static final String HTMLPARAM_BASEDN = "baseDN";

	/**
	 * Parameter name used to pick up the filter from the browser page.
	 */
	public static final String HTMLPARAM_FILTER = "filter";

	/**
	 * Parameter name used to pick up the filter (XML format).
	 */
	public static final String HTMLPARAM_FILTERXML = "filterXML";

	/**
	 * Operator names used in the filter XML.
	 */
	public static final String OP_EQ="is equal";
	public static final String OP_NEQ="is not equal";
	public static final String OP_IA="is after";
	public static final String OP_IB="is before";
	public static final String OP_NEAR="is near";
	public static final String OP_IL="is less (equal)";
	public static final String OP_IG="is greater (equal)";
	public static final String OP_I="is";
	public static final String OP_IN="is not";
	public static final String OP_AND="and";
	public static final String OP_OR="or";

	DirContext ldapCtx = null;
	AuthenticationBroker broker;
	MappingObject mapper;
	boolean queryReadFailed;

	/**
	 * Dispatches on the "nextState" request parameter, compared ignoring case. A missing parameter
	 * is taken as "initialState". An unknown state, and "convertFilterXML", return true with no
	 * other work done.
	 */
	public boolean execute( TaskContext context, Properties resultStrings )
	{
		req =((PluginContext)context).getHttpServletRequest();
		String nextState = req.getParameter("nextState");
		this.context = context;
		this.resultStrings = resultStrings;

		/* ##############################################################################
		 * initializeState
		 * ############################################################################## */
		if (nextState == null || nextState.equalsIgnoreCase("initialState") )
		{
			// These fields outlive this request; later states read them without setting them
			// again.
			broker = ((PluginContext)context).getAuthenticationBroker();
			treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
			namespace = (NDSNamespace)treeOE.getNamespace(); // get shared reference to namespace
			userContext = req.getParameter("User.context");

			try
			{
				// Failing to obtain the LDAP context ends the task with false, before the mapper
				// is set.
				ldapCtx = (DirContext)broker.getAPIObject("JndiLdap", (Properties) null);
			}
			catch (AuthenticatorException ae) { return false; }

			mapper = ((PluginContext)context).getDirUtils().getMappingObject();

			return showInitialForm();
		}
		/* ##############################################################################
		 * GetInitialAttributeValues
		 * ############################################################################## */
		else if ( nextState.equalsIgnoreCase("GetInitialAttributeValues"))
		{
			// Set before refreshPage so that, with no stored query, the query fields are not
			// copied from this request.
			getInitialAttributeValues = true;
			try
			{
				// pick up the parameter
				String object = req.getParameter(this.HTMLPARAM_OBJECT);
				// get the object DN name passed in by the parameter
				nsObj = namespace.getDetails( namespace.getObjectEntry( treeOE, object ) );

				// check DynamicGroup class
				ObjectAttribute oa = nsObj.getAttribute("Object Class");
				boolean found = false;
				if (oa != null)
				{
					Enumeration valueComponents = oa.getValueComponents();
					if (valueComponents != null)
					{
						while(valueComponents.hasMoreElements())
						{
							// Either the structural or the auxiliary class counts as a dynamic
							// group.
							String value = valueComponents.nextElement().toString();
							if (value.equals("dynamicGroup") || value.equals("dynamicGroupAux"))
							{
								found = true;
								break;
							}
						}
					}
				}
				if (!found)
				{
					resultStrings.put("GeneralMsg.MsgTitle", "Wrong Object Type");
					resultStrings.put("GeneralMsg.MsgBody", "The selected object is not of type dynamicGroup or dynamicGroupAux");
					return false;
				}



				queryReadFailed = false;
				refreshPage();
				if (queryReadFailed)
				{
					resultStrings.put("GeneralMsg.MsgTitle", "Read Error");
					resultStrings.put("GeneralMsg.MsgBody", "The member query of the selected object could not be read");
					return false;
				}
				return true;
			}
			catch( SPIException e1 ) { return false; }
		}
		else if ( nextState.equalsIgnoreCase("addMembersToList"))
		{
			getInitialAttributeValues = false;
			String newMembers = req.getParameter( this.HTMLPARAM_ADDEDMEMBERS );
			// Members arrive as one string joined by "$"; a null parameter makes the tokenizer
			// throw.
			return addMembersToList(createUnencodedArray( newMembers, "$" ), false);
		}
		else if ( nextState.equalsIgnoreCase("removeMemberFromList"))
		{
			getInitialAttributeValues = false;
			// get the member DN name that is passed in by the parameter and we remove it from the user list.
			String removeMember = req.getParameter( this.HTMLPARAM_REMOVEMEMBER );
			return removeMemberFromList(removeMember, false);
		}
		else if ( nextState.equalsIgnoreCase("addEMembersToList"))
		{
			getInitialAttributeValues = false;
			String newMembers = req.getParameter( this.HTMLPARAM_ADDEDEMEMBERS );
			return addMembersToList(createUnencodedArray( newMembers, "$" ), true);
		}
		else if ( nextState.equalsIgnoreCase("removeEMemberFromList"))
		{
			getInitialAttributeValues = false;
			// get the member DN name that is passed in by the parameter and we remove it from the user list.
			String removeMember = req.getParameter( this.HTMLPARAM_REMOVEEMEMBER );
			return removeMemberFromList(removeMember, true);
		}
		else if ( nextState.equalsIgnoreCase("setIdentity"))
		{
			getInitialAttributeValues = false;
			return setIdentity(req.getParameter(this.HTMLPARAM_IDENTITY));
		}
		else if ( nextState.equalsIgnoreCase("convertFilterXML"))
		{
			// Only the derived filter string is returned to the page; nothing is written to the
			// directory in this state.
			String s = get2254String(req.getParameter(this.HTMLPARAM_FILTERXML));
			refreshPage();
			resultStrings.put("ldap2254String", s);
		}
		else if ( nextState.equalsIgnoreCase("extendDynamicGroup"))
		{
			try
			{
				// pick up the parameter
				String object = req.getParameter(this.HTMLPARAM_OBJECTEX );
				nsObj = namespace.getDetails( namespace.getObjectEntry( treeOE, object ) );


				// check existing dynamicGroupAux class in object to avoid being extended twice
				ObjectAttribute oa = nsObj.getAttribute("Object Class");
				boolean found = false;
				if (oa != null)
				{
					Enumeration valueComponents = oa.getValueComponents();
					if (valueComponents != null)
					{
						while(valueComponents.hasMoreElements())
						{
							String value = valueComponents.nextElement().toString();
							// Only the auxiliary class is checked, since adding it a second time
							// is the case to refuse.
							if (value.equals("dynamicGroupAux"))
							{
								found = true;
								break;
							}
						}
					}
				}
				if (found)
				{
					resultStrings.put("GeneralMsg.MsgTitle", "Object Already Extended");
					resultStrings.put("GeneralMsg.MsgBody", "The selected object has already been extended with dynamicGroupAux class");
					return false;
				}

				// Set before extendObject, whose refreshPage then leaves the query fields empty
				// rather than taking them from the request.
				getInitialAttributeValues = true;
				return extendObject();
			}
			catch( SPIException e1 ) { return false; }
		}
		else if ( nextState.equalsIgnoreCase("update"))
		{
			return update();
		}

		return true;
	}

	private boolean showInitialForm()
	{
		return true;
	}

	/**
	 * Namespace errors and vetoes return false before the query URL is written; otherwise the
	 * result tells whether the LDAP write of the query URL succeeded.
	 */
	private boolean update()
	{
		try { ( ( AdminNamespace )namespace ).update( nsObj ); }
		catch( SPIException spe ) { return false; }
		catch( SnapinVetoException sve ) { return false; }
		return ldapWrite(constructMemberQueryURL());
	}

	
	/**
	 * Adds each DN to Member, or to excludedMember when excludedMember is true, creating the
	 * attribute if the object has none. A new attribute is attached only after the loop, and only
	 * if no failure returned early, so an early return leaves the object without it.
	 */
	private boolean addMembersToList(String[] newMembersArray, boolean excludedMember)
	{
		boolean addAttribute = false;
		ObjectAttribute oa;
		
		if(excludedMember)
			oa = nsObj.getAttribute("excludedMember");
		else
			oa = nsObj.getAttribute("Member");
		
		// check if an attribute exists. if not, create one.
		if(oa == null)
		{
			try
			{
				NDSAttributeDefinition def;
				if(excludedMember)
					def = (NDSAttributeDefinition)((AdminNamespace)namespace).getAttributeDefinition(treeOE, "excludedMember");
				else
					def = (NDSAttributeDefinition)((AdminNamespace)namespace).getAttributeDefinition(treeOE, "Member");
				oa = new ObjectAttribute(def);
				addAttribute = true;
			}
			catch( SPIException spe ) { return false; }
			catch (NamespaceException ne) { return false; }
		}
		// add new members to the list
		for ( int i = 0; i < newMembersArray.length; i++ )
		{
			try 
			{
				ObjectEntry memberOE = ( ( AdminNamespace )namespace ).getObjectEntry(treeOE, newMembersArray[ i ]);
				ValueComponent vc = NDSSyntax.SYN_DIST_NAME.createValueComponent(namespace.getUnrootedName(memberOE));
				oa.addComponent(vc);
			}
			catch ( SPIException spe )
			{
				// Only a unique error other than -606 stops the loop; any other failure
				// is skipped so the rest of the listed members are still added.
				if (spe instanceof UniqueSPIException
						&& ( ( UniqueSPIException )spe ).getErrorCode() != -606 )
				{
					return false;
				}
			}
			catch( ComponentCreationException cce ) { return false; }
			catch (NamespaceException ne) { return false; }
		}
		if(addAttribute)
		{
			try { nsObj.addAttribute(oa); }
			catch (NamespaceException ne) { return false; }
		}
		refreshPage();
		return true;
	}

	/** remove a member from the user list.
	 */
	
	private boolean removeMemberFromList(String member, boolean isExcludedMember)
	{
		try
		{
			ObjectAttribute oa;
			
			if(isExcludedMember)
				oa = nsObj.getAttribute("excludedMember");
			else
				oa = nsObj.getAttribute("Member");
		
			// With no such attribute there is nothing to remove, yet the page is still refreshed
			// and true is returned.
			if (oa != null)
			{
				ObjectEntry memberOE = ( ( AdminNamespace )namespace ).getObjectEntry(treeOE, member);
				ValueComponent vc = NDSSyntax.SYN_DIST_NAME.createValueComponent(namespace.getUnrootedName(memberOE));
				// Checked first so that removing a DN not in the list does nothing.
				if( oa.contains( vc ) ) oa.removeComponent(vc);
			}
		}
		catch( ComponentCreationException cce ) { return false; }
		catch( SPIException spe ) { return false; }
		refreshPage();
		return true;
	}

	/** replace the identity of the dynamic group.
	 */
	private boolean setIdentity(String newIdentity)
	{
		boolean addAttribute = false;
		ObjectAttribute oa = nsObj.getAttribute("dgIdentity");
		// check if an attribute exists. if not, create one.
		if(oa == null)
		{
			try
			{
				NDSAttributeDefinition def = (NDSAttributeDefinition)((AdminNamespace)namespace).getAttributeDefinition(treeOE, "dgIdentity");
				oa = new ObjectAttribute(def);
				addAttribute = true;
			}
			catch( SPIException spe ) { return false; }
			catch (NamespaceException ne) { return false; }
		}
		else
		{
			oa.removeAllComponents(); // since there can be only one identity, remove the existing one.
		}
		
		try 
		{
			ObjectEntry oe = ( ( AdminNamespace )namespace ).getObjectEntry(treeOE, newIdentity);
			ValueComponent vc = NDSSyntax.SYN_DIST_NAME.createValueComponent(namespace.getUnrootedName(oe));
			oa.addComponent(vc);
		}
		catch ( SPIException spe ) { return false; }
		catch( ComponentCreationException cce ) { return false; }
		catch (NamespaceException ne) { return false; }
		if(addAttribute)
		{
			try { nsObj.addAttribute(oa); }
			catch (NamespaceException ne) { return false; }
		}
		refreshPage();
		return true;
	}

	/**
	 * Copies the object's state into resultStrings for the page. A count is written only when its
	 * attribute exists, so a page with no members gets no count key. May add a default identity to
	 * nsObj as a side effect.
	 */
	private void refreshPage()
	{

		//------------------------------------------- Member List ----------------------------------------

		int memberCount = 0;
		
		ObjectAttribute oaMember = nsObj.getAttribute("Member");
		if (oaMember != null)
		{
			Enumeration enumMember = oaMember.getValueComponents();

			if (enumMember != null)
			{
				while ( enumMember.hasMoreElements() )
				{
					String value = enumMember.nextElement().toString();
					// put the member into the result strings for the page.
					resultStrings.put( "Member." + memberCount + ".Name", value );
					memberCount ++;
				}

				resultStrings.put("Member.Count", Integer.toString(memberCount));
			}
		}

		// The count is reused for the excluded list, so it must be reset here.
		memberCount = 0;
		
		ObjectAttribute oaEMember = nsObj.getAttribute("excludedMember");
		if (oaEMember != null)
		{
			Enumeration enumEMember = oaEMember.getValueComponents();

			if (enumEMember != null)
			{
				while ( enumEMember.hasMoreElements() )
				{
					String value = enumEMember.nextElement().toString();
					// put the excluded member into the result strings for the page.
					resultStrings.put( "EMember." + memberCount + ".Name", value );
					memberCount ++;
				}

				resultStrings.put("EMember.Count", Integer.toString(memberCount));
			}
		}

		//------------------------------------------ Identity ----------------------------------------

		ObjectAttribute oaIdentity = nsObj.getAttribute("dgIdentity");
		if( oaIdentity != null )
		{
			Enumeration enumIdentity = oaIdentity.getValueComponents();
			if( enumIdentity != null )
			{
				// Only the first value is shown; an attribute with no values would throw here.
				String value = enumIdentity.nextElement().toString();
				resultStrings.put("IdentityDN", value);
			}
		}
		else
		{
			// With no identity, a default is added to nsObj in memory and then shown.
			setDefaultIdentity();
			oaIdentity = nsObj.getAttribute("dgIdentity");
			if( oaIdentity != null )
			{
				Enumeration enumIdentity = oaIdentity.getValueComponents();
				if( enumIdentity != null )
				{
					String value = enumIdentity.nextElement().toString();
					resultStrings.put("IdentityDN", value);
				}
			}
		}

		//------------------------------------------ Query ----------------------------------------

		ObjectAttribute oaQuery = nsObj.getAttribute("memberQuery");
		if( oaQuery == null )
		{
			// With no stored query, the last values posted are shown again, unless this is the
			// first load of attribute values.
			if( !getInitialAttributeValues )
			{
				resultStrings.put("baseDN", req.getParameter( "baseDN" ));
				resultStrings.put("ScopeSelectedName", req.getParameter( HTMLPARAM_SCOPE ));
				resultStrings.put("XChainSelectedName", req.getParameter( HTMLPARAM_XCHAIN ));
				resultStrings.put("ldap2254String", req.getParameter( HTMLPARAM_FILTER ));
			}
		}
		else
		{
			String ldapString = ldapRead(); // empty if the read failed

			String baseDN = "";
			String scope = "";
			String filter = "";
			String xchain = "";

			if( ldapString.indexOf("///") != -1 && ldapString.indexOf("??") != -1 )
			{
				baseDN = ldapString.substring( ldapString.indexOf("///")+3, ldapString.indexOf("??"));
				String remains = ldapString.substring( ldapString.indexOf("??")+1, ldapString.length());
				String[] tokens = createUnencodedArray( remains, "?" );
				if( tokens.length >= 1 )
				{
					scope = tokens[0];
					if( tokens.length >= 2 )
					{
						filter = tokens[1];
						if( tokens.length > 2 ) xchain = tokens[2];
					}
				}
			}

			if( baseDN.length() > 0 ) // convert baseDN from LDAP format to NDS format
			{
				baseDN = mapper.LDAPNameToNDSName(
						baseDN, false, false );
				// A leading dot from the mapped name is removed before the name is shown.
				if( baseDN.startsWith(".") ) baseDN = baseDN.substring( 1, baseDN.length() );
			}

			resultStrings.put("baseDN", baseDN);
			resultStrings.put("ScopeSelectedName", scope);
			resultStrings.put("XChainSelectedName", xchain);
			resultStrings.put("ldap2254String", filter );
		}
	}

	/**
	 * Only acts when dgIdentity is absent. The identity is the object itself when it has a Public
	 * Key, and "[Public]" otherwise. Any failure is ignored, leaving no identity.
	 */
	private void setDefaultIdentity()
	{
		ObjectAttribute oa = nsObj.getAttribute("dgIdentity");
		try
		{
			if( oa == null )
			{
				NDSAttributeDefinition def = (NDSAttributeDefinition)((AdminNamespace)namespace)
						.getAttributeDefinition(treeOE, "dgIdentity");
				oa = new ObjectAttribute(def);
				ObjectAttribute pk = nsObj.getAttribute("Public Key");
				ObjectEntry oe;
				if( pk != null ) oe = nsObj.getObjectEntry(); // set the identity to the object itself
				else oe = ( ( AdminNamespace )namespace ).getObjectEntry(treeOE, "[Public]");
				ValueComponent vc = NDSSyntax.SYN_DIST_NAME.createValueComponent(namespace.getUnrootedName(oe));
				oa.addComponent(vc);
				nsObj.addAttribute(oa);
			}
		}
		catch( SPIException spe ) { }
		catch( ComponentCreationException cce ) { }
		catch (NamespaceException ne) { }
	}

	private boolean extendObject()
	{
		try
		{
			// Get the Schema Definition from our object so that we can search for
			// the auxiliary dynamicGroupAux class to add to this object.
			SchemaDefinition sd = ((AdminNamespace)namespace).getSchemaDefinition(nsObj.getObjectEntry());
			// Find dynamicGroupAux class definition in schema
			ClassDefinition cd = sd.getClassDefinition("dynamicGroupAux");
			// No extra attribute values are given with the auxiliary class.
			ObjectAttribute oaa[] = new ObjectAttribute[0];

			// Add dynamicGroupAux to our object
			nsObj.addAuxiliaryClassDefinition(cd, oaa);
			( ( AdminNamespace )namespace ).update( nsObj );

			refreshPage();
			return true;
		}
		catch( SPIException spe ) { return false; }
		catch( NamespaceException ne ) { return false; }
		catch ( SnapinVetoException sve ) { return false; }
	}

	/**
	 * Build the LDAP 2254 query using the user specified selection criterion.
	 * The filter XML holds the groups and rows of the user
	 * selection criterion.
	 */
	private String get2254String(String filterXML) {

		try {
			// Building SelectionCriterion from the filter XML document.
			
			SAXBuilder saxBuilder = new SAXBuilder(false);
			// never resolve external entities or DTDs
			saxBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Reader r = new StringReader(filterXML);
			Document document = saxBuilder.build(r);
			
			FilterResultModifier.Filter filter = new FilterResultModifier.Filter();
			
			//<groups>
			Element root = document.getRootElement();
			List rootChildren = root.getChildren("group");
			Iterator rootIterator = rootChildren.iterator();
			selectionCriterion = new SelectionCriterion();
			while (rootIterator.hasNext())
			{
				//<group>
				Element groupElement = (Element) rootIterator.next();
				Group group = new Group(groupElement.getChildTextTrim("group-op"));
				
				List groupChildrenRows = groupElement.getChildren("row");
				Iterator groupIteratorRows = groupChildrenRows.iterator();
				while (groupIteratorRows.hasNext()) {
					//<row>
					Element rowElement = (Element) groupIteratorRows.next();
					Row row = new Row(
						rowElement.getChildTextTrim("attribute"),
						rowElement.getChildTextTrim("operation"),
						rowElement.getChildTextTrim("criteria"),
						rowElement.getChildTextTrim("row-op"));
					group.addRow(row);
					//</row>
				}
				selectionCriterion.addGroup(group);
				//</group>
			}
			//</groups>
			
			// Building the filter from SelectionCriterion
			Group group;
			Row row;

			String[] ldapAttrs = null;
			FilterResultModifier.FilterItemGroup filterItem;
			for (int i = 0; i < selectionCriterion.getGroups().size(); i++) {
				group = (Group)selectionCriterion.getGroups().elementAt(i);

				filterItem = new FilterResultModifier.FilterItemGroup(); // a container of filter items.

				for (int j = 0; j < group.getRows().size(); j++) {
					row = (Row)group.getRows().elementAt(j);
					// Only the first LDAP name mapped for the attribute is used.
					ldapAttrs = mapper.NDSAttributeToLDAP(row.getAttribute());

					/**
					 * Create a filter item from the row information.
					 */
					filterItem.addFilterItem(ldapAttrs[0], // the LDAP attribute
												translateOp(row.getOperation()), // operation
												row.getCriteria(), // comparator
												translateOp(row.getRowOp())); // row operation

				}

				// the last group has no operator to a following group.
				if (i+1 != selectionCriterion.getGroups().size())
					filter.addFilterItemGroupPair(filterItem, translateOp(group.getOperator()));
				else
					filter.addFilterItemGroupPair(filterItem, null);
			}
			
			FilterResultModifier modifier = new NDSFilterResultModifier("", filter, false);
			
			return modifier.getFilterString();  // This is for display purpose.
			
		} catch (Exception e) {
			String s = e.toString();
			System.out.println(new StringBuffer(" ----->>>").append(s).toString());
			return "";	
		}

	}

	/**
	 * Maps display operator text to filter operators: "is before" and "is less (equal)" become
	 * less-or-equal, "is after" and "is greater (equal)" become greater-or-equal. Unknown text
	 * gives "", and null throws.
	 */
	private String translateOp(String op) {
		if(op.equals(OP_EQ) || op.equals(OP_I))
			return FilterResultModifier.EQUAL;				
		else if(op.equals(OP_NEQ) || op.equals(OP_IN))
			return FilterResultModifier.NOT_EQUAL;
		else if(op.equals(OP_IB) || op.equals(OP_IL))
			return FilterResultModifier.LESS_OR_EQUAL;
		else if(op.equals(OP_IA) || op.equals(OP_IG))
			return FilterResultModifier.GREATER_OR_EQUAL;
		else if(op.equals(OP_NEAR))
			return "~=";
		else if(op.equals(OP_AND))
			return FilterResultModifier.AND;
		else if(op.equals(OP_OR))
			return FilterResultModifier.OR;
		else
			return "";
	}

	/**
	 * Helper function.  Used to parse a concat string and put the substrings in an array.
	 * @param concatString The concat string to be parsed,
	 * @param delimiter The delimiter char that concat the substrings.
	 * @return A filled array containing the individual substrings obtained from the parsing.
	 */
	private String[] createUnencodedArray( String concatString, String delimiter )
	{
	// Adjacent delimiters give no empty token, so "a$$b" becomes {"a","b"}. Delimiter characters
	// cannot appear inside values.
	String s;
		StringTokenizer tokenIzer = new StringTokenizer( concatString, delimiter, false );
		String[] stringArray = new String[ tokenIzer.countTokens() ];
		for ( int tokenCount = 0; tokenIzer.hasMoreTokens(); tokenCount++ )
		{
			s = tokenIzer.nextToken();
			stringArray[ tokenCount ] = s;
		}
		return stringArray;
	}
	
	/**
	 * Returns "" when the LDAP read fails. When memberQueryURL is absent, get returns null and the
	 * dereference throws instead.
	 */
	private String ldapRead()
	{
		Attributes attrs;
		try
		{
			attrs = ldapCtx.getAttributes(mapper.NDSNameToLDAPName(nsObj.getObjectEntry()));
			Attribute memberQueryURL = attrs.get("memberQueryURL");
			return (String)memberQueryURL.get();
		}
		catch (NamingException ne) { queryReadFailed = true; }
		return "";
	}

	private boolean ldapWrite(String memberQueryURL)
	{
		try
		{
			ldapCtx.modifyAttributes(mapper.NDSNameToLDAPName(nsObj.getObjectEntry()), DirContext.REPLACE_ATTRIBUTE,
					new BasicAttributes("memberQueryURL", memberQueryURL));
			return true;
		}
		catch (NamingException ne)
		{
			System.out.println("ldapCtx.modifyAttributes exception" + ne.toString());
			return false;
		}
	}

	private String constructMemberQueryURL()
	{
		String memberQueryURL = "ldap:///";
		String baseDN = "";
		try
		{
			baseDN = mapper.NDSNameToLDAPName(
				( ( AdminNamespace )namespace ).getObjectEntry(treeOE, req.getParameter( "baseDN" )));
		}
		catch( SPIException e ) { baseDN = req.getParameter( "baseDN" ); }

		String scope = req.getParameter( HTMLPARAM_SCOPE );
		if( scope.equals("Sub Container Search") ) scope = "sub";
		else if( scope.equals("One Level Search") ) scope = "one";
		else scope = "base";

		String xchain = req.getParameter( HTMLPARAM_XCHAIN );
		if( xchain.equals("x-chain is set") ) xchain = "x-chain";
		else xchain = "";

		String filter = req.getParameter( HTMLPARAM_FILTER );

		memberQueryURL += baseDN + "??";
		memberQueryURL += (scope + "?");
		memberQueryURL += filter;
		if( xchain.equals("x-chain") ) memberQueryURL += ("?" + xchain);
		// Removes a trailing "?" left when the filter is empty and no x-chain follows.
		if( memberQueryURL.endsWith("?") ) memberQueryURL = memberQueryURL.substring(0, memberQueryURL.length()-1 );
		return memberQueryURL;
	}

}
