package com.novell.webaccess.common;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.Base64;

//****************************************************************************
/**
 * This is the base servlet class for Web Access. All subclass of this servlet
 * should be "Handlers", that handle (through either their internal logic or
 * delegation mechanism) the incoming request.
 * <p>
 * 
 * Any subclass that wants to use the Session and/or Template Manager, they should
 * use <CODE>m_sessionManager</CODE> and <CODE>m_mgrTemplate</CODE> respectively.
 */
//****************************************************************************
public class BaseServlet  extends HttpServlet implements Runnable {
   private final static String AUTHENTICATION_REALM = "Novell WebAccess";
   private final static String VARIANT_ANSI = "ANSI";
   private final static String VARIANT_MAC = "MAC";
   private final static String VARIANT_WIN = "WIN";
   private final static String VARIANT_UNIX = "UNIX";

   protected SessionManager     m_sessionManager = null;
   protected ProviderLoader     m_providerLoader = null;
   
   protected I18NLocale         m_locale = new I18NLocale();
   
   protected Config             m_Config;
   /**
    * The resolved path of the loaded config file. run() watches its modification time.
    */
   private String               m_sConfigFile; // for change check
   
   protected Log                m_log;

   protected TemplateManager    m_mgrTemplate;
   protected TemplateInterface  m_templateInterface;
   protected String             m_sTemplateDir;
   private String               m_sTemplateDefault = "login";
   protected String             m_strUploadDir;
   
   protected String             m_sDefaultProvider;
   protected String             m_sDefaultAuthenticator;

   private static Hashtable     m_classes = new Hashtable();
   protected ServletContext	m_servletContext;	

   private Thread            m_bkgrndThread; // so stop() can be called
   /**
    * Set once the background thread exists, so a reload through initSettings never starts a second
    * thread.
    */
   private boolean           m_bCheckThreadStarted = false;
   private String            m_sUpdateCheck;
   /**
    * initSettings holds the write lock while reloading. detectInterface reads m_templateInterface
    * under the read lock.
    */
   private RWLock            m_cfgLock = new RWLock();
   protected long            m_lStartTime;

   /**
    * Default check interval (in milliseconds)
    */
   private final static long    DEFAULT_BKGRND_INTERVAL = 60000;

   /**
    * Default upload attachment check interval in minutes.
    */
   private final static long     DEFAULT_UPLOAD_INTERVAL = 60; // 1 hr
    
   /**
    * Default upload attachment life span in milliseconds.
    */
   private final static long     DEFAULT_UPLOAD_LIFE = 1440 * 60000; // 24 hrs

   /**
    * cleanUploadPath deletes only files ending in this suffix.
    */
   private final static String    UPLOAD_FILE_EXTENSION = ".mpf";
   private final static String    UPLOAD_FILTER = "*" + UPLOAD_FILE_EXTENSION;


	/**
	 * Initialzie the servlet by loading in configuraion settings from the
	 * 'Config' parameter (specified in web.xml for this servlet) when this
	 * servlet is first loaded into the servlet container.
	 */
   public void init (ServletConfig config) throws ServletException
   {
      // Must run first: loadConfig calls getInitParameter, which needs the ServletConfig stored
      // here.
      super.init(config);
      // Set before initSettings, because loadConfig calls getRealPath on it.
      m_servletContext = config.getServletContext();
      m_lStartTime = System.currentTimeMillis();
      this.initSettings();
   }
    
	/**
	 * Initialzie the servlet by loading in configuraion settings from the
	 * 'Config' parameter (specified in web.xml for this servlet).
	 */
   protected void initSettings() throws ServletException
   {
      try {
         // If the lock cannot be taken, nothing is reloaded and the previous settings stay in
         // force.
         m_cfgLock.lockWrite();
      }
      catch ( UpgradeNotAllowed e ) {
         // if two threads attempt to acquire a WriteLock at the same time
         // upgrade not allowed may be thrown.  Not much to do in this case except
         // print the exception and return.
         e.printStackTrace();
         return;
      }

      try {
      // Everything below reads m_Config. When no config can be loaded this throws
      // UnavailableException, and the finally still releases the lock.
      this.loadConfig();
      // The log must exist before the template manager is handed it.
      this.initLog(m_Config, null);
      
      String sdebug = (String)m_Config.get("Servlet.Debug.enable");
      // Only the exact lowercase "true" enables the dump.
      if(sdebug != null && sdebug.equals("true"))
         this.dumpSystem();
      
      // Created on the first call only. Later reloads reuse it and reload its settings.
      if(m_templateInterface == null)
         m_templateInterface = new TemplateInterface("frames", "text/html");

      m_templateInterface.load(m_Config);
      
      String sTemplateDir = (String)m_Config.get("Templates.path");
      // The trailing slash is needed because render appends the interface directory directly. If
      // the key is absent, the previous value stays.
      if(sTemplateDir != null)
         m_sTemplateDir = sTemplateDir + "/";
      String sUpload = (String)m_Config.get("File.Upload.path");
      if (sUpload != null) {
         // When absent, the previous value stays. A null directory turns off cleanup in run().
         m_strUploadDir = sUpload;
      }
      
      m_sDefaultProvider = (String)m_Config.get("Provider.default");
      if(m_sDefaultProvider == null)
         m_sDefaultProvider = "GENERIC_PROVIDER";
      
      m_sDefaultAuthenticator = (String)m_Config.get("Authenticator.default");
      if(m_sDefaultAuthenticator == null)
         m_sDefaultAuthenticator = "GENERIC_AUTHENTICATOR";
      
      // Counts background ticks of 60 seconds each: "5" checks the file every 5 minutes. A
      // non-numeric value, zero or a negative value turns checking off.
      m_sUpdateCheck = (String)m_Config.get("Config.Update.check");
      
      if(m_mgrTemplate == null) {
         m_mgrTemplate = new TemplateManager();
         // The log is attached only when the manager is created.
         m_mgrTemplate.setLog(m_log);
      }
         
      m_mgrTemplate.init(m_Config);

      // Created and started once. Later reloads only call init with the new config.
      if(m_sessionManager == null) {
         m_sessionManager = new SessionManager();
         m_sessionManager.init(m_Config);
         m_sessionManager.start();   
      }
      else
         m_sessionManager.init(m_Config);	
         
      if(m_providerLoader == null)
         m_providerLoader = new ProviderLoader();
      
      m_providerLoader.init(m_Config, m_log, m_servletContext, this);
      
      if(m_bCheckThreadStarted == false) {
         this.start();   
         m_bCheckThreadStarted = true;
      }
      }
      finally {
      try {
         // Released in the finally block so a failure during loading never leaves the write lock
         // held.
         m_cfgLock.unlock();
      }
      catch ( LockNotHeld e ) {
         // it has to be held by this point, otherwise *major* problem
      }
      }
   }

