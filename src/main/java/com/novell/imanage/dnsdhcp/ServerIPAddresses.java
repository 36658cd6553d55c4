/*
 * Converts a directory attribute's stored values to and from dotted-decimal address strings. Each
 * stored value is an octet string whose first byte counts the address bytes that follow it.
 * getIPAddresses decodes every value in mObjVal, and setIPAddresses encodes a list of strings and
 * passes the result to setVectorValue.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;
import com.novell.imanage.dnsdhcp.base.IPAddressTranslator;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class parses the two-part octet string into multiple ip address in
 * String format seperated by a "." For example, the octet string
 * "\0x02\0x0a\0x0a" would contain "2" which signifies the number of octets
 * following the length. In this case there are "10" and "10" for the
 * particular IP.
 */
class ServerIPAddresses extends DNSDHCPOctetAttribute
{
    ServerIPAddresses(DNSDHCPObjectBase o, String attrName, NDSSyntax syntax)
    {
        super(o, attrName, syntax);
    }

    private Vector getValueFromBase() throws DNSDHCPException
    {
        String strAddr;
        Vector vecAddr = new Vector();

        for (int i = 0; i < mObjVal.size(); i++)
        {
            byte[] aOctet = makeOctetFromString((String)(mObjVal.elementAt(i)));

            // A value that cannot be turned into bytes is skipped, so the result can hold fewer
            // entries than mObjVal.
            if (null == aOctet)
            {
                continue;
            }

            byte bNumOctets;
            int nAddr;
            int index;

            index = 0;
            // The first byte is the count; the first address byte is read before the loop so that
            // dots go only between numbers.
            bNumOctets = aOctet[index++];
            nAddr = NSUtil.byteToDecimal(aOctet[index++]);

            StringBuffer strBuf = new StringBuffer(String.valueOf(nAddr));

            for (; index <= NSUtil.byteToDecimal(bNumOctets); index++)
            {
                /** A.B.C.D style **/
                strBuf.append(".");

                nAddr = NSUtil.byteToDecimal(aOctet[index]);
                strBuf.append(String.valueOf(nAddr));
            }

            vecAddr.addElement(strBuf.toString());
        }

        return vecAddr;
    }

    private void setValueInBase(Vector vecAddr)
    {
        // A null list leaves the stored values untouched, while an empty list passes an empty
        // vector to setVectorValue.
        if (null == vecAddr)
        {
            return;
        }

        Vector vecNDSStr = new Vector();
        IPAddressTranslator ipTrans = new IPAddressTranslator();

        byte[][] aOctet;
        for (int i = 0; i < vecAddr.size(); i++)
        {
            aOctet = new byte[2][];

            String sAddr = (String) (vecAddr.elementAt(i));
            StringTokenizer st = new StringTokenizer(sAddr, ".");
            int nTokens = st.countTokens();

            aOctet[0] = new byte[1];
            aOctet[0][0] = (byte) nTokens;
            aOctet[1] = new byte[nTokens];

            int j = 0;
            while (st.hasMoreTokens())
            {
                aOctet[1][j++] = (byte)Integer.parseInt(st.nextToken());
            }

            vecNDSStr.addElement(makeStringFromOctet(aOctet));
        }

        setVectorValue(vecNDSStr);
    }

    /********************************************************************/
    /* Public methods available in this class................           */
    /********************************************************************/

    public Vector getIPAddresses()
        throws DNSDHCPException
    {
        return getValueFromBase();
    }

    public void setIPAddresses( Vector v)
    {
        setValueInBase(v);
    }
}
