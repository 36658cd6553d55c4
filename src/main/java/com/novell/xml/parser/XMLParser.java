package com.novell.xml.parser;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;

import org.w3c.dom.Document;

/**
 * Parses XML into a DOM and keeps the errors met, so callers can check and report them after the
 * parse.
 */
public interface XMLParser
{
    public Document parse(InputStream in);

    public Document parse(Reader in);

    public boolean anyErrors();

    public void reportErrorMsgs(PrintStream out);
}
