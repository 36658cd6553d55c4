/*
 * Runs a multi-step web task that lists DHCP subnets, lists the address ranges of a chosen subnet,
 * and deletes the ranges the user selects. execute reads the request's nextState parameter and
 * dispatches to one step per call. Each step writes display strings and counts, or a localized
 * title and body message, into the shared resultStrings Properties that the form renders. Subnets
 * and ranges are shown as "start-end(name)" strings, and later steps recover the name from between
 * the parentheses. context and resultStrings are stored by execute, so every helper relies on
 * execute having run first.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPHttDataExtractor;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

// Title:       DeleteSubnetAddressRangeTask.java
// Description: Task class for deleting Subnet Address Ranges

public class DeleteSubnetAddressRangeTask extends Task {

  // Constants for HTML contols
  static public final String HTMLPARAM_SUBNETNAME = "SubnetName";
  static public final String HTMLPARAM_SUBNETADDRESSRANGENAME = "SubnetAddressRangeName";

  
  /**
   * Request of the current call; set at the top of execute and read only there.
   */
  HttpServletRequest req = null;
  // Context from the execute method
  TaskContext context;
  /**
   * Output map for the form page; every step writes numbered entries with a Count key, or
   * GeneralMsg.MsgTitle and GeneralMsg.MsgBody, into it.
   */
  Properties resultStrings;


 // Parameters needed for getting object info
  String SubnetAddressRangeName = null;
  String SubnetName = null;
  /**
   * Full display string of the subnet chosen in the doGetSubnetAddressRange step, saved before
   * SubnetName is cut down to the bare name.
   */
  String selectedSubnet = null;

  /**
   * Flat list filled by showSubnets in triples of start address, end address and subnet name;
   * getInitialSARs reads it, so it stays null until showSubnets has run on this instance.
   */
  Vector vecSubnetList = null;

  
  /** Methods **/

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
    else if (action.equalsIgnoreCase("doGetSubnetAddressRange")) {
		try {
			SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
			selectedSubnet = SubnetName;
			/* Send only Subnet name, ignore start and end addresses */
			SubnetName = SubnetName.substring(SubnetName.indexOf("(")+1,SubnetName.indexOf(")"));
			return GetSubnetAddressRanges(SubnetName);
		} catch (Exception ex) {
			return false;
		}
    }
	else if (action.equalsIgnoreCase("doDeleteSubnetAddressRange")) {
		try {
			String close = ")", open = "(";
			SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
			/* Send only Subnet name, ignore start and end addresses */
			SubnetName = SubnetName.substring(SubnetName.indexOf(open)+1,
					      									SubnetName.indexOf(close));
			/** Populate an array with the names of the selected address ranges, qualified by the subnet */
			String fromForm = req.getParameter("dataToBeSent");
			String[] result = null;
			int numResults = 0;
			DNSDHCPHttDataExtractor parser;
			try {
				parser = new DNSDHCPHttDataExtractor(fromForm);
				numResults = parser.getDataCount();
			} catch ( DNSDHCPException e ) {
				return false;
			}
			result = new String[numResults];
			for (int i = 0; i < numResults; i++) {
				int index;
				/** Format for list box value --> SarStartAddr-SarEndAddr(SarName) */
				result[i] = parser.getNextDataElement();
				index = result[i].indexOf(open);
				result[i] = result[i].substring(index+1, result[i].indexOf(close));
				result[i] = result[i]+ "." + SubnetName;
			} // For
			return doDeleteSubnetAddressRange(result);
		} catch (Exception ex) { 
			return false; 
		}
    } // If delete

    // If the action is empty we just display the current form and wait for user to click
    // on either delete or cancel.
    else if (action.equals("emptyState")) {
      // emptyState writes nothing and returns true, so the current form is shown again unchanged.
      return true;
    }
    else if (action.equals("doGetInitialSARs")) {
	  return getInitialSARs();
    }

    // Any other nextState value is unknown and fails the call.
    return false;

  }


  private boolean showInitialForm() {
	if (!showSubnets())
     return false;

    return true;

  } // showInitialForm



  /**
   * Shows the ranges of the first subnet in vecSubnetList: index 2 is the name in the first
   * start/end/name triple. With no subnets, only a range count of 0 is written.
   */
  private boolean getInitialSARs() {
	if (!vecSubnetList.isEmpty()) {
	  String subnetName = (String)vecSubnetList.elementAt(2);
	  if (!showSubnetAddressRanges(subnetName))
       return false;
	} else { /* If subnets are empty */
	  resultStrings.put( "Task.DeleteSubnetAddressRange.SubnetAddressRange.Count", "0" );
	}
    return true;
  } // getInitialSARs


  private boolean GetSubnetAddressRanges(String subnetName) {
	if (!showSubnetAddressRanges(subnetName))
	 return false;
	return true;
  } // GetSubnetAddressRanges




  /**
   * Reads the locator's subnet attribute, then writes each triple as "start-end(name)" under
   * Task.DeleteSubnetAddressRange.Subnet.0, .1 and so on, followed by the count. Any
   * DNSDHCPException, whatever its code, writes a localized failure title and body and returns
   * false.
   */
  private boolean showSubnets() {
    try {
        GlobalObjectManager globalObjectManager = new GlobalObjectManager( context );
	    Locator DDroot = globalObjectManager.getLocatorObject();

        // Mark the attributes of locator object to be read
      	DDroot.mSubnetAttr.markAttributeToBeRead();

            // Read Class attributes
      	DDroot.readAttributes();

      	vecSubnetList = DDroot.getSubnetStartEndAddresses();

	    String open = "(", close = ")", startEndAddr = "-";
	    if (!vecSubnetList.isEmpty()) {
	      Enumeration enumer = vecSubnetList.elements();
	      int i = 0;
	      // Each pass consumes three elements, one full start/end/name triple.
	      while (enumer.hasMoreElements()) {
	        String subnetStartAddr = (String)enumer.nextElement();
	        String subnetEndAddr = (String)enumer.nextElement();
			String subnetName = (String)enumer.nextElement();
			subnetName = subnetStartAddr + startEndAddr + subnetEndAddr + open + subnetName + close;
		  		 resultStrings.put( "Task.DeleteSubnetAddressRange.Subnet." + i++, subnetName );
	      }
	      resultStrings.put( "Task.DeleteSubnetAddressRange.Subnet.Count", Integer.toString(i) );
	    } else { /* i == 0 case */
		  resultStrings.put( "Task.DeleteSubnetAddressRange.Subnet.Count", "0" );
		}


    } catch (DNSDHCPException e) {
       int err = e.getExceptionCode();
       String szFailure = "";
       String szErr = "";
       szFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_FAILURE", context);
       szErr = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", context);
       resultStrings.put("GeneralMsg.MsgTitle", szFailure );
       resultStrings.put("GeneralMsg.MsgBody", szErr);
       switch(err) {
	    default:
            return false;
       } // switch
    } // catch
  return true;

  } // showSubnets()



  /**
   * For each range of the named subnet, reads the start address, end address and CN. It writes
   * "start-end(CN)" under numbered SubnetAddressRange keys plus the count. execute parses the CN
   * back out of this same format when deleting, and errors write a localized failure message and
   * return false.
   */
  private boolean showSubnetAddressRanges(String subnetName) {
    String SubnetName = subnetName;
    try {
      String startAddr = null;
      String endAddr = null;
	  DHCPSubnet subnet = new DHCPSubnet(context, SubnetName);
	  Vector vecSubnetAddressRanges = subnet.getAllSubnetAddressRanges();
	  
	  if (!vecSubnetAddressRanges.isEmpty()) {
        String newCN = null;
		DHCPSubnetAddressRange sar = null;
		String startEndAddr = "-", displayText = null;
		String open = "(", close = ")";
        Enumeration enumSar = vecSubnetAddressRanges.elements();
	    int i = 0;
        while (enumSar.hasMoreElements()) {
          sar = (DHCPSubnetAddressRange)enumSar.nextElement();
          sar.mStartAddressNumber.markAttributeToBeRead();
          sar.mEndAddressNumber.markAttributeToBeRead();
          sar.mCN.markAttributeToBeRead();
          // Read Class attributes
          sar.readAttributes();
          startAddr = sar.mStartAddressNumber.getAddressStringValue();
          endAddr = sar.mEndAddressNumber.getAddressStringValue();
          // Only the first CN value is shown.
          Vector v = sar.mCN.getVectorValue();
          if (!v.isEmpty())
           newCN = (String)v.elementAt(0);

            displayText = startAddr + startEndAddr + endAddr;
            displayText += open + newCN+ close;
            resultStrings.put( "Task.DeleteSubnetAddressRange.SubnetAddressRange." + i++, displayText );
	   	}
		resultStrings.put( "Task.DeleteSubnetAddressRange.SubnetAddressRange.Count", Integer.toString(i) );
	  } else { /* no address ranges in the subnet */
		resultStrings.put( "Task.DeleteSubnetAddressRange.SubnetAddressRange.Count", "0" );
	  }

    } catch (DNSDHCPException e) {
       int err = e.getExceptionCode();
       String szFailure = "";
       String szErr = "";
       szFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_FAILURE", context);
       szErr = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_ADDRESSRANGES", context);
       resultStrings.put("GeneralMsg.MsgTitle", szFailure );
       resultStrings.put("GeneralMsg.MsgBody", szErr);
       switch(err) {
	   default:
           return false;
	   }
    } // catch
    return true;

  } // showSubnetAddressRanges()

////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public boolean doDeleteSubnetAddressRange(String[] SARNames) {
    DHCPSubnetAddressRange sar = null;
    try {
       for (int i = 0; i < SARNames.length; i++) {
          sar = new DHCPSubnetAddressRange(context, SARNames[i]);
          sar.delete();
       }
    } catch ( DNSDHCPException e ) {
      int err = e.getExceptionCode();
	  String szFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_FAILURE", context);
      switch(err) {
        default:
        {
          String szErr = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESAR_ERROROCCURED", context);
          resultStrings.put("GeneralMsg.MsgTitle", szFailure);
          resultStrings.put("GeneralMsg.MsgBody", szErr );
          return false;
        } // default
      }
    } /* catch */
	String szSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_SUCCESS", context);
    String szMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DelSARSuccess", context);
    resultStrings.put("GeneralMsg.MsgTitle", szSuccess );
    resultStrings.put("GeneralMsg.MsgBody", szMsg );
    return true;
  }

}
