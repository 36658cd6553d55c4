/*
 * Stands in for the Novell client SDK's NInputStream: an input stream over a server file opened
 * through its directory context (a DataAccessable); a file that is not there is a
 * FileNotFoundException.
 */
package com.novell.java.io;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NInputStream extends ByteArrayInputStream
{
    public NInputStream(String name, DataAccessable dir) throws IOException
    {
        super(read(name, dir));
    }

    private static byte[] read(String name, DataAccessable dir) throws IOException
    {
        if (!dir.exists(name))
            throw new FileNotFoundException(name);
        return dir.readData(name);
    }
}
