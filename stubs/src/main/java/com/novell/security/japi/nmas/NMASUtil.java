// Stand-in for NMAS's NMASUtil (the NMAS Java API): reads a login method's configuration file
// (name=value lines: Name, Identifier, Vendor, Version, Description, Module) from the server's
// volumes (a volume path such as sys:\public\nmas\methods\cifs\config.txt).
package com.novell.security.japi.nmas;

import com.novell.application.install.util.FileLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NMASUtil
{
    /** 0 when the file names the method (Name and Identifier), else -1. */
    public static int readMethodConfigurationFile(LoginMethodModel model, String file, boolean debug)
        throws FileNotFoundException, IOException
    {
        File f;
        try
        {
            f = new FileLocation(file).toFile(null);
        }
        catch (Exception e)
        {
            throw new FileNotFoundException(file + ": " + e.getMessage());
        }
        FileInputStream in = new FileInputStream(f);
        try
        {
            model.settings.load(in);
        }
        finally
        {
            in.close();
        }
        if (debug)
            System.out.println("NMASUtil.readMethodConfigurationFile: " + file + ": " + model.settings);
        return model.settings.getProperty("Name") != null && model.settings.getProperty("Identifier") != null ? 0 : -1;
    }
}
