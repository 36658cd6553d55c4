package com.novell.search.Server;

import com.novell.search.Admin.NWBase64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashSet;

/**
 *
 * Provides methods for retrieving and processing Internet Resouces.
 */
public class URLContents {

	private static final boolean m_DEBUG					= false;
	public static final String HTML_MIME_TYPE				= "text/html";
	public static final String TEXT_MIME_TYPE				= "text/plain";
	private static final int DEFBUF_SIZE					= 2000;
	
	private URL url;
	private URLConnection urlConn;
	private InputStream inStream							= null;
	private BufferedReader inRead							= null;
	private String fileEncoding								= null;
	private String contentType								= null;
	private int contentLength								= -1;
	
	/**
	 * Opens the connection and its input stream at once, so a bad URL or an unreachable host fails
	 * here, before any content type or encoding is looked at.
	 */
	private URLContents(String query, String username, String password) throws MalformedURLException, IOException 
	{
		url = new URL(query);
		urlConn = url.openConnection();
		
		// Check if using Basic Authentication
		if ((username != null) && (password != null)) 
		{
			// Credentials go only to a host named as this machine is; when the local name cannot
			// be resolved the request is sent without an Authorization header.
			try {
				String localHost = InetAddress.getLocalHost().getHostName();
				if ((localHost != null) && (url.getHost().equalsIgnoreCase(localHost)))
					urlConn.setRequestProperty("Authorization", new StringBuffer("Basic ").append(NWBase64.encode(username, password)).toString());
			}
			catch (UnknownHostException x) {}
		}		
		inStream = urlConn.getInputStream();
		// The stream is always left mark-capable, because getContentType and getMetaTagEncoding
		// peek at the first bytes and then reset to the start.
		if ((!(inStream instanceof BufferedInputStream)) || (!inStream.markSupported()))
			inStream = new BufferedInputStream(inStream, DEFBUF_SIZE);
	}
	
	private void close()
	{
		if (inStream != null)
		{
			try { inStream.close(); }
			catch (IOException e) {}
			inStream = null;
		}//fi
		
		url				= null;
		urlConn			= null;
	}
	
	/**
	 * Cached after the first call; a missing or non-positive length from the connection becomes
	 * DEFBUF_SIZE, so callers never get zero or -1 to size a buffer with.
	 */
	private int getContentLength()
	{
		if (this.contentLength == -1)
		{
			this.contentLength = this.urlConn.getContentLength();
			 this.contentLength = (this.contentLength < 1 ? DEFBUF_SIZE : this.contentLength);
		}
		
		return this.contentLength;
	}
	
	// Returns the type of data at the given URL's connection	
	private String getContentType() 
	{	
		if (this.contentType == null)
		{
			String t = null;
			try
			{
				t = this.urlConn.getContentType();
				this.contentType = URLConnection.guessContentTypeFromStream(this.inStream);
			} catch (Exception e) {}
			if ((this.contentType == null) || ("content/unknown".equals(this.contentType)))
			{
				if (t != null)
				{
					int i = t.indexOf(' ');
					if (i == -1) i = t.length();
					this.contentType = t.substring(0,i);
				}
			}
			if ((this.contentType == null) || ("content/unknown".equals(this.contentType)))
			{
				URL url = this.urlConn.getURL();
				t = url.getFile();
				if (t.toLowerCase().indexOf(".ihtml") > 0)
					this.contentType = HTML_MIME_TYPE;
				else if (t.toLowerCase().indexOf(".log") > 0)
					this.contentType = TEXT_MIME_TYPE;
			}
		}//fi
		
		return this.contentType;
	}//end of getcontentType

	// getFileEncoding
	private String getFileEncoding(String fileEnc, boolean scanForMetaTag) throws IOException
	{		
		if (this.fileEncoding == null)
		{
			if (scanForMetaTag)
			{
				this.fileEncoding = getMetaTagEncoding();
			}
			if ((this.fileEncoding == null) || (this.fileEncoding.length() == 0))
			{
				this.fileEncoding = HttpUtils.getContentTypeCharsetEncoding(this.urlConn.getContentType());
				if ((this.fileEncoding == null) || (this.fileEncoding.length() == 0))
				{
					this.fileEncoding = fileEnc;
				}
			}
			if ((this.fileEncoding != null) && (this.fileEncoding.length() > 0))
				this.fileEncoding = CharacterEncoding.getConverterName(this.fileEncoding);
			if ((this.fileEncoding == null) || (this.fileEncoding.length() < 1))
				this.fileEncoding = "UTF8";
		}//fi
		
		return this.fileEncoding;
		
	}//end of getFileEncoding
	
