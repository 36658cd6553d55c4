package com.novell.search.Admin;

import com.novell.search.Admin.Indexer.IndexJob;
import com.novell.search.Admin.Indexer.IndexingJobInfo;
import com.novell.search.Admin.Indexer.URLInfo;
import com.novell.search.Common.URLEncoder;
import com.novell.search.Server.SearchSite;
import com.novell.search.Server.TemplateParser;
import com.novell.search.Server.TemplateRenderer;
import com.novell.search.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * The ShowJobQueueAsHTML is responsible for displaying information about an indexing
 * job or a queue of indexing jobs.  It takes the job (or job list), a locale string,
 * a TemplateParser and a Writer Object.  The RenderAsHTML method tells
 * ShowJobQueueAsHTML that the html can be rendered.
 * 
 */

public class ShowJobQueueAsHTML extends TemplateRenderer
{
	public final static boolean m_DEBUG = false;
	
	/**
	 * This is the value returned by every structural hook and for any unrecognised variable.
	 */
	public static final String DEFAULT_SUBST_VAL = "";
	
	/**
	 * Variable names are compared case-insensitively, so "$$jobid" matches "$$JobId".
	 */
	private static final String $$OPERATION = "$$Operation";
	private static final String $$COLLECTION_NAME = "$$CollectionName";
	private static final String $$IDX_STATUS = "$$IdxStatus";
	private static final String $$IDX_TIME_FORMATTED = "$$IdxTimeFormatted";
	private static final String $$IDX_LOC = "$$IdxLoc";
	private static final String $$IDX_RUNNING_TIME = "$$RunningTime";
	private static final String $$IDX_ACTION = "$$IdxAction";
	private static final String $$JOB_ID = "$$JobId";
	private static final String $$JOB_SITE_NAME = "$$JobSiteName";
	private static final String $$LOCALE = "$$Locale";
	private static final String $$FILES_INDEXED = "$$FilesIndexed";  
	private static final String $$BYTES_INDEXED = "$$BytesIndexed";  
	private static final String $$BEGIN_INDEXED_ITEM = "$$BeginIndexedItem"; 
	private static final String $$END_INDEXED_ITEM = "$$EndIndexedItem"; 
	private static final String $$BEGIN_INDEX_MESSAGE = "$$BeginIndexMessage";  
	private static final String $$END_INDEX_MESSAGE = "$$EndIndexMessage";   
	private static final String $$ITEM_NUM = "$$ItemNum"; 
	private static final String $$ITEM_SIZE = "$$ItemSize"; 
	private static final String $$ITEM_DURATION = "$$ItemDuration";  
	private static final String $$ITEM_MESSAGE = "$$ItemMessage";

	/**
	 * This stays null for a single job, which also stops the body from repeating per job.
	 */
	IndexJob[] m_IndexJobArray = null;
    
		// gather all info on the current element
		// this is the same as m_IndexJobArray[m_CurEntryNum]
		private IndexJob m_CurrentEntry = null;

		// used to keep track of current entry number.  This increases as bodyOns are called
		private int m_CurEntryNum = 0;

		// the currently retrieved job info block
		private IndexingJobInfo m_JobInfo = null;
		
		private URLInfo     m_CurURLInfo = null;
		/**
		 * This is the index into m_JobInfo.MessageList of the entry shown in the current body
		 * pass.
		 */
		private int         m_JobInfoMessageNum = 0;

		NumberFormat  m_timeFormat = null;
		private String m_LocaleString = "en";


