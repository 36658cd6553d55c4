package com.novell.search.Server;

import com.novell.search.Common.QueryItem;

import java.io.IOException;
import java.io.StringReader;

/**
 * The ParseQuery class provides methods to parse user queries into
 * "native" query format.
 *
 	@see com.novell.search.Server.ParseQFQuery
 *
 */
public abstract class ParseQuery
{
  

/*
 * Debug mode flag.
 */
	public final static boolean m_DEBUG = false;	
	
/**
 * Token type: End of File has been encountered. 
 */
	protected final static int	    TT_EOF = -1;
    
/**
 * Token type: End of Line has been encountered.
 */
	protected final static int	    TT_EOL = 10;
    
/**
 * Token type: A number was read.
 */
	protected final static int	    TT_NUMBER = -2;
    
/**
 * Token type: A word was read.
 */
	protected final static int	    TT_WORD = -3;

/* Our Token Types - must be under -3 because streamtokenizer uses types */
	protected final static int	    TT_NOTHING		= -4;
	protected final static int	    TT_ANDConjunction = -5;
	protected final static int	    TT_ORConjunction  = -6;
	protected final static int	    TT_NOTConjunction = -7;
	/**
	 * These custom types must stay below -3 so they do not collide with the tokenizer's own ttype
	 * values or with single-character tokens.
	 */
	protected final static int	    TT_StopWord       = -8; // stop words
	// flag to indicate we just started parsing
	protected final static int	    TT_BOF            = -9;

	// first value for additional token types
	protected final static int TT_BEGIN_Other  = -14;

// PARSE TOKENS
	public final static int LEFT_PAREN = '(';

	public final static int RIGHT_PAREN = ')';

    public final static int EQUALS_CHAR = '=';
    public final static int DBLQUOTE_CHAR = '\"';

	public final static int FLDValue_BEGIN = '/';
    public final static int PLUS_CHAR = '+';
    public final static int MINUS_CHAR = '-';

	public static final String  BOOLEAN_And			= "AND";
	public static final String  AND_TokenLC			= BOOLEAN_And.toLowerCase();
	public static final String  BOOLEAN_Or			= "OR";
	public static final String  OR_TokenLC			= BOOLEAN_Or.toLowerCase();
	public static final String  BOOLEAN_Not		 = "NOT";
	public static final String  NOT_Token			= BOOLEAN_Not;

    public final static int ERROR_IOException = 1;

/* PRIVATE VARIABLES */
	private StopWordsProperties   	stopWordsList 	= null;/**< list of stop words to use */
	private QueryItem				oQueryItem		= null;/**< QueryItem object */
	private SearchStreamTokenizer   ParseStream 	= null;/**< Handle to stream object */
	protected StringBuffer          WorkingString 	= null;/**< Handle to StringBuffer */

	private int	lastTtype = TT_NOTHING;	/**< Last token type */
	private int	curTtype	= TT_NOTHING;	/**< Current token type */
	private String	curTvalue	= "";	/**< Current token value */

    protected ParseQuery()
	{
		super();

		// initialize internal variables
		InitializeVars();
	}

	protected ParseQuery(StopWordsProperties swp)
	{
		super();

		// initialize internal variables
		InitializeVars();

		// set stop words
		setStopWords(swp);
	}
	
	protected ParseQuery(StopWordsProperties swp, QueryItem qi)
	{
		super();

		// initialize internal variables
		InitializeVars();

		// set stop words
		setStopWords(swp);
		
		// set QueryItem
		setQueryItem(qi);
	}

/**
 * Subclasses may implement this method, or use the default implementation.
 *
 * When Parse() encounters more than one word without a Boolean operator between, the expression is said to have a "default Boolean operator".
 *
 * The default Boolean operation is defined by the query operator of the QueryItem:
 * 0 uses AND, 1 uses OR, any other operator inserts nothing.
 * Without a QueryItem, the QueryItem's default operator (AND) is used.
 */
	protected String CallDefaultBooleanHandler()
	{
		switch((oQueryItem == null) ? QueryItem.DEFAULT_OPERATOR : oQueryItem.getQueryOperator())
		{
			case 0:
			{
				return HandleBooleanAND();
			}
			case 1:
			{
				return HandleBooleanOR();
			}

			default: break;
		}
		
		return ("");
	}

/* abstract methods */
    protected abstract String HandleBeginParse();
    protected abstract String HandleBooleanAND();
    protected abstract String HandleBooleanNOT();
    protected abstract String HandleBooleanOR();
	
