/*
 * Renders a scheduled indexing event into an HTML page by overriding the TemplateRenderer
 * callbacks. RenderAsHTML starts the parse, and the parser then calls back into the Handle methods
 * for text, body markers and $$ variables. A body stanza repeats once per element of one
 * enumeration. With a Config the elements are its collections; without one they are the event's
 * index jobs. HandleBodyOn takes the next element, and HandleBodyOff calls reset or clearMark
 * depending on whether elements remain. HandleTemplateVariable turns each variable, plus an
 * optional bracketed list of choices, into values such as "checked", "selected", a padded hour or
 * one of the listed choices, based on the current event and collection.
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

public class ShowEventAsHTML extends TemplateRenderer
{
	public static final boolean m_DEBUG					= false;
	public static final String DEFAULT_SUBST_VAL		= "";
	/**
	 * Template variable names; HandleTemplateVariable compares them with equalsIgnoreCase, so
	 * "$$hour" in a template matches $$HOUR.
	 */
	private static final String $$COLLECTION_NAME		= "$$CollectionName";
	private static final String $$COL_TYPE				= "$$ColType";
	private static final String $$IDX_STATUS			= "$$IdxStatus";
	private static final String $$EVENT_ID				= "$$EventId";
	private static final String $$IS_MONTH				= "$$IsMonth";
	private static final String $$IS_DAY_OF_MONTH		= "$$IsDayOfMonth";
	private static final String $$IS_DAY_OF_WEEK		= "$$IsDayOfWeek";
	private static final String $$IS_HOUR				= "$$IsHour";
	private static final String $$IS_MINUTE				= "$$IsMinute";
	private static final String $$IS_CHECKED_UPDATE		= "$$IsCheckedUpdate";
	private static final String $$IS_CHECKED_OPTIMIZE	= "$$IsCheckedOptimize";
	private static final String $$IS_CHECKED_REGEN		= "$$IsCheckedRegen";
	private static final String $$IS_CHECKED_ALL_COL	= "$$IsCheckedAllCol";
	private static final String $$IS_CHECKED_SELECTED_COL	= "$$IsCheckedSelectedCol";
	private static final String $$IS_CHECKED_COL		= "$$IsCheckedCol";
	private static final String $$MONTH					= "$$Month";
	private static final String $$DAY_OF_MONTH			= "$$DayOfMonth";
	private static final String $$DAY_OF_WEEK			= "$$DayOfWeek";
	private static final String $$HOUR					= "$$Hour";
	private static final String $$MINUTE				= "$$Minute";
	private static final String $$OPERATION				= "$$Operation";
	private static final String $$WHICH_COLS			= "$$WhichCols";
	private static final String	$$LOCALE				= "$$Locale";
	
	/**
	 * When non-null, body stanzas iterate its collectionElements() as Collection objects; when
	 * null, the event's index jobs are iterated instead.
	 */
	private Config m_Config						= null;
	/**
	 * Set only on the Config path; on the index job path it stays null, so $$ColType, $$IdxStatus
	 * and $$IsCheckedCol fall back to their no-collection answers.
	 */
	private Collection m_CurrentCollection		= null;
	/**
	 * Created on the first HandleBodyOn call, then shared by HandleBodyOn, which takes one element
	 * per call, and HandleBodyOff, which checks whether more remain.
	 */
	private Enumeration m_CollectionEnum		= null;
	private String m_CurrentCollectionName		= null;
	/**
	 * Set true once the enumeration is created and never cleared afterwards, so a renderer
	 * instance builds its enumeration only once.
	 */
	private boolean m_bColsEnumerating			= false;

	private ScheduledEvent m_CurrentEvent		= null;

	/**
	 * Default locale; $$Locale also answers "en" when the constructor was given null or an empty
	 * string.
	 */
	private String m_LocaleString	= "en";
	
	/**
	 * initializeVars runs first so every field starts from its default; the config, event and
	 * locale passed here then replace those defaults, and a null config makes body stanzas iterate
	 * the event's index jobs.
	 */
	public ShowEventAsHTML(WebSearchServletRequest servlet_request, ScheduledEvent event, Config config, TemplateParser parser, Writer out_text, String locale_string ) throws FileNotFoundException, IOException, NullPointerException
	{
		super(servlet_request, parser, out_text);
		
		initializeVars();
		
		setConfig(config);
		
		m_CurrentEvent	= event;

		m_LocaleString	= locale_string;
	}

	protected String HandleBeginParse()
	{
		return("");
	}

	/**
	 * If elements remain, reset() is called; together with HandleBodyOn taking one element per
	 * call, this gives one body pass per element. Once the enumeration is exhausted or absent,
	 * clearMark() is called instead. Exceptions from either call are swallowed, so they do not
	 * stop the render.
	 */
	protected String HandleBodyOff()
	{
		if((m_CollectionEnum != null) && m_CollectionEnum.hasMoreElements())
		{
			try
			{
				super.reset();
			}catch(Exception ee)
			{
			}
		}else
		{
			try
			{
				super.clearMark();
			}catch(Exception ee)
			{
			}
		}

		return("");
	}

	/**
	 * Each call advances the shared enumeration by one element, so the Nth body pass sees the Nth
	 * collection or index job.
	 */
	protected String HandleBodyOn()
	{
		// only loop through the collections when called for the first time within the controlling
		// stanza
		if(!m_bColsEnumerating)
		{
			m_bColsEnumerating = true;

			if(m_Config != null)
				m_CollectionEnum = m_Config.collectionElements();
			else if(m_CurrentEvent != null)
				m_CollectionEnum = m_CurrentEvent.getIndexJobs();
		}

		if(m_CollectionEnum != null)
		{
			try
			{
				// The element type depends on the source: Collection objects when a Config exists,
				// IndexJob objects otherwise, of which only the collection name is kept.
				if(m_Config != null)
				{
					m_CurrentCollection = (Collection)m_CollectionEnum.nextElement();

					if(m_CurrentCollection != null)
						m_CurrentCollectionName = m_CurrentCollection.getName();
				}else if(m_CurrentEvent != null)
				{
					m_CurrentCollectionName = ((IndexJob)m_CollectionEnum.nextElement()).getColName();
				}
			}catch(Throwable t)
			{
				// null out so that $$CollectionName handler knows which way to go
				m_CurrentCollection = null;
				m_CurrentCollectionName = null;
			}
		}

		return("");
	}

	protected String HandleConditionalTextOff()
	{
		return("");
	}

	protected String HandleConditionalTextOn()
	{
		return("");
	}

	protected String HandleEndParse()
	{
		return("");
	}

	/**
	 * Appends the numeric error code to a fixed message and returns it as output text.
	 */
	protected String HandleError(int errorCode)
	{
		return("\n\nAn error occured: "+errorCode);
	}

	protected String HandleFooterOff()
	{
		return("");
	}

	protected String HandleFooterOn()
	{
		return("");
	}

	protected String HandleHeaderOff()
	{
		return("");
	}

	protected String HandleHeaderOn()
	{
		return("");
	}

	/**
	 * Every branch returns a string, and unknown variables yield "", so the parser always gets a
	 * substitution. Many variables first read an optional bracket block through
	 * removeBracketBlock; after removeBrackets, its text is split on commas to choose among
	 * alternatives.
	 */
	protected String HandleTemplateVariable(String var)
	{
		String			bracket_block	= null;
		String			temp			= null;
		TimeComponent	component		= null;

		if(var.equalsIgnoreCase($$COLLECTION_NAME))
		{
			if(m_CurrentCollectionName == null)
				return("");
			else
				return(m_CurrentCollectionName);
		}else if(var.equalsIgnoreCase($$COL_TYPE))
		{
			// Given two choices such as "[Web,File]", a collection of any type other than 0 or 1
			// yields the first ("Web"). Types 0 or 1, or no current collection, yield the second
			// ("File"). pos must exceed zero, so a leading comma falls through to the defaults
			// below.
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = TemplateParser.removeBrackets(bracket_block);

				if(temp.length() > 0) // need to substitute
				{
					int pos = temp.indexOf(',');

					if(pos > 0)
					{
						// collection types 0 and 1 take the second parameter, all others the first
						if(m_CurrentCollection != null &&
							m_CurrentCollection.getCollectionType() != 0 &&
							m_CurrentCollection.getCollectionType() != 1)
							return(temp.substring(0, pos));
						else
							return(temp.substring(pos+1));
					}
				}
			}

			// Without a usable two-choice block, the same type test picks the literal "Web" or
			// "File".
			if(m_CurrentCollection != null)
			{
				if(m_CurrentCollection.getCollectionType() != 0 &&
					m_CurrentCollection.getCollectionType() != 1)
					return("Web");
			}

			return("File");
		}else if(var.equalsIgnoreCase($$IDX_STATUS))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block != null && bracket_block.length() > 0)
			{
				temp = TemplateParser.removeBrackets(bracket_block);

				if(temp.length() > 0) // need to substitute
				{
					// For three choices "[x,y,z]", firstComma is 1 and secondComma is 3. A nonzero
					// index date picks "y", else an existing temporary index file picks "z", else
					// "x". Fewer than two commas, a leading comma or no current collection all
					// give "".
					int firstComma	= temp.indexOf(',');
					int secondComma	= temp.indexOf(',', firstComma+1);
					
					if(firstComma > 0 && secondComma > 0)
					{
						if(m_CurrentCollection != null)
						{							
							if(m_CurrentCollection.getIndexDate() != 0L)
								return(temp.substring(firstComma+1, secondComma));
							else if(m_CurrentCollection.existsTempIndexFile())
								return(temp.substring(secondComma+1));
							else
								return(temp.substring(0, firstComma));
						}
					}
				}
			}

			return("");
		}else if(var.equalsIgnoreCase($$EVENT_ID))
		{	
			// The event id is written as a plain decimal long.
			if(m_CurrentEvent != null)
				return(Long.toString(m_CurrentEvent.getEventId()));
			else
				return("");
		}else if(var.equalsIgnoreCase($$IS_CHECKED_COL))
		{	
			String col_name	= null;
			// An event for all collections leaves every per-collection box unchecked. Otherwise
			// "checked" is returned only when the current collection's non-empty name matches one
			// of the event's index jobs.
			if(m_CurrentEvent != null && m_CurrentEvent.isForAllCols())
				return("");
			else if(m_CurrentCollection != null)
			{
				col_name = m_CurrentCollection.getName();
				
				if(col_name == null || col_name.length() <= 0)
					return("");
				else if(m_CurrentEvent != null)
				{
					if(eventContainsCollection(col_name))
						return("checked");
					else
						return("");
				}else
					return("");
			}else
				return("");
		}else if(var.equalsIgnoreCase($$IS_MONTH))
		{	
			// The bracketed text is handed to the event's isMonthSelected, and a match yields
			// "selected". The day of month, day of week, hour and minute branches that follow work
			// the same way with their own isXSelected test.
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = TemplateParser.removeBrackets(bracket_block);

				if(temp.length() > 0) // need to substitute
				{
					if(m_CurrentEvent != null)
					{
						if(m_CurrentEvent.isMonthSelected(temp))
							return("selected");
						else
							return("");
					}else
						return("");
				}
			}

			return("");
		}else if(var.equalsIgnoreCase($$IS_DAY_OF_MONTH))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = TemplateParser.removeBrackets(bracket_block);

				if(temp.length() > 0) // need to substitute
				{
					if(m_CurrentEvent != null)
					{
						if(m_CurrentEvent.isDayOfMonthSelected(temp))
							return("selected");
						else
							return("");
					}else
						return("");
				}
			}

			return("");
		}else if(var.equalsIgnoreCase($$IS_DAY_OF_WEEK))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = TemplateParser.removeBrackets(bracket_block);

				if(temp.length() > 0) // need to substitute
				{
					if(m_CurrentEvent != null)
					{
						if(m_CurrentEvent.isDayOfWeekSelected(temp))
							return("selected");
						else
							return("");
					}else
						return("");
				}
			}

			return("");
		}else if(var.equalsIgnoreCase($$IS_HOUR))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = TemplateParser.removeBrackets(bracket_block);

				if(temp.length() > 0) // need to substitute
				{
					if(m_CurrentEvent != null)
					{
						if(m_CurrentEvent.isHourSelected(temp))
							return("selected");
						else
							return("");
					}else
						return("");
				}
			}

			return("");
		}else if(var.equalsIgnoreCase($$IS_MINUTE))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = TemplateParser.removeBrackets(bracket_block);

				if(temp.length() > 0) // need to substitute
				{
					if(m_CurrentEvent != null)
					{
						if(m_CurrentEvent.isMinuteSelected(temp))
							return("selected");
						else
							return("");
					}else
						return("");
				}
			}

			return("");
		}else if(var.equalsIgnoreCase($$IS_CHECKED_UPDATE))
		{	
			if(m_CurrentEvent != null)
			{
				// Operation strings of length 0 or 1 count as absent; otherwise a case-insensitive
				// match with "update" yields "checked". The optimize and regen branches below
				// repeat this with their own words.
				temp = m_CurrentEvent.getOperationString();
				
				if(temp == null || temp.length() <=1)
					return("");
				else
				{
					if(temp.equalsIgnoreCase("update"))
						return("checked");
					else
						return("");
				}
			}else
				return("");
		}else if(var.equalsIgnoreCase($$IS_CHECKED_OPTIMIZE))
		{	
			if(m_CurrentEvent != null)
			{
				temp = m_CurrentEvent.getOperationString();
				
				if(temp == null || temp.length() <=1)
					return("");
				else
				{
					if(temp.equalsIgnoreCase("optimize"))
						return("checked");
					else
						return("");
				}
			}else
				return("");
		}else if(var.equalsIgnoreCase($$IS_CHECKED_REGEN))
		{	
			if(m_CurrentEvent != null)
			{
				temp = m_CurrentEvent.getOperationString();
				
				if(temp == null || temp.length() <=1)
					return("");
				else
				{
					if(temp.equalsIgnoreCase("regen"))
						return("checked");
					else
						return("");
				}
			}else
				return("");
		}else if(var.equalsIgnoreCase($$IS_CHECKED_ALL_COL))
		{	
			// With no event, both $$IsCheckedAllCol and $$IsCheckedSelectedCol return "checked";
			// with an event, exactly one of them does, chosen by isForAllCols.
			if(m_CurrentEvent != null)
			{
				return(m_CurrentEvent.isForAllCols() ? "checked" : "");
			}else
				return("checked"); // all checked by default
		}else if(var.equalsIgnoreCase($$IS_CHECKED_SELECTED_COL))
		{	
			if(m_CurrentEvent != null)
			{
				return(m_CurrentEvent.isForAllCols() ? "" : "checked");
			}else
				return("checked"); // checked by default
		}else if(var.equalsIgnoreCase($$MONTH))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = null;
				if(m_CurrentEvent != null)
				{
					// With a bracket block, ShowScheduleAsHTML.getSubstVal is tried first on the
					// month component. A null result falls back to the event's month string, which
					// is returned even when empty.
					component = m_CurrentEvent.getMonthTimeComponent();

					if(component != null)
					{
						temp = ShowScheduleAsHTML.getSubstVal(bracket_block, component, 1, 0);

						if(temp != null)
							return(temp);
					}

					temp = m_CurrentEvent.getMonthString();

					if(temp != null)
						return(temp);
				}

				return("");
			}else
			{
				// Without a bracket block, only a non-empty month string is returned.
				if(m_CurrentEvent != null)
				{
					temp = m_CurrentEvent.getMonthString();

					if(temp != null && temp.length() > 0)
						return(temp);
				}

				return("");
			}
		}else if(var.equalsIgnoreCase($$DAY_OF_MONTH))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = null;
				if(m_CurrentEvent != null)
				{
					component = m_CurrentEvent.getDayOfMonthTimeComponent();

					if(component != null)
					{
						temp = ShowScheduleAsHTML.getSubstVal(bracket_block, component, 1, 0);

						if(temp != null)
							return(temp);
					}

					temp = m_CurrentEvent.getDayOfMonthString();

					if(temp != null)
						return(temp);
				}

				return("");
			}else
			{
				if(m_CurrentEvent != null)
				{
					temp = m_CurrentEvent.getDayOfMonthString();

					if(temp != null && temp.length() > 0)
						return(temp);
				}

				return("");
			}
		}else if(var.equalsIgnoreCase($$DAY_OF_WEEK))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = null;
				if(m_CurrentEvent != null)
				{
					component = m_CurrentEvent.getDayOfWeekTimeComponent();

					if(component != null)
					{
						// Same flow as $$Month, but getSubstVal gets 1 and 7 as its last
						// arguments, where the month and day-of-month branches pass 1 and 0.
						temp = ShowScheduleAsHTML.getSubstVal(bracket_block, component, 1, 7);

						if(temp != null)
							return(temp);
					}

					temp = m_CurrentEvent.getDayOfWeekString();

					if(temp != null)
						return(temp);
				}

				return("");
			}else
			{
				if(m_CurrentEvent != null)
				{
					temp = m_CurrentEvent.getDayOfWeekString();

					if(temp != null && temp.length() > 0)
						return(temp);
				}

				return("");
			}
		}else if(var.equalsIgnoreCase($$HOUR))
		{	
			// removeBracketBlock is called before the event check, in every case, even when its
			// text goes unused.
			bracket_block = removeBracketBlock();

			if(m_CurrentEvent != null)
			{
				temp = m_CurrentEvent.getHourString();

				if(temp == null || temp.length() == 0)
					return("");

				// A value beginning with "*" is replaced by the bracketed text, or by "**" when
				// none was given.
				if(temp.startsWith("*"))
				{
					temp = TemplateParser.removeBrackets(bracket_block);
					if(temp.length() > 0)
						return(temp);
					else
						return("**");
				}

				// A single character from "0" to "9" is zero-padded, so "7" becomes "07", while
				// "12" or "30" pass through unchanged. The $$Minute branch below follows the same
				// rules.
				if(temp.length() == 1 && temp.compareTo("0") >= 0 && temp.compareTo("9") <= 0)
					return("0" + temp);
				else
					return(temp);
			}

			return("");
		}else if(var.equalsIgnoreCase($$MINUTE))
		{	
			bracket_block = removeBracketBlock();

			if(m_CurrentEvent != null)
			{
				temp = m_CurrentEvent.getMinuteString();

				if(temp == null || temp.length() == 0)
					return("");

				if(temp.startsWith("*"))
				{
					temp = TemplateParser.removeBrackets(bracket_block);
					if(temp.length() > 0)
						return(temp);
					else
						return("**");
				}

				if(temp.length() == 1 && temp.compareTo("0") >= 0 && temp.compareTo("9") <= 0)
					return("0" + temp);
				else
					return(temp);
			}

			return("");
		}else if(var.equalsIgnoreCase($$WHICH_COLS))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				bracket_block = TemplateParser.removeBrackets(bracket_block);
				if(bracket_block.length() > 0) // might need to substitute, two parms all, selected
				{
					// For two choices such as "[all,selected]", no event or an all-collections
					// event picks the first, and any other event picks the second.
					int pos = bracket_block.indexOf(',');
					if(pos > 0)
					{
						if(m_CurrentEvent == null)
							return(bracket_block.substring(0, pos));
						else if(m_CurrentEvent.isForAllCols())
							return(bracket_block.substring(0, pos));
						else
							return(bracket_block.substring(pos+1));
					}
				}
			}

			// a single parameter is returned as is
			if(bracket_block.length() > 0 && bracket_block.indexOf(',') == -1)
				return(bracket_block);

			// Without a usable choice list, "all" is returned only for an all-collections event;
			// no event gives "selected".
			if(m_CurrentEvent != null && m_CurrentEvent.isForAllCols())
				return("all");
			else
				return("selected");
		}else if(var.equalsIgnoreCase($$OPERATION))
		{	
			bracket_block = removeBracketBlock();
			if(bracket_block.length() > 0)
			{
				temp = TemplateParser.removeBrackets(bracket_block);
				if(temp.length() > 0) // might need to substitute, three parms update, optimize, regen
				{
					int pos = -1;
					int pos2 = -1;

					pos = temp.indexOf(',');

					if(pos > 0)
						pos2 = temp.indexOf(',', pos+1);

					// Three choices follow the order update, optimize, regen: "[u,o,r]" with a
					// regen event gives "r", and with an optimize event gives "o". No event, or an
					// operation matching none of the three, gives "".
					if(pos > 0 && pos2 > 0)
					{
						if(m_CurrentEvent == null)
							return("");
						else if(m_CurrentEvent.getOperationString().equalsIgnoreCase("regen"))
							return(temp.substring(pos2+1));
						else if(m_CurrentEvent.getOperationString().equalsIgnoreCase("optimize"))
							return(temp.substring(pos+1, pos2));
						else if(m_CurrentEvent.getOperationString().equalsIgnoreCase("update"))
							return(temp.substring(0, pos));
						else
							return("");
					}
				}				
			}

			// Without the three-choice block, the operation name is echoed, and any operation
			// other than regen or optimize is reported as "update".
			if(m_CurrentEvent == null)
				return("");
			else if(m_CurrentEvent.getOperationString().equalsIgnoreCase("regen"))
				return("regen");
			else if(m_CurrentEvent.getOperationString().equalsIgnoreCase("optimize"))
				return("optimize");
			else
				return("update");
		}
		else if(var.equalsIgnoreCase($$LOCALE))
		{
			if(m_LocaleString == null || m_LocaleString.length() == 0)
				return("en");
			else
				return(m_LocaleString);
		}else
			return("");
	}
	
	/**
	 * Literal template text is passed through unchanged.
	 */
	protected String HandleText(String text)
	{
		return(text);
	}

	/**
	 * Clears the current collection before parsing, so variables evaluated before any body pass
	 * see no collection.
	 */
	public void RenderAsHTML() throws IOException, NullPointerException
	{
		m_CurrentCollection = null;
		
		super.parse();
	}

	/**
	 * Scans a fresh getIndexJobs enumeration and returns true at the first job whose name equals
	 * col_name, ignoring case. No event, a null enumeration or no match gives false.
	 */
	private boolean eventContainsCollection(String col_name)
	{
		boolean rc = false;
		
		if(m_CurrentEvent != null)
		{
			Enumeration job_enum = m_CurrentEvent.getIndexJobs();

			if(job_enum == null)
				return(rc);

			String name = null;

			while(job_enum.hasMoreElements() && !rc)
			{
				name = ((IndexJob)job_enum.nextElement()).getColName();

				if(name != null && name.equalsIgnoreCase(col_name))
				{
					rc = true;
					break;
				}
			}
		}

		return(rc);
	}

	/**
	 * Returns every field to its default; the constructor calls this before applying its own
	 * arguments.
	 */
	private void initializeVars()
	{
		m_CurrentCollection	= null;
		m_CollectionEnum	= null;
		m_bColsEnumerating	= false;
		m_Config			= null;
		m_bColsEnumerating	= false;	
		m_CurrentEvent		= null;
		m_LocaleString		= "en";
	}
	
	private void setConfig(Config config)
	{
		m_Config = config;
	}
}
