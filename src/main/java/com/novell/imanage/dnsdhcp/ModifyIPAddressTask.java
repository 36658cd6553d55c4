/*
 * Drives a multi-step web wizard that edits one DHCP IP address object. execute reads the
 * request's nextState parameter and dispatches to a step method, and each step publishes values
 * into resultStrings for the page to render. The steps share state through instance fields, so
 * their order matters: the subnet and address lists come first, the showIPAddressDetails step
 * loads objIPAddressConfiguration, later steps stage attribute and option changes on it, and only
 * doModifyIPAddress or doModifyForExclusion writes them with update. Failures return false,
 * usually with localized texts under the GeneralMsg keys. DHCP options are edited one at a time,
 * with vecOptionValues holding a snapshot so that a change is committed as a delete followed by an
 * add.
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

/**
 * The task that implements the Modify IPAddress functionality
 */
public class ModifyIPAddressTask extends Task
{
    /**
     * Constants that define the HTML parameters expected to be passed in the request
     */
    public static final String HTMLPARAM_SUBNETNAME 	=  "SubnetName";
    public static final String HTMLPARAM_IPADDRESS 		=  "IPAddress";
    public static final String HTMLPARAM_COMMENT 		=  "Comment";
    public static final String HTMLPARAM_CLIENTID 		=  "ClientID";
    public static final String HTMLPARAM_MACTYPE		   =  "MACType";
    public static final String HTMLPARAM_MACADDRESS  	=  "MACAdd";
    public static final String HTMLPARAM_HOSTNAME 		=  "HostName";
    public static final String HTMLPARAM_OBJREFERENCE 	=  "NDSObject";
    public static final String HTMLPARAM_EXPTIMETYPE 	=  "LeaseExpirationType";
    public static final String HTMLPARAM_EXPTIMEYEAR 	=  "Year";
    public static final String HTMLPARAM_EXPTIMEMONTH 	=  "Month";
    public static final String HTMLPARAM_EXPTIMEDATE 	=  "Date";
    public static final String HTMLPARAM_EXPTIMEHOUR 	=  "Hour";
    public static final String HTMLPARAM_EXPTIMEMINUTE 	=  "Minute";
    /**
     * The request carries this count together with one parameter per value, named by appending the
     * index to HTMLPARAM_OPTIONDATAVALUE, so a count of 2 means "dataValue0" and "dataValue1" are
     * read.
     */
    public static final String HTMLPARAM_OPTIONDATACOUNT=  "dataCount";
    public static final String HTMLPARAM_OPTIONDATAVALUE=  "dataValue";
    /**
     * The selected entry has the form "code description"; showSelectedOption takes the text before
     * the first space as the option code.
     */
    public static final String HTMLPARAM_SELDHCPOPTION 	=  "selectedDHCPOptions";
    public static final String HTMLPARAM_ASSIGN_TYPE 	=  "AssignmentType";

    /**
     * The request, context and result table are refreshed on each execute call, while the fields
     * below keep wizard state from one request to the next on the same task instance.
     */
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    String SubnetName	          =  null;
    String subnetSelected	      =  null;
    ResourceBundle rBundle	      =  null;
    String IPAddress	          =  null;
    String strIPAddressDN	      =  null;
    /**
     * Flat list from the locator holding three strings per subnet in the order start address, end
     * address, name, so index 2 is the first subnet's name.
     */
    Vector vecSubnetList	      =  null;
    /**
     * Set only by the showIPAddressDetails step; every later step reads or changes this object, so
     * reaching them without that step leaves it null.
     */
    IPAddressConfiguration objIPAddressConfiguration = null;
    String strAssignmentType	  =  null;
    String strHostName	          =  null;
    String strObjectReference	  =  null;
    String strComment	          =  null;
    /**
     * Row 0 holds the MAC type at index 0 and the MAC address at index 1; the client identifier
     * array uses only cell [0][0].
     */
    String[][] strMacAddress	  =  null;
    String[][] strClientIdentifier=  null;
    /**
     * "1" marks a permanent lease and any other value a timed one; null means the expiration has
     * not yet been taken from the loaded configuration.
     */
    String strExpType	          =  null;
    /**
     * Five parts in the order year, month, date, hour, minute, which is the order given to setTime
     * and read back from getTime.
     */
    String[] strExpTime	          =  null;
    /**
     * Global option preferences, four entries per option, loaded once by showDHCPOptionsToAdd and
     * reused by showSelectedOption for the code lookup.
     */
    Vector vecGlobalPreferences	  =  null;
    /**
     * Holds the code, a second header entry and then the data values of the option currently shown
     * for editing; a size of 2 or less means the option has no data yet.
     */
    Vector vecOptionValues		  =  new Vector(); // stores current value of DHCP options
    GlobalObjectManager objGlobalObjectManager = null;

