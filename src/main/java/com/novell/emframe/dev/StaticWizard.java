package com.novell.emframe.dev;

import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

/**
 * Base for wizards whose pages are fixed by instantiatePages; each request runs execute, which
 * caches parameters, builds the menu and then moves to the next page.
 */
public abstract class StaticWizard extends Wizard
{
	/**
	Key for the cache of previous model data entered by the user.
	*/
	public static final String WIZARD_CACHE="WizardCache";

	/**
	Next page to activate
	*/
	public static final String WIZARD_NEXTPAGE="Wizard_NextPage";

		/**
	Vector of WizardPage instances contained in this wizard
	*/
	protected Vector m_pages = null;

	/**
	Index of current page
	*/
	protected int m_currentPage = 0;

	/**
	Index of the next page to show
	*/
	protected int m_nextPage = 0;

	/**
	TaskContext instance for all things servlet
	*/
	protected TaskContext m_context = null;

	/**
	Result properties collected by datastores for parsing/mapping onto screen
	*/
	protected Properties m_resultStrings = null;
	

	/**
	 * Value of the "nextState" request parameter; performAction accepts only "NEXT" and
	 * "initialState", ignoring case.
	 */
	protected String m_command = null;
 
	/**
	The display name if specified in the datastore/task xml file
	*/
	public String m_displayName = null;

	/**
	init we need a display name for our users.
	*/
	public void init(PluginContext context, Document doc)
	{
		doc.getRootElement();		
		// The display name feeds getTitle and the "Book.displayName" result string.
		m_displayName = eMFrameUtils.getDisplayName(doc, context);		
	}

	/**
	ExecuteHandler implementation
	*/
	public boolean execute (TaskContext context, Properties resultStrings )
	{

		// assign the TaskContext
			m_context = context;

			// then the results
			m_resultStrings = resultStrings;

			// now we need to extract the command we are being passed by 
			// the UriHandler
			I18NServletRequest req = m_context.getHttpServletRequest();

			// get the command
			m_command = context.getHttpServletRequest().getParameter("nextState");

			// lets get the main template
			req.setParameter("error","fw.BookGenConf");

			
			// Put before any page runs, so templates have the name even when execute returns
			// false.
			resultStrings.put("Book.displayName", getDisplayName());

			// now we are going to populate the active page 
			// instance attribute
			try
			{
				// A missing or non-numeric activePage gives -1, which performAction reads as the
				// initialState case and so applies no page.
				String strInteger = m_context.getHttpServletRequest().getParameter("activePage");
				m_currentPage = Integer.parseInt(strInteger);
				
			}catch(Exception e)
			{
	            D.out(e);
				m_currentPage = -1;
			}
			
			// now we are going to populate the next page 
			// instance attribute
			// The next page follows the current page; a missing or bad activePage gives -1,
			// which starts the wizard at page 0.
			m_nextPage = m_currentPage + 1;

			// don't forget to do a little caching if need be
			doCaching();

			try
			{
				// instantiate the pages for this book
				if( m_pages == null || m_pages.size() < 1)
				{
					// Pages are built only once per instance, so later requests reuse the same
					// WizardPage objects.
					this.instantiatePages();
				}

				// first we need to initialize the menubar
				this.initializeMenubar( context, resultStrings );

				// perform the requested action
				this.performAction( context, resultStrings );

				// True even after a page error, because performAction reports page errors through
				// resultStrings and does not throw.
				return true;

				
			}
			catch(BookException e)
			{
				// we have encountered an exception as a result of some
				// action from the user that needs to be reported
				D.out(e);
				String strHeader = e.getHeader();
				String strBody = e.getBody();
				eMFrameUtils.setErrorMessage(m_resultStrings, strHeader, strBody );
				return false;
			}
	} // end of execute()

	/**
	Initialized the Menubar of the Book instance.
	*/
	protected void initializeMenubar( TaskContext context, Properties resultStrings ) throws BookException
	{
		try
		{
		    // A wizard with no pages has a null m_pages; the NullPointerException is caught below
		    // and reported as a missing template.
		    int size = m_pages.size();

			// this is where we are going to write out the menu to the
			// resultStrings
			resultStrings.put("Book.Menu.Count", ""+size);

			String name = null;
			String template = null;

			// Each page i yields Book.Menu.i.Name and Book.Menu.i.Template; three pages give
			// indices 0 to 2 and Book.Menu.Count = 3.
			for (int i=0;i<size;++i)
			{
			 // make a new instance tag for each page title
			 // in the books menu
				name = getPage(i).getName(context);
			 	template = getPage(i).getTemplate();
				resultStrings.put("Book.Menu."+i+".Name",name);
			 	resultStrings.put("Book.Menu."+i+".Template",template);
			}

		}
		catch(Exception e)
		{
			D.out(e);
			String strHeader = eMFrameUtils.getLocalizedString("FwResources","InternalError",m_context);
			String strBody = eMFrameUtils.getLocalizedString("FwResources","Book.missingTemplate",m_context);
			throw new BookException(strHeader, strBody );
		}
	} // end of initializeMenubar

