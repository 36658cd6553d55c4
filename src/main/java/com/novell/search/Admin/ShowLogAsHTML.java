package com.novell.search.Admin;

import com.novell.search.Server.TemplateParser;
import com.novell.search.Server.TemplateRenderer;
import com.novell.search.Server.WebSearchServletRequest;
import com.novell.search.Server.WriteConsoleMessages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Date;

/**
 * The ShowLogAsHTML is responsible for displaying the contents of a log file
 * ShowLogAsHTML needs a Writer Object and a TemplateParser. 
 * The RenderAsHTML method tells ShowLogAsHTML that the html can be rendered.
 * 
 * 
 */

public class ShowLogAsHTML extends TemplateRenderer
{
	private static final boolean m_Debug = false;
		
	private static final String DEFAULT_SUBST_VAL = "";
	// Log helper tags
	private static final String $$LOG_NAME = "$$LogName";
	private static final String $$LOG_DATE = "$$LogDate";
	private static final String $$LOG_CONTENTS = "$$LogContents";
	private static final String $$LOCALE = "$$Locale";
	
	private WriteConsoleMessages m_LogFile = null;
  private Writer m_OutStream = null;
  private String m_LocaleString = "en";
  
  public ShowLogAsHTML( WebSearchServletRequest rqst,TemplateParser input_template, Writer outStream, WriteConsoleMessages logFile, String localeStr) 
	  throws FileNotFoundException, IOException,
	  NullPointerException
  {
	  
	  super( rqst, input_template, outStream );
	  
	  // The writer is also kept here because the log contents are written to it directly.
	  m_OutStream = outStream;
	  m_LogFile = logFile;
	  m_LocaleString = localeStr;
		
	  return;
  }	
  	
