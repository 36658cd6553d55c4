package com.novell.imanage.ndps;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This is a list of non-empty strings with no duplicates when compared ignoring case. It is turned
 * into a comma separated string of URL encoded elements for the HTML templates.
 */
public class StringList extends ArrayList
{
	private static final char DELIM=',';

	private TaskContext context=null;

	/**
	 *	Initialize the list with the context to be used
	 *	during url encode/decode.
	 */
	public StringList(TaskContext context)
	{
		this.context=context;
	}

	/**
	 *	Initialize the list with the context and url encoded
	 *	string list.
	 */
	public StringList(TaskContext context,String list)
	{
		this.context=context;
		if (list!=null && list.length()>0)
		{
			// StringTokenizer skips empty tokens, so ",," adds nothing. Each token is URL decoded
			// as it is read.
			StringTokenizer st=new StringTokenizer(list, String.valueOf(DELIM));
			while (st.hasMoreTokens())
				this.add(eMFrameUtils.urlDecode(st.nextToken(),context));
		}
	}

	/**
	 *	Initialize the list with a collection using the context
	 *	passed in.
	 */
	public StringList(TaskContext context,Collection collection)
	{
		super(collection);
		this.context=context;
	}

	/**
	 *	Add a new element to the list by name/value pair.
	 *	This will generate a comma delimited string where
	 *	each seperate element is url encoded in the
	 *	name/value, expressed in the following format:
	 *
	 *		name,value
	 *
	 *	@param name The name to add to this list element.
	 *	@param value The value to add to this list element.
	 */
	public boolean add(String name, String value)
	{
		// Name and value are encoded separately, so a comma inside either one cannot be read as
		// the separator. getList() then encodes the whole element again.
		return this.add(new StringBuffer().append(eMFrameUtils.urlEncode(name,this.context)).append(DELIM).append(eMFrameUtils.urlEncode(value,this.context)).toString());
	}

	/**
	 *	Add a new element to the list.  This will also check
	 *	to make sure that this element does not already exist
	 *	in the list.
	 */
	public boolean add(String val)
	{
		boolean isAdded=false;
		final String str=val;
		// Null or empty values and values already present (ignoring case) are not added, and the
		// method returns false.
		if (str!=null && str.length()>0)
		{
			// Make sure this element does NOT already exist
			if (!this.contains(str))
			{
				super.add(str);
				isAdded=true;
			}
		}

		return isAdded;
	}
	
	/**
	 *	Remove an element from the list.
	 */
	public String remove(String val)
	{
		String str=null;
		int i=this.indexOf(val);
		if (i>=0)
			str=(String)super.remove( i );
		return str;
	}

	/**
	 *	Returns true if the list contains this element,
	 *	otherwise false.
	 *
	 *	@param str The element searching for.
	 *	@see indexOf
	 */
	public boolean contains(String str)
	{
		return (this.indexOf(str)>=0);
	}

	/**
	 *	Returns the index of the element if found, otherwise
	 *	-1 if not found
	 *
	 *	@param str The element searching for.
	 *	@return If found, the index of the element, otherwise -1.
	 */
	public int indexOf(String str)
	{
		int index=-1;
		if (str!=null)
		{
			int sz=this.size();
			for (int i=0;i<sz;i++)
			{
				// Matching ignores case, so "SYS" and "sys" count as the same element.
				if (str.equalsIgnoreCase((String)this.get(i)))
				{
					index=i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 *	Reverse search the list for the specific element.
	 *
	 *	@return The index of the element if found, -1 otherwise.
	 */
	public int lastIndexOf(String str)
	{
		int index=-1;
		if (str!=null)
		{
			for (int i=this.size()-1;i>=0;i--)
			{
				if (str.equalsIgnoreCase((String)this.get(i)))
				{
					index=i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 *	Test two lists for equal.
	 *	Two lists are the same if they have the same elements,
	 *	regardless of order.
	 *
	 *	@returns true if equal
	 */
	public boolean equals(StringList sl)
	{
		// This overloads rather than overrides equals(Object), so it is only used when the
		// argument's static type is StringList. Order is ignored.
		boolean isEqual=true;

		// First see if the sizes are the same
		if (this.size()==sl.size())
		{
			Iterator i1=this.iterator();
			while (i1.hasNext())
			{
				String val1=(String)i1.next();
				if (!sl.contains(val1))
				{
					isEqual=false;
					break;
				}
			}
		}
		else
			isEqual=false;

		return isEqual;
	}

	/**
	 *	Gets a url encoded string list of all the elements
	 *	in this list seperated by a comma.
	 */
	public String getList()
	{
		return this.getList(DELIM);
	}

	/**
	 *	Gets a string list of all the elements of this
	 *	list seperated by a comma.
	 *
	 *	@return The delimited list of strings.
	 */
	public String getList(boolean encode)
	{
		return this.getList(DELIM,encode);
	}

	/**
	 *	Gets a string list of all the elements of this
	 *	list seperated by the delimiter specified.
	 *
	 *	@return The delimited list of strings.
	 */
	public String getList(char delim)
	{
		return this.getList(delim,true);
	}


	/**
	 *	Gets a string list of all the elements of this
	 *	list seperated by the delimiter specified.
	 *
	 *	@return The delimited list of strings.
	 */
	public String getList(char delim,boolean encode)
	{
		StringBuffer sb=new StringBuffer();

		// Add an entry for each element in the list.
		for (Iterator i=this.iterator();i.hasNext();)
		{
			// Add delimiter if necessary.
			if (sb.length()>0)
				sb.append(delim);

			// Add the data
			String str=(String)i.next();
			// Encoding makes sure a delimiter inside an element cannot split it when the list is
			// parsed back.
			if (encode)
				str=eMFrameUtils.urlEncode(str,this.context);
				
			sb.append(str);
		}
		
		return new String(sb);
	}

	/**
	 *	Convert this string list into a string, seperated
	 *	by the delimiter not url encoded.
	 *
	 *	@return A string containing all the elements of
	 *		this list, seperated by ','.
	 */
	public String toString()
	{
		// This output is not encoded and is meant for display or debugging, not for parsing back.
		return this.getList(false);
	}
}
