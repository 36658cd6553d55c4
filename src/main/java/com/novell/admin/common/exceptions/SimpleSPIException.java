package com.novell.admin.common.exceptions;

import com.novell.application.console.snapin.SnapinException;

import java.util.MissingResourceException;

/**
  * A class for creation of user level exceptions of only an error id.
  */
public final class SimpleSPIException extends SPIException
{
	// Declarations:
	private String errorId = null;
	/**
	 * When set, this exception's own message takes precedence over any bundle lookup.
	 */
	private Exception ex = null;

	public String getErrorId()
	{
		return errorId;
	}

	/**
	 * The new exception shares this instance's bundle, so a bundle-name instance can act as a
	 * factory for error ids.
	 */
	public SPIException newException(String error)
	{
		return new SimpleSPIException(bundle, error, true);
	}
	
	public SPIException newException(String error, boolean reportFlag)
	{
		return new SimpleSPIException(bundle, error, reportFlag);
	}
	
	public SPIException newException(Exception e)
	{
		return new SimpleSPIException(bundle, e);
	}

	// Returns the properly localized error message.
	public String getLocalizedMessage()
	{
		// A wrapped exception with a null or empty message falls back to the bundle's
		// unknown-error text, passing a null error id.
		if (ex != null)
		{
			String msg = ex.getLocalizedMessage();
			
			if ((msg == null) || (msg.length() == 0))
			{
				msg = bundle.getUnknownErrorMessage(errorId);
			}
			
			return msg;
		}
		else
		{
			// A missing resource key is not rethrown; the unknown-error text for that id is
			// returned instead.
			String msg = null;
			try
			{
				msg =  bundle.getLocalizedMessage(errorId);
			}
			catch (MissingResourceException e)
			{
				msg =  bundle.getUnknownErrorMessage(errorId);
			}
			
			return msg;
		}
	}
	
	// Constructor:
	///
	// Pre-condition: none
	// Post-condition: constructed
	// Arguments:
	// IN <errorCode> - the id of the error to be thrown
	private SimpleSPIException(MessageLinkResourceBundle bundle, String errorCode, boolean reportFlag)
	{
		super(bundle, reportFlag);
		// The error id doubles as the help id, so help lookup uses the same key as the message.
		setHelpID(errorId = errorCode);
	}
	
	// Constructor:
	///
	// Pre-condition: none
	// Post-condition: constructed
	// Arguments:
	// IN <e> - the exception whose message is reported
	private SimpleSPIException(MessageLinkResourceBundle bundle, Exception e)
	{
		super(bundle, true);
		// Wrapped exceptions have no bundle-specific help, so the help set from the super
		// constructor is cleared.
		setHelpSetName(null);
		ex = e;
	}
	
	/**
	  * A constructor.
	  * <br>
	  */
	public SimpleSPIException(String bundleName)
	{
		// With a non-message-link bundle the field is null, so this instance is usable only as a
		// factory whose products would fail on message lookup.
		super(bundleName);
		setHelpSetName(null);
	}
}
