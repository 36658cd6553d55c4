package com.novell.application.console.snapin;

/**
	Default Object Entry Enumeration implementation.
	<p>This is a default implementation of the ObjectEntryEnumeration interface that
		provides minimal objectenumeration support for all types of namespaces.
		<p>The enumeration manages object storage and a built in state machine that allows for enumerations
		to be requested outside of the enumeration window (outside of the defined range of objectentries to
		return in an enumeration).
		<P>In addition to handling requests for the first and next object-entry elements in an enumeration,
		this class handles requests for elements between the first and last element in the enumeration,
		specific objectentry searches, and back-to-previous searches (outside and inside of the enumeration range).

	@see IndexedObjectEntryEnumeration
 **/
public class DefaultIndexedObjectEntryEnumeration extends BaseDefaultVirtualEnumeration implements IndexedObjectEntryEnumeration
{
	/**
	 * Sentinels stored in m_iEnumerationIndex; any value of zero or more is a real position in
	 * m_enumerationData.
	 */
	static private final int IENUMPOS_BEFOREENUM = -1;		// enumeration position is before any objectentries in an enumeration
	static private final int IENUMPOS_AFTERENUM = -2;		// enumeration position is after the last objectentry in an enumeration

	public boolean hasMoreElements()
	{
		// The position is valid only while it is below the data size; BEFOREENUM counts as having
		// more elements only when data exist.
		if (IENUMPOS_AFTERENUM != m_iEnumerationIndex)
		{
			if (m_iEnumerationIndex < m_enumerationData.size())
			{
				return true;
			}
		}

		return false;
	}

	public Object nextElement()
	{
		ObjectEntry next = null;
		// Returns null instead of throwing when the end is reached.
		ObjectEntry[] arNext = getNext(1);
		if(0 != arNext.length)
		{
			next = arNext[0];
		}
		return next;
	}

	public ObjectEntry next()
	{
		return (ObjectEntry)nextElement();
	}

	public ObjectEntry previous()
	{
		ObjectEntry prev = null;
		ObjectEntry[] arPrev = getPrev(1);
		if(0 != arPrev.length)
		{
			prev = arPrev[0]; 
		}
		return prev;
	}

	public int moveFirst()
	{
	
		// Always 0, even when the enumeration is empty.
		m_iEnumerationIndex = 0;
		return m_iEnumerationIndex;

	}

	public int moveLast()
	{
		if(0 != m_enumerationData.size())
		{
			m_iEnumerationIndex = m_enumerationData.size()-1;
		}
		else
		{
			// An empty enumeration reports position 0, not a sentinel.
			m_iEnumerationIndex = 0;
		}
		return m_iEnumerationIndex;
	}

	public int moveTo(int index)
	{
		// A negative index is stored as is; only indexes at or past the end become AFTERENUM.
		if(index < m_enumerationData.size())
		{
			m_iEnumerationIndex = index;
		}
		else
		{
			m_iEnumerationIndex = IENUMPOS_AFTERENUM;
		}
		return m_iEnumerationIndex;
	}

	public int moveTo(String targetName) throws SnapinException
	{
		int iNewEntryIndex = findEntry(targetName);
		if(-1 != iNewEntryIndex)
		{	//found entry. Set enumeration index to that entry.
			m_iEnumerationIndex = iNewEntryIndex;
			return m_iEnumerationIndex;
		}
			// entry not found: if the enumeration index is IENUMPOS_BEFOREENUM,
			// move it to the first objectentry in the enumeration.
			//
			//if the enumeration index is currently IENUMPOS_AFTERENUM, we need to place the enumeration index at
			//the last objectentry in the enumeration
		if(IENUMPOS_BEFOREENUM == m_iEnumerationIndex)
		{
			m_iEnumerationIndex = 0;
		}
		else if(IENUMPOS_AFTERENUM == m_iEnumerationIndex)
		{
			m_iEnumerationIndex = 0; //initialize the enumeration index.
			if(0 != m_enumerationData.size())
			{
				m_iEnumerationIndex = m_enumerationData.size()-1;
			}
		}
		return m_iEnumerationIndex;
	}

