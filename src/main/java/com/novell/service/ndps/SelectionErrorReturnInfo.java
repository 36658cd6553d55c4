/*
 * Holds a selection problem code and the identity of the object it concerns, and renders both as
 * text. The constructor tags the base class with the selection error type. getString maps the four
 * known codes to localized messages and appends the object's own text on a second line.
 */
package com.novell.service.ndps;

public class SelectionErrorReturnInfo extends OtherErrorReturnInfo
{
	/** The agent ID was not valid */
	final static public int NWDP_SELECTION_INVALID_ID = 0;
	/** The agent ID was not known to the NDPS manager */
	final static public int NWDP_SELECTION_UNKNOWN_ID = 1;
	/** Another object already uses this ID */
	final static public int NWDP_SELECTION_OBJECT_EXISTS = 2;
	/** The ID assigned is different than the requested ID */
	final static public int NWDP_SELECTION_ID_CHANGED = 3;

	public int selectionProblem;
	public ObjIdentification objectIdentification;


	public SelectionErrorReturnInfo(int selectionProblem, ObjIdentification objectIdentification)
	{
		super(NWDP_ERROR_TYPE_SELECTION);

		this.selectionProblem = selectionProblem;

		// When null is passed, the field is simply left at its default.
		if(objectIdentification != null)
		{
			this.objectIdentification = objectIdentification;
		}
	}

	public String getString()
	{
		String errorType = NDPSException.getString("ERROR_TYPE_SELECTION");
		// The identification text is read before the switch, so objectIdentification must be set
		// before getString is called.
		String objectIdentificationString = objectIdentification.getString();
		String errorCode = "";

		switch(selectionProblem)
		{
			case NWDP_SELECTION_INVALID_ID :
				errorCode = NDPSException.getString("SELECTION_INVALID_ID");
				break;
			case NWDP_SELECTION_UNKNOWN_ID :
				errorCode = NDPSException.getString("SELECTION_UNKNOWN_ID");
				break;
			case NWDP_SELECTION_OBJECT_EXISTS :
				errorCode = NDPSException.getString("SELECTION_OBJECT_EXISTS");
				break;
			case NWDP_SELECTION_ID_CHANGED :
				errorCode = NDPSException.getString("SELECTION_ID_CHANGED");
				break;
			default:
				// Any other code, for example 17, prints as lowercase hex ("11").
				errorCode = Integer.toHexString(selectionProblem);
		}

		// The result is a leading newline, then the type label and code, then a newline and the
		// object identification.
		return new StringBuffer("\n").append(errorType).append(errorCode).append("\n").append(objectIdentificationString).toString();
	}
}
