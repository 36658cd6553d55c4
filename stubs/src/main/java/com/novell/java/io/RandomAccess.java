/*
 * Stands in for the Novell client SDK's RandomAccess: the random-access file interface of a
 * server file opened over the network (members the callers use).
 */
package com.novell.java.io;

import java.io.IOException;

public interface RandomAccess
{
    void write(byte[] b, int off, int len) throws IOException;

    void writeBytes(String s) throws IOException;

    void readFully(byte[] b, int off, int len) throws IOException;

    long getPosition() throws IOException;

    void setPosition(long pos) throws IOException;

    void close() throws IOException;
}
