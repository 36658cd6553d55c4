package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSBook;
import com.novell.rbs.RBSRights;
import com.novell.rbs.RBSRole;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A book creation wizard. Each request runs one step, chosen by the nextState parameter. The
 * wizard's selections are kept between requests in the session cache under "BookInfo", and every
 * step writes that object back.
 */
public final class CreateBookTask extends Task {

	private HttpServletRequest req;
	private TaskContext context;
	private Properties resultStrings;
	private Hashtable userObjects;
	private NDSNamespace namespace;
	
	private ObjectEntry treeOE;

	public boolean execute(TaskContext context, Properties resultStrings) {
		this.context = context;
		this.resultStrings = resultStrings;
		this.req = context.getHttpServletRequest();
		this.userObjects = context.getSessionCache();

		AuthenticationBroker broker = context.getAuthenticationBroker();

		treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
		namespace = (NDSNamespace) (treeOE.getNamespace());

		// Dispatch on the requested wizard state.
		String nextState = req.getParameter("nextState");

		// A missing nextState starts the wizard. An unrecognised state returns false without
		// writing any message.
		if (nextState == null || nextState.equalsIgnoreCase("startBookWizard")) {
			return startBookWizard();
		} else if (nextState.equalsIgnoreCase("nextBookObjectType")) {
			return nextBookObjectType();
		} else if (nextState.equalsIgnoreCase("backBookInfoPage")) {
			return backBookInfoPage();
		} else if (nextState.equalsIgnoreCase("nextBookPages")) {
			return nextBookPages();
		} else if (nextState.equalsIgnoreCase("backBookObjectType")) {
			return backBookObjectType();
		} else if (nextState.equalsIgnoreCase("nextBookRoles")) {
			return nextBookRoles();
		} else if (nextState.equalsIgnoreCase("backBookPages")) {
			return backBookPages();
		} else if (nextState.equalsIgnoreCase("nextBookSummary")) {
			return nextBookSummary();
		} else if (nextState.equalsIgnoreCase("backBookRoles")) {
			return backBookRoles();
		} else if (nextState.equalsIgnoreCase("finishBookWizard")) {
			return finishBookWizard();
		} else
			return false;
	}

	/**
	 * Create an instance of BookInfo object
	 * @return true if the available object types were read,
	 * false if they cannot be read
	 */
	private boolean startBookWizard() {
		// A fresh BookInfo replaces any earlier one in the session, so restarting discards all
		// previous selections.
		BookInfo bookInfo = new BookInfo();

		// Set some initial values up to prevent errors in the UI.
		resultStrings.put("BookName_Value", bookInfo.getName());
		resultStrings.put("BookContext_Value", bookInfo.getContext());
		resultStrings.put("BookDescription_Value", bookInfo.getDescription());

		String[] availableObjectTypes = null;

		// Set up the Select Object Types panel with all available object types.
		try {
			availableObjectTypes = RBSUtil.readObjectClassTypes(treeOE);
		} catch (Exception e) {
			D.out(e);
			String strException = eMFrameUtils.getExceptionMessage(e, context);
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
					.getLocalizedString("FwResources", "Error", context));
			resultStrings.put("GeneralMsg.MsgBody", strException);
			return false;
		}

		bookInfo.setAvailableObjectTypes(availableObjectTypes);

		// This should be redundant but just in case, set the assigned to null.
		bookInfo.setAssignedObjectTypes(null);

		// Later steps cast this entry without checking it, so every other state assumes this one
		// has run first in the session.
		userObjects.put("BookInfo", bookInfo);

