/*
 * Runs a multi-step web wizard that changes which subnets belong to a DHCP subnet pool. execute
 * picks the step from the nextState request parameter. The first step lists the pools.
 * ShowSubnetPoolInfo loads the chosen pool into instance fields. Later steps add or remove subnet
 * DNs on that pool object and redraw it, and modSubnetPoolFinish calls update on it. Every step
 * after ShowSubnetPoolInfo reads SubnetPoolName and objDHCPSubnetPool, so it depends on that
 * earlier request having run on this same instance. Each step passes its output to the page as
 * keyed entries in resultStrings.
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

public class ModifySubnetPoolTask
    extends Task
{
	/**
	 * Set again on every execute call, so it always holds the current request.
	 */
	HttpServletRequest req = null;
	TaskContext context = null;
	Properties resultStrings = null;
	/**
	 * Taken from the request only in the ShowSubnetPoolInfo step and cleared by showInitialForm;
	 * the add, delete, cancel and finish steps reuse this value instead of reading the request.
	 */
	String SubnetPoolName =null ;
	/**
	 * The pool whose subnet attribute is edited across several requests; it is created in the
	 * ShowSubnetPoolInfo step and written to the directory only by modSubnetPoolFinish.
	 */
	DHCPSubnetPool objDHCPSubnetPool=null;
	public static final String HTMLPARAM_SUBNETPOOLNAME = "SubnetPoolName";
	public static final String HTMLPARAM_FORMNAME = "ModifySubnetPoolForm";
    /**
     * Returns true when the page data was prepared and false for an unknown state or a failure;
     * handled failures also put a title and body under the GeneralMsg keys.
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
		this.context = context;
		this.resultStrings = resultStrings;
		req = ((PluginContext) context).getHttpServletRequest();
		// The nextState parameter picks the wizard step; a request without it gets the first one.
		String state = req.getParameter("nextState");
		//The first module of the wizard
        if (state == null || state.equalsIgnoreCase("initialState"))
        {
           //This method shows the initial form
            return showInitialForm();
        }
        // Marking the subnet attribute before readAttributes is what makes getVectorValue return
        // the pool's subnets later; any exception in this block gives false with no message.
        if (state.equalsIgnoreCase("ShowSubnetPoolInfo"))
        {
           try
           {
				SubnetPoolName = req.getParameter(HTMLPARAM_SUBNETPOOLNAME);
				objDHCPSubnetPool = new DHCPSubnetPool(context, SubnetPoolName);
				objDHCPSubnetPool.mSubnetAttr.markAttributeToBeRead();
				objDHCPSubnetPool.readAttributes();
				return showSubnetPoolInfo(SubnetPoolName);
			}catch(Exception e){}
			return false;
        }
        // Lists the subnets that are not yet in the pool, so the user can pick some to add.
        if (state.equalsIgnoreCase("ShowSubnetPoolAddSubnet"))
        {
           return showSubnetsAvailable(SubnetPoolName);
        }
        // From here on the states are matched case-sensitively, unlike the two checks above, so
        // the form must send these exact names.
        if (state.equals("addSubnet"))
        {
		// The checked chkSubnet boxes carry subnet DNs; with none checked the step returns true
		// without changing the pool or filling resultStrings.
		String chkList[] = req.getParameterValues("chkSubnet");
		if(chkList != null && chkList.length >= 1)
		{
			return doModifySubnetPool(SubnetPoolName,chkList);
		}
		else
		{
			return true;
		}

        }
        if (state.equals("deleteSubnet"))
        {
		String chkList[] = req.getParameterValues("chkSubnet");
		if(chkList != null && chkList.length >= 1)
		{
			return doDeleteSubnets(SubnetPoolName,chkList);
		}
		else
		{
			return true;
		}
        }
        if (state.equals("modSubnetPoolFinish"))
        {
           return modSubnetPoolFinish();
        }
        // Redraws from the pool object held in memory without calling readAttributes, so additions
        // and deletions not yet sent with update still appear.
        if (state.equals("showPoolInfoOnCancel"))
        {
			return showSubnetPoolInfo(SubnetPoolName);
        }
        //Unknown state
        return false;
    }

	/**
	 * Lists every pool from the locator object as Task.SubnetPool.SubnetPools.N plus a Count
	 * entry; for example, two pools give keys .0 and .1 and Count "2". It also clears any
	 * previously chosen pool name.
	 */
	private boolean showInitialForm()
    {
		SubnetPoolName = null;
		try {

		   GlobalObjectManager objGM = new GlobalObjectManager(context);
		   Locator objLocator = objGM.getLocatorObject();
		   objLocator.mSubnetPoolList.markAttributeToBeRead();
		   objLocator.readAttributes();
		   Vector subnetPoolVector = objLocator.mSubnetPoolList.getVectorValue();
		   if (!subnetPoolVector.isEmpty())
		   {
			Enumeration enumVector = subnetPoolVector.elements();
			int i=0;
			while (enumVector.hasMoreElements())
			{
				Object next = enumVector.nextElement();
				// The post-increment stores under the old index, so keys run 0 to n-1 and i ends
				// equal to the number of pools.
				resultStrings.put("Task.SubnetPool.SubnetPools."+ i++, next );
			}
				resultStrings.put("Task.SubnetPool.SubnetPools.Count", Integer.toString(i));
			return true;
		   }
				resultStrings.put("Task.SubnetPool.SubnetPools.Count", "0");
	   return true;
		} catch (DNSDHCPException ex) 
		{

				// The switch has only a default branch, so every exception code leads to the same
				// "unable to get pools" message.
				switch (ex.getExceptionCode()) 
				{

					default:
					{
						 String msgTitle = eMFrameUtils.getLocalizedString(
								 "DNSDHCPResources",
								 "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE",
								 context);
						String msgBody = eMFrameUtils.getLocalizedString(
								 "DNSDHCPResources",
								 "DNSDHCPConsts.RES_COMMON_SUBNETPOOL_UNABLE_TO_GET_POOLSERROR",
								 context);
						resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
						resultStrings.put("GeneralMsg.MsgBody", msgBody);
						return false;
					}
				}
		

		}
	}



    /**
     * Reads each subnet DN in the pool, loads that subnet's start address, and pairs it with
     * getEndAddress to form "start - end". The DN and the range share index i.
     */
    public boolean showSubnetPoolInfo(String SubnetPoolName)
    {
		DHCPSubnet objDHCPSubnet=null;
		String SubnetDN = null;
		String strDescription = null;
		String strPreference = null;
		try 
		{
			Vector SubnetVector = objDHCPSubnetPool.mSubnetAttr.getVectorValue();
			if (!SubnetVector.isEmpty())
			{
				Enumeration enumSubnetVector = SubnetVector.elements();
			  	int i=0;
			 	while (enumSubnetVector.hasMoreElements())
				{
					SubnetDN = (String)enumSubnetVector.nextElement();
					objDHCPSubnet = new DHCPSubnet(context,SubnetDN);
					objDHCPSubnet.mSubnetAddress.markAttributeToBeRead();
					objDHCPSubnet.readAttributes();
					String strStartAddress = objDHCPSubnet.mSubnetAddress.getAddressStringValue();
					String strEndAddress = objDHCPSubnet.getEndAddress();
					String strAddressRange = strStartAddress + " - " + strEndAddress;
					resultStrings.put("Task.SubnetPool.SubnetList." + i, SubnetDN);
					resultStrings.put("Task.SubnetPool.AddressRange." + i++, strAddressRange);
				}
				// The vector size equals the final i here, because every element adds one entry.
				resultStrings.put("Task.SubnetPool.SubnetList.Count", Integer.toString(SubnetVector.size()));
				return true;
		    }
			resultStrings.put("Task.SubnetPool.SubnetList.Count", "0");
	  	 return true;
		}catch (DNSDHCPException ex) 
				{

				  switch (ex.getExceptionCode())
					{
							default:
								{
									String msgTitle = eMFrameUtils.getLocalizedString(
											"DNSDHCPResources",
											"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE",
											context);

									String msgBody = eMFrameUtils.getLocalizedString(
											"DNSDHCPResources",
											"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR",context);
									String boldArg = eMFrameUtils.toDisplay(SubnetPoolName);
									// Mettez les parametres sous forme.
									resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
									// The body ends with a {0} placeholder, and MsgBodyBoldText
									// carries the pool name converted by toDisplay for that slot.
									resultStrings.put("GeneralMsg.MsgBodyPlainText", msgBody + " " + "{0}");
									resultStrings.put("GeneralMsg.MsgBodyBoldText",boldArg );

									return false;
								}

					}
				}

    }



	/**
	 * Goes through every subnet the locator knows and skips any DN already in the pool. The index
	 * advances only for subnets that are listed, so keys stay contiguous: with locator subnets A,
	 * B, C and pool subnet B, the keys are 0=A and 1=C, with Count "2".
	 */
	public boolean showSubnetsAvailable(String SubnetPoolName)
    {
		String SubnetName = null;
		String SubnetType = null;
		DHCPSubnet objDHCPSubnet=null;
		try 
		{
			Vector SubnetPoolVector = objDHCPSubnetPool.mSubnetAttr.getVectorValue();
			  GlobalObjectManager objGM = new GlobalObjectManager(context);
			  Locator objLocator = objGM.getLocatorObject();
			  objLocator.mSubnetAttr.markAttributeToBeRead();
			  objLocator.readAttributes();
			  Vector SubnetsVector = objLocator.mSubnetAttr.getVectorValue();
			  if (!SubnetsVector.isEmpty())
			  {
				  Enumeration enumSubnetsVector = SubnetsVector.elements();
				  int i=0;
				  while (enumSubnetsVector.hasMoreElements())
				  {
					 SubnetName = (String)enumSubnetsVector.nextElement();
					 if(!SubnetPoolVector.contains(SubnetName))
					{
						objDHCPSubnet = new DHCPSubnet(context,SubnetName);
						objDHCPSubnet.mSubnetAddress.markAttributeToBeRead();
						objDHCPSubnet.mSubnetType.markAttributeToBeRead();
						objDHCPSubnet.readAttributes();
						Vector SubnetType_Vector = objDHCPSubnet.mSubnetType.getVectorValue();
						String strStartAddress = objDHCPSubnet.mSubnetAddress.getAddressStringValue();
						String strEndAddress = objDHCPSubnet.getEndAddress();
						String strAddressRange = strStartAddress + " - " + strEndAddress;
						resultStrings.put("Task.SubnetPoolAdd.SubnetList." + i, SubnetName);
						// Only the first value of the subnet's type attribute is shown.
						resultStrings.put("Task.SubnetPoolAdd.type."+ i, (String) SubnetType_Vector.elementAt(0));
						resultStrings.put("Task.SubnetPoolAdd.Addressvalue." + i++, strAddressRange);
						
					}

				  }
				  resultStrings.put("Task.SubnetPoolAdd.SubnetList.Count", Integer.toString(i));
				  return true;
			  }
			   resultStrings.put("Task.SubnetPoolAdd.SubnetList.Count", "0");
		 	  return true;
			} 
			catch (DNSDHCPException ex) 
			{
              switch (ex.getExceptionCode())
				{
					default:
						{
							String msgTitle = eMFrameUtils.getLocalizedString(
									"DNSDHCPResources",
									"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE",
									context);

							String msgBody = eMFrameUtils.getLocalizedString(
									"DNSDHCPResources",
									"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR",context);
							String boldArg = eMFrameUtils.toDisplay(SubnetPoolName);
							// Mettez les parametres sous forme.
							resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
							resultStrings.put("GeneralMsg.MsgBodyPlainText", msgBody + " " + "{0}");
							resultStrings.put("GeneralMsg.MsgBodyBoldText",boldArg );

							return false;
						}
				}
		    }

    }


    /**
     * Adds the checked DNs to the pool's subnet attribute and redraws. This method calls no
     * update; the change reaches the directory only through modSubnetPoolFinish.
     */
    public boolean doModifySubnetPool(String SubnetPoolName,String [] chkList)
    {
		String SubnetPoolDN =null;
		String strSubnetDN = null;
		objDHCPSubnetPool.mSubnetAttr.addStringValues(chkList);
		return showSubnetPoolInfo(SubnetPoolName);
	}



	/**
	 * Removes the checked DNs from the pool's subnet attribute and redraws. As with adding, update
	 * is left to modSubnetPoolFinish.
	 */
	public boolean doDeleteSubnets(String SubnetPoolName,String [] chkList)
	{
		
		String SubnetPoolDN =null;
		String strSubnetDN = null;
		objDHCPSubnetPool.mSubnetAttr.deleteStringValues(chkList);
		return showSubnetPoolInfo(SubnetPoolName);
	}



    private boolean modSubnetPoolFinish()
    {
		String SubnetPoolDN =null;
		String strSubnetDN = null;
		// Computed before the try so that both the failure message and the success message can
		// show the pool name in bold.
		String boldArg = eMFrameUtils.toDisplay(SubnetPoolName);
		try
		{
		   objDHCPSubnetPool.update();
		}
		catch (DNSDHCPException ex) 
		{

				   switch (ex.getExceptionCode())
					{
						default:
						{
								String msgTitle = eMFrameUtils.getLocalizedString(
										"DNSDHCPResources",
										"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE",
										context);

								String msgBody = eMFrameUtils.getLocalizedString(
										"DNSDHCPResources",
										"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR",context);
								// Mettez les parametres sous forme.
								resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
								resultStrings.put("GeneralMsg.MsgBodyPlainText", msgBody + " " + "{0}");
								resultStrings.put("GeneralMsg.MsgBodyBoldText",boldArg );

								return false;
							}

					}
		 }
		
		String msgTitle = eMFrameUtils.getLocalizedString(
				"DNSDHCPResources",
				"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_SUCCESS",
				context);

	   String msgBody = eMFrameUtils.getLocalizedString(
				"DNSDHCPResources",
				"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_SUCCESSFORUSER",
				context);

		// Mettez les parametres sous forme.
		resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", msgBody + " " + "{0}");
		resultStrings.put("GeneralMsg.MsgBodyBoldText",boldArg );
		return true;
	}

  }