    /**
     * Implements the eMFrame execute method
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        // Stored in fields so the step methods, which take no context argument, can reach them.
        this.context = context;

        this.resultStrings = resultStrings;

        req = ((PluginContext)context).getHttpServletRequest();

        // State names in this first group are matched ignoring case; the later group from
        // doModifyOtherOptions onward uses equals and is case-sensitive.
        String strNextState = req.getParameter("nextState");

        // A request lacking "nextState" gets the initial form.
        if (strNextState == null || strNextState.equalsIgnoreCase("initialState") || strNextState.equalsIgnoreCase("showInitialAgain") )
        {
            return showInitialForm ();
        }
        else
        {
            if (strNextState.equalsIgnoreCase("doGetIPAddress"))
            {
                try {
                    SubnetName		    = req.getParameter(HTMLPARAM_SUBNETNAME);
                    // The raw selection is kept so GetIPAddresses can echo it back as the selected
                    // subnet.
                    subnetSelected	    = SubnetName;
                    // The selection text is built by showSubnets as "start-end(name)", so only the
                    // name between the parentheses is kept, e.g. "a-b(Net1)" gives "Net1".
                    SubnetName		    = SubnetName.substring(SubnetName.indexOf("(")+1,SubnetName.indexOf(")"));
                    return (GetIPAddresses(SubnetName)) ;
                }  catch(Exception Ex)
                {
                    return false;
                }
            }
            else if (strNextState.equalsIgnoreCase("showIPAddressDetails"))
            {
                try {
                    SubnetName	 = req.getParameter(HTMLPARAM_SUBNETNAME);
                    SubnetName	 = SubnetName.substring(SubnetName.indexOf("(")+1,SubnetName.indexOf(")"));
                    IPAddress = req.getParameter(HTMLPARAM_IPADDRESS);
                    // Dots in the address become underscores to form the object's name, e.g.
                    // "a.b.c.d" becomes "a_b_c_d", which is then qualified by the subnet name to
                    // form the DN.
                    String strIPAddressNumber  = IPAddress.replace('.','_');
                    strIPAddressDN 	  = strIPAddressNumber + "."+ SubnetName ;

                    try
                    {
                        objIPAddressConfiguration = new IPAddressConfiguration(context,strIPAddressDN);
                        objIPAddressConfiguration.readAllAttributes();
                        // Cached values from a previously chosen address are cleared so that the
                        // details step fills them from the new object; clearing strExpType also
                        // makes showIPAddressOptions read the lease expiration from this object
                        // again.
                        strAssignmentType 	= null;
                        strHostName 		= null;
                        strObjectReference  = null;
                        strComment 			= null;
                        strMacAddress 		= null;
                        strClientIdentifier = null;
                        strExpType 			= null;
                        strExpTime 			= null;
                    }
                    catch(DNSDHCPException Ex)
                    {
                        int err = Ex.getExceptionCode();
                        Object[] msgFormatArg = null;
                        String strDisplayName = eMFrameUtils.toDisplay(IPAddress);
                        String primaryMsg  =  eMFrameUtils.getLocalizedString ("DNSDHCPResources",
                                                        "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE",
                                                        context);

                        String msg = null;
                        // Exception codes 0 and 3 produce the address-not-found message; any other
                        // code produces the generic unable-to-get-details message.
                        switch (err) {
                            case 0 :
                            case 3 :
                                msg = eMFrameUtils.getLocalizedString ("DNSDHCPResources",
                                        "DNSDHCPConsts.RES_COMMON_IPADDRESSNOTFOUND",
                                        context);
                                break;
                            default:
                                msg = eMFrameUtils.getLocalizedString ("DNSDHCPResources",
                                        "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSDETAILS",
                                        context);
                                break;
                        }

                        resultStrings.put("GeneralMsg.MsgTitle",  primaryMsg);
                        // The plain-text body ends with a "{0}" placeholder and the address
                        // display name is supplied separately as the bold text, a pattern used by
                        // every per-address message in this class.
                        resultStrings.put("GeneralMsg.MsgBodyPlainText", msg +" " + "{0}");
                        resultStrings.put("GeneralMsg.MsgBodyBoldText", strDisplayName );

                        return false;
                    }

                    // Reached only when the configuration was read; any other exception from the
                    // parameter handling above returns false with no message.
                    return showIPAddressDetails();
                } catch(Exception Ex)
                {
                    return false;
                }
            }
            else if (strNextState.equalsIgnoreCase("showIPAddressOptions"))
            {
                try {
                    strAssignmentType = req.getParameter(HTMLPARAM_ASSIGN_TYPE);
                    // Only assignment type "8" takes client identifier, MAC type and address, host
                    // name and object reference from the form; every type gets the comment. Reused
                    // arrays keep any rows beyond row 0 that were loaded from the object.
                    if(strAssignmentType.equals("8"))
                    {
                        if (strClientIdentifier == null)
                        {
                            strClientIdentifier = new String[1][1] ;
                        }
                        strClientIdentifier[0][0] = req.getParameter(HTMLPARAM_CLIENTID);
                        if (strMacAddress == null)
                        {
                            strMacAddress = new String[1][2];
                        }
                        strMacAddress[0][0] = req.getParameter(HTMLPARAM_MACTYPE);
                        strMacAddress[0][1] = req.getParameter(HTMLPARAM_MACADDRESS);
                        strHostName          = req.getParameter(HTMLPARAM_HOSTNAME);
                        strObjectReference   = req.getParameter(HTMLPARAM_OBJREFERENCE);
                        Vector vecAssignType = new Vector();
                        vecAssignType.addElement("8");
                        // Each attribute takes a Vector of values, so a single value is wrapped in
                        // a one-element Vector before being staged on the configuration object.
                        objIPAddressConfiguration.mAssignmentType.setVectorValue(vecAssignType);
                        Vector vecHostname = new Vector();
                        vecHostname.addElement(strHostName);
                        objIPAddressConfiguration.mHostName.setVectorValue(vecHostname);
                        Vector vecObjRef = new Vector();
                        vecObjRef.addElement(strObjectReference);
                        objIPAddressConfiguration.mObjectReference.setVectorValue(vecObjRef);
                        objIPAddressConfiguration.mMacAddress.setAddresses(strMacAddress);
                        objIPAddressConfiguration.mClientIdentifier.setAddresses(strClientIdentifier);
                    }
                    strComment = req.getParameter(HTMLPARAM_COMMENT);
                    Vector vecComments = new Vector();
                    vecComments.addElement(strComment);
                    objIPAddressConfiguration.mComment.setVectorValue(vecComments);
                    // Changes are only staged here; nothing is written until a later
                    // doModifyIPAddress call.
                    return showIPAddressOptions();
                } catch(Exception Ex)
                {
                    return false;
                }

            }
            else if (strNextState.equalsIgnoreCase("showDHCPOtherOptions"))
            {
                // The expiration type parameter must be present, since this branch has no
                // exception handling; "1" sets a permanent lease and skips the date fields
                // entirely.
                strExpType = req.getParameter(HTMLPARAM_EXPTIMETYPE);
                if (strExpType.equals("1"))
                {
                    objIPAddressConfiguration.mLeaseExpiration.setPermanentStatus(true);
                }
                else
                {
                    if (strExpTime == null)
                    {
                        strExpTime = new String[5];
                    }
                    // The five parts are taken in the fixed order year, month, date, hour, minute,
                    // the order that showIPAddressOptions later reads back.
                    strExpTime[0] = req.getParameter(HTMLPARAM_EXPTIMEYEAR);
                    strExpTime[1] = req.getParameter(HTMLPARAM_EXPTIMEMONTH);
                    strExpTime[2] = req.getParameter(HTMLPARAM_EXPTIMEDATE);
                    strExpTime[3] = req.getParameter(HTMLPARAM_EXPTIMEHOUR);
                    strExpTime[4] = req.getParameter(HTMLPARAM_EXPTIMEMINUTE);
                    objIPAddressConfiguration.mLeaseExpiration.setPermanentStatus(false);
                    objIPAddressConfiguration.mLeaseExpiration.setTime(strExpTime);
                }
                return showDHCPOtherOptions();

            }
            else if (strNextState.equalsIgnoreCase("doModifyForExclusion"))
            {
                // An exclusion update writes only the comment, so no other form field is read
                // here.
                strComment = req.getParameter(HTMLPARAM_COMMENT);

                return doModifyForExclusion();
            }
            else if (strNextState.equalsIgnoreCase("doModifyIPAddress"))
            {
                // Writes every change staged by the earlier steps in a single update call.
                return doModifyIPAddress();
            }
            else if( strNextState.equals("doModifyOtherOptions"))
            {
                return showDHCPOptionsToAdd();
            }
            else if(strNextState.equals("showSelectedOption"))
            {
                return showSelectedOption();
            }
            else if(strNextState.equals("showAddedOptions"))
            {
                return showAddedOptions();
            }
            else if(strNextState.equals("showDefaultDHCPOptions"))
            {
                return showDefaultDHCPOptions();
            }
            else if(strNextState.equals("deleteDHCPOptions"))
            {
                // Each checked box carries an option code; with nothing checked the step succeeds
                // without changing anything.
                String[] delOptions 	=  req.getParameterValues("chkOption");

                if (delOptions!=null && delOptions.length>=1 )
                    return deleteDHCPOptions(delOptions) ;
                else
                    return true;
            }
            else if(strNextState.equals("emptyState"))
            {
                return true;
            }
            else if(strNextState.equals("showPrevIPDetails"))
            {
                // The two "Prev" states re-render an earlier page from the staged object and
                // fields, without reading the server again.
                return showIPAddressDetails() ;
            }
            else if(strNextState.equals("showPrevIPOptions"))
            {
                return showIPAddressOptions();
            }
            else return false;

        }
    }

    /**
     * Display of initial screen
     *
     * @return Returns true if the initial screen data is obtained
     */
    private boolean showInitialForm ()
    {
        // showSubnets fills vecSubnetList, which must hold data before the first subnet is picked
        // below.
        if (!showSubnets())
        {
            return false;
        }

        if (!vecSubnetList.isEmpty())
        {
            // Index 2 is the name of the first subnet in the start/end/name triples, so the page
            // opens with that subnet's addresses already listed.
            boolean bSubStatus = showIPAddresses((String)vecSubnetList.elementAt(2));

          if(!bSubStatus)
          {
              return false;
          }
        }
        else
        {
            // With no subnets there is no address list to fetch, so only a zero count is
            // published.
            resultStrings.put("Task.ModifyIPAddress.IPAddress.Count", "0");
       }

        return true;
  }

