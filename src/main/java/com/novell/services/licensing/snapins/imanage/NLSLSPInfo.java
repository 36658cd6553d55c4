package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.common.util.EndianInputStream;

import java.io.IOException;

/**
 * Holds the reply parsed from the installation data request.
 */
public class NLSLSPInfo
{
	public int installationDate;
	public int searchMethod;
	public String hostServerName;

	/**
	 * Parses the reply.
	 * The data is extracted from a byte array and then converted to the appropriate
	 * data type and saved to attributes.
	 */
    public boolean parseReply(byte[] data)
    {
        boolean ret = true;
        EndianInputStream infs = new EndianInputStream(data);

    	try
    	{
	        installationDate = infs.readLoHiInt();
	        searchMethod = infs.readLoHiInt();
	        hostServerName = infs.readLoHiChars();
    	}
        catch (IOException e)
        {
        	ret = false;
        }
        return(ret);
    }
}
