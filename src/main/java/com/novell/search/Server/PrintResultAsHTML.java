package com.novell.search.Server;

import com.novell.search.Admin.Collection;
import com.novell.search.Admin.Config;
import com.novell.search.Common.DocumentID;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;
import com.novell.search.Server.I18N.I18N_ServerMessages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import java.nio.charset.Charset;
import java.nio.charset.MalformedInputException;

public class PrintResultAsHTML extends TemplateRenderer
{
	public static final boolean m_DEBUG	= false;

	public static final String DEFAULTTemplateName			= "PrintResultTemplate.html";
	public static final String DEFAULTNoHitsTemplateName	= "PrintResultNoHitsTemplate.html";

	protected static final String BOOKMARK_Base				= "novell_print_toc_";

	protected static final int $$VAR_ProductHash			= "$$Product".hashCode();
	protected static final int $$VAR_TotalHitsHash			= "$$TotalHits".hashCode();
	protected static final int $$VAR_NumberHash				= "$$Number".hashCode();
	protected static final int $$VAR_URLHash				= "$$URL".hashCode();
	protected static final int $$VAR_TitleHash				= "$$Title".hashCode();
	protected static final int $$VAR_DescriptionHash		= "$$Description".hashCode();
	protected static final int $$VAR_URLContentHash			= "$$URLContent".hashCode();
	protected static final int $$VAR_BookmarkHash			= "$$Bookmark".hashCode();
	protected static final int $$VAR_BeginTOCList			= "$$BeginTOCList".hashCode();
	protected static final int $$VAR_EndTOCList				= "$$EndTOCList".hashCode();
	protected static final int $$VAR_NumIndentsHash			= "$$NumIndents".hashCode();
	protected static final int $$VAR_BeginAuthorizedHash	= "$$BeginAuthorized".hashCode();	// Execute nested parsing only if authorized
	protected static final int $$VAR_EndAuthorizedHash		= "$$EndAuthorized".hashCode();
	protected static final int $$VAR_BeginUnAuthorizedHash	= "$$BeginUnAuthorized".hashCode();	// Execute nested parsing only if not authorized
	protected static final int $$VAR_EndUnAuthorizedHash	= "$$EndUnAuthorized".hashCode();

	protected static final int STATE_InTOC			= 1;
	protected static final int STATE_InTOCBeginCond	= 2;
	protected static final int STATE_InTOCEndCond	= 3;

	protected static final int IOBUF_Size							= 8192;

	private Config config				= null;

	private ResultList prodList			= null;
	private ResultList resultList		= null;
	private boolean bTOCEnumerating		= false;
	private boolean bResultsEnumerating	= false;
	private Enumeration resultsEnum		= null;
	private ResultItem currentItem		= null;
	private DocumentID currentItemID	= null;
	private int currentHitNum			= -1;
	private String def_PrintFiles_Encoding = "UTF8";
	private boolean bPreParseForEncoding = true;

	private DocumentID tocMostRecentProductID	= null;
	private DocumentID tocMostRecentAncestorID	= null;
	private DocumentID tocLastItemID			= null;
	private boolean tocIsCurrentItemNewList		= false;
	private String tocListOffText				= "";
	private int tocCurrentIndents				= 0;


	public PrintResultAsHTML(WebSearchServletRequest httpReq)
	{
		super(httpReq);

		InitializeVars();
	}

	public PrintResultAsHTML(WebSearchServletRequest httpReq, ResultList prodList, ResultList resList, TemplateParser pParser, Writer writer) throws FileNotFoundException, IOException, NullPointerException
	{
		super(httpReq, pParser, writer);

		InitializeVars();

		setProdList(prodList);

		setResultList(resList);
	}

	public PrintResultAsHTML(WebSearchServletRequest httpReq, ResultList prodList, ResultList resList, String templateName, Writer writer) throws FileNotFoundException, IOException, NullPointerException
	{
		super(httpReq, templateName, writer);

		InitializeVars();

		setProdList(prodList);

		setResultList(resList);
	}

	public PrintResultAsHTML(WebSearchServletRequest httpReq, String templateName) throws FileNotFoundException, IOException
	{
		super(httpReq, templateName);

		InitializeVars();
	}

	public PrintResultAsHTML(WebSearchServletRequest httpReq, String templateName, Writer writer) throws FileNotFoundException, IOException, NullPointerException
	{
		super(httpReq, templateName, writer);

		InitializeVars();
	}

