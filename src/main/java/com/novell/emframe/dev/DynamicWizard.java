package com.novell.emframe.dev;

import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

/** The base class for all Dynamic Wizards. */
public class DynamicWizard extends Wizard
{
  /** The key in the result properties that holds
   * the active page name.
   */
  public static final String CURRENTPAGE_NAME_KEY = "currentPageName";

  /** The key in the result properties where the previous stacks
   * will be kept.
   */
  public static final String PREVIOUS_STACK_KEY = "previousStack";

  /** The key in the result properties that tells the wizard handler
   * that it is dealing with a dynamic wizard.
   */
  public static final String IS_DYNAMIC_WIZARD_KEY = "isDynamicWizard";

  /** The key in the result properties that holds the repeat label.
   */
  public static final String REPEAT_LABEL_KEY = "repeatLabel";

  /** The key in the result properties that holds the modify label.
   */
  public static final String MODIFY_LABEL_KEY = "modifyLabel";

  /** This is the one place that holds the context for this tracker. */
  protected TaskContext m_context = null;

  /** This is the one place that holds the result properties for this tracker. */
  protected Properties m_resultStrings = null;

  /** This is the command taken from the request's "nextState" parameter.
   * (Examples are "initialState", "NEXT", "PREVIOUS".)
   */
  protected String m_command = null;

  /** This is the name of the template that should be displayed
   * when the wizard finishes all pages successfully. */
  protected String m_finishTemplate = null;

  /** This is the name of the first page this wizard should display
   * whenever it is opened.
   */
  protected String m_firstPage = null;

  /** This is the label for the repeat button. */
  protected String m_repeatLabel = null;

  /** This is the label for the modify button. */
  protected String m_modifyLabel = null;
  
  /** This is the display name for this wizard. */
  public String m_displayName = null;

  /** This is a cached version of the servlet's request object
   * so we don't have to send it around everywhere.
   */
  protected I18NServletRequest m_req = null;

  public DynamicWizard()
  {
    super();
  }

  /**
   * Executes the command given in the request's "nextState" parameter.
   */
  public boolean execute(TaskContext context, Properties resultStrings)
  {
    m_context = context;
    m_resultStrings = resultStrings;
    m_req = m_context.getHttpServletRequest();
    m_command = context.getHttpServletRequest().getParameter("nextState");

    // An empty nextState passes this check and falls to the unsupported-action branch below.
    if ((m_command != null) && (m_command.length() >= 0))
    {
      m_req.setParameter("error", "fw.BookGenConf");
      m_resultStrings.put("Book.displayName", getDisplayName());
	    m_resultStrings.put(IS_DYNAMIC_WIZARD_KEY, "true");
  	  // Request parameters are copied into the results first, so values put after this line
  	  // replace them.
  	  doCaching();

    	try
      {
        // Commands are matched ignoring case.
        if (m_command.equalsIgnoreCase("initialState"))
        {
          // This is the first time the wizard has been invoked.  Begin
          // the wizard at the first page.
          m_req.setParameter("nextPage", m_firstPage);
          doNext();
        }
        else if (m_command.equalsIgnoreCase("NEXT"))
        {
          doNext();
        }
        else if (m_command.equalsIgnoreCase("PREVIOUS"))
        {
        	doPrevious();
        }
        else
        {
          // ERROR
        	eMFrameUtils.setErrorMessage(m_resultStrings, "Book Error", "Unsupported action");
          return false;
        }

        return true;
      }
      catch (BookException e)
      {
        D.out(e);
        eMFrameUtils.setErrorMessage(m_resultStrings, e);
        return false;
      }
    }
    else
    {
      // ERROR
      eMFrameUtils.setErrorMessage(m_resultStrings, "Internal Error", "No command; nextState=null");
      return false;
    }
  }

