/*
 * Lets a user create an IP address object inside a chosen subnet, in two steps driven by the
 * "nextState" request parameter. In the first step, showInitialForm reads the subnet list from the
 * locator object and puts each subnet into resultStrings as "start-end(name)". When that form
 * posts back with "doCreateIPAddress", execute takes the subnet id from between the parentheses
 * and joins the four address fields. doCreateIPAddress then fills an IPAddressConfiguration and
 * writes it to the directory. The helpers read request, context and resultStrings from fields, so
 * execute must set them first, and every outcome is reported through resultStrings keys.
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

public class CreateIPAddressTask extends Task
{
    public static final String HTMLPARAM_FORMNAME = "CreateIPAddressForm";
    /**
     * The posted value is expected in the "start-end(name)" form built by showInitialForm; execute
     * keeps only the text between the first '(' and the first ')'.
     */
    public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
    public static final String HTMLPARAM_ASSIGNTYPE = "AssignmentType";
    public static final String HTMLPARAM_CLIENTID = "ClientID";
    public static final String HTMLPARAM_MACTYPE = "MACType";
    public static final String HTMLPARAM_MACADDRESS = "MACAdd";
    public static final String HTMLPARAM_IPADDRESS1 = "IP1";
    public static final String HTMLPARAM_IPADDRESS2 = "IP2";
    public static final String HTMLPARAM_IPADDRESS3 = "IP3";
    public static final String HTMLPARAM_IPADDRESS4 = "IP4";

    /**
     * These three fields hold per-request state and are overwritten at the start of each execute
     * call; showInitialForm and doCreateIPAddress read them instead of taking parameters.
     */
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;

    public CreateIPAddressTask() {
    }

    /**
     * Implementation of the execute method in Task class.
     * Dispatches on the "nextState" request parameter and returns false
     * if the requested step fails.
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        this.context = context;
        this.resultStrings = resultStrings;

        String nextState;
        // The cast requires the context to be a PluginContext, and it sits outside any try, so a
        // ClassCastException here leaves execute instead of producing false.
        request = ((PluginContext)context).getHttpServletRequest();
        // A request without "nextState" gets the initial form.
        nextState = request.getParameter("nextState");

        // The comparison ignores case, so "INITIALSTATE" also shows the form.
        if (nextState == null || nextState.equalsIgnoreCase("initialState"))
        {
            return showInitialForm();
        }
        if (nextState.equalsIgnoreCase("doCreateIPAddress"))
        {
            // Any exception in parsing or creation ends in false with no message set; for example,
            // a null SubnetName or AssignmentType, or a missing ')' that makes substring fail,
            // lands here.
            try
            {
                String sCN = null;

                // Get info from the form
                String subnetName = request.getParameter(HTMLPARAM_SUBNETNAME);
                int ndx1 = subnetName.indexOf("(");
                int ndx2 = subnetName.indexOf(")");
                String subnetId = subnetName.substring(ndx1+1, ndx2);

                String ip1 = request.getParameter(HTMLPARAM_IPADDRESS1);
                String ip2 = request.getParameter(HTMLPARAM_IPADDRESS2);
                String ip3 = request.getParameter(HTMLPARAM_IPADDRESS3);
                String ip4 = request.getParameter(HTMLPARAM_IPADDRESS4);

                String assignmentType = request.getParameter(HTMLPARAM_ASSIGNTYPE);

                // A missing octet parameter is appended as the text "null", because
                // StringBuffer.append writes that for a null reference.
                StringBuffer sBuf = new StringBuffer().append(ip1).append('.').append(ip2).append('.').append(ip3).append('.').append(ip4);

                String ipAddress = sBuf.toString();
                sCN = ipAddress.replace('.','_');

                String clientID = null;
                String macType = null;
                String macAddress = null;

                // Only assignment type "8" reads the client ID and MAC fields; for any other type
                // they stay null, and doCreateIPAddress does not use them.
                if (assignmentType.equals("8"))
                {
                    clientID = request.getParameter(HTMLPARAM_CLIENTID);
                    macType = request.getParameter(HTMLPARAM_MACTYPE);
                    macAddress = request.getParameter(HTMLPARAM_MACADDRESS);
                }

                // do create the IP Address.
                return doCreateIPAddress(subnetId, sCN, ipAddress, assignmentType, clientID, macType, macAddress);
            }
            catch (Exception e)
            {
                return false;
            }

        }
        // default is to show the initial screen
        return showInitialForm();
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

            // The vector is flat, holding start address, end address and name for each subnet, so
            // its size must be a multiple of three for the loop below.
            Vector subnets = locator.getSubnetStartEndAddresses();
            int count = 0;

            String open_bracket = "(";
            String close_bracket = ")";
            String separator = "-";

            if (!subnets.isEmpty())
            {
                Enumeration elenum = subnets.elements();
                while(elenum.hasMoreElements())
                {
                    String startAddress = (String)elenum.nextElement();
                    String endAddress = (String)elenum.nextElement();
                    String subnetName = (String)elenum.nextElement();
                    String subnet = startAddress+separator+endAddress+open_bracket+subnetName+close_bracket;
                    resultStrings.put("Task.CreateIPAddress.Subnet." + (count++), subnet );
                }
                resultStrings.put("Task.CreateIPAddress.Subnet.Count", Integer.toString(count));
                return true;
            }
            // An empty list still returns true, with a Count of "0", so the form renders with no
            // choices.
            resultStrings.put("Task.CreateIPAddress.Subnet.Count", "0");
            return true;

        }
        catch (DNSDHCPException e)
        {
            // The switch has only a default branch, so every exception code produces the same
            // title and message.
            switch (e.getExceptionCode())
            {
            default:
                String szTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEIPADDRESS_FAILURE", context);
                String szMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", context);
                resultStrings.put("GeneralMsg.MsgTitle", szTitle);
                resultStrings.put("GeneralMsg.MsgBody", szMsg);
            }
            return false;
        }
    }



    /**
     *  Create an IPAddress instance and read the IP Address attribute from passed in
     *  String values parameters.
     */
    public boolean doCreateIPAddress (String subnetId, String sCN, String sStartAddress, String assignmentType, String sClientId, String sMacType, String sMacAddress)
    {
        // The attributes are set on the object in memory before createInDirectory, which is the
        // one call here that writes to the directory.
        IPAddressConfiguration ipAddrObj = null;

        try
        {
            // The object is bound to the subnet named by subnetId; failures such as an unknown
            // subnet arrive as DNSDHCPException codes handled below.
            ipAddrObj = new IPAddressConfiguration(subnetId, context);

            ipAddrObj.mCN.addStringValue(sCN);
            ipAddrObj.mAddressNumber.setAddressStringValue(sStartAddress);
            ipAddrObj.mAssignmentType.addStringValue(assignmentType);

            // check if they are null and then assign them
            if (assignmentType.equals("8"))
            {
                // A null or empty client ID is skipped, so the object gets no client identifier
                // value.
                if (!((sClientId == null) || sClientId.equals("")))
                {
                    // A 1x1 array passes exactly one identifier.
                    String[][] clientIdentifiers = new String[1][1];
                    clientIdentifiers[0][0] = sClientId;
                    ipAddrObj.mClientIdentifier.setAddresses(clientIdentifiers);
                }
                if (!((sMacAddress == null) || sMacAddress.equals("")))
                {
                    // Each row pairs a MAC type with an address; sMacType is stored as posted,
                    // even when it is null.
                    String[][] macAddresses = new String[1][2];
                    macAddresses[0][0] = sMacType;
                    macAddresses[0][1] = sMacAddress;
                    ipAddrObj.mMacAddress.setAddresses(macAddresses);
                }
            }

            // call create
            ipAddrObj.createInDirectory(); // will create the IP address in the directory
        }
        catch (DNSDHCPException e)
        {
            String szTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEIPADDRESS_FAILURE", context);
            String szStartIP;
            String szMsg1;
            String szMsg2;

            int exCode = e.getExceptionCode();
            // The display form of the subnet id is shared by every message built in this handler.
            String szSubnetName = eMFrameUtils.toDisplay(subnetId);

            switch (exCode)
            {
            // error: can't determine if the subnet exists
            case 0:
            case 1:
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND", context);
                // The plain text carries a "{0}" slot, and the value meant for that slot is put
                // under MsgBodyBoldText.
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
            case 6:
            case 8:
            case 9:
            case 10:
                // Codes 5, 6, 8, 9 and 10 share one generic update-failure message that names
                // neither the address nor the subnet.
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_NDSUPDATEFAILURE", context);
                resultStrings.put("GeneralMsg.MsgBody", szMsg1);
                break;
            // error: IP Address and/or IP Address CN already exists
            case 7:
            case 23:
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEIPADDRESS_IPADDRESS", context);
                szStartIP = eMFrameUtils.toDisplay(sStartAddress);
                String szAlreadyInSubnet = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_ALREADYINTHESUBNET", context);
                // For a duplicate address, the address goes in the bold slot and the subnet name
                // is appended as plain text after it.
                szMsg2 = szMsg1 + " {0} " + szAlreadyInSubnet + " " + szSubnetName;
                resultStrings.put("GeneralMsg.MsgBodyPlainText", szMsg2);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", szStartIP);
                break;
            //error: IP Address not in the subnet
            case 55:
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IPCONFIG_IPADDRESS_OUT_OF_SUBNET", context);
                resultStrings.put("GeneralMsg.MsgBody", szMsg1);
                break;
            // all other errors assume that the add failed.
            default:
                // Any code not listed above reports a generic create error that names both the
                // address and the subnet.
                szMsg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEIPADDRESS_CREATEERROR", context);
                String szInThe = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_INTHESUBNET", context);
                szStartIP = eMFrameUtils.toDisplay(sStartAddress);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", szMsg1 + " " + "{0}" + " " + szInThe + " " + szSubnetName);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", szStartIP);
                break;
            }
            // The title is set after the switch, so every error branch gets the same failure
            // title.
            resultStrings.put("GeneralMsg.MsgTitle", szTitle);
            return false;
        }
        // else no exception
        String szTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEIPADDRESS_SUCCESS", context);
        String szStartIP = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEIPADDRESS_IPADDRESS", context);
        String szCreatedInSubnet = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_CREATEDINTHESUBNET", context);
        // The parameters are reassigned to their display forms only for the success message; the
        // directory object has already been created with the raw values.
        sStartAddress = eMFrameUtils.toDisplay(sStartAddress);
        subnetId = eMFrameUtils.toDisplay(subnetId);
        resultStrings.put("GeneralMsg.MsgTitle", szTitle);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", szStartIP + " " + "{0}" + " " + szCreatedInSubnet + " " + subnetId);
        resultStrings.put("GeneralMsg.MsgBodyBoldText", sStartAddress);
        return true;

    }

}
