/*
 * Finds the address of an NCP Server object that contains both "nds" and "http" and hands it back
 * under "iMonitorUrl" in resultStrings. execute dispatches on the "nextState" request parameter:
 * the initial state only returns true, and "launch" runs the search for the server named in the
 * "Server" parameter. launch resolves that name from the NDS tree root, checks its type, then
 * scans the "Network Address" values in order. Lookup, type and namespace failures put localized
 * title and body strings into resultStrings and return false.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class LaunchiMonitorTask extends Task
{
	/**
	 * Reset at the start of each launch call and set true only when a matching address is found,
	 * which stops the scan.
	 */
	boolean serverSupportsiMon = false;
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	
	/**
	 * A missing "nextState" parameter is taken as "initialState".
	 */
	public boolean execute( final TaskContext context, final Properties resultStrings )
	{
		this.context = context;
		this.resultStrings = resultStrings;
		req = ( (PluginContext)context ).getHttpServletRequest();

		// the "nextState" request parameter selects which step to run
		String nextState = req.getParameter( "nextState" );
		if ( nextState == null || nextState.equalsIgnoreCase( "initialState" ) ) {
			return showInitialForm();
		}

		if ( nextState.equalsIgnoreCase( "launch" ) ) {
			String strServer = req.getParameter( "Server" );
			return launch( strServer );
		}
		// default
		return showInitialForm();
	}

	//
	// State / behavior methods
	//

	private boolean showInitialForm()
	{
		// No form setup happens here; this state only reports success.
		return true;
	}

	private boolean launch( String strServer )
	{
		serverSupportsiMon = false;
		AuthenticationBroker broker = ( (PluginContext)context ).getAuthenticationBroker();
		ObjectEntry rootOE = (ObjectEntry)broker.getAPIObject( "NDSNamespace" );
		NDSNamespace ns = (NDSNamespace)rootOE.getNamespace();

		// Fixed text that fills {0} of each message built in launch; the server name itself never
		// appears in them.
		String strUserName = "User";
		ObjectEntry serverOE = null;

		try {
			serverOE = ((AdminNamespace)ns).getObjectEntry( rootOE, strServer );
		} catch( SPIException e ) {
			String strFailure = eMFrameUtils.getLocalizedString( "BaseResources", "EnableAccount.Failure", context );
			String strUserNotFound = eMFrameUtils.getLocalizedString( "BaseResources", "Common.UserNotFound", context );
			resultStrings.put( "GeneralMsg.MsgBody",
				MessageFormat.format( strUserNotFound, new String[] { strUserName } ) );
			resultStrings.put( "GeneralMsg.MsgTitle", strFailure );
			return false;
		}

		// Only "NCP Server" objects go on to the address scan; others return false with a
		// localized message.
		if ( !eMFrameUtils.isOfType( serverOE.getObjectType(), "NCP Server", true )) {
			String strFailure = eMFrameUtils.getLocalizedString( "BaseResources", "EnableAccount.Failure", context );
			String strNotAUser = eMFrameUtils.getLocalizedString( "BaseResources", "Common.NotAUser", context );
			resultStrings.put( "GeneralMsg.MsgBody",
				MessageFormat.format( strNotAUser, new String[] { strUserName } ) );
			resultStrings.put( "GeneralMsg.MsgTitle", strFailure );
			return false;
		}

		try {

			ObjectAttribute networkAddressAttrib = ns.getAttribute( serverOE, "Network Address" );
			// A null attribute skips the scan, so execution reaches the success messages without
			// setting "iMonitorUrl".
			if ( networkAddressAttrib != null ) {

				Enumeration valueSet = networkAddressAttrib.getValueComponents();

				String urlString = null;

				// Find the network address that contains both "nds" and "http"
				while ( valueSet.hasMoreElements() ) {
					ValueList netAddress = (ValueList)valueSet.nextElement(); 
					NetAddressFacade netAddressFacade = (NetAddressFacade)netAddress.createFacade();
					urlString = netAddressFacade.getAddressString();
					if ( urlString != null ) {
						// Both substrings may occur anywhere in the address string; urlString
						// keeps the first match because of the break.
						if ( (urlString.indexOf( "nds" ) >= 0) && (urlString.indexOf( "http" ) >= 0 )) {
							serverSupportsiMon = true;
							break;
						}
					}
				}

				// When no address matches, false is returned with nothing added to resultStrings.
				if ( !serverSupportsiMon ) {
					return false;
				} else {
					resultStrings.put( "iMonitorUrl", urlString );
				}
			}
		} catch( SPIException spie) {

			// Only SPIException is caught here; getExceptionMessage supplies the text appended to
			// the generic failure explanation.
			String strSystemError = eMFrameUtils.getExceptionMessage( spie, context );
			String strEnableAccountFailure =
				eMFrameUtils.getLocalizedString( "BaseResources", "EnableAccount.Failure", context );
			String strSystemFailure = eMFrameUtils.getLocalizedString( "BaseResources", "Common.FailureExplain", context );
			resultStrings.put( "GeneralMsg.MsgBody", strSystemFailure + " " + strSystemError );
			resultStrings.put( "GeneralMsg.MsgTitle", strEnableAccountFailure );
			return false;
		}

		String strEnableAccountSuccess =
			eMFrameUtils.getLocalizedString( "BaseResources", "EnableAccount.Success", context );
		String strEnableAccountSuccessForUser =
			eMFrameUtils.getLocalizedString( "BaseResources", "EnableAccount.SuccessForUser", context );

		// On success MsgBody and MsgTitle are filled alongside "iMonitorUrl", with {0} again set
		// to the fixed "User" text.
		resultStrings.put( "GeneralMsg.MsgBody",
			MessageFormat.format( strEnableAccountSuccessForUser, new String[] { strUserName } ) );
		resultStrings.put( "GeneralMsg.MsgTitle", strEnableAccountSuccess );
		return true;
	}
}
