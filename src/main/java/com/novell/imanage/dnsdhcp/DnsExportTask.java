package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**     
    Purpose 	: for exporting/downloading DNS zones
*/
public class DnsExportTask extends Task
{
	
	//Member Fields
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	String htmlDNSZone;
	String fileName = null;	//file name to be downloaded
	
	String dirName = null;
	
	String fileExtension = null;
	
	String downLoadFilePath = null;
	
	public static int fileCounter;

	ExportDNSFile exportDNSFile = null;	//Export file object
	
	Hashtable ndsZoneNameHashtable = new Hashtable();	//to get the DNS zone DN,  given the Zone CN
	
	String storedTaskID = null;
	
	String dnsExportTitle = null;
	
	String dnsExportMessage = null;

	/**
	* This is the method that the framework will call to execute the plugin
	*/
	public boolean execute(TaskContext context,Properties resultStrings)
	{
		this.context = context;

		this.resultStrings = resultStrings;

		req = ((PluginContext)context).getHttpServletRequest();
		
		String nextStep = req.getParameter("nextState");
		
		storedTaskID= req.getParameter("taskId");

		// A request without nextState, like an unknown value, gets the initial form.
		if(nextStep == null || nextStep.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}
		else if(nextStep.equalsIgnoreCase("doExportDNS"))
		{
			return doExportDNS();
		}
		else if(nextStep.equalsIgnoreCase("doDelete"))
		{
			return doDelete();
		}
			
		return showInitialForm();
	}
		
	
	/**
	* For DNSExport format the FileName
	*/
	synchronized private void downloadFileName()
	{
		if(fileCounter < 99)
			fileCounter++;
		else
			fileCounter = 0;

		// The counter cycles 1..99 then 0, so names repeat after 100 calls; e.g. after 99 it
		// becomes 0 giving "dnsExportFile0.txt". Since fileCounter is static, all instances share
		// it, which is why this method is synchronized.
		fileName = fileName +  fileCounter + "." + fileExtension ;// Save the File name counter for later use
	}
	
	//***Private Methods
	private boolean showInitialForm()
	{
		// fileName is reset here because downloadFileName appends the counter and extension to its
		// current value.
		fileName = "dnsExportFile";
		dirName = "DnsDownLoad";
		fileExtension = "txt";
		//getting the fileName
		downloadFileName();
		
		String[] dnsZoneList;
		int count = 0;
		//to adjust the CN of normal zones and reverse zones
		try
		{
			Locator locatorObj = new GlobalObjectManager(context).getLocatorObject();

			locatorObj.mDNSZones.markAttributeToBeRead();
			
			locatorObj.readAttributes();
			
			Vector dnsVector = locatorObj.mDNSZones.getVectorValue();
			
			//to get the zone names under selected server
			if(dnsVector.size() > 0 && !dnsVector.isEmpty() )
			{	
				storeNDSZoneName(dnsVector);
				
			dnsZoneList = new String[dnsVector.size() ];
			
			dnsVector.copyInto(dnsZoneList);
			
			//Sort the DNS zones
			Arrays.sort(dnsZoneList);	
			
			for (int i=0; i<dnsZoneList.length; i++)
			{

				String tempDnsZoneName = getDNSCommonName(dnsZoneList[i]);
								
				resultStrings.put("Task.ExportZone.Zone."+i,tempDnsZoneName);
				
				++count;
			}
			
			resultStrings.put("Task.ExportZone.Zone.Count",Integer.toString(count));
			}
			else
			{
				// With no zones, only this key is set and "Task.ExportZone.Zone.Count" is not
				// written.
				resultStrings.put("Task.ExportZone.Zone","0");
			}
			
			/* Download the text file */
			//Defining path for putting File
			downLoadFilePath = "/" + dirName +"/" + fileName ;
			
			// The session cache list of downloadable files must already exist; the path is added
			// so the generated file can be served later.
			Vector downloadFiles = (Vector)(((PluginContext)context).getSessionCache().get("dev.DownloadableFiles"));
			
			downloadFiles.add(downLoadFilePath);
		}//end of try

		catch(DNSDHCPException dnsDhcpException)
		{
			return false;
		}

		return true;
	}
	
	//to store the DN of NDS DNS zones in a Hashtable
	private void storeNDSZoneName(Vector dnsZoneNames)
	{
		String ndsZoneName = null;
		String ndsZoneCN = null;
		
		for(int i=0;i<dnsZoneNames.size();i++)
		{
			int index = 0;
			ndsZoneName = dnsZoneNames.elementAt(i).toString();
			
			index = ndsZoneName.indexOf(".");
			if(index > 0)
				ndsZoneCN = ndsZoneName.substring(0,index);
			else
				ndsZoneCN = ndsZoneName;

			// Keyed by the part before the first '.', so two zones sharing that leaf name
			// overwrite each other and only the last one stays reachable.
			ndsZoneNameHashtable.put(ndsZoneCN,ndsZoneName);
		}//End of For
	}//end of storeNDSZoneName()
	
