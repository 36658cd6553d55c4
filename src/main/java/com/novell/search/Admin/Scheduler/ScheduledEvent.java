package com.novell.search.Admin.Scheduler;

import com.novell.search.Admin.AdminRequest;
import com.novell.search.Admin.AdminServletProperties;
import com.novell.search.Admin.Config;
import com.novell.search.Admin.Indexer.IndexJob;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**************************************************************
Represents a scheduled event(s). Internally parsed into a time region
and the data that was originally part of the cron line 
(siteName, ccf, operation) are in IndexJob classes

Date handling information follows:
Constructor Parameters: AdminRequest for new object
                        String in cron format for old object
Needed structures:  TimeComponent for month, day of month, day of week, hour, minute
data:				IndexJob for list of config file, collections and operations
***************************************************************/
public class ScheduledEvent
{
    /**
     * Not read by any method in this class.
     */
    private static final boolean m_Debug = false;
    
    // How many IndexJob elements do we have to start out with
    private static final int INITIAL_VECTOR_SIZE = 10;
    // How many objects does the vector grow by at one time
    private static final int VECTOR_INCREMENT = 5;

    private static final String CRON_JOB_SEP = "|";
        
    // AdminRequest parameter names - general info
    private static final String    OPERATION = "operation";
    public static final String     EVENT_ID = "EventId";
    
    // AdminRequest parameter name - AllCollections only
	private static final String WHICH_COLS = "whichcols";
	private static final String COL_NAME = "colname";
    private static final String ALL_COLLECTION_NAME = "*";

    // AdminRequest parameter names - date only
    private static final String MONTH = "Month";
    private static final String DAY_OF_MONTH = "DayOfMonth";
    private static final String DAY_OF_WEEK = "DayOfWeek";
    private static final String HOUR = "Hour";
    private static final String MINUTE = "Minute";

    // Private structures to hold information
    // Date/time structures
    private TimeComponent m_Months = null;
    private TimeComponent m_DaysOfMonth = null;
    private TimeComponent m_DaysOfWeek = null;
    private TimeComponent m_Hours = null;
    private TimeComponent m_Minutes = null;

    // Date/time ORIGINAL-cron-file strings
    private String m_MonthStr      = "";
    private String m_DayOfMonthStr = "";
    private String m_DayOfWeekStr  = "";
    private String m_HourStr       = "";
    private String m_MinuteStr     = "";

    // General Information
    // operation could be update/regen
    private String m_Operation = "update";
    // Vector of IndexJob - one element per index in the schedule
    private Vector m_IndexJobs = null;

    // name of the site
    private String m_SiteName = null;

    // Event unique id (for admin only - hopefully)
    private long m_EventId = 0L;
    
    
    /********************************************************************
    Constructor that initializes ScheduledEvent from HTML form and an AdminRequest object

    @param  ar AdminRequest
    ********************************************************************/
    public ScheduledEvent(AdminRequest ar)
    {
        InitializeFromAdminRequest(ar);
    }
    
    /********************************************************************
    Constructor that initializes ScheduledEvent from a crontab line
    from a previous call to writeToCronTab().

    @param  s String - crontab line
    ********************************************************************/
    public ScheduledEvent(String s)
    {
        InitializeFromCronTabLine(s);
    }

