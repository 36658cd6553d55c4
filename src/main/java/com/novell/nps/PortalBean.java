package com.novell.nps;

/**
 * A bean the portal starts with its settings and stops again, e.g. a logging bean.
 */
public interface PortalBean
{
    public void init();

    public void shutdown();

    public void refreshSettings();
}
