package com.novell.service.ndps;

import com.novell.emframe.dev.Authenticator;
import com.novell.emframe.dev.AuthenticatorException;
import com.novell.emframe.dev.TaskContext;
import com.novell.java.security.Identity;
import com.novell.java.security.LoginException;
import com.novell.service.security.Password;
import com.novell.service.security.PasswordIdentity;
import com.novell.service.security.PasswordIdentityFactory;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;

/**
 * The print services' authenticator for the web admin framework (AuthenticationBroker loads it by
 * name for the "NDPS" protocol): logs the user in to the tree named by the access domain, in a
 * session manager of its own, and returns the tree session, from which the plug-ins make their
 * NDPSObjectFactory.
 */
public class eMFrameStartup extends Authenticator {

  public Object login(String name, String password, String accessDomain, TaskContext context) throws AuthenticatorException {
    SessionManager sessionManager = null;
    // This is set only after login succeeds. On any failure, runtime exceptions included, the
    // finally block closes the private session manager, but it leaves the manager open for the
    // returned session.
    boolean loggedIn = false;
    try {
      sessionManager = SessionManagerFactory.getPrivate(new SessionEnv());
      Session treeSession = sessionManager.getSession(accessDomain);
      Identity id = ((Authenticatable)treeSession).createIdentity(name);
      PasswordIdentity pid = ((PasswordIdentityFactory)id).getPasswordIdentityInstance();
      pid.setPassword(new Password(password));
      com.novell.java.security.Authenticator.login((Identity)pid);
      loggedIn = true;
      return treeSession;
    } catch (SessionException e) {
      // Only the message is carried over, and the original exception is not attached as a cause.
      throw new AuthenticatorException(e.getMessage());
    } catch (LoginException e) {
      throw new AuthenticatorException(e.getMessage());
    } finally {
      if (!loggedIn && sessionManager != null) {
        try {
          sessionManager.close();
        } catch (SessionException e) {
        }
      }
    }
  }

  /**
   * apiObj must be the Session that login returned. The cast expects its parent to be the session
   * manager created there, and closing that manager is the only cleanup. Close failures are
   * ignored.
   */
  public void logout(Object apiObj) {
    try {
      ((SessionManager)((Session)apiObj).getParent()).close();
    } catch (SessionException e) {
    }
  }
}