   /**
    * Starts up a background thread to do periodic tasks like checking
    *    - the config file
    *       to see if it has been modified, and if so reprocess it
    *    - the upload directory
    *       to see if the attachments have timed out, and if so delete them
    */
   public void start()
   {
      // The thread runs this servlet's run().
      m_bkgrndThread = new Thread(this);
      m_bkgrndThread.start();
   }

   public void stop()
   {
      m_bkgrndThread.stop();
   }

   public void run()
   {
      Thread currThread = Thread.currentThread();
	
      boolean bChkUpdate = false;
      long lLastModified = 0;
      long cfgFileLastMod = 0;
      long lCheckCount = 0;
      long lCheckInterval;
      File f;

      // check to see if the config file needs to be checked
      if ( (m_sUpdateCheck != null) && (m_sConfigFile != null) ) { 
         // An unparsable value leaves bChkUpdate false, so the config file is never checked.
         try {
            lCheckInterval = Long.parseLong(m_sUpdateCheck);
            lCheckCount = lCheckInterval;
            if(lCheckInterval > 0) 
               bChkUpdate = true;
         }
         catch(Exception e) {
            lCheckCount = 0;
         }

      	// f stays null when checking is off. It is only read while bChkUpdate is true, which
      	// requires this branch.
      	f = new njFile(m_sConfigFile).toFile();
      	// This is the baseline; only changes after this moment trigger a reload.
      	lLastModified = f.lastModified();
      }
      else
         f = null;
         
      // check to see if the upload dir needs to be checked
      long lUploadCheckInterval = DEFAULT_UPLOAD_INTERVAL;
      // Counts ticks, not minutes as such: 60 ticks of 60 seconds gives one cleanup about every
      // hour.
      long lUploadCheckCount = lUploadCheckInterval;
      
      while ( true ) 
      {
         try {
            // Every counter in this loop counts these 60-second ticks.
            Thread.sleep(DEFAULT_BKGRND_INTERVAL);
         }
         catch(InterruptedException e) {
            // An interrupt ends the background thread.
            return;
         }
         catch(Exception e) {
            return;
         }
         
         // check config file for changes
         if (bChkUpdate) {
            // Pre-decrement: with an interval of 5, the first check happens on the fifth tick.
            if (--lCheckCount <= 0L) {
               long tmpCfgFileLastMod = f.lastModified();
               // Only a strictly newer time triggers a reload; an unchanged or older time is
               // ignored.
               if (tmpCfgFileLastMod > lLastModified) {
                  // cfg file has been updated
                  lLastModified = tmpCfgFileLastMod;              
                  try {
                     // initSettings re-reads m_sUpdateCheck, so the interval set below comes from
                     // the new config.
                     initSettings();
                     bChkUpdate = false;
                  }
                  catch(ServletException e) {
                     // lLastModified has already moved forward, so the next reload attempt happens
                     // only after the file changes again. continue also skips this tick's upload
                     // cleanup.
                     e.printStackTrace();
                     // try again next time 
                     continue;
                  }
               
                  // new reset frequency to check cfg file again
                  try {
                     // If the new value is zero, negative or unparsable, bChkUpdate stays false
                     // and checking stops for good.
                     lCheckInterval = Long.parseLong(m_sUpdateCheck);
                     lCheckCount = lCheckInterval;
                     if (lCheckInterval > 0) {
                        bChkUpdate = true;
                     }
                  }
                  catch(Exception e) {
                     lCheckCount = 0;
                  } 
               }
            }
         }

         // check upload dir to clean up attahment dir
         if (m_strUploadDir != null) {
            // Counts the same 60-second ticks as the config check.
            if (--lUploadCheckCount <= 0L) {
               // Refresh the upload check counter
               lUploadCheckCount = lUploadCheckInterval;
               // Clean up the upload path
               cleanUploadPath(DEFAULT_UPLOAD_LIFE);
            }
         }
      }
   }

