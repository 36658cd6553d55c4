package com.novell.emframe.fw;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSBook;
import com.novell.rbs.RBSRights;
import com.novell.rbs.RBSTask;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * This task modifies the object types and pages of an existing rbsBook object.
 */
public class ModifyBookObjectTypeTask extends Task
{
	/**
	 * These fields are reset on every execute. The state that carries between steps lives only in
	 * the session cache.
	 */
	private HttpServletRequest        req;
	private TaskContext 	   	      context;
	private Properties                resultStrings;
	private Hashtable  userObjects;

	private String strException = "";
	private NDSNamespace namespace;
	private ObjectEntry treeOE;


//  This task modifies an existing rbsBook object.
public boolean execute(TaskContext context, Properties resultStrings)
{
   this.context = context;
   this.resultStrings = resultStrings;
   this.req = context.getHttpServletRequest();

   this.userObjects = context.getSessionCache();

   // get this eDir tree
   AuthenticationBroker broker;
   broker = context.getAuthenticationBroker();
   // A broker must be present here, since it is dereferenced with no null check.
   treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
   namespace = (NDSNamespace)treeOE.getNamespace();

   // get nextState
   String nextState = req.getParameter("nextState");

   // Steps run in the order initialState, showBookObjectType, showBookPageList, saveBookPageList.
   // A missing nextState shows the initial form, and an unknown value returns false.
   if( nextState == null || nextState.equalsIgnoreCase("initialState") )
      return showInitialForm();
   else
   if( nextState.equalsIgnoreCase("showBookObjectType") )
      return showBookObjectType();
   else
   if( nextState.equalsIgnoreCase("showBookPageList") )
      return showBookPageList();
   else
   if( nextState.equalsIgnoreCase("saveBookPageList") )
      return saveBookPageList();
   else
      return false;
}


/**
 * This step starts a fresh BookInfo in the session and replaces anything left over from an earlier
 * run of the dialog.
 */
private boolean showInitialForm()
{
	// initialize the book info object
	BookInfo bookInfo = new BookInfo();

	// get localized string based on current locale and put it to result properties
	// DisplayNameTitle is variable of non-localized template fw.ModifyBookObjectType
	resultStrings.put("DisplayNameTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyBookObjectType", context) );

	// set merge template
	resultStrings.put("Merge.Template", "fw.ModifyBookObjectType");

	// set next state
	resultStrings.put("Next.State", "showBookObjectType");

	// set object in session cache
	userObjects.put("BookInfo", bookInfo);

	return true;
}


