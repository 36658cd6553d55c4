package com.novell.search.Server;

import com.novell.search.Common.Comparer;

import java.util.Date;

/**
* Defines the compare method for sorted collections where Date
* values are used for comparison operations, in descending order.
*
*/
public class DateComparerDescending implements Comparer
{
	/**
	 * Newest first, with null still sorted last.
	 */
	public int compare(Object O1, Object O2)
	{
		if(O1!=null && O2!=null) {
			return ((java.util.Date)O1).after((java.util.Date)O2) ? -1 : ((java.util.Date)O1).before((java.util.Date)O2) ? 1 : 0;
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
