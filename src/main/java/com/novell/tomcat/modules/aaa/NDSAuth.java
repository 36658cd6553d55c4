package com.novell.tomcat.modules.aaa;

import com.novell.java.security.Authenticator;
import com.novell.java.security.Identity;
import com.novell.java.security.LoginException;
import com.novell.service.file.nw.NetwareFile;
import com.novell.service.security.NdsPasswordIdentity;
import com.novell.service.security.Password;
import com.novell.service.server.ServerDirContext;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.tomcat.core.BaseInterceptor;
import org.apache.tomcat.core.ContextManager;
import org.apache.tomcat.core.Request;
import org.apache.tomcat.core.Response;
import org.apache.tomcat.core.ServerSession;
import org.apache.tomcat.core.TomcatException;
import org.apache.tomcat.util.buf.Base64;

/**
 * Authorization for NDS.  Requires a path where the user must have at
 * least sufficient rights to authorize.
 */

public class NDSAuth extends BaseInterceptor {

	// NOTE:  Remove hard coded path!!!!!!!!!
    String path = new String("FileSystem/SYS/tomcat/33/conf/nwserver.xml");   
	String[] userRoles = new String[] { "admin" };
	ContextManager cm = null;

	/**
	 *	Authorize function.  Tests for proper information and then checks
	 *  to get the correct data.
     *  @return 0 if authorized, -1 if not.
	 */	
	public int authorize(Request req,
						 Response res,
						 String roles[]) {
		String remoteUser,auth;
		String serverName = System.getProperty("server.name");
		
		remoteUser=req.getRemoteUser();
		auth=req.getAuthType();
		ServerSession session = req.getSession(true);
		String sessionPath = null;
	
		if ((remoteUser != null) && (auth != null)) {
            
			// See if we've already authenticated
			if (session != null) {
				// The session attribute keyed by the user name holds the path that user was last
				// validated against, so a repeat request can skip the NDS login.
				sessionPath = (String)session.getAttribute(remoteUser);
			}

            // Yes, we've already authenticated.
            if (sessionPath != null) {
                // A cached entry counts only while it matches the current path; after setPath
                // changes the path, the stale entry is dropped and the rights are checked again.
                if (sessionPath.equalsIgnoreCase(path)) {
                    if (super.debug > 0) 
                        log(req + "- User and path match.");
                    
                    // Every authorized user gets the fixed "admin" role, whatever roles were
                    // requested.
                    req.setUserRoles(userRoles);
                    
                    return 0;
                }
                else {
                    if (super.debug > 0) 
                        log(req + "- User and path don't match.");

                    session.removeAttribute(remoteUser);
                }
            }
            
            // See if we're authorized.
			SessionManager sess = null;
			InitialDirContext initialContext = null;
			try {
				// Get the user's rights for the objects path
                if (super.debug > 0) 
                    log(req + "- Checking rights for " + remoteUser);

				sess = SessionManagerFactory.getPrivate(new SessionEnv());
				Session initialSession = sess.getSession(
						"com.novell.service.session.nds.NDSInitialSession");
				Identity id = ((Authenticatable)initialSession.getSession(
						serverName)).createIdentity( remoteUser );
				NdsPasswordIdentity process = new NdsPasswordIdentity( id );
                // The password comes from the Basic Authorization header; an absent or malformed
                // header yields an empty password, so the login below fails and -1 is returned.
                String password = getPassword(req);
				process.setPassword( new Password( password ) );
                

                // Try to log in as user
                try {
                    // Logging in as the user makes the rights lookup below report that user's
                    // effective rights on the path.
                    Authenticator.login( process );
                } catch (LoginException lex) {
                    if (super.debug > 0) 
                        log(req + "- Couldn't login user.");
                    return -1;
                } 				

				Hashtable env = new Hashtable();
			    env.put( Context.INITIAL_CONTEXT_FACTORY, 
					"com.novell.service.server.ServerInitialContextFactory" );
			    env.put( Context.PROVIDER_URL, serverName );
			    env.put( "java.naming.session.manager", sess );

			    initialContext = new InitialDirContext( env );
			    DirContext serverSpace = (DirContext)
				    ((ServerDirContext)initialContext.lookup( "" )).lookup(path);

                // Anything other than a NetWare file or directory at the path is treated as
                // unauthorized.
                if (!(serverSpace instanceof NetwareFile)) {
                    if (super.debug > 0) 
                        log(req + "- path " + path + " isn't valid");
                    return -1;
                }
                
                int rights = ((NetwareFile)serverSpace).getEffectiveRights().getRights();
                
                if (super.debug > 0) 
                    log(req + "- Users rights are " + Integer.toHexString(rights));
                
                // Check for insufficient rights (none of the 0x43 rights bits set)
                if ( ( rights & 0x43 )
                == 0 ) {
                    return -1;
                }
			}
			catch(Exception ex) {
                if (super.debug > 0) 
                    log(req + "- Caught an exception: ", ex);

                return -1;					
			}
			finally {
				// The directory context and the private session manager are closed on every
				// outcome, which logs the user out and ends the connections made for this check.
				try {
					if (initialContext != null)
						initialContext.close();
				} catch (NamingException nex) {
				}
				try {
					if (sess != null)
						sess.close();
				} catch (SessionException sex) {
				}
			}

            // Since the user is OK, save the session.
            if (session != null) {
                if (super.debug > 0) 
                    log(req + "- Adding data to session.");
                    // The validated path is cached only after a successful rights check, so a
                    // failed attempt never leaves an entry behind.
                    session.setAttribute(remoteUser, path);
            }
                
			
			
            req.setUserRoles(userRoles);
			return 0;
        }
		else {
            if (super.debug > 0) 
                log(req + "- No user or login_type.");
		}

		// This is reached only when the request carries no remote user or no auth type.
		return -1;
	}

