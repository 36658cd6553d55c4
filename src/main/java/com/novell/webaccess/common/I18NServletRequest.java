/*
 * Wraps an HttpServletRequest and forwards most calls to it, but parses parameters itself from the
 * Cookie header, the query string and url-encoded POST bodies, decoding '+', %xx and %uxxxx
 * escapes with the request's character encoding. The parameter table is built on the first call to
 * any parameter method and cached in m_htParams; setParameter, removeParameter and AddHttpParam
 * then edit that cached table in place. The character encoding is computed once, from an
 * I18NLocale built on this wrapper, unless it was set before. It must therefore be set before the
 * first parameter or path-info access to affect decoding. The wrapper also holds a caller-supplied
 * Session and lazily creates two piped streams that connect to each other.
 */
package com.novell.webaccess.common;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class I18NServletRequest implements HttpServletRequest
{
   /**
    * The wrapped request; calls other than those about parameters, path info, encoding, the
    * Session object or the XML pipe go straight to it.
    */
   private	HttpServletRequest  m_req;
   private I18NLocale m_locale;
   /**
    * Filled on demand by getCharacterEncoding or set directly; decode reads it for every
    * conversion.
    */
   private String m_sCharEncoding;
   /**
    * Maps a parameter name to a String[] of its values in arrival order; null until first
    * parameter access, and never rebuilt afterwards.
    */
   private Hashtable 	m_htParams;
   /**
    * Decoded path info, cached by the first getPathInfo call that finds a non-null path.
    */
   private String m_sPathInfo;
   private Session m_session;  // set through setI18NSession
   /**
    * The two ends of one in-memory pipe, each created on first request.
    */
   private PipedOutputStream m_xmlOut;
   private PipedInputStream m_xmlIn;
   
	/*
		Wraps a PLAIN servlet request object.  If you already have a servlet request object being
		handed to your servlet, you should be able to use this class in place of HttpServletRequest.
		Parameters and path info are decoded with the client's character encoding.
	*/
   public I18NServletRequest( HttpServletRequest req )
   {
       m_req = req;
   }
   public String getMethod( )
   {
        return m_req.getMethod( );
   }

   public String getRequestURI()
   {
   		return m_req.getRequestURI();
   }
   public String getServletPath()
   {
   		return m_req.getServletPath();
   }
   public String getPathTranslated( )
   {
   		return m_req.getPathTranslated();
   }
   public String getQueryString()
   {
   		return m_req.getQueryString();
   }
   public String getRemoteUser( )
   {
   		return m_req.getRemoteUser( );
   }
   public String getAuthType( )
   {
   		return m_req.getAuthType( );
   }
   public String getHeader( String name )
   {
   		return m_req.getHeader( name );
   }
   public int getIntHeader( String name )
   {
   		return m_req.getIntHeader( name );
   }
   public long getDateHeader( String name )
   {
   		return m_req.getDateHeader( name );
   }
   public Enumeration getHeaderNames()
   {
   		return m_req.getHeaderNames( );
   }
   public javax.servlet.http.Cookie[] 	getCookies()
   {
   		return m_req.getCookies( );
   }
   public javax.servlet.http.HttpSession getSession( boolean create )
   {
   		return m_req.getSession( create );
   }
   public String getRequestedSessionId()
   {
   		return m_req.getRequestedSessionId( );
   }
   public boolean isRequestedSessionIdFromCookie()
   {
   		return m_req.isRequestedSessionIdFromCookie( );
   }
   public boolean isRequestedSessionIdValid()
   {
   		return m_req.isRequestedSessionIdValid( );
   }
   public int getContentLength()
   {
   		return( (ServletRequest) m_req).getContentLength( );
   }
   public String getContentType()
   {
   		return( (ServletRequest) m_req).getContentType( );
   }
   public String getProtocol()
   {
   		return( (ServletRequest) m_req).getProtocol( );
   }
   public String getScheme()
   {
   		return( (ServletRequest) m_req).getScheme( );
   }
   public String getServerName()
   {
   		return( (ServletRequest) m_req).getServerName( );
   }
   public int getServerPort()
   {
   		return( (ServletRequest) m_req).getServerPort( );
   }
   public String getRemoteAddr()
   {
   		return( (ServletRequest) m_req).getRemoteAddr( );
   }
   public String getRemoteHost()
   {
   		return( (ServletRequest) m_req).getRemoteHost( );
   }
   public Object getAttribute( String name )
   {
   		return( (ServletRequest) m_req).getAttribute( name );
   }
   public BufferedReader getReader()	throws IOException
   {
   		return( (ServletRequest) m_req).getReader( );
   }
   public ServletInputStream getInputStream()  throws IOException
   {
   		return( (ServletRequest) m_req).getInputStream( );
   }
   /**
    * Returns a read-only view over the cached table, so later setParameter or AddHttpParam changes
    * show through it, and the String[] values are the wrapper's own arrays.
    */
   public java.util.Map getParameterMap()
   {
       if ( m_htParams == null )
   	   {
   	   	 m_htParams = getParametersFromRequest( );
   	   }
   		return java.util.Collections.unmodifiableMap( m_htParams );
   }
   public void removeAttribute( String name )
   {
   		m_req.removeAttribute( name );
   }
   public java.util.Locale getLocale()
   {
   		return m_req.getLocale( );
   }
   public Enumeration getLocales()
   {
   		return m_req.getLocales( );
   }
   public boolean isSecure()
   {
   		return m_req.isSecure( );
   }
   public javax.servlet.RequestDispatcher getRequestDispatcher( String path )
   {
   		return m_req.getRequestDispatcher( path );
   }
   public Enumeration getHeaders( String name )
   {
   		return m_req.getHeaders( name );
   }
   public String getContextPath()
   {
   		return m_req.getContextPath( );
   }
   public boolean isUserInRole( String role )
   {
   		return m_req.isUserInRole( role );
   }
   public java.security.Principal getUserPrincipal()
   {
   		return m_req.getUserPrincipal( );
   }
   public StringBuffer getRequestURL()
   {
   		return m_req.getRequestURL( );
   }
   public void setI18NSession(Session session)
   {
   		m_session = session;
   }
   public Session getI18NServletSession()
   {
   		return m_session;
   }
   public void setAttribute( String name, Object val)
   {
   		( (ServletRequest) m_req).setAttribute( name, val );
   }
   public Enumeration getAttributeNames()
   {
   		return ( (ServletRequest) m_req).getAttributeNames();
   }
   public boolean isRequestedSessionIdFromURL()
   {
   		return m_req.isRequestedSessionIdFromURL( );
   }
   public javax.servlet.http.HttpSession getSession()
   {
   		return m_req.getSession( );
   }
   public boolean isRequestedSessionIdFromUrl()
   {
   		return m_req.isRequestedSessionIdFromUrl( );
   }
   public String getRealPath( String s )
   {
   		return ( (ServletRequest) m_req).getRealPath( s );
   }
   public String getCharacterEncoding()
   {
   		// The first call builds an I18NLocale from this request and caches its charset; later
   		// calls, including the one decode makes for each key and value, reuse it.
   		if ( m_sCharEncoding == null)
   		{
   			if ( this.m_locale == null)
   				this.m_locale = new I18NLocale( this );
   			m_sCharEncoding = this.m_locale.getCharset();
   		}
		return( m_sCharEncoding );
   }
   public void setCharacterEncoding( String s )
   {
   		// Only affects parameters and path info not yet decoded, since both are cached once built.
   		m_sCharEncoding = s;
   }
   public String getPathInfo()
   {
         String temp =  m_req.getPathInfo();
         // Decodes only once: the raw path becomes bytes in the platform default charset, then
         // decode resolves escapes and rebuilds it in the request's encoding.
         if ( temp != null && m_sPathInfo == null )
         {
                         byte[] temp2 = null;
                         try {
                                temp2 = temp.getBytes();
                            } catch ( Exception e ) {
                               temp2 = temp.getBytes();
                            }
                         m_sPathInfo = decode( temp2, 0, temp2.length );
         }
         return( this.m_sPathInfo );
   }
   public void setParameter( String name, String value )
   {
   	   // Any existing values for the name are replaced by this single value.
   	   String value2 = null;
   	   String[] sTemp;
   	   // If no parameters exist, create one
   	   if ( m_htParams == null )
   	   {
   	   	 m_htParams = getParametersFromRequest();
   	   }
   	   // If name is null, ignore it
   	   if (name != null)
   	   {
   	   	 if ( value == null )
   	   	   value2 = "";
   	   	 else
   	   	   value2 = value;
   	   	 // create String array
   	   	 sTemp = new String[1];
   	   	 sTemp[0] = value2;
   	   	 m_htParams.put( name, sTemp );
   	   }
   }

   public void removeParameter( String name )
   {
       if ( m_htParams == null )
   	   {
   	   	 m_htParams = getParametersFromRequest( );
   	   }
   	   m_htParams.remove( name );
   }

   public String getParameter( String name )
   {
       if ( m_htParams == null )
   	   {
   	   	 m_htParams = getParametersFromRequest( );
   	   }
   	   // Several values are joined with commas, e.g. {"1","2"} gives "1,2".
   	   String[] s = ( String[] ) m_htParams.get( name );
   	   if ( s == null )
   	   		return( null );
   	   else
   	   	 {
   	   	  String temp = s[ 0 ];
   	   	  for ( int i = 1; i <  s.length; i++ )
   	   	  {
   	   	  	temp += "," + s[( i )];
   	   	  }
   	   	  return( temp );
   	   	 }
   }
   public String[] getParameterValues( String name )
   {
       if ( m_htParams == null )
   	   {
   	   	 m_htParams = getParametersFromRequest( );
   	   }
   	   // Returns the stored array itself, so changing its elements changes the cached table.
   	   String[] s = ( String[] ) m_htParams.get( name );
   	   return( s );
   }
   public Enumeration getParameterNames()
   {
       if ( m_htParams == null )
   	   {
   	   	 m_htParams = getParametersFromRequest( );
   	   }
   	   Enumeration el = m_htParams.keys();
   	   return( el );
   }
   private Hashtable getParametersFromRequest()
	{
		// The sources are read in a fixed order: cookies first, then the query string, then the
		// POST body. A name found in several sources lists its values in that order.
		Hashtable m_oParameters = new Hashtable();
		// If no method - probably isn't a servlet request!
		if ( this.getMethod() == null )
		{
			return m_oParameters;  // return empty parameter set
					  // so class can be used for outgoing url maker
	    }
		else
        {
         getCookieData( m_oParameters );
		 getQueryData( m_oParameters );
		 getContentData( m_oParameters );
        }
		return m_oParameters;
	}
	protected Hashtable getCookieData( Hashtable oParameters )
	{
		// Cookie pairs are parsed with the same code as query strings and become ordinary
		// parameters.
		String temp = getHeader( "Cookie" );
		if (temp != null)
		{
			try
			{
		     // translate ';' to begin a new name/value pair
		     byte[] temp2 = null;
		     try {
		           temp2 = temp.getBytes();
		        } catch ( Exception e ) {
		           temp2 = temp.getBytes();
		        }
		     // Rewrites the header in place into query form: each ';' becomes '&' and every space
		     // is dropped. For example, "a=1; b=2" becomes "a=1&b=2" with iChars 7, and bytes past
		     // iChars are ignored.
		     int iChars = 0, i = 0;
             // The write index iChars never passes the read index i, so compacting in the same
             // array is possible.
             while ( i < temp2.length )
             {
                if ( temp2[ i ] == ';' )
                {
                	 temp2[ iChars++ ] = '&';
                	 i++;
                }
                else if ( temp2[ i ] == ' ' )
                	 i++;
                else
                	 temp2[ iChars++ ] = temp2[( i++ )];
             }
		     // A pair without '=' makes parseKeyValues throw IllegalArgumentException, which
		     // reaches whichever parameter method triggered parsing.
		     return ( parseKeyValues( temp2, iChars, oParameters ) );
		    }
             catch ( IllegalArgumentException iae )
		    {
              throw iae;
             }
		}
		return oParameters;
	}
	protected Hashtable getQueryData( Hashtable oParameters )
	{
            String temp = getQueryString( );
            if (temp != null)
            {
              try
               {
                byte[] temp2;
                try {
                      temp2 = temp.getBytes();
                     } catch ( Exception e ) {
                      temp2 = temp.getBytes();
                     }
                // The whole query string is parsed, so a query such as "a" throws
                // IllegalArgumentException.
                return ( parseKeyValues( temp2, temp2.length, oParameters ) );
               }
              catch ( IllegalArgumentException iae )
               {
                throw iae;
               }
            }
            return( oParameters );
	}
    /**
 *      Retrieves form data for a POST request. The content type must start with
 *      "application/x-www-form-urlencoded" or "CONTENT-TYPE"; read errors are ignored.
 *@param  parameters
 *@return  The data collected from the stream
 */
    protected Hashtable getContentData( Hashtable parameters )
    {
        // Only POST bodies are read, and reading consumes the request's input stream.
        if (this.getMethod( ).equals("POST"))
        {
            String contentType = this.getContentType( );
            // The checks are case-insensitive, so a value such as
            // "Application/X-WWW-Form-Urlencoded; charset=..." also matches.
            if ((contentType != null) && (contentType.toLowerCase( ).startsWith( "application/x-www-form-urlencoded" ) || contentType.toUpperCase().startsWith("CONTENT-TYPE")))
            {
                // Typical volume is less than 1KB--not bad to read whole thing
                // decode argument and stuff into _parameters
                try
                {
                    // An unknown length comes back as -1, which parsePostData treats as no body.
                    parsePostData( this.getContentLength( ), this.getInputStream( ), parameters );
                }
                catch (Exception ioe)
                {
                }
            }
        }
        return parameters;
    }
   	private Hashtable parsePostData( int length, ServletInputStream in, Hashtable oParams )
   	{
   	    byte[] buf = null;
		if ( length <= 0 ) {
		 	return oParams;
		}
	 	try {
		 int offset = 0;
         // Reads at most 4096 bytes per call. For a length of 10000 the loop needs at least three
         // reads, each limited to what is still missing.
         byte[] chunk = new byte[ Math.min( length, 4096 ) ];
         ByteArrayOutputStream received = new ByteArrayOutputStream( chunk.length );

	     while ( length - offset > 0 )
	 		{
	 			int inputLen = in.read ( chunk, 0, Math.min( chunk.length, length - offset ) );
	 			// A stream that ends before length bytes arrive counts as an error: the partial
	 			// body is dropped and oParams is returned unchanged.
	 			if ( inputLen <= 0 )
	 				{
	 					throw new IOException();
	 				}
	 			received.write( chunk, 0, inputLen );
	 			offset += inputLen;
	 		}
         buf = received.toByteArray();
       } catch ( IOException e )
       {
        System.out.println("IOException");
        System.out.println(e.getMessage());
        e.printStackTrace();
        return oParams;
       }
	 return parseKeyValues( buf, buf.length, oParams );
	} // parsePostData
	/**
	* Parsing query string to build a Hashtable<String, String[]> - essentially
	* in the same format as HttpServletRequest implements via getParameterNames( )
	* and getParameterValues( String )
	*/
	protected Hashtable parseKeyValues( byte[] key_value_pairs, int length,
				Hashtable parameters )
	{
		int i = 0;
		String value;
		String key;
		String[] values,existingValues;
		if ( key_value_pairs == null ) {
			return( parameters );
		}
		// Each pass reads one key up to '=' and one value up to '&'. For example, "a=1&a=2&b="
		// yields a -> {"1","2"} and b -> {""}.
		while ( i < length )
		{
			int start = i;
			while ( (i < length) && (key_value_pairs[ i ] != '=') )
			{
				i++;
			}
			key = decode( key_value_pairs, start, i - start );
			// A key that reaches the end without '=' throws, but pairs already read stay in
			// parameters.
			if ( i >= length || key_value_pairs[ i++ ] != '=' )
			{
				throw new IllegalArgumentException();
			}
			start = i;
			while ( (i < length) && (key_value_pairs[ i ] != '&') )
			{
				i++;
			}
			value = decode( key_value_pairs, start, i - start );
			// Skip '&' if present
			if ( (i < length) && (key_value_pairs[ i ] == '&') )
			{
				i++;
			}
			// If this key already exists, we're going to add to the values array
			// otherwise, create one
			if ( parameters.containsKey( key ) )
			{
				// store existing values in temp array
				existingValues = ( String[] ) parameters.get( key );
				// create new array - 1 bigger than old one
				values = new String[existingValues.length + 1];
				// fill array - add existing, then add second
				for ( int j = 0; j < existingValues.length; j++ )
				{
					values[ j ] = existingValues[ j ];
				}
				values[ existingValues.length ] = value;
			}
			else
			{
				values = new String[1]; // create and size String array
				values[ 0 ] = value;
			}
			parameters.put( key, values );
		} // while i < length
		return ( parameters );
	} // parseKeyValues()

   	/**
   	 * Adds a value to the named parameter, keeping any values
   	 * it already has.
   	 */
	public void AddHttpParam( String key, String value )
   	{
   	    // Unlike setParameter, this appends after the existing values, and a null value is stored
   	    // as null rather than as an empty string.
   	    String [] values;
   	    String [] existingValues;
   	    if ( m_htParams == null )
   	    {
		 m_htParams = getParametersFromRequest();
   	    }
   	    if ( m_htParams.containsKey( key ) )
   	    {
  	   	    // store existing values in temp array
	    	existingValues = ( String[] ) m_htParams.get( key );
	        // create new array - 1 bigger than old one
		 	values = new String[existingValues.length + 1];
		 	// fill array - add existing, then add second
		 	for ( int i = 0; i < existingValues.length; i++ )
		 	{
		 		values[ i ] = existingValues[ i ];
		 	}
		 	values[ existingValues.length ] = value;
       }
       else
       {
	    	 values = new String[1]; // create and size String array
	    	 values[ 0 ] = value;
       }
	   m_htParams.put( key, values );
   	 }
	/**
	 * Replaces pluses with spaces and decodes %xx and %uxxxx escapes in place,
	 * then builds a string using the request's character encoding
	 */
	protected String decode( byte[] data, int start, int length )
	{
		// i reads and j writes in the same array, while ch counts input bytes consumed up to
		// length. A %xx escape consumes three bytes and writes one, so the result overwrites the
		// input.
		int i = start, j = start;
		int ch;
		for ( ch = 0; ch < length; ch++ )
		{
			switch ( data[ i ] )
			{
				case '+':
				  data[ j ] = ' ';
				  break;
				case '%':
				  // Needs five bytes after '%' within range. The four hex digits form one 16-bit
				  // char, e.g. "%u00E9" gives 0xE9, which is re-encoded in the request's charset
				  // and copied out byte by byte.
				  if ( i + 5 < start + length && data[i +1] == 'u')
				  {
					byte[] temp;
					char uval =(char)((((char)
						((Character.digit((char)data[ i + 2 ], 16) * 16 +
						Character.digit((char)data[ i + 3 ], 16))&0x00FF)) << 8) |
						(char)(Character.digit((char)data[ i + 4 ], 16) * 16 +
						Character.digit((char)data[ i + 5 ], 16))&0x00FF);
					Character character = new Character(uval);
					String temp2 = character.toString();
					try
					{
						temp = temp2.getBytes( getCharacterEncoding() );
						for (int k = 0; k < temp.length; k++)
						{
							data[ j ] = temp[ k ];
							/* Put the bytes together */
							j++;
						}
						// Steps back one because the loop's own j++ follows.
						j--;
					}
					catch (UnsupportedEncodingException encodingException)
					{
						System.out.println("Unsupported Encoding Exception (" + getCharacterEncoding() + ")");
					}
					// Together with the loop's i++ and ch++, this skips all six bytes of the
					// escape.
					ch += 5;
					i += 5;
				  }
				  else if ( i + 2 < start + length && data[ i + 1 ] != 'u' )
				  {
					int a = Character.digit( ( char ) data[ i + 1 ], 16 );
					int b = Character.digit( ( char ) data[ i + 2 ], 16 );
					ch += 2;
					i += 2;
					data[ j ] = ( byte )( a * 16 + b );
				  }
				  else
				  {
					data[ j ] = data[ i ];
				  }
				  break;
				default:
				  data[ j ] = data[ i ];
			}
			i++;
			j++;
		}
		String temp3 = null;
		try
		{
			// Uses only the written bytes from start to j, so "a+b%41" (six bytes) becomes "a bA"
			// from four.
			temp3 = new String( data, start, j - start, getCharacterEncoding());
		}
		catch (UnsupportedEncodingException encodingException)
		{
			System.out.println("Unsupported Encoding Exception (" + getCharacterEncoding() + ")");
		}
		catch (ArrayIndexOutOfBoundsException aioobe)
		{
			temp3 = new String( data, start, j - start );
		}
		return temp3;
 	}
    /**
	 * Returns the output end of the XML pipe, connecting it to the input end if that already exists.
	 */
	public PipedOutputStream getXMLOutputStream()
	{
		// Whichever end is created second connects to the first, so either getter may be called
		// first; a failed connect is only printed.
		if ( m_xmlOut == null )
			{
	            m_xmlOut = new PipedOutputStream();
	            if (m_xmlIn != null)
				{
					try
					{
					  m_xmlOut.connect(m_xmlIn);
			        }
					catch (IOException ioe)
			        {
						ioe.printStackTrace();
			        }
		        }
	        }

	    return m_xmlOut;
	}
	/**
	 * @return PipedInputStream
	 */
	public PipedInputStream getXMLInputStream()
	{
		// Reads on this end wait for data written to the output end, so reader and writer are
		// normally used from different threads.
		if ( m_xmlIn == null )
		{
	        m_xmlIn = new PipedInputStream();
	        if (m_xmlOut != null)
	        {
				try
				{
				  m_xmlIn.connect(m_xmlOut);
		        }
				catch (IOException ioe)
		        {
					ioe.printStackTrace();
		        }
	        }
		}
		return m_xmlIn;
	}

}
