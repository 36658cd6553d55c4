/*
 * Finds the directory objects whose ACL names a chosen subject, scanning on a background thread
 * while the browser polls for progress. execute dispatches on the nextState parameter.
 * searchForObjects checks the inputs, stops any earlier scan, resets the shared results and starts
 * an UpdateThread, which walks from startSearchOE through startSearch, doSearch and scanObject.
 * refresh, cancel and close read the counters, list, exception and threadDone flag that the thread
 * writes, so they report only what the scan has reached so far. The loops in doSearch and
 * scanObject check stopThread, and that flag is how cancel, close, a new search or a directory
 * error end a scan.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.dev.rights.eDirRightsObject;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class RightsToOtherObjectsTask extends Task
{
	private TaskContext context;
	private Properties resultStrings;
	private HttpServletRequest req;
	private String strException;
	private ObjectEntry treeOE;
	private NDSNamespace namespace;


	/**
	 * One eDirRightsObject for each matching object, in scan order; searchForObjects swaps in a
	 * fresh Vector for every search.
	 */
	private Vector rightsObjectList = new Vector();
	/**
	 * Incremented once per object whose ACL names the subject, so it equals
	 * rightsObjectList.size() when the scan ends.
	 */
	private long foundCount 		= 0;     // rights objects found
	/**
	 * Counts every object visited, including the start object itself, whether or not it matches.
	 */
	private long scanCount 			= 0;     // objects scanned
	private UpdateThread thread;
	private boolean stopThread;
	private boolean subTreeFlag;
	private ObjectEntry startSearchOE;
	private String selectedSearchObject;

	/**
	 * Set by UpdateThread once startSearch returns, whether the scan finished or was stopped;
	 * refresh switches from progress counts to the result page on it.
	 */
	private boolean threadDone;
	/**
	 * Last SPIException raised during the scan; while it is non-null, refresh shows the error page
	 * instead of results.
	 */
	private Exception exception = null;

	public boolean execute( TaskContext context, Properties resultStrings )
	{
		boolean success = true;
		this.context = context;
		this.resultStrings = resultStrings;
		req = ((PluginContext)context).getHttpServletRequest();
		AuthenticationBroker broker =
		   ((PluginContext)context).getAuthenticationBroker();
		// get namespace handle
		treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		namespace = (NDSNamespace)treeOE.getNamespace();

		String nextState =
			   ((ServletRequest)req).getParameter("nextState");


		// A missing nextState parameter gets the initial form.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{
			// The initial form, like an unrecognised state, puts nothing into resultStrings.
			success = showInitialForm();
		}
		else if (nextState.equalsIgnoreCase("searchForObjects"))
		{
			success = searchForObjects();
		}
		else if (nextState.equalsIgnoreCase("refresh"))
		{
			success = refresh();
		}
		else if (nextState.equalsIgnoreCase("cancel"))
		{
			success = cancel();
		}
		else if (nextState.equalsIgnoreCase("close"))
		{
			success = close();
		}
		else
		{
			success = showInitialForm();
		}

		return success;
	}

	private boolean showInitialForm()
	{
		return true;
	}

	   /**
	    * Resolves each name with getObjectEntry; an SPI or other failure becomes an error page
	    * whose body starts with the HTML-escaped name.
	    */
	   private boolean searchForObjects()
	   {
		  // Get mandatory values from request object.
		  selectedSearchObject = req.getParameter("RightsToOther$SearchObject");

		  // input checking
		  try
		  {
			  ((AdminNamespace)namespace).getObjectEntry(treeOE,selectedSearchObject);
		  }
		  catch (Exception e1)
		  {
			 D.out(e1);
			 strException = eMFrameUtils.getExceptionMessage(e1, context);

			 resultStrings.put("GeneralMsg.MsgTitle",
							   eMFrameUtils.getLocalizedString("FwResources", "Error", context));
			 resultStrings.put("GeneralMsg.MsgBody",
							   htmlEncode(selectedSearchObject) + " " + strException);
			 return false;
		  }

		  // Get the optional parameters from the request object.
		  String selectedSearchContext = req.getParameter("RightsToOther$SearchContext");

		  // search context
		  if (selectedSearchContext != null && !(selectedSearchContext.equalsIgnoreCase("[root]") || selectedSearchContext.equalsIgnoreCase(treeOE.getName())))
		  {
			 // Reached only for a context other than "[root]" or the tree's own name
			 // (case-insensitive); those two, or a missing parameter, start at the tree root.
			 try
			 {
				startSearchOE = ((AdminNamespace)namespace).getObjectEntry(treeOE,selectedSearchContext);
			 }
			 catch (Exception e)
			 {
				D.out(e);
				strException = eMFrameUtils.getExceptionMessage(e, context);
				resultStrings.put("GeneralMsg.MsgTitle",
								  eMFrameUtils.getLocalizedString("FwResources", "Error", context));
				resultStrings.put("GeneralMsg.MsgBody",
								  htmlEncode(selectedSearchContext) + " " + strException);
				return false;
			 }
		  }
		  else
		  {
		  startSearchOE = treeOE;
	}

		  // Get the subTreeFlag parameter
		  String searchSubtree = req.getParameter("RightsToOther$SearchSubTree");
		  // Any value, even an empty string, turns on the subtree search; only an absent parameter
		  // turns it off.
		  if (searchSubtree == null)
			 subTreeFlag = false;
		  else
			 subTreeFlag = true;
		  // stop a previous search and clear its results before starting a new one
		  if (thread != null && thread.isAlive())
		  {
			 // Waits for the old thread to notice the flag and exit, so it cannot add to the list
			 // or counters that are replaced just below.
			 stopThread = true;
			 try
			 {
				thread.join();
			 }
			 catch (InterruptedException e)
			 {
				Thread.currentThread().interrupt();
			 }
		  }
		  rightsObjectList = new Vector();
		  foundCount = 0;
		  scanCount = 0;
		  exception = null;
		  // display the progress page with a servlet pull at the end of each search
		  // thread.
		  String taskId = req.getParameter("taskId");
		  String userContext = req.getParameter("User.context");
		  // The counts in this URL are always zero, since they were just reset; the progress page
		  // then polls with nextState=refresh.
		  String url = new String("webacc?taskId=" + urlEncode(taskId)
			 + "&merge=base.RightsToOtherObjectsProgress"
			 + "&User.context=" + urlEncode(userContext)
			 + "&nextState=refresh"
			 + "&scanCount=" + scanCount
			 + "&foundCount=" + foundCount);
		  resultStrings.put("UrlTask.url", url);
		  ((I18NServletRequest)req).setParameter("merge","fw.UrlTask");

		  // Both flags are reset before the thread starts, so a new search does not inherit a stop
		  // or done state. The list, counts and exception were reset above.
		  stopThread = false;
		  threadDone = false;
		  thread = new UpdateThread(this);
		  thread.start();
		  return true;
	   }

	   /**
	    * String.valueOf turns a null parameter into the text "null" before encoding; UTF-8 is a
	    * charset every Java runtime must support.
	    */
	   private static String urlEncode(String value)
	   {
		  try
		  {
			 return URLEncoder.encode(String.valueOf(value), "UTF-8");
		  }
		  catch (UnsupportedEncodingException e)
		  {
			 throw new IllegalStateException(e.getMessage());
		  }
	   }

	   /**
	    * Escapes the five HTML-special characters, e.g. "<a&b>" becomes "&lt;a&amp;b&gt;"; null
	    * becomes "null".
	    */
	   private static String htmlEncode(String value)
	   {
		  String s = String.valueOf(value);
		  StringBuffer sb = new StringBuffer(s.length());
		  for (int i = 0; i < s.length(); i++)
		  {
			 char c = s.charAt(i);
			 switch (c)
			 {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			 }
		  }
		  return sb.toString();
	   }

	   private boolean refresh()
	   {
		  if (exception == null)
		  {
			 if (threadDone == false)
			 {
				// While the scan runs, only the counts are set and the progress page stays in use,
				// so the browser keeps polling.
				resultStrings.put("scanCount", new Long(scanCount).toString());
				resultStrings.put("foundCount", new Long(foundCount).toString());
			 }
			 else
			 {
				resultStrings.put("GeneralMsg.MsgTitle", "Done");
				resultStrings.put("GeneralMsg.MsgBody", "Scanned Count: " + scanCount + ", Found Count: " + foundCount);
				// the objects found, for the task's page
				for (int i = 0; i < rightsObjectList.size(); i++)
				   resultStrings.put("FoundObject." + i, ((AdminNamespace)namespace).getUnrootedName(((eDirRightsObject)rightsObjectList.elementAt(i)).getNSObject().getObjectEntry()));
				// FoundObject.0 to FoundObject.(Count-1) hold the unrooted names, in the order
				// they were found.
				resultStrings.put("FoundObject.Count", Integer.toString(rightsObjectList.size()));
				((I18NServletRequest)req).setParameter("merge", "base.RightsToOtherObjects");
			 }
		  }
		  else
		  {
			 // Any scan error replaces the counts and results; the page switches to the general
			 // error template.
			 D.out(exception);
			 strException = eMFrameUtils.getExceptionMessage(exception, context);

			 resultStrings.put("GeneralMsg.MsgTitle",
							   eMFrameUtils.getLocalizedString("FwResources", "Error", context));
			 resultStrings.put("GeneralMsg.MsgBody", strException);
			 ((I18NServletRequest)req).setParameter("merge","dev.GenErr");
		  }
		  return true;
	   }

	   private boolean cancel()
	   {
		  // Only raises the flag without joining, so the counts shown are a snapshot and the
		  // thread may scan a little further before it stops.
		  stopThread = true;

		  resultStrings.put("GeneralMsg.MsgTitle", "Cancel");
		  resultStrings.put("GeneralMsg.MsgBody", "Scanned Count: " + scanCount + ", Found Count: " + foundCount);
		  ((I18NServletRequest)req).setParameter("merge", "dev.GenConf");
		  return true;
	   }

	   private boolean close()
	   {
		  stopThread = true;

		  resultStrings.put("GeneralMsg.MsgTitle", "Closed");
		  resultStrings.put("GeneralMsg.MsgBody", "Scanned Count: " + scanCount + ", Found Count: " + foundCount);
		  ((I18NServletRequest)req).setParameter("merge", "dev.GenConf");
		  return true;
	   }

	   /*
		* this is called from UpdateThread
		*/
	   private void startSearch(ObjectEntry o)
	   {
		  // The start object's own ACL is checked before any children, so a one-level search still
		  // counts it.
		  scanObject(o);
		  scanCount++;
		  // if subTree flag set then search the children too
		  if (subTreeFlag && !stopThread)
		  {
			 doSearch(o);
		  }
	   }

	   private void doSearch(ObjectEntry containerOE)
	   {
		  try
		  {
			 ObjectEntry oe = null;
			 ObjectEntryEnumeration children =
				((com.novell.admin.ns.AdminNamespace)namespace).getChildren(containerOE,null );
			 while (children.hasMoreElements() && !stopThread)
			 {
				oe = (ObjectEntry) children.nextElement();
				scanObject(oe);
				scanCount++;
				// Depth-first: a container's subtree is fully scanned before its next sibling.
				if (oe.getObjectType().isContainer() && subTreeFlag)
				   doSearch(oe);
			 }
		  }
		  catch (SPIException e)
		  {
			 // A failed child listing stops the whole scan, not just this branch, because
			 // stopThread is shared.
			 exception = e;
			 stopThread = true;
		  }
	   }

	   private void scanObject(ObjectEntry oe)
	   {
		  // get the object's ACL
		  // loop through the acl list and record the object once if the
		  // searched object has a right against it

		  ObjectAttribute aclAttrib = null;
		  try
		  {
			 // If the ACL cannot be read, aclAttrib stays null so the object is skipped, and
			 // stopThread ends the scan at the next loop check.
			 aclAttrib = (ObjectAttribute)namespace.getAttribute( oe,"ACL");
		  }
		  catch (SPIException e)
		  {
			 exception = e;
			 stopThread = true;
		  }
		  if (aclAttrib != null)
		  {
			 Enumeration values = aclAttrib.getValueComponents();
			 ObjectACLFacade aclfacade = null;
			 while ( values.hasMoreElements() && !stopThread)
			 {
				aclfacade = (ObjectACLFacade)(((ValueList)values.nextElement()).createFacade());
				// Subject names match case-insensitively; the break below records an object once
				// even when several ACL entries name the subject.
				if (selectedSearchObject.equalsIgnoreCase(aclfacade.getSubjectName()))
				{
					try
					{
						NSObject nsObject = (NSObject)((AdminNamespace)namespace).getDetails(oe);
					   eDirRightsObject rObj = new eDirRightsObject(nsObject);
					   rightsObjectList.addElement(rObj);
					   foundCount++;
					}
					catch (SPIException e)
					{
						exception = e;
						stopThread = true;
					}
					break;
				}
			 }
		  }
	   }


	   /**
		* Runs the search in a separate background thread.
		*/
	   static class UpdateThread extends Thread
	   {
		  private final RightsToOtherObjectsTask owner;

		  public UpdateThread(RightsToOtherObjectsTask owner)
		  {
			 this.owner = owner;
			 // One step below normal priority, and a daemon, so a running scan does not keep the
			 // JVM alive.
			 setPriority(Thread.NORM_PRIORITY - 1);
			 setDaemon(true);
		  }

		  public void run()
		  {
			 owner.startSearch(owner.startSearchOE);
			 // Set only after startSearch returns, so refresh never lists results while the scan
			 // is still adding to them.
			 owner.threadDone = true;
		  }
	   }
} //end RightsToOtherObjectsTask
