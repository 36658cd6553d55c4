/*
 * Holds an update problem code and the identity of the affected object, and renders them as text.
 * The constructor tags the base class with the update error type. getString maps the single known
 * code to a localized message and appends the object's text.
 */
package com.novell.service.ndps;

public class UpdateErrorReturnInfo extends OtherErrorReturnInfo
{
	/** Not enough permission */
	final static public int NWDP_UPDATE_INSUFFICIENT_RIGHTS = 0x1;
	public int updateProblem;
	public ObjIdentification objectIdentification;

	public UpdateErrorReturnInfo(int updateProblem, ObjIdentification objectIdentification)
	{
		super(NWDP_ERROR_TYPE_UPDATE);
		this.updateProblem = updateProblem;
		this.objectIdentification = objectIdentification;
	}

	public String getString()
	{
		String errorType = NDPSException.getString("ERROR_TYPE_UPDATE");
		String objectIdentificationString = objectIdentification.getString();
		String errorCode = "";

		switch(updateProblem)
		{
			case NWDP_UPDATE_INSUFFICIENT_RIGHTS :
				errorCode = NDPSException.getString("UPDATE_INSUFFICIENT_RIGHTS");
				break;
			default:
				// Any other code, for example 2, prints as lowercase hex ("2").
				errorCode = Integer.toHexString(updateProblem);
		}

		return new StringBuffer("\n").append(errorType).append(errorCode).append("\n").append(objectIdentificationString).toString();
	}
}
