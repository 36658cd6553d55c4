/*
 * Stands in for the Novell client SDK's DataAccessable: a directory context of a server's file
 * system through which a file's data is opened. Here it reads and writes a file's whole content;
 * NRandomAccessFile keeps the bytes in between.
 */
package com.novell.java.io;

import java.io.IOException;

public interface DataAccessable
{
    /** The file's current content (empty if it does not exist). */
    byte[] readData(String name) throws IOException;

    /** Replaces the file's content. */
    void writeData(String name, byte[] data) throws IOException;

    /** Whether the file is there (NInputStream opens only a file that is). */
    default boolean exists(String name) throws IOException
    {
        return true;
    }
}
