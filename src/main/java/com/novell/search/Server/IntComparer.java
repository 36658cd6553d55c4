package com.novell.search.Server;

import com.novell.search.Common.Comparer;

/**
 * Comparer implementation for comparing two Integers
 * 
 */
public class IntComparer implements Comparer {

	/**
	 * Compare two Objects that are expected to be Integers.
	 * 
	 * @param a
	 *            the first Integer Object
	 * @param b
	 *            the second Integer Object
	 * @return 1 if a is greater than b, -1 if a is less than b, 0 if a and b
	 *         are equal
	 */
	public int compare(Object a, Object b) {
		// Nulls sort after any Integer, and two nulls are equal; non-Integer arguments throw
		// ClassCastException.
		if (a == null || b == null)
			return (a == null) ? (b == null) ? 0 : 1 : -1;

		if (((Integer) a).intValue() > ((Integer) b).intValue())
			return 1;
		if (((Integer) a).intValue() < ((Integer) b).intValue())
			return -1;
		return 0;
	}
}
