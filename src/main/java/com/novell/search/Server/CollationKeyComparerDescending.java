package com.novell.search.Server;

import com.novell.search.Common.Comparer;

import java.text.CollationKey;

/**
* Defines the compare method for sorted collections where CollationKey
* values are used for comparison operations, in descending order.
*
*/
public class CollationKeyComparerDescending implements Comparer
{
	/**
	 * Reverses the key order but still sorts null last, so nulls stay at the end in both
	 * directions.
	 */
	public int compare(Object O1, Object O2)
	{
		if(O1!=null && O2!=null) {
			return -(((java.text.CollationKey)O1).compareTo((java.text.CollationKey)O2));
		}
		else if(O1==null) {
			if(O2==null) {
				return 0;
			}
			else {
				return 1;
			}
		}
		else {	// O2==null
			return -1;
		}
	}
}
