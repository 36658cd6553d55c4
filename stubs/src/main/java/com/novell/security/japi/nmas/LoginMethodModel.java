// Stand-in for NMAS's LoginMethodModel (the NMAS Java API): what a login method's configuration
// file says about it, kept until the method's object is written to the directory.
package com.novell.security.japi.nmas;

import java.util.Properties;

public class LoginMethodModel
{
    Properties settings = new Properties();

    public LoginMethodModel()
    {
    }
}