	protected abstract String HandleChildSearch(String[] documentIDs);
	protected abstract String HandleDecendantsSearch(String[] documentIDs);
    protected abstract String HandleEndParse();

    protected abstract String HandleError(int errCode);
    protected abstract String HandleExpandToSearch(String[] documentIDs);
    protected abstract String HandleField(String name, boolean hasValue);
    protected abstract String HandleGroupOff();
    protected abstract String HandleGroupOn();
    protected abstract String HandlePhrase(String s);
	protected abstract String HandleRootSearch();
	protected abstract String HandleTheseOnlySearch(String[] documentIDs);
    protected abstract String HandleUnwantedTokens();
    protected abstract String HandleWord(String s);
	// end of abstract methods

/**
 * Initializes internal variables.
 */
    private void InitializeVars()
	{
		ParseStream = null;

		// The 3072-character buffer is allocated once and then only cleared by later calls.
		if (WorkingString == null)
			WorkingString = new StringBuffer(3072);

		// reset the string buffer
		WorkingString.setLength(0);
		return ;
	}

/**
 * Returns the query string using the <code>QueryItem</code> object set with the
 * object instantiation.
 * @param	qi					the QueryItem object
 * @throws	IOException			If an I/O error occurs.
 */
	public String Parse(QueryItem qi) throws IOException
	{
		// set the internals
		setQueryItem(qi);

		// return the resulting string
		return	getSearchString();
	}
	
/**
 * Returns the query string using the provided search string.
 * @param	queryString		the string to use to build the query
 * @throws	IOException		If an I/O error occurs.
 *
 * <B>Design Document </B><BR>
 *	ParseString iterates over the passed in String parsing the contents
 * contained within. We maintain the last token type and pass that to
 * the function specific handler. The returning string is contained within
 * a StringBuffer and returned to the caller. Word parsing is done using
 * a custom tokenizer. Besides words it recognizes the symbols
 *
 *	( ) = / + - 
 *
 * The tokenizer also returns phrases with the \" character wrapping them as
 * one token. The word or phrase is handed to the appropriate handler, which
 * is responsible for producing the required syntax to execute the query.
 * At the end of the parse stream we append the result of the
 * HandleEndParse() method, which removes unnecessary trailing tokens
 * such as the OR, AND or NOT operators.
 *
 *	It should be noted that we allow for custom handling by allowing
 * these handlers to set the token type and NOT add text to the buffer.
 * This is useful when we are adding special Boolean operators. For instance,
 * we encounter the AND token in the query, when we add the AND token we
 * may want to check the previous token type to see if the AND has anything
 * to handle. Here we can prevent or modify the existing operator...
 *
 * Additional Query Syntax
 * The basic field syntax is as follows:
 *
 *	/field_name = search_value
 *
 * + and -
 *		handled as the AND and NOT operators.
 *
 * field_name
 *		The left side of the field/value pair, introduced by '/'
 *
 * == (Equals sign)
 * 		This character must be specified in order to indicate
 *		that a value is being passed to the field handler.
 *
 * search_value
 *		The value to be compared to the field name.
 */
	public String ParseString( String queryString ) throws IOException
	{
		String sTemp = "";
		int wordCount = 0;
		String sStopWords = "";

		// if the string that student passed is null or no length
		// then return an empty string
		if (queryString == null)
			return "";

		if (queryString.length() == 0)
			return "";

		// re-initialize the internals
		InitializeVars ();

		// we have no last token yet
		lastTtype = TT_NOTHING;
		curTtype = TT_NOTHING;

		ParseStream = new SearchStreamTokenizer (new StringReader (queryString));

		//
		// the ordinary characters must have a blank
		// between them when searching for simple words
		PrepareTokenizer(ParseStream);

		try
		{
			// set initial token to Begin parse
			boolean foundEOF = false;
          boolean m_fieldWithEquals = false;

			lastTtype = TT_BOF;
			WorkingString.append(HandleBeginParse());

            while (!foundEOF)
			{
				curTtype = ParseStream.nextToken();
				// sval is stored for every token, so handlers can read the current value through
				// getCurrentTokenValue.
				curTvalue = ParseStream.sval;

				switch (curTtype)
				{
					case TT_WORD:
                    {
						String tmpStr = curTvalue.toLowerCase();
						
						// "or" and "and" are matched case-insensitively, but NOT below must be
						// exact uppercase. A repeated operator of the same kind falls through and
						// is handled as an ordinary word.
						if (	(tmpStr.compareTo(OR_TokenLC) == 0)
								&& (lastTtype != TT_ORConjunction)
								)
						{
							curTtype = TT_ORConjunction;
							WorkingString.append(HandleBooleanOR());
							// A handler may set the type to TT_NOTHING to suppress its token. The
							// last type then stays unchanged, so a dropped operator is invisible
							// to the next token.
							if (curTtype != TT_NOTHING)
								lastTtype = curTtype;
						}
						else if (	(tmpStr.compareTo(AND_TokenLC) == 0)
								&& (lastTtype != TT_ANDConjunction)
								)
						{
							// reset the current type
							curTtype = TT_ANDConjunction; 
							WorkingString.append(HandleBooleanAND());
							if (curTtype != TT_NOTHING)
								lastTtype = curTtype;
						}
						else if (	(curTvalue.compareTo(NOT_Token) == 0)
								&& (lastTtype != TT_NOTConjunction)
								)
						{
							curTtype = TT_NOTConjunction;
							WorkingString.append(HandleBooleanNOT());
							if (curTtype != TT_NOTHING)
								lastTtype = curTtype;
						}
						// deal with stop words functionality
						else if	((
							((stopWordsList != null)	&&
								(stopWordsList.stopWordsEnabled))?
								// if the stopWordsList is not null and the
								// stop words are enabled then lets check one
								stopWordsList.isStopWord(curTvalue):
								// dont make the check and just return false
								false
							) &&
							// may be a new word	    		           			           
							((wordCount == 0)?
								// today if peeknexttoken is eof then its a one word search
								(peekNextToken() != TT_EOF):
								// assume a phrase
								true										
							)
							// if the previous thing was a field name with a value
							// then dont treat it as a stop word
							&&
							(
								!((lastTtype == FLDValue_BEGIN) && (m_fieldWithEquals))
							)

						   )
						{
							// Trailing operators before a dropped stop word are trimmed so that "a
							// AND the" does not leave a dangling "& ". A trailing "(" is kept.
							HandleUnwantedTokens(); // trim last AND, OR, NOT
							// add space and remember the stop word
							WorkingString.append(" ");
							sStopWords = curTvalue;
							// A stop word keeps TT_BOF and FLDValue_BEGIN as the last type.
							// Otherwise it records TT_StopWord so the next real word gets the
							// default Boolean operator before it.
							lastTtype = (lastTtype == TT_BOF)?lastTtype:((lastTtype == FLDValue_BEGIN)?FLDValue_BEGIN:TT_StopWord);	
						}
						else
						{
							++wordCount;

							// one word then lets check if last token
							// was a word, quote, ) or stop word
							if 	(
									(lastTtype == TT_WORD)
								||	(lastTtype == DBLQUOTE_CHAR)
								||	(lastTtype == RIGHT_PAREN)
								||	(lastTtype == TT_StopWord)
							)
							{
								// if last token indicates we do to to call handler
								WorkingString.append(CallDefaultBooleanHandler());												
								// update last token type
								if (curTtype != TT_NOTHING)
									lastTtype = curTtype;
							}

							// set the initial number
							curTtype = TT_WORD;

							// add the result of the handler to the buffer
							WorkingString.append(HandleWord(curTvalue));

							// update last token type
							if (curTtype != TT_NOTHING)
								lastTtype = curTtype;
						}
					} break;

					// end of file is found
					case TT_EOF:
						foundEOF = true;
						lastTtype = TT_EOF;
						break;

					case TT_EOL:
						lastTtype = TT_EOL;
						break;

					case TT_NUMBER:
                    {
						// for this type we set last ttype and move on
						lastTtype = TT_NUMBER;
					} break;

					case DBLQUOTE_CHAR:
                    {
						// the tokenizer returns the text between the quotes
						// as one phrase; empty phrases are ignored
						if	(curTvalue.length() > 0)
						{
							if	(
									(lastTtype == TT_WORD)
								||	(lastTtype == DBLQUOTE_CHAR)
								||	(lastTtype == RIGHT_PAREN)
								)
							{
								// if last token indicates we do to to call handler
								WorkingString.append(CallDefaultBooleanHandler());
							}

							// set the initial number
							curTtype = DBLQUOTE_CHAR;

							// add the result of the handler to the buffer
							WorkingString.append(HandlePhrase(curTvalue));
							// update last token type
							if (curTtype != TT_NOTHING)
								lastTtype = curTtype;
						}
					} break;

					case LEFT_PAREN:
                    {
						// set the initial number
						curTtype = LEFT_PAREN;

						WorkingString.append(HandleGroupOn());

						//  update last token type
						if (curTtype != TT_NOTHING)
							lastTtype = curTtype;
					} break;

					case RIGHT_PAREN:
                    {
						// set the initial number
						curTtype = RIGHT_PAREN;

						// add the result of the handler to the buffer
						WorkingString.append(HandleGroupOff());

						// update last token type
						if (curTtype != TT_NOTHING)
							lastTtype = curTtype;
					} break;

					case PLUS_CHAR:
                    {
						// set the initial number
						curTtype = TT_ANDConjunction;
						WorkingString.append(HandleBooleanAND());

						if (curTtype != TT_NOTHING)
							lastTtype = curTtype;
					} break;

					case MINUS_CHAR:
                    {
						// set the initial number
						curTtype = TT_NOTConjunction;

						WorkingString.append(HandleBooleanNOT());

						if (curTtype != TT_NOTHING)
							lastTtype = curTtype;
					} break;

				case FLDValue_BEGIN:
                {
					String fldName = "";
					boolean hasValue = false;

					/* we do not handle any more cases to strip out the value string yet */
					int iCurTTtype = ParseStream.nextToken();
					switch(iCurTTtype)
					{
						case (TT_WORD):{fldName = ParseStream.sval;}break;
						case	(DBLQUOTE_CHAR):{fldName = "\"" + ParseStream.sval + "\"";}break;
						default: ParseStream.pushBack();
					}
					
					// only a field name is followed by an optional '='
					if ((iCurTTtype == TT_WORD) || (iCurTTtype == DBLQUOTE_CHAR))
					{
						// Only an '=' right after the name gives the field a value.
						// m_fieldWithEquals then keeps the next word from being treated as a stop
						// word.
						if (ParseStream.nextToken() == EQUALS_CHAR)
						{
	                        hasValue = true;
	                        m_fieldWithEquals = true;
	                    }
						else
	                    {
	                        ParseStream.pushBack();
	                        m_fieldWithEquals = false;
	                    }

						// call the handler and append the result
						WorkingString.append(HandleField(fldName, hasValue));
					}

					//  update last token type
					lastTtype = FLDValue_BEGIN;
					}break;

					case EQUALS_CHAR:
                    {
						lastTtype = EQUALS_CHAR;
					}break;

					default:
						// unknown token, just remember its type
						lastTtype = ParseStream.ttype;
						break;
			} // end swtich
		} // end for

		} // end try
		catch (IOException ioe)
		{
			// now we should let the handler know
			WorkingString.append(HandleError(ERROR_IOException));

			// rethrow this exception letting
			// the caller know about the exception
			throw ioe;
		}

		// when no word other than stop words was handled
		// keep the last stop word
		if (wordCount == 0)
		{
			HandleUnwantedTokens();
			WorkingString.append(sStopWords);
		}
		// handle the end parse for the current query string.
		WorkingString.append(HandleEndParse());

		return WorkingString.toString();
	}

/**
 * Returns the query string using the provided search string and query operator.
 * @param	queryString		the string to use to build the query
 * @throws	IOException		If an I/O error occurs.
 *
 */
	public String ParseString( String queryString, int queryOperator ) throws IOException
	{
		// operator 2 wraps the query in quotes as one phrase
		if(queryOperator == 2)
		{
			// queryString must not be null when the operator is 2.
			queryString=queryString.trim();
			if(queryString.length() > 0 && queryString.charAt(0)!='"' && queryString.charAt(queryString.length()-1)!='"')
				queryString="\""+queryString+"\"";
		}

		return ParseString( queryString );
	}

/**
 * Sets parsing rules.
 * @param ptParseStream	Stream used to read tokens.
 */
	protected void PrepareTokenizer(SearchStreamTokenizer ptParseStream)
	{
		ptParseStream.resetSyntax();
	}

/**
 * Returns the native AND operator.
 */
	protected abstract String getBooleanAND();

/**
 * Returns the native NOT operator.
 */
	protected abstract String getBooleanNOT();

/**
 * Returns the native OR operator.
 */
	protected abstract String getBooleanOR();

/**
 * Returns the query for the child search using the public
 * methods to build the query string.
 */
	protected String getChildSearch()
	{
		return	HandleChildSearch(oQueryItem.getDocumentIDs());
	}

/**
 * Returns the current token type. It is only set by the handler functions.
 */
	protected int getCurrentTokenType()
	{
		return	curTtype;
	}

/**
 * Returns the current token value.
 */
	protected String getCurrentTokenValue()
	{
		return	curTvalue;
	}

/**
 * Returns the query for the decendants search using the public
 * methods to build the query string.
 */
	protected String getDecendantsSearch()
	{
		// The descendants type goes through the full search, so the base query and filters are
		// ANDed with the descendant IDs.
		return	getSearch();
	}

/**
 * Returns the query for the expand to search using the public
 * methods to build the query string.
 */
	protected String getExpandToSearch()
	{
		return	HandleExpandToSearch(oQueryItem.getDocumentIDs());
	}

/**
 * Compiles a list of filters and returns the query for the search.
 */
	protected String getFiltersString()
	{
		int iCount = 0;
		StringBuffer m_filterString;
		// Returns null, not "", when there is no QueryItem or no filters.
		String[] filters = (oQueryItem == null)?null:oQueryItem.getFilters();

		// handle no filter list
		if ((filters == null) || (filters.length == 0))
			return null;

		// initiate a new stringbuffer at the exact size to hold all filters
		m_filterString = new StringBuffer(filters.length * 50);

		// iterate the filters
		for(int a = 0; a < filters.length; a+=1)
		{
			// if the length of the filter is 0 then just go to the
			// next filter in the list
			if(filters[a].length() <= 0)
				continue;

			// after the first filter in the list
			// we should add an operator to the query string
			if (iCount == 1)
			{
				// The operator is inserted only between non-empty filters. Operator 0 gives AND
				// and any other value gives OR. For example, ["x","","y"] with operator 0 becomes
				// "(x) AND (y)".
				m_filterString.append('\u0020');
				m_filterString.append((oQueryItem.getFilterOperator()== 0)?BOOLEAN_And:BOOLEAN_Or);
				m_filterString.append('\u0020');
			}

			// surround it with parens
			m_filterString.append('(');
			m_filterString.append(filters[a]);
			m_filterString.append(')');

			// a filter has been added
			iCount = 1;
		} // end looping through filters

		// return results
		return	m_filterString.toString();
	}

/**
 * Returns the last token type.
 */
	protected int getLastTokenType()
	{
		return	lastTtype;
	}

/**
 * Returns the QueryItem object.
 */
	protected QueryItem getQueryItem()
	{
		return	oQueryItem;
	}

/**
 * Returns the complete query.
 */
	protected String getSearch( )
	{
		String baseQuery = null;
		String baseQueryFilters = null;
		String baseQueryDecendants = null;

		StringBuffer searchString = null;

		// get the default parsing results for base query
		try
		{
			// Filters are run through ParseString too, which reuses WorkingString. baseQuery is
			// captured first so the second parse does not overwrite it.
			baseQuery = ParseString(oQueryItem.getQuery(),oQueryItem.getQueryOperator());
			baseQueryFilters = getFiltersString();

			if((baseQueryFilters != null)&&(baseQueryFilters.length() > 0))
				baseQueryFilters = ParseString(baseQueryFilters);

			String[] docIDs = oQueryItem.getDocumentIDs();
			if (docIDs!=null)
			{
				baseQueryDecendants = HandleDecendantsSearch(docIDs);
			}

			searchString = new StringBuffer(((baseQuery!=null)?baseQuery.length():0)+
				((baseQueryFilters!=null)?baseQueryFilters.length():0)+
				((baseQueryDecendants!=null)?baseQueryDecendants.length():0) + 10);
		}
		catch(Throwable t)
		{
			throw new RuntimeException(t);
		}

		// append the results with error checking
		if(baseQuery != null && baseQuery.length() > 0)
		{
			searchString.append(baseQuery);
		}

		if(baseQueryFilters != null && baseQueryFilters.length() > 0)
		{
			if(searchString.length() > 0)
			{
				searchString.append(getBooleanAND());
				searchString.append(' ');
			}
			searchString.append(baseQueryFilters);
    	}

		if(baseQueryDecendants != null && baseQueryDecendants.length() > 0)
		{
			if(searchString.length() > 0)
			{
				searchString.append(getBooleanAND());
				searchString.append(' ');
			}
			searchString.append(baseQueryDecendants);
    	}

		return	searchString.toString();
	}

/**
 * Builds and returns the query string.
 * @throws	IOException		If an I/O error occurs.
 */
	protected String getSearchString() throws IOException
	{
		// parse and return the default
		if (oQueryItem == null)
			return ("");

		return	parseQueryItem();
	}

/**
 * Returns the query for the theseonly search using the public
 * methods to build the query string.
 */
	protected String getTheseOnlySearch()
	{
		String baseQuery = "";

		// get the base query first
		try
		{
			baseQuery = ParseString(oQueryItem.getQuery(),oQueryItem.getQueryOperator());
		}
		catch(IOException ioe)
		{
			baseQuery = "";
		}

		String baseQueryTheseOnly = HandleTheseOnlySearch(oQueryItem.getDocumentIDs());

		// When either side is empty, the other is returned alone, so no dangling "&" is emitted.
		if ((baseQueryTheseOnly.length() == 0) || (baseQuery.length() == 0))
			return (baseQuery + baseQueryTheseOnly);

		return (baseQuery + " " + getBooleanAND() + " " + baseQueryTheseOnly);
	}

/**
 * This method handles mapping the query types to the respective search handler
 * method. The handler classes determine what type of query parsing and return what.
 */
	protected String parseQueryItem()
	{
		// what type are we searching
        switch(oQueryItem.getType())
        {
			// The numeric types match the codes ParseQFQuery passes to buildSearch: 1 these only,
			// 3 child, 4 descendants, 5 expand to.
			case 1:return getTheseOnlySearch();
			case 2:return HandleRootSearch();
			case 3:return getChildSearch();
			case 4:return getDecendantsSearch();
			case 5:return getExpandToSearch();

			// for normal queries
			default:return getSearch();
		}
	}

/**
 * Returns the next token type without modifying the current or last.
 * This method is used to check the type of token without actually getting
 * it. This is an easy way to peek the next token.
 */
	protected int peekNextToken( )
	{
		int	iNextToken = TT_NOTHING;

		if ( ParseStream == null )
			return	iNextToken;

		try
		{
			// Reading and pushing back one token leaves the stream position unchanged. This
			// returns TT_NOTHING when no stream exists, for example outside ParseString.
			iNextToken = ParseStream.nextToken();

			// push back the token so the previous or next call to nextToken
			// will get it
			ParseStream.pushBack();
		}
		catch ( Exception ex )
		{
			// just return do not set the token
		}

		return	iNextToken;
	}

/**
 * Sets the current token type.
 */
	protected void setCurrentTokenType( int typ )
	{
		curTtype = typ;
	}

/**
 * Sets the QueryItem object.
 * @param qi	QueryItem object
 */
	protected void setQueryItem( QueryItem qi )
	{
		oQueryItem = qi;
	}

/**
 * Sets the stop words list to use with the query. To clear the list 
 * simply pass null into the method. 
 * @param swp	list of stop words
 */
	protected void setStopWords( StopWordsProperties swp )
	{
		stopWordsList = swp;
	}

}// end class
