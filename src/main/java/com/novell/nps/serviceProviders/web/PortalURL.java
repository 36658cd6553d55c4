package com.novell.nps.serviceProviders.web;

import com.novell.nps.debug.Debug;
import com.novell.nps.serviceProviders.BadDomainCache;
import com.novell.nps.sessionManager.PortalSession;
import javax.net.ssl.HttpsURLConnection;

import java.io.CharArrayWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

public class PortalURL
{
	
	
	protected URL url = null;
	private URLProvider lnkSSOProvider;
	private PortalSession currentSession;
	private String requestType = null;
	private Properties gParams = null;
	private String gLanguages = null;
	private String gTag = null;
	private String DT = "Portal URL";
	
	static
	{
		// Providers are process-wide settings made once at class load (JSSE and its https handler are
		// built into the JDK);
		// hostname checks for every HttpsURLConnection go through PortalHostnameVerifier.
		Security.addProvider(new SSLProvider());

		Security.setProperty("sun.ssl.trustmanager.type", "NovellJSSE"); //$NON-NLS-1$ $NON-NLS-2$

		// need to set the default verifier for the HttpsURLConnection on this class
		HttpsURLConnection.setDefaultHostnameVerifier(new PortalHostnameVerifier());
	}
	
	/**
	 * Empty constructor for PortalURL
	 *
	 */
	public PortalURL(){}
	
	/**
	 * Creates a URL from a string
	 * 
	 * @param session			pointer to current session
	 * @param urlString			String that represents URL
	 */
	public PortalURL( PortalSession session, String urlString)
		throws IOException, PortalURLException 
	{
		currentSession = session;
		url = new URL(urlString);
	}

	/**
	 * Creates a URL from a string
	 * 
	 * @param session			pointer to current session
	 * @param tag 
	 * @param urlString			String that represents URL
	 */
	public PortalURL(PortalSession session, String tag, String urlString)
		throws IOException, PortalURLException 
	{
		currentSession = session;
		url = new URL(urlString);
		gTag = tag;
	}
	
	/**
	 * Creates a URL from a context URL and a relative spec
	 * 
	 * @param session			pointer to current session
	 * @param tag 
	 * @param context			context URL
	 * @param spec				relative URL
	 */
	public PortalURL(PortalSession session, String tag, PortalURL context, String spec)
		throws IOException, PortalURLException 
	{
		currentSession = session;
		url = new URL(context.getRealURL(), spec);
		gTag = tag;
	}
	
	/**
	 * Creates a URL from a host and file
	 * 
	 * @param session			pointer to current session
	 * @param Tag 
	 * @param Protocol			http or https 
	 * @param Host				host the user will be connecting to
	 * @param Port				port on the host
	 * @param File				file part of the URL
	 */
	public PortalURL( PortalSession session, String Tag, String Protocol, String Host, int Port, String File)
		throws IOException, PortalURLException 
	{
		currentSession = session;
		url = new URL(Protocol, Host, Port, File);
		gTag = Tag;
	}
	
	/**
	 * Creates a URL from a host and file
	 * 
	 * @param session			pointer to current session
	 * @param Tag 
	 * @param Protocol			http or https 
	 * @param Host				host the user will be connecting to
	 * @param File				file part of the URL
	 */
	public PortalURL( PortalSession session, String Tag, String Protocol, String Host, String File)
		throws IOException, PortalURLException 
	{
		currentSession = session;
		url = new URL(Protocol, Host, File);
		gTag = Tag;
	}
	
	public int getPort()
	{
		return url.getPort();
	}
	
	public String getProtocol()
	{
		return url.getProtocol();
	}
	
	public String getHost()
	{
		return url.getHost();
	}
	
	public String getFile()
	{
		return url.getFile();
	}
	
	public String getRef()
	{
		return url.getRef();
	}

	public boolean equals(Object obj)
	{
		if(!(obj instanceof PortalURL))
			return false;
		return url.equals(((PortalURL)obj).getRealURL());
	}
	
	public int hashCode()
	{
		return url.hashCode();
	}
	
	public boolean sameFile(PortalURL other)
	{
		return url.sameFile(other.getRealURL());
	}
	
	public String toString()
	{
		return url.toString();
	}
	