    /**
     * Gets the IPAddresses based on the Subnet
     *
     * @param strNextState The user selected Subnet
     *
     * @return Returns true if the data could be obtained
     */
    private boolean GetIPAddresses(String strNextState)
    {
       if (! showSubnets())
       {
              return false;
       }
       // Published so the page can keep the user's subnet choice selected while showing its
       // addresses.
       resultStrings.put("Common.SelectedSubnet",subnetSelected);
       boolean bSubStatus = showIPAddresses(strNextState);
	     if(! bSubStatus)
	     {
          return false;
	     }
        return true;
     }
     /**
       * Obtains the list of Subnets
       *
       * @return Returns true if the Subnets could be retreived
       */
    private boolean showSubnets() {
        // Each subnet is rendered as start, "-", end, then the name in parentheses, e.g. start
        // "a", end "b" and name "Net1" give "a-b(Net1)", the form that execute later parses.
        String strStart = "(";
        String strEnd 	= ")";
        String strTemp  = "-";
        int iCnt = 0;

        try {
        	GlobalObjectManager objl = new GlobalObjectManager(context);
        	Locator obj = objl.getLocatorObject();
        	// The subnet attribute is marked before readAttributes so that this read fetches it
        	// from the locator object.
        	obj.mSubnetAttr.markAttributeToBeRead();
        	obj.readAttributes();
        	vecSubnetList = obj.getSubnetStartEndAddresses();
            if (!vecSubnetList.isEmpty()) {
                // the list holds start, end and name for each subnet
                Enumeration vecSub = vecSubnetList.elements();
                // Each pass consumes three elements, so the list must hold a multiple of three
                // entries or nextElement throws NoSuchElementException.
                while (vecSub.hasMoreElements()) {
                    String strSubNet = (String) vecSub.nextElement();
                    strSubNet += strTemp + (String) vecSub.nextElement()+strStart;
                    strSubNet += (String) vecSub.nextElement()+strEnd;
                    // iCnt numbers the subnets from 0; after the loop it equals the number of
                    // subnets and becomes the count.
                    resultStrings.put("Task.ModifyIPAddress.Subnet."+(iCnt++), strSubNet );
                }
                resultStrings.put("Task.ModifyIPAddress.Subnet.Count", Integer.toString(iCnt));
            } else {
                resultStrings.put("Task.ModifyIPAddress.Subnet.Count","0");
            }
        } catch (DNSDHCPException Ex) {
            int err = Ex.getExceptionCode();
            String primaryMsg = eMFrameUtils.getLocalizedString(
                    "DNSDHCPResources",
                    "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE",
                    context);
            String msg = null;
            // Every exception code yields the same unable-to-get-subnets message; the switch has
            // only a default branch.
            switch (err) {
                default:
                    msg = eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS",
                            context);
                    break;
            }
            resultStrings.put("GeneralMsg.MsgTitle", primaryMsg);
            resultStrings.put("GeneralMsg.MsgBody", msg);
            return false;
        }
        return true;
    }
    /**
       * Obtains the list of IPAddresses for the Subnet chosen
       *
       * @param strSubnetName The chosen Subnet
       *
       * @return Returns true if the IPAddresses could be retreived
       */
    private boolean showIPAddresses(String strSubnetName)
    {
        DHCPSubnet objDhcpSubnet= null ;
        Vector vecIpAddrCNs = null;
        try
        {
	        // The subnet object is looked up by name and asked for the common names of all its
	        // address objects.
	        objDhcpSubnet = new DHCPSubnet(context,strSubnetName);
	        vecIpAddrCNs  = objDhcpSubnet.getAllIPAddressCNs();
	        int iCnt = 0;

            if(!vecIpAddrCNs.isEmpty())
				{
					for(int i=0; i < vecIpAddrCNs.size(); i++)
						{
							String strIPAddressNumber = (String)vecIpAddrCNs.elementAt(i);
							// Reverses the naming used in execute, turning underscores back into
							// dots so the list shows plain addresses.
							strIPAddressNumber = strIPAddressNumber.replace('_','.');
							resultStrings.put("Task.ModifyIPAddress.IPAddress."+i,strIPAddressNumber);
							// iCnt ends at the last index, so the pre-increment below turns it
							// into the size, e.g. three names give last index 2 and a count of
							// "3".
							iCnt=i;
						}

					resultStrings.put("Task.ModifyIPAddress.IPAddress.Count",Integer.toString(++iCnt));
				}
            else
            {
               resultStrings.put("Task.ModifyIPAddress.IPAddress.Count","0");
            }
      }
      catch(DNSDHCPException Ex)
      {
            int err = Ex.getExceptionCode();
            String primaryMsg  =  eMFrameUtils.getLocalizedString(
            		"DNSDHCPResources",
            		"DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE",
            		context);

            String msg = null;
            switch (err) {

                default:
                    msg = eMFrameUtils.getLocalizedString(
                    		"DNSDHCPResources",
                    		"DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSES",
                    		context);
                    break;
            }

            resultStrings.put("GeneralMsg.MsgTitle",  primaryMsg);
            resultStrings.put("GeneralMsg.MsgBody",msg);
            return false;
       }
          return true;
    }
    /**
       * Obtains the properties for the IPAddress chosen
       *
       * @return Returns true if the IPAddress same could be retreived
       */
       public boolean showIPAddressDetails()
       {
        Vector vecAssignType      = null;
        Vector vecHostNames       = null;
        Vector vecObjReferences     = null;
        Vector vecComments        = null;

        // Only the first value of each multi-valued attribute is shown and cached; an empty Vector
        // leaves both the result key and the field unchanged.
        String strIPAddressNumber = objIPAddressConfiguration.mAddressNumber.getAddressStringValue();
        vecAssignType             = objIPAddressConfiguration.mAssignmentType.getVectorValue();
        vecHostNames              = objIPAddressConfiguration.mHostName.getVectorValue();
        vecObjReferences          = objIPAddressConfiguration.mObjectReference.getVectorValue();
        vecComments               = objIPAddressConfiguration.mComment.getVectorValue();

        resultStrings.put("IPAddressNumber",strIPAddressNumber);

        if(!vecAssignType.isEmpty())
        {
          strAssignmentType = (String)vecAssignType.elementAt(0);

          resultStrings.put("AssignmentType", strAssignmentType);
      }

      // A null array means the object has no MAC address, and then no MAC fields are published.
      strMacAddress=objIPAddressConfiguration.mMacAddress.getMACAddresses();

       if (strMacAddress != null )
           {
              String strMacType=strMacAddress[0][0];

              resultStrings.put("selMACType", strMacAddress[0][0]);

              String strMacAdd=strMacAddress[0][1];

              resultStrings.put("MACAdd", strMacAddress[0][1]);
          }

       // The client identifier is read through the same MAC-address accessor and publishes only
       // cell [0][0].
       strClientIdentifier=objIPAddressConfiguration.mClientIdentifier.getMACAddresses();

        if (strClientIdentifier != null )
           {
              resultStrings.put("ClientID", strClientIdentifier[0][0]);
         }

      if(!vecHostNames.isEmpty())
          {
              // Caching these values in fields lets later steps and the showPrevIPDetails state
              // reuse them.
              strHostName = (String)vecHostNames.elementAt(0);

              resultStrings.put("HostName", strHostName);
             }

         if(!vecObjReferences.isEmpty())
          {
              strObjectReference = (String)vecObjReferences.elementAt(0);

              resultStrings.put("NDSObject", strObjectReference);
             }
         if(!vecComments.isEmpty())
          {
              strComment = (String)vecComments.elementAt(0);

              resultStrings.put("Comment", strComment);
             }

            // Always returns true; a missing attribute only leaves its key out of resultStrings.
            return true;
       }
    /**
       * For exclusion types of IPAddress, just send the modified Comments
       *
       * @return Returns true if the modification to comments succeed
       */
    public boolean doModifyForExclusion()
    {
        Object[] msgFormatArg = null;
        String strPrimaryMsg = null;
        // The display name is computed before the update so both the failure and the success
        // messages can show the address.
        String strDisplayName  = eMFrameUtils.toDisplay(IPAddress);
        Vector vecAssignTypes = new Vector();
    	vecAssignTypes.addElement("128");
    	objIPAddressConfiguration.mAssignmentType.setVectorValue(vecAssignTypes);
        Vector vecComments = new Vector();
        vecComments.addElement(strComment);
        objIPAddressConfiguration.mComment.setVectorValue(vecComments);
        try
        {
            objIPAddressConfiguration.update();
        }
        catch(DNSDHCPException Ex)
        {
            int err = Ex.getExceptionCode();
            String primaryMsg  =  eMFrameUtils.getLocalizedString(
            		"DNSDHCPResources",
            		"DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE",
            		context);
            // Every update exception code gives the same update-error message; the switch has only
            // a default branch.
            switch(err) {
                default:
                   strPrimaryMsg = eMFrameUtils.getLocalizedString(
                		"DNSDHCPResources",
                		"DNSDHCPConsts.RES_MODIFYIPADDRESS_UPDATEERROR",
                		context);
                   resultStrings.put("GeneralMsg.MsgTitle",  primaryMsg);
                   resultStrings.put("GeneralMsg.MsgBodyPlainText", strPrimaryMsg +" " + "{0}");
		           resultStrings.put("GeneralMsg.MsgBodyBoldText", strDisplayName );
                   break;
            }
            return false;
        }
        // On success the title and the user message come from two resource keys, with the address
        // shown bold through the "{0}" placeholder.
        String strpMsg  =  eMFrameUtils.getLocalizedString(
        		"DNSDHCPResources",
        		"DNSDHCPConsts.RES_MODIFYIPADDRESS_SUCCESS",
        		context );
        String strsMsg  =  eMFrameUtils.getLocalizedString(
        		"DNSDHCPResources",
        		"DNSDHCPConsts.RES_MODIFYIPADDRESS_SUCCESSFORUSER",
        		context);
        resultStrings.put("GeneralMsg.MsgTitle",  strpMsg);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", strsMsg +" " + "{0}");
        resultStrings.put("GeneralMsg.MsgBodyBoldText", strDisplayName );
        return true;
    }
    /**
       * show the Options associated with the Address
       *
       * @return Returns true if the information were obtained
       */
    private boolean showIPAddressOptions()
    {
        int iCnt =0;
        Vector vecAssignType  = null;
        // IPAddress is the address text chosen in the details step, published as the page heading.
        resultStrings.put("IPAddressNumber",IPAddress);
        vecAssignType=objIPAddressConfiguration.mAssignmentType.getVectorValue();
        if(!vecAssignType.isEmpty())
        {
            String strAssignType = (String)vecAssignType.elementAt(0);
            resultStrings.put("AssignmentType", strAssignType);
        }
        // Only when strExpType is null, right after a fresh load, is the lease expiration read
        // from the object: permanent gives "1", otherwise "2", and the time parts come from
        // getTime. Otherwise the values the user already entered are kept, so returning via
        // showPrevIPOptions shows them.
        if(strExpType==null)
        {
            if (objIPAddressConfiguration.mLeaseExpiration.getPermanentStatus())
            {
              	  strExpType = "1";
            }
        else
        {
       	     strExpType = "2";
        }

        try
        {
    	      // getTime may fail on the stored value, and then the step stops with the
    	      // unable-to-get-details message.
    	      strExpTime 	= objIPAddressConfiguration.mLeaseExpiration.getTime();
    	    }
    	    catch(DNSDHCPException Ex)
        {
            int err = Ex.getExceptionCode();
            String primaryMsg  =  eMFrameUtils.getLocalizedString(
            		"DNSDHCPResources",
            		"DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE",
            		context);
            String msg = null;
            switch (err) {
                default:
                    msg = eMFrameUtils.getLocalizedString(
                    		"DNSDHCPResources",
                    		"DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSDETAILS",
                    		context);
                    break;
            }
            String strDisplayName  = eMFrameUtils.toDisplay(IPAddress);
            resultStrings.put("GeneralMsg.MsgTitle",  primaryMsg);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", msg +" " + "{0}");
            resultStrings.put("GeneralMsg.MsgBodyBoldText", strDisplayName );
            return false;
           }
        }
       resultStrings.put("LeaseExpirationType",strExpType);
       // Each of the five time parts is published only when present, so a permanent lease with no
       // stored time publishes no date keys.
       if(strExpTime != null)
       {
            if(strExpTime[0] !=null )
            {
                resultStrings.put("Year",strExpTime[0]);
            }
            if( strExpTime[1] != null)
            {
                resultStrings.put("Month",strExpTime[1]);
            }
            if(strExpTime[2] != null)
            {
                 resultStrings.put("Date",strExpTime[2]);
            }
            if(strExpTime[3] != null)
            {
                resultStrings.put("Hour",strExpTime[3]);
            }
            if(strExpTime[4] !=null)
            {
                resultStrings.put("Minute",strExpTime[4]);
            }
          }
       // The last-used time is always read from the loaded object, never from the form.
       String strLastUsedTime		=  objIPAddressConfiguration.mLastUsed
								           .getTimeInDateFormat();
       resultStrings.put("LastUsed",strLastUsedTime);
       return true;
   }
    /**
       * Show Other DHCP Options
       *
       * @return Returns true if all Options could be obtained
       */
    private boolean showDHCPOtherOptions()
    {
        // Shows the options currently staged on the address object, so changes made by the add,
        // edit and delete steps appear before anything is written.
        resultStrings.put("IPAddressNumber",IPAddress);
        Vector vecAllConfigOpt=null;
        try
        {
            vecAllConfigOpt=objIPAddressConfiguration.mConfigOptions.getAllOptions();
        }
        catch(DNSDHCPException Ex)
        {
            int err = Ex.getExceptionCode();
            String primaryMsg  =  eMFrameUtils.getLocalizedString(
            		"DNSDHCPResources",
            		"DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE",
            		context);
            String msg = null;
            switch (err) {
                default:
                    msg = eMFrameUtils.getLocalizedString(
                    		"DNSDHCPResources",
                    		"DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSDETAILS",
                    		context);
                    break;
            }
            String strDisplayName  = eMFrameUtils.toDisplay(IPAddress);
            resultStrings.put("GeneralMsg.MsgTitle",  primaryMsg);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", msg +" " + "{0}");
            resultStrings.put("GeneralMsg.MsgBodyBoldText", strDisplayName );
            return false;
            }
       String strOptionCode = null;
       String strOptionValue = null;
       String strOptionSyntax = null;
       int iCnt =0;
       int j ;
       // Each option Vector holds the code at index 0, a name at index 1 and its values from index
       // 2 on; later values are joined with commas, e.g. values "x" and "y" become "x,y".
       for(j =0; j < vecAllConfigOpt.size(); j++)
       {
        Vector vecTemp = (Vector)vecAllConfigOpt.elementAt(j);
        strOptionValue = null;
        // An empty option Vector publishes a null value for its index; j still advances, so the
        // count equals the Vector's size.
        if(vecTemp.size() > 0)
        {
            strOptionCode = (String)vecTemp.elementAt(0);
            strOptionSyntax = (String)vecTemp.elementAt(1);
            strOptionValue = (String)vecTemp.elementAt(2);
            // option 46 values are shown by their localized node type names
            if(strOptionCode.equals("46"))
            {
                // The four checks run one after another, so a value already replaced by a
                // localized name is compared again but matches none of "2", "4" or "8" unless the
                // name itself equals one of them.
                if(strOptionValue.equals("1"))
                strOptionValue = eMFrameUtils.getLocalizedString(
                		"DNSDHCPResources",
                		"CommonValues.BNode",
                		context);
                 if(strOptionValue.equals("2"))
                 strOptionValue = eMFrameUtils.getLocalizedString(
                		 "DNSDHCPResources",
                		 "CommonValues.PNode",
                		 context);
                  if(strOptionValue.equals("4"))
               	  strOptionValue = eMFrameUtils.getLocalizedString(
               			  "DNSDHCPResources",
               			  "CommonValues.MNode",
               			  context);
                  if(strOptionValue.equals("8"))
               	  strOptionValue = eMFrameUtils.getLocalizedString(
               			  "DNSDHCPResources",
               			  "CommonValues.HNode",
               			  context);
                }
            for(int i=3;i<vecTemp.size();i++)
            {
                String sTemp = (String)vecTemp.elementAt(i);
                strOptionValue += "," +sTemp;
            }

        }
        resultStrings.put("Task.ModSubnet.OptionCode."+j, strOptionCode);
        resultStrings.put("Task.ModSubnet.OptionName."+j, strOptionSyntax);
        resultStrings.put("Task.ModSubnet.OptionValues."+j, strOptionValue);
    }
    // j equals vecAllConfigOpt.size() after the loop, e.g. three options give keys 0 to 2 and a
    // count of "3".
    resultStrings.put("Task.ModSubnet.OptionValues.Count",Integer.toString(j));
        return true;
    }
    /**
       * Modifies the IP Address based on user inputs
       *
       * @return Returns true if the properties were successfully modified
       */
     public boolean doModifyIPAddress()
    {
       Object[] msgFormatArg = null;
       String strPrimaryMsg = null;
       String strDisplayName  = eMFrameUtils.toDisplay(IPAddress);

       try {
            // update sends every change staged on objIPAddressConfiguration by the earlier steps
            // in one call; on failure the staged changes stay on the object.
            objIPAddressConfiguration.update();
        }
       catch (DNSDHCPException Ex)
       {
           int err = Ex.getExceptionCode();
           String primaryMsg  =  eMFrameUtils.getLocalizedString(
        		   "DNSDHCPResources",
        		   "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE",
        		   context);
           // All update failure codes give the same update-error message; the switch has only a
           // default branch.
           switch(err)
           {
            default:
                strPrimaryMsg = eMFrameUtils.getLocalizedString(
                		"DNSDHCPResources",
                		"DNSDHCPConsts.RES_MODIFYIPADDRESS_UPDATEERROR",
                		context);
                resultStrings.put("GeneralMsg.MsgTitle",  primaryMsg);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strPrimaryMsg +" " + "{0}");
		        resultStrings.put("GeneralMsg.MsgBodyBoldText", strDisplayName );
                break;
           }
           return false ;
       }
       String strpMsg  =  eMFrameUtils.getLocalizedString(
    		   "DNSDHCPResources",
    		   "DNSDHCPConsts.RES_MODIFYIPADDRESS_SUCCESS",
    		   context);
       String strsMsg  =  eMFrameUtils.getLocalizedString(
    		   "DNSDHCPResources",
    		   "DNSDHCPConsts.RES_MODIFYIPADDRESS_SUCCESSFORUSER",
    		   context);
       resultStrings.put("GeneralMsg.MsgTitle",  strpMsg);
       resultStrings.put("GeneralMsg.MsgBodyPlainText", strsMsg +" " + "{0}");
       resultStrings.put("GeneralMsg.MsgBodyBoldText", strDisplayName );
       return true;
    }
    /**
       * Displays the list of all possible DHCP Options
       *
       * @return Returns true if the DHCP Options could be obtained
       */

    private boolean showDHCPOptionsToAdd()
    {
        try {
                // Preferences and the global object manager are created once and kept in fields;
                // showSelectedOption relies on both having been set here first.
                if(vecGlobalPreferences == null) {
                    if(objGlobalObjectManager == null) {
                        objGlobalObjectManager = new GlobalObjectManager(context);
                    }
                    Locator objGlobLoc = objGlobalObjectManager.getLocatorObject();
                    // Marking the preferences attribute before readAttributes makes this read
                    // fetch it.
                    objGlobLoc.mCfgPreferences.markAttributeToBeRead();
                    objGlobLoc.readAttributes();
                    vecGlobalPreferences = objGlobLoc.mCfgPreferences.getAllPreferences();
                }
                if(!vecGlobalPreferences.isEmpty()) {
                    int iCnt = 0;
                    String strOptionCode  = null;
                    String strOptionDesc  = null;
                    String strOptionName  = null;
                    String strOptionSyntax = null;
                    String strOptionTextSyntax  = null;
                    String strTemp = "-";
                    // Codes are padded by prefixing one of three localized strings picked by the
                    // number of digits, so option lists line up; the strings come from the
                    // resource bundle.
                    String strZero4 = eMFrameUtils.getLocalizedString(
                    		"DNSDHCPResources",
                    		"DNSDHCPConsts.COMMON_ZERO4",
                    		context);
                    String strZero3 = eMFrameUtils.getLocalizedString(
                    		"DNSDHCPResources",
                    		"DNSDHCPConsts.COMMON_ZERO3",
                    		context);
                    String strZero2 = eMFrameUtils.getLocalizedString(
                    		"DNSDHCPResources",
                    		"DNSDHCPConsts.COMMON_ZERO2",
                    		context);
                    String strOptVal = null;
                    Vector vecAllConfigOpt=null;
                    try {
                        vecAllConfigOpt=objIPAddressConfiguration.mConfigOptions.getAllOptions();
                    } catch (DNSDHCPException Ex) {
                        return false;
                    }
                    // Codes already on the address are gathered so that the list below offers only
                    // options that can still be added.
                    Vector vecConfigOptionCodes = new Vector ();
                    Vector vecTemp = null;
                    for (int k=0; k<vecAllConfigOpt.size(); k++) {
                        vecTemp = (Vector)vecAllConfigOpt.elementAt(k);
                        vecConfigOptionCodes.addElement(vecTemp.elementAt(0));
                    }
                    // each preference takes four entries; option 1 is never offered
                    for(int i=0; i<vecGlobalPreferences.size(); i+=4) {
                        strOptionCode = (String)vecGlobalPreferences.elementAt(i+1);
                        if(!vecConfigOptionCodes.contains(strOptionCode)) {
                            // Codes containing a hyphen name sub-options and are offered without
                            // parsing; plain numeric codes are parsed and code 1 is left out.
                            if(strOptionCode.indexOf("-") != -1 ||
                               (strOptionCode.indexOf("-") == -1 &&
                               Integer.parseInt(strOptionCode) != 1)) {
                                strOptionName = (String)vecGlobalPreferences.elementAt(i+2);
                                strOptionDesc = (String)vecGlobalPreferences.elementAt(i+3);
                                if(strOptionCode.indexOf(strTemp) == -1) {
                                    int optTemp = Integer.parseInt(strOptionCode);
                                    // Example: code "6" gets strZero4 prefixed, "43" gets strZero3
                                    // and "120" gets strZero2; codes of 1000 or more stay as they
                                    // are.
                                    if(optTemp < 10) {
                                        strOptionCode = strZero4 + strOptionCode;
                                    } else if(optTemp < 100) {
                                        strOptionCode = strZero3 + strOptionCode;
                                    } else if (optTemp < 1000) {
                                        strOptionCode = strZero2 + strOptionCode;
                                    }
                                }
                                strOptVal = strOptionCode + " " + strOptionDesc;
                                // iCnt counts only the options actually offered, so the keys are
                                // numbered without gaps and iCnt becomes the count.
                                resultStrings.put("Task.DHCPOptions.OptionValue." + (iCnt++), strOptVal);
                            }
                        }
                    }
                    resultStrings.put("Task.DHCPOptions.OptionValue.Count", Integer.toString(iCnt));
                } else {
                    resultStrings.put("Task.DHCPOptions.OptionValue.Count", "0");
                }
            } catch (DNSDHCPException e) {
                return false;
            }

            // After the list of options to add, the options already on the address are published
            // by showInitialOptions, whose result becomes this step's result.
            return showInitialOptions();
    }
    /**
       * Obtains the details for a particular DHCP Option
       *
       * @return Returns true if the details were obtained
       */
    private boolean showSelectedOption()
    {
         int iCount = 0;
        // Commits the edits of the previously shown option first, using the same
        // compare-then-replace logic as showAddedOptions, before loading the newly selected
        // option.
        String strReqCount = req.getParameter(HTMLPARAM_OPTIONDATACOUNT);

        String[] strData = null;
        if(null != strReqCount)
        {
            iCount = getOptionDataCount(strReqCount);
            strData = new String[iCount];

         }
          for(int i = 0; i < iCount ; i++)
          {
            strData[i] = req.getParameter(HTMLPARAM_OPTIONDATAVALUE + i);

          }
        Vector newValues = new Vector();
        // The new Vector copies the two header entries of the snapshot and appends the submitted
        // data, so it compares to the snapshot entry by entry.
        if ( vecOptionValues.size() > 0 )
           {
            newValues.addElement(vecOptionValues.elementAt(0));
            newValues.addElement(vecOptionValues.elementAt(1));
           }
         for(int i = 0; (null != strData) && ( i < strData.length); i++)
          {
            newValues.addElement(strData[i]);

         }
          // When the data differ the old option is deleted if it had values and the new one added
          // if it has any, e.g. snapshot [code, h, "1"] with submitted "2" is replaced by [code,
          // h, "2"], while submitting no values just deletes it.
          if ( !vecOptionValues.equals(newValues) )
        {
            try
            {
                if ( vecOptionValues.size() > 2 )
                {
                    objIPAddressConfiguration.mConfigOptions.deleteOption(vecOptionValues);
                }
                if ( newValues.size() > 2 )
                {
                    objIPAddressConfiguration.mConfigOptions.addOption(newValues);
                }
            }
            catch (DNSDHCPException e)
            {
                return false;
            }
        }

        String bRemoveAll = req.getParameter("bRemoveAll");

        // With bRemoveAll set to "1" every option on the address is deleted, walking from the last
        // index down to 0; any failure stops the step with false.
        if( null != bRemoveAll && bRemoveAll.equals("1") )
        {
            // remove all options of this object
            Vector vecAll = null;
            try
            {
                vecAll = objIPAddressConfiguration.mConfigOptions.getAllOptions();
            }
           catch(DNSDHCPException e)
           {
                return false;
            }
            for( int i = vecAll.size() -1; i>= 0; i--)
            {
                Vector vecOpt = (Vector)vecAll.elementAt(i);
                try
                {
                    objIPAddressConfiguration.mConfigOptions.deleteOption(vecOpt);
                }
                catch(DNSDHCPException e)
               {
                    return false;
                }
            }
        }
        String strSelOpt = req.getParameter(HTMLPARAM_SELDHCPOPTION);
        // Without a selected option the step ends here after committing, so no option details are
        // published.
        if(strSelOpt == null || strSelOpt.equals(""))
        return true;


        // The selection must contain a space, since the code is the text before the first space.
        String strOptCode = strSelOpt.substring(0,strSelOpt.indexOf(" "));
        String strSec = null;
        String strOptSyntax = null;
        String strOptValues = null;
        String strHypen = "-";



       int iIndex = -1;
      // codes containing a hyphen refer to predefined sub-options
      if ( (iIndex = strOptCode.indexOf(strHypen)) != -1 )
       {
      // A hyphenated code such as "63-12" keeps only the part after the hyphen for the lookup in
      // the predefined sub-option table, whose rows hold sub-code, syntax and values.
      String strSubCode = strOptCode.substring(iIndex+1);

      if ( null == GlobalPreferences.NovellPredefinedFormat_SubOptions ||
           GlobalPreferences.NovellPredefinedFormat_SubOptions.length == 0 )
             {
        try
        {
            Locator obj = objGlobalObjectManager.getLocatorObject();
        }
        catch (DNSDHCPException e)
        {
        }
    }

    for ( int k=0; k<GlobalPreferences.NovellPredefinedFormat_SubOptions.length; k++ )
      {
      if ( strSubCode.equals(GlobalPreferences.NovellPredefinedFormat_SubOptions[k][0]) )
        {
         strOptSyntax = GlobalPreferences.NovellPredefinedFormat_SubOptions[k][1];
         strOptValues = GlobalPreferences.NovellPredefinedFormat_SubOptions[k][2];
         // For sub-options strSec keeps the full hyphenated code, which the special-type check
         // below compares against.
         strSec = strOptCode;
         break;
        }
    }
}

    else
    {
        // Numeric codes are matched by value against the preferences loaded by
        // showDHCPOptionsToAdd, so a padded code still finds its entry; the code is then rewritten
        // as Integer.toString of its parsed value before getOption uses it.
        for (int j =0; j<vecGlobalPreferences.size(); j+=4) {
            strSec = (String)vecGlobalPreferences.elementAt(j+1);
            if(strSec.indexOf(strHypen) == -1 &&
              (Integer.parseInt(strOptCode) == Integer.parseInt(strSec))) {
                strOptCode = Integer.toString(Integer.parseInt(strOptCode));
                strOptSyntax = (String)vecGlobalPreferences.elementAt(j+2);
                strOptValues = (String)vecGlobalPreferences.elementAt(j+3);
                break;
            }
        }

   }



    resultStrings.put("dhcpOption.OptionValue",strOptValues);

     Vector vRet = null;
        try {
            vRet = objIPAddressConfiguration.mConfigOptions.getOption(strOptCode);
            // A clone is kept so later changes made through vRet do not alter the snapshot used
            // for the next comparison.
            vecOptionValues = (Vector)vRet.clone();
             // An option not yet present is seeded with its code and the preference values text,
             // giving the two header entries the next commit copies.
             if ( vecOptionValues.size() == 0 )
            {
                vecOptionValues.addElement(strOptCode);
                vecOptionValues.addElement(strOptValues);
            }
        } catch (DNSDHCPException e) {
            return false;
        }
        // Data entries start at index 2 and are published from key 0, e.g. a Vector of four
        // entries gives OptionData.0 and OptionData.1 and a count of "2".
        if (vRet.size() > 0) {
            String strOptData = null;
            for (int j=2; j<vRet.size(); j++) {
                strOptData =(String)vRet.elementAt(j);
                resultStrings.put("Task.ModDHCPOptions.OptionData."+Integer.toString(j-2),strOptData );
            }
            resultStrings.put("Task.ModDHCPOptions.OptionData.Count",Integer.toString(vRet.size()-2 ));
        } else {
            resultStrings.put("Task.ModDHCPOptions.OptionData.Count","0" );
        }

        resultStrings.put("Task.ModDHCPOptions.OptionSyntax",strOptSyntax);

        // Codes "63-12", "58" and "59" get a special page type; 58 and 59 each also publish the
        // other option's first value, as T2 and T1 respectively, when it has one.
        if(strSec.equals("63-12") || strSec.equals("58")
           ||strSec.equals("59" ) )
        {
            resultStrings.put("Task.ModDHCPOptions.SpecialType" , strSec) ;
            if ( strSec.equals("58") )
            {
                try
                {
                    Vector vec = objIPAddressConfiguration.mConfigOptions.getOption("59");
                    if ( vec.size() > 2 )
                    {
                        resultStrings.put("Task.ModDHCPOptions.T2" , (String)vec.elementAt(2)) ;
                    }
                }
                catch(DNSDHCPException e )
                {
                }
            }

            if ( strSec.equals("59") )
            {
                try
                {
                    Vector vec = objIPAddressConfiguration.mConfigOptions.getOption("58");
                    if ( vec.size() > 2 )
                    {
                        resultStrings.put("Task.ModDHCPOptions.T1" , (String)vec.elementAt(2)) ;
                    }
                }
                catch(DNSDHCPException e )
                {
                }
            }
        }

        String strOptCnt = null;
        // The page selector comes from the special-options table when strSec is listed there,
        // otherwise from the syntax table, and is set as the "merge" request parameter.
        if(dhcpOptHttExtractor.mHTSpecialOptions.isEmpty())
        {
            dhcpOptHttExtractor objSpecial = new dhcpOptHttExtractor();
        }
        if(dhcpOptHttExtractor.mHTSpecialOptions.containsKey(strSec))
        {
            strOptCnt = (String)dhcpOptHttExtractor.mHTSpecialOptions.get(strSec);
        }
          else
          {
            strOptCnt = (String)dhcpOptHttExtractor.mHT.get(strOptSyntax);
        }

            ((PluginContext)context).getHttpServletRequest().setParameter("merge" , strOptCnt);

        return true;
    }
    /**
       * Called if user clicks Add or apply from the DHCP Opton Modification screen
       *
       * @return Returns true if the Options were applied / added
       */
    private boolean showAddedOptions() {
        // Commits the edited option data when the user adds or applies, then returns to the
        // other-options list showing the result.
        int iCount = 0;
        String strReqCount = req.getParameter(HTMLPARAM_OPTIONDATACOUNT);
        String[] strData = null;
        if(null != strReqCount) {
            iCount = getOptionDataCount(strReqCount);
            strData = new String[iCount];
        }
        for(int i=0; i<iCount; i++) {
            strData[i] = req.getParameter(HTMLPARAM_OPTIONDATAVALUE+i);
        }
        Vector newValues = new Vector();
        if (vecOptionValues.size() > 0) {
            newValues.addElement(vecOptionValues.elementAt(0));
            newValues.addElement(vecOptionValues.elementAt(1));
        }
        for(int i=0; (null != strData) && (i<strData.length); i++) {
            newValues.addElement(strData[i]);
        }
        // Same replace rule as in showSelectedOption: unchanged data are left alone, and
        // submitting no values removes the option.
        if(!vecOptionValues.equals(newValues)) {
            try {
                if (vecOptionValues.size() > 2) {
                    objIPAddressConfiguration.mConfigOptions.deleteOption(vecOptionValues);
                }
                if (newValues.size() > 2) {
                    objIPAddressConfiguration.mConfigOptions.addOption(newValues);
                }
            } catch (DNSDHCPException e) {
                return false;
            }
        }
        ((PluginContext)context).getHttpServletRequest().setParameter("merge","dnsdhcp.modIPAddressOtherOptions");
        // The option list is rebuilt from the staged object so the change shows before
        // doModifyIPAddress writes it.
        return showDHCPOtherOptions();
    }

    /**
     * Parses the number of option data values, limited to the number of
     * parameters present in the request
     */
    private int getOptionDataCount(String strReqCount) {
        // A count that is not a number throws NumberFormatException; a valid one is capped by the
        // total number of request parameters and floored at 0, e.g. "5" with 3 parameters gives 3
        // and "-2" gives 0.
        int iCount = Integer.parseInt(strReqCount);
        int iParams = 0;
        // Counts every parameter name in the request, including nextState and the other fields,
        // not only the data values.
        for (Enumeration e = req.getParameterNames(); e.hasMoreElements(); e.nextElement()) {
            iParams++;
        }
        return Math.max(0, Math.min(iCount, iParams));
    }

    //----------------------------------------------------------------------------
    // Display the list of DHCP options
    //----------------------------------------------------------------------------
    /**
     * @return true, if methods succeeds, otherwise false
     */

     private boolean showDefaultDHCPOptions() {
         try {
             if(objGlobalObjectManager == null) {
                 objGlobalObjectManager = new GlobalObjectManager(context);
            }
            Locator obj = objGlobalObjectManager.getLocatorObject();
            // The options attribute is marked before readAttributes so that this read fetches it
            // from the locator.
            obj.mConfigOptions.markAttributeToBeRead();
            obj.readAttributes();
            Vector vecAllConfigOpt = obj.mConfigOptions.getAllOptions();
            String strOptionCode  = null;
            String strOptionSyntax = null;
            String strOptionTextSyntax  = null;
            int iCnt =0;
            int j ;
            for(j =0; j < vecAllConfigOpt.size(); j++) {
                Vector vecTemp = (Vector)vecAllConfigOpt.elementAt(j);
                strOptionTextSyntax = null;
                if(vecTemp.size() > 0) {
                    strOptionCode = (String)vecTemp.elementAt(0);
                    strOptionSyntax = (String)vecTemp.elementAt(1);
                    strOptionTextSyntax = (String)vecTemp.elementAt(2);
                    for(int i=3;i<vecTemp.size();i++) {
                        String sTemp = (String)vecTemp.elementAt(i);
                        strOptionTextSyntax += ", " +sTemp;
                    }
                }
                resultStrings.put("Task.DefaultOptions.OptionCode."+j, strOptionCode);
                resultStrings.put("Task.DefaultOptions.OptionName."+j, strOptionSyntax);
                resultStrings.put("Task.DefaultOptions.OptionValues."+j, strOptionTextSyntax);
              }
            // j equals the number of option Vectors, so the count includes empty entries, whose
            // values are published as null.
            resultStrings.put("Task.DefaultOptions.OptionValues.Count",Integer.toString(j));
        } catch(DNSDHCPException e){
              e.printStackTrace();
              return false;
        }
        return true;
    }

