package com.novell.search.Server;

import com.novell.search.Common.Comparer;
import com.novell.search.Common.DocumentID;
import com.novell.search.Common.InvalidArgumentException;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;
import com.novell.search.Common.SequenceDocumentID;
import com.novell.search.Common.SortKey;

import java.text.Collator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * This class is responsable for sorting a ResultList object based upon the
 * values of certain fields. The fields checked derive from a Vector
 * of SortKey objects.
 *
 * The Sorter uses a QuickSort algorithm on an array of SortItems and moves
 * the ResultItems along with them.
 *
 * @see 	Comparer
 * @see 	SortItem
 * @see 	SortKey
 * @see     ResultItem
 */
public class Sorter
{
	Object[] resultItems = null;
	Vector sortKeys = null;
	long mark = 0;

	/**
	 * Field names are matched by hash code, so a different name with the same hash would pick the
	 * same comparer.
	 */
	protected static final int HASH_AUTHOR           = "author".hashCode();
	protected static final int HASH_TITLE            = "title".hashCode();
	protected static final int HASH_COLLECTION       = "collection".hashCode();
	protected static final int HASH_ENCODING         = "encoding".hashCode();
	protected static final int HASH_FORMAT           = "format".hashCode();
	protected static final int HASH_CHANGE_DATE      = "changedate".hashCode();
	protected static final int HASH_FILE_LENGTH      = "filelength".hashCode();
	protected static final int HASH_LANGUAGE         = "language".hashCode();
	protected static final int HASH_SUMMARY          = "summary".hashCode();
    protected static final int HASH_RELEVANCE        = "relevance".hashCode();
	protected static final int HASH_TOPICS           = "topics".hashCode();
	protected static final int HASH_URL              = "url".hashCode();
	protected static final int HASH_HIGHLIGHTURL     = "highlighturl".hashCode();
	protected static final int HASH_CATEGORY         = "category".hashCode();
	protected static final int HASH_DOCUMENT_NUMBER  = "document_number".hashCode();
	protected static final int HASH_IMAGE            = "image".hashCode();
	protected static final int HASH_EXP_IMAGE        = "exp_image".hashCode();

	public Sorter()
	{
	}

	/** Constructor that sets the sort keys for the Sorter.
	 *
	 *
	 * @param	sortKeys Sort keys for this sorter
	 */
	public Sorter(Vector sortKeys)
	{
		this.sortKeys = sortKeys;
	}

	public long elapsed()
	{
		return System.currentTimeMillis() - mark;
	}

	/** get a comparator object for the current ResultItem field.
	 *
	 * @param cObject SortKey representing this field.
	 * @param locale Locale object for linguistics
	 *
	 * @return the Comparer object for this field
	 */
	private Comparer getComparisonObject(SortKey cObject, Locale locale)
	{
		String fieldName = cObject.getFieldName();
		int    sortOrder = cObject.getSortOrder();

		Comparer comparer = null;

		// sort order 0 is ascending
		int hashFrom = fieldName.hashCode();
        // A sort order of 0 is ascending; any other value is descending.
        if (hashFrom == HASH_CHANGE_DATE)
		{
			if (sortOrder == 0)
				comparer = new DateComparer();
			else
				comparer = new DateComparerDescending();
		}
        else if (hashFrom == HASH_FILE_LENGTH || hashFrom == HASH_RELEVANCE)
		{
			if (sortOrder == 0)
				comparer = new IntComparer();
			else
				comparer = new IntComparerDescending();
		}
		else if (sortOrder == 0)
		{
      // All other fields, including language, compare as collation keys.
      comparer = new CollationKeyComparer();
		}
		else
		{
			comparer = new CollationKeyComparerDescending();
		}

		return comparer;
	}

	/** Method for getting fields from the resultItems to create a SortItem array
	 * of these fields.
	 *
	 * @param sortItems the array to fill
	 * @param col the Collator for string fields
	 * @param comparers the Comparers for the fields
	 * @param v the SortKeys
	 * @param locale the locale for language names
	 *
	 */
	private void getFields(SortItem[] sortItems, Collator col, Comparer[] comparers, Vector v, Locale locale)
	{
		for(int i=0; i<sortItems.length; i++)
		{
			Object[] ca = new Object[v.size()];
			sortItems[i] = new SortItem(v.size(), comparers);
			for (int j=0; j<v.size(); j++)
			{
				String fieldName = ((SortKey)v.elementAt(j)).getFieldName();
				if (fieldName.equals("document_number"))
				{
					ca[j] = ((DocumentID)(((ResultItem)resultItems[i]).getFieldValue(fieldName)));
					if (ca[j] == null)
						try
						{
							// A missing document id is replaced with a fixed placeholder, so the
							// comparison never receives null.
							ca[j] = new SequenceDocumentID("zHTML xA.!!!!.");
						}
						catch (InvalidArgumentException e)
						{
							System.out.println("can't create docid");
						}
					// the document id compares itself, also when no result carries one
					comparers[j] = (Comparer)ca[j];
				}
				else if (fieldName.equals("changedate"))
				{
					ca[j] = ((Date)(((ResultItem)resultItems[i]).getFieldValue(fieldName)));
				}
				else if (fieldName.equals("filelength") || fieldName.equals("relevance"))
				{
					ca[j] = ((Integer)(((ResultItem)resultItems[i]).getFieldValue(fieldName)));
					if (ca[j] == null)
						ca[j] = new Integer("-1");
				}
				else if (fieldName.equals("language"))
				{
					Object lang = ((ResultItem)resultItems[i]).getFieldValue(fieldName);
					ca[j] = (lang == null) ? null : col.getCollationKey(((Locale)lang).getDisplayName(locale));
					if (ca[j] == null)
						ca[j] = col.getCollationKey("!");
				}
				else
				{
					ca[j] = col.getCollationKey(((String)(((ResultItem)resultItems[i]).getFieldValue(fieldName))));
					if (ca[j] == null)
						ca[j] = col.getCollationKey("!");
				}
			}
			sortItems[i].insertFields(ca);
		}
	}