	protected String HandleBeginParse()
	{
		return "";
	}

	protected String HandleBeginTOCItem()
	{
		String tocListOffs	= "";
		// Marks the parser position so a later reset returns here and the TOC item body is parsed
		// again for each hit.
		markPrevious(4096);

		if (bTOCEnumerating == false)
		{
			bTOCEnumerating	= true;
			resultsEnum			= resultList.elements();	// Cycle through result list hits
			currentHitNum		= 1;
			// Starts at 0 so the first nextElement below brings the hit number to 1.
			currentHitNum--;	// Because it will be incremented below for each item
		}

		// Set current result item and advance enumeration
		try
		{
			// Remember the previous item before advancing, so depth and parent checks compare the
			// new item against the one just listed.
			tocLastItemID	= currentItemID;

			currentItem		= (ResultItem)resultsEnum.nextElement();
			currentItemID	= (DocumentID)currentItem.getFieldValue("document_number");

			currentHitNum++;	// Hit numbers start at 1, not zero as the enumeration offsets..

			// A bracket right after the variable marks conditional text, which is only printed
			// when the item starts a new list.
			if (peekNextChar() == '[')	// Body of TOC item starts with conditional text?
				parseState	= STATE_InTOCBeginCond;
			else
				parseState	= STATE_InTOC;

			if (isItemNewTree(currentItemID))	// Is current item outside the most recent ancestor's tree?
			{
				// Every list still open from the previous tree is closed before the indent count
				// is reset to 1.
				tocListOffs					= HandleTOCListOffs(tocCurrentIndents);	// Close all currently open TOC lists
				tocIsCurrentItemNewList		= true;
				tocCurrentIndents			= 1;	// TOC indentation level always starts as 1
				// Each new tree records its own ancestor, so the items after it that lie in this
				// tree stay in its lists.
				tocMostRecentAncestorID	= currentItemID.getParentID();
				if (tocMostRecentAncestorID == null)
					tocMostRecentAncestorID	= currentItemID;		// No parent, so the item itself is the top of the tree
			}
			else
			{
				if (isItemNewLevel(currentItemID))	// Is current item a child of the previous item?
				{
					tocIsCurrentItemNewList	= true;
					tocCurrentIndents++;	// Move down one level deeper
				}
				else	// Same list, just a different item
				{
					tocIsCurrentItemNewList	= false;
					// When the item climbs back up, one list is closed per level left. For
					// example, going from depth 4 to depth 2 emits the close text twice and lowers
					// the indent count by 2.
					if (currentItemID.getDepth() < tocLastItemID.getDepth())	// Moved back up one or more levels
					{
						tocListOffs		= HandleTOCListOffs(tocLastItemID.getDepth() - currentItemID.getDepth());	// Close the lists that were left
						tocCurrentIndents	-= (tocLastItemID.getDepth() - currentItemID.getDepth());
					}
				}
			}
		}
		catch (NoSuchElementException e)
		{
			currentItem		= null;
			currentItemID	= null;
		}
		catch (Exception e)
		{
		}

		return tocListOffs;
	}

	protected String HandleBodyOff()
	{
		// The body is repeated by resetting the parser while hits remain; the last pass falls
		// through and the parse moves on to the footer.
		if (resultsEnum.hasMoreElements() == true)	// More results? Then reset the parser to repeat the body
		{
			try	{	super.reset();	} catch (Exception e) {}
		}
		return "";
	}

	protected String HandleBodyOn()
	{
		// Uses its own flag apart from the TOC, so the body restarts enumeration from the first
		// hit even after the TOC used it up.
		if (bResultsEnumerating == false)
		{
			bResultsEnumerating	= true;
			resultsEnum			= resultList.elements();	// Cycle through result list hits
			currentHitNum		= 1;
			currentHitNum--;	// Because it will be incremented below for each item
		}

		// Set current result item and advance enumeration
		try
		{
			currentItem		= (ResultItem)resultsEnum.nextElement();
			currentHitNum++;	// Hit numbers start at 1, not zero as the enumeration offsets..
		}
		catch (NoSuchElementException e)
		{
			currentItem		= null;
		}
		catch (Exception e)
		{
		}

		return "";
	}