   /**
    * Goes through the upload dir and deletes the any <entry id>.mpf files that
    * are older than the incoming time limit.
    *
    * @return void
    * @param  timeLimit the time limit from the current time to keep upload files
    */
   private void cleanUploadPath(long timeLimit) {
      // A .mpf file is deleted once its last modification is more than timeLimit ms old: with 24
      // h, a file 25 h old goes. Errors on one file do not stop the rest.
      if (m_strUploadDir != null) {
         String strUploadDir = null;
         njFile dir = new njFile(m_strUploadDir);

         // Make it a canonical path
         try {
            // If the directory path cannot be resolved, nothing is listed or deleted.
            strUploadDir = dir.getCanonicalPath();
         }
         catch(IOException e) {
            strUploadDir = null;
            e.printStackTrace();
         }

         // Get the current file list
         String[] saFiles = null;

         try {
            if (strUploadDir != null) {
               // File.list returns null when the path is not a readable directory; in that case
               // nothing is done.
               saFiles = new File(strUploadDir).list();
            }
            if (saFiles != null) {
               int iSize = saFiles.length;
               long lCurTime = System.currentTimeMillis();

               for (int i = 0; i < iSize; i++) {
                  if (saFiles[i].endsWith(UPLOAD_FILE_EXTENSION)) {
                     try {
                        File targetFile = new File(strUploadDir, saFiles[i]);

                        // lastModified returns 0 for a file that has vanished, so such a file
                        // always counts as expired.
                        if ((lCurTime - targetFile.lastModified()) > timeLimit) {
                           targetFile.delete();
                        }
                     }
                     catch(Exception e) {
                     }
                  }
               }
            }
         }
         catch (Exception e) {
         }
      }
   }
   
   public ProviderLoader getProviderLoader(){
      return m_providerLoader;
   }
   
   public void destroy()
   {
      m_sessionManager.stop();
      m_sessionManager.destroy();
      m_mgrTemplate.destroy();
      this.destroyLog();
      this.stop();

      super.destroy();
   }

	/**
	 * Overriden from the base service() from HttpServlet. Also this
	 * makes sure the incoming request is wrapped in an I18NMultipartParser.
	 */
   public void service (ServletRequest request, ServletResponse response)
                           throws ServletException, IOException
   {
      try
      {
         // Wrapping every request here is what lets the HttpServletRequest overload cast it to
         // I18NServletRequest.
         super.service(new I18NMultipartParser((HttpServletRequest)request, m_strUploadDir, m_log), response);
      }
      catch (Exception e)
      {
         // Any exception, including ServletException and IOException, is printed and not rethrown,
         // so the container sees a normal return.
         e.printStackTrace();
      }
   }
 
	/**
	 *  Prioritize out the incoming HTTP request and send them to the appropriate
	 *  methods for handling. If the request is processed here, then it is not going
	 *  to be sent down to the underlying Provider (unless it is a different from of
	 *  'Login'), and it's going to handles all the "simple" actions such as
	 *  changing pages, locales, etc.
	 * 
	 *  @see onLogin()
	 *  @see onLogout()
	 *  @see onNewSession()
	 *  @see onForceAuthentication()
	 */
   protected void service(HttpServletRequest request, HttpServletResponse response) 
                           throws ServletException, IOException
   {
      String sAction;         // Action to perform
      boolean bResult = false;      // Result from calling the provider action
      Provider provider = null;     // Provider for this particular connection
      Properties properties = new Properties();    // General Properties set
    
      // Determine the action that we need to perform.
      sAction = request.getParameter("action");
      // A null session means getSession has already answered the request with a redirect, a 401 or
      // the login page.
      Session session = getSession(request, response);
      if(session == null) // getSession will set repsonse redirect as needed
      	return;
      ((I18NServletRequest)request).setI18NSession(session);

      if(sAction != null)
      {
         // Login is handled here
         if(sAction.equals("User.Login")) {
            this.onLogin(request, response, session);
            return;
         }
         
         // Logout is handled here
         if(sAction.equals("User.Logout")) {
            this.onLogout(request, response, session);
            return;
         }
      }

      provider = loadProvider(request, session);
      // -1 means the provider wrote the response itself. Nothing is rendered and postService is
      // not called.
      int result = provider.preService(request, response, properties); //  -1 stops further processing
      if(result != -1)
      {
         // Let the provider perform the requested action
         if (sAction != null) {
            bResult = provider.service(request, (UserInfo)session.getValue("USER"), properties);
            // Set after service, so it replaces any value the provider put under this key.
            properties.put("Provider.name", getProviderName(request));
         }
         this.render(request, response, session, properties, bResult, false);
         if(provider != null)
            provider.postService(request, properties, bResult);
      }
   }

	/**
	 * public wrapper, allows parallel servlet (like new applet Authentication servlet) to process
	 * the request by utilizing the session functionality
	 */
   public void process(HttpServletRequest request, HttpServletResponse response)
                           throws ServletException, IOException
   {      
      this.service(request, response);
   }

