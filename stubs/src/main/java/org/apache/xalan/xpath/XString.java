// Stands in for Xalan 1's org.apache.xalan.xpath.XString (a string stylesheet parameter).
package org.apache.xalan.xpath;

public class XString extends XObject
{
    public XString(String s)
    {
        super(s);
    }
}
