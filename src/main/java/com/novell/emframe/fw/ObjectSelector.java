package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.BrowserObjectEntryEnumeration;
import com.novell.application.console.snapin.DefaultIndexedObjectEntryEnumeration;
import com.novell.application.console.snapin.IndexedObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * Object Selector Task class.
 * This is invoked by an ObjectSelectorAnchor, which invokes a piece of JSP code that redirects
 * it's processing to an ObjectSelector JSP page (e.g. nds/fwbrowse.jsp).  While in there the 
 * user can browse (click up and down the object heirarchy) or search (specify name and/or type
 * filters to find certain objects).  Upon selecting an entry the user is returned to the calling
 * page, which needs to post back, with the calling parameters and the object selector results
 * appended on it's URL (e.g. server/nds/ou/cur/useradvanced.jsp?Dn=Sales).
 * The newly invoked page (e.g. nds/useradvanced.jsp) will them pick up the parameters and display
 * the appropriate information, based on the selected browser selections.
 */
public class ObjectSelector extends Task
{
    /** Name of command used to perform movement through container contents */
    public static final String SEARCH_CMD_MOVEMENT =	"Movement";
    /** Movement token telling that you want to advance to next page of container contents */
    public static final String SEARCH_CMD_MOVEMENT_NEXT = "Next";
    /** Movement token telling that you want to advance to prev page of container contents */
    public static final String SEARCH_CMD_MOVEMENT_PREV = "Prev";
    /** Name of property used to indicate # of contents to show on each search results page. */
    public static final String SEARCH_CMD_RESULTSPERPAGE = "OS.ResultsPerPage";
    /** Name of variable used to transport the context ID within object selector */
    public static final String SEARCH_CMD_CONTEXTID = "Search.ContextId";
    /** Name of variable used to transport the parent container where current contents is selected from */
    public static final String SEARCH_CMD_PARENTCONTAINER = "Search.ParentContainer";

    /**
     * This page size is used when the request carries no OS.ResultsPerPage value.
     */
    private static final int DEFAULT_ENTRIES_PER_PAGECOUNT = 15;
    private String                      m_strContainer;
    private boolean                     m_bMovementNext;
    private boolean                     m_bMovementPrev;
    private String                      m_strNameFilter;
    private String[]					m_arStrTypeFilter;
    private String                      m_strTypeFilter;
    private String                      m_strDisplayTypeFilter;
    private Hashtable                   m_hTypeFilter;
    private boolean                     m_bSearchOnStartup;
    private boolean                     m_bSearchSubContainers;
    private boolean						m_bRootSelectable;
    private boolean                     m_bBrowseMode;
    private boolean						m_bMatchAllTypes;
    private boolean						m_bMatchAllContainers;
    private int                         m_iMaxEntriesPerPage;
    private String                      m_strContextId;
    private String                      m_strCmdToken;

    private ResourceBundle		    	m_rShellBundle;
    private TaskContext		    		m_taskContext;
    private Properties		    		m_resultStrings;
    private HttpServletRequest          m_req;
    private NDSNamespace                m_namespace;
    private ObjectEntry                 m_treeOE;

    /**
     * Per-session state lives here: the last container, the anchor, and one SearchObjectContext
     * for each context id.
     */
    private Hashtable			    	m_sessionCache;

