package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
* This class deletes the DNS Zone
*
*/

public class DeleteDNSZoneTask extends Task
{

	public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";
	public static final String HTMLPARAM_DNSZONENAME = "DNSZoneName";
	String CONSTANT_PERIOD = null;
	String CONSTANT_BLANK = null;

	HttpServletRequest req;	
	TaskContext context;					// Context to be passed to all the tasks
	Properties resultStrings;			// String for storing the result Messages
	/**
	 * Maps the part of each zone name before the first period to the full name, so a checkbox
	 * value can be mapped back to the zone to delete. Built in showInitialForm and read in
	 * doDeleteDNSZone.
	 */
	Hashtable hashDNSZoneDecodes = null;
	String strException				= null;
	String strFailure				= null;	
	String strSuccess				= null;
	String[] strZoneDomainNameSelected = null;

	/**
	* This is the method called by the eMFramework Kernel when this class is initialized. 
	* It evaluates the value of nextState variable and displays the GUI elements 
	* depending on the nextState requested.
	* @param TaskContext The data bag to be used for passing data to and from the task
	* @param Properties The result string returned by this method
	* @return boolean The status of the processing
	*/

	public boolean execute(TaskContext t, Properties res)
	{		
		context = t;					// put reference in our member field
		resultStrings = res;	// put reference in our member field

		/* Get a handle to the Http Servlet Request
		*/
		req = ((PluginContext) t).getHttpServletRequest();

		String nextState = req.getParameter("nextState");
		if( nextState == null || nextState.equalsIgnoreCase("initialState") )
		{
			return showInitialForm();
		}
		else if( nextState.equalsIgnoreCase("doDeleteDNSZone") )
		{
			try
			{

				strZoneDomainNameSelected = req.getParameterValues("chkDNSZone");
				return doDeleteDNSZone();					

			}
			catch( Exception ee )
			{			
				return false;
			}
		}

		return false;


	}



	/** 
	* This method is executed when the nextState: initialState class.
	* It does the following:-
	*  1. It resolves all the DNS Zones in the container
	*  2. Puts there value in the result string, which are then passed to the template.
	* If any exception arises during the processing of the method
	* false is returned
	*
	*/

	private boolean showInitialForm()
	{
		CONSTANT_PERIOD		= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.CONSTANT_PERIOD", context);
		CONSTANT_BLANK		= " ";

		Vector vthDNSZoneNames = null;
		Vector vthDNSReverseZoneNames = null;
		try
		{
			GlobalObjectManager	globalObjectManager = new GlobalObjectManager(context);

			Locator locator = globalObjectManager.getLocatorObject();
			locator.mDNSZones.markAttributeToBeRead();
			locator.readAttributes();

			vthDNSZoneNames = new Vector();
			vthDNSReverseZoneNames = new Vector();
			locator.getAllZones(vthDNSZoneNames,vthDNSReverseZoneNames);

			hashDNSZoneDecodes = new Hashtable();

			int intnextIndex = 0;

			// Reverse zones are listed first; the returned index continues numbering so both lists
			// share one run of keys. For example, 2 reverse and 3 forward zones give keys 0 to 4
			// and a Count of 5.
			intnextIndex = setZonesToHtt(vthDNSReverseZoneNames, intnextIndex);
			intnextIndex = setZonesToHtt(vthDNSZoneNames, intnextIndex);

			resultStrings.put("Task.CrtDNSZone.DNSZone.Count", String.valueOf(vthDNSZoneNames.size() + vthDNSReverseZoneNames.size()));

			return true;
		}
		catch( DNSDHCPException dde )
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dde, context);
			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDNSZONE_FAILURE", context);
			if(strFailure != null && strException != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);

				// reset all the variables here
				strFailure = null;
				strException = null;
			}
			return false;

		}
	}

	protected int setZonesToHtt(Vector vZones, int intnextIndex)
	{
		String strDomainName = null;
		String str = null;
		for(int i= 0;i<vZones.size();i++)
		{
			str = (String) vZones.elementAt(i);
			// Only the text before the first period is kept; e.g. "a_b.x" gives the key "a_b",
			// which decodeName shows as "a.b".
			int iZoneEncodedname=str.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);

			if(iZoneEncodedname !=-1)
			{
				strDomainName = str.substring(0, iZoneEncodedname);				
			}
			else
			{
				// No period found, so the whole name is both key and value.
				strDomainName = str.substring(0, str.length());
			}
			// Two names with the same part before the period share one key, and the later one
			// replaces the earlier in the map.
			hashDNSZoneDecodes.put(strDomainName,str);
			resultStrings.put("Task.CrtDNSZone.DNSZone." + intnextIndex, decodeName(strDomainName));
			intnextIndex++;
		}
		return intnextIndex;
	}
	/** 
	* This method is executed when the nextState: doDeleteDNSZone class.
	* It does the following:-
	*  1. It resolves the DNS Zone to be deleted
	*  2.Invokes the delete method on that DNS Zone object
	* If any exception arises during the processing of the method
	* false is returned
	*
	*/

	public boolean doDeleteDNSZone()
	{
		String strMessage = null;
		DNSZone currentDNSZone = null;

		String strHttp = null;
		String strhashed = null;
		try
		{
			for(int n= 0; n < strZoneDomainNameSelected.length; n++)
			{
				strHttp = strZoneDomainNameSelected[n];
				// A selection is looked up by its encoded form; this is the inverse of decodeName
				// applied when listing.
				if((strHttp != null) && (hashDNSZoneDecodes.containsKey(encodeName(strHttp))))
				{
					strhashed = (String) hashDNSZoneDecodes.get(encodeName(strHttp));
				}
				// If the lookup misses, strhashed still holds the previous zone's name, or null on
				// the first pass, and that is what gets deleted.
				currentDNSZone = new DNSZone(context, strhashed);
				currentDNSZone.delete();
			}
		}			
		catch( DNSDHCPException dde )
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dde, context);
			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDNSZONE_FAILURE", context);
			if(strFailure != null && strException != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);

				// reset all the variables here
				strFailure = null;
				strException = null;
			}
			return false;

		}		

		// Dropped only after all deletes succeed; on failure the map stays as it was.
		hashDNSZoneDecodes = null;

		strSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDNSZONE_SUCCESS", context);
		strMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","Zone.Delete.Success", context);
		resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", strMessage);					

		return true;     
	}	

	/**
	 * The order matters: '_' must be moved aside to '#' before '.' becomes '_', or the two could
	 * not be told apart.
	 */
	public String encodeName(String szDNSDomainName)
	{
		// '_' becomes '#', then '.' becomes '_'
		return(szDNSDomainName.replace('_', '#').replace('.', '_'));
	}

	/**
	 * The order matters: '_' must become '.' before '#' becomes '_', so underscores that came from
	 * '#' are not turned into periods.
	 */
	public String decodeName(String szDNSDomainName)
	{
		// reverses encodeName: '_' becomes '.', then '#' becomes '_'
		return(szDNSDomainName.replace('_', '.').replace('#', '_'));
	}


}
// end DeleteDNSZoneTask
