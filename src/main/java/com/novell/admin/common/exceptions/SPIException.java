package com.novell.admin.common.exceptions;

import com.novell.application.console.snapin.SnapinException;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
  * An abstract class for user level exceptions. 
  * 
  * Description:
  * This base class inherits from SnapinException and
  * must be derived from to be used.
  * The SPIException class introduces the getLocalizedMessage abstract 
  * for the returning of the properly localized error message. The user 
  * level exception must included specific localized error messages that 
  * are keyed by error id.
  *
  */
public abstract class SPIException extends SnapinException
{
	// Declarations:
	protected MessageLinkResourceBundle bundle;

	/**
	 * Subclasses resolve the message text from the bundle, keyed by their own error id.
	 */
	public abstract String getLocalizedMessage() throws MissingResourceException;

	// Constructor:
	///
	// Pre-condition: none
	// Post-condition: class object has been constructed with a resource 
	//                 bundle that will be used to resolve the error
	//                 and link string
	// Arguments:
	// IN <bundle> - resource bundle used to resolve the error message
	protected SPIException(MessageLinkResourceBundle bundle, boolean reportFlag)
	{
		// The message passed up is empty because getLocalizedMessage supplies the text on demand.
		super("", reportFlag);
		
		this.bundle = bundle;
		// The bundle must be non-null here; its help set becomes the help set for this exception.
		setHelpSetName(bundle.getHelpSet());
	}
	
	// Constructor:
	///
	// Pre-condition: none
	// Post-condition: class object has been constructed with a resource 
	//                 bundle that will be used to resolve the error
	//                 and link string
	// Arguments:
	// IN <bundleName> - name of the resource bundle to use
	protected SPIException(String bundleName)
	{
		// Only a MessageLinkResourceBundle is kept; any other bundle type leaves the bundle field
		// null.
		ResourceBundle resourceBundle = ResourceBundle.getBundle(bundleName);
		
		if (resourceBundle instanceof MessageLinkResourceBundle)
			bundle = (MessageLinkResourceBundle)resourceBundle;
	}
}
