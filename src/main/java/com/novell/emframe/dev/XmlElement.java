package com.novell.emframe.dev;

import java.util.Enumeration;
import java.util.Vector;

/**
* This class provides all of the API to use a parsed, in-memory version
* of an XML Deployment Descriptor.
* <p>
*/

public class XmlElement 
{
	public String name = null;
	public String text = null;

    protected Vector children = new Vector();
	Vector attributes = new Vector();

	/**
	* Creates a new XmlElement obhect without initialized members
	*/
	public XmlElement()
	{
	}
	
	/** 
	 * Creates a new XmlElement with the given name and text information
*/
	public XmlElement(String elementName, String elementText)
	{
		name = elementName;
		text = elementText;
	}

	/**
	* Adds a "child" element to a give element
	*
	* @param element  The element that is being edited/changed/examined (i.e., the root element)
*/
	public void add(XmlElement element)
	{
		children.addElement(element);
	}

	/**
	* Returns the string representation of a given element 
*/
	public String toString()
	{
		// Attribute values are wrapped in single quotes and nothing is escaped, so a value holding
		// a quote or an angle bracket breaks the output.
		String result = "<" + name;
		
		if (attributes != null && attributes.size() > 0)
		{
			for (int i = 0; i < attributes.size(); i++)
			{
				result += " " + getAttributes()[i].getKey() + "='" + getAttributes()[i].getValue() + "'";
			}
		}
		result += ">";

		// When an element has children its text is not written, which matches parseXml storing ""
		// as the text of non-leaf elements.
		if (children != null && children.size() > 0)
		{
			for (int i = 0; i < children.size(); i++)
			{
				result += children.elementAt(i).toString();
			}
		}
		else if (text != null)
		{
			result += text;
		}
		result += "</" + name + ">";

		return result;
	}

	/** 
	 * Gets the name of a given element
*/
	public String getName()
	{
		return name;
	}

	/** 
	 * Gets the text of a given element
*/
	public String getText()
	{
		return text;
	}

	/** 
	 * Gets the text of the first child with the given name, or null if there is none
	 */
	public String getChildTextTrim(String childName)
	{
		String matchingChildText = null;

		if (childName != null)
		{
			XmlElement tempEl;
			for (int i=0; i<children.size(); i++)
			{
				tempEl = (XmlElement)children.elementAt(i);
				// The match here is case-sensitive and returns the text untrimmed, while
				// getChildren(String) and getAttribute ignore case.
				if (tempEl.getName().equals(childName))
				{
					matchingChildText = tempEl.getText();
					break;
				}
			}
		}

		return matchingChildText;
	}

	/** 
	 * Gets all of the children of a given element
*/
	public Vector getChildren()
	{
		// The copy is shallow, so adding to the returned Vector does not change this element, but
		// the children in it are still shared.
		return (Vector)(children.clone());
	}
	
	/** 
	 * Gets the children of an element with the given name as a Vector
*/
	public Vector getChildren(String childName)
	{
		Vector matchingChildren = new Vector();
		
		XmlElement tempEl;
		Enumeration aEnum = children.elements();
		
		while (aEnum.hasMoreElements())
		{
			tempEl = (XmlElement)aEnum.nextElement();
			if (tempEl.getName().equalsIgnoreCase(childName))
			{
				matchingChildren.addElement(tempEl);
			}
		}
		return matchingChildren;
	}
	
	/** 
	 * Gets an attribute of the element with a given name 
*/
	public XmlElementAttribute getAttribute(String key)
	{
		for (int i=0; i<attributes.size(); i++)
		{
			XmlElementAttribute tempAt = (XmlElementAttribute)(attributes.elementAt(i));
			if (tempAt.getKey().equalsIgnoreCase(key))
				return tempAt;
		}

		return null;
	}

	/** 
	* Retrieves the array of attributes
*/
	public XmlElementAttribute[] getAttributes()
	{
		XmlElementAttribute[] returnArray = new XmlElementAttribute[attributes.size()];
		if (attributes != null)
		{
			attributes.copyInto(returnArray);
		}

		return returnArray;
	}
	
	public void addAttribute(String key, String value)
	{
		XmlElementAttribute attrib = new XmlElementAttribute(key, value);		
		attributes.addElement(attrib);
	}
	

