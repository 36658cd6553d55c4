/*
 * Writes a DOM node, a whole document or a subtree, to the Writer given at construction through an
 * identity Transformer built anew on each write; the two setters only change flags that write
 * reads, so call them before write.
 */
package com.novell.xml.dom;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Writes a DOM tree as XML text to a Writer, optionally with the XML declaration and indented.
 */
public class DOMWriter
{
    private Node m_node;
    private Writer m_out;
    private boolean m_declaration = false;
    private boolean m_indent = false;

    public DOMWriter(Node node, Writer out)
    {
        m_node = node;
        m_out = out;
    }

    public void setWriteDeclaration(boolean declaration)
    {
        m_declaration = declaration;
    }

    public void setIndent(boolean indent)
    {
        m_indent = indent;
    }

    public void write() throws IOException
    {
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            // The output property says whether to omit the declaration, so the flag is inverted:
            // m_declaration true gives "no", which keeps it.
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, m_declaration ? "no" : "yes");
            t.setOutputProperty(OutputKeys.INDENT, m_indent ? "yes" : "no");
            t.transform(new DOMSource(m_node), new StreamResult(m_out));
        }
        catch (Exception e)
        {
            // Every failure, including setting up the transformer, reaches the caller as an
            // IOException carrying only the original exception's text.
            throw new IOException(e.toString());
        }
    }

    /**
     * write never flushes m_out itself; callers flush here once done.
     */
    public void flush() throws IOException
    {
        m_out.flush();
    }
}