	public String toExternalForm()
	{
		return url.toExternalForm();
	}
	
	/**
	 * Sets up the connection to make a post call.
	 * 
	 * @return 			will return the URLConnection
	 */
	public URLConnection openPost(Properties params)
		throws IOException, PortalURLException
	{
		return openPost(params, null);
	}

	/**
	 * Sets up the connection to make a get call.
	 * 
	 * @return 			will return the URLConnection
	 */
	public URLConnection openGet(Properties params)
		throws IOException, PortalURLException
	{
		return openGet(params, null);
	}
	
	/**
	 * Sets up the connection to make a post call.
	 * 
	 * @return 			will return the URLConnection
	 */
	public URLConnection openPost(Properties params, Properties header)
		throws IOException, PortalURLException
	{
		requestType = "POST";
		
		gParams = params;
		return openConnection(header, true);
	}

	/**
	 * Escapes only &, =, /, : and ? so a full url can sit inside one query value; every other
	 * character, spaces included, passes through. A null input gives "".
	 */
	public static String convertParam( String uri )
		throws IOException
	{	
		CharArrayWriter cos = new CharArrayWriter();
		char tmpChar;
		
		if (uri != null)
		{
			for(int x = 0; x < uri.length(); x++)
			{
				tmpChar = uri.charAt(x);
				switch(tmpChar)
				{
					case '&':
						cos.write("%26");
					break;            
					
					case '=':
						cos.write("%3D");
					break;            
					
					case '/':
						cos.write("%2F");
					break;            

					case ':':
						cos.write("%3A");
					break;

					case '?':
						cos.write("%3F");
					break;
					
					default:
						cos.write((int)tmpChar);
					break;
				}
			}
		}

		String encoded = cos.toString();		
		cos.flush();
		cos.close();
		return( encoded );
	}
	
	/**
	 * Sets up the connection to make a get call.
	 * 
	 * @return 			will return the URLConnection
	 */
	public URLConnection openGet(Properties params, Properties header)
		throws IOException, PortalURLException
	{
		Enumeration ent = null;
		String key = null;
		String value = null;
		
		requestType = "GET"; 
		if ((params != null) && (params.size() > 0))
		{
			// The parameters are appended to the query string of the URL...
			ent = params.propertyNames();
			StringBuffer paramFooter = new StringBuffer();

			while(ent.hasMoreElements())
			{
				key = (String)ent.nextElement();
				value = params.getProperty(key);
				
				paramFooter.append(key);
				paramFooter.append("=");
				// Only values are encoded; keys are appended as given, and the order follows the
				// Properties enumeration.
				paramFooter.append(URLEncoder.encode(value));
				if(ent.hasMoreElements())
					paramFooter.append("&");
			}
			
			if(paramFooter.length() != 0)
			{
				// Parameters go after '?' when the url has none, else after '&'; url is replaced,
				// so the object keeps the query for later calls.
				if(url.toString().indexOf("?") == -1)
				{
					StringBuffer urlString = new StringBuffer();
					urlString.append(url.toString());
					urlString.append("?");
					urlString.append(paramFooter.toString());
					url = new URL(urlString.toString());
				}
				else
				{
					StringBuffer urlString = new StringBuffer();
					urlString.append(url.toString());
					urlString.append("&");
					urlString.append(paramFooter.toString());
					
					url = new URL(urlString.toString());
				}
			}			
		}
		return openConnection(header);
	}

	/**
	 * Returns value of the objects content url matches
	 * 
	 * @return 			will return the content of a URL
	 */
	public Object getContent()
		throws IOException, PortalURLException
	{
		URLConnection con = openConnection();		
		return con.getContent();
	} 

	
	/**
	 * preps URL for the connection made by the URL Engine
	 * 
	 * @param con			adds values to the URL before making the connections
	 * @param header			header file from user
	 */
	private void setProperties(HttpURLConnection con, Properties header)
	{
		String key = null;
		String value = null;
		Enumeration 	hdrKeys = null;
		
		hdrKeys = header.propertyNames();
        while (hdrKeys.hasMoreElements()) 
		{
			key = (String) hdrKeys.nextElement();

			value = header.getProperty(key);
			con.setRequestProperty(key, value);
		}	
	}
	