   /**
    * Retrieves the Session object after validating that the user/servlet has
    * previlages to access the session.
    */
   protected Session getSession(HttpServletRequest request, HttpServletResponse response)
                  throws ServletException
   {
      Session session = m_sessionManager.getSession(request, "User.context");
      if(session == null)
      {
         try
         {
	    // A failed redirect is ignored; null is returned either way.
	    response.sendRedirect(m_sessionManager.getRedirectURL());
	 }
	 catch (IOException e)
	 {
	 }
	 return null;
      }
      else
      {
         // A new session gets its user, locales and interface set up before its flags are
         // examined.
         if(session.isNew())
            onNewSession(request, session);
      }
      
      // INVALID_HASH is cleared before the login page is sent, so the next request is not forced
      // back again.
      if((session.getFlags() & Session.INVALID_HASH) != 0)
      {
         session.setFlags(session.getFlags() & ~Session.INVALID_HASH);
         onForceAuthentication(request, response, session);
         return null;
      }
      // Check for Basic authentication if the session requires it
      if((session.getFlags() & Session.TIMED_OUT) != 0)
      {
         // Check whether the "Authorization" header is there
         String sAuth = request.getHeader("Authorization");
      
         // Stays true, and a 401 is sent, unless a Basic header authenticates below.
         boolean needAuth = true;
      
         // While AUTHENTICATION_REQUIRED is set, any header is ignored and a 401 is sent. The flag
         // is cleared after that 401, so the next request's credentials are checked.
         if((session.getFlags() & Session.AUTHENTICATION_REQUIRED) == 0)
         {	
            // The scheme name is compared case-insensitively.
            if ( (sAuth != null)  &&
                 sAuth.toUpperCase().startsWith("BASIC") ) {
               
                  // Skips "Basic " (six characters) and assumes one space: "Basic abc=" leaves
                  // "abc=".
                  String sAuthStr = sAuth.substring(6);
                  // The MIME decoder ignores characters outside the base64 alphabet, such as line
                  // breaks.
                  Base64.Decoder decoder = Base64.getMimeDecoder();
                  String sLoginPair = null;
                  String sUserPair = null;
                  String sPasswordPair = null;
            
                  try {
        	              byte[] decodedByte = decoder.decode(sAuthStr);
         	          // The bytes are decoded with the platform default charset.
         	          sLoginPair = new String(decodedByte);
      
                     // Tokenize out the user name and password.
        	              StringTokenizer st = new StringTokenizer(sLoginPair,":");
        	              sUserPair = st.nextToken();
        	              sPasswordPair = st.nextToken();
                  }
                  catch (Exception e) {
                     // A decoding or splitting failure still goes on to authenticate, with empty
                     // strings.
                     sUserPair = "";
                     sPasswordPair = "";
                  }
                  // Try authenticating the user again
                  if(authenticate(session, sUserPair, sPasswordPair)) {
                     needAuth = false;
                     session.setFlags(session.getFlags() & ~3);
                     session.setLoggedIn(true);
                     Provider provider = null;
                     // After a successful check, every provider in the session is initialised
                     // again against it.
                     for(Enumeration e = session.getProviderNames(); e.hasMoreElements();)
                     {
                        String sProviderName = (String) e.nextElement();
                        provider = session.getProvider(sProviderName);
                        m_providerLoader.initProvider(sProviderName, provider, session, m_log);
                     } 
                  }
            }
         } 
         if(needAuth) {
            // The request is rejected, so delete any attachment that was
            // uploaded with it.
            String sContentType = request.getContentType();
            if(sContentType != null && 
               sContentType.toLowerCase().startsWith("multipart/form-data")){
                  String sFileAtchVal =
                     request.getParameter("Item.Attachment.name");
                     
                  if(sFileAtchVal != null){
                     try{
                        File fUploadedFile = 
                           new File(request.getParameter(sFileAtchVal));
                        // Because of isInUploadDir, a path taken from the request can only remove
                        // a file inside the upload directory.
                        if(fUploadedFile.exists() && isInUploadDir(fUploadedFile))
                           fUploadedFile.delete();
                     }catch (Exception e){}
                  }
            }

            try {
               response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
               // The current time makes every challenge name a different realm. A browser that
               // caches credentials per realm therefore prompts again instead of resending the old
               // pair.
               response.setHeader("WWW-Authenticate", "Basic realm=\"" + AUTHENTICATION_REALM +
                                  " (" + System.currentTimeMillis() + ")\"");
               response.setContentType("text/html");
               I18NLocale locale = (I18NLocale) session.getValue("UILocale");
               I18NLocale ibundleLocale = (I18NLocale) session.getValue("BrowserLocale");
               Properties props = I18NPropertyBundle.getI18NPropertyBundle("com.novell.webaccess.common.BaseServletResources", locale);
               
               
               String strError = props.getProperty("Error.Servlet.html");
               String value401 = props.getProperty("Error.Http.401.title");
               String descp401 = props.getProperty("Error.Http.401.text");
               Object args[] = {new String(String.valueOf(HttpServletResponse.SC_UNAUTHORIZED)),
                                value401, descp401};
               
               String sBuff = MessageFormat.format(strError, args);
               OutputStream out = response.getOutputStream();
               // The body uses the browser locale's charset. Any failure in this block is
               // swallowed, and null is still returned.
               out.write(sBuff.getBytes(ibundleLocale.getCharset()));
               out.flush();
               out.close();
               // Cleared only after the 401 is written, so the credentials sent with the next
               // request are checked.
               session.setFlags(session.getFlags()&~Session.AUTHENTICATION_REQUIRED);
            
            }catch(Exception e) {
            }
            return null;
        }
      }
      return session;
   }