    /**
     * Entry point for the ObjectSelecto task processing.
     * This is invoked when one of the search.jsp pages is called which contains an anchor to this task.  
     * Immediately return from this method unless execution context variables (namespace, authentication, etc)
     * are properly set.  Based on the SearchToken that is passed in you should load and repopulate the
     * appropriate control state information that is cached within the submodule's handling class (which
     * manages the search window).
     *
     * This function can be customized to alter each of the different method calls and alter the functionality
     * of the submodule.
     * @param context The TaskContext which contains the authenticated application,namespace, and request information.
     * @param resultStrings The Properties object used to pass back response information to the Shell Result JSP page.
     * @return Boolean value indicating whether or not the command was successfully executed (true = success).
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        D.out( "\n--->>> ObjectSelector: entering execute....");
        boolean bRet = false;
        AuthenticationBroker ab;

        try
        {
            // Check parameters.
            if (context == null || resultStrings == null)
            {
                D.out("ObjectSelector: context or resultString == null");
                return bRet;
            }

            // Save various help objects.
            m_resultStrings = resultStrings;
            m_taskContext = context;

            // Check parameters.
            if (m_taskContext == null || m_resultStrings == null) 
            {
                D.out("ObjectSelector:  context or resultString == null");
                return bRet;
            }

            // grab the current namespace from the TaskContext.
            ab = context.getAuthenticationBroker();
            // The tree entry stored under NDSNamespace serves both as the root for lookups and as
            // the source of the namespace.
            m_treeOE = (ObjectEntry)ab.getAPIObject("NDSNamespace");
            m_namespace = (NDSNamespace)m_treeOE.getNamespace();
            m_resultStrings.put("Search.TreeName", m_treeOE.getName());

            // Grab the servlet request from the TaskContext.
            m_req = m_taskContext.getHttpServletRequest();
            if (m_req == null)
            {
                D.out("ObjectSelector:  Http request == null");
                return bRet;
            }

            // Grab the HashTable which is used to map object select view cache.
            m_sessionCache = context.getSessionCache();

            //Debug to print out current cache size.
            D.out("ObjectSelector: Cache size = " + m_sessionCache.size());

            if (m_namespace == null)
            {
                D.out("ObjectSelector:  NDSNamespace not found.");
                return bRet;
            }

            // Save pertinent anchor information in the developer object.  This is used to tell the
            // anchor how to process the results of the object selection.
            bRet = true;  // Temporarily returning success.

            // parseParameters must run first. saveAnchorInfo and every perform method read the
            // fields it resets and fills, including the command token.
            parseParameters();
            saveAnchorInfo();

            // now, check for the type of operation that you want to perform.
            performInit();

            // performInit has already written the base result strings, and the branches below only
            // add to or override them. An empty or unknown token, including SearchTokenInit, gets
            // nothing beyond those base strings.
            if (m_strCmdToken.compareTo("SearchTokenPost") == 0)
            {
                performPost();
            }
            else if (m_strCmdToken.compareTo("SearchTokenUpdate") == 0)
            {
                performUpdate();
            }
            else if (m_strCmdToken.compareTo("SearchTokenSelectAll") == 0)
            {
                performSelectAll();
                // The selection is finished within the same request. performSelectAll has put
                // OS.Results on the request, and the finishing task's result replaces bRet.
                ObjectSelectorFinish finishTask = new ObjectSelectorFinish();
                bRet = finishTask.execute(m_taskContext, m_resultStrings);
            }
            else if (m_strCmdToken.compareTo("SearchTokenRestart") == 0)
            {
                performRestart();
            }

            return bRet;
        }
        finally
        {
            D.out("<<<--- ObjectSelector: exiting execute, cache size = " + m_sessionCache.size() + ", returning " + bRet + "\n");

            // Reset instance member help objects.
            m_resultStrings = null;
            m_taskContext = null;
        }
    }

    private void saveAnchorInfo()
    {
        Anchor osAnchor = null;
        String osControl = null;
        String osCallBack = null;
        String osDocState = null;
        String osUrlUniqueId = null;

        Hashtable sessionCache = m_taskContext.getSessionCache();

        if (sessionCache != null)
        {
            // The page that starts a selection (its Init) is the anchor the selection returns to.
            String caller = m_req.getHeader("Referer");
            // Only an Init whose Referer is on this host replaces the stored anchor. Other
            // requests keep the anchor already in the cache.
            if ((m_strCmdToken.compareTo("SearchTokenInit") == 0) && (caller != null) && isLocalPage(caller))
            {
                int query = caller.indexOf('?');
                sessionCache.put(FwConsts.OS_ANCHOR_NAME, new Anchor(FwConsts.OS_ANCHOR_NAME,
                    query < 0 ? caller : caller.substring(0, query), query < 0 ? null : caller.substring(query)));
            }
            osAnchor = (Anchor)sessionCache.get("OS.Anchor");

            // If they are reissuing the Init method again, then simply nullify the existing anchor
            // that is in the cache.  This lets the first submodule reissue Init and get the correct
            // cache control information.  Any following submodules in the chain will be passed off
            // to the proper object selector in phase 2 and phase 3.
            if ((m_strCmdToken.compareTo("SearchTokenInit") == 0) && (osAnchor != null))
            {
                D.out("ObjectSelector: reinitializing the anchor...!");
                osAnchor.setInitialized(false);
            }

            // The anchor fields are filled from the request once per selection. Later requests in
            // the same selection find the anchor initialized and leave it unchanged.
            if ((osAnchor != null) && (!osAnchor.isInitialized()))
            {
                // Save the web control button that was selected.  This lets the target page 
                // know where this call was initiated from.
                osControl = m_req.getParameter("OS.Control");
                D.out("ObjectSelector: osControl = " + osControl);
                osAnchor.setActionControl(osControl);

                // Save the method to be called in the originating class.  This is called
                // once processing has been completed.
                osCallBack = m_req.getParameter("OS.CallBack");
                D.out("ObjectSelector: osCallBack = " + osCallBack);
                osAnchor.setCallBack(osCallBack);

                // Save the document state information in the anchor.
                osDocState = m_req.getParameter("OS.AnchorDocState");
                if (osDocState != null)
                {
                    D.out("ObjectSelector: osDocState = " + osDocState);
                    osAnchor.setDocState(osDocState);
                }
                else
                {
                    D.out("ObjectSelector: DocState param not passed from Search Anchor page.");
                }

                // The unique id is only logged; nothing is stored on the anchor.
                osUrlUniqueId = m_req.getParameter("OS.URLUniqueId");
                if (osUrlUniqueId != null)
                {
                    D.out("ObjectSelector: osUrlUniqueId = " + osUrlUniqueId);
                }
                else
                {
                    D.out("ObjectSelector: osUrlUniqueId param not passed from Search Anchor page.");
                }

                // Mark the anchor as initialized so that the process can continue without
                // destroying this information.
                osAnchor.setInitialized(true);
                D.out("ObjectSelector: OSAnchor is fully initialized");
            }
            else if (osAnchor == null)
            {
                D.out("ObjectSelector: OSAnchor not found.");
            }
            else
            {
                D.out("ObjectSelector: OSAnchor already initialized.");
            }
        }
        else
        {
            D.out("ObjectSelector: DeveloperObjects not found.");
        }
    }

    private void parseParameters()
    {
        String strTemp = null;

        // Every field is reset first because the task instance keeps its fields between requests,
        // and addToArrayList only ever sets the match flags to true.
        m_strContainer = null;
        m_bMovementNext = false;
        m_bMovementPrev = false;
        m_strNameFilter = null;
        m_strDisplayTypeFilter = "";
        m_arStrTypeFilter = null;
        m_strTypeFilter = null;
        m_hTypeFilter = new Hashtable();
        m_bSearchOnStartup = false;
        m_bSearchSubContainers = true;
        m_bRootSelectable = false;
        m_bBrowseMode = true;
        m_bMatchAllTypes = false;
        m_bMatchAllContainers = false;
        m_iMaxEntriesPerPage = DEFAULT_ENTRIES_PER_PAGECOUNT;
        m_strContextId = null;
        m_strCmdToken = null;

        // load the context id, if passed in.
        m_strContextId = m_req.getParameter(SEARCH_CMD_CONTEXTID);
        // An empty context id is treated by the perform methods as meaning there is no context.
        if (m_strContextId == null)
            m_strContextId = "";
        D.out("ObjectSelector: Search.ContextId=" + m_strContextId);

        // load the command token which specifies what action you really want.
        m_strCmdToken = m_req.getParameter("SearchToken");
        // A missing token becomes an empty string so the compareTo calls in execute never see
        // null. An empty token is handled like SearchTokenInit when choosing the cached container.
        if (m_strCmdToken == null)
            m_strCmdToken = "";
        D.out("ObjectSelector: SearchCmdToken = " + m_strCmdToken);

        // did they specify the movement (next or prev)?
        strTemp = m_req.getParameter(SEARCH_CMD_MOVEMENT);
        if (strTemp != null)
        {
            // Any other movement value leaves both flags false.
            if (strTemp.compareTo(SEARCH_CMD_MOVEMENT_NEXT) == 0)
            {
                m_bMovementNext = true;
                m_bMovementPrev = false;
                D.out("ObjectSelector: Move NEXT command");
            }
            else if (strTemp.compareTo(SEARCH_CMD_MOVEMENT_PREV) == 0)
            {
                m_bMovementPrev = true;
                m_bMovementNext = false;
                D.out("ObjectSelector: Move PREV command");
            }
        }

        Hashtable sessionCache = m_taskContext.getSessionCache();

        // Use the passed in initial context; without one, fall back to the container
        // cached in the session when initializing.
        m_strContainer = m_req.getParameter("OS.InitialContext");
        if ((m_strContainer == null || m_strContainer.length() == 0) && sessionCache != null)
        {
            // The cached container is reused only when a selection starts, so paging and posting
            // within a selection stay on the container named by the request.
            if ((m_strCmdToken.length() == 0) || m_strCmdToken.equalsIgnoreCase("SearchTokenInit"))
            {
                m_strContainer = (String)sessionCache.get("OS.LastContainer");
                D.out("ObjectSelector: Retrieved cached container; OS.Container=" + m_strContainer);
            }
        }

        D.out("ObjectSelector: OS.InitialContext = " + m_strContainer);

        //If that didn't work, just use the regular container
        if (m_strContainer == null || m_strContainer.length() == 0)
        {
            // Load the initial container name passed in.
            m_strContainer = m_req.getParameter("OS.Container");
        }

        // The container is chosen in this order: OS.InitialContext, then the cached container on
        // Init, then OS.Container, then [root].
        if ((m_strContainer == null) || (m_strContainer.length() == 0))
        {
            m_strContainer = "[root]";  // Default to [ROOT] container.
        }

        D.out("ObjectSelector: OS.Container=" + m_strContainer);

        // The resolved container, including the [root] default, is cached for the next Init.
        if (sessionCache != null)
        {
            //Save the current container in the cache
            sessionCache.put("OS.LastContainer", m_strContainer);
            D.out("ObjectSelector: Caching last container = " + m_strContainer);
        }


        // Browse mode string comparison, defaults to browse unless "Search" is passed.
        strTemp = m_req.getParameter("OS.Mode");
        // Any value other than Search, including no value at all, selects browse mode.
        if ((strTemp != null) && (strTemp.equalsIgnoreCase("Search")))
        {
            m_bBrowseMode = false;
            D.out("ObjectSelector: OS.Mode = Search");
        }
        else
        {
            m_bBrowseMode = true;
            D.out("ObjectSelector: OS.Mode = Browse");
        }

        // Does the name filter apply.
        m_strNameFilter = m_req.getParameter("OS.NameFilter");
        if (m_strNameFilter == null)
        {
            m_strNameFilter = "";
        }
        D.out("ObjectSelector: OS.NameFilter = " + m_strNameFilter);

        // What is the type filter.
        m_strTypeFilter = m_req.getParameter("OS.TypeFilter");
        // An empty filter becomes "*", which splitTypeFilter turns into the match-all flag rather
        // than a list entry.
        if (m_strTypeFilter == null || m_strTypeFilter.length() == 0)
        {
            // There was no type filter specified.  Make it a wildcard.
            m_strTypeFilter = "*";
        }

        // splitTypeFilter sets m_bMatchAllTypes, m_bMatchAllContainers and m_bRootSelectable as a
        // side effect and leaves those tokens out of the list, so the flags must be read after
        // this call. Example: "User,[containers]" gives the list [User] and sets
        // m_bMatchAllContainers.
        ArrayList tf = splitTypeFilter(m_strTypeFilter);

        int tfLen = tf.size();
        String[] containerTypes = null;
        // Matching all types overrides both the named types and [containers]: the filter becomes
        // just "*".
        if (m_bMatchAllTypes)
        {
            tf = new ArrayList();
            tf.add("*");
            tfLen = 1;
            m_bMatchAllContainers = false;
        }
        else  if (m_bMatchAllContainers)
        {
            containerTypes = FwUtils.getContainerTypes(m_taskContext);
            // Room is left at the end of the array for every container type; they are copied in
            // further down.
            tfLen += containerTypes.length;
        }

        // toArray fills the first tf.size() slots. When container types are added, the array is
        // longer, so toArray sets the slot after the named types to null, and the loop below
        // overwrites it.
        m_arStrTypeFilter =  new String[tfLen];
        tf.toArray(m_arStrTypeFilter);

        // fill in display type filter
        if (m_bMatchAllContainers)
        {
            // Example: with [containers] and User, the display text is the localized
            // all-containers label, a comma, then the display name for User.
            m_strDisplayTypeFilter = eMFrameUtils.getLocalizedString("FwResources","OS.AllContainers",m_taskContext)+ (tf.size() > 0 ? "," : "");
        }
        // Only the named types are shown by display name. The container types appended later are
        // covered by the label above.
        for (int i = 0; i < tf.size(); i++)
        {
            if (i != 0)
                m_strDisplayTypeFilter +=",";
            m_strDisplayTypeFilter += m_taskContext.getDirUtils().getObjectTypeDisplayName(m_arStrTypeFilter[i],m_taskContext);
        }

        if (containerTypes != null)
        {
            int cnt = tf.size();
            for (int i = 0; i < containerTypes.length; i++)
            {
                m_arStrTypeFilter[cnt] = containerTypes[i];
                cnt++;
            }
        }

        // Create a hastable reperesentation of the type filter set.
        for (int i = 0; i < m_arStrTypeFilter.length; i++)
        {
            // The table is keyed by type name for the BrowseOnly check in showChildEntries.
            m_hTypeFilter.put(m_arStrTypeFilter[i], m_arStrTypeFilter[i]);
        }
        D.out("ObjectSelector: OS.TypeFilter = " + m_strTypeFilter);
        D.out("ObjectSelector: m_bMatchAllTypes = " + m_bMatchAllTypes);
        D.out("ObjectSelector: OS.DisplayTypeFilter = " + m_strDisplayTypeFilter);

        // Does the search subcontainers parameter apply.
        strTemp = m_req.getParameter("OS.SearchSubContainers");
        // Only the literal false, in any letter case, turns subcontainer search off. The default
        // is on.
        if ((strTemp != null) && (strTemp.equalsIgnoreCase("false")))
        {
            m_bSearchSubContainers = false;
        }
        D.out("ObjectSelector: OS.SearchSubContainers = " + m_bSearchSubContainers);

        // Does the search on startup flag apply.
        strTemp = m_req.getParameter("OS.SearchOnStartup");
        if ((strTemp != null) && (strTemp.equalsIgnoreCase("true")))
        {
            m_bSearchOnStartup = true;
            D.out("ObjectSelector: OS.SearchOnStartup = true");
        }
        else if ((strTemp != null) && (strTemp.equalsIgnoreCase("false")))
        {
            m_bSearchOnStartup = false;
            D.out("ObjectSelector: OS.SearchOnStartup = false");
        }
        else
        {
            m_bSearchOnStartup = false;
            D.out("ObjectSelector: OS.SearchOnStartup = defaulting to false");
        }

        // Has the maximum entries per page been overridden.
        strTemp = m_req.getParameter("OS.ResultsPerPage");
        // A non-numeric value makes parseInt throw NumberFormatException out of execute. Zero or a
        // negative value makes showChildEntries list nothing.
        if (strTemp != null)
        {
            m_iMaxEntriesPerPage = Integer.parseInt(strTemp);
        }
        D.out("ObjectSelector: OS.ResultsPerPage = " + strTemp);
    }

    private void performInit()
    {
        // Search.ShowResultSet starts as false here. performPost and performUpdate set it to true
        // when they show results, so a request that shows nothing keeps the result list hidden.
        D.out("   >performInit: Performing INIT...");

        // Set the appropriate mode (SEARCH mode is first) so that the correct tasks are
        // invoked for initializing the page.
        m_resultStrings.put("Search.ShowResultSet", "false");
        m_resultStrings.put("OS.Container", m_strContainer);
        if (m_strContextId != null)
        {
            m_resultStrings.put("Search.ContextId", m_strContextId);
        }

        m_resultStrings.put("OS.TypeFilter", m_strTypeFilter);
        m_resultStrings.put("OS.DisplayTypeFilter", m_strDisplayTypeFilter);
        m_resultStrings.put("OS.NameFilter", m_strNameFilter);

        if (m_bSearchSubContainers)
        {
            m_resultStrings.put("OS.SearchSubContainers", "true");
        }
        else
        {
            m_resultStrings.put("OS.SearchSubContainers", "false");
        }

        if (m_bSearchOnStartup)
        {
            m_resultStrings.put("OS.SearchOnStartup", "true");
        }
        else
        {
            m_resultStrings.put("OS.SearchOnStartup", "false");
        }

        if (m_bBrowseMode)
        {
            m_resultStrings.put("OS.Mode", "Browse");
        }
        else
        {
            m_resultStrings.put("OS.Mode", "Search");
        }
        // Search.RootSelectable is written only when the type filter held [root]. Otherwise the
        // key is absent rather than set to false.
        if (m_bRootSelectable)
            m_resultStrings.put("Search.RootSelectable", "true");

        D.out("   <performInit: Completed INIT...");
    }

    private void performPost()
    {
        D.out("   >performPost: Performing POST...");

        // Drop any previous search context for this context id.
        if (m_strContextId != null && m_strContextId.length() > 0)
        {
            m_sessionCache.remove(m_strContextId);
            D.out("    performPost: Removed from session cache searchContext = " + m_strContextId);
        }

        // create the new search ojbect context
        SearchObjectContext searchContext = new SearchObjectContext(m_taskContext, m_treeOE, null);

        // cache the new search object context information.
        m_strContextId = getUniqueString();

        // The new context is stored under a fresh id, and that id is returned to the page so that
        // a later Update, SelectAll or Restart can find it.
        m_sessionCache.put(m_strContextId, searchContext);
        D.out("    performPost: Cached Search.ContextId = " + m_strContextId);

        m_resultStrings.put("Search.ContextId", m_strContextId);
        D.out("    performPost: Put Search.ContextId = " + m_strContextId + " in property object.");

        // Build the result modifier for the search.
        ResultModifier rm = new ResultModifier("SearchModifier");
        rm.setSortByKey(0);
        rm.setSubContainerSearch(m_bSearchSubContainers);

        if (m_strNameFilter != null || m_arStrTypeFilter != null)
        {
            ResultModifierFilterEntry filterEntry = new ResultModifierFilterEntry(m_strNameFilter, m_arStrTypeFilter);
            rm.addFilter(filterEntry);
            if (m_bBrowseMode && !m_bMatchAllContainers)
            {
                // limit results in browse mode to containers only
                filterEntry = new ResultModifierFilterEntry(null , FwUtils.getContainerTypes(m_taskContext));
                rm.addFilter(filterEntry);
            }
        }

        searchContext.setModifier(rm);

        ObjectEntry oeContainer = null;
        //- get the object entry for the container.
        D.out("    performPost: Getting oe for m_strContainer = " + m_strContainer);
        // An empty name or [root], in any letter case, uses the tree entry itself.
        if (m_strContainer == null || m_strContainer.length() == 0 || m_strContainer.equalsIgnoreCase("[root]"))
        {
            oeContainer = m_treeOE;
        }
        else
        {
            try
            {
                oeContainer = ((AdminNamespace)m_namespace).getObjectEntry(m_treeOE, m_strContainer);
            }
            catch (SPIException spie)
            {
                // Just return a null oe.
            }
        }
        // If the lookup above failed, oeContainer is null and no children enumeration is set, so
        // showSearchResults reports an empty list.
        searchContext.setContainer(oeContainer);
        D.out("    performPost: Set search context Container oe = " + oeContainer);

        // Get the children from the container.
        searchContext.setChildrenEnumeration(null);
        if (oeContainer != null)
        {
            ObjectEntryEnumeration childEnum = null;
            // get the children...make sure you only get back a browser enumeration.
            ObjectEntryEnumeration oeeChildren = null;
            try
            {
                D.outNR("    performPost: Set result modifier for search = ");
                dumpRM(searchContext.getModifier());	

                oeeChildren = ((AdminNamespace)m_namespace).getChildren(searchContext.getContainer(), searchContext.getModifier());
                if (oeeChildren == null)
                    D.out("    performPost: getChildren() returned null enum");
                else
                    D.out("    performPost: getChildren() returned valid enum");

                // showSearchResults casts the stored enumeration to BrowserObjectEntryEnumeration,
                // so any other kind, including null from getChildren, is wrapped first.
                if (!(oeeChildren instanceof BrowserObjectEntryEnumeration))
                {
                    D.out("    performPost: oeeChildren is not virtual.  Create an indexed enumeration...");
                    // Create an Indexed Object Entry Enumeration around the vanilla enumeration.
                    DefaultIndexedObjectEntryEnumeration dioee = new DefaultIndexedObjectEntryEnumeration(oeeChildren, null);
                    oeeChildren = dioee;
                }	
            }
            catch (SPIException spie)
            {
                D.out("    performPost: ERROR -- getObjectEntry or getChildren failed, e = " + spie.toString());
                // On failure an empty wrapper is stored instead of null, so the page shows a
                // result set with zero entries.
                oeeChildren = new DefaultIndexedObjectEntryEnumeration(null, null);
            }

            childEnum = oeeChildren;
            searchContext.setChildrenEnumeration(childEnum);
        }

        // Show the search results...
        showSearchResults(searchContext, true);
        D.out("   <performPost: Completed POST...");
    }

    private void performUpdate()
    {
        D.out("   >performUpdate: Performing UPDATE...");
        SearchObjectContext searchContext = null;

        // Without a cached context there is nothing to page through, and the page keeps only the
        // values performInit wrote.
        if (m_strContextId == null || m_strContextId.length() == 0)
        {
            return;
        }
        searchContext = (SearchObjectContext)m_sessionCache.get(m_strContextId);
        if (searchContext == null)
        {
            // ERROR!!! Context not found in session context state array.
            return;
        }

        // If you are moving forward, then you don't need to do go anywhere, the enumeration
        // will continue where it left off.
        // Moving backwards...
        if (m_bMovementPrev == true)
        {
            // Reset the enumeration to the appropriate starting point (current - 
            // getlastmovementcount - iMaxEntriesPerPage)
            ObjectEntryEnumeration oeeToMove = searchContext.getChildrenEnumeration();
            // Going back one page means undoing the page just shown and then one more page.
            // Example: with 15 per page and a last page of 15 entries, the cursor sits after entry
            // 30 and moves back 30 to entry 0. Only a browser enumeration can be moved; any other
            // kind is shown from where it stands.
            if (oeeToMove instanceof BrowserObjectEntryEnumeration)
                moveEnumerationLeft((BrowserObjectEntryEnumeration)oeeToMove,m_iMaxEntriesPerPage + searchContext.getLastMovementCount());
        }
        // Otherwise simply show the current results.

        showSearchResults(searchContext, false);
        D.out("   <performUpdate: Completed UPDATE...");
    }

    /**
     * perform the select all (selected objects are in the list) operation.
     */
    private void performSelectAll()
    {
        String results = "";
        D.out("   >performUpdate: Performing SELECTALL...");
        SearchObjectContext searchContext = null;

        if (m_strContextId != null && m_strContextId.length() != 0)
        {
            searchContext = (SearchObjectContext)m_sessionCache.get(m_strContextId);
        }

        if (searchContext != null)
        {
            // Get a handle to the object selector enumerator
            ObjectEntryEnumeration oee = searchContext.getChildrenEnumeration();
            // Only a browser enumeration can be rewound. Otherwise, or when there is no context,
            // OS.Results is set to an empty string.
            if (oee instanceof BrowserObjectEntryEnumeration )
            {
                BrowserObjectEntryEnumeration boee = (BrowserObjectEntryEnumeration)oee;
                try
                {
                    // The whole result set is collected from its start, not just the page on
                    // screen.
                    boee.moveFirst();

                } catch (SnapinException se) {
                    // If rewinding fails, OS.Results is not set on the request at all.
                    return;
                }

                StringBuffer buf = new StringBuffer();
                ObjectEntry oe = null;
                String oeName = null;
                try
                {
                    // Names are joined with commas in enumeration order. Reading stops at a null
                    // entry or at NoSuchElementException.
                    while ((oe = ((ObjectEntryEnumeration)boee).next()) != null)
                    {
                        if (buf.length() > 0)
                            buf.append(",");
                        oeName = m_namespace.getUnrootedName(oe);
                        buf.append(eMFrameUtils.URLEncode(oeName,m_req));
                    }

                }
                catch (NoSuchElementException nsee) {}

                results = buf.toString();
            }
        }

        // add an indicator of what the names are to the request as a param.
        I18NServletRequest req = (I18NServletRequest) m_req;
        req.setParameter("OS.Results", results);

        D.out("   <performUpdate: Completed SELECTALL...");

    }

