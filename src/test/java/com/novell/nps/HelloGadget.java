/*
 * getData writes the text of greeting.txt into the page; the file is found in the gadget's folder
 * under the web app through PortalServlet.getRealPath. onHelloAction, registered for the Hello
 * action in the constructor, raises a static counter that the portal test reads.
 */
package com.novell.nps;

import com.novell.nps.gadgetManager.BaseGadgetInstance;
import com.novell.nps.gadgetManager.GadgetInstanceException;

import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;

/** The gadget of the test package: shows the greeting installed with it and counts its Hello actions. */
public class HelloGadget extends BaseGadgetInstance
{
    /**
     * Static, so the test can read it without the instance the portal creates; tests compare it
     * before and after one action.
     */
    static int hellos = 0;

    public HelloGadget()
    {
        addActionListener(this, "Hello");
    }

    public void getData(HttpServletRequest req, BufferedWriter out) throws GadgetInstanceException
    {
        try
        {
            out.write(new String(Files.readAllBytes(Paths.get(PortalServlet.getRealPath("/portal/gadgets/com.novell.nps.HelloGadget/greeting.txt")))));
        }
        catch (Exception e)
        {
            // Any failure to find or read the file becomes a GadgetInstanceException carrying the
            // original exception's text.
            throw new GadgetInstanceException(e.toString());
        }
    }

    public void onHelloAction(HttpServletRequest req)
    {
        hellos++;
    }
}
