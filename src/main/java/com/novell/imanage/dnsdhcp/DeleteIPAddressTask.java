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

/**
*  This class deletes the selected IP Addresses
*
*/

public class DeleteIPAddressTask extends Task
{
	public static final String  HTMLPARAM_SUBNETNAME = "SubnetName";
	public static final String  HTMLPARAM_IPADDRESS = "IPAddress";
		    
    HttpServletRequest req;		
	TaskContext context;				// Context to be passed to all the tasks	
	Properties resultStrings;		// String for storing the result Messages

	String SubnetName	  = null;	
	String selectedSubnet = null;	
	String IPAddress = null;
	Vector vecSubnetList = null;
	
	/**
	*	This is the method called by the eMFramework Kernel when this class is initialized. 
	*	It evaluates the value of nextState variable and displays the GUI elements 
	* 	depending on the nextState requested.
	*@param TaskContext The data bag to be used for passing data to and from the task
	*@param Properties The result string returned by this method
	*@return boolean The status of the processing
	*/

	public boolean execute(TaskContext t, Properties res)
	{		
		context = t;		// put reference in our member field
		resultStrings = res;	// put reference in our member field

		/* Get a handle to the Http Servlet Request
		*/		
		req = ((PluginContext) t).getHttpServletRequest();

		String nextState = req.getParameter("nextState");
		if( nextState == null || nextState.equalsIgnoreCase("initialState") )
		{
			return showInitialForm();
		}
		else if( nextState.equalsIgnoreCase("doGetIPAddress") )
		{
			try
			{
				
				SubnetName = req.getParameter("SubnetName");
				selectedSubnet = SubnetName;
				// The subnet's name is taken from between the first "(" and the first ")"; the
				// list entries built in showSubnets end in "(name)". Without a parenthesis,
				// substring throws and false is returned.
				int index1 = SubnetName.indexOf("(");
				int index2 = SubnetName.indexOf(")");
				SubnetName = SubnetName.substring(index1+1, index2);
				
				return GetIPAddresses(SubnetName);

			}
			catch( Exception ee )
			{			
				return false;
			}
		}
		else if( nextState.equalsIgnoreCase("doDeleteIPAddress") )
		{		    
			try
			{
				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				int index1 = SubnetName.indexOf("(");
				int index2 = SubnetName.indexOf(")");
				SubnetName = SubnetName.substring(index1+1, index2);
			
				String dataToBeSent = req.getParameter("dataToBeSent");
				DNSDHCPHttDataExtractor dataExtractor = null;
				String[] ipAddressNames = null;
				try
				{
					dataExtractor  = new DNSDHCPHttDataExtractor(dataToBeSent);
                    int numberOfActiveVariables = dataExtractor.getDataCount();
                    ipAddressNames  = new String[numberOfActiveVariables];
                    for (int i = 0 ; i < numberOfActiveVariables ; i++)
                    {
                        ipAddressNames[i] = dataExtractor.getNextDataElement();
						ipAddressNames[i] =  ipAddressNames[i].replace('.', '_');
						ipAddressNames[i] = ipAddressNames[i]+ "." + SubnetName;	
                    }
				}
				catch (DNSDHCPException ce)
				{									
					return false;
				}
				
			// The outer catch also covers a missing SubnetName parameter and bad parentheses.
			return doDeleteIPAddress(ipAddressNames);
				
			}
			catch( Exception ee )
			{			
				return false;
			}
		}
		else if (nextState.equals("emptyState")) 
		{
			return true;
		}
		else if (nextState.equals("doGetInitialIPAddrs")) 
		{
			return getInitialIPAddrs();
		}		
		
		return showInitialForm();

	}
	
    
	/** 
	* This method is executed when the nextState: initialState class.
	* It does the following:-
	*  1. It resolves all the subnets in the container
	*  2. Puts there value in the result string, which are then passed to the template.
	* If any exception arises during the processing of the method
	* false is returned
	*/
	private boolean showInitialForm()
	{	
			if(!showSubnets())
			{
				return false;
			}		
			return true;		
	}
	
	/** 
	* This method is executed when the nextState: doGetInitailIPAddrs class.
	* It does the following:-
	*  1. It resolves all the IP Addresses of the first subnet in the subnet list
	*  2. Puts there value in the result string, which are then passed to the template.
	* If any exception arises during the processing of the method
	* false is returned
	*/
	private boolean getInitialIPAddrs()
	{	
			if(!vecSubnetList.isEmpty())
			{
				// Index 2 is the name of the first subnet, since the list holds start, end and
				// name triples. It relies on vecSubnetList already set by showSubnets in the same
				// task object; if it is null, this throws.
				if(!showIPAddresses((String)vecSubnetList.elementAt(2)))
				{
					return false;
				}
			}
			else
			{
				resultStrings.put("Task.DeleteIPAddress.IPAddress.Count", "0");
			}
			return true;		
	}
	
	/** 
	* This method is executed when the nextState: doGetIPAddress class.
	* It does the following:-
	*  1. It resolves all the IP Addresses in the Container
	*  2. Puts there value in the result string, which are then passed to the template.
	* If any exception arises during the processing of the method
	* false is returned
	*/
	private boolean GetIPAddresses(String SubnetName)
	{	
			if(!showIPAddresses(SubnetName))
			{
				return false;
			}		
			return true;		
	}
	