   /**
    * Returns true if the given file lies inside the upload directory.
    */
   private boolean isInUploadDir(File file) {
      // Canonical paths resolve "..". The separator is appended so that a directory /data/up does
      // not match /data/upload/a.mpf.
      if (m_strUploadDir == null)
         return false;
      try {
         String sDir = new njFile(m_strUploadDir).getCanonicalPath();
         if (!sDir.endsWith(File.separator))
            sDir = sDir + File.separator;
         return file.getCanonicalPath().startsWith(sDir);
      }
      catch (IOException e) {
         // A path that cannot be resolved counts as outside the directory.
         return false;
      }
   }

   protected boolean authenticate(Session session, String username, String password) {
      // Basic credentials are checked by the session's instance of the default provider. If it is
      // not an Authenticator, the result is always false and the 401 repeats.
      Provider auth = session.getProvider(m_providerLoader.getDefaultProviderName());
      if((auth instanceof Authenticator))
         return ((Authenticator)auth).authenticate(username, password);
      else
         return false;
   }

	/**
	 * This handles the processing when the user logs in.
	 * 
	 * @return true is user is authenticated, false otherwise.
	 */
   protected boolean onLogin(HttpServletRequest request, HttpServletResponse response, Session session)
   										throws ServletException
   {
      boolean bResult = false;
      UserInfo user;
      // A repeated login is not processed. A new session is made and the login page is shown
      // instead.
      if(session.getLoggedIn())
      {
         // session is logged in and the user attempted to log in
         // again, so create a new session and force authentication
           Session newSession = m_sessionManager.createSession(request, null);
         newSession.setFlags(newSession.getFlags() & Session.ALREADY_LOGGED_IN);
         onNewSession(request, newSession);
         onForceAuthentication(request, response, newSession);
         return false;
      }
      else
         user = (UserInfo) session.getValue("USER");
      
    	I18NLocale ibl = null;
    	
      String sLang = request.getParameter("User.lang");

      // The UI locale is detected again only when User.lang is non-empty.
      if(((sLang != null) && (sLang.length() != 0)))
         // If specified, load the appropriate locale based on the
         // user's language preference.
         ibl = this.detectUILocale(request, session);

      String sUserCharset = request.getParameter("User.charset");
      // The request's charset is used first, then the configured default. When neither is given,
      // the browser locale's charset is left as it was.
      if(sUserCharset == null) 
         sUserCharset = (String)m_Config.get("Charset.default");
      if ((sUserCharset != null) && (sUserCharset.length() != 0))
      {
         // BrowserLocale is expected in the session, as onNewSession stores it.
         ibl = (I18NLocale) session.getValue("BrowserLocale");
         ibl.setCharset(sUserCharset);
      }

      String sUserInterface = request.getParameter("User.interface");
      if(sUserInterface != null) {
         this.detectInterface(request, session);
      }
      Properties p = new Properties();
      Provider provider = this.loadProvider(request, session);
      
      // -1 means the provider answered itself. The session is not marked logged in and nothing is
      // rendered.
      int result = provider.preService(request, response, p); //  -1 stops further processing
      if(result != -1)
      {
      	bResult = provider.service(request, user, p);
      	// Mark the session as logged in when the provider accepts the login.
         if(bResult)
         {
            session.setLoggedIn(true);
         }
         this.render(request, response, session, p, bResult, false);
         provider.postService(request, p, bResult);
         return bResult;
      }
      else
         return bResult;
   }
   
   /**
    * Handles onLogout processing.
    */
   protected void onLogout(HttpServletRequest request, HttpServletResponse response, 
                           Session session) throws ServletException
   {
      boolean bResult = false;
      Properties p = new Properties();
                  
      UserInfo user = (UserInfo)session.getValue("USER");

      // Every provider in the session receives the logout request. bResult keeps only the last
      // provider's result.
      for(Enumeration e = session.getProviders(); e.hasMoreElements();)
      {
         Provider provider = (Provider)e.nextElement();
         bResult = provider.service(request, user, p);
      }
      // Read before invalidate so they can be copied into the new session.
      I18NLocale l = (I18NLocale) session.getValue("UILocale");
      I18NLocale bl = (I18NLocale) session.getValue("BrowserLocale");
      m_sessionManager.invalidate(session);
		String sLogoutUrl = (String)m_Config.get("Logout.url");
						
		// With a logout URL configured, the client is redirected and no new session is created.
		if ((sLogoutUrl != null) && (sLogoutUrl.length() != 0))
		{
			try
	      {
				response.sendRedirect(sLogoutUrl);
	      } catch (IOException e) {
	      }
				
			return;
		}
      Session newSession = m_sessionManager.createSession(request, null);
      this.onNewSession(request, newSession);
      // make sure we set the context to the new session
      user.setContext(newSession.getId());
      newSession.putValue("UILocale", l);
    	newSession.putValue("BrowserLocale", bl);
    	
      // Carries the new session's id so the rendered page refers to it.
      p.put("User.context", newSession.getId());
      this.render(request, response, newSession, p, bResult, false);
   }
   
   /**
    * Handles when the authentication is forced. Forced authentication brings
    * the user back to the login page. 
    */
   protected void onForceAuthentication(HttpServletRequest request, 
                                        HttpServletResponse response, 
                                        Session session)
                                        throws ServletException
   {
      Properties p = new Properties();
      I18NLocale locale = (I18NLocale) session.getValue("UILocale");
      Properties props = I18NPropertyBundle.getI18NPropertyBundle("com.novell.webaccess.common.BaseServletResources", locale);
      p.put("Error.text", props.getProperty("Error.Login.notCurrent"));
      p.put("User.context", session.getId());
      // bForceReset makes render use the default template and ignore the error and merge
      // parameters.
      this.render(request, response, session, p, true, true);
      // now remove the force auth flags
      session.setFlags(session.getFlags() & ~12);
   }
   
