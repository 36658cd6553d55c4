/*
 * Handles a print request for a search site. It checks the site's General, Print and Security
 * properties, builds a QueryList from defaults and request parameters, clamps the hit window, and
 * runs the search through the print bean held in printServletProps. It then picks exactly one
 * renderer: a response-message prompt (cancel, size limit or size warning), an error page, or a
 * print results page. The print results page also gets a table-of-contents list built from the
 * hits' product IDs by getTOCProductsQuery, and calculatePrintSize decides whether the size
 * prompts apply. init loads the servlet properties and builds the static default sort keys that
 * doGet falls back to, and destroy clears them.
 */
package com.novell.search.Server;

import com.novell.search.Common.DocumentID;
import com.novell.search.Common.ErrorMessage;
import com.novell.search.Common.InvalidArgumentException;
import com.novell.search.Common.QueryItem;
import com.novell.search.Common.QueryList;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;
import com.novell.search.Common.SortKey;
import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;
import com.novell.search.Server.I18N.I18N_ServerMessages;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * PrintServlet, overriden from GenericServlet: runs a query and renders the matching documents for printing.
 * 
 */
public class PrintServlet extends GenericServlet
{
  private static final boolean m_DEBUG = false;

  /** PrintServlet Properties. */
  protected PrintServletProperties printServletProps = null;

  /** Sorting order. */
  protected static Vector prodSortKeys = null;

  /*
   * (non-Javadoc)
   * 
   * @see com.novell.search.Server.GenericServlet#destroy()
   */
  public void destroy()
  {
    // prodSortKeys is static, so every instance of this class shares it; destroy empties and drops
    // it, and init rebuilds it.
    if (prodSortKeys != null)
    {
      prodSortKeys.setSize(0);
      prodSortKeys = null;
    }
    super.destroy();
  }

  /**
   * This method is executed when the browser accesses the servlet using the GET method.
   */
  public int doGet(WebSearchServletRequest req, WebSearchServletResponse res) throws ServletException, IOException
  {
    // Starts at 1, so the early return after an authentication redirect reports 1; later paths
    // overwrite it with 0, the hit count, or -1 for error pages and the not-found fallback.
    int numHits = 1;
    BufferedWriter pw = null;
    // result list ref
    ResultList resultList = null, tocProductsList = null;
    QueryList qlist = null;
    TemplateRenderer renderer = null;
    // Starts empty so the final not-found message has a value even when no template was requested
    // or the method never reached that point.
    String templateFilename = "";
    String resource = "";

    // Without a resolved site none of the property sets can be loaded, so the request is rejected
    // with 400 before anything else.
    if (req.site == null)
    {
      res.sendSiteErrorMessage(req, HttpServletResponse.SC_BAD_REQUEST);
      return -1;
    }

    // General, Print and Security properties are loaded in that order; a missing one logs console
    // message 1100 naming its file and sends a 500 with return value -1.
    GeneralProperties gp = (GeneralProperties) req.site.getProperties(SearchSite.GENERAL_PROPERTIES);
    if (gp == null)
    {
      Object[] messageArguments =
      {super.serviceName, new Date(), "General.properties"};
      req.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageArguments, null));

      res.sendSiteErrorMessage(req, I18N_ServerMessages.i18n.getString("0", super.serviceName, req
          .getPreferredLanguages()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return -1;
    }

    //
    // Is searching within the request path enabled/disabled?
    //
    if (!gp.searchSite_Enabled)
    {
      // -2 marks a disabled service, as distinct from the -1 used for configuration errors.
      res.sendSiteErrorMessage(req, I18N_ServerMessages.i18n.getString("12", super.serviceName, req
          .getPreferredLanguages()), HttpServletResponse.SC_SERVICE_UNAVAILABLE);
      return -2;
    }

    PrintProperties pp = (PrintProperties) req.site.getProperties(SearchSite.PRINT_PROPERTIES);
    if (pp == null)
    {
      Object[] messageArguments =
      {super.serviceName, new Date(), "Print.properties"};
      req.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageArguments, null));