	private boolean showSubnets()
	{
		try{
		    GlobalObjectManager	globalObjectManager = new GlobalObjectManager(context);
			Locator locator = globalObjectManager.getLocatorObject();
			locator.mSubnetAttr.markAttributeToBeRead();
			locator.readAttributes();
		    
			vecSubnetList = locator.getSubnetStartEndAddresses();
			
			String szOpenPrenthesis = "(";
			String szClosePrenthesis = ")";
			String szHypen   = "-";
			String szSubnetName = null;
			
			// The list is read in groups of three: start, end, then name, shown as
			// "start-end(name)". A length that is not a multiple of three makes nextElement throw.
			if(!vecSubnetList.isEmpty())
			{			
				Enumeration enumSubnetList = vecSubnetList.elements();
				int nLength = 0;
	
				while(enumSubnetList.hasMoreElements())
				{			
					szSubnetName  = (String) enumSubnetList.nextElement();
					szSubnetName = szSubnetName + szHypen + (String)enumSubnetList.nextElement();
					szSubnetName = szSubnetName + szOpenPrenthesis;
					szSubnetName = szSubnetName + (String)enumSubnetList.nextElement(); 
					szSubnetName = szSubnetName + szClosePrenthesis;
                	// The key index is increased after use, so after the loop nLength is the
                	// number of subnets.
                	resultStrings.put("Task.DeleteIPAddress.Subnet."+nLength++, szSubnetName);
				}
				resultStrings.put("Task.DeleteIPAddress.Subnet.Count",Integer.toString(nLength));							
				
			}
			else
			{				
				resultStrings.put("Task.DeleteIPAddress.Subnet.Count","0");
			}
			return true;		
		}
		catch( DNSDHCPException dde )
		{
			int exceptionCode = dde.getExceptionCode();
			String strFailMessage = null;
			String strFailTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEIPADDRESS_FAILURE", context);
			switch(exceptionCode)
			{
				default:
				{				
					strFailMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", context);					
					resultStrings.put("GeneralMsg.MsgTitle",strFailTitle);					
					resultStrings.put("GeneralMsg.MsgBody",strFailMessage);					
					break;
			    }
			}
			return false;
		}
	}
	
	private boolean showIPAddresses(String szSubnetName)
	{
		try{
			DHCPSubnet currentDHCPSubnet  = new DHCPSubnet(context, szSubnetName);

            /*
             Get all IP Address names in the subnet
			*/
			Vector vecValidIPAddr	 = currentDHCPSubnet.getAllIPAddressCNs();
			
			String szIPAddressName = null;
			
			if(!vecValidIPAddr.isEmpty())
			{			   
				int nLength = 0;
				for(nLength = 0; nLength < vecValidIPAddr.size(); nLength++)	
				{
                   szIPAddressName = (String)vecValidIPAddr.elementAt(nLength);
                   // Names are stored with '_' for '.'; this turns them back into dotted addresses
                   // for display.
                   resultStrings.put("Task.DeleteIPAddress.IPAddress."+(nLength), szIPAddressName.replace('_', '.'));
				}
				resultStrings.put("Task.DeleteIPAddress.IPAddress.Count",Integer.toString(nLength));
																																																																						  			
			}
			else
			{
				resultStrings.put("Task.DeleteIPAddress.IPAddress.Count","0");
			}
			return true;		
		}
		catch( DNSDHCPException dde )
		{
			int exceptionCode = dde.getExceptionCode();
			String strFailMessage = null;
			String strFailTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEIPADDRESS_FAILURE", context);
			switch(exceptionCode)
			{
				default:
				{				
					strFailMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSES", context);					
					resultStrings.put("GeneralMsg.MsgTitle",strFailTitle);					
					resultStrings.put("GeneralMsg.MsgBody",strFailMessage);					
					break;
			    }
			}
			return false;
		}
	}
	
	public boolean doDeleteIPAddress(String[] ipAddressNames)
	{			
		String mesage = null;
		String title = null;
		IPAddressConfiguration currentIPAddress = null;		
		try
		{								
			// Deletes stop at the first failure; addresses already deleted stay deleted.
			for (int i = 0 ; i < ipAddressNames.length ; i++)
			{              			
				currentIPAddress = new IPAddressConfiguration(context, ipAddressNames[i]);
				currentIPAddress.delete();				
			}
		}
		catch(DNSDHCPException aex)
		{
			int exceptionCode = aex.getExceptionCode();
			title = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEIPADDRESS_FAILURE", context);
			switch(exceptionCode)
			{
				default:
				{
					mesage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEIPADDR_ERROROCCURED", context);					
					resultStrings.put("GeneralMsg.MsgTitle",title);					
					resultStrings.put("GeneralMsg.MsgBody",mesage);
					break;
				}
			}			
			return false;
	    }								
		title = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEIPADDRESS_SUCCESS", context);			
	    mesage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DelIPAddrSuccess", context);
    	resultStrings.put("GeneralMsg.MsgTitle", title);					
	    resultStrings.put("GeneralMsg.MsgBody", mesage);
		return true;		
 	}
	
}
	
// end DeleteIPAddressTask.java