	/**
	 * Loads the main configuration file specified in the web.xml file, using the
	 * servlet init parameter "Config".
	 * 
	 * If there is no config file specified, or the config file specified is invalid,
	 * then this throws an UnavailableException, signaling the servlet container
	 * that this servlet should not be loaded.
	 */
   protected void loadConfig() throws UnavailableException
   {
      Properties props = I18NPropertyBundle.getI18NPropertyBundle("com.novell.webaccess.common.BaseServletResources", m_locale);
      String sConfig = this.getInitParameter("Config");

      // Cleared instead of replaced, so the same Config object is kept across reloads.
      if(m_Config == null)
         m_Config = new Config();
      else
         m_Config.clear();

      if(sConfig != null)
      {
         // getRealPath returns null when the web application is not on disk. Then WebApp.Home.path
         // is not set and the macro stays in the path.
         String sRoot = this.m_servletContext.getRealPath("/");

			if(sRoot != null) {
	 			// A trailing separator is stripped so "$(WebApp.Home.path)/x" does not get a
	 			// double separator: "/opt/app/" becomes "/opt/app".
	 			if( (sRoot.endsWith("/")) || (sRoot.endsWith("\\")))
	    			sRoot = sRoot.substring(0, sRoot.length() - 1);
					// Runs whether or not a separator was stripped. Only this stored copy is
					// converted to the platform separator.
					m_Config.put("WebApp.Home.path", sRoot.replace('/', File.separatorChar));
			}
			
			// Replace the $(WebApp.Home.path) macro with the current webapp's root path
			if(sRoot != null)
	 			sConfig = this.replaceWith(sConfig, "$(WebApp.Home.path)", sRoot);
	    		
			// Recorded after macro replacement, so run() watches the file that was actually
			// loaded.
			m_sConfigFile = sConfig;

			if(m_Config.LoadConfig(sConfig) == false)
         	{
				String[] args = { sConfig };
				String sError = MessageFormat.format(props.getProperty("Error.Config.unableToLoad"), args);
				
				System.out.println(sError);
				System.out.println(props.getProperty("Application.shutdown"));

				// This constructor marks the servlet as permanently unavailable.
				throw new UnavailableException(this, null);
         	}
      	}
      else
      {
			System.out.println(props.getProperty("Error.Config.notSpecified") );
			System.out.println(props.getProperty("Application.shutdown"));
			throw new UnavailableException(this, null);
      }
   }

    /**
     * Replaces every non-overlapping occurrence from left to right: "a$(X)b$(X)" with "/r" gives
     * "a/rb/r". An empty sNew removes the occurrences.
     */
    private String replaceWith(String src, String replace, String sNew) {
	int nPos;
	StringBuffer sRet;

	nPos = src.indexOf(replace);
	if(nPos == -1)	// nothing to do
	    return src;

	sRet = new StringBuffer(src.length());

	int nStart = 0;
	int nLength = replace.length();

	while(nPos != -1) {
	    sRet.append(src.substring(nStart,nPos));	 

	    if(sNew.length() > 0)
		sRet.append(sNew);

	    nStart = nPos + nLength;

	    nPos = src.indexOf(replace, nStart);

	}
	
	sRet.append(src.substring(nStart));

	return sRet.toString();
    }
	
    private void setHttpExpiration() {
    }

   private Provider loadAuthenticator(HttpServletRequest request, Session session)
   {     
      String sAuth = this.getAuthenticatorName(request);
      return m_providerLoader.loadProvider(sAuth, session);
   }
   /**
    * Order of choice: the Authenticator.name parameter, then the second path-info segment
    * ("/user/LDAP" gives "LDAP"), then the default. A single segment such as "/x" makes nextToken
    * throw, so the default is used.
    */
   public String getAuthenticatorName(HttpServletRequest request)
   {
      String sAuth = request.getParameter("Authenticator.name");
      
      if((sAuth == null) || (sAuth.length() == 0)){
         // if Authenticator is not specified after the servlet name in the
		   // URL then we use the default one
         String sPathInfo = request.getPathInfo();
         if(sPathInfo != null) {
      	   try {
               StringTokenizer st = new StringTokenizer(sPathInfo, "/");
               st.nextToken(); // skip the first path segment
               sAuth = st.nextToken();
            }
            catch(Exception e) {
               sAuth = null;
            }
         }
         if((sAuth == null) || (sAuth.length() == 0))
            sAuth = m_sDefaultAuthenticator;
      }
      return sAuth;
   }
   
   protected Provider loadProvider(HttpServletRequest request, Session session)
   {
      String sProvider = this.getProviderName(request);
      return m_providerLoader.loadProvider(sProvider, session);
   }
	
