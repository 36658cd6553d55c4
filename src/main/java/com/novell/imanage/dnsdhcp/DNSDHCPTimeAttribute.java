package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents the Date and Time attributes
 */
class DNSDHCPTimeAttribute extends DNSDHCPAttribute
{
    /**
     * Constructor
     * @param object The parent object of this attribute. This is here
     *              to allow access to the parent object if needed.
     * @param objAttr The object attribute
     * @param syntax The syntax of the attribute
     */
    public DNSDHCPTimeAttribute(DNSDHCPObjectBase object, String objAttr, NDSSyntax syntax)
    {
        super(object, objAttr, syntax);
        // mHT is an instance field, so it is always empty here and each instance fills its own
        // table.
        if (mHT.size() == 0)
        {
            int ii = 0;
            // Keys 0 to 5 give the order of the String arrays used by getTime and setTime.
            mHT.put(new Integer(ii++), new Integer(Calendar.YEAR));
            mHT.put(new Integer(ii++), new Integer(Calendar.MONTH));
            mHT.put(new Integer(ii++), new Integer(Calendar.DATE));
            mHT.put(new Integer(ii++), new Integer(Calendar.HOUR_OF_DAY));
            mHT.put(new Integer(ii++), new Integer(Calendar.MINUTE));
            mHT.put(new Integer(ii++), new Integer(Calendar.SECOND));
        }
    }

    /**
     * Constructor
     * @param object The parent object of this attribute. This is here
     *              to allow access to the parent object if needed.
     * @param objAttr The object attribute
     * @param syntax The syntax of the attribute
     * @param defaultVal The default value for this attribute
     */
    public DNSDHCPTimeAttribute(DNSDHCPObjectBase object, String objAttr, NDSSyntax syntax,
    String defaultVal)
    {
        super(object, objAttr, syntax, defaultVal);
        if (mHT.size() == 0)
        {
            int ii = 0;
            mHT.put(new Integer(ii++), new Integer(Calendar.YEAR));
            mHT.put(new Integer(ii++), new Integer(Calendar.MONTH));
            mHT.put(new Integer(ii++), new Integer(Calendar.DATE));
            mHT.put(new Integer(ii++), new Integer(Calendar.HOUR_OF_DAY));
            mHT.put(new Integer(ii++), new Integer(Calendar.MINUTE));
            mHT.put(new Integer(ii++), new Integer(Calendar.SECOND));
        }
    }

    // Maps each position of the time array to its Calendar field
    Hashtable mHT = new Hashtable();

    public void getValueFromObjectAttribute(ObjectAttribute objAttr)
    {
        // The stored values are replaced only when the state transition is allowed.
        if (this.StateTransition(4))
        {
            // Clear the vector
            mObjVal.clear();

            Enumeration valueComponents = objAttr.getValueComponents();
            DateValue dateValue;
            while (valueComponents.hasMoreElements())
            {
                dateValue = (DateValue)valueComponents.nextElement();
                mObjVal.addElement(dateValue.getValue());
            }
        }
    }

    private String[] getValueFromBase() throws DNSDHCPException
    {
        String[] retValues = null;
        Calendar cal = null;
        Date value = null;
        if (mObjVal.size() > 0)
        {
            value = (Date)mObjVal.elementAt(0);
            value.toString();
            cal = Calendar.getInstance();
            cal.setTime(value);
            retValues = new String[mHT.size()];
            for (int ii = 0; ii < retValues.length; ii++)
            {
                int index = ((Integer)mHT.get(new Integer(ii))).intValue();
                // Calendar months start at 0, so index 1 is shown plus one, e.g. January becomes
                // "1".
                String strIndex = (ii == 1) ?
                    String.valueOf(cal.get(index) + 1) : String.valueOf(cal.get(index));
                retValues[ii] = strIndex;
            }
        }
        return (retValues);
    }

    private void setValueInBase(String[] values)
    {
        Date tmpDate = null;
        if (null != values)
        {
            // The calendar starts at the current time; fields not covered by the array keep their
            // current values, including milliseconds.
            Calendar cal = Calendar.getInstance();

            for (int ii = 0; ii < values.length; ii++)
            {
                int index = ((Integer)mHT.get(new Integer(ii))).intValue();
                int date = Integer.parseInt(values[ii]);
                // The displayed month is made 0-based again to match the +1 done when reading.
                int correctedDate = (ii == 1) ? date - 1 : date;
                cal.set(index, correctedDate);
            }
            tmpDate = cal.getTime();
        }

        // With null values an empty vector is stored, so getPermanentStatus reports true.
        Vector v = new Vector();
        if (null != tmpDate)
            v.addElement(tmpDate);
        super.setVectorValue(v);
    }

    /**
     * Returns the date (year, month, date, hour, minute, second) of the attribute value.
     */
    public String[] getTime() throws DNSDHCPException
    {
        return (getValueFromBase());
    }

    /**
     * Sets the complete date (year, month, date, hour, minute, second) of the attribute value.
     */
    public void setTime(String[] dateStr)
    {
        setValueInBase(dateStr);
    }

    /**
     * Returns whether the value is permanent, i.e. no date is stored
     */
    public boolean getPermanentStatus()
    {
        return (mObjVal.size() == 0) ? true : false;
    }

    /**
     * Clears the stored date when the value is made permanent
     */
    public void setPermanentStatus(boolean status)
    {
        // A false status does nothing, leaving any stored date.
        if (true == status)
        {
            setValueInBase(null);
        }
    }

    /**
     * Returns the date in milliseconds
     */
    public String getTimeInMilliSeconds()
    {
        String timeValue = null;
        if ( mObjVal.size() > 0 )
        {
            // Milliseconds since the epoch, e.g. "0" stands for 1970-01-01T00:00:00 UTC.
            long milliSeconds = ((Date)mObjVal.elementAt(0)).getTime();
            timeValue = String.valueOf(milliSeconds);
        }
        return timeValue;
    }

    /**
     * Sets the date with in milliseconds
     */
    public void setTimeInMilliSeconds(String timeInMiliSeconds)
    {
        Date tmpDate = null;
        if (null != timeInMiliSeconds)
            tmpDate = new Date(Long.parseLong(timeInMiliSeconds));
        Vector v = new Vector();
        v.addElement(tmpDate);
        super.setVectorValue(v);
    }

    /**
     * Returns the date in the format of the Date object
     */
    public String getTimeInDateFormat()
    {
        String timeValue = "";
        if ( mObjVal.size() > 0 )
        {
            timeValue = ((Date)mObjVal.elementAt(0)).toString();
        }
        return timeValue;
    }

}
