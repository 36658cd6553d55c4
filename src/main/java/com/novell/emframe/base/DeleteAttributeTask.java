package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.beans.PropertyVetoException;
import java.text.Collator;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * The DeleteAttributeTask class allows a user to delete an attribute definition (not an instance) from the eDirectory Schema.
 *   This plugin is invoked by the eMFrame framework.  The removable attributes are extracted from the schema definition, 
 * displayed in a select field and the user may choose one and click the delete button, and the definition is removed 
 * from eDirectory.
 * <P>
 * NOTE the currently implemented business logic simply 
 * chooses which form to display.  More flexible business flow
 * may be implemented here if desired.
 *
 * @see com.novell.emframe.dev.PluginContext
 */
public class DeleteAttributeTask extends Task {

	/**
	 * Per-request state, assigned in execute before either handler runs.
	 */
	HttpServletRequest	m_req;
	TaskContext			m_context;
	ObjectEntry			m_treeOE;
	NDSNamespace		m_ns;
	Locale				m_locale;
	NDSSchemaDefinition	m_schemaDef;
	Properties			m_resultStrings;


	/**
	 * execute is the method that is called by the eMFrame running framework
	 * to invoke the plugin.  On input, the context contains all state 
	 * information processed so far (HTTP information invoked from
	 * a browser).
	 *
	 * On output, the results string is used to generate HTML to display
	 * the results back to the originator of the request.
	 *
	 * @param context the context of this task execution, containing execution state information
	 * @param resultStrings strings generated during this task execution for final results
	 *
	 * @return true For success.  A false will be returned if execution fails
	 *
	 * @see com.novell.emframe.dev.TaskContext
	 */
	public boolean execute (TaskContext context, Properties resultStrings) {
		String nextState, selectedButton;

		//  Init globals for exc handler to use.
		m_context = context; // set this early for catch error processing.
		m_resultStrings = resultStrings;

		//  Get the current HTML Servlet request parameters.
		m_req = ((PluginContext)m_context).getHttpServletRequest ();

		// The tree entry and namespace must be set before getDeletableAttrs, which reads the
		// schema through them.
		AuthenticationBroker broker = ((PluginContext)m_context).getAuthenticationBroker();
		//user login ObjectEntry
		m_treeOE=(ObjectEntry)broker.getAPIObject("NDSNamespace");	
		m_ns=(NDSNamespace)m_treeOE.getNamespace();

		//  Extract the HTTP requests parameters into local strings.
		nextState = m_req.getParameter ("nextState");
		selectedButton = m_req.getParameter ("Task.SelectedButton");

		//  Initial state, populate the form
		m_locale = ((PluginContext)m_context).getBrowserLocale().getLocale();
		// The list is built on every request before any delete runs. After a delete, the returned
		// list still reflects the schema as it was before the removal.
		getDeletableAttrs();

		/***** THIS is the <FORM mode case *********************/
		if (nextState == null || nextState.equalsIgnoreCase ("initialState")) {
			return (showInitialForm ());
		}

		else if (nextState.equalsIgnoreCase ("getSelectedAttr")) {
			// Task.SelectedButton must be present in this state, because getSelectedAttr calls
			// equalsIgnoreCase on it.
			return (getSelectedAttr (selectedButton));
		}

		return (showInitialForm ());
	}

	/**
	 * Display the initial form.
	 */
	private boolean showInitialForm () {
		// Nothing to do here, because execute has already put the attribute list into the results.
		return(true);
	}

