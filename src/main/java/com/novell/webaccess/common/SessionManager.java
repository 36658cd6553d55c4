package com.novell.webaccess.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Sessions are keyed by context id in one Hashtable shared by request threads and the timeout
 * thread; a session idle longer than the timeout is serialized to "<path><id>.tmp" so a later
 * request with that id can restore it.
 */
public class SessionManager implements Runnable
{
	//
	// Constant declarations
	//
	
	private static final int DEFAULT_TIMEOUT = 				   600000; // timeout of 10 minutes
	private static final int DEFAULT_TIMEOUT_LIFE = 			86400000; // 24 hours
	private static final int DEFAULT_TIMEOUT_INTERVAL = 	   60000; // 1 minute
	private static final int DEFAULT_CLEANUP_INTERVAL = 60; // 1 hour (in timeout intervals)
	private static final String TIMEOUT_FILE_EXTENSION = ".tmp";
	private static final String TIMEOUT_FILTER = "*" + TIMEOUT_FILE_EXTENSION;
	
	//
	// Static variable declarations
	//
	
	private static byte m_bContextMask1 = 0x00;
	/**
	 * The int literal narrows to byte -1 (all bits set); together with m_bContextMask1 it makes
	 * the first and last character pairs of each context differ between calls.
	 */
	private static byte m_bContextMask2 = 0xFFFFFFFF;
	private static final SecureRandom s_random = new SecureRandom();

	//
	// Object variable declarations
	//
	private Hashtable m_pSessionList;
	private long m_lTimeout = SessionManager.DEFAULT_TIMEOUT;
	private int m_iMaximumUsers;
	private String m_sRedirectURL;
    private String m_sTimeoutPath;
    private Thread m_sessionThread;
    private boolean m_bUseClientIP = true;

	/*
	 * Constructor for SessionManager
	 */
	public SessionManager()
	{
		m_pSessionList = new Hashtable();
	}

	public void init(Properties gConfig)
	{
		String sTmp;

		/*
		 * Get the client IP enable setting
		 */
		try {
		  sTmp = (String)gConfig.get ("Security.UseClientIP.enable"); 
		  if (sTmp != null) {
			  if( sTmp.equalsIgnoreCase ("false")) {
			  	m_bUseClientIP = false;
			  }
		  }
		} 
		catch (Exception e) { }		

		/*
		 * Get the session timeout
		 */
		try
		{
			m_lTimeout = Long.parseLong((String)gConfig.get("Security.timeout"));
			// The configured value is in minutes; "15" becomes 900000 ms. A missing or non-numeric
			// value falls back to ten minutes.
			m_lTimeout *= 60000;
		}
		catch(Exception e) { m_lTimeout = SessionManager.DEFAULT_TIMEOUT; }
        
        sTmp = (String)gConfig.get("Security.Timeout.path");
        if(sTmp != null)
        {
            // The canonical path is used even when mkdirs fails, so later file reads and writes
            // fail quietly and only lose restoring.
            njFile fTemp = new njFile(sTmp);

            try
            {
                sTmp = fTemp.getCanonicalPath();
            }
            catch(IOException E)
            {
                E.printStackTrace();
            }
            
            if(fTemp.isDirectory() == false)
            {
                if(fTemp.mkdirs() == false)
                {
                    System.out.println("Bad directory name for security timeout files");
                }
            }
            
            m_sTimeoutPath = sTmp;
            // A trailing separator is ensured so the path can be joined directly with key +
            // ".tmp".
            if( !m_sTimeoutPath.endsWith("\\") && !m_sTimeoutPath.endsWith("/")) 
            {
            	m_sTimeoutPath += njFile.separator;
            }
        }
        
        sTmp = (String)gConfig.get("load.max.users");
        if(sTmp != null)
        {
        	try
        	{
        		m_iMaximumUsers = (new Integer(sTmp)).intValue();
        	}
        	catch(Exception e) { m_iMaximumUsers = 0; }
        }

		sTmp = (String)gConfig.get("load.redirect.url");
		if(sTmp != null)
		{
			m_sRedirectURL = sTmp;
		}
		else
		{
			// Without a redirect URL the user limit is forced to zero, which means no limit in
			// getSession.
			m_iMaximumUsers = 0;
		}
		
        // Passing 0 deletes every existing .tmp file at startup, so no session survives a restart.
        cleanup(0);
	}
	