	protected String HandleConditionalTextOff()
	{

		switch (parseState)
		{
			case STATE_InTOCBeginCond:	// Reached end of conditional text at start of TOC item body
				parseState	= STATE_InTOC;
				break;

			case STATE_InTOCEndCond:
				// Conditional text ending the TOC item decides whether to parse another item or
				// close the lists.
				if (handleReParseTOCList() == false)	// No more TOC results to list?
					return HandleTOCListOffs(tocCurrentIndents);	// Close all currently open TOC lists
				break;

			case STATE_InHeader:
			default:
				break;
		}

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

	protected String HandleEndTOCItem()
	{
		// The close text is taken once per TOC item and stays for later items, so
		// HandleTOCListOffs repeats whatever was last read.
		if (peekNextChar() == '[')	// Bracketed text after the TOC item is used to close each TOC list
		{
			try
			{
				tocListOffText	= removeBracketBlock();
				tocListOffText	= TemplateParser.removeBrackets(tocListOffText);
			}
			catch (Exception e)	// Invalid template file
			{
			}
		}

		// When no hits remain, all open lists are closed in the output here, because this is the
		// last TOC pass.
		if (handleReParseTOCList() == false)	// No more TOC results to list?
			return HandleTOCListOffs(tocCurrentIndents);	// Close all currently open TOC lists

		return "";
	}

	protected String HandleError(int errorTypeConstant)
	{
		Object[] objErrVariable = { new Integer(errorTypeConstant) };
		return I18N_ServerMessages.i18n.getString("270", objErrVariable, clientLocale);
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

	private String HandleTOCListOffs(int numIndents)	// Close the given number of open TOC lists
	{
		// A negative count clamps to zero, giving an empty string instead of a negative buffer
		// size.
		if (numIndents < 0)
			numIndents	= 0;	// Something went bad with list nesting
		
		// Capacity is exact: close text length times level count.
		StringBuffer tocHTML	= new StringBuffer(tocListOffText.length() * numIndents);
		
		while (numIndents > 0)
		{
			tocHTML.append(tocListOffText);
			numIndents--;
		}
		
		return tocHTML.toString();
	}

	protected String HandleTemplateVariable(String variable)
	{
		// Tokens are matched by hash code only, so two variable names with the same hash would be
		// treated as the same.
		if ($$TokenHash == $$VAR_BeginTOCList)
			return HandleBeginTOCItem();
		if ($$TokenHash == $$VAR_EndTOCList)
			return HandleEndTOCItem();
		if ($$TokenHash == $$VAR_ProductHash)
		{
			// Inside the conditional text at the start of a TOC item, the product title is only issued for a new list of a new product
			if (((parseState == STATE_InTOCBeginCond) && (tocIsCurrentItemNewList == true) && isItemNewProduct(currentItemID)) || (parseState != STATE_InTOCBeginCond))
			{
				tocMostRecentProductID	= currentItemID;
				return getResultItemsProductTitle(currentItemID);
			}
			return "";
		}
		if ($$TokenHash == $$VAR_TitleHash)
		{
			Object title;
			// Falls back to the URL when the title is missing or empty, and to a localized message
			// when neither exists.
			if (((currentItem != null) && ((title = currentItem.getFieldValue("title")) != null) && (((String)title).length() != 0)) || ((currentItem != null) && ((title = currentItem.getFieldValue("url")) != null) && (((String)title).length() != 0)))	// URL fallback for situation where document title was not specified in the index
				return (String)title;
			return I18N_ServerMessages.i18n.getString("230", clientLocale);	// No title of any kind found
		}
		if ($$TokenHash == $$VAR_URLHash)
		{
			Object url;
			if (((currentItem != null) && ((url = currentItem.getFieldValue("url")) != null)))
				return (String)url;
			return "";
		}
		if ($$TokenHash == $$VAR_URLContentHash)
		{
			if (currentItem == null)
				return "";

			// If encoding has not been set, but a collection name has been, grab it to determine the documents encoding
			String encName	= def_PrintFiles_Encoding;
			Object value;
			if (((value = currentItem.getFieldValue("encoding")) != null) && (((String)value).length() > 0))
				encName	= (String)value;
			else
			{
				String collName	= "";
				if ((config != null) && (((value = currentItem.getFieldValue("collection")) != null) && (((String)value).length() > 0)))
				{
					collName	= (String)value;

					Collection coll	= config.getCollectionByName(collName);
					if (coll != null)
						encName		= coll.getDocumentCharSet();
				}
			}

			String title	= "";
			if (((value = currentItem.getFieldValue("title")) != null) && (((String)value).length() > 0))
				title	= (String)value;
			else
				title	= I18N_ServerMessages.i18n.getString("230", clientLocale);	// No title of any kind found

			String url		= "";

			try
			{
				if ((currentItem != null) && ((value = currentItem.getFieldValue("url")) != null))
				{
					url			= (String)value;

					// The document contents are written or returned in place of the variable. Each
					// failure type gets its own localized message naming the title and URL.
					return TemplateParser.getURLContents(url, "text/html", bPreParseForEncoding, encName, getWriter(), queryList);
				}
				return "";
			}
			catch (FileFormatException e)
			{
				Object[] messageArguments	= { title, url };
				return I18N_ServerMessages.i18n.getString("240", messageArguments, clientLocale);
			}
			catch (MalformedInputException e)	// Invalid char data in doc
			{
				Object[] messageArguments	= { title, url };
				return I18N_ServerMessages.i18n.getString("250", messageArguments, clientLocale);
			}
			catch (Exception e)
			{
				Object[] messageArguments	= { title, url };
				return I18N_ServerMessages.i18n.getString("260", messageArguments, clientLocale);
			}
		}
		if ($$TokenHash == $$VAR_BookmarkHash)
			return BOOKMARK_Base + currentHitNum;
		if ($$TokenHash == $$VAR_DescriptionHash)	// Document summary info
		{
			Object summary;
			if (((currentItem != null) && ((summary = currentItem.getFieldValue("summary")) != null)))
			{
				return (String)summary;
			}
			return "";
		}
		if ($$TokenHash == $$VAR_NumberHash)
			return numberFormat.format(currentHitNum);	// Format according to locale (1,000 vs 1.000)
		if ($$TokenHash == $$VAR_TotalHitsHash)
			return numberFormat.format(resultList.getTotalHits());
		if ($$TokenHash == $$VAR_BeginAuthorizedHash)	// Execute nested parsing only if authorized
		{
			// A missing item counts as not authorized, so the guarded block is skipped.
			if ((currentItem == null) || (currentItem.getIsAuthorized() == false))
				skip(curTokenIndex);	// Skip next possible nested template vars until $$EndAuthorized is reached
			return "";
		}
		if ($$TokenHash == $$VAR_EndAuthorizedHash)
			return "";
		if ($$TokenHash == $$VAR_BeginUnAuthorizedHash)	// Execute nested parsing only if not authorized
		{
			// A missing item also skips the unauthorized block, so neither block is shown once
			// hits are done.
			if ((currentItem == null) || (currentItem.getIsAuthorized() == true))
				skip(curTokenIndex);	// Skip next possible nested template vars until $$EndUnAuthorized is reached
			return "";
		}
		if ($$TokenHash == $$VAR_EndUnAuthorizedHash)
			return "";
		if ($$TokenHash == $$VAR_NumIndentsHash)
			return String.valueOf(tocCurrentIndents);
		return "";
	}

	protected String HandleText(String text)
	{
		switch (parseState)
		{
			case STATE_InTOCBeginCond:	// Only display text in conditional statements if tocIsCurrentItemNewList == true
				// No break here: the case drops into default, and matching text is returned
				// unchanged.
				if (tocIsCurrentItemNewList == false)
					return "";	// Skip non-matching text
			default:
		}
		return text;
	}

	private void InitializeVars()
	{
		config				= null;

		prodList			= null;
		resultList			= null;
		bTOCEnumerating			= false;
		bResultsEnumerating	= false;
		resultsEnum			= null;
		currentItem			= null;
		currentHitNum		= -1;
		def_PrintFiles_Encoding = "UTF8";
		bPreParseForEncoding = true;

		tocMostRecentProductID		= null;
		tocMostRecentAncestorID		= null;
		tocLastItemID				= null;
		tocCurrentIndents				= 0;
		tocIsCurrentItemNewList		= false;
		tocListOffText				= "";
	}

	public void RenderAsHTML() throws IOException, NullPointerException
	{
		if (resultList == null)
			throw new NullPointerException("Result List not initialized");

		// Pick up the collection configuration of the request's site
		if ((httpRequest != null) && (httpRequest.site != null))
		{
			// Only the first property set of the site is used. Without it config stays null and
			// URLContent falls back to the default encoding.
			CollectionProperties props	= (CollectionProperties)httpRequest.site.getProperties(SearchSite.COLLECTION_PROPERTIES);
			if (props != null)
				config	= props.getConfig();
		}

		super.parse();
	}

	public String getDefaultPrintFilesEncoding()					{return def_PrintFiles_Encoding;}
	public boolean getPreParseForEncoding(boolean preParse)			{return bPreParseForEncoding;}
	protected ResultList getProductList()							{return prodList;}
	private String getResultItemsProductTitle(DocumentID docID)
	{
	    Enumeration prodEnum	= null;
		if (docID == null)
			return "";

	   	if (prodList == null)
	   		return "";
	   	else
	   	{
			prodEnum				= prodList.elements();	// Cycle through product list hits
	    	DocumentID prodDocID	= docID.getProductID();
	   		while (prodEnum.hasMoreElements() == true)
	   		{
	   			try
	   			{
	   				ResultItem prodItem	= (ResultItem)prodEnum.nextElement();
	   				// Matches the product by the product ID of each product hit's document number;
	   				// the first match wins, even if its title is null.
	   				if (prodDocID.equals(((DocumentID)prodItem.getFieldValue("document_number")).getProductID()))
	   				{
	   					String title;
	   					if ((title = (String)prodItem.getFieldValue("title")) != null)
	   						return title;	// Return the product's title
	   					break;
	   				}
	   			}
	   		    catch (NoSuchElementException e)
	   		    {
	   		    	currentItem		= null;
	   		    }
	   		    catch (Exception e)
	   		    {
	   		    }
	   		}
	   	}
	   	
	   	return "";
	}
	protected ResultList getResultList()							{return resultList;}
	private boolean handleReParseTOCList()
	{
		if (resultsEnum.hasMoreElements() == true)	// More TOC items? Then reset the parser and parse the TOC item again
		{
			try	{	super.reset();	} catch (Exception e) {}
			// Putting the state back to plain TOC lets the next item's opening bracket check set
			// the conditional state again.
			parseState	= STATE_InTOC;
			return true;
		}
		else	// Done parsing TOC items
		{
			// The mark is dropped so later resets no longer jump back into the TOC.
			clearMark();
			// The state -3 matches no TOC state, so later text and conditionals are handled as
			// plain template output.
			parseState			= -3;
			currentItem			= null;
			currentItemID		= null;
			return false;
		}
	}

	private boolean isItemNewLevel(DocumentID itemID)
	{
		if (tocLastItemID == null)
			return true;
		// A new level means the current item is a direct child of the previous one; the first item
		// always counts as new.
		return tocLastItemID.isParentOf(itemID);
	}

	private boolean isItemNewProduct(DocumentID itemID) {
		if (tocMostRecentProductID == null)
			return true;
		return !tocMostRecentProductID.getProductID().equals(itemID.getProductID());
	}

	private boolean isItemNewTree(DocumentID itemID) {
		if (tocMostRecentAncestorID == null)
			return true;
		// An item beyond the recorded ancestor's subtree starts a new tree, which closes all
		// lists.
		return !tocMostRecentAncestorID.isAncestorOf(itemID);
	}

	public void setDefaultPrintFilesEncoding(String encoding)
	{
		if ((encoding != null) && (encoding.length() > 0))
		{
			// Always use Java's name for UTF-8
			if (encoding.equalsIgnoreCase("utf-8") || encoding.equalsIgnoreCase("utf_8") || encoding.equalsIgnoreCase("utf8"))
				encoding	= "UTF8";
			// Make sure it is a valid encoding
			try
			{
				// The encoding is kept only if a converter can be made for it; otherwise the old
				// default stays.
				Charset.forName(encoding);
				def_PrintFiles_Encoding	= encoding;
			}
			catch (Exception e)
			{
			}
		}
	}
	public void setPreParseForEncoding(boolean preParse)
	{
		bPreParseForEncoding	= preParse;
	}
	public void setProdList(ResultList prodList)
	{
		this.prodList	= prodList;
		if (this.prodList != null)
		{
		    Vector pList;
			// An empty product list becomes null, so product titles print as empty without
			// searching.
			if (((pList = this.prodList.getResultItems()) != null) && (pList.size() < 1))	// Empty product lists are treated as no product list
				this.prodList	= null;
		}
	}
	public void setResultList(ResultList resList) throws NullPointerException
	{
		// A null result list is refused here instead of failing later during rendering.
		if (resList == null)
			throw new NullPointerException("Result List not initialized");
		this.resultList	= resList;
	}
}
