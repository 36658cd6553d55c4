/*
 * Four-byte address field of a resource record, converted between raw bytes and a dotted-decimal
 * string.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.StringTokenizer;
import java.util.Vector;

class RRDTAddress extends RRDataTypeBase
{

    RRDTAddress(RRBase i_objParent)
    {
        super(i_objParent);

    }



    static final int RRDTADDRESS_LENGTH = 4;

    int fillDataInVector(byte baData[], int iStartIndex, Vector i_vecFill)
    {
        if(null != i_vecFill &&
		   baData.length > iStartIndex)
		{
            int index = iStartIndex;
            StringBuffer sb = new StringBuffer( String.valueOf(NSUtil.byteToDecimal( baData[index++])) );
            while ( index < (RRDTADDRESS_LENGTH + iStartIndex))
			{
                sb.append(".");
                sb.append( String.valueOf(NSUtil.byteToDecimal( baData[index])) );
                index++;
			}
            i_vecFill.addElement( sb.toString() );
            iStartIndex +=RRDTADDRESS_LENGTH;
		}
		return iStartIndex;
    }


	byte[] getDataFromString(String i_szData) throws DNSDHCPException
	{
		byte baRet[] = null;

		if ( null == i_szData )
			i_szData = "";
		else
			baRet = new byte[RRDTADDRESS_LENGTH];

		StringTokenizer tokenizer = new StringTokenizer(i_szData,".");
		String nextelement = null;
		int itemp = 0;
		int iCount = 0;
		while (tokenizer.hasMoreTokens())
		{
			nextelement = tokenizer.nextToken();
			try
			{
			    itemp = Integer.parseInt(nextelement);
			}
			catch (NumberFormatException e)
			{
				throw new DNSDHCPException(59);
			}
			if(itemp < 0 || itemp > 255)
			{
				throw new DNSDHCPException(59);
			}
			if(iCount >= RRDTADDRESS_LENGTH)
			{
				throw new DNSDHCPException(59);
			}
			baRet[iCount++] = (byte)itemp;
		}
		if ( iCount != RRDTADDRESS_LENGTH )
		{
			throw new DNSDHCPException(59);
		}
		return baRet;
	}
}
