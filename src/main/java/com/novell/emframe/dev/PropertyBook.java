/*
 * Drives a multi-page property editor for one target object. init reads the book's XML, resolves
 * each assigned page's plugin document and keeps a copy of the first request's parameters; execute
 * then handles each later request according to its nextState command. Opening on a target calls
 * readData, builds page objects from the stored documents and picks a start page; show and apply
 * save the active page before showing another page or writing. Applying calls the subclass
 * writeData and then apply on each dirty page, either inline or, for writeData alone, on a
 * background thread through run. Results go into the shared result Properties and into the merge
 * request parameter, which names the template to render.
 */
package com.novell.emframe.dev;

import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;

/**
* PropertyBook is a task that handles multiple pages and
* saves and applies their changes together.
*
*/
public abstract class PropertyBook extends Task implements Runnable
{
	
	/**
	 * Name of the root's child elements whose trimmed text is a page plugin id; init and
	 * isDeviceSupported both read them.
	 */
	public static final String PAGE_ASSIGNMENT_KEY			= "page-assignment";
	/**
	 * Read from the book's URL params in init and copied into the result strings when readData
	 * finds no data.
	 */
	public static final String ICON_NAME_KEY				= "Book.Icon.name";
	public static final String ICON_ALT_KEY					= "Book.Icon.alt";
	public static final String OBJECT_TYPE_DISPLAYKEY_KEY	= "Book.objectTypeDisplayNameKey"; 
	public static final String OBJECT_TYPE_DISPLAY_KEY		= "Book.objectTypeDisplayName";
	/**
	 * Result key under which outputMisc writes the book's display name.
	 */
	public static final String DISPLAY_NAME_KEY 			= "Book.displayName";
	public static final String FRIENDLY_TARGETS_KEY 		= "Book.Target.displayName";
	public static final String TARGET_TYPE_KEY 				= "Book.Target.type";
	public static final String TARGET_ICON_KEY 				= "Book.Target.icon";
	public static final String ENTER_OBJECT_KEY 			= "Book.EnterObject"; // boolean

	public static final String PAGE_HELP_FILE = "Help.file";

	//Request parameters
	public static final String COMMAND_KEY 		= "nextState";
	public static final String TARGET_KEY 		= "eDir$target";
	/**
	 * Request parameter and result key holding the active page's index in m_pages;
	 * getParameterAsInt yields -1 when it is absent or not a number.
	 */
	public static final String CURRENTPAGE_KEY 	= "activePage";
	/**
	 * Index of the page doShow should show after saving the active one.
	 */
	public static final String NEXTPAGE_KEY 	= "nextPage";
	/**
	 * Request parameter naming the template to render, set by most command paths and by every
	 * error path.
	 */
	public static final String MERGE_KEY 		= "merge";
	
	// command names
	public static final String ACTION_SHOW = "show";
	/**
	 * apply keeps the book open and shows the current page again, while ok marks the task complete
	 * instead.
	 */
	public static final String ACTION_APPLY = "apply";
	public static final String ACTION_OK = "ok";
	public static final String ACTION_MENUBAR = "menubar";
	public static final String ACTION_SEARCH = "search";
	
	// template names
	public static final String TEMPLATE_ERROR_PAGE		= "fw.ErrorPage";
	public static final String TEMPLATE_FRAME_HEADER	= "fw.BookFrameHeader";
	public static final String TEMPLATE_FRAMESET 		= "fw.BookFrameSet";
	public static final String TEMPLATE_SEARCH 			= "dev.TC";
	public static final String TEMPLATE_FATAL_ERROR		= "dev.GenMsg";

	public static final String CACHE 					= "BookCache";
	
	// error messages
	public static final String ERROR_MISSING_TEMPLATE_NAME = "One or more pages contain missing or invalid template file names.";
	public static final String ERROR_MISSING_RBSPAGE_OBJECT= "Invalid rbsPage object in NDS.<BR>Could not create page: ";

	protected TaskContext		m_context;
	/**
	 * Replaced on every execute call; run writes into it from the update thread.
	 */
	protected Properties		m_resultStrings;
	protected I18NServletRequest 	m_req;
	/**
	 * PropertyBookPage objects in display order; an index into this vector is the page number used
	 * by activePage, nextPage and the menubar ids.
	 */
	protected Vector			m_pages;
	
