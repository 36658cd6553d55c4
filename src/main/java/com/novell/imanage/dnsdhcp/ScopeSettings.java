package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Lets the user choose the context container and scope that later tasks use, and shows the stored
 * choice again when the form opens.
 */
public class ScopeSettings extends Task
{
	HttpServletRequest req;
	TaskContext        context;
	Properties         resultStrings;

	public static final String HTMLPARAM_LOC_CONTEXT   = "LocContainer";
	public static final String HTMLPARAM_SCOPE_CONTEXT = "ScopeContainer";

	public static String mStrContextKey = "DNSDHCPContext";
	public static String mStrScopeKey   = "DNSDHCPScope";
	
	public boolean execute( TaskContext aTaskContext, Properties aResultStrings )
	{
		try
		{
			this.context       = aTaskContext;
			this.resultStrings = aResultStrings;
			this.req = ((PluginContext) aTaskContext).getHttpServletRequest();

			// A missing nextState parameter shows the initial form. An unknown state returns true
			// with no output.
			String strNextState = req.getParameter( "nextState" );

			// show the initial form
			if (strNextState == null || strNextState.equalsIgnoreCase( "initialState"))
			{
				return showInitialForm();
			}
			// set the scope settings
			else if ( strNextState.equalsIgnoreCase( "setScopeValues") )
			{
				return setScopeValues(req.getParameter( HTMLPARAM_LOC_CONTEXT    ),
									  req.getParameter( HTMLPARAM_SCOPE_CONTEXT  ) );
			}
		}
		catch(Exception ex)
		{
			// keys to the resource bundle
			String strErrorTitleKey = "DNSDHCPConsts.SET_SCOPE_FAILED";
			String strErrorBodyKey = "DNSDHCPConsts.INVALID_SCOPE_SETTINGS";
			
			// get the string resource from the resource bundle
			String strErrorTitle = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , strErrorTitleKey, aTaskContext );
			String strErrorBody = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , strErrorBodyKey, aTaskContext );
	
			// Set the error
			aResultStrings.put("GeneralMsg.MsgTitle", strErrorTitle);
			aResultStrings.put("GeneralMsg.MsgBody", strErrorBody );

			return false;
		}
				
		return true;
	}

	/**
	 * Fills the form with the previously set context container and scope
	 * 
	*/
	private boolean showInitialForm()
	{			
		Hashtable aSession = ((PluginContext) context).getSessionCache();
	
		String strLastContext = (String) aSession.get(mStrContextKey);
		if (strLastContext != null)
		{
			// Drops everything up to and including the first dot of the stored context. If the
			// value has no dot, the whole string is shown.
			resultStrings.put("ScopeSettings.LocContainer", strLastContext.substring(strLastContext.indexOf(".") + 1));
		}
	
		String strLastScope = (String) aSession.get(mStrScopeKey);
		if (strLastScope != null)
		{
			resultStrings.put("ScopeSettings.ScopeContainer", strLastScope);
		}
		return true;
	}
	
	/**
	 * Sets the current context container and the scope for later tasks.
	 * Returns false if the settings could not be applied.
	 * @param aLocContainer the context container
	 * @param aLocScope the scope
	 * 
	 */
	private boolean setScopeValues(String aLocContainer, String aLocScope)
	{
		try
		{
			GlobalObjectManager aGlobalOM = new GlobalObjectManager(context);
			aGlobalOM.setContextScope(aLocContainer, aLocScope);
		} 
		catch (DNSDHCPException ex)
		{
			// Every exception code currently gets the same failure message, so showing a different
			// message for a code means adding a case above default.
			switch (ex.getExceptionCode())
			{
				default:
				{
					// keys to the resource bundle
					String strErrorTitleKey = "DNSDHCPConsts.SET_SCOPE_FAILED";
					String strErrorBodyKey = "DNSDHCPConsts.INVALID_SCOPE_SETTINGS";
					// get the string resource from the resource bundle
					String strErrorTitle = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , strErrorTitleKey, context );
					String strErrorBody = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , strErrorBodyKey, context );
					
					// Set the error
					resultStrings.put("GeneralMsg.MsgTitle", strErrorTitle);
					resultStrings.put("GeneralMsg.MsgBody", strErrorBody );

					// Returning false leaves the title and body as the failure message. On success
					// they are replaced with the success message below.
					return false;
				}
			}
		}
		// keys to the resource bundle
		String strPassTitleKey = "DNSDHCPConsts.SET_SCOPE_SUCCEEDED";
		String strPassBodyKey = "DNSDHCPConsts.SCOPE_SET_SUCCESSFULLY";
		// get the string resource from the resource bundle
		String strPassTitle = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , strPassTitleKey, context );
		String strPassBody = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , strPassBodyKey, context );
		
		// Set the success message
		resultStrings.put("GeneralMsg.MsgTitle", strPassTitle);
		resultStrings.put("GeneralMsg.MsgBody", strPassBody );
		
		return true;
	}
}