   /**
    * Same order as getAuthenticatorName, using Provider.name and m_sDefaultProvider.
    */
   public String getProviderName(HttpServletRequest request)
   {
      String sProvider = request.getParameter("Provider.name");
         
      if( (sProvider == null) || (sProvider.length() == 0) )
      {
         // if Provider is not specified as a parameter then we see if it is
	      // specified after the servlet name in the URL, if not then use the default.
			String sPathInfo = request.getPathInfo();
				
			if(sPathInfo != null)
			{
				try
				{
					StringTokenizer st = new StringTokenizer(sPathInfo, "/");

					st.nextToken(); /* user */
					sProvider = st.nextToken(); /* Provider */
				}
		 		catch(Exception e)
		 		{
		    		sProvider = null;
		 		}
			}
      
			if( (sProvider == null) || (sProvider.length() == 0) )
		 		sProvider = m_sDefaultProvider;					
		}
      
		return sProvider;
   }
   
   /**
    * Determines the user interface and its content type for the session user.
    */
   protected void detectInterface(HttpServletRequest request, Session session) 
   {
      UserInfo user = (UserInfo) session.getValue("USER");
    	I18NLocale bl = (I18NLocale) session.getValue("BrowserLocale");
      String sContentType = null;
      
      // Now we check to see if the HTML settings have changed and redetect it.
      String sHtmlDir = request.getParameter("User.interface");
      if(sHtmlDir == null)
         sHtmlDir = request.getParameter("User.html");
      // A value containing ".." is discarded so it cannot leave the template directory; the
      // interface is then detected instead.
      if(sHtmlDir != null && sHtmlDir.indexOf("..") != -1)
         sHtmlDir = null;
         
      // Held because initSettings may be reloading m_templateInterface under the write lock.
      m_cfgLock.lockRead();
      if(sHtmlDir == null)
      {
         sHtmlDir = m_templateInterface.getInterface(request);
	      sContentType = m_templateInterface.getContentType(sHtmlDir);
      }
      else 
	     	 	 sContentType = m_templateInterface.getContentType(sHtmlDir);
      try { m_cfgLock.unlock(); } catch (LockNotHeld e) { }

      // USER must already be in the session, since it is dereferenced here.
      user.setHtmlDirectory(sHtmlDir);
      user.setContentType(sContentType);
   }
   
   /**
    * Sets up a new session.
    */
   protected void onNewSession(HttpServletRequest request, Session session)
   {
      I18NLocale ibl = null;

      UserInfo user = (UserInfo) session.getValue("USER");
    
      // Setup runs only once per session; later calls only update the user's context.
      if(user == null) {
         user = new UserInfo(request);
         session.putValue("USER", user);
         Properties p = user.getProperties();
         
    		// Determined the locale to use for the UI.
         this.detectUILocale(request, session);
         // Read the locale to use based on the browser.
		 	ibl = new I18NLocale(request);
         session.putValue("BrowserLocale", ibl);
         p.put("Browser.lang", ibl.getLocaleIdentifier(2));
         
         String sUserCharset = request.getParameter("User.charset");
         if(sUserCharset == null) 
            sUserCharset = (String)m_Config.get("Charset.default");
         if ( (sUserCharset != null) && (sUserCharset.length() != 0) ) {
            ibl = (I18NLocale) session.getValue("BrowserLocale");
            ibl.setCharset(sUserCharset);
         }
         p.put("Browser.charset", ibl.getCharset());
    		 
         // Determine the user interface
         this.detectInterface(request, session);
         
			/* servlet path */
      	String sHomeUrl = request.getServletPath();
		 	
			if(sHomeUrl != null)
	 			p.put("Home.url", sHomeUrl);

         // Load the user access rights
         loadUserRights(p);
      }
      user.setContext(session.getId());
   }
   