	/*
	 * destroy()
	 * 
	 * Tell all sessions that they are being destroyed and remove all session timeout files.
	 */
	public void destroy()
	{
		/*
         *  Call all sessions to tell them that they're being destroyed
		 */
		Enumeration eSessions = m_pSessionList.keys();
		while((eSessions != null) && eSessions.hasMoreElements())
		{
			String key = (String)eSessions.nextElement();
			Session pSession = (Session)m_pSessionList.get(key);
			pSession.destroy(1);
		}
		
        // delete all session timeout files
        cleanup(0);
	}
    
    /*
     * start()
     * 
     * Start the main thread to manage sessions.
     */
    public void start()
    {
        m_sessionThread = new Thread(this);
        m_sessionThread.start();
    }
    
    /*
     * stop()
     * 
     * Stop the main thread.
     */
    public void stop()
    {
        // Thread.stop is deprecated; the loop in run also ends when its sleep is interrupted.
        m_sessionThread.stop();
    }

	/*
	 * getSession()
	 * 
	 * Returns the session for the request's context, creating a new one when needed.
	 */
	public Session getSession (HttpServletRequest req, String sContext)
	{
        Session pSession = null;
		
		// get the hash
		long UTL = generateHash (req.getRemoteAddr(), 0);
		
		String key = req.getParameter(sContext);
		
		if(key == null)
		{
			// When the parameter is absent, the first path segment (split on '/' or ',') is taken
			// as the key; an empty path info makes nextToken throw, leaving key null.
			String sTemp = req.getPathInfo();
			if(sTemp != null) {
				try {
					StringTokenizer pParser = new StringTokenizer (sTemp, "/,");
					key = pParser.nextToken();
				} catch (Exception e) {	}
			}
		}

        //
		// Does session currently exist?
		//
		
        if (key != null)
        {
			pSession = (Session)m_pSessionList.get (key);

			if (pSession != null) {
				// A known key from a different address gets a fresh session with flag 8 instead of
				// the stored one; the original stays in the list.
				if (pSession.getHash() != UTL && m_bUseClientIP) {
					String context = generateContext (System.currentTimeMillis());
					pSession = new Session (context, UTL);
					pSession.setFlags (Session.INVALID_HASH);
					m_pSessionList.put (context, pSession);
				}
				else {
					pSession.setLastAccessedTime();
				}
			}
			else {
				// attempt to read time out file; keys with path separators never name one
				if (m_sTimeoutPath != null && key.indexOf('/') < 0 && key.indexOf('\\') < 0)
				{
		            ObjectInputStream oisTimeout = null;
		            try
		            {
		            	Session pTimeOut = null;
		                String timeOutFile = new StringBuffer().append(m_sTimeoutPath).append(key).append(TIMEOUT_FILE_EXTENSION).toString();
		                FileInputStream fisTimeout = new FileInputStream(timeOutFile);
		                oisTimeout = new ObjectInputStream(fisTimeout);
		
		                pTimeOut = (Session)oisTimeout.readObject();
		                
		                // A restored session from a different address is discarded and a new one
		                // is created below.
		                if (pTimeOut.getHash() != UTL && m_bUseClientIP) {
		                	pTimeOut = null;
		                }
		                else {
		                    m_pSessionList.put (key, pTimeOut);
		                    // A restored session is marked logged out and given flag 3, so the
		                    // caller can tell it came back from a timeout file.
		                    pTimeOut.setLoggedIn( false );
		                    pTimeOut.setFlags (3);
		                    pSession = pTimeOut;                
			            }
		            }
		            catch (java.lang.ClassNotFoundException eClassNotFound)
		            {
		              	// continue on is ok
		            	eClassNotFound.printStackTrace();
		            }
		            catch (java.io.InvalidClassException eInvalidClass)
		            {
		              	// continue on is ok
		            	eInvalidClass.printStackTrace();
		            }
		            catch (Exception e)
		            {
		            	// continue on if error reading time out file.
		            
		            }
		            
		            try
		            {
		            		// oisTimeout is null when the file could not be opened; the resulting
		            		// exception is swallowed here.
		            		oisTimeout.close();
		            }
		            catch(Exception e) {}
				}
	            
                // What if the key was supplied, but there is no time out filename?
				// Then create a new session, just as if no key was supplied.
				if ((pSession == null) || ((pSession.getHash() != UTL) && m_bUseClientIP))
				{
					// generate new context identifier
                    String context = generateContext (System.currentTimeMillis());
                    
                    pSession = new Session (context, UTL);
                    pSession.setLoggedIn (false);
                    pSession.setFlags (Session.INVALID_HASH);
                    m_pSessionList.put (context, pSession);
				}
            }
        }
        //
		// Create a new session only if we're under our limit
		//
        else if (getRedirectThreshhold() == 0 || getCount() < getRedirectThreshhold())
        {
        	String context = generateContext (System.currentTimeMillis());
        
	        pSession = new Session (context, UTL);
	        
	        m_pSessionList.put (context, pSession);
        }
		
        return pSession;
	}	
	
