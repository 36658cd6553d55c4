/*
 * An ArrayList of NLSUserInfo entries filled from one reply buffer, which can be sorted by user
 * name.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.common.util.EndianInputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NLSUserInfoList extends ArrayList 
{

    public boolean sort()
    {
        boolean ret = true;
        try
        {
            Comparator comp = new NLSUserInfoListComparator();
        	// A null user name makes the comparator throw; sort then reports false.
        	Collections.sort(this, comp);
        }
        catch(NullPointerException npe)
        {
            ret = false;
        }
        return(ret);
    }
    
    public boolean parseReply(byte[] data, int numOfLists)
    {
        NLSUserInfo ui;
        boolean ret = true;

        try
        {
            EndianInputStream in = new EndianInputStream(data);

            // All entries read in turn from one stream, so each starts where the previous one
            // stopped.
            for(int p = 0; p < numOfLists; p++)
            {
                ui = new NLSUserInfo();

                boolean ok=ui.parseReply(in);
                if ( !ok )
                {
                    // Parsing stops at the first bad entry, and the entries already added stay in
                    // the list.
                    ret = false;
                    break;
                }

                add(ui);
            }
        }
        catch(Exception e)
        {
            ret = false;
        }
        return(ret);
    }
    
    class NLSUserInfoListComparator implements Comparator
    {
		public int compare(Object o1, Object o2)
		{
			NLSUserInfo info1 = (NLSUserInfo) o1;
			NLSUserInfo info2 = (NLSUserInfo) o2;
			// The comparison is case-sensitive, so "Zed" sorts before "adam".
			return info1.user.compareTo(info2.user);
		}

    }

}
