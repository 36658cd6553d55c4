// Stands in for Xalan 1's org.apache.xalan.xslt.XSLTProcessorFactory; the processor it gives
// hands the work to the JDK's XSLT (javax.xml.transform) and XML parser.
package org.apache.xalan.xslt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.apache.xalan.xpath.XObject;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XSLTProcessorFactory
{
    public static XSLTProcessor getProcessor() throws SAXException
    {
        return new Processor();
    }

    private static class Processor implements XSLTProcessor
    {
        private DocumentBuilderFactory m_dbf = DocumentBuilderFactory.newInstance();
        private Map m_params = new HashMap();

        Processor()
        {
            m_dbf.setNamespaceAware(true);
        }

        public Object getXMLProcessorLiaison()
        {
            return m_dbf;
        }

        public void setStylesheetParam(String key, XObject value)
        {
            // Only the XObject's wrapped value is stored and handed to the JDK transformer, which
            // types the parameter by its Java class, whereas Xalan 1 keeps the XObject itself as
            // the top-level parameter.
            m_params.put(key, value.object());
        }

        public void setStylesheetParam(String key, String value)
        {
            m_params.put(key, value);
        }

        public Node getSourceTreeFromInput(XSLTInputSource source) throws SAXException
        {
            if (source.getNode() == null)
            {
                try
                {
                    source.setNode(m_dbf.newDocumentBuilder().parse(source.getByteStream()));
                }
                catch (SAXException e)
                {
                    throw e;
                }
                catch (Exception e)
                {
                    throw new SAXException(e);
                }
            }
            return source.getNode();
        }

        public void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget result) throws SAXException
        {
            try
            {
                Transformer t = TransformerFactory.newInstance().newTransformer(xsl.toSource());
                for (Iterator i = m_params.entrySet().iterator(); i.hasNext();)
                {
                    Map.Entry e = (Map.Entry)i.next();
                    if (e.getValue() != null)
                        t.setParameter((String)e.getKey(), e.getValue());
                }
                t.transform(xml.toSource(), result.toResult());
            }
            catch (TransformerException e)
            {
                throw new SAXException(e);
            }
        }
    }
}