	/**
	 * sets values for the URL connection
	 * 
	 * @param con			connections made by the URL
	 */
	private void setURLValues( HttpURLConnection con, Properties header )
	{
		// This is a static setting, so it also turns off redirect following for every other
		// HttpURLConnection in the JVM.
		HttpURLConnection.setFollowRedirects(false);

		// Header order matters: session headers first, then language, cookies and finally caller
		// headers, so a later setRequestProperty for the same name wins.
		Properties sessionheader = 
			(Properties)currentSession.getAttribute(PortalSession.REQUEST_HEADER);
		
		if ( sessionheader != null )
			setProperties( con, sessionheader );
		
		// Set the language as received initially from the browser...
		if(gLanguages != null)
			con.setRequestProperty("Accept-Language", gLanguages);

		addCookies(currentSession, con);
		
		if (header != null)
			setProperties( con, header );
	}

	/**
	 * Attaches values to connection if sending a POST request
	 * 
	 * @param con			connection that needs POST information
	 */

	private void attachPostInfo( HttpURLConnection con)
	{
		String key = null;
		String value = null;
		Enumeration 	hdrKeys = null;
		
		if((requestType != null) && requestType.equals("POST"))
		{
			try
			{
				con.setRequestMethod("POST");
			} 
			catch (Exception e)
			{
				Debug.log(DT, 1, e);
			}
			// gParams is non-null here only when openPost was given parameters; a POST with null
			// params throws NullPointerException.
			hdrKeys = gParams.propertyNames();
			key = null;
			value = null;
			StringBuffer paramFooter = new StringBuffer();

			while(hdrKeys.hasMoreElements())
			{
				key = (String)hdrKeys.nextElement();
				value = gParams.getProperty(key);
				try
				{
					paramFooter.append(key);
					paramFooter.append("=");
					paramFooter.append(URLEncoder.encode(value));
				}
				catch(Exception e){}
				if(hdrKeys.hasMoreElements())
					paramFooter.append("&");
			}
			if(paramFooter.length() != 0)
			{
				try
				{
					// setDoOutput must come before getOutputStream, and the body must be written
					// before the status is read in openConnection.
					con.setDoOutput(true);
					DataOutputStream nout = new DataOutputStream(con.getOutputStream());
					nout.writeBytes(paramFooter.toString());
					nout.flush();
					nout.close();
				}
				catch(IOException e)
				{
					Debug.log(DT, 1, e);
				}
			}
		}
	}

	/**
	 * Update cookies elements from connection 
	 * 
	 * @param con			new cookies from connection
	 */

