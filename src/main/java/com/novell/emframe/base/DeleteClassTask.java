package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSClassDefinition;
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
 * The DeleteClassTask class allows a user to delete a class from the eDirectory Schema.
 *   This plugin is invoked by the eMFrame framework.  The removable classes are extracted 
 * from the schema definition, displayed in a select field and the user may choose one
 * and click the delete button, and the definition is removed from eDirectory.
 * <P>
 * NOTE the currently implemented business logic simply 
 * chooses which form to display.  More flexible business flow
 * may be implemented here if desired.
 *
 * @see com.novell.emframe.dev.PluginContext
 */
public class DeleteClassTask extends Task {

	/**
	 * Request state shared by the helper methods; every execute call overwrites these fields
	 * before any helper reads them.
	 */
	HttpServletRequest	m_req;
	TaskContext			m_context;
	ObjectEntry			m_treeOE;
	NDSNamespace		m_ns;
	Locale				m_locale;
	Properties			m_resultStrings;
	NDSSchemaDefinition		m_schemaDef;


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
		// Both fields must be set before getDeletableClasses runs, because its catch blocks write
		// error text through them.
		m_resultStrings = resultStrings;

		//  Get the current HTML Servlet request parameters.
		m_req = ((PluginContext)m_context).getHttpServletRequest ();

		AuthenticationBroker broker = ((PluginContext)m_context).getAuthenticationBroker();
		//user login ObjectEntry
		m_treeOE=(ObjectEntry)broker.getAPIObject("NDSNamespace");	
		m_ns=(NDSNamespace)m_treeOE.getNamespace();

		//  Extract the HTTP requests parameters into local strings.
		nextState = m_req.getParameter ("nextState");
		selectedButton = m_req.getParameter ("Task.SelectedButton");

		//  Initial state, populate the form
		m_locale = ((PluginContext)m_context).getBrowserLocale().getLocale();
		// Runs on every request, including the removal step, because it also loads m_schemaDef,
		// which getSelectedClass removes the class through.
		getDeletableClasses();

		/***** THIS is the <FORM mode case *********************/
		if (nextState == null || nextState.equalsIgnoreCase ("initialState")) {
			return (showInitialForm ());
		}

		else if (nextState.equalsIgnoreCase ("getSelectedClass")) {
			return (getSelectedClass (selectedButton));
		}

		// Any other nextState value gets the initial form.
		return (showInitialForm ());
	}

	/**
	 * Display the initial form.
	 */
	private boolean showInitialForm () {
		return(true);
	}

	/**
	 * Return a displayable list of removeable classes.
	 */
	private void getDeletableClasses () {
		
		String strException = null;
		String strName = null;
		Vector	removeableClass = new Vector ();

		try
		{
			m_schemaDef = (NDSSchemaDefinition)(Object)((AdminNamespace)m_ns).getSchemaDefinition (m_treeOE);
			
			ClassDefinition[] classes = ((DefaultSchemaDefinition)m_schemaDef).getClassDefinitions();
			for (int i = 0; i < classes.length; i++)
			{								
				strName = (classes[i]).getName();				
				
				// The flags are read from the unexpanded definition of each name returned above.
				NDSClassDefinition classDefinition = m_schemaDef.getUnexpandedClassDefinition(strName);		 
				
				// A class is treated as removable only if flag 4 is not set.
				if (!(classDefinition.getClassFlags().isFlagSet (4))) {				
				
				removeableClass.addElement(strName);
}
			}
		}

		catch (SPIException ex)
		{
			strException = eMFrameUtils.getExceptionMessage (ex, m_context);
		}

		catch (NamespaceException nex)
		{
			strException = eMFrameUtils.getExceptionMessage (nex, m_context);
		}

		// On a schema error, the names collected before the failure are still sorted and published
		// below. The error page is selected through "merge".
		if (strException != null)
		{
			m_resultStrings.put ("GeneralMsg.MsgBody", strException);
			((PluginContext)m_context).getHttpServletRequest().setParameter("merge", "dev.GenErr");
		}

		// Sort them and put them in the results string.
		Collections.sort (removeableClass, Collator.getInstance (m_locale));
		// Count is always written, "0" when nothing was collected. Elements run from Element.0 to
		// Element.(Count-1), so three names give Count "3" and Element.0 to Element.2.
		m_resultStrings.put ("AvailableClassList.Count", Integer.toString(removeableClass.size()));
		for (int i = 0; i < removeableClass.size(); i++) {
			m_resultStrings.put ("AvailableClassList.Element." + i, removeableClass.elementAt(i).toString());
		}
	}

	/**
	 * Remove the selected class.
	 */
	private boolean getSelectedClass (String selectedButton) {
	
		String strSelectedClass, strException = null;		
		String strSuccess = eMFrameUtils.getLocalizedString("BaseResources", "DeleteClass.Success", m_context);
		String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "DeleteClass.Failure", m_context);


		// Any other button value returns true without removing anything or setting message keys.
		if (selectedButton.equalsIgnoreCase ("nextSelected"))
		{
			strSelectedClass = m_req.getParameter ("SelectedClass");

			try
			{
				m_schemaDef.removeClassDefinition (strSelectedClass);
			}

			catch (PropertyVetoException pex)
			{
				strException = eMFrameUtils.getExceptionMessage (pex, m_context);
			}

			catch (NamespaceException nex)
			{
				// CLASS_IN_USE is matched by identity, so only that shared instance gets the
				// class-in-use text. Other namespace errors fall through to the generic message.
				if (nex == NamespaceException.CLASS_IN_USE)
				{
					m_resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					m_resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("BaseResources", "DeleteClass.ClassUsedInClassDef", m_context));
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

			// Success selects the confirmation page with an empty body.
			m_resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
			m_resultStrings.put("GeneralMsg.MsgBody", "");
			((PluginContext)m_context).getHttpServletRequest().setParameter("merge", "dev.GenConf");
		}

		return (true);
	}

}
