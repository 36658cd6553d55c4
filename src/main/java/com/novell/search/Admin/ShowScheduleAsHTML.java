/*
 * Renders a list of scheduled events into a template by answering the base renderer's callbacks.
 * RenderAsHTML clears the per-run state and starts parsing; HandleBodyOn picks the event at
 * m_CurEventNum, and HandleBodyOff advances that index, calling reset while events remain.
 * HandleTemplateVariable expands each tag for the current event. Inside one event, $$BeginCols and
 * $$EndCols form a nested loop over the event's index jobs, sharing m_IndexJobsEnum, m_IsFirstCol
 * and m_CurrentCollection with $$CollectionName. Time tags can map the selected months or days
 * onto comma-separated labels taken from the template, collapsing consecutive runs into ranges.
 */
package com.novell.search.Admin;

import com.novell.search.Admin.Indexer.IndexJob;
import com.novell.search.Admin.Scheduler.ScheduledEvent;
import com.novell.search.Admin.Scheduler.TimeComponent;
import com.novell.search.Server.TemplateParser;
import com.novell.search.Server.TemplateRenderer;
import com.novell.search.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ShowScheduleAsHTML extends TemplateRenderer
{
    public static final boolean m_DEBUG = false;

    public static final String DEFAULT_SUBST_VAL = "";

    //All of the Template Tags.
    private static final String $$MONTH =             "$$Month";
    private static final String $$DAY_OF_MONTH =      "$$DayOfMonth";
    private static final String $$DAY_OF_WEEK =       "$$DayOfWeek";
    private static final String $$HOUR =              "$$Hour";
    private static final String $$MINUTE =            "$$Minute";
    private static final String $$OPERATION =         "$$Operation";
    private static final String $$WHICH_COLS =        "$$WhichCols";
    private static final String $$BEGIN_COLS =        "$$BeginCols";
    private static final String $$COLLECTION_NAME =   "$$CollectionName";
    private static final String $$END_COLS =          "$$EndCols";
    private static final String $$IDX_STATUS =        "$$IdxStatus";
    private static final String $$IDX_TIME =          "$$IdxTime";
    private static final String $$IDX_TIME_MS =       "$$IdxTimeMilliS";
    private static final String $$EVENT_ID =          "$$EventId";
    private static final String $$QUEUE_STATUS =      "$$QueueStatus";
    private static final String $$DELETE_ERROR =      "$$DeleteError";
    private static final String $$LOCALE =            "$$Locale";
    private static final String $$SITE_NAME =         "$$SiteName";

    //The scheduled events to render; the body is repeated once per event.
    private ScheduledEvent[] m_Events = null;

    /**
     * Event being rendered, set by HandleBodyOn from m_CurEventNum; it is null before the first
     * body and whenever the index is past the end of the array.
     */
    private ScheduledEvent m_CurrentEvent = null;
    /**
     * Index of the event being rendered: HandleBodyOn reads it, HandleBodyOff increments it, and
     * RenderAsHTML sets it back to 0.
     */
    private int m_CurEventNum = 0;
    private String m_CurrentCollection = null;
    /**
     * Index jobs of the current event still to be shown; non-null only between the first
     * $$BeginCols of an event and the $$EndCols that finds it exhausted.
     */
    private Enumeration m_IndexJobsEnum = null;
    /**
     * True until $$BeginCols fetches the jobs and places its mark; $$EndCols sets it back once the
     * jobs run out, so the next event fetches its own jobs.
     */
    private boolean m_IsFirstCol = true;
    /*
        Flag that signals if a Delete failed.
    */
    private boolean m_DeleteFailed = false;

    /*
        String to signal the preferred Locale for the given user.
    */
    private String m_LocaleString = "en";

    private String m_SiteName = "";

/* ------------------------------------------- Constructor -----------------------------------------------------------*/

    public ShowScheduleAsHTML(WebSearchServletRequest request
                            , ScheduledEvent[] Events
                            , TemplateParser parser
                            , Writer writer
                            , boolean deleteFailed
                            , String localeString
                            )
                            throws FileNotFoundException
                            , IOException
                            , NullPointerException
    {
        super(request, parser, writer);
        initializeVars();
        setSchedule(Events);
        // initializeVars resets the delete flag and locale to defaults, so these two assignments
        // must come after it to keep the caller's values.
        m_DeleteFailed = deleteFailed;
        m_LocaleString = localeString;
    }

/* ------------------------------------------ Base TemplateParser Methods --------------------------------------------*/

    protected String HandleBeginParse()
    {
        return "";
    }
    protected String HandleBodyOff()
    {
        if(m_Events != null)
        {
            // The index is advanced before the compare. With 3 events it goes to 1, 2 and then 3,
            // and reset is called only for 1 and 2, so the body is seen three times before
            // clearMark.
            m_CurEventNum++;
            if(m_CurEventNum < m_Events.length)
            {
                // An exception from reset or clearMark is swallowed, so parsing continues either
                // way.
                try { super.reset(); } catch(Exception e) { }
            }
            else
            {
                try { super.clearMark(); } catch(Exception e) { }

            }
        }
        return "";
    }
    protected String HandleBodyOn()
    {
        if(m_Events != null)
        {
            try
            {
                // The body is only replayed while m_CurEventNum is below the length; an empty
                // array has no event at index 0, so an index past the end leaves no current event.
                m_CurrentEvent = (m_CurEventNum < m_Events.length) ? m_Events[m_CurEventNum] : null;
            }
            catch(NoSuchElementException nse)
            {
                m_CurrentEvent = null;
            }
        }

        return "";
    }
    protected String HandleConditionalTextOff()
    {
        return "";
    }
    protected String HandleConditionalTextOn()
    {
        return "";
    }
    protected String HandleEndParse()
    {
        return "";
    }

    protected String HandleError(int errorCode)
    {
        return ("\n\nAn error occured: " + errorCode);
    }
    protected String HandleFooterOff()
    {
        return "";
    }
    protected String HandleFooterOn()
    {
        return "";
    }
    protected String HandleHeaderOff()
    {
        return "";
    }
    protected String HandleHeaderOn()
    {
        return "";
    }
    /**
     * Expands one tag for the current event, comparing names case-insensitively. Several tags
     * consume the bracket block that follows them through removeBracketBlock, and its contents
     * choose among comma-separated alternatives.
     */
    protected String HandleTemplateVariable(String varName)
    {
        TimeComponent curTC = null;
        TimeComponent applyControl = null;
        String temp = null;

        //** Time Parsing Section
        if(varName.equalsIgnoreCase($$MONTH))
        {
            // Bracket text such as [All,Jan,...,Dec] lists labels indexed by month number.
            String thebracket = removeBracketBlock(); //this is the [ 0- 3 ]
            if(thebracket.length() > 0)
            {
                if(thebracket.length() > 0)
                {
                    if(m_CurrentEvent != null) curTC = m_CurrentEvent.getMonthTimeComponent();

                    if(curTC != null)
                    {
                        // Months are numbered from 1, so offset 1 maps month i to entry i, and
                        // entry 0 stands for all or none selected.
                        temp = getSubstVal(thebracket, curTC, 1, 0);
                        if(temp != null)
                        {
                            return temp;
                        }
                    }
                }
                //If you're here, something won't be processed.  Just return the set text.
                String monthText = m_CurrentEvent.getMonthString();
                if(monthText != null)
                {
                    return monthText;
                }
            }
            else
            {
                //there was no bracket with this tag -- this means that just text is requested
                if(m_CurrentEvent != null)
                {
                    String monthText = m_CurrentEvent.getMonthString();
                    if(monthText != null  &&  monthText.length() > 0)
                    {
                        return monthText;
                    }
                }

            }
            return "";
        }

        if(varName.equalsIgnoreCase($$DAY_OF_MONTH))
        {
            String thebracket = removeBracketBlock(); //this is the [ 0- 3 ]
            if(thebracket.length() > 0)
            {
                if(thebracket.length() > 0)
                {
                        if(m_CurrentEvent != null)
                        {
                            curTC = m_CurrentEvent.getDayOfMonthTimeComponent();
                            if(curTC != null)
                            {
                                // Same mapping as months: days of the month start at 1, and entry
                                // 0 covers all or none.
                                temp = getSubstVal(thebracket, curTC, 1, 0);
                                if(temp != null)
                                {
                                    return temp;
                                }
                            }
                        }
                }
                String dayText = m_CurrentEvent.getDayOfMonthString();
                if(dayText != null)
                {
                    return dayText;
                }
            }
            else
            {
                //there was no bracket with this tag -- this means that just text is requested
                if(m_CurrentEvent != null)
                {
                    String dayText = m_CurrentEvent.getDayOfMonthString();
                    if(dayText != null  &&  dayText.length() > 0)
                    {
                        return dayText;
                    }
                }

            }
            return "";
        }

        if(varName.equalsIgnoreCase($$DAY_OF_WEEK))
        {
            String thebracket = removeBracketBlock(); //this is the [ 0- 3 ]
            if(thebracket.length() > 0)
            {
                if(thebracket.length() > 0)
                {
                    if(m_CurrentEvent != null) curTC = m_CurrentEvent.getDayOfWeekTimeComponent();

                    if(curTC != null)
                    {
                        // Days of the week start at 0, so entries 0 to 6 label the days and entry
                        // 7 is the label for all or none.
                        temp = getSubstVal(thebracket, curTC, 0, 7);
                        if(temp != null)
                        {
                            return temp;
                        }
                    }
                }
                //If you're here, something won't be processed.  Just return the set text.
                String dayText = m_CurrentEvent.getDayOfWeekString();
                if(dayText != null)
                {
                    return dayText;
                }
            }
            else
            {
                //there was no bracket with this tag -- this means that just text is requested
                if(m_CurrentEvent != null)
                {
                    String dayText = m_CurrentEvent.getDayOfWeekString();
                    if(dayText != null  &&  dayText.length() > 0)
                    {
                        return dayText;
                    }
                }

            }
            return "";
        }

        if(varName.equalsIgnoreCase($$HOUR))
        {
            String thebracket = removeBracketBlock(); //this is the [&hour]
            if(m_CurrentEvent != null)
            {
                String hourVal = m_CurrentEvent.getHourString();

                if(hourVal == null  ||  hourVal.length() == 0)
                {
                    return "";
                }

                // A leading * stands for every hour. The bracket content, such as [Every], is
                // written in its place, or "**" when the bracket is empty.
                if(hourVal.startsWith("*"))
                {
                    String activeNoText = TemplateParser.removeBrackets(thebracket);
                    if(activeNoText.length() > 0)
                    {
                        return activeNoText;
                    }
                    else
                    {
                        return "**";
                    }
                }

                // For a one-character value this range check accepts only a digit, so "7" becomes
                // "07" while "12" is left as is.
                if(hourVal.length() == 1  &&  hourVal.compareTo("0") >= 0  &&  hourVal.compareTo("9") <= 0)
                {
                    return "0" + hourVal;
                }
                else
                {
                    return hourVal;
                }
            }
            return "";
        }

        if(varName.equalsIgnoreCase($$MINUTE))
        {
            String thebracket = removeBracketBlock(); //this is the [&Minute]
            if(m_CurrentEvent != null)
            {
                String minuteVal = m_CurrentEvent.getMinuteString();

                if(minuteVal == null  ||  minuteVal.length() == 0)
                {
                    return "";
                }

                if(minuteVal.startsWith("*"))
                {
                    String activeNoText = TemplateParser.removeBrackets(thebracket);
                    if(activeNoText.length() > 0)
                    {
                        return activeNoText;
                    }
                    else
                    {
                        return "**";
                    }
                }

                // Same zero padding as hours: "5" becomes "05".
                if(minuteVal.length() == 1  &&  minuteVal.compareTo("0") >= 0  &&  minuteVal.compareTo("9") <= 0)
                {
                    return "0" + minuteVal;
                }
                else
                {
                    return minuteVal;
                }
            }
            return "";
        }


        // With a two-choice bracket such as [checked,], the first choice is written for an event
        // covering all collections (or when there is no current event), and the second for an
        // event with selected collections.
        if(varName.equalsIgnoreCase($$WHICH_COLS))
        {
            String theTmp = removeBracketBlock();
            if(theTmp.length() > 0)
            {
                theTmp = TemplateParser.removeBrackets(theTmp);
                if(theTmp.length() > 0)
                {
                    int comma = theTmp.indexOf(',');
                    // A comma at position 0 is not taken as a choice pair, and the tag falls
                    // through to the checks below.
                    if(comma > 0)
                    {
                        if(m_Events != null)
                        {
                            if(m_CurrentEvent != null  &&  !m_CurrentEvent.isForAllCols())
                            {
                                return theTmp.substring(comma + 1);
                            }
                            else
                            {
                                return theTmp.substring(0, comma);
                            }
                        }
                        else
                        {
                            return "";
                        }
                    }
                }
            }
            //Fall through to the rest of this logic: this may be being processed
            //already and need to know which cols.
            if(theTmp.length() > 0  &&  theTmp.indexOf(',') == -1)
            {
                // A bracket without any comma writes nothing. Otherwise the tag writes all or
                // selected for the current event, or nothing when there is none.
                return "";
            }
            else if(m_CurrentEvent == null)
            {
                return "";
            }
            else if(m_CurrentEvent.isForAllCols() == true)
            {
                return "all";
            }
            else
            {
                return "selected";
            }
        }
        else if(varName.equalsIgnoreCase($$OPERATION))
        {
            // A three-choice bracket [u,o,r] is picked by operation: update gives u, optimize
            // gives o, regen gives r, and any other operation writes nothing. The first choice
            // must be non-empty for the bracket to count.
            String theTmp = removeBracketBlock();
            if(theTmp.length() > 0)
            {
                theTmp = TemplateParser.removeBrackets(theTmp);
                if(theTmp.length() > 0)
                {
                    int comma1 = theTmp.indexOf(',');
                    if(comma1 > 0)
                    {
                        int comma2 = theTmp.indexOf(',', comma1+1);
                        if(comma2 > 0)
                        {
                            if(m_CurrentEvent == null)
                            {
                                return "";
                            }

                            if(m_CurrentEvent != null  &&  m_CurrentEvent.getOperationString().equalsIgnoreCase("regen"))
                            {
                                return theTmp.substring(comma2+1);
                            }
                            else if(m_CurrentEvent != null  &&  m_CurrentEvent.getOperationString().equalsIgnoreCase("optimize"))
                            {
                                return theTmp.substring(comma1+1, comma2);
                            }
                            else if(m_CurrentEvent != null  &&  m_CurrentEvent.getOperationString().equalsIgnoreCase("update"))
                            {
                                return theTmp.substring(0, comma1);
                            }
                            return "";
                        }
                    }
                }
            }

            // Without three choices the operation name itself is written, and anything other than
            // regen or optimize is shown as update.
            if(m_CurrentEvent == null)
            {
                return "";
            }
            else if(m_CurrentEvent != null  &&  m_CurrentEvent.getOperationString().equalsIgnoreCase("regen"))
            {
                return "regen";
            }
            else if(m_CurrentEvent != null  &&  m_CurrentEvent.getOperationString().equalsIgnoreCase("optimize"))
            {
                return "optimize";
            }
            else
            {
                return "update";
            }
        }
        else if(varName.equalsIgnoreCase($$DELETE_ERROR))
        {
            // The bracket text is written only when the delete flag passed to the constructor was
            // set; otherwise the tag and its bracket produce nothing.
            String theTmp = removeBracketBlock();
            if(theTmp.length() > 0)
            {
                theTmp = TemplateParser.removeBrackets(theTmp);
                if(theTmp.length() > 0)
                {
                    if(m_DeleteFailed == true)
                    {
                        return theTmp;
                    }
                }
            }
            return "";
        }
        else if(varName.equalsIgnoreCase($$EVENT_ID))
        {
            return Long.toString(m_CurrentEvent.getEventId());
        }
        else if(varName.equalsIgnoreCase($$COLLECTION_NAME))
        {
            if(m_CurrentCollection == null)
            {
                return " ";
            }
            else
            {
                return m_CurrentCollection;
            }
        }
        else if(varName.equalsIgnoreCase($$LOCALE))
        {
            if(m_LocaleString == null  ||  m_LocaleString.length() == 0)
            {
                return "en";
            }
            else
            {
                return m_LocaleString;
            }
        }
        else if(varName.equalsIgnoreCase($$BEGIN_COLS))
        {
            // Start of the column loop. On the first pass for an event it takes the event's index
            // jobs and calls markPrevious(4096), which $$EndCols pairs with reset. Each pass then
            // moves m_CurrentCollection to the next job's collection name, or clears the loop
            // state when none remain.
            if(m_CurrentEvent == null)
            {
                m_IndexJobsEnum = null;
                return "";
            }
            else if(m_IsFirstCol == true)
            {
                if(m_CurrentEvent != null)
                {
                    m_IndexJobsEnum = m_CurrentEvent.getIndexJobs();
                }
                m_IsFirstCol = false;
                super.markPrevious(4096);
            }

            if(m_IndexJobsEnum != null)
            {
                if(m_IndexJobsEnum.hasMoreElements())
                {
                    m_CurrentCollection = ((IndexJob)m_IndexJobsEnum.nextElement()).getColName();
                }
                else
                {
                    m_CurrentCollection = null;
                    m_IndexJobsEnum = null;
                }
            }

            return "";
        }
        else if(varName.equalsIgnoreCase($$END_COLS))
        {
            // While jobs remain, reset is called so another column pass follows. Once they run
            // out, or there were none, the flag and collection are cleared and the mark dropped,
            // leaving a fresh state for the next event.
            if(m_IndexJobsEnum != null)
            {
                if(m_IndexJobsEnum.hasMoreElements())
                {
                    try { super.reset(); } catch(Exception e) { }
                }
                else
                {
                    m_IsFirstCol = true;
                    m_CurrentCollection = null;
                    m_IndexJobsEnum = null;
                    try { super.clearMark(); } catch(Exception e) { }
                }
            }
            else
            {
                m_IsFirstCol = true;
                m_CurrentCollection = null;
                m_IndexJobsEnum = null;
                try { super.clearMark(); } catch(Exception e) { }
            }
        }

        // Tags not matched above, and $$EndCols, produce no text.
        return "";
    }
    protected String HandleText(String text)
    {
        return text;
    }

/* ------------------------------------- Public Interface ------------------------------------------------------------*/

    public void RenderAsHTML() throws IOException, NullPointerException
    {
        //NullPointer checks that Schedule != null, etc.
        if(m_Events == null) throw new NullPointerException("Schedule object not initialized");
        // Clearing the current event, collection and event counter lets the renderer start from
        // the first event on each call.
        m_CurEventNum = 0;
        m_CurrentCollection = null;
        m_CurrentEvent = null;
        super.parse();
    }

/* ------------------------------------ Private Methods --------------------------------------------------------------*/

    private String expandLocale(String template)
    {
        return template;
    }
    private String expandSiteName(String template)
    {
        return template;
    }
    private String expandTSMS(String template)
    {
        return template;
    }

     /**
      * Returns the entry at a zero-based position in a comma-separated list, or the position
      * itself as text when the list is null. For "Jan,Feb,Mar" and position 1, the first comma (at
      * 3) moves the start to 4 and the next comma (at 7) ends the entry, giving "Feb". A position
      * past the end gives the last entry: 5 on "a,b" gives "b".
      */
     protected static String getIthSubstVal(String substVal, int ithSubstIndex)
     {
         if(null == substVal)
             // Since there is no substitution value, just return the string that corresponds to the index.
             return Integer.toString(ithSubstIndex);

         int commaIndex;
         String remainingSubstVal = substVal;
         int curCommaIndex = 0;  // Set it before the first entry in the select component so there is something to parse.
         commaIndex = 0;
         int nextCommaIndex = 0;

         // Advance to the entry at the ithSubstIndex position in substVal.
         while(nextCommaIndex <= ithSubstIndex && commaIndex != -1)
         {
             // Each pass finds the next comma. The start moves past a comma only while that comma
             // precedes the wanted entry, and the loop stops early when no comma is left.
             commaIndex = remainingSubstVal.indexOf(",", curCommaIndex);

             if(commaIndex != -1)
             {
                 if(nextCommaIndex < ithSubstIndex)
                     curCommaIndex = commaIndex + 1;
             }
             nextCommaIndex++;
         }

         String substAtIndex = null;
         // No closing comma means the entry runs to the end of the string.
         if(commaIndex == -1)
         {
             substAtIndex = remainingSubstVal.substring(curCommaIndex);
         }
         else
         {
             substAtIndex = remainingSubstVal.substring(curCommaIndex, commaIndex);
         }

         return substAtIndex;
     }

    /**
     * Builds the text for a time component from bracket labels. Element i is labelled by entry i,
     * with elements counted from indexOffset, and entry indexIfInactive labels the all-or-none
     * case.
     */
    protected static String getSubstVal(String substVal, TimeComponent targetTimeComponent, int indexOffset, int indexIfInactive)
    {
         /*
             The substVal is a comma delimited String of values that will be used to replace
             the values in the timeComponent.

             If timeComponent is null return null.
         */
        if(null == substVal  ||  null == targetTimeComponent)
            return null;

        String trimmedVal = TemplateParser.removeBrackets(substVal);

        String returnVal = "";

        // When every element is selected, only the all label is written, e.g. entry 0 for months.
        if(targetTimeComponent.areAllElementsSelected() == true)
        {
            String val = getIthSubstVal(trimmedVal, indexIfInactive);
            if(null == val)
            {
                val = "*";
            }
            return val;
        }

        String remainingSubstVal = trimmedVal;


        boolean doneLookingForFirst = false;
        int firstIthBitSelected = -1;
        // The first selected element starts the result, and the loop stops there.
        for(int i = indexOffset; i < indexOffset + targetTimeComponent.getNumElements() && doneLookingForFirst == false; i++)
        {
            if(targetTimeComponent.isSelected(i) == true)
            {
                doneLookingForFirst = true;
                firstIthBitSelected = i;
                returnVal = getIthSubstVal(remainingSubstVal, firstIthBitSelected);
            }
        }

        // Later selections extend the result: one after a gap adds ",label", one inside a run is
        // skipped, and one that ends a run adds "-label". With months 1, 2, 3 and 5 selected and
        // labels All,Jan,...,Dec, this gives Jan-Mar,May.
        for(int i = firstIthBitSelected+1; i < indexOffset + targetTimeComponent.getNumElements(); i++)
        {
            if(targetTimeComponent.isSelected(i) == true)
            {
                if(targetTimeComponent.isSelected(i-1) == false)
                {
                    returnVal = returnVal + "," + getIthSubstVal(remainingSubstVal, i);
                }
                else
                {
                    // The last element has no successor to test, so a run reaching the end always
                    // closes there.
                    if(i != ((indexOffset + targetTimeComponent.getNumElements()) - 1)  && (targetTimeComponent.isSelected(i+1) == true))
                    {
                        continue;
                    }
                    else
                        returnVal = returnVal + "-" + getIthSubstVal(remainingSubstVal, i);
                }
            }
        }
        // When no element is selected, the result falls back to the same label as when all are
        // selected.
        if(returnVal.length() == 0)
        {
            returnVal = getIthSubstVal(remainingSubstVal, indexIfInactive);
            if(returnVal == null)
            {
                returnVal = "*";
            }
        }

        return returnVal;
    }

    /**
     * Sets the per-render state to defaults; m_Events is set separately by setSchedule.
     */
    private void initializeVars()
    {
        m_CurrentEvent = null;
        m_CurrentCollection = null;
        m_IndexJobsEnum = null;
        m_IsFirstCol = true;
        m_DeleteFailed = false;
        m_LocaleString = "en";
    }

    private void setSchedule(ScheduledEvent[] events)
    {
        m_Events = events;
    }
}
