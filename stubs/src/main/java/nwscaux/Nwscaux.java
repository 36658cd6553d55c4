/*
 * Stands in for what NetWare Web Search's native library nwscaux does for the AdmUtil classes
 * (called through the JNI stand-in stubs/native/nwscaux.c): bracketed paths, checking a user
 * name and password against the server's accounts, file access and loaded libraries. The
 * accounts are a users file, named by the system property nwscaux.users, one line per account:
 * name=password,type where type is admin or user (an admin account is also a user).
 */
package nwscaux;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class Nwscaux
{
    /** The path with each character outside printable ASCII, and '[' itself, written as [xxxx] (hex). */
    public static String getBracketedPath(String path)
    {
        StringBuilder sb = new StringBuilder();
        for (char c : path.toCharArray())
        {
            if (c < 0x20 || c > 0x7e || c == '[')
                sb.append('[').append(String.format("%04x", (int)c)).append(']');
            else
                sb.append(c);
        }
        return sb.toString();
    }

    public static boolean isAuthorized(String user, String password, String accountType)
    {
        String file = System.getProperty("nwscaux.users");
        if (file == null || user == null || password == null)
            return false;
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            users.load(in);
        }
        catch (Exception e)
        {
            return false;
        }
        String entry = users.getProperty(user);
        if (entry == null)
            return false;
        int comma = entry.lastIndexOf(',');
        String pw = (comma < 0) ? entry : entry.substring(0, comma);
        String type = (comma < 0) ? "user" : entry.substring(comma + 1).trim();
        return pw.equals(password) && (type.equalsIgnoreCase(accountType) || type.equalsIgnoreCase("admin"));
    }

    /** True when the user is valid and the file can be read (R) or written (W). */
    public static boolean hasFileAccess(String user, String password, String accessType, String fileName)
    {
        File f = new File(fileName);
        return isAuthorized(user, password, "user")
            && ("W".equalsIgnoreCase(accessType) ? f.canWrite() : f.canRead());
    }

    /** True when a library of that name is mapped into this process. */
    public static boolean isLoadedLibrary(String name)
    {
        try
        {
            return new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains(System.mapLibraryName(name));
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
