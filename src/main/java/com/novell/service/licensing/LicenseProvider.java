package com.novell.service.licensing;

import com.novell.service.jncp.NSIException;
import com.novell.service.ncpext.NCPExtensionDirContext;
import com.novell.service.nds.NdsDistinguishedName;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionEnumerator;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;
import com.novell.service.session.xplat.DomainName;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
  * The LicenseProvider class is used to obtain the software agent that
  * helps the applications and NLS talk to each other. 
  */

public final class LicenseProvider implements NLSConstants
{
	
	/**
	 * Matched with a case-sensitive equals against the extension names listed under NCPExtensions
	 * in checkIfNLSServer.
	 */
	private static final String	NLS_NCP_EXT_NAME			= "NLS License Service Provider";
	/**
	 * The default licensing system name. It is registered in the static block and used whenever no
	 * system name is given.
	 */
	private static final String	NOVELL_LICENSING_SERVICE 	= "Novell Licensing Service";
	private static final String TAG = "LicenseProvider";
	
	/**
	 * Leaves _licenseProviderInfo at its field default and nlsSession null, so the first request
	 * runs the full server search.
	 */
	protected LicenseProvider           ()
	{
	}
	
	/**
	 * Only getProvider creates instances this way. Each call builds a new instance with its own
	 * nlsSession and its own parse cursor.
	 */
	private	LicenseProvider	 (LicenseProviderInfo p)
	{
		_licenseProviderInfo	= new LicenseProviderInfo(p);
		
	}
	
	/**
	 * Holds the chosen LSP connection: the NCP extension context, the session, the connection
	 * distance used to rank candidates (-1 when unknown) and the NLSAPI version the server
	 * reported.
	 */
	class NLSSession
	{
		protected NLSSession (NCPExtensionDirContext n , Session s, int proximity, int ver)
		{
			session		= s;
			ncp			= n;
			distance	= proximity;
			version		= ver;
		}

		protected Session           getSession  ()   throws NLSException
		{
			debugMsg(TAG, "in inner getSession()");
			if ( session == null  )
				throw new NLSException ( "NoSessionDetermined" );
			
			return ( Session )session;
		}

		/**
		 * Returns null instead of throwing when the domain name cannot be read.
		 */
		protected String            getServer   ()
		{
			try
			{
				String server = session.getDomainName();
				return server;
			}
			catch (Exception e )
			{
				return null;
			}
		}

		protected NCPExtensionDirContext         getNCPHandler   ()
		{
			return ncp;
		}

		protected int    getDistance ()
		{
			return distance;
		}
		
		protected int    getVersion ()
		{
			return version;
		}
				
		NCPExtensionDirContext            ncp            = null;  // ncp context
		Session session        = null;  // novell nsi session
		int	distance       = -1;
		int version		= 0;	
		
	}

	/**
	 * Reads the version of the session already held. It does not search for a session, so one must
	 * have been located first.
	 */
	public int getLSPVersion()
	{
		return nlsSession.getVersion();
	}
	
	public Session getSession() throws NLSException
	{
		debugMsg(TAG, "in outer getSession()");
		return nlsSession.getSession();
	}
	
	/**
	 * Tells the LicenseProvider to immediately relocate an NLS server
	 * to use for processing requests to obtain a license. 
	 * This is usually only necessary if a particular NLS server
	 * has been taken off-line.
	 */
	public void resetLSPSession() throws NLSException
	{
		findNLSSession();
	}
	
	/**
	 * <p>
	 * Use this method to set the session to be used for making requests to obtain a license.
	 * A session that is not authenticated, or that does not lead to a usable
	 * LSP server, results in an InvalidSessionSpecifiedException.
	 * </p>
	 * <p>
	 * If session is null, the exception
	 * <b><i>InvalidSessionSpecifiedException</i></b> is thrown.</p>
	
	 * @param session
	 *              The	specific session to be used for obtaining licenses.
	 */                  
	public void setPreferredSession( Session session ) throws NLSException
	{
		NCPExtensionDirContext ncp = null;
		
		// The session is ranked like any session found by a search. Success is judged only by
		// nlsSession being set afterwards, so a session already held from an earlier search also
		// counts as success.
		if (session != null)
		{
			useThisSessionIfBest(session);
			if ( nlsSession != null) 
				return;
		}
		
		throw new NLSException ( "InvalidSessionSpecifiedException" );
	}

	
	
	/**
	 * Locates a session on first use. findNLSSession either sets nlsSession or throws, so the
	 * dereference below only runs with a session.
	 */
	private NCPExtensionDirContext getNLSNCPHandler() throws NLSException
	{
		if (nlsSession == null)
			findNLSSession();
		
		return nlsSession.getNCPHandler();
	}
	
	/**
	 * Search order: connections to the preferred LSP server, then every server connection in
	 * NDSTree, then License Server objects found in NDS from the user's context upward. Each stage
	 * runs only if the previous one set nothing. The method does nothing when a session is already
	 * held.
	 */
	private void findNLSSession() throws NLSException
	{
		debugMsg(TAG, "in findNLSSession()");
		if ( nlsSession == null )
		{
			if (LSPServer != null )
			{
				debugMsg(TAG, "try getNLSSessionFromConnections(" + LSPServer + ")");
				getNLSSessionFromConnections(LSPServer);
				if ( nlsSession != null )
				{
					debugMsg(TAG, "found a session for preferred LSP server");
					return;
				}
			}
			debugMsg(TAG, "try getNLSSessionFromConnections()");
			getNLSSessionFromConnections(null);
			if ( nlsSession != null )
			{
				debugMsg(TAG, "found a session using connections");
				return;
			}
			debugMsg(TAG, "try getNLSSessionFromNDS()");
			getNLSSessionFromNDS();
			if ( nlsSession != null)
			{
				debugMsg(TAG, "found a session using NDS");
				return;
			}
			debugMsg(TAG, "No NLS Sessions Found!");
			// Reached only when none of the three stages found an authenticated server that
			// exposes the NLS extension.
			throw new NLSException ( "NoLSPFoundException" );
		}
	}

	/**
	 * Scans the existing server sessions in the current tree and keeps the closest usable one. It
	 * never throws; any failure leaves nlsSession as it was.
	 */
	private void getNLSSessionFromConnections( String preferredLSPServerName )
	{
		// get all the connections and try to get a NLSSession using them
		
		debugMsg(TAG, "getNLSSessionFromConnections(" + preferredLSPServerName + ")" );
		SessionEnv environment = new SessionEnv();
		// Both the NDS and the bindery session factories are listed, so bindery server connections
		// are enumerated as well.
		environment.put ("com.novell.service.session.spi.InitialSessionFactory", "com.novell.service.session.nds.NDSInitialSessionFactory:com.novell.service.session.bindery.BinderyInitialSessionFactory");
		environment.put("com.novell.service.session.xplat.OperationalAttributes", "true");

		SessionEnumerator en;
		
		try {
			//	  Get an instance of the session manager
			debugMsg(TAG, "SessionManagerFactory.getSessionManager()");
			SessionManager sessionMgr = SessionManagerFactory.getSessionManager(environment);

			debugMsg(TAG, "new SessionAttrs()");
			SessionAttrs attrs = new SessionAttrs();
			attrs.add("SESSION_TYPE","SERVER");		// search for SERVER connections
			String tempString = DomainName.strip(NDSTree);
			debugMsg(TAG, "tree filter on " + tempString);
			// NDSTree is static and set by getLicenseProvider or getProvider. The search only sees
			// connections in that tree.
			attrs.add("DCK_TREE_NAME",tempString);
			if ( preferredLSPServerName != null)
			{
				debugMsg(TAG, "Server filter on " + preferredLSPServerName);
				// Narrows the search to sessions whose domain name matches the preferred server.
				attrs.add("DOMAIN_NAME", preferredLSPServerName );  // look for a match to the preferredServerName
			}
			en = ( (Session)sessionMgr ).search (attrs);
			Session		tempSess;
			while ( en.hasMoreElements() )     // step through found Sessions 
			{
				// A failure on one session is swallowed so that the remaining sessions are still
				// tried.
				try {
					tempSess = (Session) en.next();
					// checks authentication, NLS support, version and distance
					useThisSessionIfBest(tempSess);
				}
				catch (Exception exc_)
				{
					// nothing found
				}
			}		
		}
		catch (Exception e)
		{
			// nothing found
			
			debugMsg(TAG, e.getMessage() ); 
		}
	
	}


	
	/**
	 * Asks the LSP for its NLSAPI version. A failed send, a nonzero return code or a reply too
	 * short to parse all give the default 34, so a reachable server is not rejected here for lack
	 * of a version.
	 */
	private int getLSPVersion( NCPExtensionDirContext ncp )
	{
		debugMsg(TAG, "in getLSPVersion");
		long 			returnValue 	= 0;
		long 			ver 			= 34;  // default NLSAPI version
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		buff;
		int			maxReplyLength 	= 20;
				
		// The request is the single verb NLS_NLSAPI_CALL + NLS_NLSAPI_GETVERSION = 0x20000 + 98 =
		// 0x20062, written as 62 00 02 00.
		PlaceInt32( requestBuffer, (long) (NLS_NLSAPI_CALL + NLS_NLSAPI_GETVERSION) );

		buff = new byte[maxReplyLength];
		try 
		{
			debugMsg(TAG, "ncp.send for getting version");
			buff = ncp.send ( requestBuffer.toByteArray(), maxReplyLength );
		}
		catch (Exception e) 
		{
			return (int)ver;
		}

		// The reply is parsed from its start: the return code, then the version when the code is
		// 0.
		responseBuffPtr = 0;
		try 
		{
			returnValue = ParseArgument( buff );
			if ( returnValue == 0  )
			{
				ver =  ParseArgument( buff );  
				debugMsg(TAG, "version returned " + ver);
			}
			else
			{
				ver = 34;  // use default
				debugMsg(TAG, "using default version " + ver);
			}
		}
		catch ( Exception ex )
		{
			ver = 34;
		}

		debugMsg(TAG, "Version = " + ver );
		return (int)ver;
	}

	
	/**
	 * Returns the container part of the user name in tree NDSTree. It returns "" when there is no
	 * authenticated tree session or when anything fails, and that empty result makes
	 * getNLSSessionFromNDS search nothing.
	 */
	protected String getUserContext()
	{
		String context = "";
		Session sess = null;
		SessionAttrs as = null;
		SessionEnv e = null;
		SessionManager sm = null;
		SessionEnumerator enumerator = null;

		try
		{
			e = new SessionEnv();
			e.put("com.novell.service.session.xplat.OperationalAttributes", "true");
			e.put("com.novell.service.session.spi.InitialSessionFactory", "com.novell.service.session.nds.NDSInitialSessionFactory:com.novell.service.session.bindery.BinderyInitialSessionFactory");
			sm = SessionManagerFactory.getSessionManager(e);

			as = new SessionAttrs();
			as.add("SESSION_PROVIDER", "NDS");
			as.add("SESSION_TYPE", "TREE");
			as.add("DOMAIN_NAME", NDSTree);

			enumerator = ((Session)sm).search(as);
			// Only the first matching tree session is examined. An empty enumeration lands in the
			// catch and yields "".
			sess = (Session)enumerator.next();
			if (((Authenticatable)sess).isAuthenticated())
			{
				SessionAttrs attrsToRemove = sess.getAttributes();
				String temp = (String)attrsToRemove.getValue("USER_NAME");
				// Drops the leftmost name part: "USER1.SALES.ORG" gives "SALES.ORG". With no dot,
				// indexOf returns -1, so the whole name is kept.
				context = temp.substring(temp.indexOf(".")+1);
				debugMsg(TAG, "user's context: " + context);
			}
		}
		catch ( Exception exc_search )
		{
			debugMsg(TAG, "Exception " + exc_search);
			debugTrace (exc_search);
		}
		return context;
	}


