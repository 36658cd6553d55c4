/*
 * Handles a two-step web task that creates a DHCP subnet pool object in a directory container.
 * execute reads the nextState request parameter. With no value or "initialState" it just reports
 * success so the form is shown, and with "doCreateSubnetPool" it passes the pool name and
 * container from the request to doCreateSubnetPool. That method builds the pool object, sets its
 * common name and writes it to the directory. It then fills resultStrings with a localized title
 * and a message body whose plain text and bold part are stored under separate keys. The request,
 * task context and result properties are kept in fields set by execute, so the other methods
 * depend on it having run first.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Task that creates a DHCP subnet pool object in a given container.
 */	
public class CreateSubnetPoolTask extends Task		
{

	public static final String HTMLPARAM_FORMNAME = "CreateSubnetPoolForm";
	public static final String HTMLPARAM_SUBNETPOOLNAME = "SubnetPoolName";
	public static final String HTMLPARAM_NDSCONTEXT = "NDSContext";
	
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	
	/**
	 * Returns true when the form is shown or the pool is created; false for an unknown state or a
	 * failed create. An absent nextState parameter shows the form.
	 */
	public boolean execute( TaskContext context, Properties resultStrings )
	{
		this.context = context;
		this.resultStrings = resultStrings;
		req = ((PluginContext)context).getHttpServletRequest();
		String nextstate = req.getParameter("nextState");
		if ( nextstate == null || nextstate.equalsIgnoreCase("initialState") ){
			/**
			* Display initial form.
			*/
			return showInitialForm();
		} else if ( nextstate.equalsIgnoreCase("doCreateSubnetPool") ){
			
			String subnetPoolName;
			String ndsContext;
			
			try{ 
					// The parameter names match HTMLPARAM_SUBNETPOOLNAME and HTMLPARAM_NDSCONTEXT;
					// either value is null if the form omitted it, and it is passed on unchecked.
					subnetPoolName = req.getParameter( "SubnetPoolName" );
					ndsContext = req.getParameter( "NDSContext" );
				
					// doCreateSubnetPool handles a DNSDHCPException itself, so only other
					// exceptions reach the catch below, which returns false without putting any
					// message in resultStrings.
					return doCreateSubnetPool(subnetPoolName, ndsContext );
			}catch(Exception e){
				return false;
			}
		}
		return false;
	}
	
	private boolean showInitialForm(){
		/**
		* The initial form does not need any initialization.
		*/
		return true;
	}
	
	public boolean doCreateSubnetPool( String subnetPoolName, String ndsContext ){
		DNSDHCPObjectBase subnetPool = null;
		String successMsgHeader = null;
		String successMsgMiddleText = null;
		String successMsgBoldText = null;
		String errMsgHeader = null;
		String errMsgMiddleText = null;
		String errMsgBoldText = null;
		
		
		String DOT = "."; 
		
		try{
		// The pool is created under ndsContext and the name becomes its common name before
		// createInDirectory writes it, so a DNSDHCPException from any of these three steps skips
		// the success messages.
		subnetPool = new DHCPSubnetPool(ndsContext, context );
		subnetPool.mCN.addStringValue( subnetPoolName );
		subnetPool.createInDirectory();
		}
		catch(DNSDHCPException e){
			int error = e.getExceptionCode();
			errMsgHeader = 
			eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
							"DNSDHCPConsts.RES_CREATESUBNETPOOL_FAILURE", context);
			
			// The container is converted for display once and reused by every case below.
			String displayNC = eMFrameUtils.toDisplay(ndsContext);
			switch(error)
			{
				// object already exists
				case 7:
					errMsgMiddleText =
						eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
									"DNSDHCPConsts.RES_CREATESUBNETPOOL_ALREADY_EXISTS", context);
					
					String dissubnetPoolName =
							eMFrameUtils.toDisplay(subnetPoolName);
					// For an existing object the bold part names the full object; for example,
					// pool "Pool1" in context "Org" gives "Pool1.Org", with each half converted
					// for display separately.
					errMsgBoldText = dissubnetPoolName + DOT + displayNC;
					break;
					
				// target is not a container
				case 2:
					errMsgMiddleText = 
							  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
											  "DNSDHCPConsts.RES_COMMON_NOTACONTAINER", context);
					errMsgBoldText = displayNC;
					
					break;
					
				// container not found
				case 0:
				case 1:
					errMsgMiddleText = 
						eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
											"DNSDHCPConsts.RES_COMMON_CONTAINERNOTFOUND", context);
					errMsgBoldText = displayNC;
					break;
					
				default:
					errMsgMiddleText =
						eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
						"DNSDHCPConsts.RES_CREATESUBNETPOOL_CREATEERROR", context);
					
					String dispName = eMFrameUtils.toDisplay(subnetPoolName);
					errMsgBoldText = dispName + DOT + displayNC;
					break;
				
			}
			
			// Every error case fills the same three keys, with the plain text ending in a "{0}"
			// placeholder and the matching value stored under MsgBodyBoldText.
			resultStrings.put("GeneralMsg.MsgTitle",errMsgHeader);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",
				errMsgMiddleText+" "+"{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText",errMsgBoldText);
		
			return false;
		}
		
		successMsgHeader = 
			eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
							"DNSDHCPConsts.RES_CREATESUBNETPOOL_SUCCESS", context);
		
		successMsgMiddleText =
			eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
							"DNSDHCPConsts.RES_CREATESUBNETPOOL_SUCCESSFORUSER", context);
			
			// Unlike the error path, the name and the raw context are joined first, and the whole
			// string is converted for display afterwards.
			String dissubPoolName = subnetPoolName + DOT + ndsContext;
			successMsgBoldText = eMFrameUtils.toDisplay(dissubPoolName);
		
			resultStrings.put("GeneralMsg.MsgTitle",successMsgHeader);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",
				successMsgMiddleText+" "+"{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText",successMsgBoldText);
		
		return true;
	}

	
}	// end CreateSubnetPoolTask
