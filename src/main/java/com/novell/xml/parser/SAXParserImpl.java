/*
 * Builds a DOM through a fresh DocumentBuilder on each call, with this object as its error
 * handler; messages gathered during a parse stay in errors until the next parse clears them, so
 * anyErrors and reportErrorMsgs describe only the latest call.
 */
package com.novell.xml.parser;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * XMLParser over the platform's SAX-based DOM builder. A document that is not well formed gives
 * null and leaves its messages for reportErrorMsgs.
 */
public class SAXParserImpl implements XMLParser, ErrorHandler
{
    private Vector errors = new Vector();

    public Document parse(InputStream in)
    {
        return parse(new InputSource(in));
    }

    public Document parse(Reader in)
    {
        return parse(new InputSource(in));
    }

    private Document parse(InputSource source)
    {
        // Cleared first, so messages from an earlier document do not count against this one.
        errors.removeAllElements();
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(this);
            return builder.parse(source);
        }
        catch (Exception e)
        {
            // A fatal error was already recorded by fatalError before it threw; when nothing is
            // recorded yet, as for a builder setup or I/O failure, its text is stored here
            // instead.
            if (errors.isEmpty())
                errors.addElement(e.toString());
            return null;
        }
    }

    public boolean anyErrors()
    {
        return !errors.isEmpty();
    }

    public void reportErrorMsgs(PrintStream out)
    {
        for (int i = 0; i < errors.size(); i++)
            out.println(errors.elementAt(i));
    }

    public void warning(SAXParseException e)
    {
    }

    /**
     * Recoverable errors are only recorded and the parse goes on, so a Document can be returned
     * while anyErrors is true.
     */
    public void error(SAXParseException e)
    {
        errors.addElement("line " + e.getLineNumber() + ": " + e.getMessage());
    }

    public void fatalError(SAXParseException e) throws SAXParseException
    {
        error(e);
        // Rethrowing ends the parse; builder.parse then throws, and parse returns null.
        throw e;
    }
}
