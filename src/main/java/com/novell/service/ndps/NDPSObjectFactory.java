/*
 * Turns an NDS tree session into the threadGroup and contextHandle pair that every NDPS object
 * needs. The session can be given directly, looked up by tree name through the shared session
 * manager, or opened through a private session manager with a user name and password login. Every
 * path ends in crackSession, which duplicates the session's NDS context and reads both handles
 * from it. After that, the instance is registered with the shared reference manager. The create
 * methods all require isValid (a non-null context) and pass the two handles to the new object.
 * close closes the duplicated context and nulls it, so later create calls throw.
 */
package com.novell.service.ndps;

import com.novell.java.security.Authenticator;
import com.novell.java.security.Identity;
import com.novell.service.security.Password;
import com.novell.service.security.PasswordIdentity;
import com.novell.service.security.PasswordIdentityFactory;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;
import com.novell.service.session.nds.NDSContextSessionState;
import com.novell.service.session.nds.NDSTreeSessionState;
import com.novell.service.session.spi.SessionImpl;
import com.novell.service.session.spi.SessionState;
import com.novell.service.session.xplat.NDSContext;

public final class NDPSObjectFactory implements Closeable {

  /**
   * This field is the duplicated context owned by this factory. A non-null value is the only thing
   * isValid checks.
   */
  private NDSContext context;
  private Session treeSession;
  private int threadGroup;
  private int contextHandle;
  /**
   * This stays null when a Session is passed in directly. In that case getSessionManager derives
   * it later by walking up to the root session.
   */
  private SessionManager sessionManager;
  private static NDPSReferenceManager referenceManager;
  
  public static final String SESSION_MANAGER = "com.novell.service.session.SessionManager";
  private static final boolean DEBUG = false;
  static {
    System.loadLibrary("JNDPS");
    referenceManager = NDPSReferenceManager.getInstance();
  }

  public NDPSObjectFactory(Session connectedSession) throws NDPSException {
    if (connectedSession == null)
      throw new IllegalArgumentException("(treeSession == null)");
    treeSession = connectedSession;
    crackSession();
    referenceManager.add(this);
  }

  /**
   * A SessionException from the lookup or from crackSession is wrapped in an NDPSException with an
   * empty message.
   */
  public NDPSObjectFactory(String treeToConnectTo) throws NDPSException {
    if (treeToConnectTo == null || treeToConnectTo.length() == 0)
      throw new IllegalArgumentException("(treeName == null || treeName.length() == 0)");
    try {
      sessionManager = SessionManagerFactory.getSessionManager(new SessionEnv());
      treeSession = sessionManager.getSession(treeToConnectTo);
      crackSession();
      referenceManager.add(this);
    } catch (SessionException se) {
      throw new NDPSException("", se);
    }
  }

  /**
   * The private session manager is registered before the session lookup and login. It therefore
   * stays in the shared set even if a later step throws.
   */
  public NDPSObjectFactory(String userName, String userPassword, String treeToConnectTo) throws NDPSException {
    try {
      sessionManager = SessionManagerFactory.getPrivate(new SessionEnv());
      referenceManager.add(sessionManager);
      treeSession = sessionManager.getSession(treeToConnectTo);
      Identity id = ((Authenticatable)treeSession).createIdentity(userName);
      // If the identity can produce a password identity, that one is used with the given password.
      // Otherwise the plain identity from createIdentity is used for the login.
      if (id instanceof PasswordIdentityFactory) {
        PasswordIdentity pid = ((PasswordIdentityFactory)id).getPasswordIdentityInstance();
        pid.setPassword(new Password(userPassword));
        id = (Identity)pid;
      }
      Authenticator.login(id);
      crackSession();
      referenceManager.add(this);
    } catch (SessionException se) {
      throw new NDPSException("", se);
    }
  }

  /**
   * context is nulled in the finally block, so a failed close still leaves the factory invalid.
   */
  public void close() throws NDPSException {
    if (isValid()) {
      try {
        context.close();
      } catch (SessionException e) {
        throw new NDPSException("context.close()", e);
      } finally {
        context = null;
      }
    }
  }

  /**
   * The session must be a SessionImpl whose state is an NDSTreeSessionState. Any other state
   * throws NDPSException with code 0.
   */
  private void crackSession() throws NDPSException {
    try {
      SessionState sessionState = ((SessionImpl)treeSession).getState();
      if (!((Object)sessionState instanceof NDSTreeSessionState))
        throw new NDPSException(0, "!(sessionState instanceof NDSTreeSessionState)");
      // The factory keeps and later closes the duplicate, not the context that getNDSContext
      // returned.
      context = getNDSContext((NDSTreeSessionState)(Object)sessionState).duplicate();
      threadGroup = context.getNativeHandle().threadGroup;
      contextHandle = context.getHandle();
    } catch (SessionException se) {
      throw new NDPSException("NDSContext.duplicate() failed...", se);
    }
  }

  /**
   * Each create method only packages the two handles, plus its own arguments, into a new object.
   */
  public Broker createBroker(String brokerDN) {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return new Broker(threadGroup, contextHandle, brokerDN);
  }

  public DocObject createDocObject(JobObject jobObj, int docNumber) {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return new DocObject(threadGroup, contextHandle, jobObj, docNumber);
  }

  public JobObject createJobObject(PrinterAgent printer, int jobID) {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return new JobObject(threadGroup, contextHandle, printer, jobID);
  }

  public NDPSManager createNDPSManager(String fqn) {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return new NDPSManager(threadGroup, contextHandle, fqn);
  }

  public NDSObjectUtil createNDSObjectUtil() {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return new NDSObjectUtil(threadGroup, contextHandle);
  }

  public PrinterAgent createPrinterAgent(NDPSManager manager, String pfqn) {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return new PrinterAgent(threadGroup, contextHandle, manager, pfqn);
  }

  public PrinterAgent createPrinterAgent(String pfqn) {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return new PrinterAgent(threadGroup, contextHandle, pfqn);
  }

  /**
   * Like the other factory methods, this one checks isValid().
   */
  public PrinterAgent[] createPublicAccessPrinters() throws NDPSException {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return PrtListPAPs(threadGroup, contextHandle);
  }

  /**
   * This method is public and static, so it can be called directly without the isValid check that
   * createPublicAccessPrinters adds.
   */
  public static native PrinterAgent[] PrtListPAPs(int threadGroup, int contextHandle);

  public ResourceManager createResourceManager(String dn) {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    return new ResourceManager(threadGroup, contextHandle, dn);
  }

  protected void finalize() throws Throwable {
    try {
      close();
    } finally {
      super.finalize();
    }
  }

  private static native NDSContext getNDSContext(NDSContextSessionState ndscontextsessionstate);

  /**
   * The method is synchronized so that concurrent callers agree on the single lazily set
   * sessionManager.
   */
  public synchronized SessionManager getSessionManager() {
    if (!isValid())
      throw new NDPSException("NDPSObjectFactory.isValid() == false");
    if (sessionManager == null) {
      // the root of the session hierarchy is the session manager
      Session rootSession;
      // The loop has an empty body; it only climbs getParent until it reaches a session with no
      // parent. That root is then cast to SessionManager.
      for (rootSession = treeSession; rootSession.hasParent(); rootSession = rootSession.getParent());
      sessionManager = (SessionManager)rootSession;
    }
    return sessionManager;
  }

  private boolean isValid() {
    return context != null;
  }
}
