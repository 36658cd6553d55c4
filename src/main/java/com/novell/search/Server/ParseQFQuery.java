package com.novell.search.Server;

import com.novell.search.Common.InvalidArgumentException;
import com.novell.search.Common.QueryItem;
import com.novell.search.Common.SequenceDocumentID;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * The ParseQFQuery class provides methods to parse user queries into
 * "native" query fabric format. The ParseQFQuery class extends the ParseQuery
 * class and provides handlers for all ParseQuery pure virtual methods.
 *	
 * @see ParseQuery.ParseQuery
 * 
 */
public class ParseQFQuery extends ParseQuery 
{
/* FIELDS */
/** <code>ROOT_SEARCH</code> - contains the root query sent to the Index Server. */
	protected final static String ROOT_SEARCH = "/summary=document_number xA.";

/** Name of field containing the document ID. */
	public static final String DOCUMENT_ID_FIELD = "document_number";
	
/** Name of field containing the language. */
	public static final String LANGUAGE_FIELD = "language";
	
/** String representing the ANDSymbol token. */
	public static final String ANDSymbol_Token = "&";
	
/** String representing the ORSymbol token. */
	public static final String ORSymbol_Token = "|";
	
/** String representing the NOTSymbol token. */
	public static final String NOTSymbol_Token = "!";
	
/** String representing the NOT token in all lowercase characters. */
	public static final String NOT_Token_Lower = NOT_Token.toLowerCase();
	
/** String representing the ORDER token. The order of the parent and siblings is maintained */
	public static final String ORDER_Token = "..";

	/** Inner type code for the ORDER Token. */
	protected static final int	TT_ORDER = -15;

/* VARIABLES */

/* PRIVATE VARIABLES */
/** indicates the number of open groups. */
	private int numGroupOn = 0;

/* CONSTRUCTORS */
/**
 * Instantiates a new <code>ParseQFQuery</code> object.
 */
	public ParseQFQuery()
	{
		super();

		// iniitalize vars
		InitializeVars();
	}
	 
/**
 * Instantiates a new <code>ParseQFQuery</code> object with a list of stop words.
 * @param swp	list of stop words
 */
	public ParseQFQuery(StopWordsProperties swp)
	{
		super(swp);

		// iniitalize vars
		InitializeVars();
	}
	 
/**
 * Instantiates a new <code>ParseQFQuery</code> object with a list of stop words and a <code>QueryItem</code>.
 * @param swp	list of stop words
 * @param qi	a <code>QueryItem</code> object
 */
	public ParseQFQuery(StopWordsProperties swp, QueryItem qi)
	{
		super(swp, qi);

		// iniitalize vars
		InitializeVars();
	}
	 
/* METHODS */

/**
 * Handles the beginning of a parse. Opens the first group.
 */
	protected String HandleBeginParse()
	{
		return HandleGroupOn();
	}

/**
 * Handles the beginning of a Boolean AND query.
 */
	protected String HandleBooleanAND()
	{
		int lastIdType = getLastTokenType();
		String tempCurVal = getCurrentTokenValue();
		if (tempCurVal == null)
			tempCurVal = "";

		// A leading AND, or one after another AND or "(", is dropped. So is a ".." value that
		// reached this handler. After an OR or NOT, the preceding "| " or "! " (two characters) is
		// replaced.
		if ( (lastIdType == TT_BOF) || (lastIdType == TT_NOTHING) 
			|| (lastIdType == TT_ANDConjunction)
			|| (lastIdType == LEFT_PAREN)
			|| (tempCurVal.compareTo(ORDER_Token) == 0) )
		{
			// there is nothing before we should ignore this token
			setCurrentTokenType (TT_NOTHING);
			return "";
		}
		else if ( (lastIdType == TT_ORConjunction)
			|| (lastIdType == TT_NOTConjunction)	)
		{
			// we need to remove the OR or NOT
			WorkingString.setLength (WorkingString.length() - 2);
		}

		setCurrentTokenType (TT_ANDConjunction);
		return "& ";
	}

/**
 * Handles the beginning of a Boolean NOT query.
 */
	protected String HandleBooleanNOT()
	{
		int lastIdType = getLastTokenType();
		String tempCurVal = getCurrentTokenValue();
		if (tempCurVal == null)
			tempCurVal = "";

		// NOT is allowed at the start and after AND or OR, where it combines as "& ! ". It is
		// dropped only when nothing precedes it or it directly follows another NOT.
		if ( (lastIdType == TT_NOTHING)
			|| (lastIdType == TT_NOTConjunction) 
			|| (tempCurVal.compareTo(ORDER_Token) == 0) )
		{
			setCurrentTokenType (TT_NOTHING);
			return "";
		}

		// it ok to add NOT
		setCurrentTokenType (TT_NOTConjunction);
		return "! ";
	}

/**
 * Handles the beginning of a Boolean OR query.
 */
	protected String HandleBooleanOR()
	{
		int lastIdType = getLastTokenType();
		String tempCurVal = getCurrentTokenValue();
		if (tempCurVal == null)
			tempCurVal = "";

		// OR mirrors AND: it is dropped at the start, after OR or "(", or on "..". After AND or
		// NOT, the two-character operator before it is replaced.
		if ( (lastIdType == TT_NOTHING) || (lastIdType == TT_BOF) 
			|| (lastIdType == TT_ORConjunction)
			|| (lastIdType == LEFT_PAREN)
			|| (tempCurVal.compareTo(ORDER_Token) == 0) )
		{
			// there is nothing before we should ignore this token
			setCurrentTokenType (TT_NOTHING);
			return "";
		}
		else if ( (lastIdType == TT_ANDConjunction)
			|| (lastIdType == TT_NOTConjunction) )
		{
			// we need to remove the AND or NOT
			WorkingString.setLength (WorkingString.length () - 2);
		}


		setCurrentTokenType (TT_ORConjunction);
		return "| ";
	}

/**
 * Handles the parsing of a child search.
 * @param	documentIDs		The list of document IDs to search.
 *
 */

