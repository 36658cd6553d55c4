/*
 * Splits each value of the form time#replica#event into four views chosen by split index: the
 * whole string, its time part as a timestamp, and the replica and event numbers as small integers.
 * The constructor copies the raw strings, getData extracts and converts the requested part on
 * every call, and Compare builds Values from both sides and compares them.
 * DataAttr_NDSTimestamp_Factory declares one column per split id, so these constants must stay in
 * step with it.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.sql.Timestamp;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/** 
 * Timestamp attribute with values of the form "time#replicaNumber#event".
 * SPLIT_ID_WHOLE:         the whole value
 * SPLIT_ID_TIME:          the part before the first '#', as TIMESTAMP
 * SPLIT_ID_REPLICANUMBER: the part between the first and last '#', as SMALLINT
 * SPLIT_ID_EVENT:         the part after the last '#', as SMALLINT
 */
class DataAttr_NDSTimestamp
    extends DataAttribute
{
	/**
	 * Split ids 0 to 3 are the split indexes of the columns built by the factory.
	 */
	protected static final int SPLIT_ID_WHOLE          = 0;  
	protected static final int SPLIT_ID_TIME           = 1;
	protected static final int SPLIT_ID_REPLICANUMBER  = 2;
	protected static final int SPLIT_ID_EVENT          = 3;

    protected DataAttr_NDSTimestamp( Attribute attr )
    {
        super();
        if ( attr != null ) {
            try {
				m_valueCount = attr.size();
				m_values = new Object[m_valueCount];
				NamingEnumeration valuesEnum = attr.getAll();
				for (int i = 0; (valuesEnum.hasMore() && i < m_valueCount); i++) {
	                m_values[i] = valuesEnum.next();
				}
            }            
            catch (NamingException e) {
            	// On a read failure or a missing attribute the object holds no values.
            	m_valueCount = 0; 
                m_values = null;
            }            
        } else {
        	m_valueCount = 0; 
            m_values = null;
        }        
    }

	/**
	 * Every split reads the value at valueIndex.
	 */
	protected Object getData( int splitIndex, int valueIndex ) 
	{
	    Value value;
		switch ( splitIndex ) {
			case SPLIT_ID_WHOLE:
				value = new ValueChar((String)m_values[valueIndex]);
				break;
			case SPLIT_ID_TIME:
		        String tempStr = (String)m_values[valueIndex];
		        // Keeps only the text before the first '#'; its first fourteen characters are read
		        // as date and time fields, with years from 1900 and months from 0 as Timestamp
		        // requires.
		        tempStr = tempStr.substring(0, tempStr.indexOf('#'));
			    try {
			    	int year = Integer.parseInt(tempStr.substring(0,4));
			    	int month = Integer.parseInt(tempStr.substring(4,6));
			    	int day = Integer.parseInt(tempStr.substring(6,8));
			    	int hours = Integer.parseInt(tempStr.substring(8,10));
			    	int minutes = Integer.parseInt(tempStr.substring(10,12));
			    	int seconds = Integer.parseInt(tempStr.substring(12,14));
		            value = new ValueTimestamp(new Timestamp((year-1900),(month-1),day,hours,minutes,seconds,0));
			    } catch (NumberFormatException e) {
			    	// Non-numeric fields give the epoch timestamp.
			    	value = new ValueTimestamp(new Timestamp(0));
			    }
				break;
			case SPLIT_ID_REPLICANUMBER:
		        tempStr = (String)m_values[valueIndex];
		        // Takes the text between the first and the last '#', so "T#12#4" yields "12", and
		        // a middle part that itself contains '#' stays in one piece.
		        tempStr = tempStr.substring( tempStr.indexOf('#') + 1, tempStr.lastIndexOf('#'));
				try {
					// The cast keeps the low 16 bits, so 70000 becomes 4464.
					value = new ValueSmallInt( (short) Integer.parseInt(tempStr) );
				} catch (NumberFormatException e) {
					// Non-numeric text becomes 0.
					value = new ValueSmallInt( (short) 0 );
				}
				break;
			case SPLIT_ID_EVENT:
		        tempStr = (String)m_values[valueIndex];
		        // Takes the text after the last '#', so "T#12#4" gives "4".
		        tempStr = tempStr.substring( tempStr.lastIndexOf('#') + 1 );
				try {
					value = new ValueSmallInt( (short) Integer.parseInt(tempStr) );
				} catch (NumberFormatException e) {
					value = new ValueSmallInt( (short) 0 );
				}
				break;
			default:
				// Unknown split ids give null.
				value = null;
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
