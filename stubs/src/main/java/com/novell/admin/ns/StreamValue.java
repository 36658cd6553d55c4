/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A value of stream syntax (e.g. a login script). */
public class StreamValue extends Value
{
    private byte[] data;

    public StreamValue(Syntax syntax, byte[] data)
    {
        super(syntax);
        this.data = data;
    }

    /** Reads the whole stream the factory makes. */
    public StreamValue(Syntax syntax, InputStreamFactory factory) throws IOException
    {
        super(syntax);
        InputStream in = factory.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        in.close();
        data = out.toByteArray();
    }

    public InputStream getValue() throws IOException
    {
        return new ByteArrayInputStream(data);
    }

    public byte[] getBytes()
    {
        return data;
    }

    protected Object value()
    {
        return data;
    }
}
