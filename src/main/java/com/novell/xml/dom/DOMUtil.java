package com.novell.xml.dom;

import org.w3c.dom.Node;

/**
 * Helpers on DOM trees.
 */
public class DOMUtil
{
    /**
     * Removes every text node holding only whitespace below the given node, so element children
     * follow each other directly.
     */
    public static void stripWhitespace(Node node)
    {
        Node child = node.getFirstChild();
        while (child != null)
        {
            // The next sibling is read before any removal, because removing the child detaches it
            // from its siblings and the walk would stop.
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
                node.removeChild(child);
            else
                stripWhitespace(child);
            child = next;
        }
    }
}
