package com.novell.search.Server;

import com.novell.search.Common.ErrorMessage;
import com.novell.search.Common.InvalidArgumentException;
import com.novell.search.Common.QueryItem;
import com.novell.search.Common.QueryList;
import com.novell.search.Common.ResultList;
import com.novell.search.Common.SequenceDocumentID;
import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;
import com.novell.search.Server.I18N.I18N_ServerMessages;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * QuickFinder Server Search class.
 *
 */
public class QuickFinderSearch implements Search
{
	// Switches for internal debugging flags
	private static final boolean m_DEBUG =			    false; // switches on/off ALL debug messages
	private static String CLASS_NAME = "QuickFinderSearch"; //$NON-NLS-1$

	// QFError codes
	private static final int QF_BASE_ERR =			    0xf000;
	private static final int QF_BASE_BITFILTER =		0xffff;

	// QFPParser errors (Based at 0xf000).

	private static final int QF_PARSIER =			(QF_BASE_ERR + 0x06);		// parser: internal error
	private static final int QF_PARSEOB =			(QF_BASE_ERR + 0x07);		// parser: open paren
	private static final int QF_MISPAREN =			(QF_BASE_ERR + 0x08);		// parser: mismatch paren
	private static final int QF_MISOPER =			(QF_BASE_ERR + 0x09);		// parser: invalid (missing) operator or operand
	private static final int QF_PARSWIGN =			(QF_BASE_ERR + 0x0a);		// parser: WORDCNTU argument must start with digit
	private static final int QF_PARSWUNK =			(QF_BASE_ERR + 0x0b);		// parser: WORDCNTU unknown argument
	private static final int QF_PARSWUNR =			(QF_BASE_ERR + 0x0c);		// parser: WORDCNTU mismatch bracket
	private static final int QF_UNKRESOURCE =		(QF_BASE_ERR + 0x0d);		// parser: unknown resource type
	private static final int QF_NEEDMOREINFO =		(QF_BASE_ERR + 0x0e);		// parser: requires more info later on
	private static final int QF_ENDOFSEARCH =		(QF_BASE_ERR + 0x0f);		// index: over the last document
	private static final int QF_SEARCAN =			(QF_BASE_ERR + 0x10);		// try to search after cancel

	private static final int QF_FILEPLOCK =			(QF_BASE_ERR + 0x11);		// Fine lock held by another process
	private static final int QF_ENDOFFILE =			(QF_BASE_ERR + 0x12);		// Reaches the end of file
	private static final int QF_NOIDXFILE =			(QF_BASE_ERR + 0x13);		// Required index file doesn't exist
	private static final int QF_INDEXCORRUPT =		(QF_BASE_ERR + 0x14);		// Bad stuff in index or pindex file
	private static final int QF_BADTEMPLATE =		(QF_BASE_ERR + 0x15);		// between 0xf000 & 0xf01f
	private static final int QF_INCEXCORRUPT =		(QF_BASE_ERR + 0x16);		// Analysis index is not compatible

	private static final int QF_TOOMANYHITS =		(QF_BASE_ERR + 0x17);		// reached max potentials

	private static final int QF_PARSWNUM =			(QF_BASE_ERR + 0x18);		// parser: WORDCNTU must be followed by integer
	private static final int QF_PARSNOEQ =			(QF_BASE_ERR + 0x19);		// parser: invalid operator used with PARSWNUM
	private static final int QF_PARSFNR =			(QF_BASE_ERR + 0x1a);		// parser: filename can't be empty
	private static final int QF_PARSWUNKF =			(QF_BASE_ERR + 0x1b);		// parser: WORDCLSTER unknown argument
	private static final int QF_PARSWUNRF =			(QF_BASE_ERR + 0x1c);		// parser: WORDCLUSTER unknown bracket
	private static final int QF_PARSEMPQ =			(QF_BASE_ERR + 0x1d);		// parser: cannot have empty quote
	private static final int QF_PARWILDPRE =		(QF_BASE_ERR + 0x1e);		// parser: wildcards in front is not allowed
	private static final int QF_PARINSYN =			(QF_BASE_ERR + 0x1f);		// parser: invalid syntax inside query string

	private static final int QF_MISSWITCH =		    (QF_BASE_ERR + 0x22);		// PINDEX: search-switch name missing
	private static final int QF_MISWORD =			(QF_BASE_ERR + 0x23);		// PINDEX word name missing
	private static final int QF_PINDSUM =			(QF_BASE_ERR + 0x24);		// word summarization switch parm missing
	private static final int QF_PINDTEXT =			(QF_BASE_ERR + 0x25);		// fail to search sytem text
	private static final int QF_MISQFFILE =			(QF_BASE_ERR + 0x26);		// QF filename missing in pindex file
	private static final int QF_PINDFNAM =			(QF_BASE_ERR + 0x27);		// fail to filename search
	private static final int QF_PINDWILD =			(QF_BASE_ERR + 0x28);		// pattern contains leading wildcard
	private static final int QF_PINDISWI =			(QF_BASE_ERR + 0x29);		// word-size is whole argument
	private static final int QF_NOWORDS =			(QF_BASE_ERR + 0x2a);		// no words left in the buffer
	private static final int QF_ENDOFLIST =			(QF_BASE_ERR + 0x2b);		// the last doc of the result list
	private static final int QF_COULDNOTOPEN =		(QF_BASE_ERR + 0x2c);		// couldn't open the file