	protected String			m_command;
	public String		m_displayName;
	public String		m_iconUrl;
	public String		m_iconAlt;
	/**
	 * Registry documents for the assigned pages, in assignment order; ids with no document are
	 * dropped, and pages skipped later mean these indices need not match m_pages.
	 */
	protected Document[]		m_pageDocs;
	/**
	 * Parameters of the request given to init, each name mapped to its first value; execute reads
	 * initialPageId from here rather than from the current request.
	 */
	protected HashMap			m_initialParams;
	/**
	 * Created lazily by getCache and cleared when the book is opened on a target, so cached data
	 * never outlives the target.
	 */
	protected Hashtable			m_cache;
	
	protected int				m_currentPageId;
	
	public PropertyBook()
	{
		m_context				= null;
		m_resultStrings			= null;
		m_req					= null;
		m_pages 				= new Vector();

		m_command 				= null;
		m_displayName			= null;
		m_iconUrl 				= null;
		m_iconAlt  				= null;
		m_pageDocs 				= null;
		m_initialParams  		= null;
		m_cache 				= null;
		
		// -1 is the same "no page" value getParameterAsInt returns.
		m_currentPageId 		= -1;

	}
	
	// look for data & objects, return true if found
	protected abstract boolean readData() throws BookException;
	
	// update data & objects - runs on a separate thread if shouldThreadUpdate() returns true
	protected abstract void writeData() throws BookException;
	
	// should return true only if the data update can take a long time (like a move or delete)
	protected boolean shouldThreadUpdate()
	{
		// With false, writeData and the page applies run on the request thread inside doApply.
		return false;
	}
	
	// provide JSP file to output result of search
	protected abstract void doSearch();
	
	// progress dialog hooks for threaded updates
	protected void updateMooProgressDialog() throws BookException
	{
		// do nothing
	}
	
	protected void abortMooUpdate() throws BookException
	{
		// do nothing
	}
	
	// refresh displayed data
	protected void refresh() throws BookException
	{
		// do nothing
	}
	
	/**
	 * Prepares the book before any execute call; it has no TaskContext yet, so m_context stays
	 * null here.
	 */
	public void init(PluginContext context, Document doc)
	{
		
		m_displayName = eMFrameUtils.getDisplayName(doc, context);
		Properties params = eMFrameUtils.getUrlParams(doc);
		m_iconUrl = params.getProperty(ICON_NAME_KEY);
		m_iconAlt = params.getProperty(ICON_ALT_KEY);
		
		// Get the pages assigned to this book
		ListIterator iter = doc.getRootElement().getChildren(PAGE_ASSIGNMENT_KEY).listIterator();

		Document pagedoc = null;
		ArrayList temp = new ArrayList();
		
		// Get other documents for the pages
		while(iter.hasNext())
		{
			Element currentPage = (Element)iter.next();

			String strId = currentPage.getTextTrim();
			pagedoc = GlobalRegistry.getPluginDocument(strId);
			
			if (pagedoc != null) {
				temp.add(pagedoc);
			} else {
				// A page id with no registered document is logged and left out instead of failing
				// the whole book.
				printErrorMessage("Could not find XML description of page: " + strId);
			}
		}
		
		m_pageDocs = new Document[temp.size()];
		// toArray fills the presized array and returns it, so the cast is to Document[].
		m_pageDocs = (Document[]) temp.toArray(m_pageDocs);

		// get the initial request parameters
		m_initialParams = new HashMap();
		HttpServletRequest req = context.getHttpServletRequest();
		Enumeration parameterNames = req.getParameterNames();
		String key = null;
		while (parameterNames.hasMoreElements() )
		{
			key = (String) parameterNames.nextElement();
			// getParameter returns only the first value of a multi-valued parameter.
			m_initialParams.put(key, req.getParameter(key) );
		
		}

	}

	
	/**
	 * A utility method to test whether a book is supported for
	 * the supplied device.
	 * 
	 * @param context - the PropertyBook's context, which describes the device.
	 * @param doc - the Document, as passed to a PropertyBook.
	 * @return - true if some page in this book has a template suitable for the device,
	 * false if none of them do.
	 */
	public static boolean isDeviceSupported(PluginContext context, Document doc)
	{
		// Get pages attached to this PropertyBook
		List list = doc.getRootElement().getChildren(PAGE_ASSIGNMENT_KEY);
		Iterator iter = list.iterator();
		Element element = null;
		String pageId = null;
		
		// Stops at the first page whose merge-template exists for the device; pages missing from
		// the registry are ignored, and a book with no assignments gives false.
		while (iter.hasNext())
		{
			element = (Element)iter.next();
			pageId = element.getTextTrim();
			
			Document pageDoc = GlobalRegistry.getPluginDocument(pageId);
			if (pageDoc != null) {
			
				// see if the template exists for the device
				String template = pageDoc.getRootElement().getChildTextTrim("merge-template");
				boolean bShow = eMFrameUtils.verifyTemplateExistsForDevice(context, template);
				if (bShow)
				{
					return true;
				}
			}
			
		}
			
		return false;
	}

