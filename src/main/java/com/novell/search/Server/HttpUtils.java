package com.novell.search.Server;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class HttpUtils {

   //***********************************************************************
   //*                             Constants                               *
   //***********************************************************************
   public static final String HTTPS_SCHEME = "https";
   public static final String HTTP_SCHEME = "http";
   public static final String HTTP_LANGUAGE_PARAM = "Accept-Language";
   public static final String CHARSET = "charset";
   /**
    * Used only by getContentTypeCharsetEncoding, which returns this value when the parsed charset
    * matches ENCODING_TEXT_DEFAULT.
    */
   public static final String ENCODING_HTML_DEFAULT = CharacterEncoding.getPreferredEncodingName("ISO-8859-1");
   public static final String ENCODING_TEXT_DEFAULT = CharacterEncoding.getPreferredEncodingName("US-ASCII");

   /**
    * Returns the charset parameter of a Content-Type value, or null when the input is null, empty
    * or has no charset parameter. For example, "text/html; charset=UTF-8" gives "UTF-8".
    */
   public static String getContentTypeCharsetEncoding(String strInput) {
      
      String strEncoding = null;
      String strTemp = null;
      int iOffset = 0;
      if (strInput == null || strInput.length() == 0) {
         return strEncoding;
      }
      // extract the Charset
      while ((iOffset = strInput.indexOf(';')) > 0) {
         strInput = strInput.substring(iOffset +1);
         iOffset = strInput.indexOf('=');
         // The parameter name is trimmed and lower-cased before the comparison, so " Charset ="
         // also matches.
         if (iOffset != -1 && CHARSET.equals(strInput.substring(0, iOffset).trim().toLowerCase())) {
            strTemp = strInput.substring(iOffset + 1);
            // Cuts the value at the next ';' so later parameters are not included in it.
            if ((iOffset = strTemp.indexOf(';')) > 0) {
               strTemp = strTemp.substring(0, iOffset);
            }
            strEncoding = strTemp.trim();
            // allow either quotes or no quotes ?
            if (strEncoding.length() > 0 && strEncoding.charAt(0) == '"') {
               iOffset = 0;
               // Searches for the closing quote and skips any quote preceded by a backslash. For
               // example, "\"utf-8\"" ends at index 6, which leaves utf-8.
               do {
                  iOffset = strEncoding.indexOf('"', iOffset + 1);
               } while ((iOffset > 0) && (strEncoding.charAt(iOffset -1) == '\\'));
               if (iOffset > 0) {
                  strEncoding = strEncoding.substring(1, iOffset);
               } else {
                  // no terminating double quote 
                  strEncoding = "";
               }
               break;
            }
            // Drops a trailing parenthesised comment, so "UTF-8 (note)" becomes "UTF-8"; a '(' at
            // index 0 is left as it is.
            if ((iOffset = strEncoding.indexOf('(')) > 0) {
               strEncoding = strEncoding.substring(0, iOffset).trim();
            }
            break;
         }
      }
      // Quoted values also reach this check, because the break above leaves only the loop.
      if (ENCODING_TEXT_DEFAULT.equalsIgnoreCase(strEncoding)) {
         // US-ASCII is reported as the configured HTML default encoding
         strEncoding = ENCODING_HTML_DEFAULT; 
      }

      return strEncoding;
   }

   public static String getHostName(HttpServletRequest request) {
      // The header name is passed in upper case; servlet containers match header names without
      // regard to case.
      String strHostName = request.getHeader("HOST");
      if (strHostName == null) {
         strHostName = request.getServerName();
      }
      // Cuts off a port, so "host:8080" becomes "host". A ':' at index 0 leaves the value
      // unchanged.
      int iOffset = strHostName.indexOf(':');
      if (iOffset > 0) {
         strHostName = strHostName.substring(0,iOffset);
      }
      return strHostName;
   }

   public static String getHostURL(HttpServletRequest request) {

      StringBuffer urlReconstructed = new StringBuffer();
      String servScheme = request.getScheme();
      int iPort = request.getServerPort();
      String hostValue = request.getHeader("HOST");
      if (hostValue == null || hostValue.length() == 0) {
         hostValue = request.getServerName();
      }
      int iOffset = hostValue.indexOf(':');
      if (iOffset > 0) {
         hostValue = hostValue.substring(0,iOffset);
      }
      // The match ignores case, so "LocalHost" is also replaced.
      if (hostValue.equalsIgnoreCase("LOCALHOST")) {
         hostValue = "127.0.0.1";
      }
      // reconstruct the URL
      urlReconstructed.append(servScheme);
      urlReconstructed.append("://");
      urlReconstructed.append(hostValue);
      if ((servScheme.equals(HTTP_SCHEME) && (iPort != 80)) ||
          (servScheme.equals(HTTPS_SCHEME) && (iPort != 443))) {
         urlReconstructed.append(':');
         urlReconstructed.append(iPort);
      }
      return urlReconstructed.toString();
   }

   public static String getNewHostProtocolURL(HttpServletRequest req, String strProtocol) {
      String scheme = req.getScheme();
      String thisUrl = getHostURL(req);

      // The scheme match ignores case. If it matches, the URL is returned unchanged and its port
      // is kept.
      if (scheme != null && scheme.equalsIgnoreCase(strProtocol)) {
         return thisUrl;
      }
      // replace everything before the first ':' with the new protocol
      int iOffset = thisUrl.indexOf(':');
      StringBuffer newUrl = new StringBuffer(String.valueOf(strProtocol));
      return newUrl.append(thisUrl.substring(iOffset)).toString();
   }

   public static String getNewProtocolURL(HttpServletRequest req, String strProtocol) {

      String scheme = req.getScheme();
      // The same as getNewHostProtocolURL, except that the path and query string are kept.
      String thisUrl = getRequestURL(req);

      if (scheme != null && scheme.equalsIgnoreCase(strProtocol)) {
         return thisUrl;
      }
      // replace everything before the first ':' with the new protocol
      int iOffset = thisUrl.indexOf(':');
      StringBuffer newUrl = new StringBuffer(String.valueOf(strProtocol));
      return newUrl.append(thisUrl.substring(iOffset)).toString();
   }

   public static String getRequestURL(HttpServletRequest request)
   {
      StringBuffer urlReconstructed = new StringBuffer();
      String servScheme = request.getScheme();
      int iPort = request.getServerPort();
      String uriPath = request.getRequestURI();
      String queryString = request.getQueryString();
      String hostValue = request.getHeader("HOST");
      if (hostValue == null || hostValue.length() == 0) {
         hostValue = request.getServerName();
      }
      int iOffset = hostValue.indexOf(':');
      if (iOffset > 0) {
         hostValue = hostValue.substring(0,iOffset);
      }
      if (hostValue.equalsIgnoreCase("LOCALHOST")) {
         hostValue = "127.0.0.1";
      }
      // reconstruct the URL
      urlReconstructed.append(servScheme);
      urlReconstructed.append("://");
      urlReconstructed.append(hostValue);
      if ((servScheme.equals(HTTP_SCHEME) && (iPort != 80)) ||
          (servScheme.equals(HTTPS_SCHEME) && (iPort != 443))) {
         urlReconstructed.append(':');
         // This is the same value as iPort.
         urlReconstructed.append(request.getServerPort());
      }
      urlReconstructed.append(uriPath);

      // A null or empty query string adds nothing, so the URL never ends in a bare '?'.
      if ((queryString != null) && (queryString.length() > 0)) {
         urlReconstructed.append('?');
         urlReconstructed.append(queryString);
      }
     return urlReconstructed.toString();
   }
   public static String getServletURL(HttpServletRequest request)
   {
      StringBuffer urlReconstructed = new StringBuffer();
      String servScheme = request.getScheme();
      int iPort = request.getServerPort();
      String uriPath = request.getRequestURI();
      String hostValue = request.getHeader("HOST");
      if (hostValue == null || hostValue.length() == 0) {
         hostValue = request.getServerName();
      }
      int iOffset = hostValue.indexOf(':');
      if (iOffset > 0) {
         hostValue = hostValue.substring(0,iOffset);
      }
      if (hostValue.equalsIgnoreCase("LOCALHOST")) {
         hostValue = "127.0.0.1";
      }
      // reconstruct the URL
      urlReconstructed.append(servScheme);
      urlReconstructed.append("://");
      urlReconstructed.append(hostValue);
      if ((servScheme.equals(HTTP_SCHEME) && (iPort != 80)) ||
          (servScheme.equals(HTTPS_SCHEME) && (iPort != 443))) {
         urlReconstructed.append(':');
         urlReconstructed.append(request.getServerPort());
      }
      // Unlike getRequestURL, this leaves out the query string.
      urlReconstructed.append(uriPath);
      return urlReconstructed.toString();
   }

   
} // end class HttpUtils