private boolean showBookObjectType()
{
	// This step relies on the BookInfo that showInitialForm put in the session.
	BookInfo bookInfo = (BookInfo)userObjects.get("BookInfo");

	// get requested book context from request
	String selectedContext = req.getParameter("BookName");

	try
	{
		ObjectEntry bookOE = ((AdminNamespace)namespace).getObjectEntry(treeOE,selectedContext);

		// The object is read before the class check, so a name that does not resolve ends up in
		// the catch block below.
		String objectType = bookOE.getObjectType().getName();

		// check if it is rbsBook Object
		if( !objectType.equals("rbsBook") )
		{
			// return error message
			resultStrings.put("GeneralMsg.MsgTitle",    eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
			resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetBookName.WrongClass", context) );
			return false;
		}

		// The context is recorded only after the class check passes, so a rejected name leaves the
		// earlier context in BookInfo.
		bookInfo.setContext( selectedContext );
		bookInfo.setContextOE( bookOE);

		// initialized assigned lists
		RBSBook rbsBook = new RBSBook(bookOE);

		String[] assignedObjectTypes = rbsBook.getTargetObjectType();
		bookInfo.setAssignedObjectTypes( assignedObjectTypes );

		String[] assignedPages = rbsBook.getPageMemebership();
		bookInfo.setAssignedPages( assignedPages );

		// read all object classes
		String[] availableObjectTypes = RBSUtil.readObjectClassTypes( treeOE );

		// remove all assigned object classes from them to get the available ones
		availableObjectTypes = RBSUtil.removeAssignedFromAvailable( availableObjectTypes , assignedObjectTypes);
		// Available types are all directory classes minus the assigned ones, so no class appears
		// in both lists.
		bookInfo.setAvailableObjectTypes( availableObjectTypes );


		// get all available pages
		String[] availablePages = FwUtils.getAllPageIds( context, bookInfo.getAssignedObjectTypes() );
		// remove all assigned pages from them.
		availablePages = RBSUtil.removeAssignedFromAvailable( availablePages, assignedPages );
		// Pages are offered only for the assigned object types, minus the pages already assigned.
		bookInfo.setAvailablePages( availablePages );
	}
	catch (Exception e)
	{
		D.out(e);
		strException = eMFrameUtils.getExceptionMessage( e, context );
		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
		resultStrings.put("GeneralMsg.MsgBody", strException);
		return false;
	}

	// put available types and assigned types to result string
	RBSUtil.putAvailableObjectTypes( bookInfo, resultStrings );
	RBSUtil.putAssignedObjectTypes( bookInfo, resultStrings );

	// put text field value back
	resultStrings.put("BookName_Value", bookInfo.getContext());

	userObjects.put("BookInfo", bookInfo);

	return true;
}


private boolean showBookPageList()
{
	// get book info from session
	BookInfo bookInfo = (BookInfo)userObjects.get("BookInfo");

	// get BookObjectTypeFormChanged
	String formChanged = req.getParameter("BookObjectTypeFormChanged");

	// The BookObjectTypeFormChanged parameter is required here. When it is not "true", the page
	// lists computed in the previous step are shown unchanged.
	if( formChanged.equals("true") )
	{
		// update available lists based on assigned lists
		// get assignedObjectTypes from form data
		RBSUtil.getAssignedObjectTypes( bookInfo, req);

		String[] availablePages = null;

		// get all the available pages from the assigned object types
		try
		{
			// Changing the assigned types changes which pages exist, so the page lists are rebuilt
			// from the new types.
			availablePages = FwUtils.getAllPageIds( context, bookInfo.getAssignedObjectTypes() );
		}
		catch (Exception e)
		{
			D.out(e);
			strException = eMFrameUtils.getExceptionMessage( e, context );
			resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
			resultStrings.put("GeneralMsg.MsgBody",  strException);
			return false;
		}

		// remove pages that don't exist from the assigned page list
		String[] assignedPages = RBSUtil.removePagesThatDontExist( availablePages, bookInfo.getAssignedPages() );

		// remove assigned pages from available page list
		availablePages = RBSUtil.removeAssignedFromAvailable( availablePages, assignedPages);

		// Assigned pages that no longer belong to any assigned type are dropped before the lists
		// are stored.
		bookInfo.setAvailablePages( availablePages );
		bookInfo.setAssignedPages( assignedPages );
	}

	// put available pages and assigned pages to result string
	RBSUtil.putAvailablePages( bookInfo, resultStrings, context);
	RBSUtil.putAssignedPages( bookInfo, resultStrings, context );

	// put text field value back.
	resultStrings.put("BookName_Value", bookInfo.getContext());

	userObjects.put("BookInfo", bookInfo);
	// The save step reads this flag, because the type changes are written only there.
	userObjects.put("BookObjectTypeFormChanged", formChanged);

	return true;
}


private boolean saveBookPageList()
{
	// goto the home page after dialog close
	resultStrings.put("TaskAfterGenConf", "fw.HomePage");
	// Both keys send the user to the home page after the confirmation dialog, whether the save
	// succeeds or fails.
	resultStrings.put("MergeAfterGenConf", "fw.HomePage");

	// get book info from session
	BookInfo bookInfo = (BookInfo)userObjects.get("BookInfo");
	// This flag is set in showBookPageList, so the save step expects that step to have run first.
	String bookObjectTypeFormChanged = (String)userObjects.get("BookObjectTypeFormChanged");

	// get BookPageFormChanged
	String formChanged = req.getParameter("BookPageFormChanged");

	// check if page list or object types are changed
	if ( (formChanged.equals("true")) || (bookObjectTypeFormChanged.equals("true")))
	{
		// get assigned pages from form data
		RBSUtil.getAssignedPages( bookInfo, req );

		// modify the book
		RBSBook rbsBook = new RBSBook(bookInfo.getContextOE());
		try
		{
			// Object types and page membership are both rewritten whenever either form changed.
			// Nothing reaches the directory until update() below.
			rbsBook.setTargetObjectType( bookInfo.getAssignedObjectTypes() );
			rbsBook.setPageMembership( bookInfo.getAssignedPages() );
			// set rights for these pages
			RBSRights[] rights = FwUtils.getPagesRights( bookInfo.getAssignedPages() );
			((RBSTask)rbsBook).setRights(rights);
			// set content membership
			((RBSTask)rbsBook).setContentMembership(((RBSTask)rbsBook).getContentMembership());

			// update changes to directory
			((RBSTask)rbsBook).update();

			// set success message
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyBookPageList", context) );
			// The success message is set only after update() returns without an exception.
			resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetBookName.ADD_PAGE_RBSBOOK", context) );
		}
		catch (Exception e)
		{
			D.out(e);
			strException = eMFrameUtils.getExceptionMessage( e, context );
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
			resultStrings.put("GeneralMsg.MsgBody", strException);
			return false;
		}
	}
	else
	{
		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyBookPageList", context) );
		resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetBookName.NO_UPDATE_PAGE_RBSBOOK", context) );
	}

	return true;
}
}