	// getMetaTagEncoding
	private String getMetaTagEncoding() throws IOException
	{		
		String htmlMetaTagClose = ">";
		String htmlMetaTagOpen = "<meta ";
		String htmlMetaTagAttribute = "charset";
		String htmlMetaTagAttributeClose = "\"";
		String htmlMetaTagAttributeClose2 = "\'";
		String htmlMetaTagAttributeEquals = "=";

		String encoding = "";

		byte[] encbuf;
		int bytesRead = 0;
		int pos = 0, pos2 = 0;

		String fileData = "";
		String tagData = "";

		encbuf = new byte[DEFBUF_SIZE];

		// Peek at the beginning of the file
		this.inStream.mark(DEFBUF_SIZE);
		bytesRead = this.inStream.read(encbuf, 0, encbuf.length);
		this.inStream.reset();

		if (bytesRead < 1)
			return "";

		// ISO-8859-1 turns each byte into exactly one char, so the markup can be searched whatever
		// the real encoding turns out to be.
		fileData = new String(encbuf, "ISO-8859-1").toLowerCase();

		// Look for the meta tags
		while ((pos2 > -1) && (pos2 < fileData.length()))
		{
			pos = fileData.indexOf(htmlMetaTagOpen, pos2);
			if (pos <= -1)
				break;

			pos2 = fileData.indexOf(htmlMetaTagClose, pos);
			if (pos2 <= -1)
				// No closing bracket
				break;

			tagData = fileData.substring(pos, pos2);
			if (tagData.length() <= 0)
				// no data
				continue;

			pos = tagData.indexOf(htmlMetaTagAttribute);
			if (pos <= -1)
				// No attribute
				continue;

			pos = tagData.indexOf(htmlMetaTagAttributeEquals, pos);
			if (pos <= -1)
				// no charset
				continue;

			// The value runs from the "=" to the ">", so for <meta charset="utf-8"> this yields
			// "utf-8" once the quotes are cut off.
			encoding = tagData.substring(pos+1);
			encoding = encoding.trim();
			if (encoding.startsWith(htmlMetaTagAttributeClose) || encoding.startsWith(htmlMetaTagAttributeClose2))
				encoding = encoding.substring(1);
			if (encoding.endsWith(htmlMetaTagAttributeClose))
				encoding = encoding.substring(0, encoding.length()-1);
			if (encoding.endsWith(htmlMetaTagAttributeClose2))
				encoding = encoding.substring(0, encoding.length()-1);

			return encoding.trim();
		}

		return encoding;
	}	
	
	/**
	 * Fetches the input stream from the connection again and wraps it once more. Fails with
	 * FileFormatException when a filter set is given and the content type is not in it. If
	 * building a reader with the chosen encoding throws, it falls back to the platform default
	 * reader.
	 */
	private BufferedReader getReader(HashSet fileTypes, String fileEncoding, boolean scanForMetaTag) throws MalformedURLException, IOException, FileFormatException
	{		
		if (this.urlConn == null)
			// No data
			throw new IOException("urlConnection is null");
		
		// InputStream to read the page
		inStream = this.urlConn.getInputStream();
		
		// Allow marking
		if ((!(inStream instanceof BufferedInputStream)) || (!inStream.markSupported()))
			inStream = new BufferedInputStream(inStream, DEFBUF_SIZE);

		// If the file formats are filtered set
		// and the file is not in the format list
		if (fileTypes != null) 
		{
			// Retrieve the content type
			if (!fileTypes.contains(getContentType()))
			// Do not index this file
				throw new FileFormatException("Invalid file format.");			
		}//fi
				
		fileEncoding = getFileEncoding(fileEncoding, scanForMetaTag);
		
		// Setup Reader, Use the encoding
		try 
		{
			if ((fileEncoding != null) && (fileEncoding.length() > 0))
			{
				try {
					inRead = new BufferedReader(new InputStreamReaderEx(inStream, fileEncoding), DEFBUF_SIZE);
				}
		        catch (Exception e) {}
			}
			if (inRead == null)
				inRead = new BufferedReader(new InputStreamReaderEx(inStream), DEFBUF_SIZE);
        }
        catch (Exception encEx) {}
		
		return inRead;
	}