	/**
	 * Returns false only when it has written an error into resultStrings; each branch fills
	 * resultStrings and usually the merge parameter for the next template.
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		
		// Set up context variables
		m_context = context;
		m_resultStrings = resultStrings;
		m_req = m_context.getHttpServletRequest();
		
		m_command = context.getHttpServletRequest().getParameter(COMMAND_KEY);
		
		// Names the fatal-message template as the error template before any command runs.
		m_req.setParameter("error", TEMPLATE_FATAL_ERROR);
		
		// Perform the action requested
		try {
			// A request with no nextState parameter is an error.
			if(m_command == null) {
				eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "No command");
				return false;
			} else if (m_command.equalsIgnoreCase(ACTION_SEARCH)) {
				doSearch();
				outputMisc();
				return true;
			} else if (m_command.equalsIgnoreCase("initialState") || m_command.equalsIgnoreCase("selectTarget")) {
				boolean valid = readData();
				if (valid == false)
				{
					if (m_iconUrl != null) resultStrings.put(ICON_NAME_KEY, m_iconUrl);
					if (m_iconAlt != null) resultStrings.put(ICON_ALT_KEY, m_iconAlt);
					doSearch();
					outputMisc();
					return true;
				}
				m_cache = null;	// what the pages cached belongs to the target the book was opened on before
				// Clearing first keeps a re-open from adding a second copy of every page.
				m_pages.removeAllElements();
				instantiatePages();
				if (this.m_pages == null || this.m_pages.size() < 1)
				{
					String strError = eMFrameUtils.getLocalizedString("FwResources", "Error", m_context);
					String strNoPages = eMFrameUtils.getLocalizedString("FwResources", "NoPagesMessage", m_context);
					throw new BookException(strError, strNoPages);
				}
				// For example, initialPageId "general" matching the third page in m_pages gives
				// activePage "2", while an unknown id is logged and falls back to "0".
				String initialPageId = (String) m_initialParams.get("initialPageId");
				if (initialPageId == null)
				{
					m_req.setParameter(CURRENTPAGE_KEY, "0");
				}
				else
				{
					int pageIndex = getPageIndexById(initialPageId);
					if (pageIndex < 0)
					{
						D.out("Could not find page: " + initialPageId);
						m_req.setParameter(CURRENTPAGE_KEY, "0");
					}
					else
					{
						m_req.setParameter(CURRENTPAGE_KEY, "" + pageIndex);
					}
				}
				// The frameset template comes back, and the pages themselves are loaded by later
				// show requests.
				m_req.setParameter(MERGE_KEY, TEMPLATE_FRAMESET);
				
			} else if (m_command.equalsIgnoreCase(ACTION_SHOW)) {
				doShow();
				outputMisc();
			} else if (m_command.equalsIgnoreCase(ACTION_APPLY) || m_command.equalsIgnoreCase(ACTION_OK)) {
				doApply();
				outputMisc();
			} else if (m_command.equalsIgnoreCase(ACTION_MENUBAR)) {
				outputMenubar();
				outputMisc();
				m_req.setParameter(MERGE_KEY, TEMPLATE_FRAME_HEADER);
			} else if ( m_command.equals("progress")) {
				updateMooProgressDialog();
			} else if ( m_command.equals("progress.cancel")) {
				abortMooUpdate();
			} else if ( m_command.equals("refresh")) {
				refresh();
				// Reloads data through the refresh hook, then follows the same save-and-show path
				// as show.
				doShow();
				outputMisc();
			} else {
				eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Invalid command");
				return false;
			}
		}
		catch (BookException e)
		{
			// this is how we report developer errors:
			D.out(e);
			// A BookException carries its own title and body, and the mode flag makes the message
			// page fatal.
			eMFrameUtils.setErrorMessage(m_resultStrings, e);
			m_resultStrings.put("GeneralMsg.Mode", "fatal");
			return false;
		}
		catch (Throwable e)
		{
			// Make sure any other errors are trapped.
			String strTitle = eMFrameUtils.getLocalizedString("FwResources", "UnknownError", m_context);
			// getMessage may be null, in which case the body is null.
			String strBody = e.getMessage();
			D.out(e);
			eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, strBody);
			m_resultStrings.put("GeneralMsg.Mode", "fatal");
			return false;
		}

		// Reached by every recognised command that did not return or throw, including the progress
		// ones.
		return true;
	}

	protected void addPage(PropertyBookPage page)
	{
		// Gives the page a link back to its book.
		page.m_propertyBook = this;
		
		if (page.getChapter() == null)
		{
			// Every page gets a chapter, so outputMenubar can call getChapter on any page without
			// a null check.
			page.setChapter(Chapter.createChapter("base.other", "com.novell.emframe.base.resources.BaseResourceBundle", "OtherChapterName"));
		}
		
		m_pages.addElement(page);
	}
	
	public PropertyBookPage getPage(int index)
	{
		// elementAt throws ArrayIndexOutOfBoundsException for any index outside 0 to size-1,
		// including -1.
		return (PropertyBookPage)m_pages.elementAt(index);
	}
	
	protected void instantiatePages() throws BookException
	{
		// No page documents at all is a BookException; individual pages that fail later are just
		// skipped, so m_pages may end up shorter than m_pageDocs.
		if (m_pageDocs == null || m_pageDocs.length < 1)
		{
			String strHeader = eMFrameUtils.getLocalizedString("FwResources", "Book.noPages", m_context);
			String strBody = eMFrameUtils.getLocalizedString("FwResources", "Book.noPagesDetails", m_context);
			throw new BookException(strHeader, strBody);
		}
		
		int pageIndex;
		PropertyBookPage p;
		for (pageIndex = 0; pageIndex < m_pageDocs.length; pageIndex++)
		{
			p = getInstance(m_pageDocs[pageIndex]);
			
			if (p != null)
			{
				addPage(p);
			}
		}
		
	}
	
	/**
	 * Builds one page from its document: it needs an id and a class-name, creates the class
	 * through its no-argument constructor and runs init before the device check. Any failure is
	 * logged and gives null.
	 */
	protected PropertyBookPage getInstance(Document doc)
	{
		String strPageClassName = null;
		String strPageId = null;
		PropertyBookPage p = null;
		
		try {
			
			strPageId = doc.getRootElement().getChildTextTrim("id");
			
			if(strPageId == null || strPageId.length() < 1) {
				printErrorMessage("Skipping page because it has no id.");
				return null;
			} 
			
			strPageClassName = doc.getRootElement().getChildTextTrim("class-name");
			
			if(strPageClassName == null || strPageClassName.length() < 1) {
				printErrorMessage("skippin page (" + strPageId + ") because it is missing a class-name");
				return null;
			}
			
			Class commandClass = Class.forName(strPageClassName);
			p = ((PropertyBookPage)commandClass.newInstance());
			
			// init runs before the device check, so a page rejected below has already been
			// initialised.
			p.init(m_context, doc);
			
			// check to see if the page supports the existing device
			boolean bShow = Plugin.isDeviceSupported(m_context, doc);
			
			if (bShow == false)
			{
				printErrorMessage("skippin page (" + strPageId + ") because it does not have a template for current device");
				return null;
			}
			
			return p;		

		} catch (Throwable e) {
			printErrorMessage("PropertyBook: Could not instanciate page class: " + strPageClassName + " Skipping page: " + strPageId); 
			D.out(e);
		}
		
		return null;
	}
	
