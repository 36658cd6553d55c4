package com.novell.emframe.base;

import com.novell.admin.common.exceptions.FacadeParameterException;
import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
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

import javax.servlet.http.HttpServletRequest;

/**
 * Copies the attributes and ACL of one directory object onto another. With "UpdateExpAcls" set, it
 * also grants the target the same rights the source holds on User objects found under the search
 * context.
 */
public class MakeLikeObjectTask extends Task {
	
	public static final String HTMLPARAM_SOURCEUSER  = "SourceObjectName";
	public static final String HTMLPARAM_TARGETUSER  = "TargetObjectName";
	public static final String HTMLPARAM_UPDATEACLS  = "UpdateExpAcls";
	public static final String HTMLPARAM_SEARCHCONTEXT  = "SearchContextName";
	
	
    HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	
	NDSNamespace ns;

	public boolean execute(TaskContext taskc, Properties resultStr) {
		D.out("MakeLikeObjectTask::execute start");
		this.context = taskc;
		this.resultStrings = resultStr;
		req = ((PluginContext)context).getHttpServletRequest();

		String nextState = req.getParameter("nextState");
		D.out("nextState = "+nextState);
		// A request without "nextState" gets the initial form.
		if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
			return showInitialForm();
		}
		else if (nextState.equalsIgnoreCase("doMakeLikeObject")) {
			try {
				D.out("doMakeLikeObject");
				return doMakeLikeObject();
			}
			catch (Exception e) {
				D.out(e);
				return false;
			}
		}
		else {
			D.out("Task received invalid state "+nextState);
			// Unknown states fall back to the initial form instead of failing.
			return showInitialForm();
		}
	}
	
    // Starting state
	private boolean showInitialForm() {
        	return true;
	}
	
	private boolean doMakeLikeObject() {
		D.out("MakeLikeObjectTask::doMakeLikeObject::start");
		
		//retrieve data from hidden fields.
	    String source = req.getParameter(HTMLPARAM_SOURCEUSER);
	    String target = req.getParameter(HTMLPARAM_TARGETUSER);
		String updateExpAcls = req.getParameter(HTMLPARAM_UPDATEACLS);
		String searchContext = req.getParameter(HTMLPARAM_SEARCHCONTEXT);
		
		AuthenticationBroker authBroker = ((PluginContext)context).getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry)authBroker.getAPIObject("NDSNamespace");
		ns = (NDSNamespace)treeOE.getNamespace();
	    try {
	    	//read the source user and target user into NSObjects
     		ObjectEntry soe = ns.getObjectEntry(source);						 	      		
			NSObject snso = ns.getDetails(soe);
			ObjectEntry toe = ns.getObjectEntry(target);						
			NSObject tnso = ns.getDetails(toe);
			//as long as some attributes changed, we eventually update the target user
			boolean update = false; 
			//copy all cloneable attributes to the target user, replacing the values of attributes it already has
			String sourceAttrs[] = snso.getAttributes();
			for (int i=0; i<sourceAttrs.length; i++) {
				// CN, ACL and attributes that are read-only on the target are never copied. Any
				// other match marks the target for an update.
				if (isCloneableAttr(toe, sourceAttrs[i])) {
					update = true;
					ObjectAttribute soa = (ObjectAttribute)snso.getAttribute(sourceAttrs[i]);
					// An existing attribute is emptied and refilled, so the source values replace
					// the target values instead of being added to them.
					if (tnso.getAttribute(sourceAttrs[i])!=null) {
						//target user already contains this attribute
						ObjectAttribute toa = (ObjectAttribute)tnso.getAttribute(sourceAttrs[i]);
						//clear the attribute
						toa.removeAllComponents();
						for (Enumeration e = soa.getValueComponents(); e.hasMoreElements();) {
							toa.addComponent((ValueComponent)e.nextElement());
						}
					}
					else {
						//target user does not contain this attribute, add it
						tnso.addAttribute(soa);
					}
				}
			}
						
      		//update target user
    		if (update) {
    			// Runs before the ACL step. The ACL step reads the target again with getDetails,
    			// so it sees these changes.
    			ns.update(tnso);
    		}
    			
     		//treat ACL differently: delete the ACL attribute from the target user. 
     		//Read out the ACL attribute of the source user and replace object id 
     		//by the id of target user. Then write it back to the target user
     		ObjectAttribute acl = (ObjectAttribute)snso.getAttribute("ACL");
  			// Edits the source object's ACL values in place. Entries that name the source become
  			// entries for the target, and the result is written to the target only.
  			modifyACL(source, target, acl);

  			NSObject modNSO = ns.getDetails(toe);
  			//first, delete its ACL attribute, then update
  			modNSO.deleteAttribute("ACL");
     		// The old ACL is deleted and saved before the new one is added. A single update would
     		// merge the two value sets instead of replacing them.
     		ns.update(modNSO);
     		//second, add the modified ACL attribute, then update
     		modNSO.addAttribute(acl);
     		ns.update(modNSO);
  			    		
     		//update ACL of all other users referring to the source user
     		if (updateExpAcls != null) {
     			//create filter item group
     			FilterResultModifier.FilterItemGroup filterItem = new FilterResultModifier.FilterItemGroup();
     			// Searches only User objects whose ACL holds an entry "0#subtree#<source>#...".
     			// The "~=" is the directory's approximate-match operator.
     			filterItem.addFilterItem("Object Class", FilterResultModifier.EQUAL, "User", FilterResultModifier.AND);
    	    		filterItem.addFilterItem("ACL", "~=", "0#subtree#" + source+"#*", null );

    	    		//create filter
    	    		FilterResultModifier.Filter filter = new FilterResultModifier.Filter();
    	    		filter.addFilterItemGroupPair(filterItem, null);
    	    			
    	    		NDSFilterResultModifier resultModifier = new NDSFilterResultModifier("", filter, true);
    				//at last, we make a search
     			ObjectEntry oe = ns.getObjectEntry(searchContext);
				// Returns the matches under searchContext. The source itself is skipped below, so
				// its own ACL is never extended.
				ObjectEntryEnumeration oee = ns.getChildren(oe, resultModifier);
	        		while (oee.hasMoreElements()) {
	        			ObjectEntry ooe = (ObjectEntry)oee.next();
	        			if (!ooe.getName().equalsIgnoreCase(source)) {
	      		       		NSObject nso = ns.getDetails(ooe);
	      					ObjectAttribute objAcl = (ObjectAttribute)nso.getAttribute("ACL");
	      					appendACL(source, target, objAcl);
	          		    		
	      					// Same delete-then-add pair as above. The ACL keeps the source entries
	      					// and gains copies for the target.
	      					nso.deleteAttribute("ACL");
	          		    		ns.update(nso);
	          		    		nso.addAttribute(objAcl);
	          		    		ns.update(nso);
	        			}
	        		}
			    }
		}
	    catch (SPIException spie) {
			D.out(spie);
			eMFrameUtils.setErrorMessage(resultStrings, eMFrameUtils.getLocalizedString("BaseResources", "MakeLikeObject.Failure", context),
				eMFrameUtils.getExceptionMessage(spie, (PluginContext) context));
			return false;
       }
		catch(Exception e) {
			D.out(e);
			eMFrameUtils.setErrorMessage(resultStrings, eMFrameUtils.getLocalizedString("BaseResources", "MakeLikeObject.Failure", context),
				eMFrameUtils.getExceptionMessage(e, (PluginContext) context));
			return false;
		}
			
		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "MakeLikeObject.Success", context));
		resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(eMFrameUtils.getLocalizedString("BaseResources", "MakeLikeObject.SuccessForObject", context), new String[]{source, target}));
		D.out("MakeLikeObjectTask::MakeLikeObject succeeded");
		return true;
	}
	
	/**
	 * CN names the object, so it cannot be copied. ACL is handled separately, and read-only
	 * attributes would make the update fail.
	 */
	private boolean isCloneableAttr(ObjectEntry targetOE, String attr) throws SPIException, NamespaceException {
		if (attr.equalsIgnoreCase("CN") || attr.equalsIgnoreCase("Common Name") || attr.equalsIgnoreCase("commonName")) {
			return false;
		}
		if (attr.equalsIgnoreCase("ACL")) {
			return false;
		}
		if (isReadOnlyAttr(targetOE, attr)) {
			return false;
		}
		return true;
	}
	
	private boolean isReadOnlyAttr(ObjectEntry targetOE, String attr) throws SPIException, NamespaceException {
		
		// Checks the schema definition as seen from the target entry, not from the source.
		if (ns.getAttributeDefinition(targetOE, attr).isReadOnly()) {
			return true;
		}
		return false;
	}
	
	/**
	* This method modifies the list of ACLs of a user.
	* All facades of that list are enumerated.
	* If there is a subject name matching with <code>source</code>
	* it is changed to <code>targetDN.</code>
	*
	* @param source subject name to be replaced in the ACL list.
	* @param targetDN object id which replaces <code>source</code> in the ACL list.
	*/
	private void modifyACL(String source, String targetDN, ObjectAttribute acl) {

		ValueList vl;

		// Changes only the facade of each value. The edit assumes setSubjectName writes back into
		// the attribute being written later.
		for (Enumeration e = acl.getValueComponents(); e.hasMoreElements();) {
			vl = (ValueList)e.nextElement();

			ObjectACLFacade oacl = (ObjectACLFacade)vl.createFacade();
			if (oacl.getSubjectName().equalsIgnoreCase(source)) {
				try {
				    // If the new name is rejected, the entry silently keeps the source name.
				    oacl.setSubjectName(targetDN);
				}
				catch(FacadeParameterException fpe) {
				}
			}
		}
	}
	
	/**
	* This method extends the list of ACLs of a user.
	* All facades of that list are enumerated.
	* For every entry whose subject name matches <code>source</code>
	* a new entry with the same protected attribute and privileges
	* is added for <code>targetDN.</code>
	*
	* @param source subject name whose ACL entries are copied.
	* @param targetDN object id which will be added to the ACL list.
	*/
	private void appendACL(String source, String targetDN, ObjectAttribute acl) throws ComponentCreationException, NamespaceException {	
		ValueList vl;

		// New components are added to the list being enumerated while the loop is still running.
		for (Enumeration e = acl.getValueComponents(); e.hasMoreElements();) {
			vl = (ValueList)e.nextElement();

			ObjectACLFacade oacl = (ObjectACLFacade)vl.createFacade();
			if (oacl.getSubjectName().equalsIgnoreCase(source)) {
				Vector list = new Vector();
				list.addElement(oacl.getProtectedAttrName());
				list.addElement(targetDN);
				list.addElement(new Long(oacl.getPrivileges()));
				// One new entry per matching entry, with the same protected attribute and
				// privileges but the target as subject.
				acl.addComponent(((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(list));
			}
		}
	}
	
}
