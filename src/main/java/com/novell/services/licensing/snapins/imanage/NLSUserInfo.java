/*
 * Holds one user entry read from a little-endian reply stream: a handle, then an update time in
 * seconds, then an address, then the user name.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.common.util.EndianInputStream;

import java.io.IOException;

public class NLSUserInfo
{
    public int handle;
    public int updateTime;
    public String address;
    public String user;
    public boolean release;

    public boolean parseReply(EndianInputStream in)
    {
        boolean ret = true;
        try
        {
            NLSAddressInfo ai = new NLSAddressInfo();

            handle = in.readLoHiInt();
            updateTime = in.readLoHiInt();

            // If the address cannot be parsed, address stays null and the entry still succeeds.
            if (ai.parseReply(in))
            {
                address = ai.addr;
            }

            // Up to 1024 bytes are read from the shared stream, and the name is decoded from the
            // start of that buffer.
            byte[] inBuf = new byte[1024];
            in.read(inBuf);
            EndianInputStream tmpin = new EndianInputStream(inBuf);
            user = tmpin.readLoHiChars();
            release = false;
        }
        catch (IOException e)
        {
            ret = false;
        }
        return(ret);
    }
}
