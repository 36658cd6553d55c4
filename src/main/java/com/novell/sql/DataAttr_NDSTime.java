/*
 * Turns each value of a directory time attribute, a string whose first fourteen characters hold
 * year, month, day, hour, minute and second, into a TIMESTAMP value. The constructor copies the
 * raw values once, getData parses the chosen one on every call, and Compare parses both sides
 * before comparing them.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.sql.Timestamp;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/** 
 * Time attribute (yyyyMMddHHmmss...) exposed as a single TIMESTAMP column.
 */
class DataAttr_NDSTime
    extends DataAttribute
{
    protected DataAttr_NDSTime( Attribute attr )
    {
        super();
        if ( attr != null ) {
            try {
				// The array is sized from the attribute's size, and the loop also stops when the
				// enumeration runs out, so any slot past the last returned value stays null.
				m_valueCount = attr.size();
				m_values = new Object[m_valueCount];
				NamingEnumeration valuesEnum = attr.getAll();
				for (int i = 0; (valuesEnum.hasMore() && i < m_valueCount); i++) {
	                m_values[i] = valuesEnum.next();
				}
            }            
            catch (NamingException e) {
            }            
        }
    }

	protected Object getData( int splitIndex, int valueIndex ) 
	{
	    Value value;
	    // The split index is ignored because there is only one column.
	    String tempStr = (String)m_values[valueIndex];
	    try {
	    	int year = Integer.parseInt(tempStr.substring(0,4));
	    	int month = Integer.parseInt(tempStr.substring(4,6));
	    	int day = Integer.parseInt(tempStr.substring(6,8));
	    	int hours = Integer.parseInt(tempStr.substring(8,10));
	    	int minutes = Integer.parseInt(tempStr.substring(10,12));
	    	int seconds = Integer.parseInt(tempStr.substring(12,14));
            // Timestamp's field constructor counts years from 1900 and months from 0, hence the
            // two subtractions; nanoseconds are 0.
            value = new ValueTimestamp(new Timestamp((year-1900),(month-1),day,hours,minutes,seconds,0));
	    } catch (NumberFormatException e) {
	    	// Any non-numeric field yields the epoch timestamp instead of an error.
	    	value = new ValueTimestamp(new Timestamp(0));
	    }
		return value;
	}

	protected Object getData( int splitIndex )
	{
		return getData(splitIndex, m_currentValue);
	}

	protected int Compare( int thisValueIndex, int thisSplitIndex, DataAttribute toDataAttr, int toValueIndex, int toSplitIndex )
	{
		Value thisValue = (Value) getData(thisSplitIndex, thisValueIndex);
		Value toValue = (Value) toDataAttr.getData(toSplitIndex, toValueIndex);
		try {
			return thisValue.compare(toValue);
		} catch (SQLException e) {
			// A failed comparison counts as equal.
			return 0;
		}
	}
}
