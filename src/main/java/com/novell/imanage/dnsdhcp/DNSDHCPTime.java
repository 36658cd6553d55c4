package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.util.Vector;

/**
 * This class represents a time span attribute stored in seconds
 */
class DNSDHCPTime extends DNSDHCPAttribute
{

    //------------------------------------------------------------
    // Public methods
    //------------------------------------------------------------

    /**
     * Constructor
     * @param object The parent object of this attribute. This is here
     *              to allow access to the parent object if needed.
     * @param objAttr The object attribute
     * @param syntax The syntax of the attribute
     */
    DNSDHCPTime(DNSDHCPObjectBase object, String objAttr, NDSSyntax syntax)
    {
        super(object, objAttr, syntax);
    }

    /**
     * Constructor
     * @param object The parent object of this attribute. This is here
     *              to allow access to the parent object if needed.
     * @param objAttr The object attribute
     * @param syntax The syntax of the attribute
     * @param defaultVal The default value for this attribute
     */
    DNSDHCPTime(DNSDHCPObjectBase object, String objAttr, NDSSyntax syntax,
                   String defaultVal)
    {
        super(object, objAttr, syntax, defaultVal);
    }

    private static final int SECONDS_IN_DAY   = 24 * 60 * 60;
    private static final int SECONDS_IN_HOUR  = 60 * 60;
    private static final int SECONDS_IN_MIN   = 60;

    /* Time Specific Constants */
    public static final short   DNSDHCP_TIME_DAYS          = 0;
    public static final short   DNSDHCP_TIME_HOURS         = 1;
    public static final short   DNSDHCP_TIME_MINUTES       = 2;
    public static final short   DNSDHCP_TIME_SECONDS       = 3;

    /*
     * Internal Methods
     */
    private String[] getValueFromBase()
    {
        String[] retVal = null;
        long days = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        // Splits stored seconds into days, hours, minutes and seconds, e.g. 90061 gives 1, 1, 1,
        // 1; with no value all four are "0".
        if (mObjVal.size() > 0)
        {
            String tempStrValue = (String)mObjVal.elementAt(0);
            if (null != tempStrValue)
            {
                // A non-numeric stored value throws NumberFormatException.
                long value = Long.parseLong(tempStrValue);
                days = value/SECONDS_IN_DAY;
                long remainingSeconds = value - (days * SECONDS_IN_DAY);

                hours = remainingSeconds / SECONDS_IN_HOUR;
                remainingSeconds = remainingSeconds - (hours* SECONDS_IN_HOUR);

                minutes = remainingSeconds / SECONDS_IN_MIN;
                remainingSeconds = remainingSeconds - (minutes* SECONDS_IN_MIN);

                seconds = remainingSeconds;
            }
        }
        retVal = new String[4];
        retVal[DNSDHCP_TIME_DAYS] = String.valueOf(days);
        retVal[DNSDHCP_TIME_HOURS] = String.valueOf(hours);
        retVal[DNSDHCP_TIME_MINUTES] = String.valueOf(minutes);
        retVal[DNSDHCP_TIME_SECONDS] = String.valueOf(seconds);
        return retVal;
    }

    private void setValueInBase(String[] values)
    {

        /* set to the base class's internal variable using super */

        if (null != values)
        {
            // The reverse of getValueFromBase: 1,1,1,1 gives 86400+3600+60+1 = 90061; every
            // component must be numeric.
            String tmpTimeStr
                = String.valueOf( SECONDS_IN_DAY * Long.parseLong(values[DNSDHCP_TIME_DAYS])
                            + SECONDS_IN_HOUR * Long.parseLong(values[DNSDHCP_TIME_HOURS])
                            + SECONDS_IN_MIN * Long.parseLong(values[DNSDHCP_TIME_MINUTES])
                            + Long.parseLong(values[DNSDHCP_TIME_SECONDS])
                            );
            Vector v = new Vector();
            v.addElement(tmpTimeStr);
            super.setVectorValue(v);
        }
    }

    /**
     * Returns one time component (days, hours, minutes, seconds) of the attribute value.
     */
    public String getPartialTime(short type)
    {
        /* Need to get the value from the vector
         * and then get the corresponding time component from it
         */
        String[] values = getValueFromBase();
        // type must be 0 to 3 (DNSDHCP_TIME_DAYS to DNSDHCP_TIME_SECONDS).
        return (values[type]);
    }

    /**
     * Returns all time components (days, hours, minutes, seconds) of the attribute value.
     */
    public String[] getTime()
    {
        return (getValueFromBase());
    }

    /**
     * Returns the time in seconds
     */
    public String getTimeInSeconds()
    {
        String timeValue = null;
        if ( mObjVal.size() > 0 )
            timeValue = (String) mObjVal.elementAt(0);
        return timeValue;
    }

    /**
     * Sets one time component (days, hours, minutes, seconds) of the attribute value.
     */
    public void setPartialTime(String dateStr, short type)
    {
        if (null != dateStr)
        {
            /* Need to get the time from the value that is stored in the vector
             * and then set the requested time component
             */
            String[] values = getValueFromBase();
            // Other components keep their current values, so setting hours to 2 on 90061 stores
            // 93661.
            values[type] = dateStr;
            setValueInBase(values);
        }
    }

    /**
     * Sets the time in seconds.
     */
    public void setTime(String timeStr)
    {
         // Stores the string as is, without checking that it is numeric.
         if (mObjVal.size() > 0)
            mObjVal.setElementAt(timeStr, 0);
        else
            mObjVal.addElement(timeStr);
        mState = 2;
    }

    /**
     * Sets the given time components (days, hours, minutes, seconds) of the attribute value.
     */
    public void setTime(String[] timeStr)
    {
        if (null != timeStr)
        {
            String[] values = getValueFromBase();
            // Null entries leave that component unchanged; an array longer than four throws.
            for(int ii = 0; ii < timeStr.length; ii++)
            {
                if (null != timeStr[ii])
                {
                    values[ii] = timeStr[ii];
                    mState = 2;
                }
            }
            setValueInBase(values);
        }
    }

    /**
     * Returns whether the value is marked permanent (stored as -1)
     */
    public boolean getPermanentStatus()
    {
        boolean permanent = false;
        if (mObjVal.size() > 0)
        {
            String tmpStrValue = (String)mObjVal.elementAt(0);
            if (null != tmpStrValue)
            {
                long value = Long.parseLong(tmpStrValue);
                // -1 marks a permanent value, and the day split above does not treat it specially.
                if (-1 == value) permanent = true;
            }
        }
        return permanent;
    }

    /**
     * Marks the value as permanent (-1) or resets it to 0
     */
    public void setPermanentStatus(boolean status)
    {
        String value;
        if (true == status)
            value = String.valueOf(-1);
        else
            value = String.valueOf(0);

        if (mObjVal.size() > 0)
            mObjVal.setElementAt(value, 0);
        else
            mObjVal.addElement(value);
        mState = 2;
    }
}