	/**
	 * Groups pages by chapter in first-seen order. For example, pages A(x), B(y), C(x) give
	 * chapter.0.0 for A with id 0, chapter.1.0 for B with id 1, chapter.0.1 for C with id 2, then
	 * chapter.0.count=2, chapter.1.count=1 and chapter.count=2.
	 */
	protected void outputMenubar() throws BookException
	{
		
		Hashtable hChapterIndex		= new Hashtable(); // chapter id -> chapter index
		Hashtable hPageIndex 		= new Hashtable(); // chapter id -> page count	
		
		PropertyBookPage currentPage 	= null;
		Chapter currentChapter 		= null;
		int chapterCounter 			= 0;
		Integer chapterIndex;
		
		// Build index hashes
		for(int index = 0; index < m_pages.size(); index++) {
			currentPage 	= (PropertyBookPage)m_pages.get(index);
			currentChapter 	= currentPage.getChapter();

			chapterIndex = (Integer)hChapterIndex.get(currentChapter.getId());
			if(chapterIndex == null) {
				chapterIndex = new Integer(chapterCounter);
				chapterCounter++;
				hChapterIndex.put(currentChapter.getId(), chapterIndex);
			}
			
			Integer pageIndex = (Integer) hPageIndex.get(currentChapter.getId());
			if (pageIndex == null)
			{
				pageIndex = new Integer(0);
				hPageIndex.put(currentChapter.getId(), pageIndex);
			}
			
			
			// output page props
			m_resultStrings.put("chapter." + chapterIndex.toString() + "." + pageIndex.toString() + ".name", currentPage.getName(m_context));
			// The id is the page's index in m_pages, which the client sends back as activePage or
			// nextPage.
			m_resultStrings.put("chapter." + chapterIndex.toString() + "." + pageIndex.toString() + ".id",  index + "");
			
			// increment page count
			hPageIndex.put(currentChapter.getId(), new Integer(pageIndex.intValue() + 1));
		}

		// output chapters
		Enumeration eChapters = hPageIndex.keys();
		Integer numberOfPages = null;
		String strChapterId = null;
		
		while (eChapters.hasMoreElements())
		{
			strChapterId = (String) eChapters.nextElement();
			numberOfPages = (Integer) hPageIndex.get(strChapterId);
			chapterIndex = (Integer) hChapterIndex.get(strChapterId);
			 
			m_resultStrings.put("chapter." + chapterIndex + ".count", "" + numberOfPages.intValue());
			m_resultStrings.put("chapter." + chapterIndex + ".name", "" + Chapter.getName(strChapterId, m_context));
		}
		
		// output the number of chapters
		m_resultStrings.put("chapter.count", chapterCounter + "");
		
	}
	