    /**
     * Reset the selectObjectContext.
     */
    private void performRestart()
    {
        D.out("   >performRestart: Performing RESTART...");

        if (m_strContextId != null && m_strContextId.length() != 0)
        {
            SearchObjectContext searchContext = null;
            searchContext = (SearchObjectContext)m_sessionCache.get(m_strContextId);
            // Search.ContextId, which performInit copied from the request, is taken back out only
            // when a context existed. The cache entry is removed either way.
            if (searchContext != null)
            {
                m_resultStrings.remove("Search.ContextId");
            }
            m_sessionCache.remove(m_strContextId);
            D.out("   performRestart: Removed from session cache searchContext = " + m_strContextId);
        }
        m_strContextId = null;
        D.out("   <performRestart: Completed RESTART...");

    }

    // If you are selecting from a filter (or from the container while a filter is on) then just show
    // the objects found in the enumeration.  Otherwise, show the elements in the current container
    // object entry.
    private void showSearchResults(SearchObjectContext searchContext, boolean bFirstHit)
    {
        // The cast relies on performPost storing only a browser enumeration or null.
        BrowserObjectEntryEnumeration childrenEnumeration = (BrowserObjectEntryEnumeration)searchContext.getChildrenEnumeration();
        if (childrenEnumeration == null)
        {
            D.out("      showSearchResults: No results, enum = null...");
            m_resultStrings.put("Search.ShowResultSet", "true");
            m_resultStrings.put("Search.ResultList.Count", "0");
            // And finally show an empty list because they haven't tried a search.
            m_resultStrings.put("Search.PreviousElements", "false");
            m_resultStrings.put("Search.NextElements", "false");
        }
        else
        {
            ObjectEntry oeThisContainer = searchContext.getContainer();
            boolean bAtFirstBeforeMove = true;
            boolean bAtLastAfterMove = true;

            D.out("      showSearchResults: Searching from = " + oeThisContainer);
            //Save the object entry type.  This is used to determine whether or not this
            //is the case when the Add or Delete actions are active and/or volume or jumpto 
            //actions are active.
            if (oeThisContainer != null)
            {
                m_resultStrings.put("OS.Container.Type", m_taskContext.getDirUtils().getObjectEntryImageName(oeThisContainer));
            }
            m_resultStrings.put("Search.ShowResultSet", "true");

            // On a first hit the enumeration is known to be at its start.
            if (!bFirstHit)
                bAtFirstBeforeMove = atFirst(childrenEnumeration);	

            // And now show the selected list.
            int iChildrenShown = showChildEntries(searchContext);	
            // This count is what performUpdate adds to the page size when moving back.
            searchContext.setLastMovementCount(iChildrenShown);

            // The two position checks bracket the listing. atFirst is read before showChildEntries
            // advances the cursor and atLast after it, so together they describe the page just
            // shown.
            bAtLastAfterMove = atLast(childrenEnumeration);

            // Both flags default to false and are raised below only when entries lie before or
            // after the page.
            m_resultStrings.put("Search.PreviousElements", "false");
            m_resultStrings.put("Search.NextElements", "false");
            if (bAtFirstBeforeMove && bAtLastAfterMove)
            {
                // We're at the first AND last positions in the enumeration.  No more hits either 
                // behind or ahead.
            }
            else if (bAtFirstBeforeMove && !bAtLastAfterMove)
            {
                // Still additional children after the current list, so set the next hits to true.
                // The previous hits will ALWAYS be false.
                m_resultStrings.put("Search.NextElements", "true");
            }
            else if (!bAtFirstBeforeMove && bAtLastAfterMove)
            {
                // You are positioned past the end of the enumeration, but before the beginning, 
                // so simply enable the previous hits.
                m_resultStrings.put("Search.PreviousElements", "true");
            }
            else if (!bAtFirstBeforeMove && !bAtLastAfterMove)
            {
                // The enumeration cursor is positioned somewhere in the middle of the enumeration,
                // so enable both of the previous buttons.
                m_resultStrings.put("Search.PreviousElements", "true");
                m_resultStrings.put("Search.NextElements", "true");
            }
        }

        D.out("      showSearchResults: Exiting...");
    }

