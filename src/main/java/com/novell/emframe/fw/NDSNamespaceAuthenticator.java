package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.Authenticator;
import com.novell.emframe.dev.AuthenticatorException;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import novell.jclient.JClient;

/**
<BL><BB>NDSNamespaceAuthenticator subclasses the Authenticator class to provide
user logins to NDS through the administration namespace APIs and JClient.</BB>

<BH>NDSNamespaceAuthenticator Methods</BH>

<BNL><BLI>public NDSNamespaceAuthenticator()</BLI>
<BLI>public static boolean init()</BLI>
<BLI>public Object login(String name, String password, String accessDomain, TaskContext context)</BLI>
<BLI>public void logout(Object apiObject)</BLI>
<BLI>public static void destroy()</BLI>
</BNL>
*/
public class NDSNamespaceAuthenticator extends Authenticator
{

	/**
	 * Loads the JClient class once when this class is initialized; a missing class is rethrown as
	 * NoClassDefFoundError by loadClass, so loading fails here rather than at first login.
	 */
	private static Class jClientClass = NDSNamespaceAuthenticator.cachedJClientClass != null ?
	NDSNamespaceAuthenticator.cachedJClientClass : (
	NDSNamespaceAuthenticator.cachedJClientClass = loadClass(
	"novell.jclient.JClient"));
	private static final int MAX_DN_CHARS = 256;
	/**
	Creates a NDSNamespaceAuthenticator object.
	*/
	public NDSNamespaceAuthenticator()
	{
	}

	/*
	Initializes jClient
	*/
	public static boolean init()
	{
		
		// Any Throwable from JClient initialization is only logged, and init always returns true,
		// so callers cannot tell from the result whether JClient started.
		try {
			JClient.initialize();
		} catch (Throwable e) { D.out(e); } 
		return true;
	}

	/**
	Logs on to the namespace using the given username, password, access domain, and task context.
	*/
	public Object login(String name, String password, String accessDomain, TaskContext context)
		throws AuthenticatorException
	{
		/*
		Reject names longer than the maximum DN length.
		*/
		if (name.length() > MAX_DN_CHARS)
		{
			// A missing localized message becomes an empty string so the exception always gets a
			// non-null message.
			String s = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.RES_AUTHENTICATE_INVALID_DN", context);
			s = (s == null) ? "" : s;
			throw new AuthenticatorException(s);		
		}
		
		// A fresh namespace object is made for every login, so each returned tree entry carries
		// its own authenticated namespace, which logout later reads back.
		NDSNamespaceImpl ns = new NDSNamespaceImpl();
		try
		{
			ns.authenticate(name, accessDomain, password);
			ObjectEntry oeTree = null;
			// The first initial entry is taken as the tree root and becomes the opaque API object
			// handed back to the caller; an empty array means the login found no tree.
			ObjectEntry[] ioes = ns.getInitialObjectEntries();
			if (ioes.length > 0)
			{
				oeTree = ioes[0];
			}
			else
			{
				String s = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.RES_AUTHENTICATE_NOTREE", context);
				s = (s == null) ? "" : s;
				throw new AuthenticatorException(s);
			}
			return oeTree;
		}
		catch (Exception e)
		{
			// This also catches the "no tree" exception thrown just above, so its localized text
			// is passed through getExceptionMessage and rewrapped.
			D.out(e);
			String s = eMFrameUtils.getExceptionMessage(e, context);
			s = (s == null) ? "" : s;
			D.out("NDSNamespaceAuthenticator:: Login failed: " + s);
			throw new AuthenticatorException(s);
		}
	}

	/**
	Logs off from the namespace.
	*/
	public void logout(Object apiObject)
	{
		try
		{
			// The API object must be the ObjectEntry returned by login; any other type raises a
			// ClassCastException that the outer catch logs, making logout a no-op.
			ObjectEntry oeTree = (ObjectEntry) apiObject;
			NDSNamespace ns = (NDSNamespace) oeTree.getNamespace();
			ObjectEntry userOE = ((AuthenticationNamespace)ns).getAuthenticatedIdentity(oeTree);
			if (ns != null && userOE != null)
			{
				try
				{
					((AuthenticationNamespace)ns).unAuthenticate(userOE, "");
					D.out("NDSNamespaceAuthenticator::Logout successful for: " + userOE.getFullName());
				}
				catch (SPIException se)
				{
					D.out("Failed UnAuthentication: error=" + se.toString() + ": " + userOE.getFullName());
					D.out(se);
				}
			}
		} catch (Exception e) { D.out(e); }
	}

	/**
	Destroys the jClient session.
	*/
	public static void destroy()
	{
		try {
			// Cleanup failures are only logged, so destroy never throws.
			JClient.cleanup();
		} catch (Throwable e) { D.out(e); } 
	}
	
	static Class cachedJClientClass;
	
	static Class loadClass(String className) {                                     
        try {                                                                      
            return Class.forName(className);                                       
        }                                                                          
        catch (ClassNotFoundException ex) {                                        
            throw new NoClassDefFoundError(ex.getMessage());                       
        }                                                                          
	}                                                                              

}