	/*
	 * createSession()
	 * 
	 * Method to create a new session object.
	 */
	public Session createSession(HttpServletRequest req, String key)
	{
		Session pSession = null;
		
		if (key == null) {
			// A caller-supplied key replaces any session already stored under it.
			key = generateContext (System.currentTimeMillis());
		}
		
		// get the hash
		long UTL = generateHash (req.getRemoteAddr(), 0);

		// create session with hash number
		pSession = new Session(key, UTL);

		// save the session
		m_pSessionList.put (key, pSession);
		return (pSession);
	}

	public void invalidate(Session pSession)
	{
		m_pSessionList.remove (pSession.getId());
        
        // if a timeout directory exists, remove the session's timeout file
        if(m_sTimeoutPath != null)
        {
            try
            {
                String timeOutFile = new StringBuffer().append(m_sTimeoutPath).append(pSession.getId()).append(TIMEOUT_FILE_EXTENSION).toString();
                File timeOutTmp = new File(timeOutFile);
                
                if(timeOutTmp.exists())
                {
                    timeOutTmp.delete();
                }
            }
            catch(Exception E) {}
        }   
	}
	
	public String getRedirectURL()
	{
		// Returns null unless both a limit and a URL are configured.
		return (m_iMaximumUsers != 0 && m_sRedirectURL != null)?m_sRedirectURL : null;
	}
	
	public int getRedirectThreshhold()
	{
		return m_iMaximumUsers;
	}
	
	public int getCount()
	{
		return m_pSessionList.size();
	}

	public Hashtable getSessionList()
	{
		return m_pSessionList;
	}

	/*
	 * run()
	 * 
	 * The main thread for the session manager.  It's in charge of checking for sessions that have
	 * timed out, writing them to timeout files and deleting old timeout files.
	 */
    public void run()
    {
        int cTimeOutIntervals = DEFAULT_CLEANUP_INTERVAL;

        // check for session timeouts every minute
        while(true)
        {
            try
            {
            	Thread.sleep(SessionManager.DEFAULT_TIMEOUT_INTERVAL);
            }
            catch(InterruptedException IEx) 
			{
            	// prepare for termination
            	break; 
           }
           catch(Exception Ex) 
           {
        	   	break; 
           }

            int cSessions = 0;
            long timeNow = System.currentTimeMillis();
            Enumeration eKeys = m_pSessionList.keys();
            
            while((eKeys != null) && eKeys.hasMoreElements())
            {
                String key = (String)eKeys.nextElement();
                // Keys are taken from a snapshot enumeration of the Hashtable, so removing the
                // current entry during the walk is allowed.
                Session pCheck = (Session)m_pSessionList.get(key);
                if(pCheck != null && timeNow - pCheck.getLastAccessedTime() > m_lTimeout)
                {
                    // remove session
		   Session pSession = (Session)m_pSessionList.remove(key);
                    if(pSession == null)
                    {
                        continue;
                    }
                    // destroy(2) runs before serialization, so whatever it changes is what gets
                    // written to the file.
                    pSession.destroy(2);
                
                    // store away the session as a file
                    if(m_sTimeoutPath != null)
                    {
                        ObjectOutputStream oosTimeout = null;
                        try
                        {   
                            String timeOutFile = new StringBuffer().append(m_sTimeoutPath).append(key).append(TIMEOUT_FILE_EXTENSION).toString();
                            FileOutputStream fosTimeout = new FileOutputStream(timeOutFile);
                            oosTimeout = new ObjectOutputStream(fosTimeout);
                            oosTimeout.writeObject(pSession);
                            oosTimeout.flush();
                            oosTimeout.close();
                        }
                        catch (java.io.NotSerializableException eNS)
                        {
                        	eNS.printStackTrace();
                        }
                        catch (java.io.InvalidClassException eInvalidClass)
                        {
                        	eInvalidClass.printStackTrace();
           }
                        catch(Exception E) {}
                        
                        try
                        {
                    			oosTimeout.close();
                        }
                        catch(Exception e) {}
                    }
                    
                    cSessions++;
                }
           }
            
            // scavenge for old files
            if ((m_sTimeoutPath != null) && (--cTimeOutIntervals <= 0))
            {               	 
            	cTimeOutIntervals = DEFAULT_CLEANUP_INTERVAL;
                cleanup (DEFAULT_TIMEOUT_LIFE);
            }

            // if sessions were cleaned up, tell the JVM to try and free as much as possible
            if(cSessions > 0)
            {
                System.runFinalization();
            }
        }
		
    }

