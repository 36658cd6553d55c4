// Stands in for the tree walker of Sun's old XML library (com.sun.xml.tree): it starts on the
// document node.
package com.sun.xml.tree;

import org.w3c.dom.Node;

public class TreeWalker
{
    private Node current;

    public TreeWalker(XmlDocument doc)
    {
        current = doc.getNode();
    }

    public Node getCurrent()
    {
        return current;
    }
}
