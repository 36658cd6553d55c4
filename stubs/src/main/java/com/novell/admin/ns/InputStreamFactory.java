/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import java.io.InputStream;

/** Makes the stream a stream value is read from. */
public interface InputStreamFactory
{
    public InputStream getInputStream();
}
