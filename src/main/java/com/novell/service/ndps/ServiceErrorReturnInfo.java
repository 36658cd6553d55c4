/*
 * Holds a service problem code, a service error with two extra detail values, and the identity of
 * the affected object, and renders them as text. The constructor tags the base class with the
 * service error type. getString maps the eight known problem codes to localized messages. When the
 * service error matches the private generated-other code, it also adds a block describing the two
 * detail values.
 */
package com.novell.service.ndps;

import java.util.MissingResourceException;

public class ServiceErrorReturnInfo extends OtherErrorReturnInfo
{
	/** Server is down. */
   	final static public int NWDP_SERVICE_SERVER_UNAVAILABLE = 0x00000001;
    /** System resources exhausted. */
   	final static public int NWDP_SERVICE_RESOURCE_LIMIT= 0x00000003;
    /** Unknown server error. */
   	final static public int NWDP_SERVICE_UNCLASS_SERVER_ERR= 0x00000004;
    /** A required resource is unavailable */
   	final static public int NWDP_SERVICE_RESOURCE_NOT_AVAIL= 0x00000006;
    /** One or more parameter values are not supported */
   	final static public int NWDP_SERVICE_PARM_VAL_SUPPORT=0x0000000a;
    /** Requested function is not supported */
   	final static public int NWDP_SERVICE_UNSUPPORTED_OP= 0x0000000e;
    /** Notification service error */
   	final static public int NWDP_SERVICE_NOTIF_SERVICE_ERR=0x0000000f;
    /** Accounting service error */
   	final static public int NWDP_SERVICE_ACCTG_SERVICE_ERR=0x00000010;

    /** ServiceError is NDPS service error */
    private static final int NWDP_EC_PSM_GENERATED_OTHER= 0x1000008;

    public int serviceProblem;
    public int serviceError;
    public int serviceOtherError;
	public int serviceOtherError2;
    public ObjIdentification objectIdentification;

	public ServiceErrorReturnInfo(int serviceProblem, int serviceError, int serviceOtherError,
		int serviceOtherError2, ObjIdentification objectIdentification)
    {
		super(NWDP_ERROR_TYPE_SERVICE);

		this.serviceProblem = serviceProblem;
		this.serviceError = serviceError;
		this.serviceOtherError = serviceOtherError;
		this.serviceOtherError2 = serviceOtherError2;
		this.objectIdentification = objectIdentification;
	}

	public String getString()
	{
		String errorType = NDPSException.getString("ERROR_TYPE_SERVICE");
		String objectIdentificationString = objectIdentification.getString();
		String errorCode = "";
		String otherErrorCodes = null;

		// For any other serviceError value, otherErrorCodes stays null, and the two detail values
		// are left out of the text.
		if (serviceError == NWDP_EC_PSM_GENERATED_OTHER)
		{
			String serviceOtherErrorM = Integer.toHexString(serviceOtherError);
			try{
				// The message is looked up using the uppercase hex of serviceOtherError as its
				// key, so 0x1ab is looked up as "1AB". The catch below shows that
				// NDPSException.getString can throw MissingResourceException when a key is absent.
				otherErrorCodes  = new StringBuffer("Service Other Error: ").append(NDPSException.getString(Integer.toHexString(serviceOtherError).toUpperCase())).toString();
			}
			catch(MissingResourceException e)
			{
				// If no message exists for that key, the uppercase hex code itself is shown
				// instead.
				otherErrorCodes  = new StringBuffer("Service Other Error: ").append(serviceOtherErrorM.toUpperCase()).toString();
			}

			// The second detail value goes on its own line as lowercase hex, with no lookup.
			otherErrorCodes = otherErrorCodes.concat(new StringBuffer("\nService Other Error2: ").append(Integer.toHexString(serviceOtherError2)).toString());
		}

		switch(serviceProblem)
		{
			case NWDP_SERVICE_SERVER_UNAVAILABLE :
				errorCode = NDPSException.getString("SERVICE_SERVER_UNAVAILABLE");
				break;
			case NWDP_SERVICE_RESOURCE_LIMIT :
				errorCode = NDPSException.getString("SERVICE_RESOURCE_LIMIT");
				break;
			case NWDP_SERVICE_UNCLASS_SERVER_ERR :
				errorCode = NDPSException.getString("SERVICE_UNCLASS_SERVER_ERR");
				break;
			case NWDP_SERVICE_RESOURCE_NOT_AVAIL :
				errorCode = NDPSException.getString("SERVICE_RESOURCE_NOT_AVAIL");
				break;
			case NWDP_SERVICE_PARM_VAL_SUPPORT :
				errorCode = NDPSException.getString("SERVICE_PARM_VAL_SUPPORT");
				break;
			case NWDP_SERVICE_UNSUPPORTED_OP :
				errorCode = NDPSException.getString("SERVICE_UNSUPPORTED_OP");
				break;
			case NWDP_SERVICE_NOTIF_SERVICE_ERR :
				errorCode = NDPSException.getString("SERVICE_NOTIF_SERVICE_ERR");
				break;
			case NWDP_SERVICE_ACCTG_SERVICE_ERR :
				errorCode = NDPSException.getString("SERVICE_ACCTG_SERVICE_ERR");
				break;
			default:
				// Unlike the other error classes, an unknown problem code is uppercased here, so
				// 11 prints as "B".
				errorCode = Integer.toHexString(serviceProblem).toUpperCase();
		}

		// The detail block, when present, sits between the problem code and the object
		// identification.
		if(otherErrorCodes == null)
			return new StringBuffer("\n").append(errorType).append(errorCode).append("\n").append(objectIdentificationString).toString();
		else
			return new StringBuffer("\n").append(errorType).append(errorCode).append("\n").append(otherErrorCodes).append("\n").append(objectIdentificationString).toString();
	}
}