	private static final int QF_MISWORDAFTER =		(QF_BASE_ERR + 0x2d);		// parser: search word missing after operator
	private static final int QF_PARSWTLONG =		(QF_BASE_ERR + 0x2f);		// parser: WORDSETLIMIT arguments too long
	private static final int QF_PARSEMPP =			(QF_BASE_ERR + 0x30);		// parser: cannot have empty parentheses
	private static final int QF_BADARG =			(QF_BASE_ERR + 0x31);		// invalid arguments to the function

	// QFPubIndex errors
	private static final int QF_RET_ENDOFFILE =		(QF_BASE_ERR + 0x32);	// reached end of web document
	private static final int QF_RET_FILEPLOCK =		(QF_BASE_ERR + 0x33);	// partial locked because indexed simultaneously
	private static final int QF_RET_ENDOFLIST =		(QF_BASE_ERR + 0x34);	// reaches the end of doc list
	private static final int QF_NO_VALID_INDEX =	(QF_BASE_ERR + 0x35);	// found only old index file
	private static final int QF_NO_PINTERFACE =		(QF_BASE_ERR + 0x36);	// need index at full searchable level

	// QF Client/Server error codes
	private static final int QFERR_STOPPED =		QF_BASE_ERR + 0x5e;	// 0xf05e
	private static final int QFERR_CANCELLED =		QF_BASE_ERR + 0x5f;	// 0xf05f

	/**
	 * generates an array of SequenceDocumentID objects from a vector
	 * @param list a vector of strings. The strings should each be parsable by SequenceDocumentID.
	 * @return an array of SequenceDocumentID objects. The objects are prepopulated with
	 * the parsed values of the strings.
	 */
	public SequenceDocumentID[] buildIDList(Vector list)
	{
		// A null or empty vector yields null, not an empty array.
		if (list == null || list.size() <= 0)
			return null;

		SequenceDocumentID[] exceptList = null;
		Vector tmpVec = new Vector(list.size());
		Enumeration e = list.elements();
		String tmpStr;
		while (e.hasMoreElements())
		{
			tmpStr = (String)e.nextElement();
			// Strings that SequenceDocumentID rejects are skipped, so the array can be shorter
			// than the vector.
			try {tmpVec.addElement(new SequenceDocumentID(tmpStr));} catch (InvalidArgumentException iae){}
		}

		// If every string was rejected the method returns null, the same as for a null or empty
		// vector.
		if (tmpVec.size() > 0 )
		{
			exceptList = new SequenceDocumentID[tmpVec.size()];
			tmpVec.copyInto(exceptList);
		}
		tmpVec = null;
		tmpStr = null;
		return exceptList;
	}
	
