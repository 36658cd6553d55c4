package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.fw.util.D;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;

/**
 * This class provides a simple interface for a plug-in to log into one or more
 * protocols.  The plug-in developer simply writes an Authenticator (See 
 * com.novell.emframe.dev.Authenticator) and create an instance of the authentication
 * broker within their plug-in to login.  The Object returned from the login method
 * can be cached in any one of the following contexts as a key-value pair:
 * eMFrameContext, DeviceContext or TaskContext.  The key must be written as a public
 * static final String within their plug-in.
 */

public class AuthenticationBroker {


	/**
	 * These ids are the keys of both staticProtocols and protocols, and they are also the protocol
	 * names put into the error list.
	 */
	private final static String PROTOCOL_NDSNAMESPACE = "NDSNamespace";
	private final static String PROTOCOL_NDPS	= "NDPS";
	private final static String PROTOCOL_ECB = "ECB";
	private final static String PROTOCOL_NOVELL_LDAP = "NovellLdap";
	private final static String PROTOCOL_JNDI_LDAP = "JndiLdap";
    private final static String UNKNOWN_ERROR = "Unknown Error.";

	// list of protocols currently supported: id, authenticator class, ipOk.
	private final static String protocolInfos[][] = {
		{
			PROTOCOL_NDSNAMESPACE, "com.novell.emframe.fw.NDSNamespaceAuthenticator", "true"
		}, {
			PROTOCOL_NDPS, "com.novell.service.ndps.eMFrameStartup", "false"
		}, {
			PROTOCOL_ECB, "com.novell.ecb.ldap.eMFrameStartup", "true"
		}, {
			PROTOCOL_NOVELL_LDAP, "com.novell.emframe.ldap.NovellLdapAuthenticator", "true"
		} 
	};

	/**
	 * Set only when the NDSNamespace authenticator fails with UnsatisfiedLinkError, and never
	 * cleared by the code shown, so login can report missing native libraries.
	 */
	private static boolean noJClient = false;
	
	static class StaticProtocol {
		String protocol;
		String javaClass;
		boolean ipOk;

		Class c;

		/**
		 * Calls the authenticator class's public static no-argument init by reflection. A false
		 * result or any throwable keeps the protocol out of staticProtocols, and login then never
		 * tries it.
		 */
		public boolean init(String protocol, String javaClass, boolean ipOk) {
			boolean initSucc = false;
			this.protocol = protocol;
			this.javaClass = javaClass;
			this.ipOk = ipOk;
			try {
				c = Class.forName(javaClass);
				Method initMethod = c.getMethod("init", new Class[] {});
				Object o = initMethod.invoke(null, new Object[] {});
				if (((Boolean)o).booleanValue())
					initSucc = true;
				D.out("AuthenticationBroker:: The init method for Authenticator: " +
					javaClass + " protocol returned " + initSucc);
			} catch (Throwable e) {
				// Protocols whose classes are not on the classpath are skipped without logging, so
				// a deployment may carry only some of them.
				if (e instanceof ClassNotFoundException || e instanceof NoClassDefFoundError) {
					// this is ok, silently handle!
				} else
					D.out(e);
				if (protocol.equals(PROTOCOL_NDSNAMESPACE) && e instanceof UnsatisfiedLinkError) {
					noJClient = true;
				}
				initSucc = false;
			}
			return initSucc;
		}

		/**
		 * Called only for protocols registered in staticProtocols, so c is set. Failures are
		 * logged and do not stop the other protocols from being destroyed.
		 */
		public void destroy() {
			try {
				Method destroyMethod = c.getMethod("destroy", new Class[] {});
				destroyMethod.invoke(null, new Object[] {});
				D.out("AuthenticationBroker:: The destroy method for Authenticator: " + javaClass + " protocol was called");
			} catch (Throwable e) {
				D.out(e);
			}
		}

	}

	/**
	 * Per-broker state for one protocol. It holds one api object per access domain and one lazily
	 * created Authenticator instance.
	 */
	class Protocol {
		String protocol;
		String javaClass;
		boolean ipOk;

		Authenticator auth;

		Hashtable apiObjs;

		Class c;

		Protocol() {
			apiObjs = new Hashtable();
		}

		public void init(StaticProtocol staticProtocol) {
			protocol = staticProtocol.protocol;
			javaClass = staticProtocol.javaClass;
			ipOk = staticProtocol.ipOk;
			c = staticProtocol.c;
		}