    /**
     * Display the children of the container object entry.
     */
    public int showChildEntries(SearchObjectContext searchContext)
    {
        String oeName = null;
        String displayName = null;
        int iCountShown = 0;
        ObjectEntryEnumeration oee = null;
        ObjectEntry oe = null;

        D.out("       showChildEntries: Entering...");

        // If you are in browser mode, then send the current container down so that the display 
        // knows where the current location is being displayed from.
        if (m_bBrowseMode)
            m_resultStrings.put(SEARCH_CMD_PARENTCONTAINER, searchContext.getParentContainerName());

        oee = searchContext.getChildrenEnumeration();

        // Now populate the result list with the child entries from the enumeration.
        if (oee != null)
        {
            ObjectType ot = null;

            // Each pass reads one entry, so a skipped Tree Root or an entry without a type still
            // uses up one of the m_iMaxEntriesPerPage reads without being counted.
            for (int i = 0; i < m_iMaxEntriesPerPage; i++)
            {
                try
                {
                    oe = oee.next();
                    if (oe == null)
                        break;

                    // So long as the object type object is still valid, keep processing.
                    ot = oe.getObjectType();

                    if (ot != null)
                    {
                        // Skip the tree root entry.
                        if (ot.getName().equals("Tree Root") == true)
                        {
                            D.out("ShowChildEntries: Skipping Tree Root node...");
                        }
                        else
                        {
                            oeName = m_namespace.getUnrootedName(oe);
                            // Result keys are numbered by entries shown, so they run from 0 to
                            // Count minus 1 with no gaps.
                            m_resultStrings.put("Search.ResultList." + iCountShown + ".Name", oeName);
                            // Browse mode shows only the leftmost name part, while the parent
                            // container is sent separately. Search mode shows the full unrooted
                            // name.
                            if (m_bBrowseMode)
                                displayName = eMFrameUtils.getLeftMostName(oeName);
                            else
                                displayName = oeName;
                            m_resultStrings.put("Search.ResultList." + iCountShown + ".DisplayName", displayName);
                            m_resultStrings.put("Search.ResultList." + iCountShown + ".TypeName", m_taskContext.getDirUtils().getObjectTypeDisplayName(oe.getObjectType().getName(),m_taskContext));

                            m_resultStrings.put("Search.ResultList." + iCountShown + ".TypeIcon", m_taskContext.getDirUtils().getObjectEntryImageName(oe));
                            if (ot.isContainer())
                            {
                                m_resultStrings.put("Search.ResultList." + iCountShown + ".Container", "true");
                                // A container whose type is not in the filter is flagged
                                // BrowseOnly. When all types match, no container gets the flag.
                                if (!m_bMatchAllTypes && m_hTypeFilter.get(ot.getName()) == null)
                                    m_resultStrings.put("Search.ResultList." + iCountShown + ".BrowseOnly", "true");
                            }

                            iCountShown++;
                        }
                    }
                }
                catch (NoSuchElementException nsee)
                {
                    // Running off the end is treated like a null entry.
                    break;
                }
            }
        }
        m_resultStrings.put("Search.ResultList.Count", Integer.toString(iCountShown));
        D.out("       showChildEntries: Exiting.  Displayed " + iCountShown + " entries...");
        return(iCountShown);
    }