	public String HandleChildSearch(String[] documentIDs)
	{
		String sSearch="";
		
		// 3 = child search
		sSearch = buildSearch(documentIDs, QueryItem.CHILD_SEARCH);
		
		return sSearch;
	
	} 

/**
 * Handles the parsing of a decendants search.
 * @param	documentIDs		The list of document IDs to search.
 *
 */

	public String HandleDecendantsSearch(String[] documentIDs)
	{
		String sSearch="";
		
		// 4 = decendants search
		sSearch = buildSearch(documentIDs, QueryItem.DECENDANT_SEARCH);
		
		return sSearch;
	
	} 

/**	
 * Handles the ending of a parse. Closes all open groups.
 */
	protected String HandleEndParse()
	{
		// strip any trailing AND, OR
		HandleUnwantedTokens(true);

		// let's close any open groups
		StringBuffer sb = new StringBuffer(10);

		// Each HandleGroupOff call decrements numGroupOn only when it emits ")".
		// HandleUnwantedTokens(true) has just removed any trailing "(" and decremented for it, so
		// the last character is not "(" and the loop ends.
		while (numGroupOn > 0)
		{
			sb.append(HandleGroupOff());
		}

		return	sb.toString();	
	}

/**
 * Handles an error by returning an empty string.
 * @param errCode	error number
 */
	protected String HandleError(int errCode)
	{
		// The buffer is replaced, not cleared, so everything emitted before the error is
		// discarded. The capacity is kept.
		WorkingString = new StringBuffer(WorkingString.capacity());
		return "";
	}

/**
 * Handles the Expand To search type.
 * @param	documentIDs		The list of document IDs to search.
 *
 */

