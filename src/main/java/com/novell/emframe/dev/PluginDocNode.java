/*
 * Keeps plugin documents in a list that getArray sorts with PluginDocComparator only when an add
 * has happened since the last sort.
 */
package com.novell.emframe.dev;

import com.novell.emframe.fw.util.PluginDocComparator;

import java.util.ArrayList;
import java.util.Collections;

import org.jdom.Document;

class PluginDocNode
{
	boolean sorted = false;
	ArrayList array = new ArrayList();

	public ArrayList getArray()
	{
		if (sorted == false)
		{
			Collections.sort(array,new PluginDocComparator());
			sorted = true;
		}
		return array;
	}

	public void add(Document doc)
	{
		// Clearing the flag makes the next getArray re-sort the whole list.
		sorted = false;
		array.add(doc);
	}
}
