// Stands in for Xalan 1's org.apache.xalan.xslt.XSLTProcessor: the members XMLReader calls.
package org.apache.xalan.xslt;

import org.apache.xalan.xpath.XObject;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public interface XSLTProcessor
{
    /**
     * The XML parser behind the processor (here the JDK's DocumentBuilderFactory).
     */
    Object getXMLProcessorLiaison();

    void setStylesheetParam(String key, XObject value);

    /**
     * A parameter given as a string value.
     */
    void setStylesheetParam(String key, String value);

    /**
     * Parses the document (once; the source then holds the tree).
     */
    Node getSourceTreeFromInput(XSLTInputSource source) throws SAXException;

    void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget result) throws SAXException;
}