	/**
	* Opens the given URL and returns a reader over its text contents.
	*
	*@param query          the URL to get the contents from
	*@param fileTypes       the file types to look for when processing
	*@return               a reader for the contents of the URL
	*/	
	public static BufferedReader getURLContentsAsReader(String query, HashSet fileTypes, String fileEncoding, boolean scanForMetaTag) throws MalformedURLException, IOException, FileFormatException, NullPointerException
	{	
		return getURLContentsAsReader(query, fileTypes, fileEncoding, scanForMetaTag, null, null);
	}		 
	
	/**
	* Opens the given URL and returns a reader over its text contents.
	*
	*@param query          the URL to get the contents from
	*@param fileTypes       the file types to look for when processing
	*@return               a reader for the contents of the URL
	*/	
	public static BufferedReader getURLContentsAsReader(String query, HashSet fileTypes, String fileEncoding, boolean scanForMetaTag, String username, String password) throws MalformedURLException, IOException, FileFormatException, NullPointerException
	{	
		URLContents urlC = new URLContents(query, username, password);
		boolean opened = false;
		try {
			BufferedReader reader = urlC.getReader(fileTypes, fileEncoding, scanForMetaTag);
			opened = true;
			return reader;
		}
		finally {
			if (!opened)
				urlC.close();
		}
	}		 
	 
	/**
	* Retrieves the contents of the given URL, processes it and 
	* returns the text contents as a <code>String</code> object.
	*
	*@param query          the URL to get the contents from
	*@param fileTypes       the file types to look for when processing
	*@return               the contents of the URL in string format
	*/	
	public static String getURLContentsAsString(String query, HashSet fileTypes, String username, String password, String fileEncoding, boolean scanForMetaTag) throws MalformedURLException, IOException, FileFormatException, NullPointerException
	{	
		String buf = null;
		
		URLContents urlC = new URLContents(query, username, password);
		StringWriter str;
		try {
			urlC.getReader(fileTypes, fileEncoding, scanForMetaTag);
			
			// The initial size is only a hint; the StringWriter grows as needed when the body is
			// larger.
			str = new StringWriter(urlC.getContentLength());
			urlC.write(str);
		}
		finally {
			urlC.close();
		}
		urlC = null;
		
		buf = str.toString();
		return buf;
	}		 

	/**
	* Retrieves the contents of the given URL, processes it and 
	* writes the text contents to the given <code>Writer</code>.
	*
	*@param writer         the writer that receives the contents
	*@param query          the URL to get the contents from
	*@param fileTypes       the file types to look for when processing
	*/	
	public static void getURLContentsAsWriter(Writer writer, String query, HashSet fileTypes, String username, String password, String fileEncoding, boolean scanForMetaTag) throws MalformedURLException, IOException, FileFormatException, NullPointerException
	{	
		URLContents urlC = new URLContents(query, username, password);
		urlC.getReader(fileTypes, fileEncoding, scanForMetaTag);
		
		urlC.write(writer);
		urlC.close();		
		urlC = null;
	}		 
		
	// write
	private void write(Writer writer) throws IOException, NullPointerException
	{		
		char buf[] = null;
		
		try {
			// The char buffer is capped at DEFBUF_SIZE; getContentLength never returns less than
			// 1, so the array is never empty.
			int c, i = 0, errCnt = 0, cnt = this.getContentLength();		
			// buffer no larger than the default size
			buf = new char[((cnt < DEFBUF_SIZE) ? cnt : DEFBUF_SIZE)];

			while (((c = this.inRead.read(buf, i, buf.length)) != -1))
			{
				// A read that returns 0 chars is tolerated a few times; on the eleventh one the
				// copy is abandoned with an IOException.
				if ((c == 0) && (errCnt++ == 10))
					// Give up after repeated empty reads
					throw new java.io.IOException();

				writer.write(buf,0,c);
			}//wend
		}
		finally
		{
			if (buf != null)
				buf = null;			
			if (writer != null)
				writer = null;
		}
	}//end of write
	
}//end of class URLContents
