/*
 * Writes the title heading, then either the session's user with a Logout link or a Login form. The
 * form's PortalAction, username and password parameters are the ones GadgetManager.processRequest
 * reads.
 */
package com.novell.nps.gadgetManager;

import com.novell.nps.configManager.ConfigManager;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * The top of the portal page: the portal's title (System.PortalTitle) and the log-in form, or the
 * logged in user with a log-out link.
 */
public class BrandingAreaGadget extends ContainerGadget
{
    public void getData(HttpServletRequest req, BufferedWriter out) throws GadgetInstanceException
    {
        try
        {
            out.write("<h1>" + ConfigManager.getSingleSetting("System.PortalTitle", "Portal") + "</h1>\n");
            // Relies on setSession having been called first, since the inherited session field is
            // read here.
            if (session.getUserName() != null)
            {
                out.write("<p>Logged in as " + session.getUserName()
                          + " <a href=\"?PortalAction=Logout\">Log out</a></p>\n");
                return;
            }
            // processRequest sets this attribute on the same request when log-in fails, before any
            // gadget's data is written.
            if (req.getAttribute(GadgetManager.LOGIN_FAILED) != null)
                out.write("<p class=\"error\">Login failed</p>\n");
            out.write("<form method=\"post\"><input type=\"hidden\" name=\"PortalAction\" value=\"Login\">"
                      + "User <input name=\"username\"> Password <input type=\"password\" name=\"password\">"
                      + " <input type=\"submit\" value=\"Log in\"></form>\n");
        }
        catch (IOException e)
        {
            throw new GadgetInstanceException(e.toString());
        }
    }
}