	public void mark()
	{
		mark = System.currentTimeMillis();
	}

	/** A quickSort algorithm that takes an array of SortItems and an array
	 * of Objects and rearranges them in increasing order.
	 *
	 * @param comparableObjects The array of comparable objects to be sorted
	 * @param objects The array of objects to be sorted, along with the comparable
	 * objects
	 * @param left The leftmost index of the subarray to be sorted
	 * @param right The rightmost index of the subarray to be sorted
	 */
	public static void quickSort (SortItem[] comparableObjects,
						   			Object[] objects, int left, int right)
	{
		int i = left;
		int j = right;
		// The middle element is the pivot. The bounds checks let the scans stop at the ends of the
		// range.
		SortItem pivot = comparableObjects[(left + right) / 2];

		do
		{
			// Search for a pair of entries that are in the wrong order.
			while ((i < right) && (pivot.compareTo(comparableObjects[i]) > 0))
			{
				++i;
			}
			while ((j > left) && (pivot.compareTo(comparableObjects[j]) < 0))
			{
				--j;
			}

			// found a pair of entries that are out of order, exchange them.
			if (i < j)
			{
				SortItem si = comparableObjects[i];
				comparableObjects[i] = comparableObjects[j];
				comparableObjects[j] = si;

				// if there are objects how many there are must match the comparers
				if (objects.length != 0)
				{
					Object o = objects[i];
					objects[i] = objects[j];
					objects[j] = o;
				}
			}

			// terminate when pointers touch
			if (i <= j)
			{
				++i;
				--j;
			}
		}
		while (i <= j);

		// recursively call with the two subarrays
		if (i > j)
		{
			if (left < j)
			{
				quickSort (comparableObjects, objects, left, j);
			}
			if (i < right)
			{
				quickSort (comparableObjects, objects, i, right);
			}
		}
	}

	/** main method for the sorter. This takes a resultList object, gets the arrayList
	 * from the object and sorts it with a quickSort based on the fields selected from
	 * the Vector of sort fields given in the constructor
	 *
	 * @param	rList The ResultList object to be sorted
	 * @param	locale The locale we are searching on
	 */
	public void sort(ResultList rList, Locale locale) throws IllegalArgumentException
	{
		sort(rList, locale, sortKeys);
	}

	/** main method for the sorter. This takes a resultList object, gets the arrayList
	 * from the object and sorts it with a quickSort based on the fields selected from
	 * the Vector of sort fields given
	 *
	 * @param	rList The ResultList object to be sorted
	 * @param	locale The locale we are searching on
	 * @param	v The vector of SortKey objects to use in sorting the ResultList
	 */
	public void sort(ResultList rList, Locale locale, Vector v) throws IllegalArgumentException
	{
		SortItem[] sortItems = null;
		Comparer[] comparers = null;
		boolean validSorter = false;

		if (rList == null || v == null || v.size() == 0) {
			throw new IllegalArgumentException("Unable to sort due to invalid argument list.");
		}

		// Lists with fewer than two hits are already in order.
		if (rList.getNumHits() < 2)
		{
			return;
		}

		resultItems = new Object[rList.getResultItems().size()];
		rList.getResultItems().copyInto(resultItems);

		Collator col = null;

		if (locale == null)
			col = Collator.getInstance();
		else
			col = Collator.getInstance(locale);
		// SECONDARY strength treats case differences as equal, but accents still count.
		col.setStrength(Collator.SECONDARY);

		// first we need to see if it is possible to sort on this field.
		// if the field is not in the results, then it can't be
		// sorted on.
		// get the fields that are coming back in the results.
		String[] retFields = rList.getResultListFields();
		// compare those fields to the fields that the user wants to sort
		// on
		for (int i=0; i<v.size(); i++)
		{
			boolean validField = false;
			for (int j=0; j<retFields.length; j++)
				{
				if (((SortKey)v.elementAt(i)).getFieldName().compareTo(retFields[j]) == 0)
				validField = true;
			}
			if (!validField)
			{
				// Sort keys missing from the returned fields are removed from the caller's Vector.
				// The index is stepped back so the next key is not skipped.
				v.removeElementAt(i);
				i--;
			}
		}

		// when no keys remain, the list is left unsorted
		if (v.size() == 0)
			return;

		if (resultItems == null || resultItems.length < 2)
		{
			return;
		}
		sortItems = new SortItem[resultItems.length];

		while (!validSorter)
		{
			validSorter = true;
			comparers = new Comparer[v.size()];
			for (int i=0; i<v.size(); i++)
				comparers[i] = getComparisonObject((SortKey)v.elementAt(i), locale);
			getFields(sortItems, col, comparers, v, locale);
			// drop the sort keys that have no comparer
			for (int i=0; i<comparers.length; i++)
			{
				if (comparers[i] == null)
				{
					validSorter = false;
					// A key without a comparer is removed from the caller's Vector and the
					// comparers and fields are built again; when no keys remain, the list is left
					// unsorted.
					v.removeElementAt(i);
					if (v.size() == 0)
						return;
				}
				else
				{
					validSorter = true;
				}
			}
		}

		if (sortItems != null)
		{
			quickSort(sortItems, resultItems, 0, resultItems.length-1);
		}

		// finally reset the passed in ResultList object
		rList.getResultItems().removeAllElements();
		for (int i=0; i<resultItems.length; i++)
				rList.addResultItem((ResultItem)resultItems[i]);
	}
}
