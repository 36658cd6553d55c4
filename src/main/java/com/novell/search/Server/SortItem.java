package com.novell.search.Server;

import com.novell.search.Common.Comparer;

/**
 * This object is a representation of a group of fields from the resultList.
 * An array of SortItems will be created for the result list. Then the sort is
 * run on the array of sortItems, so we can get fields quickly.
 *
 * @see Comparer
 * @see CollationKeyComparer
 * @see IntComparer
 */
public class SortItem
{
	Object[] items;
	Comparer[] comparers;

	int insertIndex = 0;
	int sortIndex = 0;

	/** Constructor for the Sort Item.
	 * @param	intArrayLength The length of the array that is to contain the field values
	 * for this item.
	 */
	public SortItem(int intArrayLength, Comparer[] Comparers)
	{
		comparers = new Comparer[intArrayLength];
		items = new Object[intArrayLength];
		// This replaces the array created just above, so the item shares the caller's comparer
		// array rather than one of the given length.
		comparers = Comparers;
	}

	public int compareTo(SortItem si)
	{
		while (true)
		{
			// Compares field by field until a comparer reports a difference; the comparers and
			// both items' fields must have the same length.
			int i = comparers[sortIndex].compare (items[sortIndex], si.itemAt(sortIndex));
			if (i == 0)
			{
				sortIndex++;
				if (sortIndex >= comparers.length)
				{
					// sortIndex is reset before each return so the next comparison starts again at
					// the first key.
					sortIndex = 0;
					return 0;
				}
			}
			else
			{
				sortIndex = 0;
				return i;
			}
		}
	}

	public void insertFields(Object[] oarray)
	{
		items = oarray;
	}

	public Object itemAt(int i)
	{
		return items[i];
	}
}