    /**
     * Move the selected enumeration a set set of elements to the left.
     */
    public int moveEnumerationLeft(BrowserObjectEntryEnumeration boee, int count)
    {
        int iCount = 0;
        ObjectEntry oe = null;
        if (boee != null)
        {
            // Returns how many steps were actually taken, which is less than count when the start
            // is reached first.
            for (int i = 0; i < count; i++)
            {
                try
                {
                    oe = boee.previous();
                }
                catch (com.novell.application.console.snapin.SnapinException se)
                {
                    // out of bounds.
                    break;
                }
                catch (NoSuchElementException nsee)
                {
                    // out of bounds.
                    break;
                }
                if (oe == null)
                    break;
                iCount++;
            }
        }
        return iCount;
    }

    /**
     * Check to see if the browser enumeration is positioned at the first object.
     */
    public boolean atFirst(BrowserObjectEntryEnumeration boee)
    {
        ObjectEntry oe = null;
        boolean atFirst = false;

        // A null enumeration counts as being at the first position.
        if (boee == null)
            return true;
        try
        {
            // See if you can move backwards and forward again.
            oe = boee.previous();
            if (oe == null)
                atFirst = true;
            else
            {
                // You have moved back one entry.  Move forward to get back where you started (to avoid
                // serious enumerator havoc).
                boee.next();
            }
        }
        catch(com.novell.application.console.snapin.SnapinException se) 
        {}
        catch (NoSuchElementException nsee)
        {
            atFirst = true;
        }
        // A SnapinException leaves the result false, so an enumeration that cannot move back
        // reports that it is not at the first position.
        return atFirst;
    }