	/** do the query and format the results
	 */
	protected ResultList doQFQuery(QueryList queryList, WebSearchServletRequest req)
	throws SearchException
	{
            	// One argument array serves every console message: the class name and the current
            	// time.
            	Object[] messageArguments1 = new Object[2];
		ErrorMessage searchError = null;
		ParseQuery parseQFQuery;
		int numberOfResults = 0;
		QF qf;

		// Both the unavailable case and a null QF throw immediately, so qf is always set before
		// the search below.
		if(QF.isAvailable()){
			// Call native QF search API
			qf = new QF(queryList.getHost());
			if (qf == null) {
				messageArguments1[0] = CLASS_NAME;
				messageArguments1[1] = new Date();
				com.novell.search.Common.I18N.WriteConsoleMessages.writeMessage(
				I18N_ServerConsoleMessages.i18n.getString("1310",messageArguments1,null));
				throw new SearchException(I18N_ServerMessages.i18n.getString("0","1310",req.queryLanguages));
			}
		}else{
                	messageArguments1[0] = CLASS_NAME;
                	messageArguments1[1] = new Date();
			com.novell.search.Common.I18N.WriteConsoleMessages.writeMessage(
			I18N_ServerConsoleMessages.i18n.getString("1320",messageArguments1,null));
			throw new SearchException(I18N_ServerMessages.i18n.getString("0","1320",req.queryLanguages));
		}

		ResultList results = null;
		try
		{
		    // Create query parser
		    StopWordsProperties stopWordsProperties = null;
                    // Any failure loading stop word properties is ignored and the parser is built
                    // with null.
                    try {
                        // 9: stop words properties
                        stopWordsProperties = (StopWordsProperties) req.site
                        		.getProperties(SearchSite.STOPWORDS_PROPERTIES);
                    } catch (Throwable t) {}

		    parseQFQuery = new ParseQFQuery(stopWordsProperties);

		    // Parse the search query(-ies)
		    Enumeration itemsEnum;
		    QueryItem queryItem;
		    String queryString = null;
	            // The item count is captured before any temporary item is added, so later checks
	            // on x still reflect the caller's original query list.
	            int x = queryList.getNumQueryItems();
		    if (x > 0) {
			itemsEnum = queryList.getQueryItems();

			while (itemsEnum.hasMoreElements()) {
				queryItem = (QueryItem)itemsEnum.nextElement();

				try {
                        		// Every query item gets its engine query set here; a parse failure
                        		// aborts the whole search with message "80".
                        		queryItem.setSearchEngineQuery(parseQFQuery.Parse(queryItem));
				} catch(IOException ioe) {
					// Issue translated error message - bad query
                                        throw new SearchException(I18N_ServerMessages.i18n.getString("80","80",req.queryLanguages));
				}
			}
		    } else {
			// See if there is a file filter - convert '/titlestream=' to query item
			queryString = queryList.getFileFilter();
			// Any filter whose value differs from "*.*" is turned into a title-stream query.
			if (!"*.*".equals(queryString)) {
				// Set the file filter query
				queryItem = queryList.addQuery("/titlestream=" + queryString);

				try {
					// The parsed filter is wrapped in parentheses with the /titlestream= switch so
					// it is searched as a title pattern.
					queryItem.setSearchEngineQuery("(/titlestream=" + parseQFQuery.ParseString(queryString) + ")");
				} catch(IOException ioe) {
					// Issue translated error message - bad query
					throw new SearchException(I18N_ServerMessages.i18n.getString("80","80",req.queryLanguages));
				}

				// Reset the file filter
				queryList.setFileFilter("*.*");
			}

		    }

		    // Call native QF search API
		    results = qf.query(queryList,req.site);

		    // When no query items were supplied, a temporary item was added from the file filter
		    // and the filter was set to "*.*"; both are undone here so the caller's QueryList
		    // matches what it passed in.
		    if (x == 0) {
			// Restore the original query list and file filter
			queryList.clearQueries();
			// queryString still holds the filter read before the search, so the original filter is
			// put back even though it was overwritten with "*.*".
			queryList.setFileFilter(queryString);
		    }

		    // The display locale is static, so it applies to all later SequenceDocumentID
		    // formatting, not just these results.
		    SequenceDocumentID.setDisplayLocale(req.queryLanguages);
		    queryItem = null;
		    parseQFQuery = null;

		    // Set the root object to the parent name (type 2: root node query)
		    if ((x > 0) && (queryList.getUserQueryItem().getType() == QueryItem.ROOT_SEARCH))
			SequenceDocumentIDUtility.modifyRootResults(results,req.queryLanguages);
		} catch (QFMemoryAllocationException qfmae) {
        		messageArguments1[0] = CLASS_NAME;
        		messageArguments1[1] = new Date();
			com.novell.search.Common.I18N.WriteConsoleMessages.writeMessage(
			I18N_ServerConsoleMessages.i18n.getString("1330",messageArguments1,null));
			searchError = new ErrorMessage(I18N_ServerMessages.i18n.getString("70",req.queryLanguages),
			    I18N_ServerMessages.i18n.getString("0","1330",req.queryLanguages));
		} catch (QFMaxPotentialHitsException qfmphe) {
			// Issue translated error message - too many hits
			searchError = new ErrorMessage(I18N_ServerMessages.i18n.getString("70",req.queryLanguages),
			    I18N_ServerMessages.i18n.getString("85",req.queryLanguages));
		} catch (QFLowMemoryException qflme) {
        		messageArguments1[0] = CLASS_NAME;
        		messageArguments1[1] = new Date();
			com.novell.search.Common.I18N.WriteConsoleMessages.writeMessage(
			I18N_ServerConsoleMessages.i18n.getString("1340",messageArguments1,null));
			searchError = new ErrorMessage(I18N_ServerMessages.i18n.getString("70",req.queryLanguages),
			    I18N_ServerMessages.i18n.getString("10",req.queryLanguages));
		} catch (IllegalArgumentException iae) {
			searchError = new ErrorMessage(I18N_ServerMessages.i18n.getString("70",req.queryLanguages),
                                I18N_ServerMessages.i18n.getString("0","80",req.queryLanguages));
		} catch (QFConvertMapNotFoundException qfcmnfe) {
			// Could not open the convert map.
        		messageArguments1[0] = CLASS_NAME;
        		messageArguments1[1] = new Date();
			com.novell.search.Common.I18N.WriteConsoleMessages.writeMessage(
			I18N_ServerConsoleMessages.i18n.getString("1350",messageArguments1,null));
			searchError = new ErrorMessage(I18N_ServerMessages.i18n.getString("70",req.queryLanguages),
			    I18N_ServerMessages.i18n.getString("0","1350",req.queryLanguages));
		} catch (QFIndexNotFoundException qfinfe) {
			// Could not find the index.
        		messageArguments1[0] = CLASS_NAME;
        		messageArguments1[1] = new Date();
			com.novell.search.Common.I18N.WriteConsoleMessages.writeMessage(
			I18N_ServerConsoleMessages.i18n.getString("1360",messageArguments1,null));
			searchError = new ErrorMessage(I18N_ServerMessages.i18n.getString("70",req.queryLanguages),
			    I18N_ServerMessages.i18n.getString("0","1360",req.queryLanguages));
		} catch (QFSearchException qfse) {
			long l = 0;
			try {
				// The native layer reports its error as a hexadecimal string; a message that does
				// not parse falls back to 0, which reaches the default branch and yields message
				// "0".
				l=Long.parseLong(qfse.getMessage(),16);
			} catch(NumberFormatException nfe) {
				l = 0;
			}
			String msgno = "0";
			// Only the low 16 bits of the parsed code are compared, so a code reported with extra
			// high bits still matches the 0xf0xx constants below.
			switch ( (int)(l & QF_BASE_BITFILTER) ) {
			case QF_PARSEOB:         // parser: open paren
			case QF_MISPAREN:        // parser: mismatch paren
			case QF_PARSEMPQ:        // parser: cannot have empty quote
			case QF_PARSEMPP:        // parser: cannot have empty parentheses
				// Parser detected a bad query.
				msgno = "100";
				break;
			case QF_MISOPER:         // parser: invalid (missing) operator or operand
			case QF_MISWORDAFTER:    // parser: search word missing after operator
			case QF_MISWORD:         // PINDEX: word name missing
				// Unrecognized operator.
				msgno = "120";
				break;
			case QF_PARSWIGN:        // parser: WORDCNTU argument must start with digit
			case QF_PARSWUNK:        // parser: WORDCNTU unknown argument
			case QF_PARSWUNR:        // parser: WORDCNTU mismatch bracket
			case QF_PARSNOEQ:        // parser: invalid operator used with PARSWNUM
			case QF_PARSFNR:         // parser: filename can't be empty
			case QF_PARSWUNKF:       // parser: WORDCLSTER unknown argument
			case QF_PARSWUNRF:       // parser: WORDCLUSTER unknown bracket
			case QF_PARWILDPRE:      // parser: wildcards in front is not allowed
			case QF_MISSWITCH:       // PINDEX: search-switch name missing
			case QF_PINDWILD:        // pattern contains leading wildcard
			case QF_PINDISWI:        // word-size is whole argument
				// Could not parse the query.
				msgno = "110";
				break;
			// Too many hits gives the same message "85" as QFMaxPotentialHitsException.
			case QF_TOOMANYHITS:     // reached max potentials
				msgno = "85";
				break;
			// QFERR_CANCELLED has no case and falls to the default message "0".
			case QFERR_STOPPED:
				msgno = "11";
				break;
			default:
				break;
			}
			searchError = new ErrorMessage(I18N_ServerMessages.i18n.getString("70",req.queryLanguages),
			    I18N_ServerMessages.i18n.getString(msgno,msgno,req.queryLanguages));
		}
		// Any handled failure is returned inside a ResultList rather than thrown; a list is
		// created when the search failed before producing one.
		if(searchError != null){
			if(results == null){
				results = new ResultList();
			}
			results.setError(searchError);
		}

		// return the results
		return results;

	} //doQFQuery

	/**
	 * The query list must hold at least one query item or carry a file filter whose value differs
	 * from "*.*"; otherwise SearchException is thrown before QF is used.
	 */
	public ResultList doSearch(QueryList ql, WebSearchServletRequest req)
	throws SearchException
	{
		// Check parameter validity
		if ((ql == null) ||
			((ql.getQueryItemsVector() == null || ql.getQueryItemsVector().size() == 0) &&
			("*.*".equals(ql.getFileFilter())))) {
        		Object[] messageArguments1 = new Object[2];
        		messageArguments1[0] = CLASS_NAME;
        		messageArguments1[1] = new Date();
			com.novell.search.Common.I18N.WriteConsoleMessages.writeMessage(
			I18N_ServerConsoleMessages.i18n.getString("1300",messageArguments1,null));
			throw new SearchException(I18N_ServerMessages.i18n.getString("0","1300",req.queryLanguages));
		}

		return doQFQuery(ql,req);
	} //doSearch
} //QuickFinderSearch
