package com.novell.search.Common;

/**
 * An interface which all <i>Comparers</i> in the ESP search engine must
 * implement
 */
public interface Comparer
{
	/**
	 * This method compares two objects
	 *
	 * @param	d1	The first object to compare
	 * @param	d2	The second object to compare
	 *
	 * @return  The result of the comparison.
	 */
	public int compare( Object d1, Object d2 );
}
