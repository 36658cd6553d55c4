/*
 * Lets a user create a subnet address range, driven by the "nextState" request parameter. The
 * initial state lists subnets as "start-end(name)", in the same way as the IP address task.
 * "getAvailableSlots" lists the free start-end slots of one subnet. "doCreateSubnetAddressRange"
 * builds start and end addresses from eight octet fields and creates a DHCPSubnetAddressRange in
 * the directory. request, context and resultStrings are fields set by execute before any helper
 * runs. Results and errors are returned as resultStrings keys.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CreateSubnetAddressRangeTask extends Task
{
    public static final String HTMLPARAM_FORMNAME = "CreateSubnetAddressRangeForm";
    /**
     * The posted value is parsed like the IP address task's subnet field: only the text between
     * the first '(' and the first ')' is kept as the subnet id.
     */
    public static final String HTMLPARAM_SUBNETNAME = "Subnet";
    /**
     * The range name becomes the common name of the new range object.
     */
    public static final String HTMLPARAM_SUBNETADDRESSRANGENAME = "SubnetAddressRangeName";
    /**
     * The start address is built from SIP1 to SIP4, and the end address from EIP1 to EIP4, each
     * joined with dots.
     */
    public static final String HTMLPARAM_STARTADDRESS1 = "SIP1";
    public static final String HTMLPARAM_STARTADDRESS2 = "SIP2";
    public static final String HTMLPARAM_STARTADDRESS3 = "SIP3";
    public static final String HTMLPARAM_STARTADDRESS4 = "SIP4";
    public static final String HTMLPARAM_ENDADDRESS1 = "EIP1";
    public static final String HTMLPARAM_ENDADDRESS2 = "EIP2";
    public static final String HTMLPARAM_ENDADDRESS3 = "EIP3";
    public static final String HTMLPARAM_ENDADDRESS4 = "EIP4";

    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    ResourceBundle rBundle = null;

    /**
     * Implementation of the execute method in Task class.
     * Dispatches on the "nextState" request parameter and returns false
     * if the requested step fails or the state is unknown.
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        this.context = context;
        this.resultStrings = resultStrings;

        String nextState;
        // The cast requires a PluginContext and is not inside a try, so another context type
        // throws out of execute.
        request = ((PluginContext)context).getHttpServletRequest();
        nextState = request.getParameter("nextState");

        // As in the IP address task, a missing "nextState" gets the initial form.
        if (nextState == null || nextState.equalsIgnoreCase("initialState"))
        {
            return showInitialForm();
        }
        if (nextState.equalsIgnoreCase("doCreateSubnetAddressRange"))
        {
            // Any failure while parsing or creating returns false with no message; for example, a
            // null Subnet value fails at indexOf.
            try
            {
                // Get info from the form
                String subnetName = request.getParameter(HTMLPARAM_SUBNETNAME);
                int ndx1 = subnetName.indexOf("(");
                int ndx2 = subnetName.indexOf(")");
                String subnetId = subnetName.substring(ndx1+1, ndx2);

                String subnetAddressRangeName = request.getParameter(HTMLPARAM_SUBNETADDRESSRANGENAME);

                String sip1 = request.getParameter(HTMLPARAM_STARTADDRESS1);
                String sip2 = request.getParameter(HTMLPARAM_STARTADDRESS2);
                String sip3 = request.getParameter(HTMLPARAM_STARTADDRESS3);
                String sip4 = request.getParameter(HTMLPARAM_STARTADDRESS4);

                String eip1 = request.getParameter(HTMLPARAM_ENDADDRESS1);
                String eip2 = request.getParameter(HTMLPARAM_ENDADDRESS2);
                String eip3 = request.getParameter(HTMLPARAM_ENDADDRESS3);
                String eip4 = request.getParameter(HTMLPARAM_ENDADDRESS4);

                StringBuffer sBuf = new StringBuffer().append(sip1).append('.').append(sip2).append('.').append(sip3).append('.').append(sip4);
                String startAddress = sBuf.toString();

                sBuf = new StringBuffer().append(eip1).append('.').append(eip2).append('.').append(eip3).append('.').append(eip4);
                String endAddress = sBuf.toString();

                // do create the subnet address range.
                return doCreateSubnetAddressRange (subnetId, subnetAddressRangeName, startAddress, endAddress);
            }
            catch (Exception e)
            {
                return false;
            }

        }
        if (nextState.equalsIgnoreCase("getAvailableSlots"))
        {
            // This parsing has no surrounding try, so a null or malformed Subnet value throws out
            // of execute instead of returning false.
            String subnetName = request.getParameter(HTMLPARAM_SUBNETNAME);
            int ndx1 = subnetName.indexOf("(");
            int ndx2 = subnetName.indexOf(")");
            String subnetId = subnetName.substring(ndx1+1, ndx2);
            return getAvailableSlots(subnetId);
        }
        // Unlike the IP address task, an unrecognised nextState returns false instead of showing
        // the initial form.
        return false;   // default is show nothing.

    }

    /**
     * Fill in forms for initial state: list of subnets, and defaults
     */
    private boolean showInitialForm()
    {
        try
        {
            GlobalObjectManager gManager = new GlobalObjectManager(context);
            Locator locator = gManager.getLocatorObject();
            //Get list of subnets for the context
            locator.mSubnetAttr.markAttributeToBeRead();
            locator.readAttributes();

            Vector subnets = locator.getSubnetStartEndAddresses();
            int count = 0;

            String open_bracket = "(";
            String close_bracket = ")";
            String separator = "-";

            if (!subnets.isEmpty())
            {
                Enumeration elenum = subnets.elements();
                // Three elements are taken per pass (start, end, name), so the vector size must be
                // a multiple of three.
                while(elenum.hasMoreElements())
                {
                    String startAddress = (String)elenum.nextElement();
                    String endAddress = (String)elenum.nextElement();
                    String subnetName = (String)elenum.nextElement();
                    String subnet = startAddress+separator+endAddress+open_bracket+subnetName+close_bracket;
                    // The keys use the CreateSubnetAddressRange prefix, so this form reads its own
                    // subnet entries.
                    resultStrings.put ("Task.CreateSubnetAddressRange.Subnet." + (count++), subnet );
                }
                resultStrings.put ("Task.CreateSubnetAddressRange.Subnet.Count", Integer.toString(count));
                return true;
            }
            resultStrings.put ("Task.CreateSubnetAddressRange.Subnet.Count", "0");
            return true;

        }
        catch (DNSDHCPException e)
        {
            // Only the default branch exists, so every exception code gives the same title and
            // message and returns false.
            switch (e.getExceptionCode())
            {
            default:
                String szTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_FAILURE", context);
                String szMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", context);
                resultStrings.put("GeneralMsg.MsgTitle", szTitle);
                resultStrings.put("GeneralMsg.MsgBody", szMsg);
                return false;
            }
        }
    }

    /**
     * Get the list of available subnet address range slots for the subnet
     */
    private boolean getAvailableSlots(String subnetId)
    {
        Vector slotData = null;

        try
        {
            String szSlot_prefix = "Task.CreateSubnetAddressRange.strAvblSlot";

            // Any failure from the subnet object or the slot lookup ends in one of the two catches
            // below.
            DHCPSubnet dhcpSubnet = new DHCPSubnet(context, subnetId);
            // The vector is flat, holding a start address and an end address for each free slot.
            slotData = dhcpSubnet.getAvailableSARSlots();  // get the available Slots

            int i;
            String substring = null;

            // the vector holds start/end address pairs
            for (i=0;i<slotData.size();i++)
            {
                substring = (String)slotData.elementAt (i) + "-" ;
                substring = substring + (String)slotData.elementAt (++i) ;
                resultStrings.put(szSlot_prefix + "."+ i/2, substring);
            }
            // After the loop, i equals the vector size, so i/2 is the pair count, and "0" for an
            // empty vector. An odd size makes elementAt throw inside the loop, which the generic
            // catch turns into false, leaving any slots already written in place.
            resultStrings.put ("Task.CreateSubnetAddressRange.strAvblSlot.Count", Integer.toString(i/2) );
        }
        catch (DNSDHCPException dex)
        {
            // A DNSDHCPException returns false without setting any message keys.
            return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     *  Create an instance with the CN = subnet address range name and the start address,
     *
     */
    public boolean doCreateSubnetAddressRange (String CN, String sCN, String sStartAddress, String edStartAddress)
    {
        // CN here is the subnet id and sCN is the range name, which matches how execute passes
        // them.
        DHCPSubnetAddressRange subnetAddrRangeObj;

        try
        {
            subnetAddrRangeObj = new DHCPSubnetAddressRange(CN, context);

            subnetAddrRangeObj.mCN.addStringValue (sCN);
            subnetAddrRangeObj.mStartAddressNumber.setAddressStringValue (sStartAddress);   // set the start address
            // The end address is set on a separate attribute from the start; ordering and overlap
            // are not checked in this method and come back as exception codes 54, 23 or 55.
            subnetAddrRangeObj.mEndAddressNumber.setAddressStringValue (edStartAddress);   // set the end address

            // call create
            subnetAddrRangeObj.createInDirectory(); // will create subnet address range in the directory
        }
        catch (DNSDHCPException e)
        {
            String szTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_FAILURE", context);
            String szMsg1;
            String szMsg2;
            int exCode = e.getExceptionCode();
            // The subnet's display name is used in the messages for codes 0, 1, 2, 7 and the
            // default.
            String szSubnetName = eMFrameUtils.toDisplay(CN);

            switch (exCode)
            {
            // error: can't determine if the subnet exists
            case 0:
            case 1:
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND", context);
                szMsg2 = szMsg1 + " " + "{0}";
                resultStrings.put("GeneralMsg.MsgBodyPlainText", szMsg2);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", szSubnetName);
                break;
            // error: not a valid subnet instance
            case 2:
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_NOTASUBNET", context);
                szMsg2 = szMsg1 + " " + "{0}";
                resultStrings.put("GeneralMsg.MsgBodyPlainText", szMsg2);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", szSubnetName);
                break;
            // error: add failed
            case 5:
            // Codes 5, 6, 8, 9 and 10 share one generic update-failure message.
            case 6:
            case 8:
            case 9:
            case 10:
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_NDSUPDATEFAILURE", context);
                resultStrings.put("GeneralMsg.MsgBody", szMsg1);
                break;
            // error: subnet address range already exists
            case 7:
                // For an existing range, the range name fills the bold "{0}" slot and the subnet
                // name follows as plain text.
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_ADDRESSRANGE", context);
                String szRangeName = eMFrameUtils.toDisplay(sCN);
                String szAlreadyInSubnet = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_ALREADYINTHESUBNET", context);
                szMsg2 = szMsg1 + " {0} " + szAlreadyInSubnet + " " + szSubnetName;
                resultStrings.put("GeneralMsg.MsgBodyPlainText", szMsg2);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", szRangeName);
                break;
            // error: overlapping range
            case 23:
                // Here code 23 is reported as an overlapping range, while the IP address task
                // treats 23 like 7, as a duplicate.
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_SAR_OVERLAPPING_RANGE", context);
                resultStrings.put("GeneralMsg.MsgBody", szMsg1);
                break;
            // error: invalid address range
            case 54:
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_SAR_INVALID_IPADDRESS_RANGE", context);
                resultStrings.put("GeneralMsg.MsgBody", szMsg1);
                break;
            // error: range not in the subnet
            case 55:
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_SAR_IPADDRESS_OUT_OF_SUBNET", context);
                resultStrings.put("GeneralMsg.MsgBody", szMsg1);
                break;
            // all other errors assume that the add failed.
            default:
                // Any unlisted code reports a generic create error that names the range and its
                // subnet.
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_CREATEERROR", context);
                String szInTheSubnet = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_INTHESUBNET", context);
                String szName = eMFrameUtils.toDisplay(sCN);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", szMsg1 + " " + "{0}" + " " + szInTheSubnet + " " + szSubnetName);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", szName);
                break;
            }
            // The failure title is set once after the switch and applies to every error branch.
            resultStrings.put("GeneralMsg.MsgTitle", szTitle);
            return false;
        }
        // else no exception
        String szTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_SUCCESS", context);
        String szName = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_ADDRESSRANGE", context);
        String szInSubnet = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_CREATEDINTHESUBNET", context);
        // CN and sCN are converted for display only after creation has succeeded; the message
        // names the range in bold and the subnet in plain text.
        CN = eMFrameUtils.toDisplay(CN);
        sCN = eMFrameUtils.toDisplay(sCN);
        resultStrings.put("GeneralMsg.MsgTitle", szTitle);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", szName + " " + "{0}" + " " + szInSubnet + " " + CN);
        resultStrings.put("GeneralMsg.MsgBodyBoldText", sCN);
        return true;

    }

}