	private void updateCookieValues(HttpURLConnection con)
	{
		int count = 0;
		String hdrValue = con.getHeaderField(count);
		String hdrKey = con.getHeaderFieldKey(count);
		int semi = 0;
		int startIndex = 0;
		int endIndex = 0;

        while (hdrValue != null) 
		{
			if ((hdrKey != null) && hdrKey.equalsIgnoreCase("set-cookie"))
			{
				semi = hdrValue.indexOf(";");
				if(semi < 0)
					semi = hdrValue.length();

				// The cookie name is everything before the first '=', and the value runs to the
				// first ';' or the end. A header with no '=' makes substring throw here.
				CookieEx mllCookie = new CookieEx(hdrValue.substring(0, hdrValue.indexOf("=")), hdrValue.substring(hdrValue.indexOf("=") + 1, semi));
				// attribute names are case-insensitive ("Path", "path")
				String lowerValue = hdrValue.toLowerCase();

				// DOMAIN
				int yyy = lowerValue.indexOf("domain");
				// Attribute search is positional: "yyy > 0" skips index 0, and the first
				// occurrence of the word anywhere in the header wins, so a name or value
				// containing "domain", "path" or "expires" is read as the attribute.
				if(yyy > 0)
				{
					startIndex = hdrValue.indexOf("=", yyy);
					endIndex = hdrValue.indexOf(";", yyy);
					if (endIndex == -1)
						endIndex = hdrValue.length();
					mllCookie.setDomain(hdrValue.substring(startIndex + 1, endIndex));
				}

				// PATH
				yyy = lowerValue.indexOf("path");
				if(yyy > 0)
				{
					startIndex = hdrValue.indexOf("=", yyy);
					endIndex = hdrValue.indexOf(";", yyy);
					if (endIndex == -1)
						endIndex = hdrValue.length();
					mllCookie.setPath(hdrValue.substring(startIndex + 1, endIndex));
				}
				// No path given: use the URL path up to its last '/', or "/"
				else
				{	
					String thisurl = url.getPath();
					
					if(thisurl != null && thisurl.indexOf("/") != thisurl.lastIndexOf("/"))					
						mllCookie.setPath(thisurl.substring(0, thisurl.lastIndexOf("/")));
					else
						mllCookie.setPath("/");
				}

				// EXPIRES
				yyy = lowerValue.indexOf("expires");
				if(yyy > 0)
				{
					startIndex = hdrValue.indexOf("=", yyy);
					endIndex = hdrValue.indexOf(";", yyy);
					if (endIndex == -1)
						endIndex = hdrValue.length();
					
					try
					{
						// Expiry must look like "Sunday, 06-Nov-1994 08:49:37 GMT"; other formats
						// are logged and the cookie is kept without expiry.
						SimpleDateFormat myFormat = new SimpleDateFormat("EEEEEEEEE, dd-MMM-yyyy hh:mm:ss zzz", Locale.ENGLISH);
						mllCookie.setExpires(myFormat.parse(hdrValue.substring(startIndex +1, endIndex)).getTime());
					}
					catch(Exception e)
					{
						Debug.log("URL Exception", e);
					}
				}

				saveCookie(currentSession, con, mllCookie); 
			}
			hdrValue = con.getHeaderField(++count);
			hdrKey = con.getHeaderFieldKey(count);
		}
	}

	/**
	 * opens connection
	 * 
	 * @return 			will return the URLConnection
	 */
	public URLConnection openConnection()
		throws IOException, PortalURLException
	{
		return openConnection(null, false);
	}


	public URLConnection openConnection(Properties header)
		throws IOException, PortalURLException
	{
		return openConnection(header, false);
	}

	private HttpURLConnection getNewURLCon(Properties header)
		throws IOException
	{
		HttpURLConnection httpcon = (HttpURLConnection)url.openConnection();
		setURLValues(httpcon, header);
		return httpcon;
	}
	