//--------------------------------------------------------------------------
// Delete the selected DHCP options
//--------------------------------------------------------------------------
/**
 *
 * @param delOptions is a string array containing options codes of the options
 * to be deleted
 * @return true, if methods succeeds, otherwise false
 */

     private boolean deleteDHCPOptions(String[] delOptions) {
         try {
              // The codes come from the checked boxes; after the deletion is staged the updated
              // option list is shown, and nothing is written until doModifyIPAddress.
              objIPAddressConfiguration.mConfigOptions.deleteOptions(delOptions);
        } catch( DNSDHCPException  e) {
              return false;
          }
        return showDHCPOtherOptions();
    }

     /**
      * Lists the options already on the address as padded code plus name under the
      * initialOptionValue keys, using the same padding as showDHCPOptionsToAdd.
      */
     private boolean showInitialOptions () {
        Vector vecAllConfigOpt=null;

       try {
           vecAllConfigOpt = objIPAddressConfiguration.mConfigOptions.getAllOptions();
           String strOptionCode = null;
           String strOptionName = null;
           String strOptVal     = null;
           String strTemp       = "-";
           String strZero4      = eMFrameUtils.getLocalizedString (
        		   "DNSDHCPResources",
        		   "DNSDHCPConsts.COMMON_ZERO4",
        		   context);
           String strZero3      = eMFrameUtils.getLocalizedString (
        		   "DNSDHCPResources",
        		   "DNSDHCPConsts.COMMON_ZERO3",
        		   context);
           String strZero2      = eMFrameUtils.getLocalizedString (
        		   "DNSDHCPResources",
        		   "DNSDHCPConsts.COMMON_ZERO2",
        		   context);
           int  iCnt = 0;
           int  i = 0;
           for (i =0; i < vecAllConfigOpt.size(); i++)
           {
               Vector vecTemp =  (Vector)vecAllConfigOpt.elementAt(i);
               // Empty option Vectors are skipped but still use up an index, so the keys can have
               // gaps while the count equals the full size.
               if(vecTemp.size() > 0)

               {
                   strOptionCode = (String)vecTemp.elementAt(0);
                   strOptionName = (String)vecTemp.elementAt(1);

				    if(strOptionCode.indexOf(strTemp) == -1)
				    {
                        int optTemp = Integer.parseInt(strOptionCode);

                        if(optTemp < 10)
	                    {
	                        strOptionCode	= strZero4 + strOptionCode;
	                    }
	                    else if(optTemp < 100)
	                    {
	                        strOptionCode = strZero3 + strOptionCode;
	                    }
	                    else if (optTemp < 1000)
	                    {
	                        strOptionCode = strZero2 + strOptionCode;
	                    }
	                }
	                strOptVal = strOptionCode + " "+strOptionName;
	                resultStrings.put("Task.DHCPOptions.initialOptionValue." + (i), strOptVal);
	            }
            }
            // A failure in getAllOptions is ignored and leaves the keys unset, so this method
            // always returns true.
            resultStrings.put("Task.DHCPOptions.initialOptionValue.Count",Integer.toString(i));
        }
        catch(DNSDHCPException e)
        {
        }
        return true;

    }
    }