	public String HandleExpandToSearch(String[] documentIDs)
	{
		String sSearch="";
		
		// A null list yields "", as does a list for which no descendants are found.
		if (documentIDs ==null )
			return sSearch;
		
		SequenceDocumentID[] docExpandedIDs = SequenceDocumentIDUtility.getDecendantsList(documentIDs);
		
		if (docExpandedIDs != null)
		{
			boolean CallProdChilds = false;
			// The product ID is added only when exactly one document was requested, as explained
			// for buildSearch.
			if (documentIDs.length == 1)
				CallProdChilds = true;
			
			// 5 = expand to search
			sSearch = buildSearch(docExpandedIDs, CallProdChilds, QueryItem.EXPAND_TO_SEARCH);
		}
		
		return sSearch;
	
	}

/**
 * Handles the field search.
 * @param	name		Name of the field to search.
 * @param	hasValue	Defines if the field has a search value or if we
 * are only matching to the field name.
 *
 */

	protected String HandleField(String name, boolean hasValue)
	{
		if ((name==null) || (name.length() < 1))
		{
			setCurrentTokenType (TT_NOTHING);
			return "";
		}
		// WITHIN is handled as a special field
		if (name.equalsIgnoreCase ("WITHIN") )
			if (hasValue)
				return "/within=";
			else
				return "";
		else if (hasValue)
			return "/summary="+name+" ";
		else
			return "/" + name + " ";	
	}

/**
 * Handles closing a group.
 */
	protected String HandleGroupOff()
	{
		// An empty group like "()" or "( )" is removed instead of closed. The trailing "(" is
		// stripped, which also decrements numGroupOn, and a space is returned.
		if (	(getLastTokenType() == LEFT_PAREN) || (WorkingString.charAt(WorkingString.length()-1) == '(') 
			|| ((WorkingString.charAt(WorkingString.length()-1) == ' ') && (WorkingString.charAt(WorkingString.length()-2) == '(')) )
		{
			HandleUnwantedTokens(true);
			setCurrentTokenType (TT_NOTHING);
			return " ";
		}

		--numGroupOn;

		return ") ";

	}

/**
 * Handles opening a group.
 */
	protected String HandleGroupOn()
	{
		// A "(" at the very end of the input opens no group, so no ")" is ever needed for it.
		if (peekNextToken() != TT_EOF)
		{
			++numGroupOn;
			return "(";
		}

		setCurrentTokenType (TT_NOTHING);
		return "";
	}

/**
 * Handles the parsing of a phrase.
 * @param	phrase		Phrase to parse.
 *
 */

	protected String HandlePhrase(String phrase)
	{
		return	"\"" + phrase + "\" ";
	}

/**
 * Handles the parsing of a root search.
 */

	public String HandleRootSearch()
	{		
		return ROOT_SEARCH;
	
	}

/**
 * Handles the parsing of a these only search.
 * @param	documentIDs		The list of document IDs to search.
 *
 */

	public String HandleTheseOnlySearch(String[] documentIDs)
	{
		String sSearch="";
		
		// 1 = these only search
		sSearch = buildSearch(documentIDs, QueryItem.THESEONLY_SEARCH);
		
		return sSearch;
	
	} 

/**
 * This method cleans up the string by removing trailing spaces, AND, OR, NOT
 * and ORDER tokens, keeping a trailing (.
 */
	protected String HandleUnwantedTokens()
	{
		return HandleUnwantedTokens(false);
	}

/**
 * This method cleans up the string by removing trailing spaces, AND, OR, NOT
 * and ORDER tokens.
 * @param removeGroupOn		True if the open paren should be removed.
 *
 */

