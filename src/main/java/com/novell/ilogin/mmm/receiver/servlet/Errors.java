package com.novell.ilogin.mmm.receiver.servlet;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the event parser. The event DTD is not read here (every entity resolves to
 * empty input), so validity errors and warnings are passed over; a document that is not well
 * formed fails the parse.
 */
class Errors implements ErrorHandler
{
    /**
     * This handler has no fields, so one shared instance can serve every parse, including parses
     * running at the same time.
     */
    static final Errors instance = new Errors();

    public void warning(SAXParseException e)
    {
    }

    public void error(SAXParseException e)
    {
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
        throw e;
    }
}
