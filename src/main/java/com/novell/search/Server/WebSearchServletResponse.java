/*
 * Wraps a servlet response so that the content type and charset are tracked here and written into
 * the Content-Type header once a writer is first requested, and builds error pages either from a
 * site's error template or as a fixed HTML page. getWriter resolves the encoding, sets the header,
 * then creates one buffered writer that is reused for the rest of the response. After that,
 * changes to the type or encoding re-send the header. sendSiteErrorMessage picks a site from the
 * request, tries to render its template through the shared writer, and otherwise falls back to
 * sendRawError, which escapes the message before putting it in the page.
 */
package com.novell.search.Server;

import com.novell.search.Common.ErrorMessage;
import com.novell.search.Server.I18N.I18N_ServerMessages;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

/**
* WebSearchServletResponse creates HTTP error messages with HTML code and
* allows setting/changing the content type and encoding of the Response object.
*/
public class WebSearchServletResponse
{
   private static final boolean m_DEBUG = false;
   /**
   * <code>httpResponse</code> the HTTP Servlet Response object.
   * <br>In HTTP error messages, some of the response should be modified.
   */
   public HttpServletResponse httpResponse = null;
   /**
   * <code>owner</code> Servlet that creates this class.
   * <br>In HTTP error messages, the Servlet information should be included.
   */
   public GenericServlet owner = null;
   
   /**
    * Created once by getWriter(String) and cached; every later write, including both kinds of
    * error page, goes through this same writer.
    */
   protected BufferedWriter writer = null;
   /**
    * Holds only the media type; the charset part of the header is appended from outputEncoding in
    * setContentTypeHeader.
    */
   private String contentType = FileFormats.sMIME_HTML;
   /**
    * Java converter name handed to OutputStreamWriter, kept apart from outputEncoding, which is
    * the charset name sent in the header.
    */
   private String converterName = "UTF8";
   protected String outputEncoding = "UTF-8";
   /**
    * Becomes true on the first getWriter call; from then on setContentType and setOutputEncoding
    * re-send the header at once instead of waiting.
    */
   private boolean isContentTypeHeaderSet = false;

