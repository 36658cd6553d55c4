package com.novell.search.Server;

import com.novell.search.Common.QueryList;

import com.novell.search.Admin.AdminServlet;
import com.novell.search.Common.CommonUtils;
import com.novell.search.Server.I18N.I18N_ServerMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
* This helper class extracts commonly used 
* information from the <code>HttpServletRequest</code>. 
*
*/
public class WebSearchServletRequest
{
	private static final boolean m_DEBUG = false;
	public static final int SITEName_FromNone = 0;
	public static final int SITEName_FromHost = -1;
	public static final int SITEName_FromParam = -2;
	public static final int SITEName_FromReferrer = -3;

	public HttpServletRequest httpRequest = null;
	public String queryString = null;

	protected String hostName = null;
	protected String hostURL = null;
	protected String servletURL = null;
	protected String requestURL = null;
	public GenericServlet owner = null;

	protected SearchSite site = null;
	protected String siteName = null;
	protected int siteNameFrom = SITEName_FromNone;
	protected Hashtable queryParams = null;
	protected Locale queryLanguages = Locale.getDefault();
	protected Throwable exception = null;

	protected String outputEncoding = "UTF-8";

	/**
	* Wraps the given request and processes its parameters.
	*
	*@param request		the <code>HttpServletRequest</code> object to wrapp
	* @exception IllegalArgumentException, if HttpServletRequest or GenericServlet is null
	*/
	public WebSearchServletRequest(HttpServletRequest request, GenericServlet owner) throws IllegalArgumentException
	{
		if (request == null)
			throw new IllegalArgumentException("HttpServletRequest = null");
		if (owner == null)
			throw new IllegalArgumentException("GenericServlet = null");

		this.httpRequest	= request;
		this.owner			= owner;

		processRequest();
	}//end of constructor

	/**
	 * A request that carries only a query list, as the TreeServlet searches: the site named in the
	 * query (the global search site when it names none) and its language.
	 */
	public WebSearchServletRequest(QueryList query)
	{
		this.siteName = (query.getSiteName() == null) ? SiteList.GLOBAL_SEARCHSITE_NAME : query.getSiteName();
		if ((GenericServlet.siteList != null) && (this.siteName != null))
			this.site = GenericServlet.siteList.getSearchSite(this.siteName);
		if (query.getLanguage() != null)
			this.queryLanguages = query.getLanguage();
	}

	/**
	* Obtains the host name (virtual) associated with request URL.
	*
	*@return	 the <code>String</code> (virtual or non-virtual) host name
	*/
	public String getHostName()
	{
		if (this.hostName == null)
			this.hostName = HttpUtils.getHostName(this.httpRequest);

		return this.hostName;
	}//end of getHostName

	/**
	* Obtains the host URL associated with request URL.
	*
	*@return	 a <code>String</code> containing the reconstructed URL
	*/
	public String getHostURL()
	{
		if (this.hostURL == null)
			this.hostURL = HttpUtils.getHostURL(this.httpRequest);

		return this.hostURL;
	}//end of getHostURL

	// getNewHostProtocolURL
	public String getNewHostProtocolURL(String newEndingURL)
	{
		return HttpUtils.getNewHostProtocolURL(this.httpRequest, newEndingURL);
	}//end of getNewHostProtocolURL

	// getNewProtocolURL
	public String getNewProtocolURL(String newEndingURL)
	{
		return HttpUtils.getNewProtocolURL(this.httpRequest, newEndingURL);
	}//end of getNewProtocolURL

	// getPostDataString
	private String getPostDataString()
	{	
		InputStream isIN = null;
		byte pbuf[] = null;
		int i = 0, len = 0;

		len = this.httpRequest.getContentLength();
		if (len <= 0)
			return null;

		try 
		{
			// read all of the POST data
                        isIN = this.httpRequest.getInputStream();
			ByteArrayOutputStream postData = new ByteArrayOutputStream(Math.min(len, 4096));
			byte chunk[] = new byte[4096];

			do
			{
				int read = isIN.read(chunk, 0, Math.min(chunk.length, len - i));
				if (read <= 0)
					throw new IOException("short read");
				postData.write(chunk, 0, read);
				i += read;
			}
			while ((len - i) > 0);

			pbuf = postData.toByteArray();
		}
		catch (IOException ioex)
		{
			return null;
		}
		
		try 
		{
			return new String(pbuf, "ASCII");
		}
		catch (Throwable e) {}
		
		return null;
	}//end of getPostDataString

	/**
	* Returns the preferred language for this request.
	*
	*@return	 the <code>Locale</code> language(s) to be used when processing this request.
	*/
	public Locale getPreferredLanguages()
	{
		return this.queryLanguages;
	}//end of getPreferredLanguages

	public Throwable getRequestError()
	{
		return this.exception;
	}

	/**
	* Obtains a <Code>String</code> to <code>String[]</code> maping of request query parameters.
	*
	*@return	 a <code>Hashtable</code> object containing the query parameter name
	*		 <code>String</code> mapped to one or more <code>String</code> records associated
	*		 with that name.
	*/
	public Hashtable getRequestParameters()
	{
		return this.queryParams;
	}//end of getRequestParameters

	// getRequestURL
	/**
	* Obtains the full request URL as a <code>String</code>.
	*
	*@return	 a <code>String</code> containing the reconstructed URL
	*/
	public String getRequestURL()
	{
		if (this.requestURL == null)
			this.requestURL = HttpUtils.getRequestURL(this.httpRequest);

		return this.requestURL;
	}//end of getRequestURL

