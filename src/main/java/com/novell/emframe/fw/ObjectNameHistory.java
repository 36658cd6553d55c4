package com.novell.emframe.fw;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.fw.util.D;

import java.util.ArrayList;

/**
<BL><BB>
ObjectNameHistory keeps a per-type history of recently used object names.
</BB>

<BH><B>ObjectNameHistory Internal Class</B></BH>

<BNL><B>Methods</B>

<BLI>
   public void add (String objectType, String objectName)
</BLI><BLI>
   public void add (com.novell.application.console.snapin.ObjectEntry entry)
</BLI><BLI>
   public String[] getHistory (String[] inObjectTypes, PluginContext context)
</BLI><BBB><B>Inner Class</B></BBB>

<BLI>
   class HistoryNode
</BLI>
</BNL>
*/

public class ObjectNameHistory
{
	/**
	 * Upper bound on entries kept per object type and on names returned by getHistory.
	 */
	int max = 10;
	ArrayList history = new ArrayList();

	/**
	 * Adds the specified object name to the history. It replaces any previous
	 * occurrences of the object name of the same type in the history.
	 */
	public void add(String objectType, String objectName)
	{
		if (objectType == null || objectName == null) return;

		//add the specified object
		history.add(new HistoryNode(objectType, objectName));

		//now make sure there are not too many of the same type
		int numSameType = 0;
		// Scans from the newest entry backwards, so the newest max entries of the type survive and
		// older ones beyond that are removed; removing at i leaves lower indices unchanged.
		for (int i = history.size() - 1; i >= 0; i--)
		{
			/*
			We make sure that we don't have the same object name
			of the same type unless it's the most recent element
			*/
			HistoryNode hn = (HistoryNode)history.get(i);
			if (hn.objectType.equals(objectType))
			{
				// Older copies of the same name (case-insensitive) are dropped. For example,
				// adding A, B, A gives B, A, with the new A kept as the last element.
				if (numSameType == max || 
					 (i != history.size() - 1 && hn.objectName.equalsIgnoreCase(objectName)))
				{
					history.remove(i);
				}
				else
				{
					numSameType++;
				}
			}
		}
	}

	/**
	 * Convenience method to add an object to the history instead of using strings.
	 */
	public void add(com.novell.application.console.snapin.ObjectEntry entry)
	{
		D.assert_ (entry != null);
		if (entry != null) 
		{
			// Stores the unrooted name, so the entry's namespace must be an NDSNamespace.
			add(entry.getObjectType().getName(), 
					((NDSNamespace)entry.getNamespace()).getUnrootedName(entry));
		}
	}

	/**
	 * Gets the most recent history for the specified type filter. The returned history
	 * array may be less than max objects if that is all there are. If the given object
	 * types array is null, it is treated as {"*"}. If any element of the array is
	 * [all], it will return all types. [containers] will return history for all containers.
	 */
	public String[] getHistory(String[] inObjectTypes, PluginContext context)
	{
		// Returns newest first, at most max names across all matching types; a null element in the
		// type array throws a NullPointerException.
		if (history.size() == 0) return new String[0];
		
		String[] objectTypes = inObjectTypes;
		if (objectTypes == null) objectTypes = new String[] {"*"};

		DirUtils dirUtils = context.getDirUtils();
		ArrayList toReturn = new ArrayList();

		int count = 0;
		boolean containers = false;
		boolean all = false;
		for (int i = 0; i < objectTypes.length; i++)
		{
			if (objectTypes[i].equals("[containers]"))
			{
				containers = true;
			}
			else if (objectTypes[i].equals("[all]"))
			{
				all = true;
			}
		}
		
		for (int i = history.size() - 1; i >= 0 && count < max; i--)
		{
			HistoryNode node = (HistoryNode)history.get(i);
			// Every type is compared exactly, so "*" matches only a type literally named "*", and
			// the null-array default of {"*"} does the same.
			if (all || (containers && dirUtils.isContainer(node.objectType)))
			{
				toReturn.add(node.objectName);
				count++;
			}
			else
			{
				for (int j = 0; j < objectTypes.length; j++)
				{
					if (objectTypes[j].equals(node.objectType))
					{
						toReturn.add(node.objectName);
						count++;
						break;
					}
				}
			}
		}

		return (String[])toReturn.toArray(new String[toReturn.size()]);
	}

	class HistoryNode
	{
		public String objectType;
		public String objectName;
		public HistoryNode(String _objectType, String _objectName)
		{
			this.objectType = _objectType;
			this.objectName = _objectName;
		}
	}
}