   /**
   * Construct a WebSearchServletResponse object.
   *@param respo Response object from client.
   *@param owner GenericServlet that create this class.
   */
   public WebSearchServletResponse(HttpServletResponse respo, GenericServlet owner)
      throws IllegalArgumentException
   {
      super();
      // Both arguments are required, so the null checks on httpResponse and owner elsewhere only
      // matter if the public fields are later set to null.
      if (respo == null) {
         throw new IllegalArgumentException("HttpServletResponse = null");
      }
      if (owner == null){
         throw new IllegalArgumentException("GenericServlet = null");
      }
      this.httpResponse = respo;
      this.owner = owner;
   }

/*******************************************************************************
********************************* Get Methods **********************************
*******************************************************************************/
   public String getContentType(){
      return contentType;
   }
   public String getConverterName(){
      return converterName;
   }
   public String getOutputEncoding(){
      return outputEncoding;
   }
   public BufferedWriter getWriter() throws IOException
   {
      // Passes the current converter name as the requested encoding.
      return getWriter(converterName);
   }
   public BufferedWriter getWriter(String encoding) throws IOException
   {
      // Once a writer exists, the encoding argument is ignored, so any encoding meant for the body
      // must be set before the first call.
      if (writer != null) {
         return writer;
      }
      // The encoding is resolved before the header is set so that the header carries the final
      // charset.
      setOutputEncoding(encoding);
      setContentTypeHeader();

      BufferedWriter buffer = null;
      try {
         // Get buffer for converting UTF encoding into bytes
         buffer = new BufferedWriter(new OutputStreamWriter(httpResponse.getOutputStream(),
            converterName));
      } catch (Throwable t) {  // Error getting writer with the given converter
         // Convert using the default converter.
         OutputStreamWriter outStream = new OutputStreamWriter(httpResponse.getOutputStream());
         // When the chosen converter cannot be built, the platform default is used and its name is
         // recorded so getConverterName reports what the writer really uses.
         converterName = outStream.getEncoding();
         buffer = new BufferedWriter(outStream);
      }
      writer = buffer;
      return writer;
   }
/*******************************************************************************
******************************* End Get Methods ********************************
******************************************************************************/


/*******************************************************************************
******************************* HTTP Error Messages ****************************
*******************************************************************************/
   public void sendRawError(int resultCode, String message)
   {
      if (httpResponse == null) {
         StringBuffer msg = new StringBuffer("HTTP Response object does not exist for error message: ");
         msg.append(message);
         ErrorConsoleMessages.writeMessage(msg.toString());
         return;
      }
      // The status is set before any body output, because it cannot change once the response has
      // been committed.
      httpResponse.setStatus(resultCode);
      try {
         // Failures are ignored here; the null check below decides whether any page can be
         // written.
         getWriter();
      } catch (Throwable e) {
      }
      if (writer == null) {
         StringBuffer msg = new StringBuffer("Unable to get an Output Writer for error message: ");
         msg.append(message);
         ErrorConsoleMessages.writeMessage(msg.toString());
         return;
      }
      try {
		writer.write( "<HTML>\n\n" );
		writer.write( "<HEAD>\n" );

		// Escaped once and reused in both the title and the message row.
		String htmlMessage = escapeHtml(message);

		StringBuffer sb1 = new StringBuffer("\t<TITLE>");
		sb1.append(resultCode);
		sb1.append(" ");
		sb1.append(htmlMessage);
		sb1.append("</TITLE>\n");
		writer.write( sb1.toString() );

		writer.write( "</HEAD>\n\n" );
		writer.write( "<BODY>\n" );
		writer.write( "<BASEFONT face=\"Trebuchet MS, Arial, Helvetica, Geneva\">\n" );
		writer.write("<TABLE border=0 cellspacing=0 cellpadding=0 width=100%>\n");
		writer.write("\t<tr>\n");
		writer.write("\t\t<td width=2 rowspan=3 bgcolor=#990000><font face=Times size=-1>&nbsp;</font></td>\n");
		writer.write("\t\t<td width=6 rowspan=3 bgcolor=#ff9900><font face=Times size=-1>&nbsp;</font></td>\n");
		writer.write("\t\t<td width=11 rowspan=3 bgcolor=#ffcc33><font face=Times size=-1>&nbsp;</font></td>\n");
		writer.write("\t\t<td width=30 rowspan=3 bgcolor=#cc0000><font face=Times size=-1>&nbsp;</font></td>\n");
		writer.write("\t</tr>\n");
		writer.write("\t<tr><td>\n");
		writer.write("\t\t<TABLE width=100%>\n");

		StringBuffer sb2 = new StringBuffer("\t\t\t<TR><TD><FONT size=+3 color=#ff9933><B>Search Error&nbsp;&nbsp;</B></FONT><FONT size=+2>");
		sb2.append(resultCode);
		sb2.append("</FONT></TD></TR>\n");
		writer.write( sb2.toString() );

		writer.write("\t\t\t<TR>\n");
		writer.write("\t\t\t\t<TD colspan=2 align=right>\n");
		writer.write("\t\t\t\t\t<HR color=#cc0000>\n");
		writer.write("\t\t\t\t\t<font size=-1 color=#ff9933><B>Powered by NetWare Web Search</B></font>\n");
		writer.write("\t\t\t\t\t<HR color=#cc0000>\n");
		writer.write("\t\t\t\t</TD>\n");
		writer.write("\t\t\t</TR>\n\n");
		writer.write("\t\t\t<TR><TD>&nbsp;</TD></TR>\n");
		writer.write("\t\t\t<TR><TD><B>Message:</B></TD></TR>\n");

		StringBuffer sb3 = new StringBuffer("\t\t\t<TR><TD>");
		sb3.append(htmlMessage);
		sb3.append("</TD></TR>\n");
		writer.write( sb3.toString() );

		writer.write("\t\t\t<TR><TD>&nbsp;</TD></TR>\n");
		writer.write("\t\t</TABLE>\n");
		writer.write("\t</td></tr>\n");
		writer.write("\t<tr><td>\n");
		writer.write("\t\t<HR>\n");
		if (owner != null) {
			writer.write("\t\t<TABLE>\n");
			writer.write("\t\t\t<TR><TD><PRE><FONT SIZE=-1 face='Trebuchet MS, Arial, Helvetica, Geneva'>\n");

			// The servlet's info text is written inside a preformatted block beneath the message.
			writer.write( owner.getServletInfo() );

			writer.write("\t\t\t</FONT></PRE></TD></TR>\n");
			writer.write("\t\t</TABLE>\n");
		}
		writer.write("\t</td></tr>\n");
		writer.write("</TABLE>\n");
		writer.write("</BODY>\n");
		writer.write("</HTML>\n" );
	  } catch (Throwable t) {
	  } finally {
		 // Flushing in finally sends whatever part of the page was written even if a write threw;
		 // the writer is left open.
		 if (writer != null) {
			try {
			   writer.flush();
			} catch (Throwable t) {}
		 }
	  }
	} // end sendRawError

