/*
 * Checks AdmUtil's path bracketing and its account checks against a users file, plus NWBase64's
 * decoding of a Basic header.
 */
package com.novell.search.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.Test;

/**
 * The platform AdmUtil calls through the native library nwscaux: bracketed paths and the
 * accounts of the users file.
 */
public class AdmUtilTest
{
    @Test
    public void bracketedPathsDecodeBackToTheNativePath()
    {
        String path = "/vol/d\u00e4ten [x]/\u20ac.txt";
        String bracketed = AdmUtil.getBracketedPath(path);
        // Each non-ASCII character and the opening bracket become four hex digits of the UTF-16
        // code in brackets, such as ä to [00e4]; the closing bracket stays as it is.
        assertEquals("/vol/d[00e4]ten [005b]x]/[20ac].txt", bracketed);
        assertEquals(path, AdmUtil.getDeBracketedString(bracketed));
    }

    @Test
    public void accentedPasswordsAreDecodedFromTheBasicHeader()
    {
        // The credentials are encoded as ISO-8859-1, so the decoder has to read bytes in that
        // charset to get é back.
        String header = Base64.getEncoder().encodeToString("admin:s\u00e9cret".getBytes(StandardCharsets.ISO_8859_1));
        assertEquals("admin:s\u00e9cret", NWBase64.decode(header));
    }

    @Test
    public void adminAndUserAccountsAreTold() throws Exception
    {
        Path users = Files.createTempFile("users", ".properties");
        // Each line reads user=password,role: admin passes both checks, while a user account
        // passes isValidUser only.
        Files.write(users, "admin=secret,admin\nguest=guest,user\n".getBytes());
        // setProperty returns the earlier value, which the finally block puts back.
        String old = System.setProperty("nwscaux.users", users.toString());
        try
        {
            assertTrue(AdmUtil.isAuthorized("admin", "secret"));
            assertFalse(AdmUtil.isAuthorized("admin", "wrong"));
            assertFalse(AdmUtil.isAuthorized("guest", "guest"));
            assertTrue(AdmUtil.isValidUser("guest", "guest"));
            assertTrue(AdmUtil.isValidUser("admin", "secret"));
            assertFalse(AdmUtil.isValidUser("nobody", "x"));
        }
        finally
        {
            if (old == null)
                System.clearProperty("nwscaux.users");
            else
                System.setProperty("nwscaux.users", old);
        }
    }
}