		/**
		 * Returns null on success, otherwise a message that is never null. Every throwable is
		 * caught here, so one protocol cannot stop the others from logging in.
		 */
		public String login(String name, String password, String accessDomain, Object ndsNamespaceApiObj, TaskContext context) {
		    String errorString = null;
		
		    try  {
		        
		        String loginAccessDomain = accessDomain;
	
				// Protocols that cannot take a typed address get the tree name from the
				// NDSNamespace ObjectEntry, with one leading and one trailing dot removed. For
				// example, ".TREE." becomes "TREE".
				if (!ipOk) {
					// pass tree name as ObjectEntry for NDSNamespaceApiObj.
					if (ndsNamespaceApiObj == null) {
						D.out("AuthenticationBroker::Passing tree name as typed by user to Authenticator since ndsNamespaceApiObj is null.");
						D.assert_(false); // unexpected
					}
					else {
						ObjectEntry oe = (ObjectEntry)ndsNamespaceApiObj;
						String treeName = oe.getName();
						if (treeName.endsWith(".")) treeName = treeName.substring(0, treeName.length() - 1);
						if (treeName.startsWith(".")) treeName = treeName.substring(1);
						loginAccessDomain = treeName;
					}
				}
				
				// If creation fails, auth stays null and creation is tried again on the next
				// login.
				if (auth == null) {
					createAuth();
				}
				
				if (auth == null) {
					D.out("AuthenticationBroker::Could not create Authenticator for protocol " + protocol);
					errorString = eMFrameUtils.getLocalizedString("FwResources", "Authenticate.AuthenticationBroker.ErrorMessage", context);
					if (errorString == null)
						errorString = UNKNOWN_ERROR;
				} else {
				    try {
						Object apiObj = auth.login(name, password, loginAccessDomain, context);
						if (apiObj == null) {
							D.out("AuthenticationBroker:: Authenticator's login should return non-null value or throw an AuthenticationException");
							D.assert_(false); // unexpected
							errorString = eMFrameUtils.getLocalizedString("FwResources", "Authenticate.AuthenticationBroker.ErrorMessage", context);
							if (errorString == null)
								errorString = UNKNOWN_ERROR;
						}
						else
							apiObjs.put(accessDomain, apiObj);
				    } catch (AuthenticatorException ae) {
				        errorString = ae.getLocalizedMessage();
				        if (errorString == null)
				            errorString = UNKNOWN_ERROR;
				    }
				}
			} catch (Throwable t) {
				D.out(t);
				errorString = eMFrameUtils.getLocalizedString("FwResources", "Authenticate.AuthenticationBroker.ErrorMessage", context);
				if (errorString == null)
					errorString = UNKNOWN_ERROR;
			}
		    
			return errorString;
		}

		public void logout(String accessDomain) {
			if (auth != null) {
				Object apiObj = apiObjs.get(accessDomain);
				// Logging out of a domain that was never logged into trips the assertion but is
				// otherwise ignored.
				D.assert_(apiObj!=null);
				if (apiObj != null) {
					try {
						auth.logout(apiObj);
					} catch (Throwable t) {
						D.out(t);
					}
				}
				
			}
		}

		public void logoutAll () {
			Enumeration keys = apiObjs.keys();
			while (keys.hasMoreElements()) {
				String accessDomain = (String)keys.nextElement();
				logout(accessDomain);
			}
		}
		
		public Object getApiObject(String accessDomain) {
			return apiObjs.get(accessDomain);
		}

		void createAuth() {
			try {
				Object o = c.newInstance();
				if (o instanceof Authenticator) {
					auth = (Authenticator)o;
				} else {
					D.out("AuthenticationBroker: Class " + javaClass + " not instanceof Authenticator, could not call login method.");
				}
			} catch (Throwable e) {
				D.out(e);
			}
		}
	}
	
	private static Hashtable				staticProtocols = new Hashtable();

	private Hashtable				protocols 				= new Hashtable();
	private String					defaultAccessDomain 	= null;
	/**
	 * Holds {name, password, accessDomain} from the last successful NDSNamespace login.
	 * getIdentity returns it whatever accessDomain is asked for.
	 */
	private transient String[]			identity              = null;
	private TaskContext				tcontext                = null;