  /**
   * Performs the NEXT command.  Stores away the previous page unless
   * this command simply shows the first page.  Then shows the requested
   * page or finishes the wizard is no next page was obtained.
   */
  protected void doNext()
  throws BookException
  {
    // Figure out the name of the next page to display and
    // the stack of previous pages already displayed.
    String strNextPage = m_req.getParameter("nextPage");
    String strPreviousPages = m_req.getParameter(PREVIOUS_STACK_KEY);
    // The first token of the comma-separated list is the top of the stack, that is, the page shown
    // last.
    Stack previousStack = stringToStack(strPreviousPages, ",");

    // Check to see if we are coming from a previous page.
    if (previousStack != null && !previousStack.empty())
    {
      // There are at least one page already presented, save the one
      // on top of the stack.
      String strPreviousPage = (String)previousStack.peek();
      Page previousPage = null;

      try
      {
        // The page on top of the stack is the one the user just submitted; it is saved before any
        // other page is shown.
        previousPage = createPage(strPreviousPage, this, m_context);

        if (previousPage != null)
          previousPage.save(m_context, m_resultStrings);
        else
          throw new BookException("Fatal Error", "Page creation failed");
      }
      catch (PageException e)
      {
        try
        {
          previousPage.show(m_context, m_resultStrings);
          // The page is shown again with the error, and activePage stays at its zero-based index.
          m_resultStrings.put("activePage", "" + (previousStack.size() - 1));
          eMFrameUtils.setErrorMessage(m_resultStrings, e);
          eMFrameUtils.setMergeTemplate(m_context, previousPage.getTemplate());
          setPageName(previousPage.getName(m_context));
        }
        catch (PageException e2)
        {
	        D.out(e2);
          throw new BookException("Fatal Error", "Could not show page");
        }

        // The stack is returned as it was, so the user stays on the failing page.
        return;
      }
    }

    try
    {
      // If we get here, then there was no error saving the current
      // page.  Show the next page or finish the wizard.
      if ((strNextPage != null) && (strNextPage.length() > 0))
      {
        // Add the next page onto the previous pages stack and
        // show it (create the page the use show to show it).
        Page nextPage = createPage(strNextPage, this, m_context);
        nextPage.show(m_context, m_resultStrings);
        eMFrameUtils.setMergeTemplate(m_context, nextPage.getTemplate());
        setPageName(nextPage.getName(m_context));
        // The page is pushed only after it was shown without error.
        previousStack.push(strNextPage);
        m_resultStrings.put(PREVIOUS_STACK_KEY, stackToString(previousStack, ","));
        // activePage is zero-based. After "b" is pushed onto "a", the stack is "b,a" and
        // activePage is "1".
        m_resultStrings.put("activePage", "" + (previousStack.size() - 1));
      }
      else
      {
        // Apply each of the pages in turn, starting
        // at the top of the stack
        while (!previousStack.empty())
        {
          // Pages are applied most recent first, so the first page is applied last. A failure
          // stops the loop, and pages already applied stay applied.
          String strPageId = (String)previousStack.pop();
          Page page = createPage(strPageId, this, m_context);

          try
          {
            page.apply(m_context, m_resultStrings);
          }
          catch (PageException e)
          {
                      D.out(e);
	          throw new BookException("Error","Your request failed!");
	        }
        }

        // Show the finish template.
	      eMFrameUtils.setMergeTemplate(m_context, m_finishTemplate);
	      eMFrameUtils.setErrorMessage(m_resultStrings,"Success", "You have completed the wizard successfully!");
        m_resultStrings.put("activePage", "Finished");

        if ((m_modifyLabel != null) && (m_modifyLabel.length() > 0))
          m_resultStrings.put(MODIFY_LABEL_KEY, m_modifyLabel);

        if ((m_repeatLabel != null) && (m_repeatLabel.length() > 0))
          m_resultStrings.put(REPEAT_LABEL_KEY, m_repeatLabel);
      }
    }
    catch (PageException e)
    {
      D.out(e);
      throw new BookException(e.getHeader(), e.getBody());
    }
  }

  /**
   * Shows the previous page in the stack.  Previous pages are stored
   * in a Stack object.
   */
  protected void doPrevious()
  throws BookException
  {
    // pop the top of the stack and go to the next item
    String strPreviousPages = m_req.getParameter(PREVIOUS_STACK_KEY);
    Stack previousStack = stringToStack(strPreviousPages, ",");

    // Check to see if we are coming from a previous page.
    if (previousStack != null && !previousStack.empty())
    {
      // There are at least one page already presented, pop
      // the stack to get to the previous page.
      if (previousStack.size() > 1)
        previousStack.pop();
      // The bottom entry is never popped, so PREVIOUS on the first page shows that page again.
      String strPreviousPage = (String)previousStack.peek();

      try
      {
        Page previousPage = null;
        previousPage = createPage(strPreviousPage, this, m_context);
        
        if (previousPage == null)
          throw new BookException("Wizard Error", "No class: "+strPreviousPage);

        previousPage.show(m_context, m_resultStrings);
	      eMFrameUtils.setMergeTemplate(m_context, previousPage.getTemplate());
        setPageName(previousPage.getName(m_context));
        m_resultStrings.put(PREVIOUS_STACK_KEY, stackToString(previousStack, ","));
        m_resultStrings.put("activePage", "" + (previousStack.size() - 1));
      }
      catch (PageException e)
      {
        D.out(e);
        throw new BookException("Wizard Error", "No page to back up to");
      }
    }
  }

