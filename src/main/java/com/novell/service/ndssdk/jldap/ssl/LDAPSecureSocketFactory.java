/*
 * Supplies an LDAP client with sockets from the default secure socket factory, turning any failure
 * to create one into an LDAPException.
 */
package com.novell.service.ndssdk.jldap.ssl;

import com.novell.service.security.net.SecureSocketFactory;

import java.net.Socket;

import netscape.ldap.LDAPException;
import netscape.ldap.LDAPSocketFactory;

public class LDAPSecureSocketFactory
	implements LDAPSocketFactory
{

	public LDAPSecureSocketFactory()
	{
	}

	public Socket makeSocket(String host, int port)
		throws LDAPException
	{
		try
		{
			return SecureSocketFactory.getDefault().createSocket(host, port);
		}
		catch (Exception e)
		{
			// Only the exception's toString text is passed on, so callers get its class name and
			// message but not the original exception.
			throw new LDAPException(e.toString());
		}
	}
}
