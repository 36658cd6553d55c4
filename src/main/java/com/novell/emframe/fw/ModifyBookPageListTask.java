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
 * This task modifies the page list of an existing rbsBook object.
 */
public class ModifyBookPageListTask extends Task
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


/**
 This task modifies an existing rbsBook object.
*/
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

  // Steps run in the order initialState, showBookPageList, saveBookPageList. The nextState
  // parameter may be missing (the initial form), and an unknown value returns false.
  if( nextState == null || nextState.equalsIgnoreCase("initialState") )
     return showInitialForm();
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
	// DisplayNameTitle is variable of non-localized template fw.ModifyBookPageList
	resultStrings.put("DisplayNameTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyBookPageList", context) );

	// set merge template
	resultStrings.put("Merge.Template", "fw.ModifyBookPageList");

	// set next state
	resultStrings.put("Next.State", "showBookPageList");

	// set object in session cache
	userObjects.put("BookInfo", bookInfo);

	return true;
}


private boolean showBookPageList()
{
	BookInfo bookInfo = (BookInfo)userObjects.get("BookInfo");

	// get requested book context from request
	String selectedContext = req.getParameter("BookName");
	String[] pageIds = null;

	try
	{
		ObjectEntry bookOE = ((AdminNamespace)namespace).getObjectEntry(treeOE,selectedContext);
		// The object and context are stored before the class check, so BookInfo holds them even
		// when the check fails.
		bookInfo.setContextOE( bookOE );
		bookInfo.setContext( selectedContext );

		String objectType = bookOE.getObjectType().getName();

		// check if it is rbsBook Object
		if (! objectType.equals("rbsBook") )
		{
			// return error message
			resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
			resultStrings.put("GeneralMsg.MsgBody",  eMFrameUtils.getLocalizedString("FwResources", "GetBookName.WrongClass", context) );
			return false;
		}

		// initialized assigned lists
		RBSBook rbsBook = new RBSBook(bookOE);
		// The object types are only read here, to decide which pages are offered. This task never
		// writes them back.
		bookInfo.setAssignedObjectTypes( rbsBook.getTargetObjectType() );
		bookInfo.setAssignedPages( rbsBook.getPageMemebership() );

		// get all available pages
		pageIds = FwUtils.getAllPageIds( context, bookInfo.getAssignedObjectTypes());
	}
	catch (Exception e)
	{
		D.out(e);
		strException = eMFrameUtils.getExceptionMessage( e, context );
		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
		resultStrings.put("GeneralMsg.MsgBody", strException);
		// On failure pageIds stays null, so the step has to return here before the available list
		// is built.
		return false;
	}

	// remove assigned pages from this list
	bookInfo.setAvailablePages( RBSUtil.removeAssignedFromAvailable( pageIds, bookInfo.getAssignedPages()));

	// put available pages and assigned pages to result string
	RBSUtil.putAvailablePages( bookInfo, resultStrings, context);
	RBSUtil.putAssignedPages( bookInfo, resultStrings, context);

	// put text field value back
	resultStrings.put("BookName_Value", bookInfo.getContext());

	// The save step reads the book object stored here through getContextOE.
	userObjects.put("BookInfo", bookInfo);

	return true;
}


private boolean saveBookPageList()
{
	// goto the home page after dialog close
	resultStrings.put("TaskAfterGenConf", "fw.HomePage");
	resultStrings.put("MergeAfterGenConf", "fw.HomePage");

	// get book info from session
	BookInfo bookInfo = (BookInfo)userObjects.get("BookInfo");

	// get BookPageFormChanged
	String formChanged = req.getParameter("BookPageFormChanged");

	// check if page list is changed
	if ( formChanged.equals("true") )
	{
		// get assigned pages from form data
		RBSUtil.getAssignedPages( bookInfo, req);

		// modify the book
		RBSBook rbsBook = new RBSBook(bookInfo.getContextOE());
		try
		{
			// Only page membership and rights are rewritten. Nothing reaches the directory until
			// update() below.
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
		// The BookPageFormChanged parameter is required. When it is not "true", the directory is
		// left untouched and the no-update message is shown.
		resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetBookName.NO_UPDATE_PAGE_RBSBOOK", context) );
	}

  return true;
}
}
