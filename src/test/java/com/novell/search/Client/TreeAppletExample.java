package com.novell.search.Client;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The document tree applet (TreeApplet) in a window, as a browser's applet host runs it: the stub
 * gives it the page's parameters and the web app's NSearch folder as its code base, so the tree
 * reads TreeServlet's result list (the global site's documents with a document_number meta) and
 * the images beside it. Clicking a node's box expands it; opening a document only prints its URL.
 * Arguments: the NSearch URL (default http://127.0.0.1:8080/NSearch/), then name=value parameters.
 */
public class TreeAppletExample implements AppletStub
{
    private final URL codeBase;
    private final Map<String, String> params = new HashMap<>();

    TreeAppletExample(URL codeBase)
    {
        this.codeBase = codeBase;
        // Defaults that name=value arguments can replace, since main puts those afterwards.
        params.put(TreeApplet.TREE_URL, "TreeServlet");
        params.put("PrintURL", "PrintServlet");
    }

    public static void main(String[] args) throws Exception
    {
        // The first argument is both the code base and the document base; without one, the stub
        // points at a local NSearch folder.
        TreeAppletExample stub = new TreeAppletExample(new URL(args.length > 0 ? args[0] : "http://127.0.0.1:8080/NSearch/"));
        // Each later argument is split at its first '=', so a value may itself contain '='.
        for (int i = 1; i < args.length; i++)
            stub.params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));

        TreeApplet applet = new TreeApplet();
        // The stub goes in before init, because the Applet's getParameter and getCodeBase ask the
        // stub.
        applet.setStub(stub);
        Frame frame = new Frame("TreeApplet: " + stub.codeBase);
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            // Stop and destroy run before exit, in the order a browser host calls them.
            public void windowClosing(WindowEvent e) { applet.stop(); applet.destroy(); System.exit(0); }
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
        frame.setSize(500, 400);    // after init, which stretches its container to 1500x1500
        frame.validate();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return params.get(name); }
    public void appletResize(int width, int height) { }

    /** The browser's part: showDocument prints the document's URL and window. */
    public AppletContext getAppletContext()
    {
        // Every AppletContext method returns an object or is void, so answering null to all but
        // showDocument fits each one.
        return (AppletContext)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { AppletContext.class },
            (proxy, method, args) -> {
                if (method.getName().equals("showDocument"))
                    System.out.println("open " + args[0] + (args.length > 1 ? " in " + args[1] : ""));
                return null;
            });
    }
}