	/**
	 * Initializes the Authentication Broker
	 */
	public static void init() {
		for (int i = 0; i < protocolInfos.length; i++) {
			String[] info = protocolInfos[i];
			String id = info[0];
			String javaClass = info[1];
			String strIpOk = info[2];
			boolean ipOk = (new Boolean(strIpOk)).booleanValue();

			StaticProtocol p = new StaticProtocol();
			
			if (p.init(id, javaClass, ipOk)) {
				staticProtocols.put(id, p);
			}

		}
	}

	/**
	 * Destroys the Authentication Broker
	 */
	public static void destroy () {
		Enumeration keys = staticProtocols.keys();
		while (keys.hasMoreElements()) {
			String prot = (String)keys.nextElement();
			StaticProtocol value = (StaticProtocol)staticProtocols.get(prot);
			value.destroy();
		}
	}

	/**
	 * Gets the current authentication identity, as a String array.
	 * @param accessDomain of which identity is sought
	 * @return identity = String[]{name, password, accessDomain}.
	 */
	public String[] getIdentity(String accessDomain) {
		return identity;
	}

    /**
     * Gets the current authentication identity, as a String array using default access domain
     * @return identity = String[]{name, password, accessDomain}.
     */
    public String[] getIdentity() {
        return getIdentity(defaultAccessDomain);
    }

//	----------------------------------------------------------------------------
	/**
	 * Log into the specified access domain for all protocols supported by the broker.
	 * @param name is the user name to use.
	 * @param password is the password to use.
	 * @param accessDomain is the access domain to use.
	 * @param context is the TaskContext of the user.
	 * @return java.util.ArrayList of errors, if any, as alternating
	 * 		protocol and error message entries.
	 */
	public ArrayList login(String name, String password, String accessDomain, TaskContext context) {
		ArrayList errors = new ArrayList();
		tcontext = context;
		// Only the first login call fixes the default access domain that the one-argument
		// getAPIObject and getIdentity use.
		if (defaultAccessDomain == null)
			defaultAccessDomain = accessDomain;

		// Login first to NDSNamespace so that we get the ndsNamespaceApiObj
		Object ndsNamespaceApiObj = null;
		// The NDSNamespace login runs only while no Protocol for it is cached in this broker. It
		// must come first because the other protocols need its api object.
		Protocol ndsNamespaceProtocol = (Protocol)protocols.get(PROTOCOL_NDSNAMESPACE);
		if (ndsNamespaceProtocol == null) {
			ndsNamespaceProtocol = new Protocol();
			StaticProtocol sp = (StaticProtocol)staticProtocols.get(PROTOCOL_NDSNAMESPACE);
			if (sp != null) {
				ndsNamespaceProtocol.init(sp);
				protocols.put(PROTOCOL_NDSNAMESPACE, ndsNamespaceProtocol);
			}
			else {
			    if (noJClient) {
			        errors.add(PROTOCOL_NDSNAMESPACE);
					errors.add("Could not find native JClient libraries.");
			    } else {
		            errors.add(PROTOCOL_NDSNAMESPACE);
					errors.add("Error initializing eDirectory libraries.");
				}
				// Without NDSNamespace, no other protocol is tried and nothing is cached in the
				// session.
				return errors;
			}

			String errorMessage = ndsNamespaceProtocol.login(name, password, accessDomain, null, context);
			if (errorMessage != null) {
				errors.add(PROTOCOL_NDSNAMESPACE);
				errors.add(errorMessage);
			} else {
				identity = new String[] {name, password, accessDomain};
			}
			ndsNamespaceApiObj = ndsNamespaceProtocol.getApiObject(accessDomain);
		}

		// A failed NDSNamespace login ends the call before the broker and DirUtils are put in the
		// session cache.
		if (!errors.isEmpty()){
			return errors;
		}
		// cache this in the session
		context.getSessionCache().put("authentication.authbroker",this);

		//Create and cache DirUtils in the session Cache
		DirUtils dirUtils = new DirUtils();
		dirUtils.init(context);
		context.getSessionCache().put("fw.DirUtils", dirUtils);


		// Log in to all the other protocols.
		Enumeration keys = staticProtocols.keys();
		while (keys.hasMoreElements()) {
			String prot = (String)keys.nextElement();
			if (prot.equals(PROTOCOL_NDSNAMESPACE)) {
				// already logged in.
				continue;
			}

			Protocol value = (Protocol)protocols.get(prot);
			if (value == null) {
				value = new Protocol();
				value.init((StaticProtocol)staticProtocols.get(prot));
				protocols.put(prot, value);
			}

			String protocolErrorMessage = value.login(name, password, accessDomain, ndsNamespaceApiObj, context);
			if (protocolErrorMessage != null) {
				errors.add(prot);
				errors.add(protocolErrorMessage);
			}
		}

		return errors;
	}

