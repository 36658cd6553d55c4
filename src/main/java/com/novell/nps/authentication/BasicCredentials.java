/*
 * Holds a user name and password pair, set once by the constructor and only read afterward; being
 * Serializable, it can go into object streams with whatever holds it.
 */
package com.novell.nps.authentication;

import java.io.Serializable;

/**
 * A user name and password for a site.
 */
public class BasicCredentials implements Serializable
{
    private String m_name;
    private String m_password;

    public BasicCredentials(String name, String password)
    {
        m_name = name;
        m_password = password;
    }

    public String getUserName()
    {
        return m_name;
    }

    public String getPassword()
    {
        return m_password;
    }
}