  /**
	 * This method is the start parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
  protected String HandleBeginParse()
  {
	return DEFAULT_SUBST_VAL;
  }
  /**
	 * This method is the end parse method....
	 * This function is overriden from the TemplateRenderer.
	 */
  protected String HandleEndParse()
  {
  	return DEFAULT_SUBST_VAL;
  }
  /**
	 * This method returns the given error as a string
	 * @param error This is the number of the error to be reported.
	 */
  protected String HandleError(int error)
  {
	// For error 5 this gives two newlines, then "An error occured: 5".
	StringBuffer errorStr = new StringBuffer( "\n\nAn error occured: " );
	errorStr.append( error );
	return errorStr.toString();
  }
  /**
	 * This method is the start header parse method.
	 * This function is overriden from the TemplateRenderer.
	 */	
  protected String HandleHeaderOn()
  {  
	return DEFAULT_SUBST_VAL;
  }
  /**
	 * This method is the end header parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
  protected String HandleHeaderOff()
  {
	return DEFAULT_SUBST_VAL;
  }
  /**
	 * This method is the start footer parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
  protected String HandleFooterOn()
  {
	return DEFAULT_SUBST_VAL;
  }
  /**
	 * This method is the end footer parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
  protected String HandleFooterOff()
  {
	return DEFAULT_SUBST_VAL;
  }
  
  protected String HandleBodyOn()
  {
	return DEFAULT_SUBST_VAL;
  }
  
  protected String HandleBodyOff()
  {
	// Failures clearing the mark are ignored, so the end of the body always renders.
	try
	{
	  super.clearMark();
	}
	catch(Exception e)
	{
	}
	
	return DEFAULT_SUBST_VAL;
  }
  
  // HandleConditionalTextOn
  /**
	 * This method is the start conditionalText parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
  protected String HandleConditionalTextOn()
  {
	return DEFAULT_SUBST_VAL;
  }

  // HandleConditionalTextOff
  /**
	 * This method is the end conditionalText parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
  protected String HandleConditionalTextOff()
  {
	return DEFAULT_SUBST_VAL;
  }
  /**
	 * This method is where the actual html is being generated.
	 * This function is overriden from the TemplateRenderer.
	 */
  protected String HandleTemplateVariable(String variableName)
  {
    String subVal = null;
    
      // Tag names are matched ignoring case, so "$$logname" also matches.
      if(variableName.equalsIgnoreCase (ShowLogAsHTML.$$LOG_NAME))
      {
	    String logFilename = null;
	    if (m_LogFile != null)
	    {
	      logFilename = m_LogFile.getLogFilename();
	    }
	    		    
	    // A missing log or an empty name gives an empty substitution rather than null.
	    if (logFilename == null || logFilename.length() == 0)
		{
		  subVal = DEFAULT_SUBST_VAL;
		}
	    else
	    {
	      subVal = logFilename;
	    }
	    return (subVal);
      }
	  
	  if(variableName.equalsIgnoreCase (ShowLogAsHTML.$$LOG_DATE))
	  {
        
	    String logDateStr = null;
	    Date logDate = null;
	    
	    if (m_LogFile != null)
	    {
	      logDate = m_LogFile.getLogDate();
	    
          if (logDate == null)
	      {
	        logDateStr = DEFAULT_SUBST_VAL;
	      }
	      else
	      {
	        // Any formatting failure gives an empty date instead of stopping the page.
	        try 
	        {
		      logDateStr = dateFormat.format (logDate);
	        } 
	        catch (Throwable e) 
	        {
			  logDateStr = DEFAULT_SUBST_VAL;
		    }
	  	 }
	     subVal = logDateStr;
	    }
	    else
	    {
	      subVal = DEFAULT_SUBST_VAL;
	    }
	    	    
		return (subVal);
	  }

	  // Log contents skip normal substitution. The file is copied straight to the output writer
	  // and an empty string is returned, so the text appears where the tag sits.
	  if(variableName.equalsIgnoreCase (ShowLogAsHTML.$$LOG_CONTENTS))
	  {
	   // The bracket block is removed before the copy, so it never shows when the log is written.
	   // It is only the fallback text.
	   String bracketBlock = removeBracketBlock();
	   
	   if (bracketBlock != null && bracketBlock.trim().length() 
							   > 0 )
	   {
		 bracketBlock = TemplateParser.removeBrackets(bracketBlock);
	   }

	   InputStream in = null;
       
	   // Any failure here returns the bracket text instead of the log, including a null log file,
	   // which throws when dereferenced.
	   try
	   {
		 in = m_LogFile.getLogInputStream();
	     
		 if (in != null)
	     {	       
	       // The log's own encoding and size are passed so the stream is read the way the log was
	       // written.
	       TemplateParser.getStreamContents(in, m_LogFile.getLogEncoding(),
							(int)m_LogFile.getLogSize(), m_OutStream);
	     }
 	    }
	   catch (Throwable e)
	   {
	    // the log could not be written, show the bracket text instead
	    return bracketBlock;
	   }
	   finally
	   { 
	    // The stream is closed even when the fallback text is returned, and errors on close are
	    // ignored.
	    if (in != null)
	    {
	      try
		  {
	        in.close();
		  }
		  catch (Throwable t) { }  
	    }
	   }
	   
	  return DEFAULT_SUBST_VAL;
	  }
	  
	  // The locale is HTML-escaped because it goes into the page. A null or empty value falls back
	  // to "en".
	  if(variableName.equalsIgnoreCase(ShowLogAsHTML.$$LOCALE))
	  {
	    if(m_LocaleString != null && m_LocaleString.length() != 0)
	    {
	      subVal =  escapeHtml(m_LocaleString);
	    }
	    else
	    {
	      subVal = "en";
	    }

	    return(subVal);
	}

  // Unknown variables are replaced with an empty string.
  subVal = (DEFAULT_SUBST_VAL);

  return (subVal);
 }

  /**
	* This method includes text in between the ON and OFF html tags.
	* @param	text    The text to be put in between the on and off tags.
	*/
  protected String HandleText(String text)
  {
	return text;
  }
  
  // RenderAsHTML
  /**
	 * The RenderAsHTML method tells ShowLogAsHTML that the html can be rendered.
	 * This method is called to render the html.
	 */
  public void RenderAsHTML()throws IOException, NullPointerException
  {	
		super.parse();
  }
  
  
  
  
  private void initializeVars()
  {
	  
	
  }

  private static String escapeHtml(String text)
  {
	// Null passes through as null.
	if (text == null)
	  return null;
	// The extra 16 characters leave room for entity expansion before the buffer must grow. For
	// example, "a&b" becomes "a&amp;b".
	StringBuffer out = new StringBuffer(text.length() + 16);
	for (int i = 0; i < text.length(); i++)
	{
	  char c = text.charAt(i);
	  switch (c)
	  {
		case '&': out.append("&amp;"); break;
		case '<': out.append("&lt;"); break;
		case '>': out.append("&gt;"); break;
		case '"': out.append("&quot;"); break;
		case '\'': out.append("&#39;"); break;
		default: out.append(c);
	  }
	}
	return out.toString();
  }

}