	public static XmlElement parseXml(String source)
	{
		// Returns null for null or empty input; the source must start at a tag, since the first
		// '<' is taken as the element start.
		if (source == null || source.length() == 0)
			return null;

		String originalS = source;
		// create an element for the current string
		XmlElement xml = createElement(source);
	
		// are we at the bottom of the tree yet?
		if (source.charAt(source.indexOf(">") + 1) == '<') // then no leaf
		{
			String[] children = separateChildren(source);
			for (int i = 0; i < children.length; i++)
				xml.add(parseXml(children[i]));
			return xml;
		}
		else // depth = 1, no children
			return xml;
	}
	private static String[] separateChildren(String source)
	{
		Vector children = new Vector();
		// This keeps the content between the first '>' and the last '<', which is the inner body
		// of the outer element.
		source = source.substring(source.indexOf(">") + 1, source.lastIndexOf("<"));
		
		String child;

		// The loop requires the remaining text to hold only whole child elements; leftover text
		// between children would make the scan read past the end.
		while (source != null && source.length() > 1)
		{
			int count = 0;
			boolean done = false;
			int curPos = 0;
			boolean countChanged = false;
		
			while (!done)
			{
				// count rises by one for every '<' and falls by two at "</", so a matched open and
				// close pair nets zero; for "<a><b>x</b></a>" it reaches zero only at "</a", and
				// the child ends at the following '>'.
				if (source.charAt(curPos) == '<')
				{
					count++;
					countChanged = true;
				}
				else if (source.charAt(curPos) == '/')
					if (source.charAt(curPos - 1) == '<')
						count = count - 2;
				if (count == 0 && countChanged)
				{		
					done = true;
					curPos = source.indexOf(">", curPos);
				}
				curPos++;
			}

			child = source.substring(0, curPos);
			children.addElement(child);
			source = source.substring(child.length(), source.length());		
		} 

		String[] returnArray = new String[children.size()];
		children.copyInto(returnArray);

		return returnArray;
	}	
	
	private static XmlElement createElement(String source)
	{
		XmlElement element = new XmlElement();
		int start = source.indexOf("<");
		int end;
		boolean ha = false;
		// A space before the first '>' marks the end of the name and the start of the attributes;
		// for "<a k='v'>" the name is "a".
		if (source.indexOf(" ") != -1 && source.indexOf(" ") < source.indexOf(">"))
		{
			ha = true;
			end = source.indexOf(" ");
		}
		else
		{
			end = source.indexOf(">");
		}
		
		element.name = source.substring(start + 1, end);
		
		if (ha)
		{
			String attribString = source.substring(source.indexOf(" ") + 1, source.indexOf(">"));
			if (attribString.endsWith("'"))
				attribString = attribString.substring(0, attribString.length() - 1);
			// Splitting on "' " and then on "='" turns "k='v' m='w'" into k=v and m=w; a closing
			// quote directly before '>' is dropped above.
			String[] attribs = split(attribString, "' ");
			for (int i = 0; i < attribs.length; i++)
			{
				if (attribs[i].length() > 0)
				{
					String[] thisAttrib = split(attribs[i], "='");
					element.addAttribute(thisAttrib[0], thisAttrib[1]);
				}
			}
		}

		start = source.indexOf(">");
		end = source.indexOf("<", start);
		
		// A leaf's text runs up to the next '<'; for a non-leaf the text is stored as "".
		if (source.charAt(start + 1) != '<') // leaf
		{
			// the text
			element.text = source.substring(start + 1, end);
		}
		else
			element.text = "";

		return element;
	}
	private static String[] split(String source, String delimiter)
	{
		Vector items = new Vector();
		int delLen = delimiter.length();
		// This null check runs after delimiter.length(), so a null delimiter throws first.
		if (source == null) return null;

		int curPos = 0;
		boolean done = false;

		while (!done)
		{
			curPos = source.indexOf(delimiter);
			if (curPos == -1)
			{		
				items.addElement(source);
				done = true;
				continue;
			}

			String curSelection = source.substring(0, curPos);
			items.addElement(curSelection);
			// The text after each delimiter is what remains to split; with no further match, the
			// remainder, possibly empty, becomes the last item.
			source = source.substring(curPos + delLen, source.length());		
		}

		String[] returnArray = new String[items.size()];
		items.copyInto(returnArray);
		return returnArray;
	}

}
