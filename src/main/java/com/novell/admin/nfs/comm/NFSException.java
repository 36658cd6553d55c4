package com.novell.admin.nfs.comm;

/**
 * An error code the NFS admin service answered with.
 */
public class NFSException extends Exception
{
	public int errorID;

	public NFSException(int errorID)
	{
		super("NFS error " + errorID);
		this.errorID = errorID;
	}

	/** The message for the error code (NamespaceRes "NFSError" + code, else the general one). */
	public String getErrMessage()
	{
		try
		{
			return com.novell.admin.nfs.NamespaceRes.getString("NFSError" + errorID);
		}
		catch (java.util.MissingResourceException e)
		{
			// A code with no message of its own, e.g. 42, gives the general "NFSError" text
			// followed by " 42".
			return com.novell.admin.nfs.NamespaceRes.getString("NFSError") + " " + errorID;
		}
	}
}
