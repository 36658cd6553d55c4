/*
 * Sets the "Login Disabled" attribute of a chosen User object to true. execute reads the
 * "nextState" request parameter and either prepares a target chooser limited to "User" objects or,
 * for "doDisableAccount", hands the name in the "single" parameter to doDisableAccount. That
 * method resolves the name from the NDS tree root, rejects non-User objects, records the object in
 * history and calls setBooleanAttribute, which writes only when the stored value differs. Every
 * outcome is reported through localized strings put into resultStrings, with true returned on
 * success and false otherwise.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class DisableAccountTask extends Task
{
	/**
	 * Set by execute on every call and read by the private steps, so those steps assume execute
	 * has already stored the request, context and result map.
	 */
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	
	/**
	 * A missing "nextState" parameter or any unrecognised value falls back to the chooser form.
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

		if ( nextState.equalsIgnoreCase( "doDisableAccount" ) ) {
			String userName = req.getParameter( "single" );
			return doDisableAccount( userName );
		}
		// default
		return showInitialForm();
	}
	
	//
	// State / behavior methods
	//

	private boolean showInitialForm()
	{
		eMFrameUtils.setupTargetChooser( this.context, this.resultStrings,
			new String[] { "User" } );
		return true;
	}
	
	private boolean doDisableAccount( String strUserName )
	{
		AuthenticationBroker broker = ( (PluginContext)context ).getAuthenticationBroker();
		// The root entry returned for "NDSNamespace" supplies both the namespace and the base
		// against which the user name is resolved.
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject( "NDSNamespace" );
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();

		ObjectEntry oeUser = null;
		try {
			oeUser = ( (AdminNamespace)namespace ).getObjectEntry( treeOE, strUserName );
		} catch( SPIException e ) {
			resultStrings.put( "GeneralMsg.MsgTitle",
				eMFrameUtils.getLocalizedString( "BaseResources", "DisableAccount.Failure", context ) );
			// The first element of the array fills the {0} placeholder of the localized pattern
			// with the name that failed to resolve.
			resultStrings.put( "GeneralMsg.MsgBody", MessageFormat.format(
				eMFrameUtils.getLocalizedString( "BaseResources", "Common.UserNotFound", context ), new String[] { strUserName } ) );
			return false;
		}

		if ( !eMFrameUtils.isOfType( oeUser.getObjectType(), "User", true )) {
			resultStrings.put( "GeneralMsg.MsgTitle",
				eMFrameUtils.getLocalizedString( "BaseResources", "DisableAccount.Failure", context ) );
			resultStrings.put( "GeneralMsg.MsgBody", MessageFormat.format(
				eMFrameUtils.getLocalizedString( "BaseResources", "Common.NotAUser", context ), new String[] { strUserName } ) );
			return false;
		}

		String strSystemError = null;
		String strFrameworkError = null;

		// The object enters history before the write, so it is recorded even when no change is
		// needed or the write throws.
		try {
			((PluginContext)context).addToHistory( oeUser );
			// With value true and bNoAttrEqualsSuccess false, a missing attribute is created, so
			// false here only means the first stored value was already true; that is reported as
			// not performed, not as an error.
			if ( !setBooleanAttribute( oeUser, "Login Disabled", true, false )) {
				resultStrings.put( "GeneralMsg.MsgBodyPlainText",
					eMFrameUtils.getLocalizedString( "BaseResources", "DisableAccount.NotPerformedForUser", context ) );
				resultStrings.put( "GeneralMsg.MsgBodyBoldText", strUserName );
				resultStrings.put( "GeneralMsg.MsgTitle",
					eMFrameUtils.getLocalizedString( "BaseResources", "DisableAccount.NotPerformed", context ) );
				return false;
			}

		} catch( Exception e) {
			// Catches any exception from the history call or from setBooleanAttribute, whose
			// namespace failures propagate, and appends its localized message to the generic
			// failure text.
			String strDisableAccountFailure = eMFrameUtils.getLocalizedString( "BaseResources", "DisableAccount.Failure", context );
			String strSystemFailure = eMFrameUtils.getLocalizedString( "BaseResources", "Common.FailureExplain", context );
			resultStrings.put( "GeneralMsg.MsgBody", strSystemFailure + " " + e.getLocalizedMessage() );
			resultStrings.put( "GeneralMsg.MsgTitle", strDisableAccountFailure );
			return false;
		}

		resultStrings.put(	"GeneralMsg.MsgTitle",
			eMFrameUtils.getLocalizedString( "BaseResources", "DisableAccount.Success", context ) );
		resultStrings.put(	"GeneralMsg.MsgBodyPlainText",
			eMFrameUtils.getLocalizedString( "BaseResources", "DisableAccount.SuccessForUser", context ) );
		resultStrings.put( "GeneralMsg.MsgBodyBoldText", strUserName );
		return true;
	}

	/**
	 * Returns true only when a write was issued. An SPIException from the lookup counts as a
	 * missing attribute: with bNoAttrEqualsSuccess it returns false at once, otherwise a new
	 * attribute from the schema definition is written. For an existing attribute only the first
	 * value is compared, e.g. true against stored false is replaced and written, true against true
	 * returns false without writing.
	 */
	boolean setBooleanAttribute(
			ObjectEntry userOE, String attrName, boolean value, boolean bNoAttrEqualsSuccess )
			throws NamespaceException, SPIException, SnapinVetoException, ComponentCreationException
	{
		NDSNamespace ns = (NDSNamespace)userOE.getObjectType().getNamespace();
		boolean changeNeeded = false;
		ObjectAttribute objAttr = null;

		try {
			objAttr = ns.getAttribute( userOE, attrName );
		} catch( SPIException ex ) {
			if ( bNoAttrEqualsSuccess )
				return false;	// nothing to do
			objAttr = null;		// couldn't find attribute - we'll create it
		}

		ValueComponent newValue = NDSSyntax.SYN_BOOLEAN.createValueComponent( new Boolean( value ));

		// if we didn't find an existing attribute, we create it
		if ( objAttr == null ) {
			AttributeDefinition attrDef =
				((AdminNamespace)ns).getAttributeDefinition( userOE, attrName );
			objAttr = new ObjectAttribute( attrDef );
			objAttr.addComponent( newValue );
			changeNeeded = true;
		}
		else {	// check to see if the existing value is the same
			Enumeration valueSet = objAttr.getValueComponents();
			if ( valueSet.hasMoreElements() ){
				ValueComponent oldValue = (ValueComponent)valueSet.nextElement();
				if ( !oldValue.equals( newValue )) {
					objAttr.replaceComponent( oldValue, newValue );
					changeNeeded = true;
				}
			} else { // couldn't find a current value - we'll add a new one
				objAttr.addComponent( newValue );
				changeNeeded = true;				
			}
		}
		// if we found an attribute with the wrong value (or no value), write it back
		if ( changeNeeded ) {
			// commit the modification on the object
			ns.setAttribute( userOE, objAttr );
		}
		return changeNeeded;
	}
}
