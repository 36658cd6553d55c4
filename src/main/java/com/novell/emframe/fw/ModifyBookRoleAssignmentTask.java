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
import com.novell.rbs.RBSRole;
import com.novell.rbs.RBSTask;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Three-step web task for one rbsBook: pick a book, show its assigned and available roles, then
 * write the assigned set back. State passes between requests through the "BookInfo" entry in the
 * session cache.
 */
public class ModifyBookRoleAssignmentTask extends Task 
{
    private HttpServletRequest  req;
    private TaskContext         context;
    private Properties          resultStrings;
    private Hashtable           userObjects;
    private String              strException = "";
    private NDSNamespace        namespace;
    private ObjectEntry         treeOE;
	
    public boolean execute(TaskContext context, Properties resultStrings) {

		this.context            = context;
		this.resultStrings      = resultStrings;
		this.req                = context.getHttpServletRequest();
		this.userObjects        = context.getSessionCache();
		
		AuthenticationBroker broker = context.getAuthenticationBroker();
		treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		namespace = (NDSNamespace)treeOE.getNamespace(); 
		
		// A request without nextState gets the initial form.
		// Unknown values fall back to the initial form.
		String nextState = req.getParameter( "nextState" );
		
		if (nextState == null || nextState.equalsIgnoreCase( "initialState" )) {
			return showInitialForm();
		} else if ( nextState.equalsIgnoreCase ("showBookRoleAssignment") ) {
			return showBookRoleAssignment();
		} else if ( nextState.equalsIgnoreCase("saveBookRoleAssignment") ) {
			return saveBookRoleAssignment();
		} else {
			return showInitialForm();
		}
    }
    
    private boolean showInitialForm() {
    	
		BookInfo bookInfo          = new BookInfo();

		resultStrings.put("DisplayNameTitle", eMFrameUtils.getLocalizedString("FwResources","ModifyBookRoleAssignment",context));
		resultStrings.put ("Merge.Template", "fw.ModifyBookRoleAssignment" );		
		resultStrings.put( "Next.State", "showBookRoleAssignment" );		
		// This replaces any BookInfo left in the session, so a new round starts with an empty book
		// selection.
		userObjects.put("BookInfo", bookInfo);
		
		return true;
    }
    
