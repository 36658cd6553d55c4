package com.novell.nss.c1common;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One element of an XML reply from the server: its name, attributes, text and child elements.
 * A reply that does not parse gives an element with an empty name, so the tag checks fail.
 */
public class xmlElement
{
	private Element element = null;
	private int nextTagCursor = 0;

	/**
	 * Parse the reply text; anything after the root element's end (left over in the command file)
	 * is ignored.
	 */
	public xmlElement(StringBuffer xmlText)
	{
		String text = xmlText.toString().trim();
		int start = text.indexOf('<');
		int nameEnd = start + 1;
		while (start >= 0 && nameEnd < text.length() && " />\t\r\n".indexOf(text.charAt(nameEnd)) < 0)
			nameEnd++;
		if (start >= 0) {
			String endTag = "</" + text.substring(start + 1, nameEnd) + ">";
			int end = text.indexOf(endTag);
			text = (end >= 0) ? text.substring(start, end + endTag.length()) : text.substring(start);
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			element = builder.parse(new InputSource(new StringReader(text))).getDocumentElement();
		} catch (Exception e) {
			element = null;
		}
	}

	private xmlElement(Element element)
	{
		this.element = element;
	}

	public String getTagName()
	{
		return (element == null) ? "" : element.getTagName();
	}

	/** The element's own text, null if it has none. */
	public String getTagValue()
	{
		if (element == null)
			return null;
		StringBuffer value = new StringBuffer();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i).getNodeType() == Node.TEXT_NODE || nodes.item(i).getNodeType() == Node.CDATA_SECTION_NODE)
				value.append(nodes.item(i).getNodeValue());
		String text = value.toString().trim();
		return (text.length() == 0) ? null : text;
	}

	/** The value of an attribute, null if it is not there. */
	public String getTagAttribute(String name)
	{
		if (element == null || !element.hasAttribute(name))
			return null;
		return element.getAttribute(name);
	}

	/**
	 * The first element of that name below this one, nearer levels first (a child before a
	 * grandchild), null if there is none.
	 */
	public xmlElement getTagElement(String name)
	{
		if (element == null)
			return null;
		Vector level = new Vector();
		level.addElement(element);
		while (level.size() > 0) {
			Vector next = new Vector();
			for (int i = 0; i < level.size(); i++) {
				Vector children = children((Element)level.elementAt(i));
				for (int j = 0; j < children.size(); j++) {
					Element child = (Element)children.elementAt(j);
					if (child.getTagName().equals(name))
						return new xmlElement(child);
					next.addElement(child);
				}
			}
			level = next;
		}
		return null;
	}

	/** Start getNextTag at the first child again. */
	public void resetNextTagCursor()
	{
		nextTagCursor = 0;
	}

	/** The next child element, null after the last. */
	public xmlElement getNextTag()
	{
		if (element == null)
			return null;
		Vector children = children(element);
		if (nextTagCursor >= children.size())
			return null;
		return new xmlElement((Element)children.elementAt(nextTagCursor++));
	}

	/**
	 * Look up each tag of the list below this element and note whether it is there and its text.
	 * @return 0, or -1 if this element holds nothing
	 */
	public int getTagContents(xmlTagList[] tags)
	{
		if (element == null)
			return -1;
		for (int i = 0; i < tags.length; i++) {
			xmlElement found = getTagElement(NSSTools.getXMLTag(tags[i].getTagKey()));
			tags[i].setFound(found != null, (found == null) ? null : found.getTagValue());
		}
		return 0;
	}

	private static Vector children(Element parent)
	{
		Vector list = new Vector();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				list.addElement(nodes.item(i));
		return list;
	}
}
