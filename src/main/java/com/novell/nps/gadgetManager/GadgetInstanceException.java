package com.novell.nps.gadgetManager;

/**
 * A gadget instance could not do what was asked of it.
 */
public class GadgetInstanceException extends Exception
{
    /**
     * Thrown from processAction and getData; GadgetManager logs it and goes on writing the page.
     */
    public GadgetInstanceException()
    {
        super();
    }

    public GadgetInstanceException(String msg)
    {
        super(msg);
    }
}