	//to adjust the zone CN by checking for '.' if it is expilicitly assigned
	private String getDNSCommonName(String ndsNormalZoneName) 
	{
		int index = 0;
		String ndsZoneNameCN = null;
		
		index = ndsNormalZoneName.indexOf(".");
		if(index > 0)
			ndsZoneNameCN = ndsNormalZoneName.substring(0,index);
		else
			ndsZoneNameCN = ndsNormalZoneName;

		// Zone common names store a real '.' as '_' and a real '_' as '#'; e.g. "my#zone_com"
		// becomes "my_zone.com". The replacements must run in this order or the '_' just produced
		// from '#' would turn into '.'.
		ndsZoneNameCN = ndsZoneNameCN.replace('_','.');	//actual '.' in DNS zone
		ndsZoneNameCN = ndsZoneNameCN.replace('#','_'); //previous '_' in DNS zone, which is represented by '#'
		return (ndsZoneNameCN);
	}
	
	
	//get the DN of selected DNS zone's DN
	private String getNDSZoneDN(String dnsZoneCN)
	{
		String ndsZoneCN = null;
		
		// Reverse of getDNSCommonName: '_' must become '#' before '.' becomes '_', otherwise
		// original underscores could not be told apart from dots. E.g. "my_zone.com" becomes
		// "my#zone_com".
		ndsZoneCN = dnsZoneCN.replace('_','#');	//assigning the existing '_' as '#' to replace '.' with '_'
		ndsZoneCN = ndsZoneCN.replace('.','_');	//replacing '.' with '_' in the given DNS Zone CN (leaf Object name of container)
		
		// Returns null when the name was not stored by storeNDSZoneName during showInitialForm on
		// this same instance.
		return ((String)ndsZoneNameHashtable.get(ndsZoneCN));
		
	}//end of getNDSZoneDN()
	
	
	/**
	* Export  the DNS Zone
	*/
	private boolean doExportDNS()
	{
		String zoneDN = null;
		String zoneCN = null;
		try
		{
			//fileName Not found
			if(this.fileName == null){
				// fileName is only set by showInitialForm, so exporting before that step reports
				// the file-not-found message.
				throw new DNSDHCPException(24);
			}
			
			zoneCN = req.getParameter("ExportZoneName");
			//Getting the DN of selected DNS Zone
			zoneDN = getNDSZoneDN(zoneCN);
			
			this.htmlDNSZone = zoneDN;
	
			// Creating the File object
			exportDNSFile = new ExportDNSFile(fileName,context, zoneDN,resultStrings,req);
	
			//creation of DNS File
			if(!(exportDNSFile.DNSFileCreation()) )
				throw new DNSDHCPException(24);
			
			// The same path registered in showInitialForm is handed back so the page can link to
			// the file created under fileName.
			resultStrings.put("DnsExportTask.FilePath",downLoadFilePath);
			resultStrings.put("DnsExportTask.storedTaskID",storedTaskID);
		}
		catch(DNSDHCPException dnsDhcpException)
		{
			return DNSException(dnsDhcpException);
		}
		//For Success
		return DNSSuccess();
	}
	
		
	//for deleting the DNS text file from temp directory
	private boolean doDelete()
	{
		//to put values to display in success msg
		if(dnsExportTitle!= null && dnsExportMessage != null)
		{
			resultStrings.put( "GeneralMsg.MsgTitle",dnsExportTitle);
			resultStrings.put( "GeneralMsg.MsgBodyPlainText",dnsExportMessage+" " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText",htmlDNSZone);
		}
		// exportDNSFile is only assigned in doExportDNS, so deleting before an export throws a
		// NullPointerException.
		exportDNSFile.deleteFileObject();
		return true;
	}
	
	//Exception Message
	private boolean DNSException(DNSDHCPException de)
	{
		dnsExportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_ZONEEXPORT_FAILURE",this.context);
		
		
		// Codes map to localized messages; 4 and 11 share one text, as do 0, 1 and 2. Any unlisted
		// code uses the default text.
		switch(de.getExceptionCode())
		{
			// Displayed if the export file is not found or could not be created
			case 24:
				dnsExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_FILE_NOT_FOUND", this.context);
			
			break;
		
		// Displayed if File is not valid
			case 25:
				dnsExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_INVALID_FILE", this.context);
			
			break;
	
		// Displayed if ObjectNotExists
			case 3:
				dnsExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", this.context);
			
			break;
		// Displayed if essential attributes are absent
			case 4:
			case 11:
				dnsExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT", this.context);
			
			break;

			// Displayed if Object Already Exists
			case 7:
				dnsExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS", this.context);
			
			break;

			// Displayed if the object type is incorrect
			case 13:
				dnsExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_OBJECT_TYPE", this.context);
			break;


			// Displayed for any other error
			default:
				dnsExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", this.context);
			
			break;

			case 0:
			case 1:
			case 2:
				dnsExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", this.context);
			
			break;

		}


		
		//to put values to display in error msg
		if(dnsExportTitle!= null && dnsExportMessage != null)
		{
			resultStrings.put( "GeneralMsg.MsgTitle",dnsExportTitle);
			// "{0}" is a placeholder that the bold text, the zone DN, fills in when the message is
			// shown.
			resultStrings.put( "GeneralMsg.MsgBodyPlainText",dnsExportMessage+" " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText",htmlDNSZone);
		}			
		// Always false so the framework treats the step as failed after the error text is set.
		return false;
	}
	
	//Success message
	private boolean DNSSuccess()
	{
		dnsExportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_ZONEEXPORT_SUCCESS",this.context);
		dnsExportMessage =  eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_ZONEEXPORT_SUCCESSFORZONE", this.context);
		
		//to put values to display in info msg
		if(dnsExportTitle!= null && dnsExportMessage != null)
		{
			resultStrings.put( "GeneralMsg.MsgTitle",dnsExportTitle);
			resultStrings.put( "GeneralMsg.MsgBodyPlainText",dnsExportMessage+" " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText",htmlDNSZone);
		}
		return true;
	}
	
}	//End of  DnsExportTask