	/**
	 * Walks from the user's context toward the root, searching each container one level deep for
	 * License Server objects and ranking their host servers. It stops after the first level that
	 * yields a session, but every result of that level is still ranked.
	 */
	protected void getNLSSessionFromNDS()
	{
		debugMsg(TAG, "getNLSSessionFromNDS()");
	
		int scope = SearchControls.ONELEVEL_SCOPE;
		String lookFor = "(Object Class=NLS:License Server)";
	
		// search each container from the user's context upwards for license servers
		// and try to attach to their host servers
	
		Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY,"com.novell.service.nds.naming.NdsInitialContextFactory");
		env.put(Context.PROVIDER_URL, NDSTree);
		try
		{
			debugMsg(TAG, "new InitialDirContext");
			InitialDirContext dirContext = new InitialDirContext(env);
			NamingEnumeration answer;
			SearchResult result;
			SearchControls controls = null; 
			controls = new SearchControls();
			controls.setSearchScope(scope);
			
			String tempContext;
			tempContext = getUserContext();
			// The loop ends when the context is used up or when a session was chosen at a previous
			// level.
			while (tempContext.compareTo("") != 0 && nlsSession == null)
			{
				//Try to perform search in this level
				debugMsg(TAG, "lookup(" + tempContext + ")");
				// A lookup or search failure ends the whole upward walk, not just this level,
				// because control leaves the loop for the outer catch. The same applies to a
				// result that has no Host Server attribute.
				DirContext ctx = (DirContext) dirContext.lookup(tempContext);
				answer = ctx.search("", lookFor, controls);
			
				if (answer != null)
				{
					while (answer.hasMoreElements())
					{
						result = (SearchResult) answer.next();
						debugMsg(TAG, "--Object Name: " +  result.getName() );
					  	Attributes    attributes = result.getAttributes();
						
						Attribute     att = attributes.get( "Host Server" );
						NdsDistinguishedName val = ( NdsDistinguishedName )att.get();
						
						debugMsg(TAG, "DN of found server: " + val.getDistinguishedName());
						
						//
						// try to attach and get a session
						//
						SessionEnv    environment = new SessionEnv();
						SessionManager sessionMgr;
				
						// Only the NDS factory is listed here, since the host server is named by
						// an NDS distinguished name.
						environment.put("com.novell.service.session.spi.InitialSessionFactory", "com.novell.service.session.nds.NDSInitialSessionFactory");
						
						String tempServerName = null;
						
						// Attach failures are handled per server, so the next search result is
						// still tried.
						try
						{
							sessionMgr   = SessionManagerFactory.getSessionManager(environment);
							tempServerName = new String( val.getDistinguishedName() );
							Session session = ((Session)sessionMgr).getSession(tempServerName);
							// let's see if this has NLS
							debugMsg(TAG, "Successfully connected to server " + tempServerName);
							useThisSessionIfBest(session);
						}
						catch (Exception e_)
						{
							debugMsg(TAG, "UnableToAttachToServer " + tempServerName);
						}
						
					} // while
				}
				
				// go up the context
				String tempContext2 = new String(tempContext);
				// Moves one level up: "SALES.ORG" becomes "ORG", and the next step gives "", which
				// ends the loop.
				int newIndex = tempContext2.indexOf(".");
				if (newIndex == -1)
					tempContext = "";
				else
					tempContext = tempContext2.substring(newIndex+1);
			
			}
		} // outermost try
		catch (AuthenticationException ae)
		{
			debugMsg(TAG, "\nAuthenticationException thrown: " + ae);

		}
		catch (NameNotFoundException nnfe)
		{
			debugMsg(TAG, "\nNameNotFoundException thrown: " + nnfe);
		}
		catch (NamingException e)
		{
			debugMsg(TAG, "\nNamingException thrown: " + e);
			debugTrace(e);
		}
		catch (Exception ex)
		{
			debugMsg(TAG, "\nException thrown: " + ex);
			debugTrace(ex);
		}
	}


	
	/**
	 * Ranks a candidate session and makes it nlsSession if it is better. Unauthenticated sessions
	 * and servers without the NLS extension are skipped. The first usable session is always taken.
	 * A later one replaces it only if its version is 34 and its distance is strictly smaller, so a
	 * tie keeps the earlier session.
	 */
	private void useThisSessionIfBest(Session session )
	{
		String tempServer = null;

		
		try
		{
			tempServer = session.getDomainName();
			debugMsg(TAG, "in useThisSessionIfBest(" + tempServer  + ")");
		}
		catch ( Exception es )
		{
			debugTrace ( es );
		}
		
		
		// If isAuthenticated throws, the session is not rejected for that reason and checking
		// continues.
		try
		{
			if (!((Authenticatable)session).isAuthenticated() )
			{
				debugMsg(TAG, "not authenticated");
				return;   //  not authenticated
			}
		}
		catch (Exception se)
		{
			debugMsg(TAG, "Exception " + se.getMessage() + " calling isAuthenticated()");
		}
		
		NCPExtensionDirContext ncp = checkIfNLSServer( session );
		if ( ncp == null )
		{
			debugMsg(TAG, "not an LSP server");
			return;  //  not a LSP server or can't connect to ncp ext
		}
		// Stays -1 when CONN_DISTANCE is missing or unreadable. Since -1 is smaller than any real
		// distance, such a session wins every later comparison.
		int proximity = -1;
		
		try
		{
			SessionAttrs attrs = session.getAttributes();
			proximity = ((Integer)attrs.getValue("CONN_DISTANCE")).intValue();
			debugMsg(TAG, "proximity " + proximity );
		}
		catch (Exception se )
		{
			debugMsg(TAG, "SessionException " + se.getMessage());
			debugTrace(se);
		}
		
		
		// This sends a request over ncp, so it runs only after the server is known to expose the
		// NLS extension.
		int version = getLSPVersion(ncp);
		debugMsg(TAG, "version " + version);

		if (nlsSession != null)
		{
			// only NLSAPI version 34 is supported
			if ( (version < 34)|| (version > 34) ||
				(version < nlsSession.getVersion())
				)
			{
				debugMsg(TAG, "not supported by this version of NLSLib.jar");
				return;
			}
			
			// A lower distance means closer. An equal distance keeps the current session.
			if ( proximity >= nlsSession.getDistance() )
			{
				debugMsg(TAG, "not closest so far");
				return;     // not as good as current one
			}
		}
			
		debugMsg(TAG, "is the closest (" + proximity + ") set the nlsSession");
		nlsSession = new NLSSession(ncp, session, proximity, version);
		return;
	}
	
	/**
	 * Returns the directory context for the NLS NCP extension on the session's server. It returns
	 * null when the server name cannot be read, when the server has no NCPExtensions entry or no
	 * NLS extension, or when any naming call fails.
	 */
	private NCPExtensionDirContext checkIfNLSServer(Session session)
	{
		debugMsg(TAG, "in checkIfNLSServer");
		String serverName = null;
		try
		{
			serverName = session.getDomainName();
			debugMsg(TAG, "checking server: " + serverName + " for NLS");
		}
		catch (Exception e )
		{
			debugTrace(e);	
			return null; // no server name
		}
		
		Properties myProps = new Properties();
		myProps.put( Context.INITIAL_CONTEXT_FACTORY,
				"com.novell.service.server.ServerInitialContextFactory" );
		// The server name is used directly as the provider URL for the server context factory.
		myProps.put( Context.PROVIDER_URL, serverName );
		InitialContext initialCtx;
		Object obj;
		
		try
		{
			// attach to the server
			debugMsg(TAG, "InitialContext");
			initialCtx = new InitialContext( myProps );
			// see if it has the NCP Extensions
			debugMsg(TAG, "lookup NCPExtensions");
			obj = initialCtx.lookup("NCPExtensions");
			if ( obj != null )   // it has extensions
			{
				Context      currCtx;
				NamingEnumeration  ncEnum;
				String extension;
				
				currCtx = ( Context )obj;
				debugMsg(TAG, "listBindings");
				ncEnum = ( NamingEnumeration )currCtx.list( "" );
				while ( ncEnum.hasMoreElements() )
				{
					NameClassPair ncPair = ( NameClassPair )(ncEnum.next() );
					extension = ncPair.getName();
					
					debugMsg(TAG, "Extension: " + extension);
					// The extension name must match exactly, including case.
					if ( extension.equals (NLS_NCP_EXT_NAME) ) 
					{
						debugMsg(TAG, "has NCP Extensions for NLS");
						// ncp extensions found - now get handle to dir context which
						// represents the NCP Extensions
	
						obj = currCtx.lookup( extension );
						return (NCPExtensionDirContext)obj;
					}
				}
			}
		}
		catch (NamingException e )
		{
			debugMsg(TAG, "\nException thrown: " + e);
			debugTrace(e);
		}
		catch (Exception ex)
		{
			debugMsg(TAG, "\nException thrown: " + ex);
			debugTrace(ex);
		}
		
		// not found so return null;
		return null;
	}
	

	/**
	 * Same as calling getLicenseProvider with NOVELL_LICENSING_SERVICE.
	 */
	public static LicenseProvider getLicenseProvider()
		throws NLSException
	{
		return getLicenseProvider( NOVELL_LICENSING_SERVICE);
	}
	
	/**
	 *Use this method to obtain a <b>LicenseProvider</b> for local or remote licensing. 
	 *
	 * @param licensingSystem The identifier of the licensing system installed on the host NLS server.
	 * @return The LicenseProvider object for the provider.
	 * @exception NLSException Thrown if an NLS server supporting the licensing system cannot be found.
	 */

	public static LicenseProvider getLicenseProvider(String licensingSystem)
		throws NLSException
	{
		return getLicenseProvider(licensingSystem, (String)null, (String)null, (String)null);
	}
	
	/**
	 *Use this method to obtain a LicenseProvider object that uses preferred
	 *trees for searching. 
	 *
	 * @param licensingSystem The identifier of the licensing system installed on the host NLS server.
	 * @param preferredTree NDS tree in which to search for the LSP server. In non-NDS
	 * environments this should be set to "".
	 * @param preferredLSPServer LSP server to use.
	 **/
	public static LicenseProvider getLicenseProvider(String licensingSystem, String preferredTree, String preferredLSPServer) throws NLSException
	{
		return getLicenseProvider(licensingSystem, preferredTree, null, preferredLSPServer );
	}
	
	/**
	 *Use this method to obtain a LicenseProvider object that uses preferred
	 *session managers and contexts for searching. 
	 *
	 * @param licensingSystem The identifier of the licensing system installed on the host NLS server.
	 * @param preferredTree NDS tree in which to search for the LSP server. In non-NDS
	 * 		environments this should be set to "".
	 * @param preferredLSPContext NDS context in which to search for the nearest LSP server. 
	 *		In non-NDS environments this should be set to "".
	 * @param preferredLSPServer LSP server to use. If null, the server is searched for.
	 * 
	 **/
	public static LicenseProvider getLicenseProvider(String licensingSystem, String preferredTree, String preferredLSPContext, String preferredLSPServer)
	throws NLSException
	{
		String tree = null;
		String server = null;
		String context = null;
		debugMsg(TAG, "in getLicenseProvider");
		
		// Stays "" when the search below throws a SessionException. In that case an empty
		// preferredTree leaves the tree empty too.
		String clientPreferredTree = new String();
        try
		{
			SessionManager sm = SessionManagerFactory.getPrivate (new SessionEnv() );
			SessionEnumerator enumerator;
			SessionAttrs attrs = new SessionAttrs();
			
			// IS_REAL selects the client's own tree sessions, and the first one found supplies the
			// default tree.
			attrs.add("IS_REAL", new Boolean(true));
			attrs.add("SESSION_TYPE", "TREE");
			enumerator = ((Session)sm).search(attrs);
			Session s = enumerator.next();
			clientPreferredTree = s.getDomainName();
	   	}
        
        catch (SessionException n)
        {
        	
        }

		if ((preferredTree == null) || (preferredTree.length() == 0))
			tree = clientPreferredTree.toString();
		else
			tree = preferredTree;
		
		if ( tree != null )
		{
			// Stored in uppercase. tree is never null at this point, because clientPreferredTree
			// starts as "", so NDSTree is replaced on every call.
			NDSTree = new String(DomainName.strip(tree).toUpperCase());
			debugMsg(TAG, "setting tree to " + NDSTree);
		}
		
		if ( (preferredLSPContext == null ) || (preferredLSPContext.length() == 0) )
		{
			// A default context is set only when the requested tree is the client's own tree.
			// Otherwise context stays null and LSPContext keeps its earlier value.
			if (NDSTree.equalsIgnoreCase(clientPreferredTree.toString()))
			{
				StringBuffer	defaultNameContext = new StringBuffer();
				try	{
					context = defaultNameContext.toString();
				} 
				catch (NSIException n) 
				{
				}
			}
		}
		else
			context = preferredLSPContext;
		
		if ( context != null )
		{
			LSPContext = new String(DomainName.strip(context).toUpperCase());
			debugMsg(TAG, "setting preferred context to " + LSPContext);
		}
		
		if ( (preferredLSPServer == null ) || (preferredLSPServer.length() == 0) )
			server = null;
		else
			server = preferredLSPServer;
		
		// LSPServer is static and only assigned when a server is given. A server preferred by an
		// earlier call therefore stays preferred for later providers.
		if ( server != null )
		{
			LSPServer = new String(DomainName.strip(server).toUpperCase());
			debugMsg(TAG, "setting preferred server to " + LSPServer);
		}
		
		// The search runs inside getProvider with no session, so it uses the static values set
		// above.
		LicenseProvider lp = getProvider(licensingSystem, (Session)null);
		debugMsg(TAG, "exit getLicenseProvider");
		return lp;
	}
	
	/**
	 * A null session falls back to the full search with the default licensing system.
	 */
	public static LicenseProvider getLicenseProvider(Session session ) throws NLSException
	{
		if (session == null)
		{
			return getLicenseProvider(NOVELL_LICENSING_SERVICE);
		}
		else
			return getProvider(NOVELL_LICENSING_SERVICE, session);
	}
	
	public static LicenseProvider getLicenseProvider (String licensingSystem, Session session ) throws NLSException
	{	
		if (session == null)
		{
			return getLicenseProvider(licensingSystem);
		}
		else
			return getProvider(licensingSystem, session);
	}
	
	/**
	 * Synchronized on the class because it reads the static registry and writes NDSTree. Each call
	 * builds a new instance; instances are never shared between calls.
	 */
	private static synchronized LicenseProvider getProvider(String licensingSystem, Session session) throws NLSException
	{
	debugMsg(TAG, "in getProvider");
		// A null system name means the default service.
		if (licensingSystem == null)
			licensingSystem = NOVELL_LICENSING_SERVICE;
		
		LicenseProvider			lp = null;
		LicenseProviderInfo		p;
		
					
		for (int i = 0; i < LicenseProviders.size(); i++)
		{
			p = (LicenseProviderInfo)(LicenseProviders.elementAt(i));
			// Names are compared ignoring case, as in registerLicenseProvider, so two entries that
			// differ only in case never exist together.
			if ( p.specificProviderName.equalsIgnoreCase( licensingSystem ))
			{
				debugMsg(TAG, "new LicenseProvider");
				lp = new LicenseProvider( p );       // make new one
				break;
			}
		}
		// Thrown when the requested name was never registered.
		if ( lp == null )
			throw new NLSException ( "InvalidLicenseProviderException" );
		
		// A given session is tried first. If it is rejected, its tree becomes NDSTree and the
		// normal search runs in that tree. The call fails outright only when the session's domain
		// name cannot be read.
		if ( session != null )
		{
			debugMsg(TAG, "session != null, setPreferredSession");
			try 
			{
				lp.setPreferredSession(session);
				return lp;
			}
			catch ( NLSException ne )
			{
				debugMsg(TAG, "Specified session not good");
				try
				{
					String tree = session.getDomainName();
					NDSTree = new String(DomainName.strip(tree).toUpperCase());
					
				}
				catch ( Exception exc_ )
				{
					throw new NLSException ( "InvalidSessionException" );
				}
			}
		}
		
		debugMsg(TAG, "try findNLSSession");
		lp.findNLSSession();
		debugMsg(TAG, "found!");
		return lp;
	}


	
	/**
	 * Adds a licensing system name once. An empty name is ignored, and a null name throws
	 * NullPointerException from length().
	 */
	public static synchronized void registerLicenseProvider (String licenseProvider )
	{
		if (licenseProvider.length() == 0)
		{
			return;   // invalid
		}

		LicenseProviderInfo		lp;
		for (int i=0; i < LicenseProviders.size(); i++)
		{
			lp = ( LicenseProviderInfo )( LicenseProviders.elementAt ( i ));
			if (lp.specificProviderName.equalsIgnoreCase(licenseProvider))
			{
				return;    // already registered
			}
		}
		
		// not already registered
		LicenseProviders.addElement(new LicenseProviderInfo(licenseProvider));
	}


	// returns list of all registered providers
	public static synchronized Vector getRegisteredProviders()
	{
		// Vector.clone is shallow. The returned list can be changed freely, but its elements are
		// the registry's own LicenseProviderInfo objects.
		return ( Vector) LicenseProviders.clone();
	}
	
	public String getProviderName()
	{
		return _licenseProviderInfo.specificProviderName;	// what license system is installed on the NLS server you got a session to
	}
		
	
	/**
	 *Requests a license for the specified product.
	 *
	 * @param product Information about the product for which the license is being requested.
	 * @param requestedUnits The number of units being requested.
	 * @param chall The LicenseChallenge object that holds the challenge data that can be used to 
	 * 			uniquely identify the request.
	 * @exception NLSException if there is an NCP error, no LSP is found, or 
	 * 			the licenseProvider is not valid.
	 *
	 * @return A LicenseCredential object that can be used to activate features of the product you requested a license for.     
	 */
	public LicenseCredential requestLicense(ProductInfo product, long requestedUnits, LicenseChallenge chall) throws NLSException
	{
		LicenseRequestInfo lri = new LicenseRequestInfo(product, requestedUnits, chall);
		return requestLicense(lri);
	}
	
	/**
	 *Requests a license for the specified product.
	 *
	 * @param product Information about the product for which the license is being requested.
	 * @param chall The LicenseChallenge object that holds the challenge data that can be used to 
	 * 			uniquely identify the request.
	 * @exception NLSException If there is an NCP error, no LSP is found, or if 
	 * 			the licenseProvider is not valid.
	 *
	 * @return A LicenseCredential object that can be used to activate features of the product you requested a license for.     
	 */
	public LicenseCredential requestLicense(ProductInfo product, LicenseChallenge chall) throws NLSException
	{
		return requestLicense(product, -1L, chall);
	}
	  	
	/**
	 *Requests the specified units of a license for the specified product.
	 *
	 * 
	 * @param l A LicenseRequestInfo object that holds information about the product
	 * 			for which the license is being requested. It also contains challenge 
	 * 			data that can be used to uniquely identify the request.
	 * @exception NLSException If there is an NCP error, no LSP is found, or if 
	 * 			the licenseProvider is not valid.
	 *
	 * @return A LicenseCredential object that can be used to activate features of the product you requested a license for.     
	 */
	public LicenseCredential requestLicense(LicenseRequestInfo l) throws NLSException
	{
		// Clears any code left by an earlier operation before this request runs.
		returnCode = 0; 
		LicenseCredential lc = new LicenseCredential(this, l);
		lc.requestLicense();
		
		debugMsg(TAG, "returning a new LicenseCredential");
		return lc;
	}
	
	
	/**
	 *Requests the specified units of a license that contains a license log comment 
	 * for the specified product.
	 *
	 * @param product Information about the product for which the license is being requested.
	 * @param requestedUnits The number of units being requested.
	 * @param logComment The comment that is recorded in the log file to describe the license request.
	 * @exception NLSException If there is an NCP error, no LSP is found, or if 
	 * 			the licenseProvider is not valid.
	 *
	 * @return A LicenseCredential object that can be used to activate features of the product you requested a license for.   
	 */
	public LicenseCredential requestLicense(ProductInfo product, long requestedUnits, String logComment) throws NLSException
	{
		LicenseChallenge chall = new LicenseChallenge(product, -1, requestedUnits, logComment);
		
		return requestLicense(product, requestedUnits, chall);
		
	}
	
	/**
	 *Requests a license that contains a license log comment 
	 * for the specified product.
	 *
	 * @param product Information about the product for which the license is being requested.
	 * @param logComment The comment that is recorded in the log file to describe the license request.
	 * @exception NLSException If there is an NCP error, no LSP is found, or if 
	 * 			the licenseProvider is not valid.
	 *
	 * @return A LicenseCredential object that can be used to activate features of the product you requested a license for.   
	 */
	public LicenseCredential requestLicense(ProductInfo product, String logComment) throws NLSException
	{
		return requestLicense(product, -1L, logComment);
	}
	
	/**
	 *Requests the specified units of a license for the specified product.
	 *
	 * @param product Information about the product for which the license is being requested.
	 * @param requestedUnits The number of units being requested.
	 * @exception NLSException If there is an NCP error, no LSP is found, or if 
	 * 			the licenseProvider is not valid.
	 *
	 * @return A LicenseCredential object that can be used to activate features of the product you requested a license for.     
	 */
	public LicenseCredential requestLicense(ProductInfo product, long requestedUnits) throws NLSException
	{
		LicenseChallenge chall = new LicenseChallenge(product, -1, requestedUnits, "");  // empty log comment
		return requestLicense(product, requestedUnits, chall);
	}
	  

	/**
	 *Releases the specified product.
	 *
	 * @param pi Information about the product to be released.
	 * @param licenseHandle The handle for the license to be released.
	 * @param logComment The comment recorded for the release.
	 * @exception NLSException If the release fails.
	 */
	public void releaseLicenseByHandle(ProductInfo pi, long licenseHandle, String logComment) throws NLSException
	{
		// no location info is passed
		LicenseCredential lc = new LicenseCredential(this, pi);

		lc.setLicenseHandle(licenseHandle);
		lc.releaseLicense(logComment);
		
		lc = null;
	}
	  
	/**
	 *Releases the specified product.
	 *
	 * @param pi Information about the product to be released.
	 * @param licenseHandle The handle for the license to be released.
	 * @exception NLSException If the release fails.
	 */
	public void releaseLicenseByHandle(ProductInfo pi, long licenseHandle) throws NLSException
	{
		releaseLicenseByHandle(pi, licenseHandle, "");  // empty log comment
	}
	   
	/**
	 *Removes the specified license handle from the list of residual license objects. 
	 *
	 * @param licenseHandle The handle that indicates to the server
	 * which of the connection handles to the product is being terminated.
	 * @param li Information about the user's context, including the object
	 * name and location to which the products are associated.
	 * @param si Information used to determine how the object will be found.
	 * @param pi Information about the product to be deleted.
	 * @exception NLSException If the removal fails.
	 */
	public void removeLicenseHandleFromList(long licenseHandle, LocationInfo li, SearchInfo si, ProductInfo pi) throws NLSException
	{
		LicenseCredential lc = new LicenseCredential(this);
		LicenseRequestInfo lri = new LicenseRequestInfo();
		
		lri.setLocationInfo(li);
		lri.setSearchInfo(si);
		lri.setProductInfo(pi);
		lc.setLicenseRequestInfo(lri);
		lc.setLicenseHandle(licenseHandle);
		lc.removeLicenseHandleFromList();
		
		lc = null;
	}  	
	  
	/**
	 *Returns the most recently stored operation error code.
	 */
	public int getErrorCode()
	{
		return returnCode;
	}
	/**
	 * Lets other classes in the package store a code that getErrorCode and getErrorMessage then
	 * report.
	 */
	protected void setErrorCode( int i )
	{
		returnCode = i;
	}
	
	
	/**
	 * Returns a text string describing the error condition associated with the most recently
	 * stored error code.
	 */
	public String getErrorMessage()
	{
		return getErrorMessage(returnCode);
	}

	/**
	 * Returns a text string describing the error condition associated with the errorCode.
	 */
	public String getErrorMessage(int errorCode)
	{
		return messageFile.getErrorMessage(errorCode);
	}
	  
  	
	/**
	 *Returns a list of all users to whom the specified product is assigned. The user must be authenticated to the
	 *	context passed by the context.
	 * @param rootWhereToLookup The location in the NDS tree, file system, or bindery at which to begin 
	 * searching for the object.
	 * @param licenseID The unique identifier assigned to a product by the NLS API. Use <I>getLicenseID()</I>to obtain the licenseID
	 * of a LicenseCredential obtained using a <I>requestLicense</I> call.
	 * @param searchUp Specifies whether to search up the tree when the object is not found at the specified context.
	 * @return A Vector containing a string for each assigned user found, or null on error.
	*/	
	public Vector getUsers(String rootWhereToLookup, String licenseID, boolean searchUp)
	{
		Vector      users = new Vector();
	
		int ccode = NativeNLSGetAssignments(rootWhereToLookup, licenseID,
					searchUp, users);
		if (ccode == 0)
			return users;
		else
			return null;
	}

	/**
	 *Returns a list of all users to whom the specified product is assigned. The user must be authenticated to the
	 *	context passed by the context.
	 *
	 * @param rootWhereToLookup The location in the NDS tree at which to begin searching for the object.
	 * @param p Information about the product for which assigned users are being requested.
	 * @param searchUp Specifies whether to search up the tree when the object is not found at the specified context.
	 * @return A Vector containing a string for each assigned user found, or null on error.
	 */
	public Vector getUsers( String rootWhereToLookup, ProductInfo p, boolean searchUp )
	{
		Vector		users = new Vector();
		
		// Returns null on any nonzero code. That code is not stored in returnCode.
		int ccode = NativeNLSGetAssignments(rootWhereToLookup, p.fVendor,
						p.fProduct, p.fVersion,
							searchUp, users);
		if (ccode == 0)
			return users;
		else
			return null;
	}

	
	/**
	 *Returns a list of all assignments for the specified product. The user
	 *		must be authenticated to the context passed by the context.
	 * @param rootWhereToLookup The location in the NDS tree, file system, or bindery at which to begin 
	 * 				searching for the object.
	 * @param licenseID The unique identifier assigned to a product by the NLS API. Use <I>getLicenseID()</I>
	 * 					to obtain the <I>licenseID</I> of a LicenseCredential obtained using a
	 * 					<I>requestLicense()</I> call.
	 * @param searchUp Specifies whether to search up the tree when the object is not found.
	 * @return A Vector of assignments, or null on error.
	 */
	public Vector getAssignments(String rootWhereToLookup, String licenseID,
			boolean searchUp)
	{
		Vector      assignments = new Vector();
		
		int ccode = NativeNLSGetAssignments(rootWhereToLookup, licenseID,
					searchUp, assignments);
		if (ccode == 0)
			return assignments;
		else
			return null;
	}

	
	/**
	 *Returns a list of all assignments for the specified product. The user
	 *		must be authenticated to the context passed by the context.
	 * @param rootWhereToLookup The location in the NDS tree that the
	 * 				user will use as the starting point in searching for the object.
	 * @param p Information about the product for which assignments are requested.
	 * @param searchUp Specifies whether to search up the tree when the object is not found.
	 * @return A Vector of assignments, or null on error.
	 */
	public Vector getAssignments(String rootWhereToLookup, ProductInfo p, boolean searchUp)
	{
		Vector      assignments = new Vector();
		
		int ccode = NativeNLSGetAssignments( rootWhereToLookup, p.fVendor,
						p.fProduct, p.fVersion, 
						searchUp, assignments);
		if (ccode == 0)
			return assignments;
		else
			return null;
	}
	

	/**
	 *Returns a list of all users and assignments for the specified product. The user
	 *		must be authenticated to the context passed by the context.
	 *
	 * @param rootWhereToLookup The location in the NDS tree at which the
	 * 				user will start searching for the object.
	 * @param licenseID The unique identifier assigned to a product by the NLS API. Use <I>getLicenseID()</I>
	 * 					to obtain the <I>licenseID</I> of a LicenseCredential obtained using a
	 * 					<I>requestLicense()</I> call.
	 * @param searchUp Specifies whether to search up the tree when the object is not found
	 *				at the specified context.
	 * @return A Vector containing two Vectors, users and assignments, or null on error.
	 */
	public Vector getUsersAndAssignments(String rootWhereToLookup, String licenseID,
		boolean searchUp)
	{
		Vector      users           = new Vector();
		Vector      assignments     = new Vector();
		// On success, element 0 is the users Vector and element 1 is the assignments Vector.
		Vector	twoVectors = new Vector();
		
		int ccode = NativeNLSGetUsersAndAssignments(rootWhereToLookup,
					licenseID, searchUp, users, assignments);
		
		if (ccode == 0)
		{
			twoVectors.addElement(users);
			twoVectors.addElement(assignments);
			users = null;
			assignments = null;
			
			return twoVectors;
		}
		
		else
			return null;
	}

	
	/**
	 *Returns a list of all users and assignments for the specified product. The user
	 *		must be authenticated to the context passed by the context.
	 *
	 * @param rootWhereToLookup The location in the NDS tree, file system, or bindery at which to begin 
	 * 				searching for the object.
	 * @param p Information about the product for which users and assignments are requested.
	 * @param searchUp Specifies whether to search up the tree when the object is not found
	 * 				at the specified context.
	 * @return A Vector containing two Vectors, users and assignments, or null on error.
	 */
	public Vector getUsersAndAssignments( String rootWhereToLookup, 
				ProductInfo p, boolean searchUp )
	{
		Vector      users = new Vector();
		Vector	assignments = new Vector();
		Vector 	twoVectors = new Vector();
		
		int ccode = NativeNLSGetUsersAndAssignments(rootWhereToLookup,
					p.fVendor, p.fProduct, p.fVersion,
				  	searchUp, users, assignments);
		
		if (ccode == 0)
		{
			twoVectors.addElement(users);
			twoVectors.addElement(assignments);
			users = null;
			assignments = null;
			
			return twoVectors;
		}
		
		else
			return null;
		
	}

	/**
	 *Returns information about the number of units installed, in use, and available for a specified product.
	 *
	 * @param rootWhereToLookup The location in the NDS tree, file system, or bindery at which to begin 
	 * 				searching for the object.
	 * @param licenseID The unique identifier assigned to a product by the NLS API. Use <I>getLicenseID()</I>
	 * 					to obtain the <I>licenseID</I> of a LicenseCredential obtained using a
	 * 					<I>requestLicense()</I> call.
	 * @param searchUp Specifies whether to search up the tree when the object is not found
	 * 				at the specified context.
	 * @return The number of units installed, in use, and available, or null on error.
	 */
	public LicenseUnitsInfo getLicenseUnitsDetail(String rootWhereToLookup, String licenseID, boolean searchUp)
	{
		LicenseUnitsInfo lui = new LicenseUnitsInfo();
	
		int ccode = NativeNLSGetLicenseUnitsDetail(rootWhereToLookup,
			licenseID, searchUp, lui);
		if (ccode == 0)
		{
			return lui;
		}
		else
			return null;
	}
	  
	/**
	 *Returns the number of units installed, in use, and available for the specified product.
	 *		The user must be authenticated to the context passed by the context.
	 *
	 * @param rootWhereToLookup The location in the NDS tree at which to begin
	 * 				searching for the object.
	 * @param p Information about the product for which units information is requested.
	 * @param searchUp Specifies whether to search up the tree when the object is not found.
	 * @return The number of units installed, in use, and available, or null on error.
	 */
	public LicenseUnitsInfo getLicenseUnitsDetail( String rootWhereToLookup, ProductInfo p,
					boolean searchUp )
	{
		
		LicenseUnitsInfo lui = new LicenseUnitsInfo();
		
		int ccode = NativeNLSGetLicenseUnitsDetail(rootWhereToLookup, p.fVendor,
					p.fProduct, p.fVersion, searchUp, lui);
		
		if (ccode == 0)
			return lui;
			
		else
			return null;
	}
		

	/**
	 *Returns the total installed units for a specified product starting at the specified location.
	 *
	 *@param p Information about the product for which units information is requested.
	 *@param location The location in the NDS tree, file system, or bindery at which to begin searching for the object.
	 *@return The sum of installed units reported for the product.
	 */
	public long getTotalUnitsInstalled(ProductInfo p, String location)
	{
		// Calls NLSInstalled with sequence 0, 1, 2, … and sums the installed units until the
		// server returns a nonzero code. That code is not kept: a server error and the end of the
		// list both end the loop and return the sum so far, which is 0 if the first call fails.
		LicenseUnitsInfo l = new LicenseUnitsInfo();
		long index = 0;
		int ccode = 0;
		long total = 0;
		// The native calls reject a null context as a bad parameter, so null is sent as an empty
		// location.
		if (location == null)
			location = "";
		// index only counts up from 0 here, so the loop is ended by a nonzero ccode.
		while ((index != -1) && (ccode == 0))
		{
			ccode = NativeNLSInstalled(_licenseProviderInfo.specificProviderName, location, 
					p.fVendor, p.fProduct,
				        p.fVersion, index, l);
			if (ccode == 0)
			{
				total += l.getInstalledUnits();
				index++;
			}
		}
		
   		return total;
	}
	
	/**
	 *Returns the number of units in use for a specified product.
	 *
	 *@param p Information about the product for which units information is requested.
	 *@param location The location in the NDS tree, file system, or bindery at which to begin searching for the object.
	 *@return The number of units in use for the product info specified in the given location.
	 */
	public long getTotalUnitsInUse(	ProductInfo p, String location)
	{
		// Same loop as getTotalUnitsInstalled, summing units in use.
		LicenseUnitsInfo l = new LicenseUnitsInfo();
		long index = 0;
		int ccode = 0;
		long total = 0;

		if (location == null)
			location = "";
		while ((index != -1) && (ccode == 0))
		{
			ccode = NativeNLSInUse(_licenseProviderInfo.specificProviderName, location, 
					p.fVendor, p.fProduct,
					p.fVersion, index, l);
					
			if (ccode == 0)
			{
				total += l.getUnitsInUse();
				index++;
			}
		}
		
		return total;
	}


	/**
	 *Returns the number of units available for a specified product.
	 *
	 *@param p Information about the product for which units information is requested.
	 *@param location The location in the NDS tree, file system, or bindery at which to begin searching for the object.
	 *@return The number of units available for the product specified in the given location.
	 */
	public long getTotalUnitsAvailable( ProductInfo p, String location)
	{
		// Same loop as getTotalUnitsInstalled, summing units available.
		LicenseUnitsInfo l = new LicenseUnitsInfo();
		long index = 0;
		int ccode = 0;
		long total = 0;

		if (location == null)
			location = "";
		while ((index != -1) && (ccode == 0))
		{
			ccode = NativeNLSAvailable(_licenseProviderInfo.specificProviderName, location, 
					p.fVendor, p.fProduct,
					p.fVersion, index, l);
			if (ccode == 0)
			{
				total += l.getUnitsAvailable();
				index++;
			}
		}
		
   		return total;
	}
	
	/**
	 *Returns hourly NLS usage data for a given product at the specified context.
	 * @param pi A ProductInfo object containing the information for which data is sought.
	 * @param context The context within the NDS tree that provides the top of the context for which you want the data obtained.
	 * @return A HistoricalUsageInfo object that holds a vector of units granted and a vector of units installed.
	 */
	 public HistoricalUsageInfo getHistoricalUsageInfo(ProductInfo pi, String context)
	 {
	 	// Builds the product's directory name. For vendor "V", product "P", version "1.0" and
	 	// context "ORG" this gives NLS:Publisher=V+NLS:Product=P+NLS:Version=1\.0.ORG. The context
	 	// is appended without escaping.
	 	String productDN = ("NLS:Publisher=" +
					fixForDS(pi.fVendor) + "+NLS:Product=" +
					fixForDS(pi.fProduct) + "+NLS:Version=" +
					fixForDS(pi.fVersion) + "." +
					context);
					
		return getHistoricalUsageInfo(productDN);
	}	
	
	/**
	 *Returns hourly NLS usage data for a given product.
	 * @param productDN A string in the form of NLS:Publisher.NLS:Product.NLS:Version.ObjectName used to specify the product.
	 * @return A HistoricalUsageInfo object that holds a vector of units granted and a vector of units installed.
	 */
	 public HistoricalUsageInfo getHistoricalUsageInfo(String productDN)
	 {
	 	ProductSummary ps = new ProductSummary(productDN);
		
		// Only the hourly vectors are requested. Asking for both vectors makes two server
		// requests.
		returnCode = NativeNLSGetProductSummary(productDN,      // product
							false,          // update_time
							true,           // hourly_granted
							true,           // hourly_installed
							false,          // current_granted
							false,          // current_installed
							ps);
		if (returnCode == 0)
			return ps.getHistoricalUsageInfo();
		else
			return null;
	}
	
	// escapes the directory special characters '.', '+', '=' and '\'
	private String fixForDS(String unrealBinary)
	{
		// Puts a backslash before each '.', '+', '=' and '\': "A.B+C" becomes "A\.B\+C". The
		// output buffer is twice the input length, which is enough when every character is
		// escaped. A null argument throws NullPointerException.
		char temp[] = unrealBinary.toCharArray();
		char data[] = new char[unrealBinary.length() * 2];

		char currentByte;
		int retLengthPos = 0;
		for (int j = 0; j < temp.length; j++)
		{
			currentByte = temp[j];
			if ((currentByte == '.') || (currentByte == '+') ||
			    (currentByte == '=') || (currentByte == '\\'))
			{
				// then put in an escape
				data[retLengthPos++] = '\\';
			}
			data[retLengthPos++] = currentByte;
		}

		return new String(data, 0,retLengthPos);
	}
	
	/**
	 *Returns current NLS usage data for a given product at the specified context.
	 * @param pi A ProductInfo object containing the information for which data is sought.
	 * @param context The context within the NDS tree that provides the top of the context for which you want the data obtained.
	 * @return A CurrentUsageInfo object that holds the last update time as well as the current granted and current installed values.
	 */
	public CurrentUsageInfo getCurrentUsageInfo(ProductInfo pi, String context)
	{
		String productDN = ("NLS:Publisher=" +
					fixForDS(pi.fVendor) + "+NLS:Product=" +
					fixForDS(pi.fProduct) + "+NLS:Version=" +
					fixForDS(pi.fVersion) + "." +
					context);
		
		return getCurrentUsageInfo(productDN);
	}

	/**
	 *Returns current NLS usage data for a given product.
	 * @param productDN A string in the form of NLS:Publisher.NLS:Product.NLS:Version.ObjectName used to specify the product.
	 * @return A CurrentUsageInfo object that holds the last update time as well as the current granted and current installed values.
	 */
	public CurrentUsageInfo getCurrentUsageInfo(String productDN)
	{
		ProductSummary ps = new ProductSummary(productDN);
		CurrentUsageInfo cui = null;
		
		returnCode = NativeNLSGetProductSummary(productDN,      // product
							true,           // update_time
							false,          // hourly_granted
							false,          // hourly_installed
							true,           // current_granted
							true,           // current_installed
							ps);
		if (returnCode == 0)
			return ps.getCurrentUsageInfo();
		else
			return null;
	}
	
		
	/**
	 * Places a single certificate for a product in the specified NDS context. 
	 * @param cert A certificate that contains information about the product and units to be licensed.
	 * @param context The NDS context in which to place the license.
	 * @param activationPassword An optional activation password.
	 * @return Any code returned from the certificate manager.
	 */
	public int installCertificate (NLSCertificate cert, String context, byte[] activationPassword )
	{
		// The bytes are decoded with the platform default charset, then uppercased and encoded
		// again when the request is built. A null array throws NullPointerException.
		return installCertificate(cert, context, new String(activationPassword));
	}
	
	/**
	 * Places a single certificate for a product in the specified NDS context. 
	 * @param cert A certificate that contains information about the product and units to be licensed.
	 * @param context The NDS context in which to place the license.
	 * @param activationPassword An optional activation password.
	 * @return A code returned from the certificate manager.
	 */
	public int installCertificate( NLSCertificate cert, String context, String activationPassword )
	{
		debugMsg(TAG, "installCertificate <cert> " + context);
		// The server's code is also stored in returnCode, so getErrorCode and getErrorMessage
		// report it.
		returnCode = NativeNLSInstallCertificate( _licenseProviderInfo.specificProviderName,
					context,				// context to place certificate in
					cert.getCertificateData0(),     // cert data
	                                activationPassword);			// activation password
	
    	debugMsg(TAG, "exit installCertificate " + returnCode);

		return returnCode;
		
	}
	/**
	 *Returns the certificate for the specified product.
	 * @param p A ProductInfo object containing information about product.
	 * @param licenseID The licenseID associated with the certificate.
	 * @return The certificate.
	 */
	public NLSCertificate getCertificate(ProductInfo p, String licenseID)
	{
		return getCertificate(p, licenseID, null);
	}
		
	public NLSCertificate getCertificate(ProductInfo p, String licenseID, String context)
	{
		NLSCertificate licenseCertificateData = null;
	
		// A null context is sent as "". Because this returns the certificate rather than a code,
		// failures are reported through returnCode.
		licenseCertificateData = NativeNLSGetCertificateWithContext( context,    // context to look in
                                              _licenseProviderInfo.specificProviderName,
					p.fVendor,
					p.fProduct,
					p.fVersion,
					licenseID);
	
		return licenseCertificateData;


	}
	
	/**
	 * Deletes a single certificate for a product.
	 * @param cert The certificate to delete.
	 * @return A code returned from the certificate manager.
	 */
	public int deleteCertificate(NLSCertificate cert)
	{
		
		ProductInfo p = cert.getProductInfo();
		String licenseID = cert.getLicenseID();
		
		return deleteCertificate(p, licenseID);
	}

	/**
	 * Deletes the certificate associated with this licenseID.
	 * @param p A ProductInfo object containing information about product.
     * @param licenseID The licenseID associated with the certificate.
     * @return A code returned from the certificate manager.
     */
	public int deleteCertificate(ProductInfo p, String licenseID)
	{
		returnCode = NativeNLSDeleteCertificate(
							_licenseProviderInfo.specificProviderName,
							p.fVendor,
							p.fProduct,
							p.fVersion,
							licenseID);
	
		return returnCode;
	}
	
	/**
	 * Deletes a single certificate for a product in the specified NDS context.
	 * @param cert The certificate to delete.
	 * @param context The context to delete the certificate from
	 * @return A code returned from the certificate manager.
	 */
	public int deleteCertificate(NLSCertificate cert, String context)
	{
		ProductInfo p = cert.getProductInfo();
		String licenseID = cert.getLicenseID();
		
		// A null or empty context uses the delete without a context.
		if (context == null || context.equals(""))
		{
			return deleteCertificate(p, licenseID);
		}

		return deleteCertificate(p, licenseID, context);
	}
	
	/**
	 * Deletes a certificate for a product in the specified NDS context.
	 * @param p A ProductInfo object containing information about product.
	 * @param licenseID The licenseID associated with the certificate.
	 * @param context The context to delete the certificate from
	 * @return A code returned from the certificate manager.
	 */
	public int deleteCertificate(ProductInfo p, String licenseID, String context)
	{
		if (context == null || context.equals(""))
		{
			return deleteCertificate(p, licenseID);
		}

		returnCode = NativeNLSDeleteCertificateWithContext(context, 
						_licenseProviderInfo.specificProviderName,
						p.fVendor,
						p.fProduct,
						p.fVersion,
						licenseID);
		return returnCode;
	}
	
	/**
	 * Moves a certificate for a product to the specified NDS context.
	 * @param p A ProductInfo object containing information about product.
	 * @param licenseID The licenseID associated with the certificate.
	 * @param destinationContext The directory context to move the certificate to.
	 * @return A code returned from the certificate manager.
	 */
	public int moveCertificate(ProductInfo p, String licenseID, String destinationContext)
	{
		returnCode = NativeNLSMoveCertificate(
				_licenseProviderInfo.specificProviderName,
				p.fVendor,
				p.fProduct,
				p.fVersion,
				licenseID,
				destinationContext);
	
		return returnCode;
	}
	
	/**
	 * Moves a single certificate for a product to the specified NDS context.
	 * @param cert The certificate to move.
	 * @param destinationContext The directory context to move the certificate to.
	 * @return A code returned from the certificate manager.
	 */
	public int moveCertificate(NLSCertificate cert, String destinationContext)
	{
		ProductInfo p = cert.getProductInfo();
		String licenseID = cert.getLicenseID();
		
		return moveCertificate(p, licenseID, destinationContext);
	}
	
	/**
		 * Moves a single certificate for a product to the specified NDS context.
		 * @param p A ProductInfo object containing information about product.
		 * @param licenseID The licenseID associated with the certificate.
		 * @param sourceContext The context to get the certificate from.
		 * @param destinationContext The directory context to move the certificate to.
		 * @return A code returned from the certificate manager.
		 */
	public int moveCertificate(ProductInfo p, String licenseID, String sourceContext, String destinationContext)
	{
		returnCode = NativeNLSMoveCertificateWithContext(
				sourceContext,
				_licenseProviderInfo.specificProviderName,
				p.fVendor,
				p.fProduct,
				p.fVersion,
				licenseID,
				destinationContext);
	
		return returnCode;
	}
	
	
	/**
		 * Moves a single certificate for a product to the specified NDS context.
		 * @param cert The certificate to move.
		 * @param sourceContext The context to get the certificate from
		 * @param destinationContext The directory context to move the certificate to.
		 * @return A code returned from the certificate manager.
		 */
	public int moveCertificate(NLSCertificate cert, String sourceContext,  String destinationContext)
	{
		ProductInfo p = cert.getProductInfo();
		String licenseID = cert.getLicenseID();
		
		return moveCertificate(p, licenseID, sourceContext, destinationContext);
	}
	
	// sends a request to the LSP, relocating the NLS session once on failure
	private byte[] sendRequest(byte [] request, int length) throws NLSException
	{
		NCPExtensionDirContext    ncp;
		byte[] buff;
		int tries = 0;
		
		debugMsg(TAG, "in sendRequest");
		while (true)
		{
			// Each pass asks for the handler again. After a failure nlsSession is null, so this
			// runs the full search, and that search may throw NoLSPFoundException to the caller.
			ncp =  getNLSNCPHandler();
			try
			{
				debugMsg(TAG, "ncp.send");
				buff = ncp.send(request, length );
				return buff;
			}
			catch ( Exception ne )
			{
				debugMsg(TAG, "attempt to send request failed " + ne);
				nlsSession = null;
				tries++;
				// At most two sends are made: one on the original session and one on a relocated
				// session.
				if (tries > 1)  // don't keep trying to send
				{
					throw new NLSException ( "UnableToSendNLSRequestException" );
				}
				
				debugMsg(TAG, "set nlsSession to null");
				nlsSession = null;
					
			}
		}
	}
	
	
	/**
	 * Writes a 4-byte length that counts the trailing zero, then the low byte of each char, then
	 * the zero. "abc" gives 04 00 00 00 61 62 63 00. null or "" gives only 00 00 00 00. Characters
	 * above 0xFF lose their high byte.
	 */
	private synchronized static void PlaceString(ByteArrayOutputStream b, String s)      // null terminated string
	{
		int i = 0;
		if ((s == null) || (s.length() == 0))
		{
			debugMsg(TAG, "PlaceString(null)");
			PlaceInt32(b, (long) 0);   // put in a length of zero
			return;
		}
		
		debugMsg(TAG, "PlaceString("+s+")");
		if (s.length() > 0)
		{
			PlaceInt32(b, (long)s.length()+1);  // s.length() + null string terminator
			for (i = 0; i < s.length(); i ++)
				b.write(((byte)(s.charAt(i) & 0xff)));
			b.write((int) 0x00);
		}
		else   // empty string - put in length zero
			PlaceInt32(b, (long) 0);
	}

	/**
	 * The length counts bytes, including the two-byte terminator: "ab" gives 06 00 00 00 61 00 62
	 * 00 00 00. null or "" writes only a zero length.
	 */
	private synchronized static void PlaceUString(ByteArrayOutputStream b, String s) // null terminated string
	{
		int i = 0;
		if ((s == null) || (s.length() == 0)){
			debugMsg(TAG, "PlaceUString(null)");
			PlaceInt32(b, (long) 0);
			return;
		}

		// written as 16-bit little-endian characters
		byte[] unicode = s.getBytes();
		// The string is first encoded and decoded with the platform default charset. Characters
		// that charset cannot map are written as its replacement character.
		String big = new String(unicode);
		
		debugMsg(TAG, "PlaceUString("+big+")");
		if (big.length() > 0)
		{
			PlaceInt32(b, 2*(long)(big.length() + 1));   // doesn't include string count itself
			for (i = 0; i < big.length(); i ++)
				PlaceChar16(b, big.charAt(i));
			b.write((int) 0x00);
			b.write((int) 0x00);
		}
		
		else
			PlaceInt32(b, (long) 0);
	}
	
	private synchronized static void PlaceUByteArray (ByteArrayOutputStream b, byte[] a )
	{
		PlaceInt32(b, 2*(long) (a.length));   
		
		if (a.length == 0)
			return;
		
		for (int i = 0; i < a.length; i ++)
			PlaceChar16(b, (char)a[i]);
	}
	
	/**
	 * Little-endian, low 32 bits only. 0x20062 becomes 62 00 02 00 and -1 becomes FF FF FF FF;
	 * higher bits of the long are dropped.
	 */
	private synchronized static void PlaceInt32(ByteArrayOutputStream b, long i)
	{
		for (int j = 0; j < 4; j++)
		{
			b.write( (int) (i >> (j * 8))  & 0x0ff);
		}
	}
	
	/**
	 * Low byte first: 'A' (0x41) becomes 41 00.
	 */
	private synchronized static void PlaceChar16(ByteArrayOutputStream b, char c)
	{
		for (int j = 0; j < 2; j++)
		{
			b.write((c >> (j *8)) & 0x0ff);
		}
	}
	
	/**
	 * Layout: the search flags, then the filter.
	 */
	private synchronized static void PlaceSearchInfo(ByteArrayOutputStream b, SearchInfo si)
	{
		debugMsg(TAG, "PlaceSearchInfo before " + b.size());
		PlaceInt32( b, si.realSearchFlags );
		PlaceSearchFilter ( b, si.searchFilter);
		debugMsg(TAG, "PlaceSearchInfo after " + b.size());
	}

	/**
	 * Writes the filter depth-first. A null filter writes a single zero dataType. Otherwise it
	 * writes dataType, tag and compareType, and then by type: 1 adds a string (16-bit when the tag
	 * is Unicode), 2 adds a 32-bit value, 3 adds both sub-filters in order, and any other type
	 * adds nothing.
	 */
	private synchronized static void PlaceSearchFilter(ByteArrayOutputStream b, SearchFilter sf)
	{
		debugMsg(TAG, "PlaceSearchFilter before " + b.size());
		if ( sf == null )
		{
			debugMsg(TAG, "PlaceSearchFilter(null)");
			PlaceInt32( b, (long) 0 				);  // dataType
		}
		else
		{
			PlaceInt32( b, sf.dataType			);
			PlaceInt32( b, sf.tag              );
			PlaceInt32( b, sf.compareType      );
			
			switch(sf.dataType)
			{
				case 1:		// string comparison

					if ( NLSTags.tagIsUnicode(sf.tag) )
						PlaceUString(b, sf.compareValueString);
					else
						PlaceString(b, sf.compareValueString);
		
					break;
				case 2:		// integer comparison
					
					PlaceInt32(b, sf.compareValueLong);
					break;
				case 3:		// compound
					PlaceSearchFilter(b, sf.sf1);
					PlaceSearchFilter(b, sf.sf2);
				default:
					break;
			}
		}
		debugMsg(TAG, "PlaceSearchFilter after " + b.size());
	}
	
	private synchronized static void PlaceProductInfo(ByteArrayOutputStream b, ProductInfo pi)
	{
		PlaceUString( b, pi.fVendor  );
		PlaceUString( b, pi.fProduct );
		PlaceUString( b, pi.fVersion );
	}

	private synchronized static void PlaceProxyInfo(ByteArrayOutputStream b, ProxyInfo pi)
	{
		debugMsg(TAG, "PlaceProxyInfo before " + b.size());
		PlaceUString(b, pi.proxyDN);
		PlaceNetAddressInfo(b, pi.netAddressInfo);
		PlaceUString(b, pi.proxyDescription);
		debugMsg(TAG, "PlaceProxyInfo after " + b.size());
	}
	
	/**
	 * A null value writes two zero words. Otherwise it writes the type and the character count,
	 * and then PlaceByteArray adds its own byte count before the bytes. So "10" in a single-byte
	 * charset gives the type, 02 00 00 00, 02 00 00 00, 31 30.
	 */
	private synchronized static void PlaceNetAddressInfo(ByteArrayOutputStream b, NetAddressInfo ni)
	{
		debugMsg(TAG, "PlaceNetAddressInfo before " + b.size());
		int len = 0;
		if (ni == null)
		{
			debugMsg(TAG, "PlaceNetAddressInfo(null)");
			PlaceInt32(b, (long)0);
			PlaceInt32(b, (long)0);
		}
		
		else
		{
			PlaceInt32(b, (long) ni.addressType);
			if (ni.address != null)
				len = ni.address.length();
			PlaceInt32(b, (long) len);
			PlaceByteArray(b, ni.address.getBytes());
		}
		debugMsg(TAG, "PlaceNetAddressInfo after " + b.size());
		
	}

	/**
	 * Writes 32 bytes when the digest is 16 bytes long. An invalid challenge is eight zero words;
	 * a valid one is protocol, 24, secret index and random number (16 bytes) followed by the
	 * digest. ParseArgument(byte[], ProductInfo) reads the same 32-byte layout from replies.
	 */
	private synchronized static void PlaceChallenge( ByteArrayOutputStream	b,	LicenseChallenge l)
	{
		debugMsg(TAG, "PlaceChallenge in");
		if (l.getProtocol() == -1)  // invalid challenge
		{
			for (int i = 0; i < 8; i ++)
				PlaceInt32(b, (long) 0);
		}

		else
		{
			PlaceInt32(b, (long)l.getProtocol());
			PlaceInt32(b, (long)24);
			PlaceInt32(b, (long)l.getSecretIndex());
			PlaceInt32(b, (long)l.getRandomNumber());
			byte[] tempHash = l.getMessageDigest();
			b.write(l.getMessageDigest(), 0, tempHash.length);
		}
		debugMsg(TAG, "PlaceChallenge out");
	}

	/**
	 * A 4-byte length followed by the bytes. An empty array writes only 00 00 00 00, the same as
	 * an absent value.
	 */
	private synchronized static void PlaceByteArray(ByteArrayOutputStream b, byte[] a)
	{
		PlaceInt32(b, (long)a.length);
		if (a.length>0)
			b.write(a, 0, a.length);
	}
	

	/////////////////// routines to parse returned parameters
	private String ParseString(byte[] b)
	{
		// Reads a 4-byte length, then that many bytes, then skips one more byte. A zero length
		// consumes only the length word and yields "". The bytes are decoded with the platform
		// default charset.
		long len = ParseArgument(b);
		if (len == 0)
			return "";
		
		byte[] tempB = ParseArgument(b, (int) len);
		ParseArgument(b, 1);  // get rid of trailing 0 byte
		
		return new String( tempB );

	}
	
	/**
	 * Reads four bytes at responseBuffPtr, little-endian, and advances the cursor by 4. The top
	 * byte lands in the int's sign bit, so FF FF FF FF reads as -1 and 00 00 00 80 reads as
	 * -2147483648. NativeNLSGetDetail relies on the -1.
	 */
	private long ParseArgument(byte[] b)
	{
		byte [] tempBuff = new byte[4];
		long templ = 0;
		int i;
		
		tempBuff = ParseArgument(b, (int)4);
		i = 0;
		for (int j = 0; j < 4; j ++)
		{
			i = (tempBuff[j] & 0x0ff) << (8 *j);
			templ += i;
		}
		return templ;
	}
	
	/**
	 * Copies len bytes from the cursor and advances it. Reading past the end of the reply throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private byte[] ParseArgument(byte[] b, int len)
	{
		byte[] newBuff = new byte[(int)len];
		
		for (int i = 0; i < len; i ++)
		{
			newBuff[i] = b[responseBuffPtr++];
		}
		return newBuff;
	}
	
	/**
	 * Reads the 32-byte challenge: protocol, size, secret index, random number and a 16-byte
	 * digest. Protocol and size are read only to move the cursor past them.
	 */
	private LicenseChallenge ParseArgument(byte[] b, ProductInfo p)
	{
		long protocol = (long)0;
		long size = (long)0;
		
		long index = (long)0;
		long random = (long)0;
		byte[] digest = new byte[16];
		
		protocol = ParseArgument(b);
		size = ParseArgument(b);
		index = ParseArgument(b);
		random = ParseArgument(b);
		digest = ParseArgument(b, 16);
		
		LicenseChallenge lc = new LicenseChallenge ( p, random, index, 0, 0, "");
		lc.setMessageDigest(digest);
		
		return lc;
	}

	/**
	 * Fetches one installed-units record by its sequence number. The request is verb 0x20021
	 * (0x20000 + 32 + 1), an empty tree string, then context, publisher, product and version as
	 * 16-bit strings, max string length 255, and the sequence. The reply is the code, then on 0
	 * the publisher, product, version, license ID, unit count and the server's next position.
	 */
	public synchronized int NativeNLSInstalled(
		String licenseSystem,
		String context,
		String publisherName, String productName, 
		String version, long sequence, LicenseUnitsInfo lu)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;
		
		if ( licenseSystem==null || 
			  context==null ||
			  publisherName==null ||
			  productName==null ||
			  version==null 
			  )
		{
			return -1073737714;   // bad parameter
		 }
		 
		final int infoBuffLength = 2000;
		final long maxStringLen = 255;
		maxReplyLength = 100 + infoBuffLength;
	
		PlaceInt32( requestBuffer, (long) (NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSINSTALLED));        // NLSInstalled
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, context );
		PlaceUString( requestBuffer, publisherName );
		PlaceUString( requestBuffer, productName );
		PlaceUString( requestBuffer, version );
		PlaceInt32( requestBuffer, (long)maxStringLen);
		PlaceInt32( requestBuffer, (long)sequence);
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest (requestBuffer.toByteArray(), maxReplyLength);
		}
		catch ( NLSException nls )
		{
			// Returned when the request could not be sent even after relocating the session.
			return -1073737720;
		}
		
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );  // returnValue
		
		debugMsg(TAG, "NLSInstalled returnValue = " + returnValue);
		if ( returnValue == 0 )    //  only fill in lu if no error
		{
			String    installedPublisher     = ParseString( buff );   // PublisherName
			String    installedProduct   = ParseString( buff );  // ProductName
			String    installedVersion   = ParseString( buff );  // Version
			String    installedLicID     = ParseString( buff );  // LicenseId
			long    numInstalledUnits  = ParseArgument( buff ); // numInstalledUnits
			long      newIndex                              = ParseArgument( buff );  // position  - needed to call this over and over
	
			lu.setInfo(installedPublisher, installedProduct, installedVersion, installedLicID);
			lu.setIndex(newIndex);
			lu.setInstalledUnits(numInstalledUnits);
		}
		// The cursor is reset after every reply, so the next parse on this instance starts at 0.
		responseBuffPtr = 0;
		
		return (int)returnValue;
	}
	 
	
	/**
	 * Same request and reply layout as NativeNLSInstalled, with verb 0x20022; the count is units
	 * in use.
	 */
	public synchronized int NativeNLSInUse( 
		String licenseSystem,
		String context,
		String publisherName, String productName,
		String version, long sequence, LicenseUnitsInfo lu)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;

		if ( licenseSystem==null || 
			  context==null ||
			  publisherName==null ||
			  productName==null ||
			  version==null 
			  )
		{
			return -1073737714;   // bad parameter
		 }
		final int infoBuffLength = 2000;
		final long maxStringLen = 255;
		maxReplyLength = 100 + infoBuffLength;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSINUSE));        // NLSInUse
		PlaceString( requestBuffer,"");                                  // no nullDSTree
		PlaceUString( requestBuffer, context );
		PlaceUString( requestBuffer, publisherName );
		PlaceUString( requestBuffer, productName );
		PlaceUString( requestBuffer, version );
		PlaceInt32( requestBuffer, (long)maxStringLen
		);
		PlaceInt32( requestBuffer, (long)sequence
		);
	
		buff = new byte[maxReplyLength];

		try
		{
			buff = sendRequest(requestBuffer.toByteArray(), maxReplyLength);
		}
		catch( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );
		debugMsg(TAG, "NLSInUse returnValue = " + returnValue);
		if ( returnValue == 0 )
		{
			// only convert and fill in lu if no error
			String    publisherInUse   = ParseString( buff );   //  PublisherName
			String    productInUse     = ParseString( buff );   // ProductName
			String    versionInUse     = ParseString( buff );   // Version
			String    licIDInUse       = ParseString( buff );   // LicenseId
			long      numUnitsInUse    = ParseArgument( buff ); // numUnitsInUse
			long      newIndex = ParseArgument( buff );  // position - needed to call this over and over
		
			lu.setInfo(publisherInUse, productInUse, versionInUse, licIDInUse);
			lu.setIndex(newIndex);
			lu.setUnitsInUse(numUnitsInUse);
		}
			
		responseBuffPtr = 0;
		
		return (int)returnValue;
	}
	 
	/**
	 * Same layout as NativeNLSInstalled, with verb 0x20023; the count is units available.
	 */
	public synchronized int NativeNLSAvailable ( 
		String licenseSystem,
		String context,
		String publisherName, String productName,
		String version, long sequence, LicenseUnitsInfo lu)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;
		
		if ( licenseSystem==null || 
			  context==null ||
			  publisherName==null ||
			  productName==null ||
			  version==null 
			  )
		{
			return -1073737714;   // bad parameter
		 }
		final int infoBuffLength = 2000;
		final long maxStringLen = 255;
		maxReplyLength = 100 + infoBuffLength;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSAVAILABLE));        // NLSAvailable
		PlaceString( requestBuffer,"");                                   // no nullDSTree
		PlaceUString( requestBuffer, context );
		PlaceUString( requestBuffer, publisherName );
		PlaceUString( requestBuffer, productName );
		PlaceUString( requestBuffer, version );
		PlaceInt32( requestBuffer, (long)maxStringLen
		);
		PlaceInt32( requestBuffer, (long)sequence
		);
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest (requestBuffer.toByteArray(), maxReplyLength );
		}
		catch ( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );  //  returnValue
		
		debugMsg(TAG, "NLSAvailable returnValue = " + returnValue);
	
		if ( returnValue == 0 )
		{
			// only convert and fill in lu if no error
			String   publisherAvailable     = ParseString( buff );   // PublisherName
			String    productAvailable   = ParseString( buff );   // ProductName
			String    versionAvailable   = ParseString( buff );   // Version
			String    licIDAvailable     = ParseString( buff );   // LicenseId
			long      numUnitsAvailable  = ParseArgument( buff ); // numAvailable
			long      newIndex                                         = ParseArgument( buff );  // position - needed to call this over and over
		
			lu.setInfo(publisherAvailable, productAvailable, versionAvailable, licIDAvailable);
			lu.setIndex(newIndex);
			lu.setUnitsAvailable(numUnitsAvailable);
		}
	
		responseBuffPtr = 0;
		
		return (int)returnValue;
	}
	 
	/**
	 * Same request as NativeNLSInstalled, with verb 0x20024. In the reply, the user's
	 * distinguished name sits between the unit count and the next position.
	 */
	public synchronized int NativeNLSUsers( 
			String licenseSystem,
			String context,
			String publisherName, String productName,
			 String version, long sequence, LicenseUnitsInfo lu)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;
		
		if ( licenseSystem==null || 
			  context==null ||
			  publisherName==null ||
			  productName==null ||
			  version==null 
			  )
		{
			return -1073737714;   // bad parameter
		 }
		 
		final int infoBuffLength = 2000;
		final long maxStringLen = 255;
		maxReplyLength = 100 + infoBuffLength;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSUSERS));        // NLSUsers
		PlaceString( requestBuffer,"");                                   // no nullDSTree
		PlaceUString( requestBuffer, context );
		PlaceUString( requestBuffer, publisherName );
		PlaceUString( requestBuffer, productName );
		PlaceUString( requestBuffer, version );
		PlaceInt32( requestBuffer, (long)maxStringLen
		);
		PlaceInt32( requestBuffer, (long)sequence
		);
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest ( requestBuffer.toByteArray(), maxReplyLength );
		}
		catch( NLSException nls )
	    {
			return -1073737720;
		}
	
		returnValue = 0;
		
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );   //  returnValue
	
		debugMsg(TAG, "NLSUsers returnValue = " +returnValue);
	
		if ( returnValue == 0 )
		{
			// only convert and fill in lu if no error
			String   publisherInUse       = ParseString( buff );   //  PublisherName
			String    productInUse     = ParseString( buff );   // ProductName
			String    versionInUse     = ParseString( buff );   // Version
			String    licIDInUse       = ParseString( buff );   // LicenseId
			long      numUnitsInUse = ParseArgument( buff ); // numUnitsInUse
			String      user    = ParseString(buff);   // the fully distinguished object name user
			long      newIndex = ParseArgument( buff );  // position - needed to call this over and over
			
			lu.setInfo(publisherInUse, productInUse, versionInUse, licIDInUse);
			lu.setIndex(newIndex);
			lu.setUnitsInUse(numUnitsInUse);
			lu.setUser(user);

		}
			
		responseBuffPtr = 0;
		
		return (int)returnValue;
	}
	 
	/**
	 * The request is verb 0x2002A (0x20000 + 32 + 10), an empty tree string, the context, the
	 * certificate bytes, and then the uppercased password bytes, or a zero length when there is no
	 * password.
	 */
	public synchronized int NativeNLSInstallCertificate(
						String licenseSystem,
						String context,  
						byte[] licenseCertificate, 
						String activationPassword)
	
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;
		
		// licenseSystem isn't required for NLSInstallCertificate
		if ( context==null ||
			  licenseCertificate==null
			  )
		{
			return -1073737714;   // bad parameter
		}
		
		final int infoBuffLength = 0;
		maxReplyLength = 100 + infoBuffLength;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSINSTALLCERTIFICATE));   // NLSINSTALLCERTIFICATE
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, context );     // destination context
		PlaceByteArray(requestBuffer, licenseCertificate);
	
		if ((activationPassword == null) || (activationPassword.length() == 0))
			PlaceInt32(requestBuffer, (long) 0);
		else
		PlaceByteArray(requestBuffer, activationPassword.toUpperCase().getBytes());

	
		buff = new byte[maxReplyLength];
		try
		{
			debugMsg(TAG, "sendRequest");
			buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength);
		}
	
		catch ( NLSException nls )
		{
			nls.printStackTrace();
			return -1073737720;
		}
	
		// -1 stays the result when the reply is shorter than 4 bytes.
		returnValue = -1;
		responseBuffPtr = 0;
		
		debugMsg(TAG, "length of buff returned = " + buff.length);
	
		if (buff.length >= 4)
			returnValue   = ParseArgument( buff );
		
		debugMsg(TAG, "NLSInstallCertificate returnValue = " + returnValue); 
	
		responseBuffPtr = 0;
		
		
		return (int)returnValue;
	}
	 
	/**
	 * The request is verb 0x2002B, an empty tree string, then publisher, product, version, license
	 * ID and the new context. The reply is only the code.
	 */
	public synchronized int NativeNLSMoveCertificate(
						String licenseSystem,
						String publisherName, String productName, 
						String version, String licenseID, 
						String newContext) 
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;
		
		if ( licenseSystem==null || 
			  publisherName==null ||
			  productName==null ||
			  version==null || 
			  licenseID==null ||
			  newContext == null
			  )
		{
			return -1073737714;   // bad parameter
		}
		
		final int infoBuffLength = 0;
		maxReplyLength = 100 + infoBuffLength;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSMOVECERTIFICATE));   // NLSMOVECERTIFICATE
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, publisherName );             
		PlaceUString( requestBuffer, productName );              
		PlaceUString( requestBuffer, version );
		PlaceUString( requestBuffer, licenseID );              
		PlaceUString( requestBuffer, newContext );
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest(requestBuffer.toByteArray(), maxReplyLength);
		}
	
		catch ( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );
		
		debugMsg(TAG, "NLSMoveCertificate returnValue = " +returnValue);
	
		responseBuffPtr = 0;
		
		return (int)returnValue;
	}
	
	  
	/**
	 * The request is verb 0x2002C, an empty tree string, then publisher, product, version and
	 * license ID. The reply is only the code.
	 */
	public synchronized int NativeNLSDeleteCertificate(
						String licenseSystem,
						String publisherName, String productName,
						String version, String licenseID) 
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;
		
		if ( licenseSystem==null || 
			  publisherName==null ||
			  productName==null ||
			  version==null ||
			  licenseID==null
			  )
		{
			return -1073737714;   // bad parameter
		}
		
		final int infoBuffLength = 0;
		maxReplyLength = 100 + infoBuffLength;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSDELETECERTIFICATE));   // NLSDELETECERTIFICATE
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, publisherName   );             
		PlaceUString( requestBuffer, productName     );              
		PlaceUString( requestBuffer, version         );
		PlaceUString( requestBuffer, licenseID       );              
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest(requestBuffer.toByteArray(), maxReplyLength);
		}
	
		catch ( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );
		
		debugMsg(TAG, "NLSDeleteCertificate returnValue = " + returnValue);
	
		responseBuffPtr = 0;
		
		
		return (int)returnValue;
	}
	  
	// returns license certificate
	public synchronized NLSCertificate NativeNLSGetCertificate
	(String licenseSystem, String publisherName, String productName, String version, String licenseID) 
	{
		// Same as the context version, called with an empty context.
		return NativeNLSGetCertificateWithContext("", licenseSystem, publisherName, productName, version, licenseID);
	}
	  

	/**
	 * The request is verb 0x2002F (0x20000 + 32 + 15) with the context, the product strings, the
	 * unit count and the attribute bytes. The reply is only the code.
	 */
	public synchronized int NativeNLSAddProductInformation(
		String licenseSystem,
		String  			  	context,            
		String  			  	publisherName,         
		String  			  	productName,        
		String  			  	version,          
		long       			  	numLicenseUnits, 
		byte[]                  attributes)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength          =0;
		long 					returnValue             = 0;
		
		if ( licenseSystem==null || 
		  context==null ||
		  publisherName==null ||
		  productName==null
		  ||
		  version==null
		  )
		{
			return -1073737714;   // bad parameter
		}
		
		maxReplyLength = 100;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSADDPRODUCTINFORMATION));            // NLSADDPRODUCTINFORMATION
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, context 							);     // destination context
		PlaceUString( requestBuffer, publisherName  	);
		PlaceUString( requestBuffer, productName      );
		PlaceUString( requestBuffer, version          );
			PlaceInt32( requestBuffer, (long)numLicenseUnits   );
			PlaceByteArray ( requestBuffer, attributes 		);
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength);
		}
	
		catch( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );
		
		debugMsg(TAG, "NLSAddProductInfo returnValue = " + returnValue);
	
		responseBuffPtr = 0;
		
		return (int)returnValue;
	}

		 
	/**
	 * Returns -1073737714 for a null product or ps. When both hourly vectors are requested, the
	 * work is split into two requests that fill the same HistoricalUsageInfo. The first gets
	 * granted units plus any timestamp and current values; the second gets installed units only,
	 * and runs only if the first returned 0.
	 */
	public synchronized int NativeNLSGetProductSummary(
					String  			  			product,
					boolean  	 update_time,	// true when want timestamp when values were updated
					boolean  	 hourly_granted, // true to get array of granted units every hour
					boolean  	 hourly_installed, // true to get array of installed units every hour
					boolean  	 current_granted, // true to get granted units at this time
					boolean  	 current_installed, // true to get installed units at this time
					ProductSummary		 				 			ps )
	{
		int			returnValue = 0;
		
		if (product == null || ps == null)
		{
			return  -1073737714;
		}
		
		// hourly granted and hourly installed are fetched with separate requests
	
		else
		{
			HistoricalUsageInfo hui = new HistoricalUsageInfo();
			if (hourly_granted && hourly_installed)
			{
				returnValue = NativeNLSGetProductSummary(product,
												update_time,
												hourly_granted,
												false,							// first one gets granted units
												current_granted,
												current_installed,
												ps,
												hui);
				if (returnValue == 0)
					returnValue = NativeNLSGetProductSummary(product,
								false,
								false,
								hourly_installed,
								false,
								false,
								ps,
								hui);
			}
				
			else
				returnValue = NativeNLSGetProductSummary(product,
					            update_time,
					            hourly_granted,
					            hourly_installed,
					            current_granted,
					            current_installed,
					            ps,
					            hui);
	
				// Runs after either branch, including after a failed request. In that case the
				// vectors may be unset.
				ps.setHistoricalUsageInfo(hui);
				
				return returnValue;
		}
	}
	
	/**
	 * The reply layout on code 0 is: element count, granted vector if asked, update time, current
	 * granted, current installed (each only if asked), then installed vector if asked. The fields
	 * must be read in exactly this order.
	 */
	private synchronized int NativeNLSGetProductSummary(
				String  			  	product,
				boolean  	 update_time,	// true when want timestamp when values were updated
				boolean  	 hourly_granted, // true to get array of granted units every hour
				boolean  	 hourly_installed, // true to get array of installed units every hour
				boolean  	 current_granted, // true to get granted units at this time
				boolean  	 current_installed, // true to get installed units at this time
				ProductSummary		 ps, // will contain results
				HistoricalUsageInfo hui
				)
{
	ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
	byte[]		  			buff;
	int             		maxReplyLength          =100;
	long 					returnValue             = 0;
	long              numElements             =0;
	Vector 			grantedVector;
	Vector 			installedVector;
	CurrentUsageInfo cui;
	long			tempLong = 0;
	
	// Adds room for the hourly vectors; otherwise the reply limit is 100 bytes.
	if (hourly_granted || hourly_installed)
	{
		maxReplyLength += 45000;
	}
	
	// Equals NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSGETPRODUCTSUMMARY2 = 0x20000 + 32 + 20 = 0x20034.
	final long NLSGETPRODUCTSUMMARY = 0x20034;
	PlaceInt32( requestBuffer, NLSGETPRODUCTSUMMARY );
	PlaceUString( requestBuffer, product );                         // Data element 1
	PlaceInt32( requestBuffer, (long) maxReplyLength );             // Data element 2
	PlaceInt32( requestBuffer, (long) ( (hourly_granted)?1:0 ));         // get grantedVector
	PlaceInt32( requestBuffer, (long) ( (hourly_installed)?1:0 ));         // get installedVector
	PlaceInt32( requestBuffer, (long) ( (update_time)?1:0 ));         // lastUpdateTime
	PlaceInt32( requestBuffer, (long) ( (current_granted)?1:0 ));         // currentGranted
	PlaceInt32( requestBuffer, (long) ( (current_installed)?1:0 ));         // currentInstalled

	byte[] tempBuff = new byte[maxReplyLength];
	try
	{
		tempBuff = sendRequest( requestBuffer.toByteArray(), maxReplyLength );
	}
	catch( NLSException nls )
	{
		return -1073737720;
	}
	
	buff = tempBuff;
	returnValue = 0;
	responseBuffPtr = 0;
	returnValue   = ParseArgument( buff );

	debugMsg(TAG, "NLSGetProductSummary returnValue = " +returnValue);

	debugMsg(TAG, "length of buffer returned is " + buff.length);
	
	if ( returnValue == 0 )
	{
	 	// One count serves both vectors, so the granted and installed vectors have the same
	 	// length.
	 	numElements = ParseArgument(buff);
		debugMsg(TAG, "elements = " + numElements);
		
		if (hourly_granted)
		{
			grantedVector = new Vector((int) numElements);
			for (int i = 0; i < numElements; i++)
			{
				tempLong = ParseArgument(buff);
				grantedVector.addElement(new Long(tempLong));
			}
			hui.setGrantedVector(grantedVector);
		}
		
		// Values that were not requested stay 0.
		cui = new CurrentUsageInfo((long) 0, (long) 0, (long) 0);
		
		if (update_time)
		{
			cui.lastUpdateTime = ParseArgument(buff);

		}
		
		if (current_granted)
		{
			cui.currentGranted = ParseArgument(buff);
		}
		
		if (current_installed)
		{
			cui.currentInstalled = ParseArgument(buff);
		}
		
		
		ps.setCurrentUsageInfo(cui);
		
		if (hourly_installed)
		{
			installedVector = new Vector((int) numElements);
			for (int i = 0; i < numElements; i++)
			{
				tempLong = ParseArgument(buff);
				installedVector.addElement(new Long(tempLong));
			}
			hui.setInstalledVector(installedVector);
		}
	}
	responseBuffPtr = 0;
	buff            = null;
	
	return (int)returnValue;
}
	
	/**
	 * The request is verb 0x20035 (0x20000 + 32 + 21). context and object are not checked for
	 * null; PlaceUString writes a null as a zero length.
	 */
	public synchronized int NativeNLSAddAssignmentWithContext(
						String  			  context,
						String	licenseSystem,
						  String  			  publisherName,
						  String  			  productName,
						  String  			  version,
						  String  			  licenseID,
						  long       			  assignmentType,
						  String          	  object)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =100;
		long 					returnValue     = 0;
		
		// licenseSystem is not required here
		if ( publisherName==null ||
			  productName==null ||
			  version==null ||
			  licenseID==null
			  )
		{
			return -1073737714;
		}
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSDSADDASSIGNMENT));        //  NLSDSADDASSIGNMENT
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, context 			   			     );     // database i.e. where to attach
		PlaceUString( requestBuffer, publisherName                           );
		PlaceUString( requestBuffer, productName                             );
		PlaceUString( requestBuffer, version                                 );
		PlaceUString( requestBuffer, licenseID                               );
		PlaceInt32( 					  requestBuffer, (long)assignmentType                   );
		PlaceUString( requestBuffer, object            );
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength);
		}
	
		catch ( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );
		
		debugMsg(TAG, "NLSDSAddAssignment returnValue = " + returnValue);
	
		responseBuffPtr = 0;
		
		return (int)returnValue;
	}
	  
	/**
	 * The request is verb 0x20036, with the same layout as the add-assignment request. A null
	 * context or object is sent as a zero length.
	 */
	public synchronized int NativeNLSRemoveAssignmentWithContext(
						String  			  context,   // destination context
						String	licenseSystem,
						String  			  publisherName,
						String  			  productName,
						String  			  version,
						String  			  licenseID,
						long       			  assignmentType,
					  String          	  object)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =100;
		long 					returnValue     = 0;
		
		// licenseSystem is not required here
		if ( publisherName==null ||
			  productName==null ||
			  version==null ||
			  licenseID==null
			  )
		{
			return -1073737714;
		}
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSDSREMOVEASSIGNMENT));        //  NLSDSREMOVEASSIGNMENT
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, context   			   );     // database i.e. where to attach
		PlaceUString( requestBuffer, publisherName               );
		PlaceUString( requestBuffer, productName                 );
		PlaceUString( requestBuffer, version                     );
		PlaceUString( requestBuffer, licenseID                   );
		PlaceInt32( 					  requestBuffer, (long)assignmentType           );
		PlaceUString( requestBuffer, object                      );
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest ( requestBuffer.toByteArray(), maxReplyLength );
		}
	
		catch( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );
		
		debugMsg(TAG, "NLSRemoveAssignmentWithContext returnValue = " + returnValue);
	
		responseBuffPtr = 0;
		
		
		return (int)returnValue;
	}

	/**
	 * The request is verb 0x2003A (0x20000 + 32 + 26), and object is the new owner. A null context
	 * is sent as a zero length.
	 */
	public synchronized int NativeNLSTransferOwnershipWithContext( 
						String  			  context,              // destination context
						String	licenseSystem,
						String  			  publisherName,
						String  			  productName,
						String  			  version,
						String  			  licenseID,
						String          	  object)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =100;
		long 					returnValue     = 0;
		
		if ( licenseSystem==null || 
			  publisherName==null ||
			  productName==null ||
			  version==null ||
			  licenseID==null ||
			  object==null
			  )
		{
			return -1073737714;
		}
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSDSTRANSFEROWNERSHIP));               // NLSDSTRANSFEROWNERSHIP
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, context);    // database i.e. where the cert is
		PlaceUString( requestBuffer, publisherName);
		PlaceUString( requestBuffer, productName  );
		PlaceUString( requestBuffer, version      );
		PlaceUString( requestBuffer, licenseID    );
		PlaceUString( requestBuffer, object      );          // new owner
		
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest ( requestBuffer.toByteArray(), maxReplyLength );
		}
	
		catch( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   =  ParseArgument( buff );
		
		debugMsg(TAG, "NLSTransferOwnershipWithContext returnValue = " + returnValue);
	
		responseBuffPtr = 0;
		
		
		return (int)returnValue;
	}
	
	/**
	 * The request is verb 0x20038 (0x20000 + 32 + 24): an empty tree string, the source context,
	 * the product strings, the license ID and the new context.
	 */
	public synchronized int NativeNLSMoveCertificateWithContext(
						String  			  context,
						String	licenseSystem,
						  String  			  publisherName,
						  String  			  productName,
						  String  			  version,
						  String  			  licenseID,
						  String          	  newContext)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;
		
		if (
			  (licenseSystem==null ||
			  publisherName==null ||
			  productName==null ||
			  version==null ||
			  licenseID==null ||
			  newContext==null
			  )
			)
		{
			return -1073737714;
		}
		
		final int infoBuffLength = 0;
		maxReplyLength = 100 + infoBuffLength;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSDSMOVECERTIFICATE));  // NLSMoveCertificateWithContext
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, context				         );    // database i.e. where to attach
		PlaceUString( requestBuffer, publisherName                 );
		PlaceUString( requestBuffer, productName                   );
		PlaceUString( requestBuffer, version                       );
		PlaceUString( requestBuffer, licenseID                     );
		PlaceUString( requestBuffer, newContext                    );
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength );
		}
	
		catch ( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );
		
		debugMsg(TAG,"NLSMoveCertificateWithContext returnValue = " + returnValue);
	
		responseBuffPtr = 0;
		
		
		return (int)returnValue;
	}
	
	
	/**
	 * A null context falls back to the delete without a context. Otherwise the request is verb
	 * 0x20039 (0x20000 + 32 + 25).
	 */
	public synchronized int NativeNLSDeleteCertificateWithContext(
						String  			  context,
						String	licenseSystem,
						  String  			  publisherName,
						  String  			  productName,
						  String  			  version,
						  String  			  licenseID)
	{
	if (context == null)  // without a context use the non-context delete
		return NativeNLSDeleteCertificate(licenseSystem, publisherName, productName, version, licenseID );
	else
	{
			
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  =0;
		long 					returnValue     = 0;
		

		if (
			  (licenseSystem==null ||
			  publisherName==null ||
			  productName==null ||
			  version==null ||
			  licenseID==null
			  )
			)
		{
			return -1073737714;
		}
		
		final int infoBuffLength = 0;
		maxReplyLength = 100 + infoBuffLength;
	
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSDSDELETECERTIFICATE));	//  NLSDSDELETECERTIFICATE
		PlaceString( requestBuffer,"");                                       // no nullDSTree
		PlaceUString( requestBuffer, context                       );     // database i.e. where to attach
		PlaceUString( requestBuffer, publisherName                 );
		PlaceUString( requestBuffer, productName                   );
		PlaceUString( requestBuffer, version                       );
		PlaceUString( requestBuffer, licenseID                     );
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength );
		}
	
		catch( NLSException nls )
		{
			return -1073737720;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );
		
		debugMsg(TAG, "NLSDeleteCertificateWithContext returnValue = " + returnValue);
	
		responseBuffPtr = 0;
		
		
		return (int)returnValue;
	}
	}
	
	// returns license certificate
	public synchronized NLSCertificate NativeNLSGetCertificateWithContext(
								String  			  context,
								String	licenseSystem,
								String publisherName,
								String productName,
								String version,
								String licenseID)
	{
		// Returns the certificate, or null on any failure. Bad parameters and send failures also
		// set returnCode. The request is verb 0x20037 (0x20000 + 32 + 23).
		if ((licenseSystem == null ||
		     publisherName==null ||	 
		     productName==null ||
		     version==null ||
		     licenseID==null
		     )
		     )
		    {
				returnCode = -1073737714;
			    return null;
			}
	
		NLSCertificate cert = null;
	
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength =0;
		long 					returnValue    = 0;
		final int infoBuffLength = 32767;
		// A reply limit of 32867 bytes; the same value is sent in the request as the buffer size.
		maxReplyLength = 100 + infoBuffLength;
	
	
		String localContext = new String();
	
		if (context == null)
			localContext = "";
		else
			localContext = context;
	
		PlaceInt32( requestBuffer, (long)(NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSDSGETCERTIFICATE));//  NLSDSGETCERTIFICATE
		PlaceString( requestBuffer,"");                                   // no nullDSTree
		PlaceUString( requestBuffer, localContext                );       // database i.e. where to attach
		PlaceUString(requestBuffer, publisherName);
		PlaceUString( requestBuffer, productName                     );
		PlaceUString( requestBuffer, version                         );
		PlaceUString( requestBuffer, licenseID                       );
		PlaceInt32( requestBuffer, (long) maxReplyLength            );
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength );
		}
	
		catch( NLSException nls )
		{
			returnCode = -1073737720;
	
			return null;
		}
	
		returnValue = 0;
		responseBuffPtr = 0;
		returnValue   = ParseArgument( buff );  //  error code
		debugMsg(TAG, "NLSGetCertificateWithContext returnValue = " + returnValue);
		if ( returnValue == 0 )    // only do further parsing if no errors
		{
			// The reply on code 0 is the certificate length, then the certificate bytes.
			int buffLengthReturned =  (int)ParseArgument(buff);
		
			byte[] certData = new byte[buffLengthReturned];
			certData = ParseArgument( buff, buffLengthReturned);
		
			cert = new NLSCertificate (certData);
		}
		responseBuffPtr = 0;
		
		
		return cert;
	}
	
	/**
	 * Collects units, users and assignments over as many requests as the server needs. Each
	 * request carries the iteration handle from the previous reply, starting with -1 (FF FF FF
	 * FF). The loop ends when a reply hands back -1. The verb is 0x2003B (0x20000 + 32 + 27).
	 */
	private synchronized int NativeNLSGetDetail( 
			String  			  context,
			String  			  publisherName,
			String  			  productName,
			String  			  version,
			String  			  licenseID,
			long					installed,
			long					inUse,
			long					available,
			long					flags,
			Vector 			  users,
			Vector			  assignments,
			LicenseUnitsInfo lui
	)
	{
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int             		maxReplyLength  = 0;
		long 					returnValue     = 0;
		
		long 						iterHandle							= -1;
		long						done								=   0;
		// A reply limit of 4148 bytes, which is also sent in each request.
		final int infoBuffLength = 4048;
			
		maxReplyLength = 100 + infoBuffLength;
	
		for ( ; ; )       // repeat until the server returns an iteration handle of -1
		{
			requestBuffer.reset();	// each pass sends a fresh request
			PlaceInt32( requestBuffer, (long) (NLS_NLSAPI_CALL + NLS_NLSAPI_UNI_NLSGETDETAIL) );
			PlaceInt32( requestBuffer, (long)  done                  );
			PlaceInt32( requestBuffer, (long)  iterHandle            ); // iteration handle from the previous reply
			PlaceInt32( requestBuffer, (long)  flags                 ); // which information to return
			PlaceUString( requestBuffer, context                     );
			PlaceUString( requestBuffer, publisherName               );
			PlaceUString( requestBuffer, productName                 );
			PlaceUString( requestBuffer, version                     );
			PlaceUString( requestBuffer, licenseID                   );
			PlaceInt32( requestBuffer, (long)installed        ); // installed units requested
			PlaceInt32( requestBuffer, (long)inUse                   ); // units in use requested
			PlaceInt32( requestBuffer, (long)available               ); // available units requested
			PlaceInt32( requestBuffer, (long)maxReplyLength );
	
			buff = new byte[maxReplyLength];
			try
			{
				buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength );
			}
	
			catch( NLSException nls )
			{
				return -1073737720;
			}
	
			returnValue = 0;
			responseBuffPtr = 0;
			returnValue   = ParseArgument( buff );
		
			debugMsg( TAG,"NativeNLSGetDetail returnValue = " + returnValue );
		
			// When the code is not 0 the handle keeps its previous value. On the first pass that
			// value is still -1, so the loop ends.
			if ( returnValue == 0 )
			{
				iterHandle                      = ParseArgument( buff );
				// Unit counts appear in the reply only for the kinds requested, in the order
				// installed, in use, available. Only NativeNLSGetLicenseUnitsDetail requests
				// counts, and it always passes a non-null lui.
				if ( installed != 0 )
					lui.setInstalledUnits(ParseArgument( buff ));
						
				if ( inUse != 0)
					lui.setUnitsInUse(ParseArgument( buff ));
		
				if ( available != 0)
					lui.setUnitsAvailable(ParseArgument( buff ));
					
				int     buffLengthReturned    = (int)ParseArgument( buff );   // Get length of results that follow in buffer
				if (buffLengthReturned > 0)
				{
					int currentPos = 0;
					// currentPos advances by each entry's length field, not by the bytes actually
					// read, so the loop ends once the summed lengths reach the total. A parse
					// error ends only this reply's entries.
					while (currentPos < buffLengthReturned)
					{
						// each entry: assignment type (1 = assignment, 2 = user),
						// entry length and object DN
						try 
						{
							int type				= (int) ParseArgument( buff );
	
							int len				= (int) ParseArgument( buff );
							currentPos = currentPos + len;
							String str				= ParseString( buff );
							switch ( type )
							{
								case 1:
									if (assignments != null)
										assignments.addElement(str);
									// assignments are reported as users as well
								case 2:
									if (users != null)
										users.addElement(str);
									break;
								default:
									break;
							}
						}
						catch (Exception exc)
						{
							break;
						}
						
					}
				}
			}
		
			if ( iterHandle == -1) // we're done now
				break;
				
			responseBuffPtr = 0;
			
			
		}
		// Returns the code of the last reply.
		return (int)returnValue;
	}

	/**
	 * A null Vector is replaced by a local one, so the query still runs but its entries never
	 * reach the caller.
	 */
	protected synchronized int NativeNLSGetAssignments(
						String	rootWhereToLookup,
						  String  licenseID,
						  boolean searchUp,
						  Vector   assignments)
	{
		if ((rootWhereToLookup == null)
		 || (licenseID == null)
		 ) 
		{
			return -1073737714;
		}
		
		String publisherName            = "";
		String productName      = "";
		String version          = "";
		
		if ( assignments == null )
			assignments = new Vector();	
		
		// With NLS_SEARCH_UP the flags become 1 | 4 = 5.
		long    flags                   = NLS_ASSIGNMENT_DN;
		
		if (searchUp)
			flags |= NLS_SEARCH_UP;
		
		int returnCode = NativeNLSGetDetail(rootWhereToLookup, 
						publisherName, productName, version, licenseID,
						(long) 0,
						(long) 0,
						(long) 0,
						flags,
						null, 
						assignments,
						null);
		
		return returnCode;
	
	}
	 
	// such Vectors to be allocated/substantiated by caller
	public synchronized int NativeNLSGetAssignments(
						String  			  rootWhereToLookup, 
						  String  			  publisherName,
						  String  			  productName, 
						  String  			  version, 
						  boolean  			  searchUp, 
						  Vector   			  assignments)
	{
		if ((rootWhereToLookup == null)
		 || (publisherName == null)
		 || (productName == null)
		 || (version == null)
		 )
		{
			return -1073737714;
		}
		
		String licenseID = "";
		
		if ( assignments == null )
			assignments = new Vector();	
		
		long    flags                   = NLS_ASSIGNMENT_DN;
		
		if (searchUp)
			flags |= NLS_SEARCH_UP;
		
		int returnCode = NativeNLSGetDetail(rootWhereToLookup, 
						publisherName, productName, version, licenseID,
						(long) 0,
						(long) 0,
						(long) 0,
						flags,
						null, 
						assignments,
						null);
		return returnCode;
	
	}
	 
	// such Vectors to be allocated/substantiated by caller
	public synchronized int NativeNLSGetUsers(
						String  			  rootWhereToLookup, 
						  String  			  licenseID,
						  boolean  			  searchUp, 
						  Vector   			  users)
	{
		if ((rootWhereToLookup == null)
		 || (licenseID == null)
		 )
		{
			return -1073737714;
		}
		
		String publisherName            = "";
		String productName      = "";
		String version          = "";
		
		if ( users == null )
			users = new Vector();
		
		// With NLS_SEARCH_UP the flags become 2 | 4 = 6.
		long    flags                   = NLS_USER_DN;
		
		if (searchUp)
			flags |= NLS_SEARCH_UP;
		
		int returnCode = NativeNLSGetDetail(rootWhereToLookup, 
						publisherName, productName, version, licenseID,
						(long) 0,
						(long) 0,
						(long) 0,
						flags,
						users, 
						null,
						null);
		
		return returnCode;
	
	}
	 
	// such Vectors to be allocated/substantiated by caller
	public synchronized int NativeNLSGetUsers(
						String  			  rootWhereToLookup, 
						  String  			  publisherName,
						  String  			  productName, 
						  String  			  version, 
						  boolean  			  searchUp, 
						  Vector   			  users)
	{
		if ((rootWhereToLookup == null)
		 || (publisherName == null)
		 || (productName == null)
		 || (version == null)
		 )
		{
			return -1073737714;
		}
		
		String licenseID = "";
		
		if ( users == null )
			users = new Vector();
		
		long    flags                   = NLS_USER_DN;
		
		if (searchUp)
			flags |= NLS_SEARCH_UP;
		
		int returnCode = NativeNLSGetDetail(rootWhereToLookup, 
						publisherName, productName, version, licenseID,
						(long) 0,
						(long) 0,
						(long) 0,
						flags,
						users, 
						null,
						null);
		
		return returnCode;
	
	}
	 
	// such Vectors to be allocated/substantiated by caller
	public synchronized int NativeNLSGetUsersAndAssignments(
						String  			  rootWhereToLookup, 
						  String  			  licenseID,
						  boolean  			  searchUp, 
						  Vector   			  users, 
						  Vector   			  assignments)
	{
		if ((rootWhereToLookup == null)
		 || (licenseID == null))
		{
			return -1073737714;
		}
		
			
		String publisherName            = "";
		String productName      = "";
		String version          = "";
		
		if ( users == null )
			users = new Vector();
		
		if ( assignments == null )
			assignments = new Vector();     
		
		// The value is 3 = NLS_ASSIGNMENT_DN | NLS_USER_DN, and 7 with NLS_SEARCH_UP.
		long    flags                   = NLS_GET_ALL_INFO;     // gets both assignments and users
		
		if (searchUp)
			flags |= NLS_SEARCH_UP;
		
		int returnCode = NativeNLSGetDetail(rootWhereToLookup, 
					publisherName, productName, version, licenseID,
					(long) 0,
					(long) 0,
					(long) 0,
					flags,
					users, 
					assignments,
					null);
		
		return returnCode;
	
	}
	 
	// such Vectors to be allocated/substantiated by caller
	public synchronized int NativeNLSGetUsersAndAssignments(
						String rootWhereToLookup, 
						String publisherName,
						String productName, 
						String version, 
						boolean searchUp, 
						Vector users, 
						Vector assignments)
	{
		
		if ((rootWhereToLookup == null)
		 || (publisherName == null)
		 || (productName == null)
		 || (version == null)
		 ) 
		{
			return -1073737714;
		}
		
		String licenseID = "";
		
		if ( users == null )
			users = new Vector();
		
		if ( assignments == null )
			assignments = new Vector();     
		
		long    flags                   = NLS_GET_ALL_INFO;     // gets both assignments and users
		
		if (searchUp)
			flags |= NLS_SEARCH_UP;
		
		int returnCode = NativeNLSGetDetail(rootWhereToLookup, 
					publisherName, productName, version, licenseID,
					(long) 0,
					(long) 0,
					(long) 0,
					flags,
					users, 
					assignments,
					null);
		
		return returnCode;
	
	}
	 
	public synchronized int NativeNLSGetLicenseUnitsDetail(
						String  			  rootWhereToLookup, 
						  String  			  licenseID,
						  boolean  			  searchUp, 
						  LicenseUnitsInfo      lui)
	{
		if ((rootWhereToLookup == null)
		 || (licenseID == null))
		{
			return -1073737714;
		}
		
			
		String publisherName            = "";
		String productName      = "";
		String version          = "";
		
		if ( lui == null )
			lui = new LicenseUnitsInfo();
		
		// The flags are 0, or 4 with search up. All three unit counts are requested by passing 1.
		long    flags                   = 0;            // no users or assignments
		
		if (searchUp)
			flags |= NLS_SEARCH_UP;
		
		int returnCode = NativeNLSGetDetail(rootWhereToLookup, 
						publisherName, productName, version, licenseID,
						(long) 1,
						(long) 1,
						(long) 1,
						flags,
						null, 
						null,
						lui);
		
		return returnCode;
	
	}
	 
	public synchronized int NativeNLSGetLicenseUnitsDetail(
							String  			  rootWhereToLookup, 
							  String  			  publisherName,
							  String  			  productName, 
							  String  			  version, 
							  boolean  			  searchUp, 
							  LicenseUnitsInfo      lui)
	{
		if ((rootWhereToLookup == null)
		 || (publisherName == null)
		 || (productName == null)
		 || (version == null)
		 ) 
		{
			return -1073737714;
		}
		
		String licenseID = "";
		
		if ( lui == null )
			lui = new LicenseUnitsInfo();
		
		long    flags                   = 0;            // no users or assignments
		
		if (searchUp)
			flags |= NLS_SEARCH_UP;
		
		int returnCode = NativeNLSGetDetail(rootWhereToLookup, 
						publisherName, productName, version, licenseID,
						(long) 1,
						(long) 1,
						(long) 1,
						flags,
						null, 
						null,
						lui);
		
		return returnCode;
	
	}

	/**
	 * Every version takes the same path; the version is read from the current session.
	 */
	public synchronized int NativeLicenseRequest(LicenseCredential  lc)
	{
		int returnCode = 0;
		int version = getLSPVersion();
		switch (version)
		{
			default:
				debugMsg(TAG, "call LSRequestWithContext");
				returnCode = LSRequestWithContext( lc);
		}
		return returnCode;
	}
	
	/**
	 * The request is the verb, an empty tree string, the location when present, the product
	 * strings, the units requested, the log comment and the 32-byte challenge. The reply on code 0
	 * is the challenge, the units granted and the license handle. The credential is updated even
	 * on error, with 0 units, handle 0 and no response challenge.
	 */
	public synchronized int LSRequestWithContext (LicenseCredential  lc)  // creates this structure and sends it
	{
		String context = null;
		LicenseRequestInfo l = lc.getLicenseRequestInfo();
		if ( l == null )
			context = "";
		else
			context = l.locationInfo.location;
		
		int ncpVerb;
		
		// 0x00010011 = NLS_LSAPI_CALL + NLS_LSAPI_UNI_LSREQUEST (0x10000 + 16 + 1). The other verb
		// is used when a location is given, and the location follows it.
		if (context == null || context.length() == 0)
			ncpVerb = 0x00010011;
		
		else
			ncpVerb = 0x0002FF11;
		
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int					ccode                   = 0;
		int             		maxReplyLength  = 300;
		
		// Any exception while building the request returns the bad-parameter code without sending.
		// This includes a credential with no request info.
		try
		{
			PlaceInt32( requestBuffer, ncpVerb );
			PlaceString( requestBuffer,"");                                           // empty string in the NDSTree field
		
			if (ncpVerb == 0x0002FF11)
			{
				PlaceUString( requestBuffer, context );
			}
			
			PlaceProductInfo(requestBuffer, l.productInfo);
		
			PlaceInt32( requestBuffer, l.unitsRequested  );                         // unitsRequested
			PlaceUString( requestBuffer, l.logComment	  );
			PlaceChallenge( requestBuffer, l.challenge  );                          // challenge
		}
		catch (Exception e)
		{
				return -1073737714;
		}
		
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength );
		}
						
		catch ( NLSException nls )
		{
			return -1073737720;
		}
		
		long totalUnitsGranted = 0;
		long licenseHandle		= 0;
		long			returnValue;
		
		LicenseChallenge responseChallenge = null;
		
		responseBuffPtr = 0;    // where in the buffer to start parsing
		
			  
		returnValue = ParseArgument(buff);
		if ( returnValue == 0 )
		{
			LicenseChallenge tempChall = ParseArgument( buff, l.productInfo);
			if ( tempChall != null )
			{
				// The response challenge keeps the server's random number and digest, but takes
				// the secret index and number from the client's own challenge.
				responseChallenge = new LicenseChallenge ( l.productInfo, tempChall.getRandomNumber(), l.challenge.getSecretIndex(), l.challenge.getSecretNumber(), l.unitsRequested, l.logComment);
				responseChallenge.setMessageDigest(tempChall.getMessageDigest());
			}
			totalUnitsGranted = ParseArgument(buff);
			licenseHandle = ParseArgument(buff);
			debugMsg(TAG, "LSRequestWithContext: licenseHandle = " + licenseHandle);

		}
				
		lc.setTotalUnitsGranted(totalUnitsGranted);
		lc.setLicenseHandle(licenseHandle);
		lc.setResponseChallenge(responseChallenge);
		lc.setLicenseRequestInfo(l);
		
		responseBuffPtr = 0;
		return (int)returnValue;
	}
		
	public int NativeLicenseRelease(LicenseReleaseInfo rel, LicenseCredential lc)
	{
		int returnCode = 0;
		int version = getLSPVersion();
		switch (version)
		{
			default:
				debugMsg(TAG, "call LSReleaseWithContext");
				returnCode = LSReleaseWithContext( rel, lc );
		}
		return returnCode;
	}
	
	/**
	 * The request is the verb, the location when present, the handle, the units consumed and the
	 * log comment. Unlike the license request, no empty tree string is written. On code 0 the
	 * handle is freed with a second request whose result is ignored.
	 */
	public int LSReleaseWithContext ( LicenseReleaseInfo rel, LicenseCredential  lc)
	{
	
		String context = null;
		LicenseRequestInfo l = lc.getLicenseRequestInfo();
		if ( l == null )
			context = "";
		else
			context = l.locationInfo.location;
		
		int ncpVerb;
		
		// 0x00010012 = NLS_LSAPI_CALL + NLS_LSAPI_UNI_LSRELEASE (0x10000 + 16 + 2).
		if (context == null || context.length() == 0)
			ncpVerb = 0x00010012;
		
		else
			ncpVerb = 0x0002FF12;
		
		try {
			// Called only for its exception. If getLicenseHandle throws, -1073737727 is returned
			// before anything is sent.
			lc.getLicenseHandle();
		}
		catch (NLSException ne)
		{
			return -1073737727;
		}
		
		ByteArrayOutputStream  requestBuffer   = new ByteArrayOutputStream();
		byte[]          		  buff;
		int       ccode                   = 0;
		int                    maxReplyLength  = 20;
	
		//  send request
		PlaceInt32( requestBuffer, ncpVerb );
		
		if (ncpVerb == 0x0002FF12)
		PlaceUString( requestBuffer, context );
		
		PlaceInt32( requestBuffer, lc.fLicenseHandle );
		PlaceInt32( requestBuffer, rel.totalUnitsConsumed );                                       // unitsConsumed
		PlaceUString( requestBuffer, rel.logComment );
	
		buff = new byte[maxReplyLength];
		try
		{
	  		buff = sendRequest ( requestBuffer.toByteArray(), maxReplyLength );
		}
					
		catch ( NLSException nls )
		{
			return -1073737720;
		}
		
		responseBuffPtr = 0;    // where in the buffer to start parsing
		long returnValue;
		
		returnValue = ParseArgument(buff);
	
		if ( returnValue == 0 )
		{
			LSFreeHandleWithContext(context, lc.fLicenseHandle);
		}
		
		responseBuffPtr = 0;
		
		
		return (int)returnValue;
	}


	
	/**
	 * Sends NLS_LSAPI_CALL + NLS_LSAPI_LSFREEHANDLE (0x10003) and the handle; context is not
	 * written. Returns 0 whenever the send succeeds, because the reply is not parsed.
	 */
	protected synchronized int LSFreeHandleWithContext( String context, long licenseHandle)
	{
		ByteArrayOutputStream  requestBuffer   = new ByteArrayOutputStream();
		byte[]          buff;
		int       ccode                   = 0;
		int                    maxReplyLength  = 20;
	
		//  send request
		PlaceInt32( requestBuffer, (long) (NLS_LSAPI_CALL + NLS_LSAPI_LSFREEHANDLE) );
		PlaceInt32( requestBuffer, licenseHandle      );
		
		buff = new byte[maxReplyLength];
		try
		{
	  		buff = sendRequest ( requestBuffer.toByteArray(), maxReplyLength );
		}
		catch ( NLSException nls )
		{
			return -1073737720;
		}
	
		responseBuffPtr = 0;
		
		return 0;
	}
	
	protected int NativeLicenseUpdate(LicenseUpdateInfo licenseUpdateInfo, LicenseCredential lc)
	{
		int returnCode = 0;
		int version = getLSPVersion();
		switch (version)
		{
			default:
				debugMsg(TAG, "call LSUpdateWithContext");
				returnCode = LSUpdateWithContext( licenseUpdateInfo, lc );
		}
		return returnCode;
	}
	
	/**
	 * The request is the verb, the location when present, the handle, the units consumed, the
	 * units requested, the log comment and the challenge. The reply on code 0 is the challenge and
	 * the units granted, and the handle is left unchanged. The units granted and the response
	 * challenge are overwritten even on error.
	 */
	private synchronized int LSUpdateWithContext( LicenseUpdateInfo l , LicenseCredential lc)
	{
		String context = null;
		LicenseRequestInfo lr = lc.getLicenseRequestInfo();
		if ( lr == null )
			context = "";
		else
			context = lr.locationInfo.location;
		
		int ncpVerb;
		
		// 0x00010014 = NLS_LSAPI_CALL + NLS_LSAPI_UNI_LSUPDATE (0x10000 + 16 + 4).
		if (context == null || context.length() == 0)
			ncpVerb = 0x00010014;
		
		else
			ncpVerb = 0x0002FF14;
		
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int				ccode                   = 0;
		int             		maxReplyLength  =100;
		
		ProductInfo p = null;
		try
		{
			p = lc.getProductInfo();
			
			PlaceInt32( requestBuffer, ncpVerb );
			if (ncpVerb == 0x0002FF14)
				PlaceUString( requestBuffer, context );
			
			
			PlaceInt32( requestBuffer, lc.getLicenseHandle() );
			PlaceInt32( requestBuffer, l.totalUnitsConsumed );
			PlaceInt32( requestBuffer, l.unitsRequested  );                         // unitsRequested
			PlaceUString( requestBuffer, l.logComment	  );
			PlaceChallenge( requestBuffer, l.challenge );
		}
		catch (Exception e)
		{
			return -1073737714;
		}
	
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest(requestBuffer.toByteArray(), maxReplyLength);
		}
					
		catch ( NLSException nls )
		{
			return -1073737720;
		}
		
		responseBuffPtr = 0;    // where in the buffer to start parsing
		
		long totalUnitsGranted = 0;
		
		long			returnValue;
		
		LicenseChallenge responseChallenge = null;
		
		returnValue = ParseArgument(buff);
		if ( returnValue == 0 )
		{
			LicenseChallenge tempChall = ParseArgument ( buff, p);
			if ( tempChall != null )
			{
				responseChallenge = new LicenseChallenge ( p, tempChall.getRandomNumber(), l.challenge.getSecretIndex(), l.challenge.getSecretNumber(), l.unitsRequested, l.logComment);
				responseChallenge.setMessageDigest(tempChall.getMessageDigest());
			}
			totalUnitsGranted = ParseArgument(buff);
			debugMsg(TAG, "LSUpdateWithContext: total units granted = " + totalUnitsGranted);

		}
		
		lc.setTotalUnitsGranted(totalUnitsGranted);
		lc.setResponseChallenge(responseChallenge);
		
		responseBuffPtr = 0;
		return (int)returnValue;
	}

	protected int NativeLicenseQuery (LicenseCredential  lc)
	{
		int returnCode = 0;
		int version = getLSPVersion();
		switch (version)
		{
			default:
				debugMsg(TAG, "call LSQueryWithContext");
				returnCode = LSQueryWithContext(lc, 2);
		}
		return returnCode;
	
	}
	
	/**
	 * The request is the verb, the location when present, the handle, infoRequested and a buffer
	 * length of 2000. The reply on code 0 is a data length, then that many bytes, which are stored
	 * as certificate data.
	 */
	protected int LSQueryWithContext(LicenseCredential lc, long infoRequested)
	{
		String context = null;
		LicenseRequestInfo lr = lc.getLicenseRequestInfo();
		if ( lr == null )
			context = "";
		else
			context = lr.locationInfo.location;

		int ncpVerb;
		
		// 0x00010016 = NLS_LSAPI_CALL + NLS_LSAPI_UNI_LSQUERY (0x10000 + 16 + 6).
		if (context == null || context.length() == 0)
			ncpVerb = 0x00010016;
		
		else
			ncpVerb = 0x0002FF16;
		
		ByteArrayOutputStream	requestBuffer	= new ByteArrayOutputStream();
		byte[]		  			buff;
		int				ccode           = 0;
		final int infoBuffLength		= 2000;
		int             		maxReplyLength          = 100 + infoBuffLength;
		
		try
			{
		PlaceInt32( requestBuffer, ncpVerb );
			
		if (ncpVerb == 0x0002FF16)
			PlaceUString( requestBuffer, context );
			
		PlaceInt32 (requestBuffer, lc.getLicenseHandle() );  // licenseHandle
		PlaceInt32 (requestBuffer, infoRequested ); // infoRequested
	
		PlaceInt32( requestBuffer, (long) infoBuffLength );           // bufLength
		}
		catch (Exception e)
		{
			return -1073737714;
		}
		
		buff = new byte[maxReplyLength];
		try
		{
			buff = sendRequest( requestBuffer.toByteArray(), maxReplyLength );
		}
					
		catch (  NLSException nls )
		{
			return -1073737720;
		}
		long returnValue     = 0;
		
		responseBuffPtr = 0; // where in the buffer to start parsing
		
		if ( ccode == 0 )
		{
			returnValue     = ParseArgument( buff );
						  
			if ( returnValue == 0 )
			{
				int     actualBufferSize        = (int)ParseArgument( buff );
				byte[] infoBuffer                       = new byte [ actualBufferSize ];
				
				infoBuffer                              = ParseArgument( buff, actualBufferSize );
				
				lc.setCertificateData(infoBuffer);
			}
		}
		
		responseBuffPtr = 0;
		
		return (int)returnValue;
	}
	
	public static void debugOn()
	{
		// Level 0 lets debugMsgPause show messages of every non-negative level.
		debugOn(0);
	}
	
	public static void debugOn(int i)
	{
		setDebugLevel(i);
	}
	
	public static void debugOff()
	{
		setDebugLevel(-1);
	}
	
	public static boolean getDebugStatus()
	{
		return debugOn;
	}
	
	/**
	 * A negative level turns output off and resets the level to 0.
	 */
	protected static void setDebugLevel(int i)
	{
		if (i < 0)
		{
			debugOn = false;
			debugLevel = 0;
		}
		
		else
		{
			debugOn = true;
			debugLevel = i;
		}
	}
	
	/**
	 * After printing, this blocks on standard input until a line is read.
	 */
	private static void debugMsgPause(String s)
	{
		if (debugOn)
		{
			System.out.println("LicenseProvider debug: " + s);
			getLine();
		}
	}
	
	private static void debugMsgPause(String s, int level)
	{
		// Messages at or above debugLevel are shown.
		if (level >= debugLevel)
		{
			debugMsgPause(s);
		}
	}
	
	private static void debugMsg(String s)
	{
		debugMsg("LicenseProvider", s);
	}
	
	protected static void debugMsg(String module, String msg)
	{
		if (debugOn)
			System.out.println(module + " : " + msg );
	}
	protected static void debugTrace(Exception e)
	{
		if (debugOn)
			e.printStackTrace();
	}
	
	private static void getLine()
	{
		System.out.flush();
		try
		{
			dis.readLine();
		}
		
		catch (IOException e){}
		catch (NumberFormatException nfe) {}
		catch (NoSuchElementException nse) {}
		catch ( Exception ex ){}
	}
	

	/**
	 * Per instance. useThisSessionIfBest sets it, and sendRequest clears it after a failed send.
	 */
	private NLSSession	nlsSession	= null;
	/**
	 * The registry of licensing system names, read and changed only inside the class-synchronized
	 * static methods.
	 */
	static private	Vector		LicenseProviders = new Vector();
	
	/**
	 * These are static, so they are shared by all instances and overwritten by getLicenseProvider
	 * and getProvider.
	 */
	static private String		NDSTree	= null;
	static private String		LSPContext	= null;
	static private String		LSPServer	= null;
	
	/**
	 * The read cursor into the current reply. Every parse starts by setting it to 0.
	 */
	private	int			responseBuffPtr		= 0;
	private boolean			_foundOnServer				= false;
	private int			_connectionTableServersChecked      = 0;
	private boolean			_foundUsingConnectionTableSearch    = false;
	private boolean			_foundUsingNDSSearch                = false;
	static	private  NLSPropertiesMsgFile messageFile	= null;
	
	private LicenseProviderInfo _licenseProviderInfo = new LicenseProviderInfo();
	private	int		returnCode = 0;
	
	/**
	 * Registers the default service at class load, so that name is present before any lookup.
	 */
	static
	{
		messageFile = new NLSPropertiesMsgFile();
		LicenseProviders.addElement(new LicenseProviderInfo(NOVELL_LICENSING_SERVICE));
	}
	
	// flags used in NativeNLSGetDetail
	private static final int	NLS_ASSIGNMENT_DN              = 1;
	private static final int	NLS_USER_DN                    = 2;
	/**
	 * Equals NLS_ASSIGNMENT_DN | NLS_USER_DN.
	 */
	private static final int	NLS_GET_ALL_INFO               = 3;
	private static final int	NLS_SEARCH_UP                  = 4;
	
	/**
	 * LSAPI verbs are NLS_LSAPI_CALL plus an operation number; for example, 0x10000 + 16 + 1 =
	 * 0x10011 for a license request.
	 */
	private static final int	NLS_LSAPI_CALL = 0x10000;
	private static final int	NLS_LSAPI_LSFREEHANDLE = 3;
	private static final int	NLS_LSAPI_UNI_OFFSET = 16;
	private static final int	NLS_LSAPI_UNI_LSREQUEST = NLS_LSAPI_UNI_OFFSET + 1;
	private static final int	NLS_LSAPI_UNI_LSRELEASE = NLS_LSAPI_UNI_OFFSET + 2;
	private static final int	NLS_LSAPI_UNI_LSUPDATE = NLS_LSAPI_UNI_OFFSET + 4;
	private static final int	NLS_LSAPI_UNI_LSGETMESSAGE = NLS_LSAPI_UNI_OFFSET + 5;
	private static final int	NLS_LSAPI_UNI_LSQUERY = NLS_LSAPI_UNI_OFFSET + 6;
	
	/**
	 * NLSAPI verbs are NLS_NLSAPI_CALL plus an operation number; for example, 0x20000 + 32 + 1 =
	 * 0x20021 for NLSInstalled.
	 */
	private static final int	NLS_NLSAPI_CALL = 0x20000;
	private static final int	NLS_NLSAPI_MASK = 0xffff;
	private static final int	NLS_NLSAPI_UNI_OFFSET = 32;
	private static final int	NLS_NLSAPI_UNI_NLSINSTALLED = NLS_NLSAPI_UNI_OFFSET + 1;
	private static final int	NLS_NLSAPI_UNI_NLSINUSE = NLS_NLSAPI_UNI_OFFSET + 2;
	private static final int	NLS_NLSAPI_UNI_NLSAVAILABLE = NLS_NLSAPI_UNI_OFFSET + 3;
	private static final int	NLS_NLSAPI_UNI_NLSUSERS = NLS_NLSAPI_UNI_OFFSET + 4;
	private static final int	NLS_NLSAPI_UNI_NLSADDASSIGNMENT = NLS_NLSAPI_UNI_OFFSET + 5;
	private static final int	NLS_NLSAPI_UNI_NLSREMOVEASSIGNMENT = NLS_NLSAPI_UNI_OFFSET + 6;
	private static final int	NLS_NLSAPI_UNI_NLSTRANSFEROWNERSHIP = NLS_NLSAPI_UNI_OFFSET + 7;
	private static final int	NLS_NLSAPI_UNI_NLSGETTRANSACTION = NLS_NLSAPI_UNI_OFFSET + 8;
	private static final int	NLS_NLSAPI_UNI_NLSGETENTRY = NLS_NLSAPI_UNI_OFFSET + 9;
	private static final int	NLS_NLSAPI_UNI_NLSINSTALLCERTIFICATE = NLS_NLSAPI_UNI_OFFSET + 10;
	private static final int	NLS_NLSAPI_UNI_NLSMOVECERTIFICATE = NLS_NLSAPI_UNI_OFFSET + 11;
	private static final int	NLS_NLSAPI_UNI_NLSDELETECERTIFICATE = NLS_NLSAPI_UNI_OFFSET + 12;
	private static final int	NLS_NLSAPI_UNI_NLSGETCERTIFICATE = NLS_NLSAPI_UNI_OFFSET + 13;
	private static final int	NLS_NLSAPI_UNI_NLSCERTIFICATETAGTOMESSAGE = NLS_NLSAPI_UNI_OFFSET + 14;
	private static final int	NLS_NLSAPI_UNI_NLSADDPRODUCTINFORMATION = NLS_NLSAPI_UNI_OFFSET + 15;
	private static final int	NLS_NLSAPI_UNI_NLSCLEARLICENSE = NLS_NLSAPI_UNI_OFFSET + 16;
	private static final int	NLS_NLSAPI_UNI_NLSGETPRODUCTSUMMARY = NLS_NLSAPI_UNI_OFFSET + 17;
	private static final int	NLS_NLSAPI_UNI_NLSGETPRODUCTSUMMARY1 = NLS_NLSAPI_UNI_OFFSET + 18;
	private static final int	NLS_NLSAPI_UNI_NLSGETPRODUCTSUMMARY2 = NLS_NLSAPI_UNI_OFFSET + 20;
	private static final int	NLS_NLSAPI_UNI_NLSDSADDASSIGNMENT = NLS_NLSAPI_UNI_OFFSET + 21;
	private static final int	NLS_NLSAPI_UNI_NLSDSREMOVEASSIGNMENT = NLS_NLSAPI_UNI_OFFSET + 22;
	private static final int	NLS_NLSAPI_UNI_NLSDSGETCERTIFICATE = NLS_NLSAPI_UNI_OFFSET + 23;
	private static final int	NLS_NLSAPI_UNI_NLSDSMOVECERTIFICATE = NLS_NLSAPI_UNI_OFFSET + 24;
	private static final int	NLS_NLSAPI_UNI_NLSDSDELETECERTIFICATE = NLS_NLSAPI_UNI_OFFSET + 25;
	private static final int	NLS_NLSAPI_UNI_NLSDSTRANSFEROWNERSHIP = NLS_NLSAPI_UNI_OFFSET + 26;
	private static final int	NLS_NLSAPI_UNI_NLSGETDETAIL = NLS_NLSAPI_UNI_OFFSET + 27;
	
	private static final int	NLS_NLSAPI_NLSNDSREQUEST = 80;
	private static final int	NLS_NLSAPI_NLSNDSRELEASE = 81;
	private static final int	NLS_NLSAPI_NLSNDSUPDATE = 82;
	private static final int	NLS_NLSAPI_GET_NEXT_BUFFER = 83;
	private static final int	NLS_NLSAPI_NLSNDSGETHANDLES = 84;
	private static final int	NLS_NLSAPI_NLSNDSGETCERTINFO = 85;
	private static final int	NLS_NLSAPI_NLSNDSCLOSEITERATION = 86;
	private static final int	NLS_NLSAPI_NLSNDSGETUSERINFO = 87;
	private static final int	NLS_NLSAPI_NLSNDSGETASSIGNMENTINFO = 88;
	private static final int	NLS_NLSAPI_NLSNDSMANAGECERTIFICATE = 89;
	private static final int	NLS_NLSAPI_NLSNDSGETLICENSECONTAINER = 96;
	private static final int	NLS_NLSAPI_NLSNDSMANAGELICENSECONTAINER = 97;
	private static final int	NLS_NLSAPI_GETVERSION = 98;
	private static final int	NLS_NLSAPI_NLSNDSGETNOTIFYINFO = 99;
	private static final int	NLS_NLSAPI_NLSNDSGETTRANSACTIONS = 100;
	private static final int	NLS_NLSAPI_NLSNDSGETENTRIES = 101;
	
	// constants for file server version of NLS API
	private static final int	NLS_NAL_UNI_OFFSET  = 0x10;   // 16
	private static final int	NLS_NLSAPI_UNI_NALNLSREQUEST = 0x10000 + NLS_NAL_UNI_OFFSET + 1;     // 65297
	private static final int	NLS_NLSAPI_UNI_NALNLSRELEASE = 0x10000 + NLS_NAL_UNI_OFFSET + 2;     // 65298
	private static final int	NLS_NLSAPI_UNI_NALNLSUPDATE = 0x10000 + NLS_NAL_UNI_OFFSET + 4;
	private static final int	NLS_NLSAPI_UNI_NALNLSQUERY = 0x10000 + NLS_NAL_UNI_OFFSET + 6;
	
	static int debugLevel   = 0;
	
	/**
	 * Used only by getLine, to wait for a line during paused debugging.
	 */
	static BufferedReader dis = new BufferedReader(new InputStreamReader(System.in));
	static boolean debugOn = false;
 }
