// Stands in for Xalan 1's org.apache.xalan.xslt.XSLTResultTarget: where a transformation writes.
package org.apache.xalan.xslt;

import java.io.OutputStream;

import javax.xml.transform.stream.StreamResult;

public class XSLTResultTarget
{
    private OutputStream m_os;

    public XSLTResultTarget(OutputStream os)
    {
        m_os = os;
    }

    StreamResult toResult()
    {
        return new StreamResult(m_os);
    }
}