	public ObjectEntry [] getNext(int number)
	{
		if( IENUMPOS_AFTERENUM == m_iEnumerationIndex || number == 0 )
		{
			return new ObjectEntry[0];
		}
		if(IENUMPOS_BEFOREENUM == m_iEnumerationIndex)
		{
		  m_iEnumerationIndex = 0; // there is no objectentry before this one. start the enumeration at the first slot.
		}
		// Clamps the count to what is left, e.g. index 8, size 10, number 5 returns 2 entries.
		if(m_iEnumerationIndex+number > m_enumerationData.size())
		{
		  number = (m_enumerationData.size()-m_iEnumerationIndex);
		}
		ObjectEntry oes [] = new ObjectEntry[number];

		for(int i = 0; i < number; i++)
		{
			oes[i] = null;
			if(m_iEnumerationIndex < m_enumerationData.size())
			{
				oes[i] = (ObjectEntry)m_enumerationData.elementAt(m_iEnumerationIndex);
				m_iEnumerationIndex++;
			}
		}
		// Reaching the end switches to AFTERENUM, so hasMoreElements returns false and getPrev
		// starts from size.
		if(m_iEnumerationIndex >= m_enumerationData.size())
		{
	      		m_iEnumerationIndex = IENUMPOS_AFTERENUM;
		}
	  	return oes;
	}

	public ObjectEntry [] getPrev(int number)
	{
		if( IENUMPOS_BEFOREENUM == m_iEnumerationIndex || number == 0)
		{
		  return new ObjectEntry[0];
		}
		boolean bResultIndexIsBeforeList = false;
		if(IENUMPOS_AFTERENUM == m_iEnumerationIndex)
		{
		  // From after the end, stepping back counts from size, so getPrev(1) returns the last
		  // entry.
		  m_iEnumerationIndex = m_enumerationData.size();
		}
		// Not enough entries before the position: only the index count is returned, e.g. index 2,
		// number 5 gives number 2 and the position becomes BEFOREENUM.
		if(m_iEnumerationIndex-number < 0)
		{
		  number = number + (m_iEnumerationIndex-number);
		  bResultIndexIsBeforeList = true;
		  m_iEnumerationIndex = 0;
		}
		else
		{
		  m_iEnumerationIndex = m_iEnumerationIndex-number;
		}

		int iNewIndex = m_iEnumerationIndex;
		// getNext advances and may set AFTERENUM, so the start index is saved and restored
		// afterwards; the position ends on the first returned entry.
		ObjectEntry oes[] = getNext(number); //we're using getNext() to grab all the objectentries we need
		m_iEnumerationIndex = iNewIndex;
		if(bResultIndexIsBeforeList)
		{
		  m_iEnumerationIndex = IENUMPOS_BEFOREENUM;
		}
		return oes;
	}

	public int getCount()
	{
		return m_enumerationData.size();
	}

	public
	void insert(ObjectEntry oe, int index)
	{
		// index equal to size is allowed and appends; an invalid index only triggers an assertion
		// report and is otherwise ignored.
		Debug.assert_((index >= 0) && (index <= m_enumerationData.size()), "Invalid index passed to DefaultIndexedObjectEntryEnumeration.insert(): Size = "+m_enumerationData.size()+" index = "+index);
		if ((index >= 0) && (index <= m_enumerationData.size()))
		{	// Valid index
			m_enumerationData.insertElementAt(oe, index);
		}

	}

	public void append(ObjectEntry oe)
	{
		m_enumerationData.addElement(oe);
	}

	// @return index where oe used to be in enumeration
	public int remove(ObjectEntry oe)
	{
	   	// Matching uses ObjectEntry.equals, so an equal entry with a different identity is also
	   	// removed.
	   	int location = m_enumerationData.indexOf(oe);
		if(location != -1)
		{	//found entry
			m_enumerationData.removeElementAt(location);
			// Reset to the end of the enumeration if the enum index is bigger than the enumeration size.
			int count = getCount();
			// Keeps the position inside the data; the AFTERENUM sentinel is negative, so it is
			// left unchanged.
			if(m_iEnumerationIndex >= count)
			{
				moveLast();
			}
		}
		else
		{	//couldn't find old entry
			Debug.out("Could not find ObjectEntry to delete in DefaultIndexedObjectEntryEnumration.remove(): ObjectEntry = "+oe);
		}
		return location;
	}

	public void replace(ObjectEntry oldEntry, ObjectEntry newEntry)
	{
	   	int indexOfOld = m_enumerationData.indexOf(oldEntry);
		if(indexOfOld != -1)
		{	//found entry at indexOfOld
			m_enumerationData.setElementAt(newEntry, indexOfOld);
		}
		else
		{	//couldn't find the old entry to replace
			Debug.out("Could not find ObjectEntry to replace in DefaultIndexedObjectEntryEnumration.replace(): ObjectEntry = "+oldEntry);
		}
	}

	public DefaultIndexedObjectEntryEnumeration(ObjectEntryEnumeration oee, Shell shellObject)
	{
		super(oee, shellObject);
	}


}
