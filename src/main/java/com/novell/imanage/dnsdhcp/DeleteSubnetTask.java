/*
 * Runs a two-step web task that lists the DHCP subnets known to the locator object and deletes the
 * ones the user selects. execute dispatches on the nextState request parameter. The initial step
 * writes each subnet as a "start-end(name)" display string with a count into resultStrings. The
 * delete step passes the submitted display strings to doDeleteSubnet, which extracts each name and
 * deletes that subnet. context and resultStrings are stored by execute, so the helpers depend on
 * it having run first.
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

// Title:       DeleteSubnetTask.java
// Description: Task class for deleting Subnet

public class DeleteSubnetTask extends Task {

  // Constants for HTML contols
  static public final String HTMLPARAM_SUBNETNAME = "SubnetName";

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

    // Delete the selected subnets
    else if (action.equalsIgnoreCase("doDeleteSubnet")) {
	  try {
        // Each selected subnet arrives as its own SubnetName value in the display format built by
        // showInitialForm. An empty array returns true without deleting; a null array, returned
        // when no value was sent, throws inside the try and yields false.
        String[] values = req.getParameterValues(HTMLPARAM_SUBNETNAME);
        if ( values.length >= 1 )
			return doDeleteSubnet(values);
        return true;
      } catch (Exception ex) { return false; }
    }
    // Any other nextState value is unknown and fails the call.
    return false;

  }




  /**
   * Writes each start/end/name triple from the locator as "start-end(name)" under
   * Task.DeleteSubnet.Subnet.0, .1 and so on, then the count. Any DNSDHCPException code writes a
   * localized failure title and body and returns false.
   */
  private boolean showInitialForm() {

    {
      try {
            GlobalObjectManager globalObjectManager = new GlobalObjectManager( context );
            Locator DDroot = globalObjectManager.getLocatorObject();

            // Mark the attributes of locator object to be read
            DDroot.mSubnetAttr.markAttributeToBeRead();

            // Read Class attributes
            DDroot.readAttributes();

            // Entries come in triples: start address, end address, subnet name
            Vector vecSubnetList = DDroot.getSubnetStartEndAddresses();
			String open = "(", close = ")", startEndAddr = "-", displayText = null;

            if (!vecSubnetList.isEmpty()) {
              Enumeration enumer = vecSubnetList.elements();
		      int i = 0;
              // Each pass consumes three elements, one full triple.
              while (enumer.hasMoreElements()) {
	    	    String subnetStartAddr = (String)enumer.nextElement();
		        String subnetEndAddr = (String)enumer.nextElement();
				String subnetName = (String)enumer.nextElement();
				displayText = subnetStartAddr + startEndAddr + subnetEndAddr + open + subnetName + close;
	           	resultStrings.put( "Task.DeleteSubnet.Subnet." + i++, displayText  );
		      }
		      resultStrings.put( "Task.DeleteSubnet.Subnet.Count", Integer.toString(i) );
    		} else { /* i == 0 case */		   
			  resultStrings.put( "Task.DeleteSubnet.Subnet.Count", "0" );
			}
       } catch (DNSDHCPException e) {
           int err = e.getExceptionCode();
           String szFailure = "";
           String szErr = "";
           switch(err) {
           default:
           {

             szFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_DELETESUBNET_FAILURE", context);
             szErr = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", context);
             resultStrings.put("GeneralMsg.MsgTitle", szFailure );
             resultStrings.put("GeneralMsg.MsgBody", szErr);
             return false;
           }
        }
      }

    }

    return true;

  } // showInitialForm

  /**
   * Deletes the subnets named in the display strings, in array order.
   */
  public boolean doDeleteSubnet(String[] subnetNames) {
	DHCPSubnet ds = null;
  	String subnetName = null;
	String open = "(", close = ")";
    try {
	  for (int i = 0; i < subnetNames.length; i++) {
		subnetName = subnetNames[i].substring(subnetNames[i].indexOf(open)+1, 
											  subnetNames[i].indexOf(close));
		ds = new DHCPSubnet( context, subnetName );
		ds.delete();
	  }
    } catch ( DNSDHCPException e ) {
		// The first DNSDHCPException stops the loop, so subnets already deleted stay deleted and
		// later ones are skipped. Every error code gets the same general message.
		int err = e.getExceptionCode();
		String szFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESUBNET_FAILURE", context);
		switch(err) {
		  default:
		  {
			String szErr = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESUBNET_ERROROCCURED", context);
			resultStrings.put("GeneralMsg.MsgTitle", szFailure);
            resultStrings.put("GeneralMsg.MsgBody", szErr );
            return false;
		  }
		}
     }
	String szSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESUBNET_SUCCESS", context);
	String szMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DelSubnetSuccess", context);
	resultStrings.put("GeneralMsg.MsgTitle", szSuccess );
    resultStrings.put("GeneralMsg.MsgBody", szMsg );
	return true;
  }


}
