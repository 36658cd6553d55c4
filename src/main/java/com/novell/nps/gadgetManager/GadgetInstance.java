package com.novell.nps.gadgetManager;

import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.sessionManager.PortalSession;

import java.io.BufferedWriter;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * One gadget as one user's session sees it. Requests naming the instance (GADGETINSTANCE) and an
 * action (ACTION) call the method on[Action]Action(HttpServletRequest) of the listener registered
 * for that action.
 */
public interface GadgetInstance
{
    public void init(String[] args);

    public String getGadgetInstanceID();

    public GadgetAssignment getGadgetAssignment();

    public void setGadgetAssignment(GadgetAssignment ga);

    public PortalSession getSession();

    public void setSession(PortalSession session);

    public Locale getLocale();

    public void setLocale(Locale locale);

    /**
     * The action string is the name processAction later receives; the listener needs a matching
     * on[Action]Action(HttpServletRequest) method.
     */
    public void addActionListener(Object listener, String action);

    /**
     * GadgetManager logs a GadgetInstanceException thrown here and still writes the whole page.
     */
    public void processAction(String action, HttpServletRequest req) throws GadgetInstanceException;

    /** Writes the gadget's part of the page. */
    public void getData(HttpServletRequest req, BufferedWriter out) throws GadgetInstanceException;
}