		return true;
	}

	/**
	 * Read BookInfo object name, description, context to update bookinfo object
	 * @return true if BookInfo object is successfully updated,
	 * false if the context is not a valid module or the book name already exists
	 */
	private boolean nextBookObjectType() {
		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		String contextChanged = req.getParameter("CreateBookFormContextChanged");

		// The form must send each changed flag. Only the exact string "true" counts as a change;
		// any other value keeps the stored value.
		if (contextChanged.equals("true")) {

			String contextName = req.getParameter("BookContext");
			//If the context has changed, we need to check its validity.  
			//If valid, we need to ensure we can read in Roles properly
			if (!(contextName.equalsIgnoreCase(bookInfo.getContext())) || bookInfo.getContextOE() == null) {
				// The context is stored even when it is not a module, so the page shows what was
				// typed. The comparison ignores case, so a change in case alone is not
				// re-validated.
				if (!isValidModule(contextName, bookInfo)) {
					bookInfo.setContext(contextName);

					resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
							.getLocalizedString("FwResources",
									"CreateBook.ModuleFailureTitle", context));

					bookInfo.setContextOE(null);
					resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils
							.getLocalizedString("FwResources",
									"CreateBook.ModuleNotFound", context));

					return false;
				}
				//If all is well, we want to read in another Role Module
				bookInfo.setNeedToReadRole(true);
			}
			bookInfo.setContext(contextName);
		} 
		String nameChanged = req.getParameter("CreateBookFormNameChanged");
		if (nameChanged.equals("true")) {
			String bookName = req.getParameter("BookName");
			// The name is stored even if it turns out to exist, so the user sees the entered value.
			bookInfo.setName(bookName);
			//Check on every submission whether the name already exists, since a rejected name is also stored
				// Checked against the context stored just above, so a changed module and a changed
				// name are validated together.
				if (nameExists(bookName, bookInfo.getContext())) {
					resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
							.getLocalizedString("FwResources","CreateBook.BookFailureTitle", context));
					resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils
							.getLocalizedString("FwResources", "CreateBook.BookFound", context));
					return false;

				}
		}
		String descChanged = req.getParameter("CreateBookFormDescChanged");
		if (descChanged.equals("true")) {
			bookInfo.setDescription(req.getParameter("BookDescription"));
		}

		RBSUtil.putAvailableObjectTypes(bookInfo, resultStrings);

		RBSUtil.putAssignedObjectTypes(bookInfo, resultStrings);

		resultStrings.put("BookName_Value", bookInfo.getName());

		userObjects.put("BookInfo", bookInfo);

		return true;
	}

	/**
	 * Read selected object types from form 
	 * @return true if the book info page is successfully populated,
	 * false if the page ids cannot be read
	 */
	private boolean backBookInfoPage() {
		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		String formChanged = req.getParameter("BookObjectTypeFormChanged");

		// Re-reading the page list clears the assigned pages, so changing object types throws away
		// earlier page picks. backBookInfoPage and nextBookPages share this rule.
		if (formChanged.equals("true")) {
			RBSUtil.getAssignedObjectTypes(bookInfo, req);
			RBSUtil.getAvailableObjectTypes(bookInfo, req);

			String[] pageIds = null;
			try {
				pageIds = RBSUtil.readPageIds(this.context, bookInfo);
			} catch (Exception e) {
				D.out(e);
				String strException = eMFrameUtils.getExceptionMessage(e, context);
				resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
						.getLocalizedString("FwResources", "Error", context));
				resultStrings.put("GeneralMsg.MsgBody", strException);
				return false;
			}

			bookInfo.setAvailablePages(pageIds);

			// This should be redundant but just in case, set the assigned to null.
			bookInfo.setAssignedPages(null);
		}

		resultStrings.put("BookName_Value", bookInfo.getName());
		resultStrings.put("BookContext_Value", bookInfo.getContext());
		resultStrings.put("BookDescription_Value", bookInfo.getDescription());
		userObjects.put("BookInfo", bookInfo);

		return true;
	}


	/**
	 * Read selected object types from form 
	 * @return true if the pages form is successfully populated,
	 * false if the page ids cannot be read
	 */
	private boolean nextBookPages() {
		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		String formChanged = req.getParameter("BookObjectTypeFormChanged");

		if (formChanged.equals("true")) {
			RBSUtil.getAssignedObjectTypes(bookInfo, req);
			RBSUtil.getAvailableObjectTypes(bookInfo, req);

			String[] pageIds = null;
			try {
				pageIds = RBSUtil.readPageIds(this.context, bookInfo);
			} catch (Exception e) {
				D.out(e);
				String strException = eMFrameUtils.getExceptionMessage(e, context);
				resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
						.getLocalizedString("FwResources", "Error", context));
				resultStrings.put("GeneralMsg.MsgBody", strException);
				return false;
			}

			bookInfo.setAvailablePages(pageIds);

			// This should be redundant but just in case, set the assigned to null.
			bookInfo.setAssignedPages(null);
		}

		// Both lists are always written, even when the form is unchanged, so the page can be
		// redrawn from the session alone.
		RBSUtil.putAvailablePages(bookInfo, resultStrings, context);

		RBSUtil.putAssignedPages(bookInfo, resultStrings, context);

		resultStrings.put("BookName_Value", bookInfo.getName());
		userObjects.put("BookInfo", bookInfo);

		return true;
	}

	/**
	 * backBookObjectType - read in pages and populate the object types form
	 * @return true
	 */

	private boolean backBookObjectType() {
		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		String formChanged = req.getParameter("BookPageFormChanged");

		// Page picks are saved before leaving, so going forward again shows them unchanged.
		if (formChanged.equals("true")) {
			RBSUtil.getAssignedPages(bookInfo, req);
			RBSUtil.getAvailablePages(bookInfo, req);
		}

		RBSUtil.putAvailableObjectTypes(bookInfo, resultStrings);
		RBSUtil.putAssignedObjectTypes(bookInfo, resultStrings);
		resultStrings.put("BookName_Value", bookInfo.getName());
		userObjects.put("BookInfo", bookInfo);

		return true;
	}

	/**
	 * nextBookRoles - read in the assigned and available pages on the pages form 
	 * @return true if the roles form is successfully populated,
	 * false if the available roles cannot be read
	 */
	private boolean nextBookRoles() {
		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		String formChanged = req.getParameter("BookPageFormChanged");

		if (formChanged.equals("true")) {
			RBSUtil.getAssignedPages(bookInfo, req);
			RBSUtil.getAvailablePages(bookInfo, req);
		}

		// Roles are read only when flagged. The flag is cleared after a successful read, so moving
		// back and forth keeps the assigned roles. On a read error the flag stays set, so the next
		// visit tries again.
		if (bookInfo.getNeedToReadRole()) {
			BookRoleInfo[] bookRoleInfo = null;
			try {
				bookRoleInfo = RBSUtil.readAvailableRoles(bookInfo, treeOE,
						context);
			} catch (Exception e) {
				D.out(e);
				String strException = eMFrameUtils.getExceptionMessage(e, context);
				resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
						.getLocalizedString("FwResources", "Error", context));
				resultStrings.put("GeneralMsg.MsgBody", strException);
				return false;
			}
			// Set up the Select Roles panel with all available roles.
			bookInfo.setAvailableRoles(bookRoleInfo);
			bookInfo.setNeedToReadRole(false);

			// This should be redundant but just in case, set the assigned to null.
			bookInfo.setAssignedRoles(null);
		}

		RBSUtil.putAvailableRoles(bookInfo, resultStrings);

		RBSUtil.putAssignedRoles(bookInfo, resultStrings);

		resultStrings.put("BookName_Value", bookInfo.getName());
		userObjects.put("BookInfo", bookInfo);

		return true;
	}

	/**
	 * backBookPages - read in roles from form and populate the pages form
	 * @return true
	 */
	private boolean backBookPages() {
		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		String formChanged = req.getParameter("BookRoleFormChanged");
		if (formChanged.equals("true")) {
			RBSUtil.getAssignedRoles(bookInfo, req);
			RBSUtil.getAvailableRoles(bookInfo, req);
		}

		RBSUtil.putAssignedPages(bookInfo, resultStrings, context);
		RBSUtil.putAvailablePages(bookInfo, resultStrings, context);
		resultStrings.put("BookName_Value", bookInfo.getName());
		userObjects.put("BookInfo", bookInfo);

		return true;
	}


	/**
	 * backBookRoles - set roles on the roles form
	 * @return true
	 */
	private boolean backBookRoles() {
		// Does not read the form. The summary page has no role fields, so the session values are
		// shown again as they are.
		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		RBSUtil.putAvailableRoles(bookInfo, resultStrings);

		RBSUtil.putAssignedRoles(bookInfo, resultStrings);

		resultStrings.put("BookName_Value", bookInfo.getName());

		userObjects.put("BookInfo", bookInfo);

		return true;
	}

	/**
	 * nextBookSummary - read in roles from form and set roles on summary page 
	 * @return true
	 */
	private boolean nextBookSummary() {

		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		String formChanged = req.getParameter("BookRoleFormChanged");
		if (formChanged.equals("true")) {
			RBSUtil.getAssignedRoles(bookInfo, req);
			RBSUtil.getAvailableRoles(bookInfo, req);
		}

		// The summary shows only what was assigned, not the available lists.
		RBSUtil.putAssignedPages(bookInfo, resultStrings, context);
		RBSUtil.putAssignedRoles(bookInfo, resultStrings);
		resultStrings.put("BookName_Value", bookInfo.getName());
		userObjects.put("BookInfo", bookInfo);

		return true;
	}

	/**
	 * finishBookWizard - create the book using selections made in the wizard
	 * @return true if the new book was successfully created,
	 * false if the book cannot be created
	 */
	private boolean finishBookWizard() {
		// Set before the try block, so success and failure both lead to the home page afterwards.
		resultStrings.put("TaskAfterGenConf",
				"fw.HomePage");
		resultStrings.put("MergeAfterGenConf",
				"fw.HomePage");
		BookInfo bookInfo = (BookInfo) userObjects
				.get("BookInfo");

		try {
			// The directory object is created here. The attributes below are written only by
			// update, so a failure after this line leaves a book with just its class and name.
			NSObject bookObj = createRBSBook(bookInfo);
			RBSBook rbsBook = new RBSBook(bookObj);
			rbsBook.setPageMembership(bookInfo.getAssignedPages());
			rbsBook.setTargetObjectType(bookInfo.getAssignedObjectTypes());
			rbsBook.setEntryPoint(bookInfo.getBookEntryPoint());

			RBSRights[] rights = FwUtils.getPagesRights(bookInfo.getAssignedPages());
			rbsBook.setRights(rights);

			// An empty description is not written. The description must not be null here.
			if (bookInfo.getDescription().length() > 0) {
				rbsBook.setDescription(bookInfo.getDescription());
			}
			BookRoleInfo[] roleList = bookInfo.getAssignedRoles();
			if (roleList != null && roleList.length > 0) {
				RBSRole[] roles = new RBSRole[roleList.length];
				for (int i = 0; i < roleList.length; i++) {
					String roleName = roleList[i].getFullName();
					// The role's full name is joined directly to the tree name, so getFullName
					// must already end with whatever separator the tree name needs.
					ObjectEntry roleOE = namespace.getObjectEntry(roleName
							+ treeOE.getName());

					roles[i] = new RBSRole(roleOE);

				}
				// Content membership is written only when at least one role is assigned.
				rbsBook.setContentMembership(roles);
			}

			rbsBook.update();

			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "CreateRBSBookSuccessTitle", context));
			resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources","CreateRBSBookSuccess", context));

		} catch (Exception e) {
			D.out(e);
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
					.getLocalizedString("FwResources", "Error", context));
			resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils
					.getExceptionMessage(e, context));

			return false;
		}

		return true;
	}


	/**
	 * isValidModule - read in the object, set in on bookinfo, and verify it's type
	 * @param objectFDN String containing DN of module to read in
	 * @param bookInfo BookInfo object for the book's information we are collecting
	 * @return true if the object is a module, false if it is not or cannot be read
	 */
	private boolean isValidModule(String objectFDN, BookInfo bookInfo) {
		try {
			// The name is resolved relative to the tree entry. Any SPIException, such as a name
			// that does not exist, counts as not a module.
			ObjectEntry objectEntry = namespace.getObjectEntry(treeOE, objectFDN);

			String objectType = objectEntry.getObjectType().getName();
			if (objectType.equals("rbsModule")) {
				// Only a valid module is kept as the context entry, and createRBSBook later
				// creates the book under it.
				bookInfo.setContextOE(objectEntry);
				return true;
			} else {
				return false;
			}
		} catch (SPIException e) {
			return false;
		}
	}


	/**
	 * nameExists - checks if an object with the given name already exists in the context
	 * @param name name of the object
	 * @param context context the object would be placed in
	 * @return true if the object exists, false if it cannot be read
	 */
	private boolean nameExists(String name, String context) {
		// Builds the full name as name + "." + context + tree name. For example, "Book1" and
		// "Mod.Org" give "Book1.Mod.Org" followed by the tree name. Any lookup failure counts as
		// the name being free.
		try {

			namespace.getObjectEntry(name + "."
					+ context + treeOE.getName());

			return true;
		} catch (SPIException e) {
			return false;
		}
	}

	/**
	 * Builds the two required attributes, Object Class "rbsBook" and CN from the book name, and
	 * creates the object under the context entry chosen by isValidModule. It fails if that entry
	 * was never set.
	 */
	private NSObject createRBSBook(BookInfo bookInfo) throws SPIException,
	SnapinVetoException,
	ComponentCreationException,
	NamespaceException {

		NSObject bookObj = null;
		ObjectEntry contextOE = bookInfo.getContextOE();
		ValueComponent[] vals = new ValueComponent[1];
		ValueComponent objectClassVal = NDSSyntax.SYN_CLASS_NAME
		.createValueComponent("rbsBook");
		vals[0] = objectClassVal;
		NDSObjectAttribute ndsAttrObj = new NDSObjectAttribute(
				(NDSAttributeDefinition) namespace.getAttributeDefinition(
						contextOE, "Object Class"), vals);

		ValueComponent[] nameVal = new ValueComponent[1];
		ValueComponent objectNameVal = NDSSyntax.SYN_CI_STRING
		.createValueComponent(bookInfo.getName());
		nameVal[0] = objectNameVal;
		NDSObjectAttribute objNameAttr = new NDSObjectAttribute(
				(NDSAttributeDefinition) namespace.getAttributeDefinition(
						contextOE, "CN"), nameVal);

		Vector attrNDSOV = new Vector();
		attrNDSOV.addElement(ndsAttrObj);
		attrNDSOV.addElement(objNameAttr);
		ObjectEntry bookOE = namespace.createObjectEntry(contextOE, bookInfo
				.getName(), "rbsBook");
		bookObj = namespace.createNSObject(bookOE,
				attrNDSOV);

		namespace.create(bookObj);

		return bookObj;
	}



}
