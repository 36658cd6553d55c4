// Stands in for the document builder of Sun's old XML library (com.sun.xml.tree): it takes the
// SAX 1 events of a com.sun.xml.parser.Parser and builds an XmlDocument in the JDK's DOM.
package com.sun.xml.tree;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;

public class XmlDocumentBuilder implements DocumentHandler
{
    private Document document;
    private Node current;
    private boolean disableNamespaces;
    private boolean ignoringLexicalInfo;

    /**
     * Namespace processing is not done by this builder: names are kept as written, prefix and all.
     */
    public void setDisableNamespaces(boolean value)
    {
        disableNamespaces = value;
    }

    /**
     * SAX 1 events carry no comments, CDATA bounds or document type, so none reach the document.
     */
    public void setIgnoringLexicalInfo(boolean value)
    {
        ignoringLexicalInfo = value;
    }

    public XmlDocument getDocument()
    {
        return document == null ? null : new XmlDocument(document);
    }

    public void setDocumentLocator(Locator locator) { }

    public void startDocument()
    {
        document = XmlDocument.newBuilder(false).newDocument();
        current = document;
    }

    public void endDocument() { }

    public void startElement(String name, AttributeList atts)
    {
        Element e = document.createElement(name);
        for (int i = 0; i < atts.getLength(); i++) {
            e.setAttribute(atts.getName(i), atts.getValue(i));
        }
        current.appendChild(e);
        current = e;
    }

    public void endElement(String name)
    {
        current = current.getParentNode();
    }

    public void characters(char[] ch, int start, int length)
    {
        if (current != document) current.appendChild(document.createTextNode(new String(ch, start, length)));
    }

    public void ignorableWhitespace(char[] ch, int start, int length) { }

    public void processingInstruction(String target, String data)
    {
        current.appendChild(document.createProcessingInstruction(target, data));
    }
}