    /**
     * Check to see if the browser enumeration is positioned at the last object.
     */
    public boolean atLast(BrowserObjectEntryEnumeration boee)
    {
        ObjectEntry oe = null;
        boolean atLast = false;

        // A null enumeration counts as being at the last position.
        if (boee == null)
            return true;
        try
        {
            // See if you can move forward and backwards again.
            oe = boee.next();
            if (oe == null)
            {
                atLast = true;
            }
            else
            {
                // You have moved forward one entry.  Move back again to return to where you started (to avoid
                // serious enumerator havoc).
                boee.previous();
            }
        }
        catch (com.novell.application.console.snapin.SnapinException se)
        {
        }
        catch (NoSuchElementException nsee)
        {
            // Exception occurs at the end because the enumeration points to the object past the
            // last one.
            atLast = true;
        }
        // A SnapinException leaves the result false, so an enumeration that cannot move forward
        // reports that it is not at the last position.
        return atLast;
    }

    /**
     * True for null, or when no entry can be read in either direction from the cursor.
     */
    private boolean isEnumerationEmpty(BrowserObjectEntryEnumeration boee)
    {
        ObjectEntry oe = null;
        if (boee == null)
            return true;

        // An indexed enumeration reports its size directly, so the cursor is not moved. If the
        // count cannot be read, the enumeration is treated as non-empty.
        if (boee instanceof IndexedObjectEntryEnumeration)
        {
            try
            {
                IndexedObjectEntryEnumeration ioee = (IndexedObjectEntryEnumeration)boee;
                if (ioee.getCount() == 0)
                {
                    return true;
                }
            }
            catch (com.novell.application.console.snapin.SnapinException se) {}
            return false;
        }
        try
        {
            // See if you can move forward.
            oe = ((com.novell.application.console.snapin.ObjectEntryEnumeration)boee).next();
            // Each probe that succeeds is undone, so the caller's cursor position is unchanged.
            if (oe != null)
            {
                // you can, so there is data in the enumeration.
                boee.previous();
                return false;
            }
            // You can't, so you are trying to move forward past the beginning position.
            // Try moving backward and see if you can get anything.
            oe = boee.previous();
            if (oe != null)
            {
                // you can, so there is data in the enumeration.
                ((com.novell.application.console.snapin.ObjectEntryEnumeration)boee).next();
                return false;
            }
        }
        catch (NoSuchElementException nsee) {}
        catch (com.novell.application.console.snapin.SnapinException se) {}

        return true;
    }

