// Stands in for the SAX 1 parser of Sun's old XML library (com.sun.xml.parser): the JDK's SAX
// parser seen through the JDK's SAX 1 adapter.
package com.sun.xml.parser;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderAdapter;

public class Parser extends XMLReaderAdapter
{
    public Parser()
    {
        this(false);
    }

    Parser(boolean validating)
    {
        super(newReader(validating));
    }

    private static XMLReader newReader(boolean validating)
    {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(validating);
            return factory.newSAXParser().getXMLReader();
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
