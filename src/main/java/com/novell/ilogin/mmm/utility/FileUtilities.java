package com.novell.ilogin.mmm.utility;

import java.io.File;
import java.net.URL;

/**
 * File helpers.
 */
public class FileUtilities
{
    /**
     * Finds a file by name in the working directory, else as a file on the class path; null if
     * it is in neither.
     */
    public static File locateFile(String fileName)
    {
        File file = new File(fileName);
        if (file.isFile())
        {
            return file;
        }
        URL url = FileUtilities.class.getResource("/" + fileName);
        // Only file: URLs become a File. A resource packed inside a jar gives null.
        if (url != null && "file".equals(url.getProtocol()))
        {
            try
            {
                // A URL that cannot be turned into a URI also gives null.
                return new File(url.toURI());
            }
            catch (Exception e)
            {
            }
        }
        return null;
    }
}