    // True when the given page address is on the host that serves this request.
    private boolean isLocalPage(String url)
    {
        // An address without a scheme separator, such as a relative path, is never treated as
        // local.
        int start = url.indexOf("://");
        if (start < 0)
            return false;
        start += 3;
        int end = url.indexOf('/', start);
        String host = (end < 0) ? url.substring(start) : url.substring(start, end);
        int colon = host.lastIndexOf(':');
        if (colon >= 0)
            host = host.substring(0, colon);
        return host.equalsIgnoreCase(m_req.getServerName());
    }

    static int uniqueStringCtr = 1;

    /**
     * Ids run fw.OS1, fw.OS2 and so on, from a counter shared by every instance.
     */
    public static String getUniqueString()
    {
        return "fw.OS"+(uniqueStringCtr++);
    }

    // Splits a comma separated type filter; a doubled comma stands for a literal comma.
    private ArrayList splitTypeFilter(String s)
    {
        ArrayList list = new ArrayList();
        if (s == null)
            return list;
        StringBuffer val = new StringBuffer("");
        char ch;
        for (int i = 0; i < s.length(); i++)
        {
            if ((ch = s.charAt(i)) != ',')
            {
                val.append(ch);
            }
            else 
            {
                // Example: "User,,X, Group" gives "User,X" and "Group". A doubled comma is copied
                // once and its second comma is skipped.
                if ((i + 1) < s.length() && s.charAt( i + 1 ) == ',')
                {
                    val.append(',');
                    // skip the next comma;
                    i++;
                }
                else
                {
                    // A trailing comma or an empty string adds nothing, since addToArrayList drops
                    // blank parts.
                    addToArrayList(list, val.toString());
                    val.setLength(0);
                }
            }
        }
        // Add the last part
        addToArrayList(list, val.toString());
        return list;
    }
	
