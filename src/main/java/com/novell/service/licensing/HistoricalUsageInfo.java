package com.novell.service.licensing;

import java.util.Vector;

/**
 **<STRONG>Description:</STRONG>
 **<EM>HistoricalUsageInfo</EM> objects
 **are used to store historical usage information.
 *
 **@see com.novell.service.licensing.CDPLicenseService#enumerateUsage
 */

public class HistoricalUsageInfo {

    /* package */
    protected HistoricalUsageInfo(Vector granted, Vector installed) {
        // The vectors are kept by reference, and their sizes are taken now; later changes to a
        // vector's length are not seen.
        this.granted = granted;
        this.installed = installed;
        grantedSize = granted.size();
        installedSize = installed.size();
    }
    /**
     * Sizes stay 0 until a vector is set, so every lookup returns -1.
     */
    protected HistoricalUsageInfo() {}

    /**
     ** Sets a <STRONG>Vector</STRONG> with hourly
     ** units-granted values.
     **/

    protected void setGrantedVector(Vector granted) {
        this.granted = granted;
        grantedSize = granted.size();
    }

    /**
     ** Sets a <STRONG>Vector</STRONG> with hourly
     ** units-installed values.
     **/

    protected void setInstalledVector(Vector installed) {
        this.installed = installed;
        installedSize = installed.size();
    }

    /**
     ** Returns the element count in the
     ** hourly "granted" vector.<br>
     **<BR>
     **The "granted" and "installed" vectors may not be the
     ** same length.<br>
     */

    public int getElementCount()
    {
        // Gives only the granted count; the installed vector may hold a different number of
        // entries.
        return(grantedSize);
    }

    /**
     ** Returns a <STRONG>Vector</STRONG> of hourly
     ** units-granted values.
     */

    public Vector getHourlyGrantedVector()
    {
        return(granted);
    }


    /**
     ** Returns a <STRONG>Vector</STRONG> of hourly
     ** units-installed values.
     */

    public Vector getHourlyInstalledVector()
    {
        return(installed);
    }


    /**
     ** Returns the n-th entry in the hourly granted vector.
     **
     **@param index The index for the required entry.
     */

    public long getHourlyGrantedValue(int index)
    {
        // Out of range gives -1, which a real value of -1 cannot be told apart from.
        if((index < 0) || (index >= grantedSize))
            return(-1L);

        // Elements must be Long, or the cast throws ClassCastException.
        return(((Long)granted.elementAt(index)).longValue());
    }


    /**
     ** Gets next entry from hourly granted vector,
     ** or -1 when the end has been reached.
     */

    public long getNextHourlyGrantedValue()
    {
        long nextValue = -1L;

        // A one-way cursor that is never reset; after the end every call returns -1.
        if(grantedIndex < grantedSize)
        {
            // The increment comes first, so the element read is the one before the new index:
            // index 0 reads element 0 and leaves the cursor at 1.
            ++grantedIndex;
            nextValue = ((Long)granted.elementAt(grantedIndex - 1)).longValue();
        }

        return(nextValue);
    }


    /**
     ** Returns the n-th entry in the hourly installed vector.
     **
     **@param index The index for the required entry.
     */

    public long getHourlyInstalledValue(int index)
    {
        if((index < 0) || (index >= installedSize))
            return(-1L);

        return(((Long)installed.elementAt(index)).longValue());
    }


    /**
     ** Gets next entry from hourly installed vector,
     ** or -1 when the end has been reached.
     */
    public long getNextHourlyInstalledValue()
    {
        long nextValue = -1L;

        if(installedIndex < installedSize)
        {
            ++installedIndex;
            nextValue = ((Long)installed.elementAt(installedIndex - 1)).longValue();
        }

        return(nextValue);
    }


    /*
     * HistoricalUsageInfo Fields.
     */

    protected Vector granted   = null;
    protected Vector installed = null;

    private int grantedSize;
    private int installedSize;

    private int grantedIndex   = 0;
    private int installedIndex = 0;
}