   /**
    * String.valueOf turns a null message into the text "null". Only five characters are replaced;
    * for example a&"b becomes a&amp;&quot;b.
    */
   private static String escapeHtml(String text) {
      String value = String.valueOf(text);
      // Extra 16 chars leave room for a few entities before the buffer grows; e.g. "<b>" becomes
      // "&lt;b&gt;", 3 chars to 9.
      StringBuffer sb = new StringBuffer(value.length() + 16);
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

	public void sendSiteErrorMessage(WebSearchServletRequest req){
      // Uses the request's stored exception message; code 0 makes the full overload use 412.
      sendSiteErrorMessage(req, req.exception.getMessage(), 0);
   }
	public void sendSiteErrorMessage(WebSearchServletRequest req, int code){
      sendSiteErrorMessage(req, req.exception.getMessage(), code);
   }
	public void sendSiteErrorMessage(WebSearchServletRequest req, String message, int errCode) {
		SearchSite site = null;
		Object properties = null;
    Writer writer = null;
    TemplateRenderer templateRend = null;

		// Any code below 1, such as 0 or -5, becomes 412 Precondition Failed.
		if (errCode < 1) {
			errCode = HttpServletResponse.SC_PRECONDITION_FAILED;	// 412
		}

		// Uses the request's own site if it has one, otherwise the global search site.
		if (req.owner.siteList != null) {
			site = req.site;
			if (site == null) {
				site = req.owner.siteList.getGlobalSearchSite();
			}
		} else { // only occurs if siteList could not be loaded
			site = null;
			ErrorConsoleMessages.writeMessage(message);
		}

		// Without a site no template can be found, so fall back to the plain HTML page with status
		// code errCode.
		if (site == null) { // Send a error message without the site stylesheets
			try {
        // The resolved errCode is used as the status here.
        this.sendRawError(errCode, message);
			} catch (Throwable t) {}
			  return;
		}

		// The template route needs both the site's search properties and a parser for the error
		// template in the request's languages; without either, the raw page is sent.
		properties = site.getProperties(SearchSite.SEARCH_PROPERTIES);
		if (properties != null) {
			TemplateParser parser = null;
			parser = ((SearchProperties)properties).getTemplateParser(
				((SearchProperties)properties).def_ErrorMessageTemplate,
				req.queryLanguages);
			if (parser != null) {
				try {
          // The renderer writes through the same cached writer, so the header and charset come
          // from this object's current settings.
          writer = getWriter();
					templateRend = new ErrorMessageAsHTML(
              req,
						  new ErrorMessage(message),
						  parser,
						  writer);
          ((ErrorMessageAsHTML)templateRend).addErrorMessageObject(
					   new ErrorMessage(I18N_ServerMessages.i18n.getString("50", req.queryLanguages), req.queryString) );
				} catch (Throwable t) {}
			}
		}

		try {
			// A null renderer means the template setup failed or was skipped, so the plain page is
			// sent with the same code.
			if ( templateRend == null) {
        this.sendRawError(errCode, message);
			} else {
        // The status goes out before rendering, and the renderer is given the header's charset so
        // the page matches it.
        httpResponse.setStatus(errCode);
        templateRend.setOutputEncoding(outputEncoding);
				templateRend.RenderAsHTML();

				// Flushed but not closed, like the raw page.
				writer.flush();
			}
		} catch (Throwable t) {
    }
	}
/*******************************************************************************
**************************** END HTTP Error Messages ***************************
******************************************************************************/

/*******************************************************************************
******************************* HTTP Response Abilites *************************
*******************************************************************************/
	public void setContentType(String type){
      // A candidate type must trim to at least 3 characters and have a slash that is neither first
      // nor last. For example, "text/html" has its slash at 4 of length 9 and passes, while
      // "text/" has its slash at 4 = length-1 and is rejected.
      if (httpResponse == null) {
         return;
      }
      if (type == null) {
         return;
      }
      type = type.trim();
      int strLength = type.length();
      if (strLength < 3) {
         return;
      }
      // Confirm the type subtype specification
      int index = type.indexOf('/');
      if (index < 1 || index >= strLength-1) {
         return;
      }
      // A value that matches the current type ignoring case is skipped, so the header is not
      // re-sent needlessly.
      if (contentType != null && type.equalsIgnoreCase(contentType)) {
         return;
      }
      contentType = type;
      if (isContentTypeHeaderSet){
         setContentTypeHeader();
      }
   }
   private void setContentTypeHeader(){
      // For example, type text/html with encoding UTF-8 produces "text/html; charset=UTF-8".
      httpResponse.setContentType(new StringBuffer(String.valueOf(contentType)).append("; charset=").append(outputEncoding).toString());
      isContentTypeHeaderSet = true;
   }
	public void setOutputEncoding(String encoding) {
      // Map the encoding name to a Java converter name and a preferred charset name.
      if (httpResponse == null) {
         return;
      }
      if ((encoding == null || encoding.length() < 1) && converterName == null) {
         encoding = "UTF-8";
      }
      encoding = encoding.trim();
      // The name is mapped to a Java converter; an unknown name leaves both encoding fields
      // unchanged.
      String converter = CharacterEncoding.getConverterName(encoding);
      if (converter == null || converter.length() < 1) {
         return;
      }
      // If the converter matches the current one, nothing changes, even when the preferred charset
      // name would differ.
      if (converterName != null && converter.equalsIgnoreCase(converterName)) {
         return;
      }
      String preferrredEncodingName = CharacterEncoding.getPreferredEncodingName(encoding);
      if (preferrredEncodingName == null || preferrredEncodingName.length() < 1) {
         return;
      }
      // Both fields are assigned together only after both lookups succeed, so they never come from
      // different encodings.
      converterName = converter;
      outputEncoding = preferrredEncodingName;
      if (isContentTypeHeaderSet){
         setContentTypeHeader();
      }
   }
/*******************************************************************************
*************************** END HTTP Response Abilites *************************
******************************************************************************/

}