    /** The event of a crontab line, or null when the line fails to parse. */
    static ScheduledEvent fromCronTabLine(String s)
    {
        try
        {
            return new ScheduledEvent(s);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    //
    // Private methods
    //
    
    /********************************************************************
    Initializes the scheduled event from the HTML form and AdminRequest
    
    IN:         AdminRequest ar
    OUT:        No explicit return. Fills in required members
    ********************************************************************/
    private void InitializeFromAdminRequest(AdminRequest ar)
    {
        String   tempStr = null;
        String[] tempStrs = null;
        String   allCollFlag = null;
        String[] allColNames = null;
        int i, j;
        String cName = null;
        
        // get the site name and some stuff
        m_SiteName = ar.getSiteName();
        // get a list of all the parameters - if none, nothing to do
        Enumeration parameters = ar.getParameterNames();

        // timestamp the structure if EventId isn't found
        m_EventId = System.currentTimeMillis();

		// go through all the parameters
		// first, check to see if we have a special .value to indicate we should
		// get collection names...
		allCollFlag = ar.getParameter(WHICH_COLS);
		// With no whichcols parameter, or with "all", the colname values are ignored and a single
		// "*" job is made below.
		if ((allCollFlag == null) || allCollFlag.equalsIgnoreCase("all"))
			allColNames = null;
		else
			allColNames = ar.getParameters(COL_NAME);

		while (parameters.hasMoreElements()) {
			
            cName = (String)parameters.nextElement();
			
			// Get the string values array
			tempStrs =  ar.getParameters(cName);
			
			if (tempStrs == null)
                continue;
				
			// for each parameter, go through all the values
            for(j=0;j<tempStrs.length;j++) {
				tempStr = tempStrs[j]; 
				
                if(tempStr != null)
					tempStr = tempStr.trim();
	                else
					tempStr="";

				// Fill in the date/time and eventid information
				// Months?
				if (cName.equalsIgnoreCase(MONTH))
				{
					// The first value makes the component and any later value for the same
					// parameter is added to it, so a multi-select form field gives a list.
					if (m_Months==null)
						m_Months = new TimeComponent(tempStr, 12, false);
					else
						m_Months.addVal(tempStr);
				}
				else if (cName.equalsIgnoreCase(DAY_OF_MONTH))
				{
					if (m_DaysOfMonth==null)
						m_DaysOfMonth = new TimeComponent(tempStr, 31, false);
					else
						m_DaysOfMonth.addVal(tempStr);              
				}
				else if (cName.equalsIgnoreCase(DAY_OF_WEEK))
				{
					if (m_DaysOfWeek==null)
						m_DaysOfWeek = new TimeComponent(tempStr, 7, true);
					else
						m_DaysOfWeek.addVal(tempStr);              
				}
				else if (cName.equalsIgnoreCase(HOUR))
				{
					if (m_Hours==null) 
						m_Hours = new TimeComponent(tempStr, 24, true);
					else
						m_Hours.addVal(tempStr);              
				}
				else if (cName.equalsIgnoreCase(MINUTE))
				{
					if (m_Minutes==null) 
						m_Minutes = new TimeComponent(tempStr, 60, true);
					else
						m_Minutes.addVal(tempStr);              
				}
				else if (cName.equalsIgnoreCase(EVENT_ID))
				{
					// An id of 0 gets a fresh timestamp, so an event sent with id 0 is handled as
					// new. A non-numeric id throws NumberFormatException out of the constructor.
					m_EventId = Long.parseLong(tempStr);
					if (m_EventId == 0L)
					m_EventId = System.currentTimeMillis();
                }
            }
        }   // end while enumerating parameters
        
        String fName = ar.getConfigFilename();
        String sName = ar.getSiteName();
        m_Operation = ar.getParameter(OPERATION);
        // The operation is written as a space-separated cron field, so a value with whitespace, a
        // control character or the job separator falls back to "regen" instead of breaking the
        // line.
        if((m_Operation == null) || (m_Operation.length()<1)
                || !isCronToken(m_Operation, false))
            m_Operation = "regen";
        
		// Add more collection names if available
        if (allColNames != null)
        {
            for (i = 0; i < allColNames.length; i++)
            {
				// Collection names may hold spaces but not line breaks or the job separator, since
				// each becomes part of one cron line; names that fail are left out.
				if ((allColNames[i] != null) && isCronToken(allColNames[i], true))
                    {
					cName = allColNames[i];
						
					IndexJob idJob = new IndexJob(m_Operation, fName, cName, sName);
					addIndexJob(idJob);
                }
            }
            
        }
        else 
        {
        	IndexJob idJob = new IndexJob(m_Operation, fName, ALL_COLLECTION_NAME, sName);
        	addIndexJob(idJob);
		}
        
        return;
    }

    /********************************************************************
    Initializes the scheduled event from a line in the cron tab

    IN:         line String
    OUT:        true if the line was parsed successfully. Fills in required members
    ********************************************************************/
    private boolean InitializeFromCronTabLine(String l)
    {
        boolean parseSuccess = true;
        int endPos = -1;
        int startPos = -1;
        String leftOver = null;
        leftOver = null;
        
        // don't do anything if null or blank or has a comment
        if((l == null) || ((leftOver = l.trim()) == null) 
                       || (leftOver.length() == 0)
                       || (leftOver.charAt(0) == '#'))
            return false;
        
        // XXX if any of the following parse attempts fails, parseSuccess becomes false
        // and we'll return a partly filled object. We're parsing in exactly the same order
        // it's written. After all the date and time information, there's 
        // the siteName, then operation, then EventId, then IndexJob(s).
        
        if(leftOver.indexOf("\t")>=0)
            leftOver = leftOver.replace('\t', ' ');
        
        // Cron Tab order is Minute Hour DayOfMonth Month DayOfWeek
        // Get the Minute
        if((endPos = leftOver.indexOf(" ")) > 0)
        {
            // The raw text is kept so writeToCronTab writes back exactly what was read instead of
            // rebuilding it from the component.
            m_MinuteStr = leftOver.substring(0, endPos);
            m_Minutes = new TimeComponent(m_MinuteStr, 60, true);
            // Trimming after each cut also drops extra spaces, so the doubled spaces
            // writeToCronTab puts around the site name, operation and id are harmless.
            leftOver = (leftOver.substring(endPos)).trim();
        }
        else
            parseSuccess = false;
        
        // Get the Hour
        if((parseSuccess) && ((endPos = leftOver.indexOf(" ")) > 0))
        {
            m_HourStr = leftOver.substring(0, endPos);
            m_Hours = new TimeComponent(m_HourStr, 24, true);
            leftOver = (leftOver.substring(endPos)).trim();
        }
        else
            parseSuccess = false;
        
        // Get the DayOfMonth
        if((parseSuccess) && ((endPos = leftOver.indexOf(" ")) > 0))
        {
            m_DayOfMonthStr = leftOver.substring(0, endPos);
            m_DaysOfMonth = new TimeComponent(m_DayOfMonthStr, 31, false);
            leftOver = (leftOver.substring(endPos)).trim();
        }
        else
            parseSuccess = false;
        
        // Get the month
        if((parseSuccess) && ((endPos = leftOver.indexOf(" ")) > 0))
        {
            m_MonthStr = leftOver.substring(0, endPos);
            m_Months = new TimeComponent(m_MonthStr, 12, false);
            leftOver = (leftOver.substring(endPos)).trim();
        }
        else
            parseSuccess = false;
        
        // Get the DayOfWeek
        if((parseSuccess) && ((endPos = leftOver.indexOf(" ")) > 0))
        {
            m_DayOfWeekStr = leftOver.substring(0, endPos);
            m_DaysOfWeek = new TimeComponent(m_DayOfWeekStr, 7, true);
            leftOver = (leftOver.substring(endPos)).trim();
        }
        else
            parseSuccess = false;
       
        
// The site name is written with spaces turned into '+' so it stays one space-separated field; the
// '+' is turned back into a space here, which means a name that really contains '+' comes back
// with a space.
SETUP_SITE_NAME:
            // Get the siteName - convert spaces back to spaces from '+' XXX this is rde specific
            if((parseSuccess) && ((endPos = leftOver.indexOf(" ")) > 0))
            {
                m_SiteName = (leftOver.substring(0, endPos)).replace('+', ' ');
                leftOver = (leftOver.substring(endPos)).trim();
            }
            else
                parseSuccess = false;

SETUP_OP:
            // Get the the operation
            if((parseSuccess) && ((endPos = leftOver.indexOf(" ")) > 0))
            {
                m_Operation = leftOver.substring(0, endPos);
                leftOver = (leftOver.substring(endPos)).trim();
            }
            else
                parseSuccess = false;
            
SETUP_EVENT_ID:
            // Get the EventId
            if((parseSuccess) && ((endPos = leftOver.indexOf(" ")) > 0))
            {
                // Long.parseLong throws NumberFormatException on a non-numeric id, and the
                // constructor does not catch it, so a bad id field makes the constructor fail
                // instead of returning a partial object.
                m_EventId = Long.parseLong(leftOver.substring(0, endPos));
                leftOver = (leftOver.substring(endPos)).trim();
            }
            else
                parseSuccess = false;

SETUP_INDEX_JOB:
            // Split the index jobs apart now - these should be separated by |'s
            if(parseSuccess) 
            {
                IndexJob indexJob = null;
                StringTokenizer st = null;

                // After the event id, the rest of the line holds the jobs separated by
                // CRON_JOB_SEP, and spaces inside a job are kept.
                String jobString = leftOver.substring(0);
                
                st = new StringTokenizer(jobString, CRON_JOB_SEP);

                int numIndices = st.countTokens();
                if(numIndices > 0) 
                {
                    for(int i = 0; i < numIndices; i++) 
                    {
                        // Each token can hold spaces, so it is trimmed before IndexJob parses it;
                        // the separator written between jobs is only CRON_JOB_SEP.
                        String currS = st.nextToken();
                        currS = currS.trim();
                        try 
                        {
                            indexJob = new IndexJob(currS);
                            // The operation from the last job that parses wins and replaces the
                            // field read earlier from the line.
                            m_Operation = indexJob.getOperationString();
                            addIndexJob(indexJob);
                        }
                        catch (Exception esplode) 
                        {
                            // XXX don't care
                        }
                    }
                }
                // ...else got nowhere to go

                // XXX Hmmmm - what to do if it's a bad JOB format? nothing, like always
                if(jobString.length() == 0)
                    parseSuccess = false;
            }
        
        // and we're out...
        // if there was a parse error, we'll have parseSuccess == false
        return parseSuccess;
    }   // end InitializeFromCronTabLine(String l)
    
    
    /********************************************************************
    Checks that a value fits into a single crontab entry: no line breaks,
    no job separator and, unless allowSpaces is set, no whitespace at all.
    ********************************************************************/
    private static boolean isCronToken(String s, boolean allowSpaces)
    {
        // Checking the separator first rejects a value that would split one job into two when the
        // line is read back.
        if (s.indexOf(CRON_JOB_SEP) >= 0)
            return false;
        for (int k = 0; k < s.length(); k++)
        {
            char c = s.charAt(k);
            // '\n' and '\r' are already ISO control characters; any of them would end the crontab
            // line early.
            if ((c == '\n') || (c == '\r') || Character.isISOControl(c))
                return false;
            if (!allowSpaces && Character.isWhitespace(c))
                return false;
        }
        return true;
    }

    /********************************************************************
    addIndexJob()
    
    Adds the IndexJob element to the Vector m_IndexJobs. initializes 
    m_IndexJobs if it hasn't been already
    
    IN:         IndexJob
    OUT:        None
    ********************************************************************/
    private void addIndexJob(IndexJob iJob)
    {
        if(iJob == null)
                return;

        // The vector is created on the first add, so an event with no jobs keeps m_IndexJobs null,
        // and callers test for that.
        if(m_IndexJobs == null) 
            m_IndexJobs = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
			
        m_IndexJobs.addElement(iJob);
        
        return;        
    }   // end addIndexJob
    
    //
    // Public methods
    //
    
    public String getDayOfMonthString()
    {
        String domString = "";
        
        if (m_DaysOfMonth != null)
                domString = m_DaysOfMonth.getTimeString(false);

        return domString;       
    }

    // Get the DaysOfMonth object
    public TimeComponent getDayOfMonthTimeComponent()
    {
        return m_DaysOfMonth;
    }

    // Get a "String" representation of the DaysOfWeek
    public String getDayOfWeekString()
    {
        String dowString = "";
        
        if (m_DaysOfWeek != null)
            dowString = m_DaysOfWeek.getTimeString(false);

        return dowString;
    }

    // Get the DaysOfWeek object
    public TimeComponent getDayOfWeekTimeComponent()
    {
        return m_DaysOfWeek;
    }

    public long getEventId()
    {
        return m_EventId;
    }

    public String getHourString()
    {
        String hourString = "";
        
        if (m_Hours != null)
            hourString = m_Hours.getTimeString(false);
            
        return hourString;      
    }

    // Get IndexJobs - ALL_COLLECTIONS is expanded to one job per configured collection
    public Enumeration getIndexJobs()
    {
        Enumeration retEnum = null;
                
        if(m_IndexJobs != null)
        {
			// Special case ALL COLLECTIONS - fill it out
			if (isForAllCols())
			{
				IndexJob ij;
				Config cfg;
				String allCollName;
				String cfgName;

				try {
					ij = (IndexJob)m_IndexJobs.firstElement();

					// Open the config file name
					cfgName = ij.getConfigFileName();
                    cfg = new Config(cfgName);

					Vector v = null;

					// With zero configured collections, v stays null and this method returns null,
					// the same as when there are no jobs.
					if (cfg.getNumCollections() > 0) 
					{
						// Place the names into a Vector. If no collections are found,
						// null is returned.
						v = new Vector(cfg.getNumCollections());
						for (int k = 0; k < cfg.getNumCollections(); k++)
						{
							allCollName = cfg.getCollectionNameByNumber(k);
							v.addElement(new IndexJob(ij.getOperationString(), ij.getConfigFileName(),
									allCollName, ij.getSiteName() ));
						}   // end getting names of collections from config
					}

					if(v != null) // XXX is this check even necessary?
						retEnum = v.elements();
                } catch (IOException e) {
                    System.err.println("Unable to get config file to index ALL COLLECTIONS" + e);
                    e.printStackTrace(System.err);
				}
				
			}   // end if operate on all collections
			else
				retEnum = m_IndexJobs.elements();
        }
        
        return retEnum;
    }
    
    public String getMinuteString()
    {
        String minString = "";
        
        if (m_Minutes != null)
            minString = m_Minutes.getTimeString(false);
            
        return minString;       
    }

    public String getMonthString()
    {
        String monthString = "";
        
        if (m_Months != null)
            monthString = m_Months.getTimeString(false);
            
        return monthString;     
    }

    public TimeComponent getMonthTimeComponent()
    {
        return m_Months;
    }

    public String getOperationString()
    {
        if(m_Operation != null)
            return m_Operation;
        else
            return "update";
    }
    
       
    public String getSiteName()
    {
        return m_SiteName;      
    }

    // Give us a day of month string, either int+ or *
    // will return true if day is selected
    public boolean isDayOfMonthSelected(String day)
    {
	// check for invalid or inappropriate input
        if(((day==null) || (day.length()==0)) || (m_DaysOfMonth==null))
            return false;

	// "*" matches only when the whole stored day-of-month string is exactly "*", not a list that
	// includes it.
	if(day.equals("*"))
        {
            if ((m_DaysOfMonth!=null) && 
				((m_DaysOfMonth.getTimeString(false)).equals("*")))
                return true;
            else
				return false;
        }
        else
        {
            try 
            {
                // A non-numeric argument throws and is caught below, giving false instead of an
                // error.
                int day_int = Integer.parseInt(day);
                return m_DaysOfMonth.isSelected(day_int);
            }
            catch(Throwable t) 
            {
                return false;
            }
        }
    }

    // Give us a day of week string, either int+ or *
    // will return true if day is selected
    public boolean isDayOfWeekSelected(String day)
    {
		// check for invalid or inappropriate input
        if(((day==null) || (day.length()==0)) || (m_DaysOfWeek==null))
            return false;

		// if * ...
        if(day.equals("*"))
            if ((m_DaysOfWeek!=null) && 
				((m_DaysOfWeek.getTimeString(false)).equals("*")))
                return true;
            else
				return false;

        try 
        {
        	int day_int = Integer.parseInt(day);
        	return m_DaysOfWeek.isSelected(day_int);
        }
        catch(Throwable t) 
        {
            return false;
        }
    }

    public boolean isForAllCols()
    {
		// if more than one element, it can't be ALL collections
        if((m_IndexJobs != null) && (m_IndexJobs.size() > 1))
            return false;

		// if null then the schedule is for ALL collections
        if(m_IndexJobs == null)
			return true;
		// if not null, then ...
		else
        {
            // Only the first job's collection name is checked, and the size test above makes sure
            // it is the only job.
            if((((IndexJob)m_IndexJobs.firstElement()).getColName()).equals(ALL_COLLECTION_NAME))
                return true;
            else
				return false;
        }
    }

    public boolean isHourSelected(String hour)
    {
		// check for invalid or inappropriate input
        if(((hour==null) || (hour.length()==0)) || (m_Hours==null))
            return false;

        if(hour.equals("*"))
        {
            // Hours and minutes use startsWith("*") while day and month use equals, so a stored
            // string that begins with "*" and goes on still counts as "*" here.
            if ((m_Hours!=null) && 
				((m_Hours.getTimeString(false)).startsWith("*")))
                return true;
            else
				return false;
        }
        else
        {
            try 
            {
                int hour_int = Integer.parseInt(hour);
                return m_Hours.isSelected(hour_int);
            }
            catch(Throwable t) 
            {
                return false;
            }
        }
        
    }

    public boolean isMinuteSelected(String minute)
    {
		// check for invalid or inappropriate input
        if(((minute==null) || (minute.length()==0)) || (m_Minutes==null))
            return false;

        if(minute.equals("*"))
        {
            if ((m_Minutes!=null) && 
				((m_Minutes.getTimeString(false)).startsWith("*")))
                return true;
            else
				return false;
        }
        else
        {
            try 
            {
                int minute_int = Integer.parseInt(minute);
                return m_Minutes.isSelected(minute_int);
            }
            catch(Throwable t) 
            {
                return false;
            }
        }
    }

    // Give us a month string, either int+ or * then month
    public boolean isMonthSelected(String month)
    {
        // check for invalid or inappropriate input - probably not too many
        if(((month==null) || (month.length()==0)) || (m_Months==null))
            return false;
            
        if(month.equals("*"))
        {
            if ((m_Months!=null) && 
				((m_Months.getTimeString(false)).equals("*")))
                return true;
            else
				return false;
        }
        else
        {
            try 
            {
                int month_int = Integer.parseInt(month);
                return m_Months.isSelected(month_int);
            }
            catch(Throwable t) 
            {
                return false;
            }
        }
    }

    /********************************************************************
        isTimeToRun()
    
        Based on the information provided in MONTH DAY_OF_MONTH DAY_OF_WEEK
        HOUR MINUTE being set before, goes through and see if the current
        time is in the time region
	
        IN: 
        OUT:        true if yes, false is no
    ********************************************************************/
    public boolean isTimeToRun() 
    {
        int nowVal;
        boolean retVal = true;
        
        // All five fields are checked against a single Date, so they describe the same moment even
        // if the clock rolls over during the checks.
        Date nowDate = new Date();
	
        if(nowDate != null) 
        {
            // see if current minute is ok
            if(m_Minutes != null) 
            {
                nowVal = nowDate.getMinutes();
                
                if(!m_Minutes.isAMatch(nowVal))
                    retVal = false;                 
            }
            else
                retVal = false;
            
            // see if current hour is ok
            if(retVal && (m_Hours != null)) 
            {
                nowVal = nowDate.getHours();
                if(!m_Hours.isAMatch(nowVal))
                    retVal = false;                 
            }
            else
                retVal = false;
            
            // see if current day is ok
            if(retVal && (m_DaysOfMonth != null)) 
            {
                // Date.getDate() is the day of the month starting at 1, which is why the
                // DayOfMonth component is built without zero.
                nowVal = nowDate.getDate();
                if(!m_DaysOfMonth.isAMatch(nowVal))
                    retVal = false;                 
            }
            else
                retVal = false;

            // is it the right day of the week?
            if(retVal && (m_DaysOfWeek != null))
            {
                // Date.getDay() returns 0 for Sunday through 6 for Saturday, matching the
                // day-of-week component built with zero allowed.
                nowVal = nowDate.getDay();
                if(!m_DaysOfWeek.isAMatch(nowVal))
                    retVal = false; 
            }
            else
                retVal = false;
            
            // is it the right month?
            if(retVal && (m_Months!=null))
            {
                // Date.getMonth() counts from 0, so January is 0; the +1 puts the month into the
                // 1-12 range the Month component was built with (size 12, zero not allowed), e.g.
                // March gives 2 + 1 = 3.
                nowVal = nowDate.getMonth() + 1;        // XXX +1!!!!! 0-Jan, 1-Feb, etc
                if(!m_Months.isAMatch(nowVal))
                    retVal = false; 
            }
            else
                retVal = false;

        }   // end if nowDate != null
        else
            retVal = false;
        
        return retVal;
    }

    /**
     * Does nothing; kept as a hook with an empty body.
     */
    public void showObjectState()
    {
        return;
    }
        
    /********************************************************************
    writeToCronTab()
    
    writes the scheduled event into the output stream in a format suitable
    for crontab.
    
    XXX all scheduled events are on one long line, so there's no line continuation
    even though cron does allow it.
    
    XXX hyphens are only written if cron supports them
    
    IN:         BufferedWriter for output
    OUT:        Exception propagated
    ********************************************************************/
    public void writeToCronTab(BufferedWriter bw)
    throws IOException
    {
        // The stored string is used first so a line read from crontab is written back unchanged;
        // it is only rebuilt from the component when empty, and is then cached in the field.
        if(m_MinuteStr.equals(""))
        {
            if(m_Minutes != null) 
            {
                // The flag is inverted so that, when cron does not support hyphens, the component
                // is asked to write ranges without them.
                m_MinuteStr = m_Minutes.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
                // An empty or null result becomes "*", because an empty cron field would shift
                // every field after it.
                if((m_MinuteStr == null) || (m_MinuteStr.length()==0))
                    m_MinuteStr = "*";
            } 
            else
                m_MinuteStr = "*";
        }
        bw.write(m_MinuteStr+" ");
        
        if(m_HourStr.equals(""))
        {
            if(m_Hours != null) 
            {
                m_HourStr = m_Hours.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
                if((m_HourStr == null) || (m_HourStr.length()==0))
                    m_HourStr = "*";
            } 
            else
                m_HourStr = "*";
        }
        bw.write(m_HourStr+" ");
        
        if(m_DayOfMonthStr.equals(""))
        {
            if(m_DaysOfMonth != null) 
            {
                m_DayOfMonthStr = m_DaysOfMonth.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
                if((m_DayOfMonthStr == null) || (m_DayOfMonthStr.length()==0))
                    m_DayOfMonthStr = "*";          
            } 
            else
                m_DayOfMonthStr = "*";
        }
        bw.write(m_DayOfMonthStr+" ");
        
        if(m_MonthStr.equals(""))
        {
            if(m_Months != null) 
            {
                m_MonthStr = m_Months.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
                if((m_MonthStr == null) || (m_MonthStr.length()==0))
                    m_MonthStr = "*";               
            } 
            else
                m_MonthStr = "*";
        }
        bw.write(m_MonthStr+" ");
        
        if(m_DayOfWeekStr.equals(""))
        {
            if(m_DaysOfWeek != null) 
            {
                m_DayOfWeekStr = m_DaysOfWeek.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
                if((m_DayOfWeekStr == null) || (m_DayOfWeekStr.length()==0))
                    m_DayOfWeekStr = "*";           
            } 
            else
                m_DayOfWeekStr = "*";
        }
        bw.write(m_DayOfWeekStr+" "); 
        
        // write the site name - convert spaces to '+' for webnavigator - XXX rde specific
        bw.write(" "+m_SiteName.replace(' ','+')+ " ");
        
        // operation
        bw.write(" "+m_Operation+" ");
        
        // EventId id
        bw.write(" "+m_EventId+" ");
        
        IndexJob ij;
        // Write out the IndexJobs
	if((m_IndexJobs != null) && (m_IndexJobs.size() > 0 ))
        {
            Enumeration e = m_IndexJobs.elements();
        
            if(e != null)
            {
                while(e.hasMoreElements())
                {
                    ij = (IndexJob)e.nextElement();
                    // for each index job
                    ij.writeToOutputStream(bw);
                    
                    // if there are more coming, put a separator out
                    if(e.hasMoreElements())
                        bw.write(CRON_JOB_SEP);
                }
            }
        }
        
        // Each event takes exactly one line, which is the unit the String constructor reads.
        bw.newLine();
        return;
    }
}