	/**
	 * Get the deleteable attributes and put them in the AvailableAttrList
	 * which gets displayed.
	 */
	private void getDeletableAttrs () {
		String strAttrName;
		Vector	removeableAttrs = new Vector ();
		String strException = null;

		strAttrName = null;
		try {
			m_schemaDef = (NDSSchemaDefinition)(Object)((AdminNamespace)m_ns).getSchemaDefinition (m_treeOE);
			
			AttributeDefinition[] attribs = ((DefaultSchemaDefinition)m_schemaDef).getAttributeDefinitions();
			for (int i = 0; i < attribs.length; i++)
			{
				strAttrName = (attribs[i]).getName();
				// Each attribute is fetched again by name as an NDS definition so its flags can be
				// read.
				NDSAttributeDefinition attrDef = (NDSAttributeDefinition)((DefaultSchemaDefinition)m_schemaDef).getAttributeDefinition(strAttrName);

				// An attribute is treated as removable only if flag 4 is not set.
				if (!(attrDef.getAttributeFlag().isFlagSet (4)))
					removeableAttrs.addElement(strAttrName);
			}
		}

		catch (NamespaceException nex) {
			strException = eMFrameUtils.getExceptionMessage (nex, m_context);
		}

		catch (SPIException ex) {
			strException = eMFrameUtils.getExceptionMessage (ex, m_context);
		}
		// A schema read failure selects the error merge, but the list gathered so far is still
		// written out with its count.
		if (strException != null) {
			m_resultStrings.put ("GeneralMsg.MsgBody", strException);
			((PluginContext)m_context).getHttpServletRequest().setParameter("merge", "dev.GenErr");
		}
		// Sort them and put them in the results string.
		Collections.sort (removeableAttrs, Collator.getInstance (m_locale));
		// The list is written as a count plus indexed elements: three names give Count "3" and
		// Element.0 through Element.2.
		m_resultStrings.put ("AvailableAttrList.Count", Integer.toString(removeableAttrs.size()));
		for (int i = 0; i < removeableAttrs.size(); i++) {
			m_resultStrings.put ("AvailableAttrList.Element." + i, (String)removeableAttrs.elementAt(i));
		}
	}

	/**
	 * getSelectedAttr is called when the user selects a button, 
	 * and has in this case chosen the attribute they wish to 
	 * delete.  In this method, the code processes the request
	 * and deletes the attribute.
	 */
	private boolean getSelectedAttr (String selectedButton) {
		String strSelectedAttr, strException;

		// Only "nextSelected" deletes; any other button returns true and changes nothing.
		if (selectedButton.equalsIgnoreCase ("nextSelected")) {

			strSelectedAttr = m_req.getParameter ("SelectedAttribute");
			strException = null;

			String strSuccess = eMFrameUtils.getLocalizedString("BaseResources", "DeleteAttr.Success", m_context);
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "DeleteAttr.Failure", m_context);

			try
			{
				m_schemaDef.removeAttributeDefinition (strSelectedAttr);
			}

			catch (PropertyVetoException pex)
			{
				strException = eMFrameUtils.getExceptionMessage (pex, m_context);
			}

			catch (NamespaceException nex)
			{
				// This is an identity comparison, so only that exact exception instance gets the
				// in-use message. Other namespace errors take the generic path.
				if (nex == NamespaceException.ATTRIBUTE_IN_USE )
				{
					m_resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					m_resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("BaseResources", "DeleteAttr.AttrUsedInClassDef", m_context));
					((PluginContext)m_context).getHttpServletRequest().setParameter("merge", "dev.GenErr");
					return (false);
				}

				strException = eMFrameUtils.getExceptionMessage (nex, m_context);
			}

			catch (SPIException ex)
			{
				strException = eMFrameUtils.getExceptionMessage (ex, m_context);
			}

			if (strException != null)
			{
				m_resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				m_resultStrings.put("GeneralMsg.MsgBody", strException);
				((PluginContext)m_context).getHttpServletRequest().setParameter("merge", "dev.GenErr");
				return (false);
			}

			m_resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
			// Success sends an empty body and selects the confirmation merge instead of the error
			// merge.
			m_resultStrings.put("GeneralMsg.MsgBody", "");
			((PluginContext)m_context).getHttpServletRequest().setParameter("merge", "dev.GenConf");
		}

		return (true);
	}
}