  /**
   * Initializes this wizard from the PluginContext.  Pulls the information
   * out of the PluginContext and loads it into this wizard.
   */
  public void init(PluginContext context, Document doc)
  {
    // Set the name of this dynamic wizard
  	m_displayName = eMFrameUtils.getDisplayName(doc, context);

    // Obtain the list of URL Parameters that were parsed from the plugin
    // document.
    Properties params = eMFrameUtils.getUrlParams(doc);
    // All settings come from the plugin document's URL parameters; finishTemplate defaults to
    // "Wizard_Finished".
    m_firstPage = params.getProperty("firstPage");
    String strResourceBundle = params.getProperty("ResourceBundle");
    
    String repeatLabel = params.getProperty("repeatLabelResourceKey");
    String modifyLabel = params.getProperty("modifyLabelResourceKey");

    m_repeatLabel = eMFrameUtils.getLocalizedString(strResourceBundle, repeatLabel, context);
    m_modifyLabel = eMFrameUtils.getLocalizedString(strResourceBundle, modifyLabel, context);
    m_finishTemplate = params.getProperty("finishTemplate", "Wizard_Finished");
  }

  /**
   * Gets all parameters from the request and injects them into the
   * result string cache.
   */
  protected void doCaching()
  {
    HttpServletRequest req = m_context.getHttpServletRequest();
    Enumeration names = req.getParameterNames();

    while (names.hasMoreElements())
    {
      String name = (String)names.nextElement();
      // The value is read back under the decoded name.
      name = eMFrameUtils.URLUnEncode(name, m_context.getHttpServletRequest());
      String value = req.getParameter(name);
      m_cache.put(name, value);
    }

    // Put all of the cached values into the result strings.
    names = m_cache.keys();

    while (names.hasMoreElements())
    {
      String name = (String)names.nextElement();
      String value = m_cache.getProperty(name);
      m_resultStrings.put(name, value);
    }
  }  

  /**
   * The method to create a new page.
   */
  protected static WizardPage createPage(String id, Wizard parent, TaskContext context)
  {
    String strClass = null;

    // Look up the page class name in the plugin document.
    Document doc = GlobalRegistry.getPluginDocument(id);
    strClass = doc.getRootElement().getChildTextTrim("class-name");
    WizardPage page = null;

    try
    {
      Class commandClass = Class.forName(strClass);
      page = (WizardPage)commandClass.newInstance();
      // m_book is set before init, so init can already reach the wizard.
      page.m_book = parent;
      page.init(context, doc);
    }
    catch (ClassNotFoundException cnfe)
    {
      D.out(cnfe);
      D.out("ClassNotFoundException:" + strClass);
    }
    catch (InstantiationException ie)
    {
      D.out(ie);
      D.out("InstantiationException:" + strClass);
    }
    catch (IllegalAccessException iae)
    {
      D.out(iae);
      D.out("IllegalAccessException:" + strClass);
    }

    return (page);
  }

  
  /**
   * Sets the name of the current page.  This name is to be used in
   * each page's templates so they may know what page they are meant
   * to display.
   *
   * @param name an identifier to be used for the current page 
   */
  protected void setPageName(String name)
  {
    m_resultStrings.put(CURRENTPAGE_NAME_KEY, name);
  }

  /**
   * Convert a string to a stack using the specified delimiter.
   * This method assumes that all stacks of strings are treated
   * as delimited strings.  Empties and nulls are the same
   * here and represent an empty stack.
   */
  protected Stack stringToStack(String strStack, String delimiter)
  {
    Stack stack = new Stack();

    if (strStack != null)
    {
      StringTokenizer tokenizer = new StringTokenizer(strStack, delimiter);
      Vector tokens = new Vector();

      while (tokenizer.hasMoreTokens())
        tokens.addElement(tokenizer.nextElement());

      // Tokens are pushed last to first, so the first token ends up on top: "c,b,a" gives a stack
      // with "c" on top. Empty tokens are dropped by StringTokenizer.
      while (tokens.size() > 0)
      {
        stack.push(tokens.lastElement());
        tokens.removeElementAt(tokens.size() - 1);
      }

      return (stack);
    }

    return (stack);
  }  

  /**
   * Convert a stack (assumed to be of Strings) to a delimited string using
   * the specified delimiter.
   */
  protected String stackToString(Stack stack, String delimiter)
  {
    String strStack = new String();
    // Popping works on a copy, so the caller's stack is unchanged.
    stack = (Stack)stack.clone();

    if (stack != null)
    {
      while (!stack.empty())
      {
        // The top is written first, so the output reads back into the same stack through
        // stringToStack.
        strStack += stack.pop();

        if (!stack.empty())
          strStack += delimiter;
      }

      return (strStack);
    }
    
    return (strStack);
  }  

  public String getDisplayName()
  {
  	return m_displayName;
  }
  
}