	/**
	 * Builds a 12-character id from six bytes, each split into two nibbles: the two context
	 * counters plus four bytes of the time XORed with SecureRandom bytes.
	 */
	private static String generateContext (long sessionHash)
	{
	    char context[] = new char[12];
	    byte rgRandom[] = new byte[4];
	    s_random.nextBytes(rgRandom);
	
	    // mix random bytes into the time value and add the counters
	    
		calculateContext (context, 0, m_bContextMask2, 'c', 'j');
		
	    calculateContext (context, 2, (byte)((sessionHash & 0xFF) ^ rgRandom[0]), 'g', 'k');
	    calculateContext (context, 4, (byte)(((sessionHash >>> 24) & 0xFF) ^ rgRandom[1]), 'K', 'a');
	    calculateContext (context, 6, (byte)(((sessionHash >>> 8) & 0xFF) ^ rgRandom[2]), 'f', 'h');
	    calculateContext (context, 8, (byte)(((sessionHash >>> 16) & 0xFF) ^ rgRandom[3]), 'b', 'd');
	
	    calculateContext (context, 10, m_bContextMask1, 'A', 'i');
	    
	    // we need to differentiate between contexts on the same address...
	    
    	m_bContextMask1 += (byte)3 + 1;
       	m_bContextMask2 -= (byte)12 + 1;

       	return new String(context);
	}
	
	private static void calculateContext (char context[], int index, byte value, char hiBase, char loBase)
	{
	    // Each nibble (0..15) is added to a base letter; 'c' plus 15 gives 'r', so every character
	    // is a letter or a symbol from the ASCII range.
	    context [index] = (char)((byte)hiBase + (byte)((value >>> 4) & 15));
	    context [index + 1] = (char)((byte)loBase + (byte)(value & 15));
	}

	/**
	 * A rotate-left hash: each character is XORed in, then the value shifts left by one, with 1
	 * added back when any bit above bit 30 was set.
	 */
	private static long generateHash (String rhs, long originalKey)
	{
	
	    // generate hash value
	    long key = originalKey;
	    for (int i=0; i < rhs.length(); i++) {
			// XOR current hash with current character
			long XORVal = key ^ rhs.charAt(i);
			
	        long overflow = 0;
	        
			// Check for high order carry
			if ((XORVal & ~0x7FFFFFFFL) != 0)
			    overflow++;
		    key = (XORVal << 1) + overflow;  
		}
	
		return key;
	}
    
    private void cleanup(long timeout)
    {
        // scavenge for old files
        if(m_sTimeoutPath != null)
        {
            try
            {
                File currentTmp = new File(m_sTimeoutPath);
                String[] list = currentTmp.list();

                if(list != null)
                {
                    int count = list.length;
                    long timeNow = System.currentTimeMillis();
                    for(int ii = 0; ii < count; ii++)
                    {
                        if (list[ii].endsWith(TIMEOUT_FILE_EXTENSION)) {
	                        try
	                        {
	                            currentTmp = new File (new StringBuffer().append(m_sTimeoutPath).append(list[ii]).toString());
	                            // A timeout of 0 deletes every .tmp file whose modification time
	                            // is in the past.
	                            if((timeNow - currentTmp.lastModified()) > timeout)
	                            {
	                                currentTmp.delete();
	                            }
	                        }
	                        catch(Exception e) {}
                        }
                    }
                }
            }
            catch(Exception E) {}
        }
    }
}
