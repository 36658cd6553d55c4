// Stands in for Xalan 1's org.apache.xalan.xslt.XSLTInputSource: an XML document or stylesheet
// read from a stream, or already parsed into a DOM node.
package org.apache.xalan.xslt;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Node;

public class XSLTInputSource
{
    private InputStream m_is;
    private Node m_node;

    public XSLTInputSource(InputStream is)
    {
        m_is = is;
    }

    InputStream getByteStream()
    {
        return m_is;
    }

    Node getNode()
    {
        return m_node;
    }

    void setNode(Node node)
    {
        m_node = node;
    }

    /**
     * The parsed tree once the stream has been read, else the stream.
     */
    Source toSource()
    {
        return (m_node != null) ? (Source)new DOMSource(m_node) : new StreamSource(m_is);
    }
}
