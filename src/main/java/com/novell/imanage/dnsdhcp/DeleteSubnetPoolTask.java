/*
 * Runs a two-step web task that lists the DHCP subnet pools recorded on the locator object and
 * deletes those the user selects. execute reads the nextState request parameter. No value or
 * initialState fills resultStrings with numbered pool names and a count. doDeleteSubnetPool
 * deletes each submitted pool name and writes a localized result title and body. context and
 * resultStrings are stored by execute, so the helpers depend on it having run first.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

// Title:       DeleteSubnetPoolTask.java
// Description: Task class for deleting Subnet Pools

public class DeleteSubnetPoolTask extends Task {

  // Constants for HTML contols
  static public final String HTMLPARAM_SUBNETPOOLNAME = "SubnetPoolName";
  static public final String HTMLPARAM_FORMNAME = "DeleteSubnetPoolForm";

  HttpServletRequest req = null;
  // Context from the execute method
  TaskContext context = null;
  Properties resultStrings = null;


  public boolean execute(TaskContext context, Properties resultStrings) {

    // Set the context and resultStrings globablly in the class
    this.context = context;
    this.resultStrings = resultStrings;

    // get the HttpServletRequest
    req = ((PluginContext) context).getHttpServletRequest();

    // get the next action, if any
    String action = req.getParameter("nextState");

    // It is not on Submission of a step
    if (action == null || action.equalsIgnoreCase("initialState")) {
      return showInitialForm();
    }

    // Delete the selected subnet pools
    else if (action.equalsIgnoreCase("doDeleteSubnetPool")) {
	  try {
        // Each selected pool arrives as its own SubnetPoolName value and is used unchanged as the
        // pool name. An empty array returns true without deleting; a null array, returned when no
        // value was sent, throws inside the try and yields false.
        String[] values = req.getParameterValues(HTMLPARAM_SUBNETPOOLNAME);
        if ( values.length >= 1 )
			return doDeleteSubnetPool(values);
        return true;
      } catch (Exception ex) { return false; }
    }
    // Any other nextState value is unknown and fails the call.
    return false;

  }





  /**
   * Reads the locator's pool list and writes each element under Task.DelSubnetPool.SubnetPools.0,
   * .1 and so on, then the count; with three pools the keys end at .2 and Count is "3". Any
   * DNSDHCPException code writes a localized failure title and body and returns false.
   */
  private boolean showInitialForm() {

    {
      try {
            GlobalObjectManager qqq = new GlobalObjectManager( context );
            Locator DDroot = qqq.getLocatorObject();

            // Mark the attributes of locator object to be read
            DDroot.mSubnetPoolList.markAttributeToBeRead();

            // Read Class attributes
            DDroot.readAttributes();

            Vector vecSubnetList = DDroot.mSubnetPoolList.getVectorValue();

            if (!vecSubnetList.isEmpty()) {
              Enumeration enumer = vecSubnetList.elements();
		      int i = 0;
              while (enumer.hasMoreElements()) {
    		      Object subnetPoolName = enumer.nextElement();
           	      // Elements are stored as the objects the vector holds, without conversion to
           	      // String.
           	      resultStrings.put( "Task.DelSubnetPool.SubnetPools." + i++, subnetPoolName );
		      }
		      resultStrings.put( "Task.DelSubnetPool.SubnetPools.Count", Integer.toString(i) );
    		} else { /* i == 0 case */		   
			  resultStrings.put( "Task.DelSubnetPool.SubnetPools.Count", "0" );
			}


       } catch (DNSDHCPException e) {
           int err = e.getExceptionCode();
           String szFailure = "";
           String szErr = "";
           switch(err) {
           default:
           {

             szFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_DELETESUBNETPOOL_FAILURE", context);
             szErr = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_SUBNETPOOL_UNABLE_TO_GET_POOLSERROR", context);
             resultStrings.put("GeneralMsg.MsgTitle", szFailure );
             resultStrings.put("GeneralMsg.MsgBody", szErr);
             return false;
           }
        }
      }

    }

    return true;

  } // showInitialForm

/**************************************************************************************************/
  public boolean doDeleteSubnetPool(String[] subnetPoolNames) {
	DHCPSubnetPool sp = null;
    try {
	  for (int i = 0; i < subnetPoolNames.length; i++) {
		sp = new DHCPSubnetPool(context, subnetPoolNames[i]);
		sp.delete();
	  }
    } catch ( DNSDHCPException e ) {
		int err = e.getExceptionCode();
		switch(err) {
		  default:
		  {
		    String szFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESUBNETPOOL_FAILURE", context);
			String szErr = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESUBNETPOOL_ERROROCCURED", context);
			resultStrings.put("GeneralMsg.MsgTitle", szFailure);
            resultStrings.put("GeneralMsg.MsgBody", szErr );
            return false;
		  }
		}
     }
	String szSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESUBNETPOOL_SUCCESS", context);
	String szMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DelSubnetPoolSuccess", context);

	resultStrings.put("GeneralMsg.MsgTitle", szSuccess );
    resultStrings.put("GeneralMsg.MsgBody", szMsg );
	return true;
  }


}
