// Stands in for the XML document class of Sun's old XML library (com.sun.xml.tree, "Project X"),
// which is not served under that name: a document kept in the JDK's DOM, written and parsed with
// the JDK's XML API.
package com.sun.xml.tree;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Unlike the library's XmlDocument, which is itself a DOM Document, this one only holds one, so it
 * cannot be passed where a Document is expected.
 */
public class XmlDocument
{
    final Document document;
    private String doctypePublicId;
    private String doctypeSystemId;

    public XmlDocument()
    {
        this(newBuilder(false).newDocument());
    }

    XmlDocument(Document document)
    {
        this.document = document;
    }

    static DocumentBuilder newBuilder(boolean validating)
    {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(validating);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Parses a document; with doValidation it must be valid against the DTD it names, and any
     * validity error fails the parse.
     */
    public static XmlDocument createXmlDocument(InputSource in, final boolean doValidation)
        throws IOException, SAXException
    {
        DocumentBuilder builder = newBuilder(doValidation);
        builder.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) { }
            public void error(SAXParseException e) throws SAXException
            {
                if (doValidation) throw e;
            }
            public void fatalError(SAXParseException e) throws SAXException
            {
                throw e;
            }
        });
        return new XmlDocument(builder.parse(in));
    }

    /**
     * The document type written ahead of the root element; the internal subset is not kept.
     */
    public void setDoctype(String publicId, String systemId, String internalSubset)
    {
        doctypePublicId = publicId;
        doctypeSystemId = systemId;
    }

    public ElementNode createElement(String tagName)
    {
        return new ElementNode(document.createElement(tagName));
    }

    public Text createTextNode(String data)
    {
        return document.createTextNode(data);
    }

    public ElementNode appendChild(ElementNode child)
    {
        document.appendChild(child.element);
        return child;
    }

    /**
     * Writes the document as UTF-8 text, with no added white space.
     */
    public void write(Writer out) throws IOException
    {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            if (doctypeSystemId != null) {
                t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctypeSystemId);
                if (doctypePublicId != null) t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctypePublicId);
            }
            t.transform(new DOMSource(document), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException(e.toString());
        }
        out.flush();
    }

    Node getNode()
    {
        return document;
    }
}