    /**
     * Parts are trimmed. [root] and [containers], in any letter case, and exactly "*" only set
     * flags and are left out of the list. The flags are set here and never cleared, so
     * parseParameters resets them before each split.
     */
    private void addToArrayList(ArrayList list, String s)
    {
        if (s != null)
        {
            s = s.trim();
            if (s.length() > 0)
            {
                if (s.equalsIgnoreCase("[root]"))
                {
                    m_bRootSelectable = true;
                }
                else if (s.equals("*"))
                {
                    m_bMatchAllTypes = true;
                }
                else if (s.equalsIgnoreCase("[containers]"))
                {
                    m_bMatchAllContainers = true;
                }
                else
                    list.add(s);
            }
        }
    }

    /**
     * Builds an XML-like text view of the modifier for inspection. A null modifier gives an empty
     * string.
     */
    private String convertRMtoXml(ResultModifier rm)
    {
        StringBuffer rmBuf = new StringBuffer();

        if (rm == null)
        {
            return rmBuf.toString();
        }
        rmBuf.append("<resultModifier>\n");
        rmBuf.append("   <name> " + rm.getDescriptiveName() + " </name>\n");
        ResultModifierFilterEntry[] rmfe = rm.getFilters();
        rmBuf.append("   <subcontainerSearch> " + rm.isSubContainerSearch() + " </subcontainerSearch>\n");
        if (rmfe != null && rmfe.length > 0)
        {
            for (int i = 0; i < rmfe.length; i++)
            {
                rmBuf.append("   <filterElement>\n");
                rmBuf.append("      <index> " + i + " </index>\n");
                rmBuf.append("      <nameFilter> " + rmfe[i].getNameFilter() + " </nameFilter>\n");
                String[] tf = rmfe[i].getTypeFilter();
                if (tf != null && tf.length > 0)
                {
                    rmBuf.append("      <typeFilter>\n");
                    rmBuf.append("         <typeCount> " + tf.length + " </typeCount>\n");			
                    for (int j = 0; j < tf.length; j++)
                    {
                        rmBuf.append("         <type> " + tf[j] + " </type>\n");					
                    }
                    rmBuf.append("      </typeFilter>\n");		
                }
                rmBuf.append("   </filterElement>\n");
            }
            rmBuf.append("</resultModifier>");
        }
        return rmBuf.toString();
    }

    /**
     * Reads the enumeration until next returns null, leaving it at its end, so it must not be used
     * on an enumeration that will still be displayed.
     */
    private void dumpOEE(ObjectEntryEnumeration oee)
    {
        if (oee != null)
        {
            ObjectEntry oe = null;
            int cnt = 0;
            while ((oe = oee.next()) != null)
            {
                D.out("dumpOEE: oe[" + cnt + "] = " + oe.getFullName());
                cnt++;
            }
        }
        else
        {
            D.out("dumpOEE: oee is null.  can't dump it.");
        }
    }

    /**
     * Logs the modifier's name, its subcontainer flag and each of its filters. A null modifier
     * logs nothing.
     */
    private void dumpRM(ResultModifier rm)
    {
        if (rm == null)
        {
            return;
        }

        D.out(rm.getDescriptiveName());
        ResultModifierFilterEntry[] rmfe = rm.getFilters();
        D.out("      RM subcontainer search = " + rm.isSubContainerSearch());	
        if (rmfe != null && rmfe.length > 0)
        {
            for (int i = 0; i < rmfe.length; i++)
            {
                D.out("      RM filter[" + i +"]");	
                D.out("         nameFilter = " + rmfe[i].getNameFilter());
                String[] tf = rmfe[i].getTypeFilter();
                if (tf != null && tf.length > 0)
                {
                    for (int j = 0; j < tf.length; j++)
                    {
                        D.out("         typeFilter[" + j +"] = " + tf[j]);					
                    }
                }
            }
        }
    }
}
