/*
 * Gives each instance an id G1, G2 and so on from one class-wide counter and stores what the
 * manager sets on it. Actions are dispatched by reflection to the listener mapped to each action
 * name.
 */
package com.novell.nps.gadgetManager;

import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.debug.Debug;
import com.novell.nps.sessionManager.PortalSession;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the gadget instances: keeps assignment, session, locale, arguments and the action
 * listeners. Its own page part is the assignment name; gadgets override getData.
 */
public class BaseGadgetInstance implements GadgetInstance
{
    /**
     * Shared by every instance and only read and incremented under the class lock in the
     * constructor.
     */
    private static int s_nextId = 0;

    protected PortalSession session;
    protected String[] args;
    private String m_id;
    private GadgetAssignment m_assignment;
    private Locale m_locale;
    private Hashtable m_listeners = new Hashtable();

    public BaseGadgetInstance()
    {
        synchronized (BaseGadgetInstance.class)
        {
            // The pre-increment gives the first instance G1 and the second G2, and the lock keeps
            // two constructors from taking the same number.
            m_id = "G" + (++s_nextId);
        }
    }

    public void init(String[] args)
    {
        this.args = args;
    }

    public String getGadgetInstanceID()
    {
        return m_id;
    }

    public GadgetAssignment getGadgetAssignment()
    {
        return m_assignment;
    }

    public void setGadgetAssignment(GadgetAssignment ga)
    {
        m_assignment = ga;
    }

    public PortalSession getSession()
    {
        return session;
    }

    public void setSession(PortalSession session)
    {
        this.session = session;
    }

    public Locale getLocale()
    {
        return m_locale;
    }

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    /**
     * Only one listener is kept per action name, so a second call with the same action replaces
     * the first; Hashtable throws NullPointerException for a null action or listener.
     */
    public void addActionListener(Object listener, String action)
    {
        m_listeners.put(action, listener);
    }

    /**
     * Calls on[action]Action(HttpServletRequest) of the listener registered for the action. An
     * action with no listener, or a listener without that method, does nothing.
     */
    public void processAction(String action, HttpServletRequest req) throws GadgetInstanceException
    {
        // A null action is checked first because Hashtable.get throws on a null key.
        Object listener = action == null ? null : m_listeners.get(action);
        if (listener == null)
            return;
        try
        {
            // For example action Save looks up a public onSaveAction(HttpServletRequest);
            // getMethod finds only public methods, inherited ones included.
            Method m = listener.getClass().getMethod("on" + action + "Action", new Class[] { HttpServletRequest.class });
            m.invoke(listener, new Object[] { req });
        }
        catch (NoSuchMethodException e)
        {
            Debug.log("BaseGadgetInstance", 3, "No handler for action " + action);
        }
        catch (InvocationTargetException e)
        {
            // The handler's own GadgetInstanceException reaches the caller unchanged, and any
            // other cause is wrapped in one holding its toString text.
            if (e.getTargetException() instanceof GadgetInstanceException)
                throw (GadgetInstanceException) e.getTargetException();
            throw new GadgetInstanceException(e.getTargetException().toString());
        }
        catch (IllegalAccessException e)
        {
            throw new GadgetInstanceException(e.toString());
        }
    }

    public void getData(HttpServletRequest req, BufferedWriter out) throws GadgetInstanceException
    {
        try
        {
            // Until setGadgetAssignment has been called, the instance id, for example G3, is
            // written instead.
            out.write(m_assignment == null ? m_id : m_assignment.getAssignmentName());
        }
        catch (IOException e)
        {
            throw new GadgetInstanceException(e.toString());
        }
    }
}
