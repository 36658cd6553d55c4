package com.novell.service.licensing;

/**
 * <p>The search filter is used to specify search parameters.</p>; <p>The search
 * filter class has four constructors that are used in different
 * situations.</p>
 *  
 */

public class SearchFilter implements NLSConstants, Tags {
	/**
	 * Zero until a tag constructor runs; the combining and empty constructors leave it zero.
	 */
	protected int tag = 0;
	// 1 = string compare value, 2 = long compare value, 3 = two combined filters
	protected int dataType = 0;
	protected int compareType = 1;
	protected String compareValueString = null;
	protected long compareValueLong = 0;

	protected SearchFilter sf1 = null;
	protected SearchFilter sf2 = null;

	/**
	 * Empty constructor.
	 */
	public SearchFilter() {
		return;
	}
	
	/**
	 * Sets dataType 2 so the long compare value is the one that applies; the string value stays
	 * null.
	 */
	public SearchFilter(int tag, int op, long compareValue) {
		this.tag = tag;
		compareType = op;
		compareValueLong = compareValue;
		dataType = 2;
	}
	
	public SearchFilter(int tag, int op, String compareValue) {
		this.tag = tag;
		compareType = op;
		compareValueString = compareValue;
		dataType = 1;
	}

	/**
	 * Combines two filters under op; tag stays zero and neither child is checked for null.
	 */
	public SearchFilter(SearchFilter filter1, int op, SearchFilter filter2) {
		compareType = op;
		sf1 = filter1;
		sf2 = filter2;
		dataType = 3;
	}
	
	/**
	 * The tag decides the data type, so compareValue must match it: a Long for long kinds, a
	 * String for string or byte array kinds, or the cast throws ClassCastException.
	 */
	public SearchFilter(int tag, int op, Object compareValue) {
		int dType = NLSTags.getDataType(tag);
		this.tag = tag;
		compareType = op;
		switch (dType) {
			case NLS_DATATYPE_LONG:
			case NLS_DATATYPE_LONGBOOLEAN:
			case NLS_DATATYPE_LONGDATE:
				dataType = 2;
				// Unboxing a null Long throws NullPointerException here.
				compareValueLong = (Long) compareValue;
				break;
			
			case NLS_DATATYPE_STRING:
			case NLS_DATATYPE_BYTEARRAY:
				dataType = 1;
				compareValueString = (String) compareValue;
				break;
			
			case NLS_DATATYPE_SECRETS:
			case NLS_DATATYPE_CONTAINER:
			case NLS_DATATYPE_UNKNOWN:
			// For secrets, container or unknown tags dataType stays 0 and the value is dropped.
			default:
				break;
		}
		return;
	}

	/**
	 * Defines the compare operation to be used while searching the License
	 * Containers.
	 * 
	 * @param type
	 *            int The compare operation type
	 */
	public void setCompareType(int type) {
		// Changes only the operator; dataType and the stored values are untouched.
		compareType = type;
	}

	protected int getTag() {
		return tag;
	}

	protected int getDataType() {
		return dataType;
	}
	
	protected int getCompareType() {
		return compareType;
	}
}