      res.sendSiteErrorMessage(req, I18N_ServerMessages.i18n.getString("0", super.serviceName, req
          .getPreferredLanguages()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return -1;
    }

    if (!pp.isServiceEnabled)
    {
      res.sendSiteErrorMessage(req, I18N_ServerMessages.i18n.getString("12", super.serviceName, req
          .getPreferredLanguages()), HttpServletResponse.SC_SERVICE_UNAVAILABLE);
      return -2;
    }

    // Load the security properties
    SecurityProperties sp = (SecurityProperties) req.site.getProperties(SearchSite.SECURITY_PROPERTIES);
    if (sp == null)
    {
      Object[] messageArguments = { super.serviceName, new Date(), "Security.properties" };
      req.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageArguments, null));

      res.sendSiteErrorMessage(req, I18N_ServerMessages.i18n.getString("0", super.serviceName, req
          .getPreferredLanguages()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return -1;
    }

    // create a new querylist; populate with defaults
    qlist = new QueryList();
    // Defaults are set before decode so that values in the request parameters override them.
    qlist.setDefaultNumHits(pp.getNumHitsDefault());
    qlist.setDefaultQueryEncoding(gp.getRequestEncodingDefault());
    qlist.setLanguage(req.getPreferredLanguages());

    // The status is set to 200 up front; error templates rendered later in this method do not
    // change it, and only the final fallback sends 404 through sendRawError.
    res.httpResponse.setStatus(HttpServletResponse.SC_OK);

    // The current hit count also starts at the configured default, so it holds when the request
    // carries no count.
    qlist.setNumberHits(pp.numHits_Default);
    if (req.queryParams != null)
    {
      // For a GET with no parameters, queryParams is null and the query keeps only the defaults.
      qlist.decode(req.queryParams);
    }

    // Authenticate the client if required.
    if (Security.validateRequest(req, res, qlist, sp) == Security.AUTH_RequestRedirected)
      return numHits;

    //
    // Set the maximum limits on the number of hits returned.
    //
    if (qlist.getNumberHits() > pp.numHits_Max)
      qlist.setNumberHits(pp.numHits_Max);
    // Worked example: numHits_Max 50, lastHitNum_Max 200, and a request for 100 hits starting at
    // 180. The count drops to 50, and the start is capped at 200 - 50 + 1 = 151, so the window
    // ends exactly at hit 200.
    if (qlist.getNumberHits() > pp.lastHitNum_Max)
      qlist.setNumberHits(pp.lastHitNum_Max);
    if (qlist.getStartHitNumber() > (pp.lastHitNum_Max - qlist.getNumberHits() + 1))
      qlist.setStartHitNumber(pp.lastHitNum_Max - qlist.getNumberHits() + 1);

    //
    // Log the browser's query.
    //
    if (req.site.debugWriter != null)
    {
      // The query is logged to the site's debug writer and the servlet's debug writer, each only
      // when it is configured.
      req.site.writeErrorMessage(super.serviceName + ": doGet()");
      req.site.writeErrorMessage("  Search Site: " + req.site.siteName);

      if (qlist == null)
        req.site.writeErrorMessage('\n' + "  QueryList = null");
      else
        req.site.writeErrorMessage(qlist.toString());
    }
    if (super.debugWriter != null)
    {
      super.debugWriter.writeMessage(super.serviceName + ": doGet()");
      super.debugWriter.writeMessage("  Search Site: " + req.site.siteName);

      if (qlist == null)
        super.debugWriter.writeMessage('\n' + "  QueryList = null");
      else
        super.debugWriter.writeMessage(qlist.toString());
    }

    // Read before the try so that the catch blocks can use the same theme to find the error
    // template.
    String templateTheme = qlist.getTemplateTheme();
    try
    {
      pw = res.getWriter();
      qlist.setHost(req.getHostURL());

      //
      // The user cancelled the print request.
      //
      if (qlist.getUserResponse().equalsIgnoreCase("Cancel"))
      {
        // Cancel produces a single OK button with an empty extra parameter; an exception while
        // building it is swallowed, leaving renderer null so the not-found fallback runs.
        int statusCodesMsg[] =
        {ResponseMessage.btnOK};
        String additionalParamsMsg[] =
        {""};
        try
        {
          TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_ResponseMessageTemplate, req.queryLanguages);
          if (tp != null)
            renderer = new ResponseMessageAsHTML(req, new ResponseMessage(I18N_ServerMessages.i18n.getString("150",
                req.queryLanguages), statusCodesMsg, additionalParamsMsg), tp, pw);
        }
        catch (Exception ex)
        {
        }
      }
      else
      {
        // Force required return fields to be included
        if (qlist.getReturnFields() == QueryList.DEFAULT_RETURN_FIELDS)
          qlist.setReturnFields(new String[]
          {"url", "filelength", "title", "document_number", "encoding"});
        else
        {
          try
          {
            // calculatePrintSize reads url and filelength from each hit. Failures adding these
            // fields are ignored so the search still runs.
            qlist.addReturnField("url");
            qlist.addReturnField("filelength");
            qlist.addReturnField("encoding");
          }
          catch (Throwable t)
          {
          }
        }

        //
        // Only process queries which contain query items
        //
        if (qlist.getNumQueryItems() > 0)
        {
          // printAvailable false means the print bean could not be set up; the SearchException is
          // caught below and rendered through the error template.
          if (!printServletProps.printAvailable)
          {
            Object[] messageArguments =
            {super.serviceName, new Date()};
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1370", messageArguments,
                null));

            // Print bean could not be defined. Return an error message to the client.
            throw new SearchException(I18N_ServerMessages.i18n.getString("0", "1370", req.queryLanguages));
          }
          // Both debug writers get the raw result list, or a null marker, before any branch
          // decides how to render it.
          resultList = printServletProps.print.doSearch(qlist, req);
          {
            if (req.site.debugWriter != null)
            {
              if (resultList == null)
                req.site.writeErrorMessage("\n" + "ResultList = null");
              else
                req.site.writeErrorMessage(resultList.toString());
            }
            if (super.debugWriter != null)
            {
              if (resultList == null)
                super.debugWriter.writeMessage("\n" + "ResultList = null");
              else
                super.debugWriter.writeMessage(resultList.toString());
            }
          }

          //
          // Generate and output the final HTML page...
          //
          if (resultList == null)
            throw new SearchException("ResultList = null");
          else if (resultList.isError())
          {
            // An error result renders the list's own error plus an extra message 50 carrying the
            // raw query string.
            TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_ErrorMessageTemplate, req.queryLanguages);
            if (tp != null)
            {
              renderer = new ErrorMessageAsHTML(req, resultList.getError(), tp, pw);

              ((ErrorMessageAsHTML) renderer).addErrorMessageObject(new ErrorMessage(
                  I18N_ServerMessages.i18n.getString("50", req.queryLanguages), req.queryString));
            }
          }
          else if (resultList.getNumHits() < 1)
          {
            // No hits renders the no-print-results template; tocProductsList is still null at this
            // point.
            numHits = 0;

            // No print documents selected. Return a message to the client.
            TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_NoPrintResultsTemplate, req.queryLanguages);
            if (tp != null)
              renderer = new PrintResultAsHTML(req, tocProductsList, resultList, tp, pw);
          }
          else
          {
            numHits = resultList.getNumHits();

            long numBytes = 0;
            boolean doTheRetrieval = true;
            // A non-empty user response means this request answers an earlier prompt, so the size
            // checks are skipped. Yes, OK or Continue proceeds; any other value stops retrieval
            // without setting a renderer, so the not-found fallback runs.
            if (qlist.getUserResponse().length() > 0)
            { // yes, user has responded from a prompt
              if (qlist.getUserResponse().equalsIgnoreCase("Yes") || qlist.getUserResponse().equalsIgnoreCase("OK")
                  || qlist.getUserResponse().equalsIgnoreCase("Continue"))
              {
                // user wants to print documents
              }
              else
              {
                // user wants to cancel the rest of this transaction...
                doTheRetrieval = false;
              }
            }
            else if ((numBytes = calculatePrintSize(resultList)) > pp.iPrintMax)
            {
              // Warn the user, and don't process anything

              doTheRetrieval = false;
              try
              {
                // Over the maximum, the response is cleared so nothing can continue the job, and
                // the single OK button is bound to javascript:cancelResponse().
                qlist.setUserResponse("");
                int statusCodes[] =
                {ResponseMessage.btnOK};
                String additionalParams[] =
                {"javascript:cancelResponse()"};
                TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_ResponseMessageTemplate, req.queryLanguages);
                if (tp != null)
                {
                  // Sizes are shown in whole kilobytes by integer division and formatted for the
                  // query's locale, e.g. 1,500,000 bytes becomes 1464.
                  Object[] messageArguments =
                  {java.text.NumberFormat.getInstance(req.queryLanguages).format(numBytes / 1024),
                      java.text.NumberFormat.getInstance(req.queryLanguages).format(resultList.getNumHits()),
                      java.text.NumberFormat.getInstance(req.queryLanguages).format(pp.iPrintMax / 1024)};
                  renderer = new ResponseMessageAsHTML(req, new ResponseMessage(I18N_ServerMessages.i18n.getString(
                      "170", req.queryLanguages), I18N_ServerMessages.i18n.getString(
                      "180", messageArguments, req.queryLanguages), statusCodes, additionalParams), tp, pw);
                }
              }
              catch (Exception ex)
              {
              }
            }
            else if (numBytes > pp.iPrintWarning)
            {
              // Exceeded warning value. Warn the user, and ask if he wants to continue..
              doTheRetrieval = false;
              try
              {
                // Setting Continue before encode embeds it in the Continue button's URL, so the
                // repeat request takes the user-response branch and skips the size checks; Cancel
                // gets an empty parameter.
                qlist.setUserResponse("Continue");
                int statusCodes[] =
                {ResponseMessage.btnCONTINUE, ResponseMessage.btnCANCEL};
                String additionalParams[] =
                {req.getServletURL() + '?' + qlist.encode(), ""};
                TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_ResponseMessageTemplate, req.queryLanguages);
                if (tp != null)
                {
                  // Worked example with iPrintWarning 512000 and iPrintMax 2048000: 400000 bytes
                  // prints at once, 800000 bytes reaches this warning, and 3000000 bytes hits the
                  // maximum branch above.
                  Object[] messageArguments =
                  {java.text.NumberFormat.getInstance(req.queryLanguages).format(numBytes / 1024),
                      java.text.NumberFormat.getInstance(req.queryLanguages).format(resultList.getNumHits()),
                      java.text.NumberFormat.getInstance(req.queryLanguages).format(pp.iPrintWarning / 1024)};
                  renderer = new ResponseMessageAsHTML(req, new ResponseMessage(I18N_ServerMessages.i18n.getString(
                      "190", req.queryLanguages), I18N_ServerMessages.i18n.getString(
                      "200", messageArguments, req.queryLanguages), statusCodes, additionalParams), tp, pw);
                }
              }
              catch (Exception ex)
              {
              }
            }

            if (doTheRetrieval)
            {
              // An empty template name from the request selects the default print results template
              // below.
              templateFilename = qlist.getTemplate();

              // Sort the results by the query's sort keys (if specified), otherwise by document number.
              Sorter sorter = new Sorter();
              if (sorter != null)
              {
                try
                {
                  // The query's own sort keys take precedence; otherwise the shared prodSortKeys
                  // are used, and they sort by document_number.
                  Vector sortBy = qlist.getSortKeys();
                  if ((sortBy != null) && (sortBy.size() > 0))
                    sorter.sort(resultList, req.queryLanguages, sortBy);
                  else
                    sorter.sort(resultList, req.queryLanguages, prodSortKeys);
                }
                catch (IllegalArgumentException ex)
                {
                }
                catch (Throwable t)
                {
                  // Log the sort failure and render the unsorted results.
                  Object[] messageArguments =
                  {super.serviceName, new Date(), t.toString()};
                  // An IllegalArgumentException is ignored silently, while other failures are
                  // logged as console message 1600. Either way the results are rendered in
                  // whatever order they are in.
                  req.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1600", messageArguments,
                      null));
                }
              }

              tocProductsList = null;

              // The second search runs only when the TOC query has at least one query item;
              // otherwise tocProductsList stays null and the page renders without it.
              QueryList tocQueryList = getTOCProductsQuery(qlist, resultList);
              if ((tocQueryList != null) && (tocQueryList.getQueryItemsVector() != null) && (tocQueryList.getQueryItemsVector().size() > 0))
                tocProductsList = printServletProps.print.doSearch(tocQueryList, req);

              if ((templateFilename == null) || templateFilename.length() == 0)
              {
                TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_PrintResultsTemplate, req.queryLanguages);
                if (tp != null)
                  renderer = new PrintResultAsHTML(req, tocProductsList, resultList, tp, pw);
              }
              else
              {
                // first case -- loading a template file from browser request
                TemplateParser tp = pp.getTemplateParser(templateTheme, templateFilename, req.queryLanguages);
                // A requested template that cannot be found falls back to the error template, with
                // message 210 naming the file; if that template is missing too, renderer stays
                // null.
                if (tp != null)
                  renderer = new PrintResultAsHTML(req, tocProductsList, resultList, tp, pw);
                else
                {
                  TemplateParser tp2 = pp.getTemplateParser(templateTheme, pp.def_ErrorMessageTemplate, req.queryLanguages);
                  if (tp2 != null)
                  {
                    // Could not find template
                    Object[] messageArguments =
                    {"1420", templateFilename};
                    renderer = new ErrorMessageAsHTML(req, new ErrorMessage(I18N_ServerMessages.i18n.getString("70",
                        req.queryLanguages), I18N_ServerMessages.i18n.getString("210", messageArguments,
                        req.queryLanguages)), tp2, pw);
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (java.lang.IllegalArgumentException ex)
    {
      // All three catch blocks do the same thing: the error template with messages 140 and 160
      // carrying the query string and exception text, plus console message 1520. If the error
      // template is missing, renderer keeps whatever value it had before the exception.
      TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_ErrorMessageTemplate, req.queryLanguages);
      if (tp != null)
      {
        Object[] messageArguments =
        {req.queryString, ex.getLocalizedMessage()};
        renderer = new ErrorMessageAsHTML(req, new ErrorMessage(I18N_ServerMessages.i18n.getString("140",
            req.queryLanguages), I18N_ServerMessages.i18n.getString("160", messageArguments, req.queryLanguages)),
            tp, pw);
        Object[] messageArguments2 =
        {super.serviceName, new Date(), req.queryString, ex.getLocalizedMessage()};
        ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1520", messageArguments2, null));
      }
    }
    catch (SearchException ex)
    {
      TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_ErrorMessageTemplate, req.queryLanguages);
      if (tp != null)
      {
        Object[] messageArguments =
        {req.queryString, ex.getLocalizedMessage()};
        renderer = new ErrorMessageAsHTML(req, new ErrorMessage(I18N_ServerMessages.i18n.getString("140",
            req.queryLanguages), I18N_ServerMessages.i18n.getString("160", messageArguments, req.queryLanguages)),
            tp, pw);
        Object[] messageArguments2 =
        {super.serviceName, new Date(), req.queryString, ex.getLocalizedMessage()};
        ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1520", messageArguments2, null));
      }
    }
    catch (Throwable t2)
    {
      TemplateParser tp = pp.getTemplateParser(templateTheme, pp.def_ErrorMessageTemplate, req.queryLanguages);
      if (tp != null)
      {
        Object[] messageArguments =
        {req.queryString, t2.getLocalizedMessage()};
        renderer = new ErrorMessageAsHTML(req, new ErrorMessage(I18N_ServerMessages.i18n.getString("140",
            req.queryLanguages), I18N_ServerMessages.i18n.getString("160", messageArguments, req.queryLanguages)),
            tp, pw);
        Object[] messageArguments2 =
        {super.serviceName, new Date(), req.queryString, t2.getLocalizedMessage()};
        ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1520", messageArguments2, null));
      }
    }

    if (renderer != null)
    {
      // Any error page reports -1 as the result, even if hits were counted earlier.
      if (!(renderer instanceof PrintResultAsHTML) && renderer instanceof ErrorMessageAsHTML)
        numHits = -1;
      // The content type is looked up from the renderer's template file name when fileFormats is
      // available.
      if (fileFormats != null)
        res.setContentType(fileFormats.getMimeTypeFromName(renderer.getTemplateFilename()));
      // Encoding and the final query are handed to the renderer just before it writes, so the
      // prompts see the user response as changed above.
      renderer.setOutputEncoding(res.outputEncoding);
      renderer.setQueryList(qlist);
      renderer.RenderAsHTML();
    }
    else
    {
      numHits = -1;
      HttpServletResponse rsp = res.httpResponse;
      // Reached when no renderer was built, for example a declined prompt or a missing template;
      // responds 404 with message 220 naming templateFilename, which may be empty.
      res.sendRawError(HttpServletResponse.SC_NOT_FOUND, I18N_ServerMessages.i18n.getString("220", templateFilename,
          req.queryLanguages));
    }
    pw.flush();
    return numHits;
  }

  /**
   * Get startup parameters for servlet.
   */
  protected void getParameters()
  {
    // The parent reads its parameters first. A properties init parameter loads that file in place
    // of any earlier one.
    super.getParameters();

    String propertiesFileName = getInitParameter("properties");
    if ((propertiesFileName != null) && (propertiesFileName.length() > 0))
      loadServletProperties(propertiesFileName);

    // Determine if we should write a debugging log file
    if ((getInitParameter("debug") != null) && (printServletProps != null))
    {
      // Boolean.valueOf yields true only for "true", ignoring case, so any other value turns
      // debugging off. This is skipped when no properties object was loaded.
      printServletProps.setIsDebugEnabled(Boolean.valueOf(getInitParameter("debug")));
    }
  }

  /**
   * Returns the name of the Servlet class.
   */
  public String getServiceName()
  {
    String str = this.getClass().getName();
    // Takes the text after the last dot, e.g. a.b.PrintServlet gives PrintServlet; with no dot,
    // index is 0 and the full name is returned.
    int index = str.lastIndexOf('.') + 1;
    return str.substring(index);
  }

  public Properties getServletProperties()
  {
    // Null when no properties file has loaded successfully.
    return printServletProps;
  }

  protected QueryList getTOCProductsQuery(QueryList currentQueryList, ResultList currentResultList)
  {
    // The TOC search needs only each product's title and number.
    String fields[] =
    {"title", "document_number"};
    ResultItem resultItem = null;
    Enumeration rlistEnum = null;
    DocumentID prodID = null, docID = null;
    QueryItem tocQueryItem = null;

    // no results, so no need for table of contents
    if ((currentResultList == null) || (currentResultList.isError()) || (currentResultList.getNumHits() < 1))
      return null;

    QueryList qList = null;
    Vector prodIDs = null;
    rlistEnum = currentResultList.elements();
    try
    {
      // Works on a clone of the current query, or on a fresh QueryList if cloning is unsupported,
      // so it keeps the caller's hit and language settings before its fields and queries are
      // replaced.
      qList = (QueryList) currentQueryList.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      qList = new QueryList();
    }
    if (qList == null)
      return null;

    qList.setReturnFields(fields);
    qList.clearQueries();
    // One query item with empty text, typed THESEONLY_SEARCH, serves as the container for the
    // product document IDs collected below.
    tocQueryItem = qList.addQuery("", null);
    if (tocQueryItem == null)
      return qList;
    tocQueryItem.setType(QueryItem.THESEONLY_SEARCH);

    while (rlistEnum.hasMoreElements())
    {
      try
      {
        resultItem = (ResultItem) rlistEnum.nextElement();
        if (resultItem == null)
          continue;
        docID = (DocumentID) resultItem.getFieldValue("document_number");
        if (docID == null)
          continue;
        if (prodIDs == null)
        {
          prodIDs = new Vector<Object>(10);
          if (prodIDs == null)
            break;
        }
        prodID = docID.getProductID();
        // Duplicates are filtered with Vector.contains, e.g. hits from products P1, P1 and P2 add
        // two IDs, P1 and P2.
        if ((prodID != null) && (prodIDs != null) && (!prodIDs.contains(prodID)))
        {
          prodIDs.addElement(prodID);
          tocQueryItem.addDocumentID(prodID.getDocumentID());
        }
      }
      catch (NoSuchElementException ex)
      {
        // A hit that cannot be read is skipped and the loop goes on to the next one.
        resultItem = null;
      }
    }
    // When the item holds no document IDs, null is returned and doGet skips the TOC search.
    if (tocQueryItem.getDocumentIDs() == null)
      qList = null;
    return qList;
  }

  /**
   * Overridden for product specific functionality.
   */
  public void init(ServletConfig config) throws ServletException
  {
    // The properties file is loaded only if no properties object exists yet, from globalBasePath
    // when it is set and from the default location otherwise.
    super.init(config);

    if (printServletProps == null)
    {
      // load the properties from the global base path, or from the default location
      if ((super.globalBasePath != null) && (super.globalBasePath.length() > 0))
        loadServletProperties(super.globalBasePath + "PrintServlet.properties");
      else
        loadServletProperties(PrintServletProperties.DEFAULT_FILES_LOCATION + "PrintServlet.properties");
    }

    // The fallback sort order is a single key, document_number; if that key is rejected,
    // prodSortKeys is null.
    prodSortKeys = new Vector<Object>(1);
    try
    {
      prodSortKeys.addElement(new SortKey("document_number"));
    }
    catch (InvalidArgumentException ex)
    {
      prodSortKeys = null;
    }

    // Set handlers for search manager protocol
    java.util.Properties systemProperties = System.getProperties();
    // This sets a JVM-wide system property, so it affects URL protocol handler lookup for all code
    // in the process, not only this servlet.
    systemProperties.put("java.protocol.handler.pkgs", "com.novell.service.security.net.protocol");
  }

  /**
   * Read configuration properties. The printServletProps data member will be set.
   * 
   * @param propertyFullFileName
   *          Input: pass in directory and full properties file name
   */
  protected void loadServletProperties(String propertyFullFileName)
  {
    try
    {
      // The field is assigned only if the constructor succeeds, so on failure the previous
      // properties stay in place and console message 1100 is logged. The statistics and debug
      // writers restart after a successful load.
      printServletProps = new PrintServletProperties(this, propertyFullFileName);
      if (super.statistics != null)
        super.statistics.getStatisticsWriter().restart();
      if (super.debugWriter != null)
        super.debugWriter.restart();
    }
    catch (Throwable t)
    {
      Object[] messageArguments =
      {super.serviceName, new Date(), propertyFullFileName};
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageArguments, null));
    }
  }

  /**
   * Update the configuration properties. The printServletProps data member will be set.
   */
  protected void updateServletProperties()
  {
    if (printServletProps != null)
    {
      try
      {
        // A failed update logs console message 1100 with the file name and keeps the current
        // properties object.
        printServletProps.update();
      }
      catch (Throwable t)
      {
        Object[] messageArguments =
        {super.serviceName, new Date(), printServletProps.getPropertiesFullName()};
        ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageArguments, null));
      }
    }
  }

  protected long calculatePrintSize(ResultList resultList)
  {
    // Sum the file lengths of the printable (text and HTML) documents in the result list.
    Enumeration rl_enum = resultList.elements();
    ResultItem r_item = null;
    Object fVal = null;

    // The total is a long, so summing many int file lengths does not overflow.
    long totalBytes = 0;

    while (rl_enum.hasMoreElements())
    {
      r_item = (ResultItem) rl_enum.nextElement();
      fVal = r_item.getFieldValue("url");
      // Only URLs whose final extension is found in this list count toward the size; a URL with no
      // extension or a null URL is counted. indexOf is a substring search, so a fragment such as
      // ".h" or ".tx" also matches.
      if ((fVal != null) && (((String) fVal).lastIndexOf('.') > ((String) fVal).lastIndexOf('/'))
          && (".htm .html .txt .ihtml".indexOf(((String) fVal).substring(((String) fVal).lastIndexOf('.'))) < 0))
        continue;
      // Worked example: a/b.txt 1000, c/d.pdf 5000 and e/f 200 give 1200, because the .pdf is
      // skipped and the extensionless URL counts.
      fVal = r_item.getFieldValue("filelength");
      if (fVal != null)
        totalBytes += ((Integer) fVal).intValue();
    }

    // An empty result list gives 0, which is below any positive warning limit.
    return totalBytes;
  }
}