	public SearchSite getSearchSite()
	{
		return this.site;
	}

	public String getSearchSiteName()
	{
		return this.siteName;
	}//end of getSearchSiteName

	public String getServletURL()
	{
		if (this.servletURL == null)
			this.servletURL = HttpUtils.getServletURL(this.httpRequest);

		return this.servletURL;
	}//end of getServletURL

	// getStringValue
	private String getStringValue(Object in)
	{	
		String val = null;
		if ((in != null) && (in instanceof String[]))
		{
			// For a parameter that repeats, the last value given is the one used.
			val = ((String[])in)[((String[])in).length - 1];
		}
		
		return val;
	}//end of getStringValue
	
	/**
	 * Order matters here. The converter comes from the raw "encoding" parameter, with "UTF8" used
	 * only for decoding the site name. The site comes from the host name and can be overridden by
	 * "server", then by "site". Site properties may then set a request encoding for the
	 * parameters, but only when the query named none. After that, Accept-Language is read, then
	 * the "lang"/"country" parameters override it, and "retencoding" overrides the output encoding
	 * last.
	 */
	protected void processRequest()
	{	
		String queryCountry = "";
		String queryConverter = null;
		String queryEncoding = null;

		String value = null;
		
		boolean doPost = false;
		
		doPost = this.httpRequest.getMethod().equals("POST");
		
		// Get the query string
		if (doPost)
			// Get the POST parameters
			this.queryString = getPostDataString();
		else
			this.queryString = this.httpRequest.getQueryString();
		
		queryConverter = URLDecoder.getQueryConverter(this.queryString);
		
		String converter = queryConverter;
		if (converter == null)
			converter = "UTF8";
		
		if (GenericServlet.siteList != null)
		{
			String qSiteName = "";
			
			// Get host name
			this.siteName = this.getHostName();
			this.siteNameFrom = SITEName_FromHost; // domain

			if (this.queryString != null)
			{
				// server parameter
				qSiteName = URLDecoder.getRawParamValue("server", this.queryString);
				if ((qSiteName == null) || (qSiteName.length() == 0))
				{
					qSiteName = URLDecoder.getRawParamValue("site", this.queryString);
				}
				if ((qSiteName != null) && (qSiteName.length() > 0)) 
				{	
					this.siteNameFrom = SITEName_FromParam;
					this.siteName = URLDecoder.getFinalParamValue(qSiteName, converter);
				}
			}//fi

			// Validity
			if ((this.siteName != null) && (this.siteName.length() > 0))
			{
				this.siteName = this.siteName.toLowerCase();
				this.site = GenericServlet.siteList.getSearchSite(this.siteName);
			}
			else
			{
				this.exception = new IllegalArgumentException(I18N_ServerMessages.i18n.getString("65", this.queryLanguages));
			}			
			if (this.site != null)
			{
				// General Properties
				GeneralProperties generalProperties = (GeneralProperties)this.site.getProperties(SearchSite.GENERAL_PROPERTIES);
				if (generalProperties != null)
				{		
					if (this.owner instanceof AdminServlet)
						this.outputEncoding = AdminServlet.OUT_STREAM_ENCODING;
					else
					{
						// Get character encoding from general properties
						value = generalProperties.getResponseEncodingDefault();
						if ((value != null) && (value.length() > 0))
						{
							this.outputEncoding = value;
						}//fi
					}//fi
					
					if (this.owner instanceof AdminServlet)
						queryEncoding = AdminServlet.OUT_STREAM_ENCODING;
					else
					{
						// Only set query encoding if not specified in query
						if (queryConverter == null)
						{
							// Get character encoding from general properties
							value = generalProperties.getRequestEncodingDefault();
							if ((value != null) && (value.length() > 0))
							{
								queryConverter = CharacterEncoding.getConverterName(value);
							}//fi 							
						}//fi
					}//fi

				} // fi
			}
			else
			{
				this.exception = new IllegalArgumentException(I18N_ServerMessages.i18n.getString("66", "", queryLanguages));
			}//fi			
		}

		try
		{
			if (this.queryString != null)
				this.queryParams = URLDecoder.parseQueryString(this.queryString, queryConverter);		
		}
		catch (Throwable t)
		{
			this.exception = t;
		}//end of catch

		// Store preferred language in request language
		try {
			// The language or languages in the order in which they are preferred for this request
			this.queryLanguages = CommonUtils.parseAcceptLanguage(this.httpRequest.getHeader("Accept-Language"));
		}
		catch (Throwable e) {}

		// Override Country as default
		if (this.queryParams != null)
		{
			value = getStringValue(this.queryParams.get("country"));
			if ((value == null) || (value.length() < 1))
			{
				value = queryCountry;
			}

			// Override Language as default
			String tmpCountry = value;
			value = getStringValue(this.queryParams.get("lang"));
			if ((value != null) && (value.length() > 0))
			{
				// The country applies only together with a "lang" value; a "country" given alone
				// has no effect.
				this.queryLanguages = new Locale(value, tmpCountry);
			}//fi
		}//fi

		if (this.queryParams != null)
		{
			// response encoding parameter
			value = getStringValue(this.queryParams.get("retencoding"));
			if ((value != null) && (value.length() > 0))
			{
				this.outputEncoding = value;
			}//fi
		}//fi
	}//endof processRequest

	/**
	* Associates a search site with this request.
	*
	* @param site		the <code>SearchSite</code> to associate with this request
	*/
	public void setSearchSite(SearchSite site)
	{
		this.site = site;
	}//end of setSearchSite

}//end of class WebSearchServletRequest
