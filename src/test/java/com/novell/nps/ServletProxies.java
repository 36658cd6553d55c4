/*
 * Builds ServletConfig, ServletContext, HttpSession, HttpServletRequest and HttpServletResponse
 * objects as dynamic proxies that answer only the methods the portal test needs. Any other call
 * gets a default from none instead of throwing. Sessions and requests each keep attributes in
 * their own HashMap. A request returns the session it was built with, so state carries from one
 * request to the next only through that session.
 */
package com.novell.nps;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** Servlet container objects for running the portal servlet inside a test. */
class ServletProxies
{
    static Object proxy(Class type, InvocationHandler h)
    {
        // Each proxy implements the one given interface and is defined in this class's loader,
        // which must be able to see the servlet API.
        return Proxy.newProxyInstance(ServletProxies.class.getClassLoader(), new Class[] { type }, h);
    }

    /**
     * A handler that returns null for a primitive return type causes a NullPointerException, so
     * boolean, int and long get false or 0; every other type gets null.
     */
    static Object none(Class t)
    {
        if (t == boolean.class)
            return Boolean.FALSE;
        if (t == int.class)
            return Integer.valueOf(0);
        return t == long.class ? (Object) Long.valueOf(0) : null;
    }

    static ServletConfig config(final File webapp)
    {
        final ServletContext ctx = (ServletContext) proxy(ServletContext.class, (p, m, a) -> {
            // Maps a web app path onto the temporary folder, e.g. /portal/x becomes
            // webapp/portal/x.
            if (m.getName().equals("getRealPath"))
                return new File(webapp, (String) a[0]).getPath();
            // An empty enumeration rather than null, so code that loops over the parameter names
            // finds none.
            if (m.getName().equals("getInitParameterNames"))
                return Collections.emptyEnumeration();
            return none(m.getReturnType());
        });
        return (ServletConfig) proxy(ServletConfig.class, (p, m, a) -> {
            if (m.getName().equals("getServletContext"))
                return ctx;
            if (m.getName().equals("getServletName"))
                return "PortalServlet";
            if (m.getName().equals("getInitParameterNames"))
                return Collections.emptyEnumeration();
            return none(m.getReturnType());
        });
    }

    static HttpSession session()
    {
        final Map attrs = new HashMap();
        return (HttpSession) proxy(HttpSession.class, (p, m, a) -> {
            if (m.getName().equals("getAttribute"))
                return attrs.get(a[0]);
            // After storing, control falls through to none, which returns null for the void
            // setAttribute.
            if (m.getName().equals("setAttribute"))
                attrs.put(a[0], a[1]);
            return none(m.getReturnType());
        });
    }

    static HttpServletRequest request(final HttpSession session, final Map params)
    {
        final Map attrs = new HashMap();
        return (HttpServletRequest) proxy(HttpServletRequest.class, (p, m, a) -> {
            switch (m.getName())
            {
                case "getParameter": return params.get(a[0]);
                case "getSession": return session;
                // Every request reports server port 8181; the portal test expects this port in the
                // rewritten package URL.
                case "getServerPort": return Integer.valueOf(8181);
                case "getLocales": return Collections.enumeration(Collections.singleton(Locale.ENGLISH));
                case "getAttribute": return attrs.get(a[0]);
                // Request attributes last only as long as this proxy, and get builds a new proxy
                // for each call.
                case "setAttribute": attrs.put(a[0], a[1]); return null;
                default: return none(m.getReturnType());
            }
        });
    }

    static HttpServletResponse response(StringWriter out)
    {
        // Every getWriter call returns this same PrintWriter, which writes into the caller's
        // StringWriter.
        final PrintWriter pw = new PrintWriter(out);
        return (HttpServletResponse) proxy(HttpServletResponse.class, (p, m, a) ->
            m.getName().equals("getWriter") ? pw : none(m.getReturnType()));
    }
}
