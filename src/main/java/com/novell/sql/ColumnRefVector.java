/*
 * Keeps column references in two orders at once: the Vector itself holds them in insertion order,
 * and a singly linked list threaded through each ColumnRef's next field holds them by
 * case-insensitive name comparison. addColumnRef inserts into both, and sortedElements walks the
 * list from the sentinel head. Elements added through the plain Vector methods do not enter the
 * sorted list.
 */
package com.novell.sql;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * ColumnRefVector class.
 *
 *<br>
 * A Vector of column references that also keeps them in a
 * linked list sorted by column name.
 *<br>
 * 
 */
public class ColumnRefVector extends Vector
{
	class SortedEnumeration
		implements Enumeration
	{
		private ColumnRef currEntry;
		
		SortedEnumeration(ColumnRef firstEntry)
		{
			currEntry = firstEntry;
		}

		public boolean hasMoreElements()
		{
			if (currEntry != null) {
				return true;
			}
			return false;
		}

		public Object nextElement() throws NoSuchElementException
		{
			if (currEntry == null) {
				// Reaching the end of the list ends the enumeration here, as Enumeration requires.
				throw new NoSuchElementException();
			}
			ColumnRef returnEntry = currEntry;
			currEntry = currEntry.next;
			return returnEntry;
		}
	}
	
	public ColumnRefVector()
	{
		super();
	}
	
	// Sentinel head of the list sorted by column name
	ColumnRef m_listHead = new ColumnRef();
	
	public ColumnRefVector(int initialCapacity) {
		super(initialCapacity);
	}
	
	public ColumnRefVector(int initialCapacity,
						   int capacityIncrement) {
		super(initialCapacity,
			  capacityIncrement);
	}

	public synchronized void addColumnRef(ColumnRef columnRef)
	{
		ColumnRef prevEntry = m_listHead,
			currEntry = m_listHead.next;
		// Advances while the new name compares greater, so it stops at the first entry whose name
		// is not greater, and a duplicate name goes before the existing equal ones. Example: given
		// a list A, C, adding B moves past A, stops at C, and links B between them.
		for (;
			 currEntry != null
				 && ISAMUtil.compareIgnoreCase(columnRef.getColumnName(), currEntry.getColumnName()) > 0;
			 prevEntry = currEntry, currEntry = currEntry.next) {
			
		}
		columnRef.next = currEntry;
		prevEntry.next = columnRef;
		super.addElement(columnRef);
	}
	
	public synchronized Enumeration sortedElements()
	{
		return new SortedEnumeration(m_listHead.next);
	}
	
}