	/**
	Adds Pages to this book
	*/
	public void addPage(WizardPage page)
	{
	    // Each page gets a back reference to its wizard before it is stored.
	    page.m_book = this;

		if( m_pages == null)
		{
			m_pages = new Vector(4);
    	}
        m_pages.addElement(page);
	} // end of addPage

	/**
	Returns the page at the index specified
	*/
	public Page getPage(int index )
	{
	    return (Page)m_pages.elementAt(index);
	}

	/**
	Cache the fields provided to us from the WizardPage instance
	*/
	public void doCaching()
	{
		// we are going to take everything off the command string and put it
		// into our cache hashtable which WizardPage instances have access to
        HttpServletRequest req = m_context.getHttpServletRequest();

		 String value = null;
		 String name = null;

		 // Every request parameter is copied into m_cache, so values from earlier pages stay
		 // available on later ones.
		 Enumeration attributes = req.getParameterNames();

		 while(attributes.hasMoreElements())
		 {
			// easy way to parse out the url
			name = (String)attributes.nextElement();
			name = eMFrameUtils.URLUnEncode( name , m_context.getHttpServletRequest() );
			value = req.getParameter(name);
			// A later request overwrites an older value that has the same name.
			m_cache.put(name,value);
		 }


		// lets set the cache here
		Enumeration keys = m_cache.keys();
		String key = null;

		// The whole cache, not just this request, is copied into the results so templates can show
		// earlier input again.
		while(keys.hasMoreElements())
		{
			key = (String)keys.nextElement();
			value = m_cache.getProperty(key);
			m_resultStrings.put(key,value);
		}
	}

	/**
	Returns the title of this wizard
	*/
	public String getTitle( HttpServletRequest req )
	{
		String title = new String("Wizard - "+ getDisplayName() );
		return title;
	}

   	/**
	Performs the action requested by the nextState parameter
	*/
	protected void performAction(TaskContext context, Properties resultStrings )
	{
	    // The command test ignores case; a null or other command only sets an error message and
	    // shows no page.
	    if(m_command != null && (m_command.equalsIgnoreCase("NEXT") || m_command.equalsIgnoreCase("initialState")))
	    {
	        try
	        {
	        	// -1 guards the initialState case
	        	if(m_currentPage >= 0)
	         	{
	            	// The current page must apply without error before the wizard moves on; a
	            	// PageException shows the same page again.
	            	this.getPage(m_currentPage).apply(context,resultStrings);

	            	// now we check to see if this is the last page
	            	if( m_currentPage == (m_pages.size()-1) )
	            	{
	                	// this is the finish operation
	                	this.onFinish(context,resultStrings);
						eMFrameUtils.setMergeTemplate(m_context,"dev.Wizard_Finished");
						eMFrameUtils.setErrorMessage(m_resultStrings,"Success","You have successfuly completed the wizard!");
	            	}
	         	}

	        } 
	        catch (FatalPageException e)
	        {
				// this is the fatal case, this page does not 
				// have enough information to handle further processing 
				// requests by the user
		      	D.out(e);
				// A fatal page error ends the wizard on the finished template, and no next page is
				// shown.
				eMFrameUtils.setMergeTemplate(m_context,"dev.Wizard_Finished");
				eMFrameUtils.setErrorMessage(m_resultStrings,e);
	        	return;	
			}
	        catch (PageException e)
	        {
				// an errors occured from the processing of this page
		      	try
		      	{
					// The failing page is shown again with its error, and activePage stays on it
					// so the next submit applies it again.
					this.getPage(m_currentPage).show(context,resultStrings);
					eMFrameUtils.setErrorMessage(m_resultStrings,e);
					eMFrameUtils.setMergeTemplate(m_context,this.getPage(m_currentPage).getTemplate() );
					resultStrings.put("activePage",""+m_currentPage);
			    	return;	
				}
				catch(PageException ex)
				{
					// since we got a error in this page's show method
					// lets display what we've got
		            D.out(ex);
			    	return;	
				}
	        }

	        try
	        {
	        	// Past the last page nothing is shown, so after finish the finished template stays
	        	// in place.
	        	if(m_nextPage < m_pages.size())
	         	{
	            	this.getPage(m_nextPage).show(context,resultStrings);
					eMFrameUtils.setMergeTemplate(m_context,this.getPage(m_nextPage).getTemplate() );
					resultStrings.put("activePage",""+m_nextPage);
	         	}		    
	        }
	    	catch (PageException e)
	    	{
	           	D.out(e);
	    	}
	    }
	    else
	    {
	        eMFrameUtils.setErrorMessage(m_resultStrings,"Book Error","Unsupported action");
	    }
	} // end of performAction

	/**
	Hook for concrete Book sub-classes to do actual work
	Called after the last page has been applied successfully
	@param context
	@param resultStrings
	*/
	public void onFinish( TaskContext context, Properties resultStrings ) throws PageException
	{
	
	}

	/**
	Hook for concrete Book sub-classes to handle cancellation
	@param context
	@param resultStrings
	*/
	public void onCancel( TaskContext context, Properties resultStrings ) throws PageException
	{
	 
	}

	/**
	Hook for concrete Book sub-classes to instantiate all Pages
	*/
	protected abstract void instantiatePages() throws BookException;

	public String getDisplayName()
	{
		return m_displayName;
	}

}
