// Stands in for the entity resolver helper of Sun's old XML library (com.sun.xml.parser): it turns
// a MIME-typed stream into a parser input.
package com.sun.xml.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.xml.sax.InputSource;

public class Resolver
{
    /**
     * With checkType, content that is not of an XML MIME type is refused. The charset parameter of
     * the type, if any, becomes the input's encoding.
     */
    public static InputSource createInputSource(String contentType, InputStream stream,
                                                boolean checkType, String scheme) throws IOException
    {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String mime = type.split(";")[0].trim();
        if (checkType && !(mime.equals("text/xml") || mime.equals("application/xml") || mime.endsWith("+xml"))) {
            throw new IOException("Not an XML MIME type: " + contentType);
        }
        InputSource in = new InputSource(stream);
        int i = type.indexOf("charset=");
        if (i >= 0) {
            in.setEncoding(contentType.substring(i + 8).split(";")[0].trim().replace("\"", ""));
        }
        return in;
    }
}