	/**
	 * Logout from the specified access domain for all protocols supported by the broker.
	 * @param accessDomain is the access domain to use.
	 */
	public void logout(String accessDomain) {
		// Each Protocol catches its own logout failures, so every protocol is visited.
		Enumeration keys = protocols.keys();
		while (keys.hasMoreElements()) {
			String prot = (String)keys.nextElement();
			Protocol value = (Protocol)protocols.get(prot);
			value.logout(accessDomain);
		}
	}

	/**
	 * Logout all access domain for all protocols supported by the broker.
	 */
	public void logoutAll () {
		Enumeration keys = protocols.keys();
		while (keys.hasMoreElements()) {
			String prot = (String)keys.nextElement();
			Protocol value = (Protocol)protocols.get(prot);
			value.logoutAll();
		}
	}

	/**
	 * Returns object needed to perform protocol specific remote access using
	 * the default access domain.
	 * @param protocol is the protocol to use.
	 * @return api object.
	 */
	public Object getAPIObject(String protocol) {
		return getAPIObject(protocol, defaultAccessDomain);
	}

	/**
	 * Returns object needed to perform protocol specific remote access using
	 * the specified access domain.
	 * @param protocol is the protocol to use.
	 * @param accessDomain is the access domain to use.
	 * @return api object.
	 */
	public Object getAPIObject(String protocol, String accessDomain) {
		Protocol p = (Protocol)protocols.get(protocol);
		if (p != null) {
			return p.getApiObject(accessDomain);
		}
		return null;
	}

    public Object getAPIObject(String api, Properties properties) throws AuthenticatorException {  
        if (api.equals(PROTOCOL_JNDI_LDAP)) {
            DirContext ctx = null;
            Properties env = new Properties();
            // This requires a successful earlier login. tcontext and identity are set there, and
            // without them this line throws NullPointerException.
            MappingObject mo = this.tcontext.getDirUtils().getMappingObject();
            String ldapDN = mo.NDSNameToLDAPName(identity[0]);
            boolean ssl = false;
            Properties eMfcp = tcontext.geteMFrameConfigProperties();
            String sslStr = (String) eMfcp.get("Provider.eMFrame.ssl");
            if (sslStr != null) {
                D.out("AuthenticationBroker:: Provider.eMFrame.ssl: " + sslStr);
                if (sslStr.equalsIgnoreCase("true")) {
                    ssl = true;

                }
            }
            
//          TODO: this implementation is not using the properties parameter at all
            env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
            // The port follows the Provider.eMFrame.ssl setting. "true", in any case, selects the
            // SSL port together with the ssl security protocol, and any other value selects the
            // clear port.
            env.put(Context.PROVIDER_URL, "ldap://" + mo.getLDAPIpAddress() + ":"
                    + ((ssl == true) ? (mo.getLDAPSSLPort()) : (mo.getLDAPClearPort())));
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, ldapDN);
            env.put(Context.SECURITY_CREDENTIALS, identity[1]);
            env.put("java.naming.ldap.version", "3");
            if (ssl) {
                env.put(Context.SECURITY_PROTOCOL, "ssl");
            }
            
            try {
                ctx = new InitialLdapContext(env, null);
            } catch (NamingException ne) {
                // The naming error is passed on as its localized message, which is what callers
                // show.
                throw new AuthenticatorException(ne.getLocalizedMessage());
            }
            return ctx;

        } else if (api.equals(PROTOCOL_NOVELL_LDAP)) {
            //TODO: implement Novell Ldap api.
            String msg = "";
            throw new AuthenticatorException(msg);
        } else {
            String msg = "";
            throw new AuthenticatorException(msg);
        }
    }
	public String getDisplayName(String protocol) {
	     // Currently returns the protocol name unchanged.
		return protocol;
	}

}