	/**
	 * finds server to server agents and opens the server connection then open URL connection
	 *
	 * @return 			will return the URLConnection
	 */
	private URLConnection openConnection(Properties header, boolean bHasParams)
		throws IOException, PortalURLException
	{
		URLProvider ssoProvider = null;
		HttpURLConnection httpcon = null;
		HttpURLConnection oldcon = null;
		
		if(BadDomainCache.isDomainBad(url.getHost()))
			throw new PortalURLException(PortalURLException.SERVICE_UNAVAILABLE);

		// Only openPost passes true, so any other open clears state left by an earlier POST and
		// the request goes out as a GET.
		if(!bHasParams)
		{
			requestType = null;
			gParams = null;
		}
		
		// Only the secret store provider is consulted; if it does not claim the url, or gives no
		// connection, a plain connection is built instead and the half-built one is disconnected.
		ssoProvider = new SecretStoreConnection();
				
		// check whether the SSO provider owns the url
		if(!ssoProvider.doYouOwnThisURL(currentSession, url, gTag))
			ssoProvider = null;	

		if(ssoProvider != null)
		{
			oldcon = getNewURLCon(header);
			httpcon = (HttpURLConnection)ssoProvider.getConnection(currentSession, oldcon, gTag);
			// POST data is written to the connection given to the provider, not to the one it
			// returned.
			if(httpcon != null)
				attachPostInfo(oldcon);
		}
		
		if(httpcon == null)
		{
			if(oldcon != null)
				oldcon.disconnect();
			httpcon = getNewURLCon(header);
			attachPostInfo(httpcon);
		}
		
		int statusCode = 0;
		String reason = "";
		
		String line;
		{
			// Header field 0 is the status line, such as "HTTP/1.1 302 Found": the code after the
			// first run of spaces becomes statusCode 302, and the text after it the reason.
			line = httpcon.getHeaderField(0);			// header status!  (Sometimes has a null key)
			try
			{
			  int p1 = line.indexOf(' ');
			  while (line.charAt(p1) == ' ')
				p1++;

			  statusCode = Integer.parseInt(line.substring(p1, p1 + 3));
			  reason = line.substring(p1 + 4).trim();
			}
			catch (Exception E)
			{
				// An unparseable status line leaves statusCode as it is.
			}
	
			// -1 is kept for compatibility with HttpURLConnection's code for an unreadable
			// response; an unparsed line leaves 0, which falls through to the default case.
			if(statusCode == HttpURLConnection.HTTP_OK || statusCode == -1)
			{
				if(httpcon != null)
					updateCookieValues(httpcon);
				return httpcon;
			}
		}		

		switch(statusCode)
		{
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_MOVED_PERM:
				// Redirects are followed by hand because setURLValues turns off automatic
				// following; each hop re-checks the bad-domain cache and sends the session headers
				// and cookies again. Past 20 hops (java.net's own limit) the open fails.
				int hops = 0;
				while((statusCode == HttpURLConnection.HTTP_MOVED_TEMP) || (statusCode == HttpURLConnection.HTTP_MOVED_PERM))
				{
					if(++hops > 20)
						throw new PortalURLException(PortalURLException.UNKNOWN_CONNECTION_FAILURE);
					updateCookieValues(httpcon);
					line = httpcon.getHeaderField("Location");
					
					String baseUrl = url.toString();
					StringBuffer buffer = null;

					// "http..." Locations are absolute; a leading '/' or '\' is joined to protocol,
					// host and port; anything else is resolved against the directory of the current
					// file.
					if((line.length() >= 5) && line.substring(0,4).equals("http"))
					{
						url = new URL(line);
					}
					else if (line.substring(0,1).equals("/") ||
							 line.substring(0,1).equals("\\") )
					{
						buffer = new StringBuffer();
						
						
						buffer.append(url.getProtocol());
						buffer.append("://");
						buffer.append(url.getAuthority());
						if(line.length() > 1)
						{
							buffer.append(line);	
						}

						url = new URL(buffer.toString());
					}
					// This is a relative url
					else
					{
						
						if(url.getRef() != null)
						{
							buffer = new StringBuffer();
							buffer.append(url.getRef());
							buffer.append("/");
							buffer.append(line);
							url = new URL(buffer.toString());
						}
						else if (url.getFile() != null)
						{

							int endIndex = url.getFile().lastIndexOf("/");
							if(endIndex != -1)
							{
								buffer = new StringBuffer();
								buffer.append(url.getProtocol());
								buffer.append("://");
								buffer.append(url.getAuthority());
								buffer.append(url.getFile().substring(0, endIndex));
								buffer.append("/");
								buffer.append(line);
								url = new URL(buffer.toString());
							}
							else
							{
								buffer = new StringBuffer();
								buffer.append(url.getProtocol());
								buffer.append("://");
								buffer.append(url.getAuthority());
								buffer.append("/");
								buffer.append(line);
								url = new URL(buffer.toString());
							}
						}
						else
						{
							buffer = new StringBuffer();
							buffer.append(url.getProtocol());
							buffer.append("://");
							buffer.append(url.getAuthority());
							buffer.append("/");
							buffer.append(line);
							url = new URL(buffer.toString());
						}
					}

					if(BadDomainCache.isDomainBad(url.getHost()))
						throw new PortalURLException(PortalURLException.SERVICE_UNAVAILABLE);

					// Redirect hops carry no POST body, so a redirected POST arrives as a plain
					// request without its parameters.
					httpcon = (HttpURLConnection)url.openConnection();
					setURLValues(httpcon, header);

					statusCode = httpcon.getResponseCode();
				}								
			break;
			

			// Cookies from the 401 response are kept before the exception, so a retry with
			// credentials can send them.
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				updateCookieValues(httpcon);
				throw new PortalURLException(PortalURLException.BASIC_REQUIRED);
			
			default:
				// Any status other than 200, 301, 302 or 401 marks the host bad, so later opens to
				// that host fail at once with SERVICE_UNAVAILABLE.
				BadDomainCache.addBadDomain(url.getHost());
				throw new PortalURLException(PortalURLException.UNKNOWN_CONNECTION_FAILURE);
		}
		
		if(httpcon != null)
			updateCookieValues(httpcon);
	
		return httpcon;
	}
	
