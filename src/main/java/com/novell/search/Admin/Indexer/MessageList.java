package com.novell.search.Admin.Indexer;

import java.util.Vector;

/**
 * The lines an indexing job reports, oldest first. elementAt answers null past the end.
 */
public class MessageList
{
	private Vector items = new Vector();

	/**
	 * Synchronized because the indexing thread adds lines while other threads read them.
	 */
	public synchronized void addItem(Object item)
	{
		items.addElement(item);
	}

	public synchronized Object elementAt(int index)
	{
		return (index >= 0 && index < items.size()) ? items.elementAt(index) : null;
	}

	public synchronized int getNumberOfItems()
	{
		return items.size();
	}
}
