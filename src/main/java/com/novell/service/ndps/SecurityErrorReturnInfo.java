/*
 * Holds a security problem code and turns it into readable text. The constructor tags the base
 * class with the security error type. getString looks up a localized message for the two known
 * codes through NDPSException and falls back to the raw hex value for any other code.
 */
package com.novell.service.ndps;

public class SecurityErrorReturnInfo extends OtherErrorReturnInfo
{
	/** Authorization failed. */
	final static public int NWDP_SECURITY_CREDENTIALS = 1;
	/** User doesn't have rights for the operation. */
	final static public int NWDP_SECURITY_RIGHTS = 2;
	public int securityProblem;

	public SecurityErrorReturnInfo(int securityProblem)
	{
		super(NWDP_ERROR_TYPE_SECURITY);
		this.securityProblem = securityProblem;

	}

	public String getString()
	{
		String errorType = NDPSException.getString("ERROR_TYPE_SECURITY");
		String errorCode = "";

		switch(securityProblem)
		{
			case NWDP_SECURITY_RIGHTS :
				errorCode = NDPSException.getString("SECURITY_RIGHTS");
				break;
             case NWDP_SECURITY_CREDENTIALS :
				errorCode = NDPSException.getString("SECURITY_CREDENTIALS");
				break;
			default:
				// Unknown codes print as lowercase hex without padding, so 26 becomes "1a".
				errorCode = Integer.toHexString(securityProblem);
		}

		return new StringBuffer("\n").append(errorType).append(errorCode).toString();
	}
}
