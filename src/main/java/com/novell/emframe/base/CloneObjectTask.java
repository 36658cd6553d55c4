/*
 * Copies a directory object into a new object of the same class under another context, driven by
 * request parameters. execute picks a step from nextState, and doCloneObject reads the source's
 * details, builds the target from its cloneable attributes plus a new naming value, and creates
 * it. It then passes the source's ACL through modifyACL and writes it onto the new object. It can
 * also search a context for same-class objects whose ACL mentions the source and add matching
 * entries for the target. The request, task context, result properties and namespace sit in fields
 * that execute and doCloneObject set before the helpers read them.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.FacadeParameterException;
import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class CloneObjectTask extends Task
{
	// HTML parameter names
	public static final String HTMLPARAM_SOURCEOBJECT = "SourceObjectName";
	public static final String HTMLPARAM_SOURCECONTEXT = "SourceContextName";
	public static final String HTMLPARAM_TARGETOBJECT = "TargetObjectName";
	public static final String HTMLPARAM_TARGETCONTEXT = "TargetContextName";
	/**
	 * Only the presence of this parameter is tested, so any value, even an empty one, turns on the
	 * search over SearchContextName.
	 */
	public static final String HTMLPARAM_UPDATEACLS = "UpdateExpAcls";
	public static final String HTMLPARAM_SEARCHCONTEXT = "SearchContextName";

	// Instance variables
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	/**
	 * Set in doCloneObject and read by isReadOnlyAttr, so that helper only works after
	 * doCloneObject has looked up the namespace.
	 */
	NDSNamespace ns;

	public boolean execute(TaskContext context, Properties resultStrings)
	{// The main execute routine for this class.
		D.out("CloneObjectTask::execute start");
		String nextState;
		this.context = context;
		this.resultStrings = resultStrings;

		// The cast assumes the task context is a PluginContext; a ClassCastException here is not
		// caught by execute.
		req = ((PluginContext) context).getHttpServletRequest();
		nextState = req.getParameter("nextState");
		D.out("nextState = " + nextState);

		// A missing nextState parameter shows the initial form.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{// Show this task's initial form.
			return showInitialForm();
		}
		else if (nextState.equalsIgnoreCase("doCloneObject"))
		{// Do the actual cloning.
			try
			{
				D.out("doCloneObject");
				// doCloneObject handles its own namespace errors, but the broker and namespace
				// lookup run before its try block, so their exceptions end here and return false
				// with no error message in resultStrings.
				return doCloneObject();
			}
			catch (Exception e)
			{
				D.out(e);
				return false;
			}
		}
		else
		{// Unknown state, fall back to the initial form
			D.out("Task received invalid state " + nextState);
			return showInitialForm();
		}
	}

	/**
	 * showInitialForm: nothing needs to be done here
	 */
	private boolean showInitialForm()
	{
		// Returns true without putting anything into resultStrings.
		return true;
	}

	/**
	 * doCloneObject: Do the actual cloning work.
	 */
	private boolean doCloneObject()
	{
		D.out("CloneObjectTask::doCloneObject::start");

		String sourceObject = req.getParameter(HTMLPARAM_SOURCEOBJECT);
		String sourceContext = req.getParameter(HTMLPARAM_SOURCECONTEXT);
		String targetObject = req.getParameter(HTMLPARAM_TARGETOBJECT);
		String targetContext = req.getParameter(HTMLPARAM_TARGETCONTEXT);
		String updateExpAcls = req.getParameter(HTMLPARAM_UPDATEACLS);
		String searchContext = req.getParameter(HTMLPARAM_SEARCHCONTEXT);

		// the source object name is used as the source dn
		String source = sourceObject;

		// find out the object type, get the nso
		AuthenticationBroker broker = ((PluginContext) context).getAuthenticationBroker();
	      ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
	      ns = (NDSNamespace)treeOE.getNamespace();
		try
		{// find out the object type
			ObjectEntry soe = ((AdminNamespace) ns).getObjectEntry(source);

			// read the details of the source object
			NSObject snso = ((AdminNamespace) ns).getDetails(soe);
			ClassDefinition[] classDefs = snso.getClassDefinitions();
			// Only the first class definition is used, both for the class name and for the naming
			// attributes; an empty array throws inside the try and is reported as a clone failure.
			String classType = classDefs[0].getName();
			D.out("CloneObjectTask::doCloneObject::classType: "+classType);

			AttributeDefinition[] namingAttrs = classDefs[0].getNamingAttributes();

			// targetOE is the entry under the target context with the source's class; it is used
			// for attribute-definition lookups and later to build the NSObject passed to create.
			ObjectEntry targetOE = ((AdminNamespace) ns).createObjectEntry( ((AdminNamespace) ns).getObjectEntry( targetContext ), targetObject, classType );

			// Only namingAttrs[0] gets a value below, made from targetObject as a case-ignore
			// string, so the source's naming values never reach the target.
			Vector targetAttrs = new Vector();

			String[] sourceAttrs = snso.getAttributes();
			for( int i = 0; i < sourceAttrs.length; i++ )
			{
				if( isCloneableAttr( targetOE, namingAttrs, sourceAttrs[i] ) )
				{
					targetAttrs.addElement( snso.getAttribute( sourceAttrs[i] ) );
				}
			}

			// add naming attribute
			targetAttrs.addElement( new NDSObjectAttribute( ((AdminNamespace) ns).getAttributeDefinition(targetOE, namingAttrs[0].getName()) ,new ValueComponent[] 
				{((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(targetObject)}));

			// ACL was kept out of the create attributes, so it is read here and applied in
			// separate updates once the object exists.
			ObjectAttribute acl = snso.getAttribute("ACL");

			D.out("CloneObjectTask::doCloneObject::create");

			((AdminNamespace) ns).create( ((AdminNamespace) ns).createNSObject(targetOE, targetAttrs) );

			// update acl attribute
			modifyACL(source, targetContext, targetObject, acl);

			// set this object's acl
			NSObject modNSO = ((AdminNamespace) ns).getDetails( targetOE );
			// The ACL is deleted and committed before the new one is added and committed, so the
			// object's ACL is replaced rather than merged with what it held after create.
			modNSO.deleteAttribute("ACL");
			((AdminNamespace) ns).update(modNSO);
			modNSO.addAttribute(acl);
			((AdminNamespace) ns).update(modNSO);

			if (updateExpAcls != null)
			{// update expansion acl
				// construct filterResultModifier
				FilterResultModifier.FilterItemGroup filterItem = new FilterResultModifier.FilterItemGroup();

				filterItem.addFilterItem("Object Class", FilterResultModifier.EQUAL, classType, FilterResultModifier.AND);
				// The ACL value is a fixed prefix, the source name and a trailing wildcard, joined
				// by AND with the class test.
				filterItem.addFilterItem("ACL", "~=", new String("0#subtree#" + source + "#*"), null);
				FilterResultModifier.Filter filter = new FilterResultModifier.Filter();
				filter.addFilterItemGroupPair(filterItem, null);
				
				NDSFilterResultModifier resultModifier = new NDSFilterResultModifier("", filter, true);

				// iterate answer and update acl
				ObjectEntry oe = ( (AdminNamespace) ns).getObjectEntry( searchContext );
				// Only entries returned by getChildren of searchContext under this filter are
				// examined.
				ObjectEntryEnumeration oee = ((AdminNamespace) ns).getChildren( oe, resultModifier);
				while (oee.hasMoreElements())
				{
					ObjectEntry ooe = oee.next();
					// The source is skipped by a case-insensitive name match, so its own ACL is
					// never extended with target entries.
					if (!ooe.getName().equalsIgnoreCase(source))
					{// not clone source object, append to acl
						NSObject nso = ((AdminNamespace) ns).getDetails(ooe);
						ObjectAttribute objAcl = nso.getAttribute("ACL");
						// appendACL adds an entry for the target beside each entry whose subject
						// is the source, and the attribute is then replaced with the same
						// delete-then-add pair of updates.
						appendACL(source, targetContext, targetObject, objAcl);

						// set this object's acl
						nso.deleteAttribute("ACL");
						((AdminNamespace) ns).update(nso);
						nso.addAttribute(objAcl);
						((AdminNamespace) ns).update(nso);
					}
				}
			}
		}
		catch (Exception e)
		{// the page shows why: the source not found, the target's name taken, ...
			D.out(e);
			// Any failure after the namespace lookup lands here, including a failed ACL update
			// after the object was already created, and the localized failure text plus the
			// exception message go into resultStrings.
			eMFrameUtils.setErrorMessage(resultStrings, eMFrameUtils.getLocalizedString("BaseResources", "CloneObject.Failure", context),
				eMFrameUtils.getExceptionMessage(e, (PluginContext) context));
			return false;
		}

		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "CloneObject.Success", context));
		// The target is shown as targetObject joined to targetContext with a dot; object "T" in
		// context "P" prints as "T.P".
		resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(eMFrameUtils.getLocalizedString("BaseResources", "CloneObject.SuccessForObject", context), new String[]
		{ source, targetObject + "." + targetContext }));

		D.out("CloneObjectTask::doCloneObject: Clone object succeeded");
		return true;
	}

	/**
	 * Returns false for any name matching a naming attribute or "ACL", ignoring case, and
	 * otherwise asks whether the target's definition is read-only. A lookup exception here
	 * propagates and aborts the whole clone.
	 */
	private boolean isCloneableAttr(ObjectEntry targetOE, 
									AttributeDefinition[] namingAttrs, 
									String attr ) 
		throws SPIException, 
				NamespaceException 
	{
		for( int i = 0; i < namingAttrs.length; i++ )
		{
			if( attr.equalsIgnoreCase(namingAttrs[i].getName() ) )
			{
				return false;
			}
		}

		return ( !attr.equalsIgnoreCase( "ACL" ) && !isReadOnlyAttr( targetOE, attr ) );
	}

	private boolean isReadOnlyAttr( ObjectEntry targetOE, 
											String attr ) 
		throws SPIException, 
				NamespaceException 
	{
		AttributeDefinition attrDef = ((AdminNamespace) ns).getAttributeDefinition(targetOE, attr);
		return attrDef.isReadOnly();
	}

	/**
	 * For each ACL value whose subject equals source, ignoring case, the facade's subject becomes
	 * target.parent; for target "T" and parent "P" that is "T.P". A FacadeParameterException is
	 * swallowed and the loop moves on.
	 */
	private void modifyACL(	String source, 
									String parent, 
									String target,
									ObjectAttribute acl ) 
	{
		String targetDN = target + "." + parent;

		// iterate acl attribute
		Enumeration valueComponents = acl.getValueComponents();

		while (valueComponents.hasMoreElements())
		{
			ObjectACLFacade oacl = (ObjectACLFacade) ((ValueList) valueComponents.nextElement()).createFacade();
			if (oacl.getSubjectName().equalsIgnoreCase(source))
			{
				try
				{// update it
					oacl.setSubjectName(targetDN);
				}
				catch (FacadeParameterException fpe)
				{
				}
			}
		}
	}

	/**
	 * Leaves existing entries in place; for each entry whose subject equals source it adds a new
	 * value holding the same protected attribute name and privileges, with targetDN as subject, to
	 * the same attribute.
	 */
	private void appendACL(	String source, 
											String parent, 
											String target, 
											ObjectAttribute acl ) 
		throws ComponentCreationException, NamespaceException 
	{
		String targetDN = target + "." + parent;

		// iterate acl attribute
		Enumeration valueComponents = acl.getValueComponents();

		while (valueComponents.hasMoreElements())
		{
			ObjectACLFacade oacl = (ObjectACLFacade) ((ValueList) valueComponents.nextElement()).createFacade();
			if (oacl.getSubjectName().equalsIgnoreCase(source))
			{
				Vector list = new Vector();
				list.addElement(oacl.getProtectedAttrName());
				list.addElement(targetDN);
				list.addElement(new Long(oacl.getPrivileges()));

				acl.addComponent(((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(list));
			}
		}
	}
}