	protected void outputMisc() throws BookException{
		m_resultStrings.put(DISPLAY_NAME_KEY, getDisplayName());
	}
	
	/**
	 * Saves the active page before showing the next one. For example, with activePage=1 and
	 * nextPage=3, a PageException from saving page 1 sets the error and shows page 1 again. Any
	 * other failure renders the error page.
	 */
	protected void doShow() throws BookException
	{
		
		int currentPageId = getParameterAsInt(m_req, CURRENTPAGE_KEY);
		int nextPageId = getParameterAsInt(m_req, NEXTPAGE_KEY);
		
		// we need to check for the validity of the data in the current page.
		// This happens if we are currently on a page, and "nextPage" was passed in
		if (currentPageId >= 0 )
		{
			Page p = getPage(currentPageId);
			
			try {
				p.save(m_context, m_resultStrings);
			} catch(PageException e) {
				D.out(e);
				eMFrameUtils.setErrorMessage(m_resultStrings, e);
				nextPageId = currentPageId;
			} catch (Throwable e) {
				D.out(e);
				String strHeader = eMFrameUtils.getLocalizedString("FwResources", "InternalError", m_context);
				String strBody = eMFrameUtils.getLocalizedString("FwResources", "Book.illegalPageAction", m_context);
				eMFrameUtils.setErrorMessage(m_resultStrings, strHeader, strBody);
				m_req.setParameter(MERGE_KEY, TEMPLATE_ERROR_PAGE);
				return;
			}
			
		}
		
		// Show the requested page
		if (nextPageId >= 0)
		{
			
			showPage(nextPageId);
			
		}
		else
		{
			// A missing or non-numeric nextPage with no save error ends here.
			throw new BookException("Error", "No page to show");
		}
	}
	
