/*
 * Collects the ResultItems of one search along with the names of fields to return, paging counters
 * and an optional ErrorMessage. A list counts as an error whenever errorMessage is non-null,
 * whichever constructor built it. The error constructor starts with no fields, while the others
 * copy the given or default names. The counts are independent: totalHits, firstHit and
 * hitsExhausted hold only what callers set, while getNumHits is the number of items actually
 * added.
 */
package com.novell.search.Common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ResultList represents a set of results of a search. A ResultList can either be
 * an <i>Error</i> ResultList or a <i>Results</i> ResultList.
 *
 */
public class ResultList implements Serializable
{
	private static final boolean m_Debug = false;

   	/**
   	 * Every constructor creates both Vectors, so the methods below never see them null.
   	 */
   	Vector resultItems;
	Vector resultFields;
	ErrorMessage errorMessage;

	/**
	 * Default list of result fields to return for each document.
	 */
    public static final String[] defaultFieldNames = {"author", "title", "changedate", "filelength", "format", "language", "encoding", "collection", "summary",
                                           "relevance", "url", "highlighturl", "category"};

    boolean hitsExhausted = false;

	int firstHit = 0;

	int totalHits = 0;

	/**
     * Create a ResultList with the default fields to return
	 */
  	public ResultList()
  	{
		this(defaultFieldNames);
	}

	/**
	 * Create a ResultList with the error message
	 */
  	public ResultList(ErrorMessage error)
  	{
		resultItems = new Vector();
		resultFields = new Vector();
		errorMessage = error;
	}

	/**
	 * The array must be non-null; its names are copied one by one, so later changes to the array
	 * do not affect the list.
	 */
	public ResultList(String[] resultFields)
  	{
		resultItems = new Vector();
        this.resultFields = new Vector();
		for (int i = 0; i < resultFields.length; i++)
		{
			this.resultFields.addElement(resultFields[i]);
		}
	}

	public void addResultItem(ResultItem resultItem)
	{
		resultItems.addElement(resultItem);
	}

	public boolean areHitsExhausted()
    {
    	return hitsExhausted;
    }

	public Enumeration elements()
	{
		return resultItems.elements();
	}

	/**
	 * Returns the error
	 * @return ErrorMessage
	 */
	public ErrorMessage getError()
	{
		return errorMessage;
	}

	public int getFirstHitNum()
	{
		return firstHit;
	}

	/**
	 * Counts the items held in this page, e.g. 10 items after a search whose totalHits was set to
	 * 250.
	 */
	public int getNumHits()
	{
		return resultItems.size();
    }

	/**
     * Get the list of resultItems
     */
    public Vector getResultItems()
	{
		// Returns the internal Vector itself, so changes made by the caller alter this list.
		return resultItems;
	}

	public String[] getResultListFields()
	{
		// Builds a fresh array on each call, so callers cannot change the stored names through it.
		String[] rv = new String[resultFields.size()];
		for (int i = 0; i < rv.length; i++)
			rv[i] = (String) resultFields.elementAt(i);
		return rv;
	}

	public int getTotalHits()
	{
		return totalHits;
	}

	public boolean isError()
    {
        return (errorMessage != null);
    }

	/**
	 * Set the error
	 */
	public void setError(ErrorMessage error)
	{
		errorMessage = error;
	}

	public void setFirstHitNum(int firstHit)
	{
		this.firstHit = firstHit;
	}

	public void setHitsExhausted(boolean hitsExhausted)
    {
    	this.hitsExhausted = hitsExhausted;
    }

	/**
     * Set the fields to be returned with the resultItems
     */
	public void setResultListFields(String fieldNames[])
	{
		// Clears before copying, so the new names replace the old ones rather than append; a null
		// array throws after the clear and leaves no fields.
		resultFields.removeAllElements();
		for (int i = 0; i < fieldNames.length; i++)
			resultFields.addElement(fieldNames[i]);
	}

	public void setTotalHits(int totalHits)
	{
		this.totalHits = totalHits;
	}

	public String toString()
	{
		StringBuffer sBuffer = new StringBuffer();

		sBuffer.append("\nResultList:");
		if ( isError() )
		{
			sBuffer.append("\n  ");
			// Appends the ErrorMessage's own toString output.
			sBuffer.append(errorMessage);
		}
		else
		{
			sBuffer.append("\n  No Error");
		}

		sBuffer.append("\n  Total number of hits: ");
		sBuffer.append(getTotalHits());
		sBuffer.append("\n  First hit: ");
		sBuffer.append(getFirstHitNum());
		sBuffer.append("\n  Number of hits: ");
		sBuffer.append(getNumHits());
		sBuffer.append("\n  Hits Exhausted: ");
		sBuffer.append(hitsExhausted);
		sBuffer.append("\n  Return Fields: ");
		sBuffer.append(resultFields == null ? 0 : resultFields.size());

		if (resultFields != null)
		{
			Enumeration enumeration = resultFields.elements();
			String fieldName;

			while (enumeration.hasMoreElements())
			{
				fieldName = (String) enumeration.nextElement();
				sBuffer.append("\n    ");
				sBuffer.append(fieldName.toString());
			}
			sBuffer.append("\n  End Return Fields");
		}

		if (resultItems != null)
		{
			Enumeration enumeration = this.elements();
			Object object;

			while (enumeration.hasMoreElements())
			{
				object = enumeration.nextElement();
				// Each item adds its own block through ResultItem.toString.
				sBuffer.append(object.toString());
			}
		}

		sBuffer.append("\nEnd Result List\n\n");
		return sBuffer.toString();
	}
}