	/**
	 * opens the inputstream of the URL's connection
	 *
	 * @return 			will return the InputStream of the URLConnection
	 */

	public InputStream openStream()
		throws IOException, PortalURLException
	{		
		// The url is opened once and its stream returned.
		URLConnection con = openConnection();
		if(con != null)
			return con.getInputStream();
		return null;
	}
	
	/**
	 * Returns the URL
	 *
	 * @return 			will return the url
	 */
	public URL getRealURL()
	{
		return url;
	}

	/**
	 * Sets the language for the connection
	 *
	 * @param language			will be the value placed in the connection for language
	 */
	public void setLanguages(String language)
	{
		gLanguages = language;
	}

	/**
	 * gets all the cookies and returns all that are active
	 *
	 * @return 			will return vector with active cookies
	 */
	public Vector getCookies()
	{
		Vector filter = new Vector();
		Enumeration en;
		Vector tmpVector = null;
		CookieEx tmpCookie;
		String host;
		int dotIndex;

		// cookies are kept under the host alone, without the port (saveCookie)
		host = url.getHost();

		tmpVector = getUrlCookies(host);
		dotIndex = 0;
		
        while (true) 
		{
			if(tmpVector != null)
			{
				en = tmpVector.elements();
				while (en.hasMoreElements()) 
				{
					tmpCookie = (CookieEx) en.nextElement();
					if( tmpCookie.getExpires() > 0)
					{
						if( System.currentTimeMillis() - tmpCookie.getExpires() > 0 )
							continue;
					}
					filter.addElement(tmpCookie);
				}
			}
			
			// Same suffix walk as addCookies, so getCookies returns what would be sent: each
			// parent domain key, with its leading dot kept, is looked up in turn.
			dotIndex = host.indexOf(".");
			if(dotIndex == 0)
				dotIndex = host.indexOf(".", 1);

			if(dotIndex == -1)
				break;
			
			host = host.substring(dotIndex, host.length());
			tmpVector = getUrlCookies(host);
		}	
		return filter;
	}
	
	/**
	 * removes the cookies stored for the host of the given URL
	 *
	 * @param server			session, must not be null
	 * @param url				URL whose host's cookies are removed
	 */
	public void removeURLCookies(PortalSession server, PortalURL url)
	{
		if(server == null || url == null)
			return;
		String host = url.getHost();
		if(host == null)
			return;
		Hashtable ht = null;
		
		// Removal uses this object's session, not the server argument, and only the exact host
		// key, so entries under parent domains remain.
		ht = (Hashtable)currentSession.getAttribute("SESSION_COOKIES");
		if (ht != null)
			ht.remove(host);
	}

	
	/**
	 * saves cookies to current session by first taking them from URL connection
	 *
	 * @param session			current session
	 * @param con				connection the cookie was received on
	 * @param cookie			cookie to be saved
	 */
	private void saveCookie(PortalSession session, URLConnection con, CookieEx cookie)
	{
		Vector v = null;
        Enumeration en;
        CookieEx tmpCookie;
		long duration = 0;

		String host = cookie.getDomain();

		// A cookie without a domain is stored under the exact host of the current url; one with a
		// domain is dropped unless the connection's host lies within that domain.
		if(host == null)
			host = url.getHost();
		else if(!domainMatches(con.getURL().getHost(), host))
			return;
		else if(!host.startsWith(".") && !host.equalsIgnoreCase(con.getURL().getHost()))
			host = "." + host;
			
		if(cookie.getExpires() != 0)
			duration = (cookie.getExpires() - System.currentTimeMillis());

		v = getUrlCookies(host);
		if (v != null) 
		{
			en = v.elements();
			while (en.hasMoreElements()) 
			{
				tmpCookie = (CookieEx) en.nextElement();
				// Name and path together identify a stored cookie, compared ignoring case; a match
				// updates the existing entry in place, so its domain stays as first saved.
				if(cookie.getName().equalsIgnoreCase(tmpCookie.getName()) && cookie.getPath().equalsIgnoreCase(tmpCookie.getPath()))
				{
					tmpCookie.setValue(cookie.getValue());
					tmpCookie.setComment(cookie.getComment());
					tmpCookie.setMaxAge(cookie.getMaxAge());
					tmpCookie.setExpires(cookie.getExpires());
					return;
				}
			}
		}

		if (v != null) 
			v.addElement(cookie);
		else 
		{
			v = new Vector();
			v.addElement(cookie);
			Hashtable ht = null;
			
			ht = (Hashtable)session.getAttribute("SESSION_COOKIES");
			
			if(ht == null)
			{
				ht = new Hashtable();
				session.setAttribute("SESSION_COOKIES", ht);
			}

			ht.put(host, v);
		}
	}