	protected String HandleUnwantedTokens(boolean removeGroupOn)
	{
		char lastChar;
		int iPos = WorkingString.length() - 1;
		for ( ; iPos > -1; )
		{
			// extract last character
			lastChar = WorkingString.charAt(iPos);

			switch (lastChar)
			{
				// A "(" is removed only when requested. Otherwise the scan stops there, so
				// operators inside an open group before it survive.
				case '(':
					if (removeGroupOn)
					{
						// trim last character
						WorkingString.setLength(iPos--);
						--numGroupOn;
					}
					else
						iPos = -1;
					break;
				// Trailing '.', '&', ' ', '!' and '|' are stripped one at a time from the end.
				// This also removes an ORDER ".." and spaces, until another character is reached.
				case '.':
				case '&':
				case ' ':
				case '!':
				case '|':
					// trim last character
					WorkingString.setLength(iPos--);
					break;						
				default:
					// we have a good char let's exit
					iPos = -1;
			}
		}

		// return an empty string
		return ("".intern());
	}
	
/**
 * Handles the parsing of words.
 * @param	word		Word to parse.
 *
 */

	protected String HandleWord(String word)
	{
		if ((word==null) || (word.length() == 0))
		{
			setCurrentTokenType (TT_NOTHING);
			return "";
		}

		// deal with Boolean operators
		if (word.compareTo(ANDSymbol_Token) == 0)
			return HandleBooleanAND();
		else if (word.compareTo(ORSymbol_Token) == 0)
			return HandleBooleanOR();
		else if (word.compareTo(NOTSymbol_Token) == 0)
			return HandleBooleanNOT();
		else if ((word.toLowerCase()).compareTo(NOT_Token_Lower) == 0)
		{
			// we need to enclose the NOT token is quotes since it was not a symbol
			return (	((new StringBuffer(String.valueOf('"')))
							.append(word))
							.append('"')
							.append(" ")
							.toString());
		}
		else if (word.compareTo(ORDER_Token) == 0)
		{
			// if the next token is EOF then just ignore
			if (peekNextToken() == TT_EOF)
			{
				setCurrentTokenType (TT_NOTHING);
				return "";
			}

			// set the new token type
			setCurrentTokenType (TT_ORDER);							
		}
		
		return (new StringBuffer(String.valueOf(word))).append(" ").toString();
	}

    /**
     * Initializes working variables.
     */
	protected void InitializeVars()
	{
		numGroupOn = 0;
		return ;
	}	

