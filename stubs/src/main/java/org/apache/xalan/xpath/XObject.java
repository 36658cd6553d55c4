// Stands in for Xalan 1's org.apache.xalan.xpath.XObject (the value of a stylesheet parameter),
// handed on to the JDK's XSLT (javax.xml.transform) by XSLTProcessor.
package org.apache.xalan.xpath;

public class XObject
{
    protected Object m_obj;

    public XObject(Object obj)
    {
        m_obj = obj;
    }

    /**
     * The value given to the JDK transformer.
     */
    public Object object()
    {
        return m_obj;
    }
}