	/**
	 * This contructor constructs a ShowJobQueueAsHTML for a single job.
	 * @param outStream - This is the Writer the html is rendered to.
	 * @param curEntry - This is the IndexJob to be displayed.
	 */
	public ShowJobQueueAsHTML( WebSearchServletRequest rqst, IndexJob curEntry, TemplateParser templateParser, Writer outStream, String localeStr )
	   throws FileNotFoundException, IOException,
				 NullPointerException
	{
		// TemplateRenderer constructor
	    super( rqst, templateParser, outStream);

		// This must run before the job and locale are set, because it resets m_CurrentEntry and
		// the locale.
		initializeVars();
	
		setIndexJob( curEntry );
		
	    // Job info is loaded only for a single job. The queue constructor leaves m_JobInfo null,
	    // which turns off the per-message repetition and the item variables.
	    m_JobInfo =  curEntry.getJobInfo();
		m_LocaleString = localeStr;		    
	}
	public ShowJobQueueAsHTML( WebSearchServletRequest rqst, IndexJob[] curEntryList, TemplateParser templateParser, Writer outStream, String localeStr )
	   throws FileNotFoundException, IOException,
				 NullPointerException
	{
		// TemplateRenderer constructor
	    super( rqst, templateParser,  outStream);

		initializeVars();
	
		setJobQueue( curEntryList );

		m_JobInfo = null;	
		m_LocaleString = localeStr;	
	}


	// HandleError
  /**
	 * The HandleError method returns the incoming number 
	 * as a string prefixed with "\n\nAn error occured: ".  
	 * This function is overriden from the TemplateRenderer..
	 * @param error This is the number of the error to be reported.
	 */
	protected String HandleError( int error )
	{
		// The error number is appended as decimal text after the fixed prefix.
		StringBuffer ErrorStr = new StringBuffer( "\n\nAn error occured: " );
		ErrorStr.append( error );
		return ErrorStr.toString();
	}