	/**
	 * Takes an array of document IDs and builds a query string that can be sent
	 * to the server.
	 *
	 * <B>Design Document</B><BR>
	 * This method takes an array of documents IDs and performs partitioning by
	 * locale. The different locales are the groups queried against both in their document ID
	 * and locale. If <i>includeProduct</i> is <code>true</code>, then expand to
	 * is being search on one document ID. This product ID is determined based
	 * on the first document ID. The 'this only' and child search are further
	 * limited by the index depth of the children of the documents being searched.
	 *
	 * @param disDocIDs			List of document IDs to be included in the search.
	 * @param includeProduct	Indicates if a product IDs child is included in the search.
	 * @param docSearchType		Indicates the document serarch type.
	 *
	 */
	public String buildSearch(SequenceDocumentID[] disDocIDs, boolean includeProduct, int docSearchType)
	{
		//Load and count the different languages into buckets
		Hashtable ht = createHashtable(disDocIDs);

		if (ht.isEmpty())
		{
			// there are no results
			return "";
		}

		// iterate through all of the locales
		StringBuffer searchQueryString = new StringBuffer(100);

		searchQueryString.append("(");

		int localeCount=0;
		Enumeration e = ht.keys();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			Vector valueVector = (Vector) ht.get(key);

			// Locale groups are ORed together, and each group is (IDs ORed) & (/summary=language
			// key). The order follows Hashtable enumeration, not input order.
			if (localeCount > 0)
			{
				searchQueryString.append(" | ");
			}

			searchQueryString.append("((");
			int idCount=0;
			Enumeration e2 = valueVector.elements();
			while (e2.hasMoreElements())
			{
				// This is a post-increment, so " | " goes before every ID except the first in the
				// bucket.
				if(idCount++ > 0)
					searchQueryString.append(" | ");

				searchQueryString.append("(/summary=");
				searchQueryString.append(DOCUMENT_ID_FIELD);
				searchQueryString.append(" ");
				SequenceDocumentID disDocID = (SequenceDocumentID) e2.nextElement();
				if (docSearchType == QueryItem.THESEONLY_SEARCH)	// these only
				{
					// These-only keeps the document's own depth. Child and expand-to use depth+1
					// to match the next level down, and descendants use '?' for any depth.
					searchQueryString.append(disDocID.getSequenceWithDepth(disDocID.getDepthChar()));
				}
				else if ((docSearchType == QueryItem.CHILD_SEARCH) || (docSearchType == QueryItem.EXPAND_TO_SEARCH))	// child or expand to
				{
					int docDepth= disDocID.getDepthChar();
					// docDepth holds the depth character as an int. Incrementing it moves to the
					// next character code; for example '2' becomes '3'.
					searchQueryString.append(disDocID.getSequenceWithDepth((char) ++docDepth));
				}
				else
				{
					searchQueryString.append(disDocID.getSequenceWithDepth('?'));
				}

				searchQueryString.append(")");
			}
			// The product clause uses the first document of each locale bucket, so it is added
			// once per locale.
			if ((docSearchType == QueryItem.EXPAND_TO_SEARCH) && (includeProduct))
			{
				searchQueryString.append(" | ");

				searchQueryString.append("(/summary=");
				searchQueryString.append(DOCUMENT_ID_FIELD);
				searchQueryString.append(" ");

				// get the SequenceDocumentID associated with this locale
				SequenceDocumentID ProdDocument = (SequenceDocumentID) valueVector.elementAt(0);

				// get the product ID
				SequenceDocumentID ProductID = (SequenceDocumentID) ProdDocument.getProductID();

				// append the product ID to the search string
		 		searchQueryString.append(ProductID.getSequence());

				searchQueryString.append(")");
			} // end product
			searchQueryString.append(") & (/summary=");
			searchQueryString.append(LANGUAGE_FIELD);
			searchQueryString.append(" ");
			searchQueryString.append(key);
			searchQueryString.append("))");

			localeCount++;
		}
		searchQueryString.append(")");

		return searchQueryString.toString();
	}

    /**
     * Creates a query String to send to the server.
     * @param docIDs		the list of document IDs to search.
     * @param DocSearchType	the document search type.
     *
     */
	protected String buildSearch(String[] docIDs, int DocSearchType)
	{
		String sSearch="";
		
		// if no document IDs, just return empty search
		if (docIDs == null)
			return sSearch;
		
		// A single ID skips the locale buckets and produces one language-and-ID clause. An
		// unparseable single ID yields "".
		if (docIDs.length==1) // single document ID
		{
			SequenceDocumentID disDocID = null;
			// convert the sequence into a SequenceDocumentID
			try
			{
				disDocID = new SequenceDocumentID (docIDs [0]);
			}
			catch (InvalidArgumentException iae)
			{
				// return the default search
				sSearch = "";
				return sSearch;
			}
			String tempDocID = null;

			if (DocSearchType == QueryItem.THESEONLY_SEARCH)	// these only
			{
				tempDocID = disDocID.getSequenceWithDepth(disDocID.getDepthChar());
			}
			else if ((DocSearchType == QueryItem.CHILD_SEARCH) || (DocSearchType == QueryItem.EXPAND_TO_SEARCH))	// child or expand to
			{
				int docDepth= disDocID.getDepthChar();
				tempDocID =disDocID.getSequenceWithDepth((char) ++docDepth);	
			}
			else 
			{
				tempDocID =disDocID.getSequenceWithDepth('?');
			}

			sSearch = getQuerySyntax(disDocID.getLocale().toString(),tempDocID);

		} // end single item
		else if (docIDs.length > 1)
		{
			// convert the sequence into a SequenceDocumentID
			SequenceDocumentID[] disDocIDs = getDocumentIDs(docIDs);
			
			if (disDocIDs != null)
			{
				// Several IDs never add the product clause. Unparseable ones are skipped, and if
				// none parse the result is "".
				sSearch = buildSearch(disDocIDs, false, DocSearchType);
			}
		}
		
		return sSearch;
	
	} 

