// Stands in for the element class of Sun's old XML library (com.sun.xml.tree): an element of the
// JDK's DOM, as XmlDocument.createElement hands it out.
package com.sun.xml.tree;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Unlike the library's ElementNode, which is itself a DOM Element, this one only holds one.
 */
public class ElementNode
{
    final Element element;

    ElementNode(Element element)
    {
        this.element = element;
    }

    public ElementNode appendChild(ElementNode child)
    {
        element.appendChild(child.element);
        return child;
    }

    public Node appendChild(Node child)
    {
        return element.appendChild(child);
    }

    public void setAttribute(String name, String value)
    {
        element.setAttribute(name, value);
    }
}