    private boolean showBookRoleAssignment() {
    	
    	// get the BookInfo object from the session cache
    	BookInfo bookInfo = (BookInfo) userObjects.get("BookInfo");
    	
    	// get the book name user selected and set it to bookInfo object
    	String selectedContext  = req.getParameter("BookName");
    	// This runs after showInitialForm, which must have put a BookInfo in the session.
    	// Otherwise bookInfo is null and the setters below throw.
    	ObjectEntry bookOE = null;
   		
    	try {
    		
    			// get the adminNamespace since we didn't extend NDSNamespace from devFrames
    			bookOE = (( AdminNamespace ) namespace).getObjectEntry( treeOE, selectedContext );
    			
    			// set book context  and object entry
    			bookInfo.setContextOE(bookOE);
    			// The context and entry are stored before the type check, so a rejected non-book
    			// object still stays in the cached BookInfo.
    			bookInfo.setContext(selectedContext);
    			
    			// do necessary type checks
				String objectType = bookOE.getObjectType().getName();
			
	    		// Only the rbsBook class is accepted. Any other directory class ends the step with
	    		// the WrongClass message.
	    		if( ! objectType.equals( "rbsBook" ))
	    		{
					resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
					resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources","GetBookName.WrongClass", context));
					return false;
	    		}
    
				// read the roles association data of book
				RBSBook rbsBook = new RBSBook(bookOE);
				RBSRole[] rbsRoles = rbsBook.getContentMembership();
				BookRoleInfo[] bookAssignedRoleInfo = RBSUtil.readAssignedRoleInfo(rbsRoles, namespace, context);
				
				// set assigned roles of the book
				bookInfo.setAssignedRoles(bookAssignedRoleInfo);
				
				// read the available roles of book
    			BookRoleInfo [] bookAvailableRoleInfo = RBSUtil.readAvailableRoles(bookInfo, treeOE, context);
    			
    			// set available roles of the book
    			bookInfo.setAvailableRoles(bookAvailableRoleInfo);
    		
    		
    	} catch(Exception e) {
    						
			// Any failure while reading the book or its roles ends the step with the exception
			// text shown as the error body.
			D.out(e);
			strException = eMFrameUtils.getExceptionMessage(e,context);
			resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
			resultStrings.put("GeneralMsg.MsgBody", strException);
			return false;
    	}
    	
    	// Now this is very important, we need to remove all assigned roles from available roles
    	// in order to display both available and assigned roles correctly
    	// otherwise you will see all available roles again in the assigned roles list box
    	BookRoleInfo[] availableRoles = RBSUtil.removeAssignedRolesFromAvailableRoles(bookInfo.getAvailableRoles(), bookInfo.getAssignedRoles());
    	
    	// now put these available roles into bookInfo object
    	bookInfo.setAvailableRoles(availableRoles);
    	
    	// and finally put these information into result strings to display those roles on screen
    	RBSUtil.putAvailableRoles(bookInfo, resultStrings);
    	// Available roles must be put out after the assigned ones were removed above, or roles
    	// appear in both lists.
    	RBSUtil.putAssignedRoles(bookInfo, resultStrings);
    	
    	// also put the bookName to result string so user does not need to re-select
    	// this is good for updating Assign/Remove operation
    	resultStrings.put("BookName_Value", bookInfo.getContext());
    	
    	//put then the bookInfo in cache
		userObjects.put("BookInfo",bookInfo);
		return true;
    }
    
    
    private boolean saveBookRoleAssignment() {
    	
    	// These are set first, so the confirmation page leads back to the home page on every
    	// outcome of the save.
    	resultStrings.put( "TaskAfterGenConf", "fw.HomePage" );
    	resultStrings.put( "MergeAfterGenConf", "fw.HomePage" );
		BookInfo bookInfo = (BookInfo) userObjects.get("BookInfo");
		
    	//check if user has actually changed the form selection or changed book selection
		String formChanged = req.getParameter("BookRoleFormChanged");
		// A missing BookRoleFormChanged parameter throws here. Any value other than "true" skips
		// the write and reports that nothing was updated.
		if (formChanged.equals("true")) {
				
			// Now check and get user's assigned roles selection and set it to bookInfo's assignedRoles
			RBSUtil.getAssignedRoles(bookInfo, req);
					    
		    RBSBook rbsBook = new RBSBook(bookInfo.getContextOE());
		    BookRoleInfo[] roleList;
	
		      try {
		      	roleList = bookInfo.getAssignedRoles();
				RBSRole[] roles = null;					
			
				// With an empty or null selection, roles stays null, and
				// setContentMembership(null) is written. That clears the book's role membership.
				if((roleList != null) && (roleList.length > 0))
				{
					roles = new RBSRole[roleList.length];							               
					for (int i = 0; i < roleList.length; i++)
					{
						String roleName = roleList[i].getFullName();
						// The role's full name is joined directly to the tree name, with no
						// separator added, to form the name that is looked up.
						ObjectEntry roleOE =  (( AdminNamespace ) namespace).getObjectEntry( roleName + treeOE.getName());
						roles[i] = new RBSRole(roleOE);
					}
				} 
				
				rbsBook.setContentMembership(roles);
				// Membership is only changed locally until update() writes it to the directory.
				rbsBook.update();		    			
				
			    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyBookPageList", context) );
				resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetBookName.ADD_PAGE_RBSBOOK", context) );		    			
		      } catch(Exception e) {
		    		D.out(e);
					strException = eMFrameUtils.getExceptionMessage(e,context);
					resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
					resultStrings.put("GeneralMsg.MsgBody", strException);
					return false;
		      }
		} else {
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyBookPageList", context) );
			resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetBookName.NO_UPDATE_PAGE_RBSBOOK", context) );		    			
		}
		
			    return true;
    }
		
}