	/**
	 * Saves the active page, then writes the data either inline or on a thread. A missing
	 * activePage counts as page 0 and is not saved.
	 */
	protected void doApply() throws BookException
	{
		
		int currentPageId = getParameterAsInt(m_req, CURRENTPAGE_KEY);
		
		// we need to check for the validity of the data in the current page.
		if (currentPageId == -1)
		{
			currentPageId = 0;
		}
		else
		{
			
			Page p = getPage(currentPageId);
			
			try {
				p.save(m_context, m_resultStrings);
				
			} catch(PageException e) {
				D.out(e);
				eMFrameUtils.setErrorMessage(m_resultStrings, e);
				showPage(currentPageId);
				return;
			} catch (Throwable e) {
				D.out(e);
				String strHeader = eMFrameUtils.getLocalizedString("FwResources", "InternalError", m_context);
				String strBody = eMFrameUtils.getLocalizedString("FwResources", "Book.illegalPageAction", m_context);
				eMFrameUtils.setErrorMessage(m_resultStrings, strHeader, strBody);
				m_req.setParameter(MERGE_KEY, TEMPLATE_ERROR_PAGE);
				return;
			}
		}
		
		// In threaded mode run calls only writeData, and page apply is not invoked on this path.
		if(shouldThreadUpdate()) {
			// Moo Mode
			
			// Start our thread
			Thread updateThread = new Thread(this);
			updateThread.start();
			
			// The progress template's completion action reloads the book for apply or closes the
			// calling task for ok.
			m_req.setParameter(MERGE_KEY, "fw.Progress");
			
			if (m_command.equalsIgnoreCase(ACTION_APPLY)) {
				m_resultStrings.put("Progress.onComplete", "refreshPropertyBook");
			} else {
				m_resultStrings.put("Progress.onComplete", "closeCallingTask");
			}
			
		} else {
			
			// On false, writeDataAndApplyPages has already set the error output and the template.
			boolean success = writeDataAndApplyPages(currentPageId);
			
			if (success == false)
			{
				return;
			}
			
			// Don't show page if we were invoked by an OK button.
			if(m_command.equalsIgnoreCase(ACTION_APPLY)) {
				showPage(currentPageId);
				String rc_ChangesSaved = eMFrameUtils.getLocalizedString("FwResources", "ChangesSaved", m_context);
				String rc_Success = eMFrameUtils.getLocalizedString("FwResources", "Success", m_context);
				eMFrameUtils.setSuccessMessage(m_resultStrings, rc_Success, rc_ChangesSaved);
			} else {
				// taskCompleteFlag comes from Task and tells the caller this task is done.
				taskCompleteFlag = true;
				m_resultStrings.put("Task.frameLevel", "1");
			}
		}
		
	}
	
	/**
	 * Runs on the update thread started by doApply; on failure it writes into the result strings
	 * and request of the request that started it.
	 */
	public void run()
	{
		try {
			
			writeData();
			
		} catch(Throwable e) {
			// Can't have a BookException or any other undeclared exception thrown in the Moo world
			D.assert_(false, "TargetCollection.update should not have throw in Moo mode!");
			D.out(e);
			String header = eMFrameUtils.getLocalizedString("FwResources", "Book.updateFailed", m_context);
			String body = eMFrameUtils.getLocalizedString("FwResources", "Book.internalError", m_context);
			eMFrameUtils.setErrorMessage(m_resultStrings, header, body);
			m_req.setParameter(MERGE_KEY, PropertyBook.TEMPLATE_ERROR_PAGE);
		}
	}
		
	/**
	 * writeData runs first; then each dirty page is applied in m_pages order, and the first
	 * failure stops the loop. A PageException shows the failing page with its error, while other
	 * failures render the error page.
	 */
	private boolean writeDataAndApplyPages(int currentPageId) throws BookException
	{
		PropertyBookPage currentPage = null;
		
		// Save target collection
		try {
			
			writeData();
			
		} catch(BookException e) {
			D.out(e);
			showPage(currentPageId);
			eMFrameUtils.setErrorMessage(m_resultStrings, e);
			return false;
			
		} catch(Throwable e) {
			D.out(e);
			String header = eMFrameUtils.getLocalizedString("FwResources", "Book.updateFailed", m_context);
			String body = eMFrameUtils.getLocalizedString("FwResources", "Book.internalError", m_context);
			eMFrameUtils.setErrorMessage(m_resultStrings, header, body);
			m_req.setParameter(MERGE_KEY, PropertyBook.TEMPLATE_ERROR_PAGE);
			return false;
		}
		
		// Now apply the pages
		Enumeration ePage = m_pages.elements();
		int pageindex;
			
		while (ePage.hasMoreElements()) {
			currentPage = (PropertyBookPage)ePage.nextElement();
		
			// Only showPage sets m_IsDirty, so only pages shown in this book session are applied.
			if(currentPage.m_IsDirty) {
				try {
					currentPage.apply(m_context, m_resultStrings);
					
				} catch(PageException e) {
					D.out(e);
					
					// Reuses the page number that showPage needs, found by page id.
					pageindex = getPageIndexById(currentPage.getId());
					showPage(pageindex);
					eMFrameUtils.setErrorMessage(m_resultStrings, e);
					return false;
					
				} catch(Throwable e) {
					D.out(e);
					String header = eMFrameUtils.getLocalizedString("FwResources", "Book.updateFailed", m_context);
					String body = eMFrameUtils.getLocalizedString("FwResources", "Book.internalError", m_context);
					eMFrameUtils.setErrorMessage(m_resultStrings, header, body);
					m_req.setParameter(MERGE_KEY, PropertyBook.TEMPLATE_ERROR_PAGE);
					return false;
				}
			}

		}
		
		return true;
	}
	
