/*
 * Renders a search result list into HTML by filling in a template, and can use a separate template
 * when a search finds nothing. The inherited parse drives the Handle* callbacks, and each one
 * returns the text to emit for its part of the template. RenderAsHTML checks that the query list
 * and result list are set, resets the per-render counters and starts the parse. Each body pass
 * then takes the next result item, and template variables are resolved from that item, from the
 * result list totals, or from the query list. The query list is changed only briefly to build
 * paging, sorting and print links, then restored. A MoreHits section keeps its own state, which is
 * shared by HandleTemplateVariable, HandleText and HandleConditionalTextOff.
 */
package com.novell.search.Server;

import com.novell.search.Common.I18N.I18N;
import com.novell.search.Common.InvalidArgumentException;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;
import com.novell.search.Common.SortKey;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ResultListAsHTML extends TemplateRenderer {
    public static final boolean m_DEBUG = false;

    //
    //  Default template name to be loaded when searched items are found
    //
    public static final String DEFAULTTemplateName = "ResultListTemplate.html";

    //
    //  Default template name to be loaded when no search results are found
    //
    public static final String DEFAULTNoHitsTemplateName = "ResultListNoHitsTemplate.html";

    /**
     * Each $$VAR_*Hash is the String hash of a template variable name. HandleTemplateVariable
     * compares it with the inherited $$TokenHash of the current token, so a new variable needs
     * both a constant here and a matching branch there.
     */
    private static final int $$VAR_FirstHitHash = "$$FirstHit".hashCode();

    private static final int $$VAR_LastHitHash = "$$LastHit".hashCode();

    private static final int $$VAR_TotalHitsHash = "$$TotalHits".hashCode();

    private static final int $$VAR_NumberHash = "$$Number".hashCode();

    private static final int $$VAR_URLHash = "$$URL".hashCode();

    private static final int $$VAR_TitleHash = "$$Title".hashCode();

    private static final int $$VAR_AuthorHash = "$$Author".hashCode();

    private static final int $$VAR_DateTimeHash = "$$DateTime".hashCode();

    private static final int $$VAR_SizeHash = "$$Size".hashCode();

    private static final int $$VAR_DescriptionHash = "$$Description".hashCode();

    private static final int $$VAR_CollectionHash = "$$Collection".hashCode();

    private static final int $$VAR_IndexHash = "$$Index".hashCode();

    private static final int $$VAR_FileFormatHash = "$$FileFormat".hashCode();

    /**
     * The variable written in templates is $$Encoding, not $$FileEncoding.
     */
    private static final int $$VAR_FileEncodingHash = "$$Encoding".hashCode();

    private static final int $$VAR_HighlightURLHash = "$$HighlightURL".hashCode();

    private static final int $$VAR_TopicsHash = "$$Topics".hashCode();

    private static final int $$VAR_RelevanceHash = "$$Relevance".hashCode();

    private static final int $$VAR_LanguageHash = "$$Language".hashCode();

    private static final int $$VAR_CategoryIconHash = "$$CategoryIcon".hashCode();

    private static final int $$VAR_MoreHitsURLHash = "$$MoreHitsURL".hashCode();

    private static final int $$VAR_MoreHitsHash = "$$MoreHits".hashCode();

    private static final int $$VAR_PageNumHash = "$$PageNum".hashCode();

    private static final int $$VAR_SortByURLHash = "$$SortByURL".hashCode();

    private static final int $$VAR_PrintURLHash = "$$PrintURL".hashCode();

    private static final int $$VAR_SearchTimeHash = "$$SearchTime".hashCode();

    private static final int $$VAR_BeginAuthorizedHash = "$$BeginAuthorized".hashCode();

    private static final int $$VAR_EndAuthorizedHash = "$$EndAuthorized".hashCode();

    private static final int $$VAR_BeginUnAuthorizedHash = "$$BeginUnAuthorized".hashCode();

    private static final int $$VAR_EndUnAuthorizedHash = "$$EndUnAuthorized".hashCode();

    private static final int $$VAR_IsExpandedSearchHash = "$$IsExpandedSearch".hashCode();

    /**
     * Both sentinels are negative, so the moreHitsStartHitNum > 0 test in HandleText tells a
     * computed start hit apart from either state. UNASSIGNED means no page has been parsed yet,
     * and NOTINRANGE means the requested page falls outside the results.
     */
    private static final int MORE_HITS_UNASSIGNED = -9999;
    private static final int MORE_HITS_NOTINRANGE = -9998;

    //
    //  A list which contains the resultlist to render as HTML
    //
    private ResultList resultList = null;

    //
    //  Enumeration of the ResultList with which we're dealing
    //
    private Enumeration resultEnum = null;

    //
    //  ResultItem that we're currently dealing with in rendering
    //
    private ResultItem currentItem = null;

    //
    //  Number of the Current Item that we're rendering
    //
    private int currentHitNum = -1;

    //
    //  Full URL to the Query Servlet
    //
    private String servletURL = "";

    //
    // The time on the server to execute the search in milliseconds;
    //
    private int searchDuration = 0;

    /**
     * Created on first use by loadMessages. It stays null until an error or an untitled item needs
     * a localized string.
     */
    private I18N nsrchMsgs = null;

    //
    //  State variables to know which section of the result list
    //   section we are in
    //
    private boolean inMoreHitsSection = false;
    /**
     * These are valid only while inMoreHitsSection is true. The page offset and its start hit are
     * taken from the section's first text, and both are reset when the conditional text ends.
     */
    private int moreHitsPageNum = MORE_HITS_UNASSIGNED;
    private int moreHitsStartHitNum = MORE_HITS_UNASSIGNED;

    //
    //  Construct a ResultListAsHTML object without a result list
    //
    public ResultListAsHTML(WebSearchServletRequest req) {
        super(req);
        InitializeVars();
    }

    //
    //  Construct a ResultListAsHTML that renders the given result list with the parser to the writer
    //
    public ResultListAsHTML(WebSearchServletRequest req, ResultList list, TemplateParser parser, Writer writer)
            throws FileNotFoundException, IOException, NullPointerException {
        super(req, parser, writer);
        // InitializeVars clears resultList, so setResultList must come after it or the list would
        // be lost.
        InitializeVars();
        setResultList(list);
    }

    protected String HandleBeginParse() {
        return "";
    }

    protected String HandleBodyOff() {
        // The inherited reset is called only while the enumeration still has items, and any
        // exception it throws is ignored. After the last item nothing is reset.
        if ( resultEnum.hasMoreElements() ) {
            try { super.reset(); } catch (Exception ex) { }
        }
        return "";
    }

    protected String HandleBodyOn() {
        try {
            // currentHitNum starts at first hit minus one, so the first body pass numbers the
            // first item with the list's first hit. With first hit 21, the first item becomes 21.
            // If the enumeration is exhausted, currentItem becomes null and item variables render
            // empty.
            currentItem = (ResultItem)resultEnum.nextElement();
            currentHitNum++;
        } catch (NoSuchElementException nsee) {
            currentItem = null;
        }

        return "";
    }

    protected String HandleConditionalTextOff() {
        // Closing a conditional block ends any open MoreHits section, so its page state does not
        // carry over into later blocks.
        if (inMoreHitsSection) {
            inMoreHitsSection = false;
            moreHitsPageNum = MORE_HITS_UNASSIGNED;
            moreHitsStartHitNum = MORE_HITS_UNASSIGNED;
        }
        return "";
    }

    protected String HandleConditionalTextOn() {
        return "";
    }

    protected String HandleEndParse() {
        return "";
    }

    protected String HandleError(int err) {
        // The message bundle is loaded on demand, and the error number is passed as the message
        // argument, formatted for the client locale.
        loadMessages();
        Object[] arguments = {new Integer(err)};
        return (nsrchMsgs.getString("280", arguments, clientLocale));
    }

    protected String HandleFooterOff() {
        return "";
    }

    protected String HandleFooterOn() {
        return "";
    }

    protected String HandleHeaderOff() {
        return "";
    }

    protected String HandleHeaderOn() {
        return "";
    }

    protected String HandleTemplateVariable(String varName) {
        // Inside a MoreHits section whose page is out of range, every variable renders as empty,
        // so the whole link is suppressed.
        if (inMoreHitsSection && moreHitsStartHitNum == MORE_HITS_NOTINRANGE) return "";
        String stringData;
        Object objectData;

        if ($$TokenHash == $$VAR_TitleHash) {
            stringData = null;
            // The title is tried first, then the URL if the title is missing or empty. Only when
            // both are unusable is a localized default message returned.
            if ( ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("title")) != null) && (stringData.length() != 0)) ||
                 ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("url")) != null) && (stringData.length() != 0)) ) {
                return(escapeHTML(stringData));
            }
            loadMessages();
            return(nsrchMsgs.getString("230", clientLocale));
        } else if ($$TokenHash == $$VAR_URLHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("url")) != null)) {
                return(escapeHTML(stringData));
            }
            return("");
        } else if ($$TokenHash == $$VAR_RelevanceHash) {
            objectData = null;
            if ((currentItem != null) && ((objectData = currentItem.getFieldValue("relevance")) != null)) {
                return(((Integer)objectData).toString());
            }
            return("");
        } else if ($$TokenHash == $$VAR_NumberHash) {
            // This is the running counter from HandleBodyOn, not a field of the item, so it still
            // counts when currentItem is null.
            return(numberFormat.format(currentHitNum));
        } else if ($$TokenHash == $$VAR_DescriptionHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("summary")) != null)) {
                return(escapeHTML(stringData));
            }
            return("");
        } else if ($$TokenHash == $$VAR_LanguageHash) {
            objectData = null;
            if ((currentItem != null) && ((objectData = currentItem.getFieldValue("language")) != null)) {
               // The item's language is stored as a Locale, and its name is shown in the client's
               // language.
               return(((Locale)objectData).getDisplayLanguage(clientLocale));
            }
            return("");
        } else if ($$TokenHash == $$VAR_CollectionHash || $$TokenHash == $$VAR_IndexHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("collection")) != null)) {
                return(stringData);
            }
            return("");
        } else if ($$TokenHash == $$VAR_FileFormatHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("format")) != null)) {
                return(stringData);
            }
            return("");
        } else if ($$TokenHash == $$VAR_FileEncodingHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("encoding")) != null)) {
                return(stringData);
            }
            return("");
        } else if ($$TokenHash == $$VAR_DateTimeHash) {
           if (currentItem == null) return("");

            objectData = null;
            if ((objectData = currentItem.getFieldValue("changedate")) == null) {
                return("");
            }
            String tempPattern = null;
            // An optional bracket block gives a date pattern. It is applied only when the block is
            // longer than two characters, which is more than just the brackets. If formatting
            // fails, the earlier pattern is put back and empty text is returned.
            String tempPattern2 = removeBracketBlock();
            if (tempPattern2.length() > 2) {
                tempPattern = dateFormat.toPattern();
                dateFormat.applyPattern(TemplateParser.removeBrackets(tempPattern2));
            }
            try {
                stringData = dateFormat.format((Date)objectData);
                return(stringData);
            } catch(Throwable t) {
                if (tempPattern != null) {
                    dateFormat.applyPattern(tempPattern);
                }
                return("");
            }
        } else if ($$TokenHash == $$VAR_SizeHash) {
            objectData = null;
            if ((currentItem != null) && ((objectData = currentItem.getFieldValue("filelength")) != null)) {
                stringData = numberFormat.format((Integer)objectData);
                return(stringData);
            }
            return("");
        } else if ($$TokenHash == $$VAR_AuthorHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("author")) != null)) {
                return(escapeHTML(stringData));
            }
            return("");
        } else if ($$TokenHash == $$VAR_HighlightURLHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("highlighturl")) != null)) {
                return(escapeHTML(stringData));
            }
            return("");
        } else if ($$TokenHash == $$VAR_CategoryIconHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("category")) != null)) {
                return(stringData);
            }
            return("");
        } else if ($$TokenHash == $$VAR_SortByURLHash) {
            // The bracket block lists sort keys for the link. The shared query list gets them only
            // while it is encoded. If parsing or encoding fails, the raw bracket text is emitted
            // instead.
            String tempStr = removeBracketBlock();
            if (tempStr.length() > 0 && queryList != null) {
                Vector oldVec = queryList.getSortKeys();
                try {
                    Vector sortKeys = getSortFields(TemplateParser.removeBrackets(tempStr));
                    queryList.setSortKeys(sortKeys);
                    stringData = servletURL + "?" + queryList.encode();
                } catch (Exception e) {
                    stringData = tempStr;
                } finally {
                    // Restoring the old keys in finally keeps later variables and links on the
                    // request's own sort order.
                    queryList.setSortKeys(oldVec);
                }
                return stringData;
            }
            return "";
        } else if ($$TokenHash == $$VAR_PrintURLHash) {
            String tempStr = removeBracketBlock();
            // The arguments are "start,count", where count may be $$TotalHits. Without a comma, or
            // without arguments, the plain print link at the end is used.
            if ( queryList != null && tempStr.length() > 0 ) {
                String args = TemplateParser.removeBrackets(tempStr);
                if (args.length() > 0) {
                    int cIndex = args.indexOf(',');
                    if (cIndex > 0) {
                        int origStartHitNum = queryList.getStartHitNumber();
                        int origNumberHits = queryList.getNumberHits();
                        String origTemplateName = queryList.getTemplate();
                        int startHitNum = origStartHitNum;
                        try {
                            // An unparsable start keeps the original. For "11,20", start is 11 and
                            // count is 20. For "1,$$TotalHits", count becomes the result list
                            // total.
                            startHitNum = Integer.parseInt(args.substring(0, cIndex));
                        } catch (Exception e) { }
                        int numberHits = origNumberHits;
                        try {
                            if (args.indexOf("$$TotalHits", cIndex + 1) > 0) {
                                numberHits = resultList.getTotalHits();
                            } else {
                                numberHits = Integer.parseInt(args.substring(cIndex + 1));
                            }
                        } catch (Exception e) { }
                        try {
                            queryList.setStartHitNumber(startHitNum);
                            queryList.setNumberHits(numberHits);
                            // The template is cleared for the print link, and in finally the
                            // start, count and template are all put back.
                            queryList.setTemplate(null);

                            // If the URL contains SearchServlet, everything from that point is
                            // replaced. For example, /app/SearchServlet becomes
                            // /app/PrintServlet?query. Otherwise PrintServlet is appended after
                            // the last slash.
                            int sIndex = servletURL.indexOf("SearchServlet");
                            if (sIndex > -1) {
                                stringData = servletURL.substring(0, sIndex) + "PrintServlet?" + queryList.encode();
                            } else {
                                int index = servletURL.lastIndexOf('/');
                                stringData = servletURL.substring(0, index + 1);
                                stringData += "PrintServlet?" + queryList.encode();
                            }
                        } catch (Exception e) {
                            stringData = args;
                        } finally {
                            queryList.setStartHitNumber(origStartHitNum);
                            queryList.setNumberHits(origNumberHits);
                            queryList.setTemplate(origTemplateName);
                        }
                        return stringData;
                    }
                }
            }
            // This is reached when there are no usable arguments. It encodes the query list
            // unchanged, after the last slash of the servlet URL.
            int index = servletURL.lastIndexOf('/');
            stringData = servletURL.substring(0, index + 1);
            stringData += "PrintServlet?" + queryList.encode();
            return stringData;
        } else if ($$TokenHash == $$VAR_FirstHitHash) {
            return(numberFormat.format(resultList.getFirstHitNum()));
        } else if ($$TokenHash == $$VAR_LastHitHash) {
            // With first hit 21 and 10 hits returned, this gives 30.
            return(numberFormat.format(resultList.getFirstHitNum() + resultList.getNumHits() - 1));
        } else if ($$TokenHash == $$VAR_TotalHitsHash) {
            return(numberFormat.format(resultList.getTotalHits()));
        } else if ($$TokenHash == $$VAR_SearchTimeHash) {
            // For example, 1250 milliseconds is shown as 1.25.
            return(numberFormat.format(((double)searchDuration)/1000));
        } else if ($$TokenHash == $$VAR_PageNumHash) {
            int pgNum;
            String tempStr = removeBracketBlock();
            // A bracket argument gives a relative page offset, and an unparsable one marks it out
            // of range. Without an argument, the MoreHits section's page is used, or offset 0
            // outside a section, which is the current page.
            if (queryList != null && tempStr.length() > 0) {
                try {
                    pgNum = Integer.parseInt(TemplateParser.removeBrackets(tempStr));
                } catch (Throwable pt) {
                    pgNum = MORE_HITS_NOTINRANGE;
                }
            } else {
                if (moreHitsPageNum == MORE_HITS_UNASSIGNED) {
                    pgNum = 0;
                } else {
                    pgNum = moreHitsPageNum;
                }
            }
            if (pgNum > MORE_HITS_NOTINRANGE) {
                int numberHits = queryList.getNumberHits();
                // With first hit 21, 10 hits per page and offset 1, this is (20/10+1)+1 = 4. With
                // 35 total hits the last page is 34/10+1 = 4, so "4" is returned, while offset 2
                // would return empty.
                int curPageNum = (((resultList.getFirstHitNum() - 1) / numberHits) + 1) + pgNum;
                int totalHits = resultList.getTotalHits();
                // A zero total is replaced by 100000 before the range checks, so links are not cut
                // off for a zero count.
                if (totalHits == 0) totalHits = 100000;

                if (curPageNum > 0 && curPageNum <= (((totalHits - 1) / numberHits) + 1)) {
                    return Integer.toString(curPageNum);
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_MoreHitsURLHash) {
            int pgNum;
            String tempStr = removeBracketBlock();
            if (queryList != null && tempStr.length() > 0) {
                try {
                    pgNum = Integer.parseInt(TemplateParser.removeBrackets(tempStr));
                } catch (Throwable pt) {
                    pgNum = MORE_HITS_NOTINRANGE;
                }
            } else {
                if (moreHitsPageNum == MORE_HITS_UNASSIGNED) {
                    // Without an argument and outside a section, the default is the next page
                    // (offset 1), unlike $$PageNum, which defaults to 0.
                    pgNum = 1;
                } else {
                    pgNum = moreHitsPageNum;
                }
            }
            if (pgNum > MORE_HITS_NOTINRANGE) {
                // With first hit 21, 10 hits per page and offset 1, the new start is 31. Offset -1
                // gives 11, and offset -3 gives -9, which is dropped.
                int newStartHit = resultList.getFirstHitNum() + (pgNum * queryList.getNumberHits());
                int totalHits = resultList.getTotalHits();
                if (totalHits == 0) totalHits = 100000;

                if (newStartHit > 0 && newStartHit <= totalHits) {
                    int origStartHitNum = queryList.getStartHitNumber();
                    queryList.setStartHitNumber(newStartHit);
                    stringData = servletURL + "?" + queryList.encode();
                    // The start hit is restored right after encoding, so the shared query list is
                    // left unchanged.
                    queryList.setStartHitNumber(origStartHitNum);
                    return stringData;
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_MoreHitsHash) {
            // A MoreHits variable opens a section only when it is directly followed by a bracket.
            // The first text inside that section is then parsed by HandleText.
            if (peekNextChar() == '[') {
                // Starting --MoreHits section

                inMoreHitsSection = true;
                moreHitsPageNum = MORE_HITS_UNASSIGNED;
                moreHitsStartHitNum = MORE_HITS_UNASSIGNED;
            }
            return "";
        } else if ($$TokenHash == $$VAR_TopicsHash) {
            stringData = null;
            if ((currentItem != null) && ((stringData = (String)currentItem.getFieldValue("topics")) != null)) {
                return(escapeHTML(stringData));
            }
            return("");
        } else if ($$TokenHash == $$VAR_BeginAuthorizedHash) {
            if (currentItem == null || currentItem.getIsAuthorized() == false) {
                // When there is no item, or the item is not authorized, the parser skips from this
                // token. The same rule with the test reversed applies to the unauthorized block
                // below.
                skip(curTokenIndex);
            }
            return("");
        } else if ($$TokenHash == $$VAR_EndAuthorizedHash) {
            return("");
        } else if ($$TokenHash == $$VAR_BeginUnAuthorizedHash) {
            if (currentItem == null || currentItem.getIsAuthorized() == true) {
                skip(curTokenIndex);
            }
            return("");
        } else if ($$TokenHash == $$VAR_EndUnAuthorizedHash) {
            return("");
        } else if ($$TokenHash == $$VAR_IsExpandedSearchHash) {
            String tempPattern = removeBracketBlock();
            // With a bracket block, its contents are emitted for an expanded search and nothing
            // otherwise. Without one, "1" or "0" is emitted.
            if (queryList != null && queryList.isExpandedSearch()) {
                if (tempPattern.length() > 0) {
                    stringData = TemplateParser.removeBrackets(tempPattern);
                } else {
                    stringData = "1";
                }
            } else {
                if (tempPattern.length() > 0) {
                    stringData = "";
                } else {
                    stringData = "0";
                }
            }
            return stringData;
        }
        return("");
    }

    protected String HandleText(String text) {
        // Only the first text of a MoreHits section is parsed, because afterwards moreHitsPageNum
        // is no longer UNASSIGNED.
        if (inMoreHitsSection && moreHitsPageNum == MORE_HITS_UNASSIGNED) {
            // PageNum,Text

            int cIndex = text.indexOf(',');

            if (cIndex > -1) {
                try {
                    // For "2,Next" the page offset is 2 and "Next" is kept as the text. A
                    // non-numeric prefix marks the whole section out of range.
                    moreHitsPageNum = Integer.parseInt(text.substring(0, cIndex), 10);
                    text = text.substring(cIndex + 1);
                } catch (Throwable t) {
                    moreHitsPageNum = MORE_HITS_NOTINRANGE;
                    moreHitsStartHitNum = MORE_HITS_NOTINRANGE;
                }
            } else {
                // Text without a comma means offset 1, the next page.
                moreHitsPageNum = 1;
            }
            if (moreHitsPageNum != MORE_HITS_NOTINRANGE) {
                moreHitsStartHitNum = resultList.getFirstHitNum()
                                    + (moreHitsPageNum * queryList.getNumberHits());
                int totalHits = resultList.getTotalHits();
                if (totalHits == 0) totalHits = 100000;
                // A start before hit 1 or past the total is out of range, and so is any result set
                // that fits on one page. With 10 per page and 8 total hits, no MoreHits link is
                // shown.
                if (moreHitsStartHitNum < 1 || moreHitsStartHitNum > totalHits ||
                    totalHits <= queryList.getNumberHits()) {
                    moreHitsPageNum = MORE_HITS_NOTINRANGE;
                    moreHitsStartHitNum = MORE_HITS_NOTINRANGE;
                }
            }
        }

        // Outside conditional blocks text is always emitted. Inside them, it is emitted only when
        // a valid MoreHits start hit was computed, so other conditional text is dropped.
        if (conditionalTextCount < 1 || moreHitsStartHitNum > 0) {
            return(text);
        } else {
            return("");
        }
    }

    //
    //  Initialize all of the member variables
    //
    private void InitializeVars() {
        // queryList is an inherited field that is reset here as well. It must be set again before
        // RenderAsHTML.
        queryList = null;
        resultList = null;
        resultEnum = null;
        currentItem = null;

        currentHitNum = -1;
        servletURL = "";

        searchDuration = 0;

        inMoreHitsSection = false;
        moreHitsPageNum = MORE_HITS_UNASSIGNED;
        moreHitsStartHitNum = MORE_HITS_UNASSIGNED;
    }

    //
    //  Render the list requested
    //
    public void RenderAsHTML() throws IOException, NullPointerException {
        // These checks run before any state is touched, so a failed call leaves the renderer as it
        // was.
        if (queryList == null) {
            throw new NullPointerException("Query List not initialized");
        }

        if (resultList == null) {
            throw new NullPointerException("Result List not initialized");
        }

        // This repeats the reset done in setResultList, so the same renderer can be rendered more
        // than once with consistent numbering.
        currentHitNum = resultList.getFirstHitNum();
        currentHitNum -= 1;
        currentItem = null;

        inMoreHitsSection = false;
        moreHitsPageNum = MORE_HITS_UNASSIGNED;
        moreHitsStartHitNum = MORE_HITS_UNASSIGNED;

        // A fresh enumeration is taken for each render. It is consumed by HandleBodyOn and checked
        // by HandleBodyOff.
        resultEnum = resultList.elements();
        if (resultEnum == null) {
            throw new NullPointerException("Result List enumerator not initialized");
        }

        super.parse();
    }

    protected ResultList getResultList() {
        return resultList;
    }

    private static String escapeHTML(String s) {
        // The five HTML-special characters become entities and everything else is copied as is.
        // For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The buffer is sized with 16
        // spare characters for entity growth.
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private Vector getSortFields(String sKeys) {
        // Keys are separated by spaces and written as field.order. An order starting with a or A
        // gives type 0, one starting with d or D gives type 1, and a missing or other order gives
        // type 2. For "title.a date.desc x", the result is title/0 and date/1.
        if (sKeys == null || sKeys.length() == 0) return null;

        int start = 0;
        int end = -1;

        int len = sKeys.length();
        Vector keyVec = null;
        while(start < len) {
            end = sKeys.indexOf(' ', start);
            if (end < 0) {
                end = len;
            }
            String aKey = sKeys.substring(start, end);
            start = end + 1;
            // Repeated spaces produce empty keys, which are skipped.
            if (aKey.length() <= 0) continue;

            int idx = -1;
            String sf = "";
            String sOrder = "";

            if ((idx = aKey.indexOf('.')) == -1) {
                sf = aKey;
            } else {
                sf = aKey.substring(0, idx);
                aKey = aKey.substring(idx + 1);

                sOrder = aKey;
            }
            int keyType = 2;
            if ( sOrder.length() > 0 ) {
                char chType = sOrder.charAt(0);
                if ( chType == 'a' || chType == 'A' ) keyType = 0;
                else if ( chType == 'd' || chType == 'D' ) keyType = 1;
            }
            if (keyVec == null) keyVec = new Vector(5);
            // Field names of one character are dropped, and so is any key that SortKey rejects.
            // For an input made only of such keys, an empty vector is returned rather than null.
            if (keyVec != null && sf.length() > 1 ) {
                try {
                    keyVec.addElement(new SortKey(sf, keyType));
                } catch(InvalidArgumentException ia) {}
            }
        }
        return keyVec;
    }

    //
    //  Lazily loads the server message bundle.
    //
    private void loadMessages() {
        // The bundle is created once and reused by every later error or default-title lookup.
        if (nsrchMsgs == null) {
            nsrchMsgs = new I18N("com.novell.search.Server.I18N.ServerMessages");
        }
    }

    /**
     * A null list is rejected before any state changes. The hit counter is set one below the first
     * hit so that the first body pass lands on it.
     */
    public void setResultList(ResultList rl) throws NullPointerException {
        if (rl == null) {
            throw new NullPointerException("Result List not initialized");
        }

        resultList = rl;
        currentHitNum = resultList.getFirstHitNum();
        currentHitNum -= 1;
    }

    /**
     * The value is divided by 1000 for $$SearchTime.
     */
    public void setSearchDuration(int theTime) {
        searchDuration = theTime;
    }

    /**
     * This is used as the base of every sort, paging and print link. It is empty by default, which
     * gives relative links.
     */
    public void setServletURL(String thePath) {
        servletURL = thePath;
    }
}
