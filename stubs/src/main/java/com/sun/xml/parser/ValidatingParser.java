// Stands in for the validating SAX 1 parser of Sun's old XML library (com.sun.xml.parser):
// validity errors go to the error handler that the caller sets.
package com.sun.xml.parser;

public class ValidatingParser extends Parser
{
    public ValidatingParser()
    {
        super(true);
    }
}