	/**
	 * Checks whether a cookie domain applies to the host the cookie came from
	 *
	 * @param requestHost		host of the connection
	 * @param domain			domain attribute of the cookie
	 * @return 					true if the host lies within the domain
	 */
	private static boolean domainMatches(String requestHost, String domain)
	{
		if(requestHost == null || domain == null)
			return false;
		String h = requestHost.toLowerCase();
		String d = domain.trim().toLowerCase();
		if(d.length() == 0)
			return false;
		String suffix = d.startsWith(".") ? d : "." + d;
		if(h.equals(suffix.substring(1)))
			return true;
		// A domain with no inner dot, such as ".com", only matches the exact host, never a suffix,
		// so a cookie cannot be set across a whole top-level domain.
		if(suffix.indexOf('.', 1) < 0)
			return false;
		return h.endsWith(suffix);
	}

	/**
	 * Retrieves session's cookies for a given host
	 *
	 * @param host				the given host address
	 * @return 					will return vector of cookies
	 */
	private Vector getUrlCookies(String host)
	{
		Hashtable ht = null;
		Vector v = null;
		
		ht = (Hashtable)currentSession.getAttribute("SESSION_COOKIES");

		if (ht != null) 
		{
			v = (Vector) ht.get(host);
			if (v != null) 
				return v;
		}
		return null;
	}

	/**
	 *	retrieves cookies for current session and add them to the URL connection
	 *
	 * @param session			set of cookies we want for current session
	 * @param conn 				connection cookies will be added to
	 */
	private void addCookies(PortalSession session, URLConnection conn)
	{
		Vector v = null;
        Enumeration en;
		StringBuffer buf = new StringBuffer();
		String host = null;
        CookieEx tmpCookie;
        boolean first = true;
		int dotIndex = 0;
		
		host = url.getHost();
		v = getUrlCookies(host);
					
		while (true) 
		{
			if (v != null) 
			{
				en = v.elements();
				while (en.hasMoreElements()) 
				{
					tmpCookie = (CookieEx) en.nextElement();
					if(tmpCookie.getExpires() > 0)
					{
						if( System.currentTimeMillis() - tmpCookie.getExpires() > 0 )
							continue;
					}
					
					StringBuffer tmpBuf = new StringBuffer();
					tmpBuf.append(tmpCookie.getName());
					tmpBuf.append("=");
					tmpBuf.append(tmpCookie.getValue());
					
					// A cookie is sent only when its path occurs past index 0 of the connection
					// url string, so a path found only at the very start does not match.
					if((tmpCookie.getPath() != null) && conn.getURL().toString().indexOf(tmpCookie.getPath()) > 0 )
					{
						if(first)
						{
							buf.append(tmpBuf);
							first = false;
						} 
						else
						{
							buf.append("; ");
							buf.append(tmpBuf);
						}
					}
				}
			}
			
			// Host walk for cookie lookup: "a.b.example.com" is tried as-is, then
			// ".b.example.com", ".example.com", ".com"; a leading dot is skipped so the loop
			// always advances and stops when no further dot remains.
			dotIndex = host.indexOf(".");
			if(dotIndex == 0)
				dotIndex = host.indexOf(".", 1);

			if(dotIndex == -1)
				break;
			
			host = host.substring(dotIndex, host.length());
			v = getUrlCookies(host);
		}
		
		// The header is set only when at least one cookie passed the filters; buf is never null
		// here.
		if ((buf != null) && (buf.length() > 1)) 			
		{
			conn.setRequestProperty("Cookie", buf.toString());
		}
	}
}