   /**
    * Order of choice: User.lang, then Accept-Language, then Language.default, then "en". "pt_br"
    * gives language "pt" and country "BR". The charset is always empty.
    */
   protected I18NLocale detectUILocale(HttpServletRequest request, Session session) 
   {
      String sLang = null;
    
      sLang = request.getParameter("User.lang");
		if(sLang == null)
		{
 		// If not specified, read the language from the request header.

			if(request.getHeader("Accept-Language") != null)		
			{
	 			I18NLocale b = new I18NLocale(request, false);
	 			Locale bLocale = b.getLocale();
	 			if (!bLocale.getCountry().equals(""))
	    			sLang  = bLocale.getLanguage() + "_" + bLocale.getCountry();
	 			else
	    			sLang  = bLocale.getLanguage();
			}
			else{
	 		// If no language preference in request header, then read the 
	 		// language from the properties preference of Web Access. 
	 			sLang = (String)m_Config.get("Language.default");
	 			if (sLang == null)
				{
 			// If no language preference in properties of Web Access, then
	   		// fall back to English
					sLang = "en";
				}
	 		}
		}

		String sPre2 = sLang.toLowerCase();
		String sLanguage, sCountry, sCharset;
		int nPos = sPre2.indexOf('_');
				
 		// Separate the country and language
		if(nPos != -1)
		{
			sCountry = sPre2.substring(nPos + 1).trim().toUpperCase();
			sLanguage = sPre2.substring(0, nPos).trim();
			sCharset = "";
		}
		else
		{
	    	sCountry = "";
			sCharset = "";
			sLanguage = sPre2.trim();
		}

		// Determine the language.
		I18NLocale l = new I18NLocale(sLanguage, sCountry, sCharset);
		
      // With a null session, the locale is returned without being stored.
      if(session != null)
      {
         UserInfo user = (UserInfo)session.getValue("USER");
         
	      // For Chinese, the language becomes the locale's own identifier. A User.lang parameter
	      // in the request is rewritten to match.
	      if(sLanguage.equals("zh"))
		   	{
				sLanguage = l.getLocaleIdentifier(2, false);

 				// If overriding the language, then replace the parameter in the request.
				// The new language parameter is used then to dynamically determine the
				// property bundle.
		    		if (request.getParameter("User.lang") != null)
		    			((I18NServletRequest) request).setParameter("User.lang", sLanguage);
		   	}
        	
		    	// Save it to the session so we don't do this over and over
	       	user.setLanguage(sLanguage);
         session.putValue("UILocale", l);
		}
      return l;
   }

    
   /**
    * Load rights such as mail access, calendar access and 
	 * document access.
	 **/
   private void loadUserRights(Properties p)
   {
      // A right is added only for the value "true" in any case. Otherwise the key stays absent
      // rather than being set to "false".
      String sRes = (String)m_Config.get("User.Access.mail");
   		
	 	if((sRes != null) && (sRes.equalsIgnoreCase("true")))
         p.put("User.Access.mail", "true");

		sRes = (String)m_Config.get("User.Access.calendar");
 		if((sRes != null) && (sRes.equalsIgnoreCase("true")))
      	p.put("User.Access.calendar", "true");

		sRes = (String)m_Config.get("User.Access.document");
 		if((sRes != null) && (sRes.equalsIgnoreCase("true")))
      	p.put("User.Access.document", "true");
		
	 	sRes = (String)m_Config.get("User.Access.speller");
 		if ((sRes != null) && (sRes.equalsIgnoreCase("true")))
      	p.put("User.Access.speller", "true");
		
	 	sRes = (String)m_Config.get("User.Access.security");
 		if ((sRes != null) && (sRes.equalsIgnoreCase("true")))
      	p.put("User.Access.security", "true");

		sRes = (String)m_Config.get("User.Access.internet");
 		if ((sRes != null) && (sRes.equalsIgnoreCase("true")))
      	p.put("User.Access.internet", "true");
		
	 	sRes = (String)m_Config.get("User.Access.LDAP");
 		if ((sRes != null) && (sRes.equalsIgnoreCase("true")))
      	p.put("User.Access.LDAP", "true");
   }

   /**
    * Renders the appropriate template.
    */
   protected void render(HttpServletRequest request, HttpServletResponse response, Session session,
                         Properties p, boolean bResult, boolean bForceReset) throws ServletException
   {
      String sTmpl = null;
      OutputStream out = null;

		// The "error" template applies only on failure. Otherwise, or if it is unset, "merge" is
		// used, and failing both, the default.
		if(!bResult)
		 	sTmpl = request.getParameter("error");
      if(sTmpl == null)
         sTmpl = request.getParameter("merge");
      // A name containing ".." falls back to the default template.
      if( (sTmpl == null) || (bForceReset == true) || (sTmpl.indexOf("..") != -1) )
         sTmpl = m_sTemplateDefault;
         
      UserInfo user = (UserInfo) session.getValue("USER");
      StringBuffer buf = new StringBuffer(128);
      String sUserInterface = request.getParameter("User.interface");
      if(sUserInterface != null) {
         this.detectInterface(request, session);
      }
      
      // The path is built as template dir + interface dir + "/" + name + ".htt": "templates/" +
      // "frames" + "login" gives "templates/frames/login.htt".
      buf.append(m_sTemplateDir).append(
         user.getHtmlDirectory()).append("/").append(sTmpl).append(".htt");
      sTmpl = buf.toString();
      
      I18NLocale l = (I18NLocale) session.getValue("UILocale");
      I18NLocale bl = (I18NLocale) session.getValue("BrowserLocale");

      // With no properties given, the user's own properties are passed as both maps.
      if(p == null)
         p = user.getProperties();
         
      try
      {
         response.setContentType(user.getContentType());
         out = response.getOutputStream();

      	m_mgrTemplate.mergeDoc(sTmpl, out, bl, l, user.getProperties(),
			                     p, request, response);
		   out.flush();
      } catch (IOException e) {
      } finally {
         // Close errors are ignored, including when the output stream was never obtained.
         try
         { 
         	out.close();
         } catch (Exception e1) { }
      }
   }
   
   /**
    * Sets the default template.
	 *
	 * @param sValue is set as the default template.
    */
   protected void setTemplateDefault(String sValue)
   {
      // A null or empty value is ignored, so the current default stays.
      if( (sValue != null) && (sValue.length() != 0) )
			m_sTemplateDefault = sValue;      
   }
   
   /**
    * Initializes the log.
    */
   protected void initLog(Properties props, String sName)
	{
   	if(sName == null)
         sName = "WAS"; // default log name
         
      // Created once. Later calls only reinitialise it, so sName matters only the first time.
      if(m_log == null)
         m_log = new Log(sName);

		m_log.init(props);
	}
   
   private void destroyLog()
	{
		m_log.stop();
		m_log = null;
	}
   
   private void dumpSystem(){
      // Logs every system property at INFO level. It is called only when Servlet.Debug.enable is
      // "true".
      if(m_log != null) {
         Properties stuff = System.getProperties();
         Enumeration eList = stuff.propertyNames();
         while (eList.hasMoreElements()) {
            String sProp = (String) eList.nextElement();
            String sPropValue = (String) stuff.get(sProp);
            m_log.logMessage(new StringBuffer(sProp).append("=").append(
               sPropValue).toString(), "INFO", null); 
         }
      }
   }
}