/**
 * Creates a hashtable using different locales as buckets. Each different locale
 * contains a Vector that contains <code>SequenceDocumentID</code> objects.
 * @param disDocIDs		The list of document IDs to add
 */
	private Hashtable createHashtable(SequenceDocumentID[] disDocIDs)
	{
		Hashtable ht = new Hashtable();

		// iterate through the IDs
		for (int i=0; i<disDocIDs.length; i++)
		{
			SequenceDocumentID disDocID = disDocIDs[i];

			// The locale's string form is the bucket key and is also emitted verbatim as the
			// language value.
			String key = disDocID.getLocale().toString();

			Vector tv = null;		

			if (ht.containsKey(key))
			{
				// retieve this locales vector
				tv = (Vector) ht.get(key);
				// add this new document ID
				tv.addElement(disDocID);
			}
			else
			{
				// initialize the vector, 5 entries to start with
				tv = new Vector(5);
				// add this document ID
				tv.addElement(disDocID);
				// replace the hashtable
				ht.put(key, tv);
			}
		} // end looping

		return ht;
	}

	/**
	 * Returns the native AND operator.
	 *
	 */
	protected String getBooleanAND()
	{
		return ANDSymbol_Token;
	}

	/**
	 * Returns the native NOT operator.
	 *
	 */
	protected String getBooleanNOT()
	{
		return NOTSymbol_Token;
	}

	/**
	 * Returns the native OR operator.
	 *
	 */
	protected String getBooleanOR()
	{
		return ORSymbol_Token;
	}

	/**
	 * Takes an array of document IDs and builds an array of SequenceDocumentIDs
	 * that can be sent to the server
	 * @param docIDs	list of document IDs to build from
	 *
	 */
	private SequenceDocumentID[] getDocumentIDs(String[] docIDs)
	{
	        // Take the sequence and convert it into a SequenceDocumentID object
			Vector disVec = new Vector(docIDs.length);

                // Create a Vector of all the SequenceDocumentIDs
			for (int i=0; i<docIDs.length; i++)
			{
				SequenceDocumentID disDocID = null;
				try
				{
					disDocID = new SequenceDocumentID(docIDs[i]);
				}
				catch (InvalidArgumentException iae)
				{
					// do not add the ID
					continue;
				}
				// add to the list
				disVec.addElement(disDocID);
			}
		
			// if we found encoded IDs then we should return the resulting array
			if (disVec.size() > 0)
			{
				// convert the Vector into an array
				SequenceDocumentID[] disDocIDs = new SequenceDocumentID[disVec.size()];
				disVec.copyInto(disDocIDs);
				return disDocIDs;
			}
			else
			{
				// Returns null, not an empty array, when no ID could be parsed.
				return null;
			}
		}

/**
 * Returns the query syntax using a langauge and sequence.
 * @param	language	a string indicating the language
 * @param	sequence	a string containing the original sequence
 *
 */
	private static String getQuerySyntax(String language, String sequence)
	{
		StringBuffer searchQueryString = new StringBuffer(100);
		searchQueryString.append("((/summary=");
		searchQueryString.append(LANGUAGE_FIELD);
		searchQueryString.append(" ");
		searchQueryString.append(language);
		searchQueryString.append(") & (/summary=");
		searchQueryString.append(DOCUMENT_ID_FIELD);
		searchQueryString.append(" ");
		searchQueryString.append(sequence);
		searchQueryString.append("))");

		return searchQueryString.toString();
	}

/**
 * Returns the query submitted in the query item parsed for the defaults.
 * @throws	IOException		If an I/O error occurs.
 *
 */
	public String getSearchString() throws IOException
	{
		return super.getSearchString();
	}
}