	/* HandleText
	 *The HandleText method this it's input String as it's output String.
	 *This function is overriden from the TemplateRenderer.
	 */
	protected String HandleText( String txt )
	{
		return txt;
	}
	
				
	// HandleBeginParse
  /**
	 * This method is the start parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
	protected String HandleBeginParse()
	{
		return DEFAULT_SUBST_VAL;
	}


	// HandleEndParse
    /**
	 * This method is the end parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
	protected String HandleEndParse()
	{
		return DEFAULT_SUBST_VAL;
	}


	// HandleHeaderOn
    /**
	 * This method is the start header parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
	protected String HandleHeaderOn()
	{
		return DEFAULT_SUBST_VAL;
	}


	// HandleHeaderOff
  /**
	 * This method is the end header parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
	protected String HandleHeaderOff()
	{
		return DEFAULT_SUBST_VAL;
	}


	// HandleFooterOn
  /**
	 * This method is the start footer parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
	protected String HandleFooterOn()
	{
		return DEFAULT_SUBST_VAL;
	}

	// HandleFooterOff
  /**
	 * This method is the end footer parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
	protected String HandleFooterOff()
	{
		return DEFAULT_SUBST_VAL;
	}
	
	// HandleBodyOn
  /**
	 * This method is the start body parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
	protected String HandleBodyOn()
	{
		if ( (m_IndexJobArray != null) && m_IndexJobArray.length > 0)
		{
			// Each body pass takes the next job from the queue. m_CurEntryNum always points one
			// past the job now shown, so HandleBodyOff can tell whether another pass is due. With
			// an empty array, m_CurrentEntry stays null and every job variable renders empty.
			m_CurrentEntry = m_IndexJobArray[ m_CurEntryNum ];
		  m_CurEntryNum++;
		}
		
		if(m_JobInfo != null)
		{
		  // In single-job mode the body is repeated once per entry of the job's MessageList, and
		  // m_JobInfoMessageNum selects the entry for this pass.
		  m_CurURLInfo = (URLInfo)m_JobInfo.MessageList.elementAt(m_JobInfoMessageNum);
		  
		  // no message at this position, skip the block
		  if(m_CurURLInfo == null)
		  {
		    // A null entry at this position means this pass of the body is skipped rather than
		    // rendered with empty values.
		    skip(curTokenIndex);
		  } 	
		}
	
		return DEFAULT_SUBST_VAL;
	}


	// HandleBodyOff
  /**
	 * This method is the end body parse method.
	 * This function is overriden from the TemplateRenderer.
	 */
	protected String HandleBodyOff()
	{
		// Resetting replays the body once per remaining queued job, so a queue of three jobs gives
		// three body passes. A failed reset is ignored and rendering carries on past the body.
		if ( (m_IndexJobArray != null) && m_CurEntryNum < m_IndexJobArray.length)
		{
			try 
			{
				// the reset will allow parsing to continue
				super.reset(); 
			}
			catch(Exception e) {}
		}
		if (m_JobInfo != null)
		{
			// The counter moves on before the comparison. The body repeats only while entries
			// remain, so a list of four items gives four passes.
			m_JobInfoMessageNum++;
			if(m_JobInfoMessageNum < m_JobInfo.MessageList.getNumberOfItems())
			{
				try 
				{
					// the reset will allow parsing to continue
					super.reset(); 
				}
				catch(Throwable e) {}
			}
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
	protected String HandleTemplateVariable( String variableName )
	{
		String subVal = DEFAULT_SUBST_VAL;
		
    // The locale is handled before the current-entry check, so it renders even with no job. A null
    // or empty locale falls back to "en".
    if (variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$LOCALE))
    {
      if(m_LocaleString != null && m_LocaleString.length() != 0)
      {
        return escapeHtml(m_LocaleString);
      }
      else
      {
        return("en");
      }
    }

    // bail out here if no job is available
 	  if(m_CurrentEntry == null)
 	  {
 		  return(DEFAULT_SUBST_VAL); 
 	  }

 	  if ( variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$JOB_SITE_NAME) )
	  {
		return(m_CurrentEntry.getSiteName());
	  }
	  if ( variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$OPERATION) )
	  { 	
		// $$Operation ( "update text", "optimize text", "regen text" )
		String bracesBlock = removeBracketBlock();
		// The bracket text holds three comma-separated labels in the order update, optimize,
		// regen. Fewer than two commas, a leading comma, or any other operation gives an empty
		// value.
		if (bracesBlock.length() > 0)
		{
		  String str = TemplateParser.removeBrackets(bracesBlock);
		  if(str.length() > 0)
		  {
	   		int firstComma = str.indexOf(',');
	   		if(firstComma > 0)
	   	    {
		 	  int secondComma = str.indexOf(',', firstComma+1);
		 	  if (secondComma > 0)
		      {
		    	if(m_CurrentEntry.getOperationString().equalsIgnoreCase("regen")) 
			    {
		          subVal = str.substring(secondComma+1);
		        }
		        else if(m_CurrentEntry.getOperationString().equalsIgnoreCase("optimize"))
			    {
		          subVal = str.substring(firstComma+1, secondComma);
		        }
			    else if(m_CurrentEntry.getOperationString().equalsIgnoreCase("update"))
			    {
		           subVal = str.substring(0, firstComma);
		        }		        
			    else
			    {
			      subVal = DEFAULT_SUBST_VAL;
			    }
		      }	// end secondcomma > 0
	   	    }	// end firstComma > 0
	      }	// end str.length > 0
	    } // end bracesBlock.length > 0
	  }
	  else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$IDX_ACTION)) 
	  {
		// if the braces did not exist then we can't determine the action
		String str = removeBracketBlock();
		if (str.length() > 0)
		{					
			// $$IdxAction ( "Cancel Indexing", "Resubmit Indexing" )
			str = TemplateParser.removeBrackets(str);
			if (str.length() > 0)
			{
			  // The text before the first comma labels a cancel link, shown only while the status
			  // is Indexing. The text after it labels a resubmit link, shown for Failed or
			  // Cancelled. Any other status renders nothing.
			  int firstComma = str.indexOf(',');
			  if(firstComma > 0)
			  {
				if(m_CurrentEntry.getStatus().equalsIgnoreCase("Indexing"))
				{
				  subVal = getRequestLink( "CancelQEntry",
					                       str.substring( 0, firstComma) );
				}
				else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Failed") ||
						m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelled"))
				{
				  subVal = getRequestLink( "ResubmitQEntry",
																   str.substring(firstComma+1) );
				}
			  }
			}
		}			
	}
	  else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$IDX_LOC)) 
	  {
		  // get the user configured location
		  String str = removeBracketBlock();
		  if (str != null)
			str = TemplateParser.removeBrackets(str);

			// The location is chosen in this order: the user-defined index location, then the
			// collection's index location, then the bracket text. The bracket text is used only
			// when the collection itself is found.
			SearchSite theSearchSite = null;
			if (httpRequest != null && m_CurrentEntry != null )
			{
				theSearchSite = httpRequest.getSearchSite();
				String theCollectionName = m_CurrentEntry.getColName();
			  if (theSearchSite != null && theCollectionName != null 
									&& theCollectionName.length() > 0)
			  {
				  Config theConfig = theSearchSite.getConfig();
				  			  
				  if (theConfig != null)
			      {
					  Collection theCollection = theConfig.getCollectionByName(theCollectionName);
					  if (theCollection != null)
					  {
						String theUserLocation = theCollection.getUserDefinedIndexLocation();
						if (theUserLocation != null && theUserLocation.length() > 0)
						{
							subVal = theUserLocation;
						}
						else
						{
							String theLocation = theCollection.getIndexLocation();
							if (theLocation != null && theLocation.length() > 0)
								subVal = theLocation;
							else
								// no configured location, return what's inside the braces
								subVal = str;
						}
					  }
				  }
			  }
		   }
	  }
	  else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$IDX_RUNNING_TIME)) 
	  {
		if(m_CurrentEntry != null)
		  subVal = getElapsedString(m_CurrentEntry.getRunningTime());
		else
		  subVal  = DEFAULT_SUBST_VAL; 
	  }
	  else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$COLLECTION_NAME)) 
	  {
		if (m_CurrentEntry.getColName() == null)
	    {
			// A null collection name renders as one space, not as the empty default.
			subVal = " ";
	    }
		else
		{
		  subVal = m_CurrentEntry.getColName();
		}
	  }
	
	  else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$IDX_STATUS)) 
	  {
		// one text per status, the last one is used for any other status
		String bracesBlock = removeBracketBlock();
		if (bracesBlock.length() > 0)
		{
		  String str = TemplateParser.removeBrackets(bracesBlock);
		  if(str.length() > 0)
		  {
		    int firstComma = str.indexOf(',');
		    if(firstComma > 0)
		    {
			  int secondComma = str.indexOf(',', firstComma+1);
			  if (secondComma > 0)
			  {
			    int thirdComma = str.indexOf(',', secondComma+1);
			    if (thirdComma > 0)
			    {
				  int fourthComma = str.indexOf(',', thirdComma+1);
				  if (fourthComma > 0)
				  {
				    int fifthComma = str.indexOf( ',', fourthComma+1 );
				    if (fifthComma > 0)
				    {
					  int sixthComma = str.indexOf( ',', fifthComma+1 );
					  if (sixthComma > 0)
					  {
					    int seventhComma = str.indexOf( ',', sixthComma+1 );
					    if (seventhComma > 0)
					    {
						  int eighthComma = str.indexOf( ',', seventhComma+1 );
						  if (eighthComma > 0)
						  {
						    int ninthComma = str.indexOf( ',', eighthComma+1 );
						    if (ninthComma > 0)
						    {
							    if(m_CurrentEntry.getStatus().equalsIgnoreCase("Queued"))
							    {
							      subVal = str.substring( 0, firstComma ); 
							    }
							    else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Complete"))
							    {
							      subVal = str.substring( firstComma+1, secondComma );
							    }
							    else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Failed"))
							    {
							      subVal = str.substring( secondComma+1, thirdComma );
							    }
							    else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Indexing"))
							    {
							      subVal = str.substring( thirdComma+1, fourthComma );
							    }
							    else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Cancel"))
							    {
							      subVal = str.substring( fourthComma+1, fifthComma );
							    }
							    else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelling"))
							    {
							      subVal = str.substring( fifthComma+1, sixthComma );
							    }
							    else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelled"))
							    {
								  subVal = str.substring( sixthComma+1, seventhComma );
							    }
							    else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Delete"))
							    {
								  subVal = str.substring( seventhComma+1, eighthComma );
							    }
							    else if(m_CurrentEntry.getStatus().equalsIgnoreCase("Deleting"))
							    {
								  subVal = str.substring( eighthComma+1, ninthComma );
							    }
							    else
							    {
							      subVal = str.substring( ninthComma+1 );
							    }
						    }	// ninthComma > 0
						  }	// eighthComma > 0
					    }	// seventhComma > 0
					  }	// sixthComma > 0
				    } // fifthComma > 0
				  } // fourthComma > 0
  			    } // thirdComma > 0
		      } // secondComma > 0
            } // firstComma > 0
		  } // end str.length > 0
		} // end bracesBlock.length > 0
	}
	
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$IDX_TIME_FORMATTED)) 
	{
	  Date statusTime = m_CurrentEntry.getStatusTime();
	  // getDateTimeInstance uses the JVM default locale, not the client locale used for the number
	  // formats.
	  String timeStr = DateFormat.getDateTimeInstance().format(statusTime);
	  if (timeStr != null)
		subVal = timeStr;
	  else
	    subVal = DEFAULT_SUBST_VAL;
	}
	
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$JOB_ID)) 
	{
	  String jobId = m_CurrentEntry.getJobId();
	  if (jobId != null)
	  {
		subVal = jobId;
	  }
	  else
	  {
	    subVal = DEFAULT_SUBST_VAL;
	  }
	}
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$FILES_INDEXED)) 
	{
	  
	  String str = removeBracketBlock();
	  if (str != null )
	  {
	    str = TemplateParser.removeBrackets(str);
	  }

      if(m_JobInfo != null)
      {
	      try
	      {
		  	subVal = numberFormat.format(m_JobInfo.num);
		  }
		  catch(Throwable ne) {}
	  }
	  else
	  {
	    subVal  = DEFAULT_SUBST_VAL;
	  }
	 }
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$BYTES_INDEXED)) 
	{
	  String str = removeBracketBlock();
	  if (str != null)
	  {
	    str = TemplateParser.removeBrackets(str);
	  }
	  
	  // Any non-empty bracket text after this variable suppresses the byte count and renders
	  // empty. The count shows only with no or empty brackets.
	  if (str != null && str.length() > 0)
	  {
		  subVal = DEFAULT_SUBST_VAL;
	  }
	  else if(m_JobInfo != null)
      {
		  String m_bytesStr = m_JobInfo.bytesStr;
		  if(m_bytesStr != null  && m_bytesStr.length() > 0)
		  {
	        
	        try 
	        {           

	          subVal = m_bytesStr;

	        } 
	        catch(Throwable nf) {} 
		  }
		  else
		  {
		    subVal = DEFAULT_SUBST_VAL;
		  }
	  }
	  else
	  {
	    subVal  = DEFAULT_SUBST_VAL;
	  }
	  
	}

	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$BEGIN_INDEXED_ITEM)) 
    {
      // A message entry with number 0 is a plain message. Per entry exactly one of the
      // indexed-item block and the message block is kept. In queue mode m_JobInfo is null, so both
      // blocks are kept.
      if(m_JobInfo != null && m_CurURLInfo.number == 0)
      {
		// not an indexed item, skip this block
		skip( curTokenIndex );
      }
      else
      {
        subVal =  DEFAULT_SUBST_VAL;
      }
    }
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$BEGIN_INDEX_MESSAGE)) 
	{
      if(m_JobInfo != null && m_CurURLInfo.number != 0)
      {
		// not a message, skip this block
		skip( curTokenIndex );
      }
      else
      {
        subVal =  DEFAULT_SUBST_VAL;
      }
    }
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$ITEM_MESSAGE)) 
	{
      if(m_JobInfo != null && m_CurURLInfo != null)
      {
		// Message text is escaped because it is written straight into the HTML.
		subVal = escapeHtml(m_CurURLInfo.url);
      }
      else
      {
        subVal =  DEFAULT_SUBST_VAL;
      }
    }
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$ITEM_NUM)) 
	{
      if(m_JobInfo != null && m_CurURLInfo != null)
      {
		subVal = numberFormat.format(m_CurURLInfo.number);
      }
      else
      {
        subVal =  DEFAULT_SUBST_VAL;
      }
    }
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$ITEM_SIZE)) 
	{
      if(m_JobInfo != null && m_CurURLInfo != null)
      {
		subVal = numberFormat.format(m_CurURLInfo.bytes);
      }
      else
      {
        subVal =  DEFAULT_SUBST_VAL;
      }
    }
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$ITEM_DURATION)) 
	{
      if(m_JobInfo != null && m_CurURLInfo != null)
      {
		subVal = numberFormat.format(m_CurURLInfo.seconds);
      }
      else
      {
        subVal =  DEFAULT_SUBST_VAL;
      }
    }
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$END_INDEXED_ITEM)) 
    {
      // do nothing here for now.
      subVal = DEFAULT_SUBST_VAL;
    }
	else if(variableName.equalsIgnoreCase(ShowJobQueueAsHTML.$$END_INDEX_MESSAGE)) 
    {
      // do nothing here for now.
      subVal = DEFAULT_SUBST_VAL;
    }

	else
	{
		subVal = (DEFAULT_SUBST_VAL);
	}

  	return(subVal);
  }
	
	
	// RenderAsHTML
  /**
	 * The RenderAsHTML method tells ShowJobQueueAsHTML that the html can be rendered.
	 * This method is called to render the html.
	 */
	public void RenderAsHTML()
		throws IOException, 
		         NullPointerException
	{
		// Rendering needs either a single job or a queue array. An empty array is accepted.
		if (m_CurrentEntry == null && m_IndexJobArray == null)
		{
			throw new NullPointerException("No job Strings initialized");
		}
		
		parse();
	}

	// private Methods

	
	/**
   * The expandJobId method takes in a String and returns it with it's JobId substituted 
   * for the JobId tag.
   * @param curLine - this is the String that the JobId String is substituted for.
   * Example - the href="\IndexingStatusForm\JOBID\Status.htm"  contains a JobId tag to be 
   * replaced through the order of the template.
	 */
	private String expandJobId( String curLine)
	{
		
		if((curLine == null) || (curLine.length() < ShowJobQueueAsHTML.$$JOB_ID.length()))
		{
			return(curLine);
			
		}
		
		String jobId = m_CurrentEntry.getJobId();
		if((jobId != null) && (jobId.length() > 0))
		{
			 // The match is case-insensitive and replaces only the first occurrence. Positions
			 // found in the upper-cased copy are applied to the original, which relies on
			 // upper-casing keeping the length.
			 int curPos = curLine.toUpperCase().indexOf(
			 												ShowJobQueueAsHTML.$$JOB_ID.toUpperCase());
			 if(curPos > -1)
			 {
			    curLine = new StringBuffer().append(curLine.substring(0, curPos)).append(jobId).append(
			      curLine.substring(curPos + ShowJobQueueAsHTML.$$JOB_ID.length())).toString(); 
			 } 
		}
			 
		return(curLine);
	 }
	 
	 /**
	 * The expandLocale method takes in a String and returns it with it's locale substituted 
	 * for its locale tag.
	 * @param curLine - this is the String that the locale String is substituted for.
   * Example - the href="\IndexingStatusForm*Locale$\Status.htm"  contains a $$locale$$ tag to be 
   * replaced through the order of the template.
	 */
	 private String expandLocale( String curLine)
	 {
	  if((curLine == null) || (curLine.length() < ShowJobQueueAsHTML.$$LOCALE.length()))
	  {
	    return(curLine);
	  }
	  // Without a current job the line is returned unchanged, even though the locale does not
	  // depend on the job.
	  if(m_CurrentEntry == null)
	  {
	    return(curLine);
	  }
	
	  String localeStr = null;
	  if(m_LocaleString != null && m_LocaleString.length() != 0)
	  {
	    localeStr = escapeHtml(m_LocaleString);
	  }
	  else
	  {
	    localeStr = "en";
	  }
	
		 // The locale is inserted HTML-escaped, or as "en" when unset. As with the job id, only
		 // the first match is replaced.
		 int curPos = curLine.toUpperCase().indexOf(
		 												ShowJobQueueAsHTML.$$LOCALE.toUpperCase());
		 if(curPos > -1)
		 {
			curLine = new StringBuffer().append(curLine.substring(0, curPos)).append(localeStr).append(
			  curLine.substring(curPos + ShowJobQueueAsHTML.$$LOCALE.length())).toString(); 
		 }

		return(curLine);
	 }
	 
  	
  	
	 /*
	 * The getRequestLink method is used to create the html anchor 
	 * tag for the cancel or resubmit link.
	 * @param requestName The admin request to send.
	 * @param linkName This is used as the displayed text of the href.
	 */
	private String getRequestLink( String requestName, String linkName)
    {	
	  StringBuffer conditionalLine = new StringBuffer(500);	
		
	  conditionalLine.append("<small>(");
	  conditionalLine.append("<a href=\"");
	  
	  conditionalLine.append("/NSearch/AdminServlet?");
	  
	  // The site name is URL-encoded with the servlet's output encoding, while the locale and job
	  // id are only HTML-escaped.
	  String reqName = new StringBuffer("&site=").append(URLEncoder.encode(
	     m_CurrentEntry.getSiteName(), AdminServlet.OUT_STREAM_ENCODING)).toString();
	  
	  conditionalLine.append(reqName);
	  conditionalLine.append("&");
	  conditionalLine.append("req=");
	  conditionalLine.append(requestName);
	  conditionalLine.append("&");
	  conditionalLine.append("Locale");
	  conditionalLine.append("=");
	  conditionalLine.append(escapeHtml(m_LocaleString));
	  conditionalLine.append("&");
	  conditionalLine.append("JobId");
	  conditionalLine.append("=");
	  conditionalLine.append(escapeHtml(m_CurrentEntry.getJobId()));
	  conditionalLine.append("\">");
	  conditionalLine.append(linkName);
	  conditionalLine.append("</a>");
	  conditionalLine.append(")</small>");
	  
	  return(conditionalLine.toString());
	 }
	 
    /*
     * The getElapsedString method is responsible for formatting the time for displaying to
     * the user in HTML.
     * @param elapsedTime This is the time to format.
     */
   private String getElapsedString( long elapsedTime )
    {

	  StringBuffer elapsedString = new StringBuffer( 12 );	      
	   
      // Milliseconds are truncated to whole seconds and then split. For example, 3,725,400 ms
      // gives 3725 s and 62 min, which is 1 hour, 2 minutes and 5 seconds. Hours do not wrap at
      // 24.
      long totalSeconds = (elapsedTime - elapsedTime % 1000) / 1000;

      long totalMinutes = (totalSeconds - totalSeconds % 60) / 60;

      long hours = (totalMinutes - totalMinutes % 60) / 60;

      long seconds = totalSeconds % 60;

      long minutes = totalMinutes % 60;
      
      // m_timeFormat sets no minimum digits, so the 3,725,400 ms example renders as "1:2:5", not
      // "01:02:05".
      elapsedString.append(m_timeFormat.format(hours));
      elapsedString.append(":");
      
      elapsedString.append(m_timeFormat.format(minutes));
      elapsedString.append(":");
      
      elapsedString.append(m_timeFormat.format(seconds));
      
      return (elapsedString.toString());
    }
    private void initializeVars()
    {
        m_CurrentEntry = null;
        m_LocaleString = "en";
	    // The elapsed-time format follows the client locale and is fixed for the life of this
	    // renderer.
	    m_timeFormat = NumberFormat.getInstance( this.getClientLocale() );
    }
    
    private void setIndexJob( IndexJob indexJob )
    {
		m_CurrentEntry = indexJob; 	
    }
    
    private void setJobQueue( IndexJob[] indexJobArray )
    {
		m_IndexJobArray = indexJobArray;  	
    }

    private static String escapeHtml( String text )
    {
        // A null input gives null, not an empty string.
        if (text == null)
            return null;
        // The 16 extra characters leave room for a few entity expansions before the buffer grows.
        StringBuffer out = new StringBuffer( text.length() + 16 );
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                // Both quote characters are escaped, so values can sit inside single- or
                // double-quoted attributes.
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
	
}