	/**
	 * Shows one page and marks it dirty. It needs a non-empty template, and on any failure it
	 * renders the error page but still records activePage so the client keeps its position.
	 */
	private void showPage(int pageIndex)
	{
		PropertyBookPage p = getPage(pageIndex);
		try {
			p.show(m_context, m_resultStrings);
			// Set as soon as show succeeds, before the template check, so a page without a
			// template is still dirty.
			p.m_IsDirty = true;
			
			String template = p.getTemplate();
			 
			if (template == null || template.length() < 1) 
			{
				throw new Exception("Page is missing a merge template.");
			}
			m_req.setParameter(MERGE_KEY, template);	
			
			// The page index is echoed back so the template can send it as activePage on the next
			// request.
			m_resultStrings.put(CURRENTPAGE_KEY, "" + pageIndex);
			
			String helpfile = p.getHelpFilename();
			
			if (helpfile != null)
			{
				m_resultStrings.put(PAGE_HELP_FILE, helpfile);
			}
			
		} catch(PageException e) {
			D.out(e);
			eMFrameUtils.setErrorMessage(m_resultStrings, e);
			m_req.setParameter(MERGE_KEY, TEMPLATE_ERROR_PAGE);
			m_resultStrings.put(CURRENTPAGE_KEY, "" + pageIndex);
			return;
		} catch (Throwable e) {
			D.out(e);
			String strHeader = eMFrameUtils.getLocalizedString("FwResources", "InternalError", m_context);
			String strBody = eMFrameUtils.getLocalizedString("FwResources", "Book.illegalPageAction", m_context);
			eMFrameUtils.setErrorMessage(m_resultStrings, strHeader, strBody);
			m_req.setParameter(MERGE_KEY, TEMPLATE_ERROR_PAGE);
			m_resultStrings.put(CURRENTPAGE_KEY, "" + pageIndex);
			return;
		}
		
	}

	public String getDisplayName() {
		return m_displayName;
	}
	
	/**
	 * Returns -1 for a missing parameter (parseInt on null throws) or a non-number such as "abc";
	 * a negative number like "-5" is returned unchanged.
	 */
	public static int getParameterAsInt(HttpServletRequest req, String key)
	{
		try
		{
			String strInteger = req.getParameter(key);
			return Integer.parseInt(strInteger);
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * Wraps the message between separator lines so it stands out in the debug output.
	 */
	public static void printErrorMessage(String message)
	{
		D.out("======================================================================");
		D.out("PropertyBook: " + message);
		D.out("======================================================================");
	}
	
	// returns null if not found
	// this is not optimized at all
	public PropertyBookPage getPageById(String pageId)
	{
		int size = m_pages.size();
		for (int index = 0; index < size; index++)
		{
			PropertyBookPage page = (PropertyBookPage) m_pages.get(index);
			
			if (page.getId().equals(pageId))
			{
				return page;
			}
		}
		return null;
	}
	
	// returns -1 if not found
	// this is not optimized at all
	int getPageIndexById(String pageId)
	{
		Iterator iter = m_pages.iterator();
		int index = 0;
		PropertyBookPage page;
		
		while (iter.hasNext())
		{
			page = (PropertyBookPage) iter.next();
			
			if (page.getId().equals(pageId))
			{
				return index;
			}
			index++;
		}
		
		return -1;
	}
	
	public String getInitialParameter(String key)
	{
		// Null when the init request had no such parameter.
		return (String) m_initialParams.get(key);
	}
	
	/**
	 * Created on first request and kept while the book stays on its target.
	 */
	public Hashtable getCache()
	{
		// After execute clears m_cache on opening a target, the next call creates a new empty
		// table.
		if (m_cache == null)
		{
			m_cache = new Hashtable();
		}
		return m_cache;
	}
    
}