	public void engineInit(ContextManager cm) throws TomcatException {
		// call super and save cm
		super.engineInit(cm);
		// The context manager is kept so that setPath can read the engine home directory. Before
		// this runs, setPath falls back to the tomcat.home property.
		this.cm = cm;
	}

    private String getPassword(Request req) {
        String hA = req.getHeader("Authorization");
        if (hA == null)
            return new String();

        if (!hA.startsWith("Basic ")) {
            if (super.debug > 0) {
                log(req + "- Wrong syntax for basic authentication "
                    + req);
            }
            return new String();
        }
        
        // This skips the six characters of "Basic ".
        hA = hA.substring(6).trim();
        String userPass = Base64.base64Decode(hA);
            // Split around ':'
        int c = userPass.indexOf(':');
        if (c < 0) {
            // no colon 
            if (super.debug > 0) {
                log(req + "- Wrong syntax for basic authentication "
                    + req);
            }
            return new String();
        }
        // Everything after the first colon is the password, so colons inside it are kept:
        // "bob:a:b" gives "a:b".
        return userPass.substring(c+1);
    }

	/**
	 * Returns the path we're going to look for.
	 */
	public String getPath() {
        return path;
    }

	/**
	 * Set the path and also subtitute for the home directory
	 * and slash chars.
	 * @param newPath - Path to the object.  Can be absolute or relative
	 * or just have a leading slash.
	 */
	public void setPath( String newPath ) {

		if (super.debug > 0)
			log("newPath = " + newPath);
		
		// First get rid of the backslash characters
		path = newPath.replace('\\', '/');
		
		// Attempt to deal with absolute paths
		int colon = path.indexOf(':');
		if (colon != -1) {			
			// With "SYS:/tomcat/x" the colon is dropped, giving "FileSystem/SYS/tomcat/x". With
			// "SYS:tomcat/x" every colon becomes a slash, giving the same result.
			if (path.charAt(colon + 1) == '/') {
				path = path.substring(0, colon) + path.substring(colon + 1);
			}
			else {
				path = path.replace(':', '/');
			}
			
			path = new String("FileSystem/" + path);
		}
		else {
			// Not absolute
			if (!path.startsWith("FileSystem/")) {
				// A relative path is resolved against the home directory. With home
				// "SYS:/tomcat/33", the path "conf/x.xml" becomes
				// "FileSystem/SYS/tomcat/33/conf/x.xml".
				if (!path.startsWith("/")) {
					// and it doesn't have a '/'
					String home = null;
					if (cm != null) {
						home = cm.getHome();
					}
					if (home == null) {
						// No engine parameters.
						// So now try getting the property from system
						home = System.getProperty("tomcat.home");
					}
				
					if (home == null) {
						// If still not set, then set it to SYS:/tomcat/33
						home = new String("SYS:/tomcat/33");
					}
				
					// Now fix it up
					home = home.replace('\\', '/');
					
					// The trailing slash separates home from the relative path when they are
					// joined.
					if (!home.endsWith("/")) {
						home += "/";
					}
				
					// A leading slash is stripped so that "FileSystem/" is not followed by a
					// second slash.
					if (home.startsWith("/")) {
						home = home.substring(1);
					}

					// Now we change path to prepend the home
					path = new String("FileSystem/" + home + path);
					
					// The home directory may itself carry a volume colon, so it is normalized the
					// same way as an absolute path.
					colon = path.indexOf(':');
					if (colon != -1) {
						// the home/path is absolute
						if (path.charAt(colon + 1) == '/') {
							path = path.substring(0, colon) +
								path.substring(colon + 1);
						}
						else {
							path = path.replace(':', '/');
						}
					}
				
				}
				else {
					// only missing the FileSystem
					path = new String("FileSystem/SYS" + path);
				}
				
 			}
		}	
 		
		if (super.debug > 0)
			log("path to validate is " + path);
		
 	}
}
