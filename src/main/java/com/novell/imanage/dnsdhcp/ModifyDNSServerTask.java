/*
 * Implements a multi-step web task for editing one DNS server object. A request's nextState
 * parameter picks the step: list the servers, show the chosen server's zones and identity, edit
 * its forwarders, edit its no-forwarders, set audit logging, and finally commit. Each step writes
 * display values into resultStrings under fixed keys. Edits are gathered in fields and working
 * vectors across requests and are only written out when UpdateAuditLog calls
 * objDNSServer.update(). So the steps rely on an order: ShowDNSZonesInfo must run first, because
 * it sets dnsServerName and objDNSServer, which later steps read.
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

public class ModifyDNSServerTask extends Task
{
/**
 * req, context and resultStrings are replaced at the start of every execute call, while the fields
 * below keep their values between calls on the same instance.
 */
HttpServletRequest req;
TaskContext context;
Properties resultStrings;
/**
 * Set only in the ShowDNSZonesInfo branch of execute; every later step echoes this stored value
 * rather than reading it from the request.
 */
String    dnsServerName = null;
DNSServer objDNSServer = null;

//To hold DNS Server Domain Name
String dnsServerDomainName[] = null;

//To hold DNS Server Description
String dnsServerDescription[]= null;

//To store the list of Forwarders of DNS Server
String dnsFwdList[] = null;

//To store the list of No- Forwarders of DNS Server
String dnsNoFwdList[] = null;

//To store the list of Forwarders of DNS Server which will be deleted
String deleteFwdList[] = null;

//To store the list of NoForwarders of DNS Server which will be deleted
String deleteNoFwdList[] = null;

/**
 * Working forwarder list shown to the user; it is filled from the server once, then changed in
 * place by add and delete steps.
 */
Vector vecDNSFwdList = new Vector();
/**
 * Pending forwarder additions and deletions, applied in UpdateAuditLog; an address deleted and
 * then re-added leaves both lists as they were before the deletion.
 */
Vector vecAddDNSFwdList = new Vector();
Vector vecDelDNSFwdList = new Vector();
Vector vecDelDNSNoFwdList = new Vector();
/**
 * Both stay null until ShowDNSNoFwdList first loads the no-forwarder list, so AddNoFwdList must
 * not run before it.
 */
Vector vecDNSNoFwdList ;
Vector vecAddDNSNoFwdList;

String dnsServerDomainNameStr;
String dnsServerDescriptionStr;
/**
 * Set by AuditLogPrevious so that ShowDNSAuditLog shows the user's unsaved objEventLog and
 * objAuditEnable instead of the stored audit values.
 */
boolean auditEventShowFlag = false;
Boolean objAuditEnable;
Integer objEventLog;
/**
 * Shared by DNSSuccess and ModifyDNSException to hold the localized message title and body.
 */
String modifyDNSServerTitle = null;
String modifyDNSServerMessage = null;

    /**
     * Dispatches on nextState. A missing nextState parameter shows the initial form,
     * and an unknown value falls back to the server list.
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        this.context = context;
        this.resultStrings = resultStrings;
        req = ((PluginContext)context).getHttpServletRequest();
        // A missing nextState or "initialState" shows the server list; comparisons up to
        // ShowDNSFwdList ignore case, the rest are exact.
        String nextState = req.getParameter("nextState");
        if(nextState == null || nextState.equalsIgnoreCase("initialState"))
        {
            return showInitialForm();
        }
        else if(nextState.equalsIgnoreCase("ShowDNSZonesInfo"))
        {
            try{
                // The name is stored in the field and in resultStrings before DNSServer is built,
                // so an error page raised by the constructor can still show it in bold.
                dnsServerName = req.getParameter("ModifyDNSServerName");
                if(dnsServerName ==null){
                        throw new DNSDHCPException(32);
                }
                resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
                objDNSServer = new DNSServer(context, dnsServerName);
                return ShowDNSZonesInfo();
            }catch(DNSDHCPException ex)
            {
                return ModifyDNSException(ex);
            }
        }
        else if(nextState.equalsIgnoreCase("previousZoneInfo"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return ZoneInfoPrevious();
        }
        else if(nextState.equalsIgnoreCase("ShowDNSFwdList"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return ShowDNSFwdList();
        }
        else if(nextState.equals("AddFwdIPAdd"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            String ip1 = req.getParameter("IP1");
            String ip2 = req.getParameter("IP2");
            String ip3 = req.getParameter("IP3");
            String ip4 = req.getParameter("IP4");

            try{
                if(ip1 == null && ip2 == null && ip3 == null && ip4 == null)
                {
                    throw new DNSDHCPException(32);
                }
            }catch(DNSDHCPException ex){
                return ModifyDNSException(ex);
            }
            return AddFwdIPAdd(ip1+'.'+ip2+'.'+ip3+'.'+ip4);
        }
        else if(nextState.equals("DeleteFwdIPAdd"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            // The assignment stores the checked values in deleteFwdList, which DeleteFwdIPAdd
            // reads; with nothing checked the branch falls through to the final return true.
            if((deleteFwdList = req.getParameterValues("chkDNSFwd")) != null && deleteFwdList.length >=1){
            return DeleteFwdIPAdd();
            }
        }
        else if(nextState.equals("AddFwdListCancel"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return AddFwdListCancel();
        }
        else if(nextState.equals("FwdPrevious"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return FwdPrevious();
        }

        else if(nextState.equals("ShowDNSNoFwdList"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return ShowDNSNoFwdList();
        }
        else if(nextState.equals("AddNoFwdList"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
             String noFwdName = req.getParameter("DNSNoFwdName");
             return AddNoFwdList(noFwdName);
        }
        else if(nextState.equals("DeleteNoFwdList"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            // Same pattern as the forwarder delete: the checked names go into deleteNoFwdList for
            // DeleteNoFwdList, or control falls through to return true.
            if((deleteNoFwdList = req.getParameterValues("chkDNSNFwd")) != null && deleteNoFwdList.length >= 1){
            return DeleteNoFwdList();
            }
        }
        else if(nextState.equals("AddNoFwdListCancel"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return AddNoFwdListCancel();
        }
        else if(nextState.equals("NoFwdPrevious"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return NoFwdPrevious();
        }
        else if(nextState.equals("ShowDNSAuditLog"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return ShowDNSAuditLog();
        }
        else if(nextState.equals("UpdateAuditLog"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return UpdateAuditLog();
        }
        else if(nextState.equals("AuditLogPrevious"))
        {
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return AuditLogPrevious();
        }
        else if(nextState.equals("emptyState"))
        {
            // Only echoes the server name and renders nothing else.
            resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
            return true;
         }
         else{

            return showInitialForm();
        }
        // Reached only from the two delete branches when no checkbox was sent.
        return true;
    }
    private boolean showInitialForm()
    {
        // Returns whatever ListDNSServer returns, which is false only when ModifyDNSException
        // handled an error.
        if(ListDNSServer())
            return true;
        else
            return false;
    }

private boolean ListDNSServer()
{
Object[] serverList;
    try{
        //get the Locator object for the given context
        Locator locator = new GlobalObjectManager(context).getLocatorObject();

        //Retrieve DNS Server List
        locator.mDNSServers.markAttributeToBeRead();

         // readAttributes fetches only the attributes marked just before, so the mark has to come
         // first.
         locator.readAttributes();
         serverList = locator.getServers(true);

         if(serverList != null && serverList.length > 0)
         {
             //send the list of servers to control to display the list
             for(int i=0; i<serverList.length; ++i)
             {
                // Keys are indexed from zero plus a count; for example, three servers give
                // DNSServers.0, .1 and .2 and a Count of "3". An empty list writes no keys at all.
                resultStrings.put("Task.DNSServer.DNSServers." + i, serverList[i].toString());
             }
             resultStrings.put("Task.DNSServer.DNSServers.Count",Integer.toString(serverList.length));
         }
         else
         {
                //there are no servers
                return true;
         }
         return true;
    }catch(DNSDHCPException ex)
    {
        return ModifyDNSException(ex);
    }

}

private boolean ZoneInfoPrevious()
{
    if(ListDNSServer())
    {
        // Sends the current server name back so the list can show it as selected.
        resultStrings.put("ModifyDNSServerName" ,dnsServerName);
        return true;
    }
    else
    {
         return false;
    }
}
    /**
     * Get the list of zones for the selected DNS Server object
     * and forward it to the control
     */
    public boolean ShowDNSZonesInfo()
    {
    String dnsZoneName[] ;
    Vector vecZone = null;
    String dnsSecondaryZone =null;
    DNSZone dnsZone;
    // The four localized role labels are looked up once, before the loop.
    String secondaryZoneType = eMFrameUtils.getLocalizedString("DNSDHCPResources", "ZoneModAttributes.SecondaryZoneType", context);
    String primaryZoneType = eMFrameUtils.getLocalizedString("DNSDHCPResources", "ZoneModAttributes.PrimaryZoneType",context);
    String desSecondaryZoneType = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DesignatedSecondary", context);
    String desPrimaryZoneType = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DesignatedPrimary", context);

    // All four attributes are marked so that one readAttributes call fetches them together.
    objDNSServer.mZoneList.markAttributeToBeRead();
    objDNSServer.mServerDNSNames.markAttributeToBeRead();
    objDNSServer.mServerIPAddresses.markAttributeToBeRead();
    objDNSServer.mDescription.markAttributeToBeRead();
    objDNSServer.readAttributes();

    //get the list of zones
     vecZone = objDNSServer.mZoneList.getVectorValue();
        if(vecZone != null && !vecZone.isEmpty())
        {
            int dnsSecPrim = 0;
            int dnsZoneToShow = 0;
            // dnsZoneToShow grows on every pass, so it always equals i and the indexes run 0 to
            // Count-1.
            resultStrings.put("Task.DNSZoneInfo.Count",Integer.toString(vecZone.size()));
            dnsZoneName = new String[vecZone.size()];
            for(int i = 0; i < vecZone.size(); ++i)
            {
                dnsZoneName[i] = vecZone.elementAt(i).toString();
                try{

                    //Get the information of the DNS Zone Object
                    dnsZone = new DNSZone(context,dnsZoneName[i]);
                }catch(DNSDHCPException ex)
                {
                    // A failure to open any zone stops the whole page on the error screen, keeping
                    // the zone keys already written.
                    return ModifyDNSException(ex);
                }
                dnsZone.mSecondaryZone.markAttributeToBeRead();
                dnsZone.mDesignatedServer.markAttributeToBeRead();
                dnsZone.readAttributes();

                String zoneName = getDNSCommonName(dnsZoneName[i]);

                resultStrings.put("Task.DNSZoneInfo.ZoneName." +dnsZoneToShow, zoneName);

                Vector vecSecondaryZone = dnsZone.mSecondaryZone.getVectorValue();
                dnsSecondaryZone = null;

                   // The role is written only when the zone has a secondary-zone value; only the
                   // exact string "true" counts as secondary, and anything else counts as primary.
                   if(!vecSecondaryZone.isEmpty())
                    {
                        dnsSecondaryZone = vecSecondaryZone.firstElement().toString();
                        if(dnsSecondaryZone.equals("true"))
                        {
                            resultStrings.put("Task.DNSZoneInfo.ZoneRole." + dnsZoneToShow, secondaryZoneType);
                        }
                        else
                        {
                            resultStrings.put("Task.DNSZoneInfo.ZoneRole." + dnsZoneToShow, primaryZoneType);
                        }
                    }

                // A zone without the designated-server value keeps the plain role, or no role key
                // if it also had no secondary value.
                Vector vecDesignatedServer = dnsZone.mDesignatedServer.getVectorValue();

                   // A designated server overrides the role written just above with its designated
                   // variant. dnsSecondaryZone holds this zone's value, and it is null if this
                   // zone has no such attribute.
                   if(!vecDesignatedServer.isEmpty())
                    {
                            if("true".equals(dnsSecondaryZone))
                            {
                                resultStrings.put("Task.DNSZoneInfo.ZoneRole." + dnsZoneToShow, desSecondaryZoneType);
                            }
                            else
                            {
                                resultStrings.put("Task.DNSZoneInfo.ZoneRole." + dnsZoneToShow, desPrimaryZoneType);
                            }
                    }
                    dnsZoneToShow++;
            }
        }
        else
        {
            // With no zones the un-indexed keys get "0" and no Count key is written.
            resultStrings.put("Task.DNSZoneInfo.ZoneName","0");
            resultStrings.put("Task.DNSZoneInfo.ZoneRole","0");
        }
         /*
         * Retrieve the domain name of the DNS Server
         */
        Vector vecDomainName = objDNSServer.mServerDNSNames.getVectorValue();
        if(vecDomainName != null && !vecDomainName.isEmpty())
        {
                // Only the first domain name is kept, as a one-element array, because
                // ShowDNSFwdList later passes this array to deleteStringValues.
                dnsServerDomainName = new String[1];
                dnsServerDomainName[0] = vecDomainName.elementAt(0).toString();
                resultStrings.put("DNSServerDomainName", dnsServerDomainName[0]);

             }
        /*
         * Retrieve the IP Address of the DNS Server
         */
        Vector vecIPAddresses = null;
        try{
            vecIPAddresses = objDNSServer.mServerIPAddresses.getIPAddresses();
        }catch(DNSDHCPException ex)
        {
            return ModifyDNSException(ex);
        }
        if(vecIPAddresses != null && !vecIPAddresses.isEmpty())
        {
            // Only the first IP address is shown, under the key spelled exactly as here.
            resultStrings.put("DNSServerIPAddresse", vecIPAddresses.elementAt(0).toString());
        }
        /*
         * Retrieve the Description of the DNS Server
         */

        Vector vecDescription = objDNSServer.mDescription.getVectorValue();
        // Every description value is copied into the field, but only the first is shown.
        if(!vecDescription.isEmpty())
        {
                dnsServerDescription = new String[vecDescription.size()];
                for(int i = 0; i < vecDescription.size(); i++)
                {
                    dnsServerDescription[i] =  vecDescription.elementAt(i).toString();
                }
        resultStrings.put("DNSServerDescription",dnsServerDescription[0]);
        }
        return true;
    }
   /**
     *
     * Take the domain name and Description of the Name Server from the request.
     * Also get the forwarders list which are in NDS and display it
     */
    public boolean ShowDNSFwdList()
    {
        // The attributes are read before the request values are applied to them.
        objDNSServer.mServerDNSNames.markAttributeToBeRead();
        objDNSServer.mDescription.markAttributeToBeRead();
        objDNSServer.mFwdList.markAttributeToBeRead();
        objDNSServer.readAttributes();

        dnsServerDomainNameStr = req.getParameter("DNSServerDomainName");

        // The old domain name is swapped for the typed one only when both exist, and the change is
        // set on objDNSServer.
        if(dnsServerDomainNameStr != null && dnsServerDomainName != null)
        {
            objDNSServer.mServerDNSNames.deleteStringValues(dnsServerDomainName);
            resultStrings.put("DNSServerDomainName", dnsServerDomainNameStr);
            objDNSServer.mServerDNSNames.addStringValue(dnsServerDomainNameStr);
        }
        /*
         * Set the Description of the DNS Server from the request
         */

        dnsServerDescriptionStr = req.getParameter("DNSServerDescription");

        // The description is replaced as a whole by a single-value vector holding the typed text.
        if(dnsServerDescriptionStr != null)
        {
            resultStrings.put("DNSServerDescription",dnsServerDescriptionStr);
            Vector vecDesc = new Vector();
            vecDesc.addElement(dnsServerDescriptionStr);
            objDNSServer.mDescription.setVectorValue(vecDesc);
        }
    try{
        // The server's forwarders are fetched on every visit but used only when the working list
        // is empty.
        dnsFwdList = objDNSServer.mFwdList.getAllIPAddresses();

        }catch(DNSDHCPException ex)
        {
            return ModifyDNSException(ex);
        }
        // A non-empty working list is shown as it is, so edits survive moving between pages; only
        // an empty one is refilled from the server's addresses.
        if(vecDNSFwdList != null && !vecDNSFwdList.isEmpty())
        {
            DisplyFwdList(vecDNSFwdList);
        }
        else if(dnsFwdList !=null)
        {
            for(int i=0; i < dnsFwdList.length; i++)
                {
                    vecDNSFwdList.addElement(dnsFwdList[i]);
                }
            DisplyFwdList(vecDNSFwdList);
            return true;
        }
        return true;
    }

    public boolean AddFwdIPAdd(String ipAddress)
    {
        // Re-adding an address that was queued for deletion cancels the deletion instead of
        // queuing an add; either way the address is appended to the displayed list, even if it is
        // already there.
        if(vecDelDNSFwdList.contains(ipAddress))
            vecDelDNSFwdList.removeElement(ipAddress);
        else
            vecAddDNSFwdList.addElement(ipAddress);
        vecDNSFwdList.addElement(ipAddress);
        DisplyFwdList(vecDNSFwdList);
        return true;
    }

    public boolean DeleteFwdIPAdd()
    {
        // Each checked value is queued for deletion, even one that is not in the working list.
        for(int j=0; j < deleteFwdList.length; j++)
        {
            if(vecDNSFwdList.contains(deleteFwdList[j]))
            {
                vecDNSFwdList.removeElement(deleteFwdList[j]);
            }
            vecDelDNSFwdList.addElement(deleteFwdList[j]);
        }
        DisplyFwdList(vecDNSFwdList);
        return true;
    }

    public boolean FwdPrevious()
    {
        // Rebuilds the zone page from the server, then overwrites the domain and description with
        // the values typed on the forwarder page.
        ShowDNSZonesInfo();

        if(dnsServerDomainNameStr !=null)
        resultStrings.put("DNSServerDomainName", dnsServerDomainNameStr);

        if(dnsServerDescriptionStr != null)
            resultStrings.put("DNSServerDescription", dnsServerDescriptionStr);
            return true;
    }

    /**
     * This method is used to cancel the Add IP address operation
     */
    public boolean AddFwdListCancel()
    {
    DisplyFwdList(vecDNSFwdList);
    return true;
    }

    public boolean ShowDNSNoFwdList()
    {
        // The first visit loads the names from the server and creates the pending-add vector;
        // later visits reuse the working list.
        if(vecDNSNoFwdList != null && !vecDNSNoFwdList.isEmpty())
        {
            DisplayNoFwdList(vecDNSNoFwdList);
        }
        else
        {
            vecAddDNSNoFwdList = new Vector();
            objDNSServer.mNoFwdList.markAttributeToBeRead();
            objDNSServer.readAttributes();
            vecDNSNoFwdList = objDNSServer.mNoFwdList.getVectorValue();
            DisplayNoFwdList(vecDNSNoFwdList);
        }

        return true;
    }

    public boolean AddNoFwdList(String nofwdName)
    {
        // Same cancel-or-queue bookkeeping as AddFwdIPAdd, applied to no-forwarder names.
        if(vecDelDNSNoFwdList.contains(nofwdName))
            vecDelDNSNoFwdList.removeElement(nofwdName);
        else
            vecAddDNSNoFwdList.addElement(nofwdName);
        vecDNSNoFwdList.addElement(nofwdName);
        DisplayNoFwdList(vecDNSNoFwdList);
        return true;
    }

    public boolean DeleteNoFwdList()
    {
        // Each checked name is queued for deletion, whether or not it was in the working list.
        for(int j=0; j < deleteNoFwdList.length; j++)
        {
            if(vecDNSNoFwdList.contains(deleteNoFwdList[j]))
            {
                vecDNSNoFwdList.removeElement(deleteNoFwdList[j]);
            }
            vecDelDNSNoFwdList.addElement(deleteNoFwdList[j]);
        }
        for(int j=0; j < vecDelDNSNoFwdList.size(); j++)
        {

        }
        DisplayNoFwdList(vecDNSNoFwdList);
        return true;
    }

    /**
     * This method is used to cancel the Add No Forwarders operation
     */
    public boolean AddNoFwdListCancel()
    {
        DisplayNoFwdList(vecDNSNoFwdList);
        return true;
    }

    public boolean NoFwdPrevious()
    {
        // Steps back from the no-forwarders page to the forwarders page, using the working list
        // unchanged.
        DisplyFwdList(vecDNSFwdList);
        return true;
    }

    public boolean AuditLogPrevious()
    {
        // Captures the audit form values so that a later return to the audit page shows them.
        auditEventShowFlag = true;
        boolean boolAudit;
        String eventLog = req.getParameter("radioEventLog");
        String auditEnable = req.getParameter("checkboxEventLog");

        // A checkbox parameter is sent only when the box is ticked, so its presence alone means
        // enabled.
        if(auditEnable != null)
        {
            boolAudit = true;
            objAuditEnable = new Boolean(boolAudit);
        }
        else
        {
            boolAudit = false;
            objAuditEnable = new Boolean(boolAudit);
        }

        // Integer.parseInt throws NumberFormatException if radioEventLog is missing or not
        // numeric, and this method does not catch it.
        objEventLog = new Integer(Integer.parseInt(eventLog));

        DisplayNoFwdList(vecDNSNoFwdList);
        return true;

    }
    public boolean ShowDNSAuditLog()
    {
        // The stored values are read every time, but they are shown only until the user has left
        // the audit page once.
        objDNSServer.mAuditLevel.markAttributeToBeRead();
        objDNSServer.readAttributes();
        int alevel = objDNSServer.mAuditLevel.getEventLoggingLevel();
        boolean audit = objDNSServer.mAuditLevel.getAuditEnable();

        if(!auditEventShowFlag)
        {
            objEventLog = new Integer(alevel);
            resultStrings.put("DNSAuditLogForm.EventLog", objEventLog.toString());

            objAuditEnable = new Boolean(audit);
            resultStrings.put("DNSAuditLogForm.EventTrailLog", objAuditEnable.toString());
        }
        else
        {
            resultStrings.put("DNSAuditLogForm.EventLog", objEventLog.toString());
            resultStrings.put("DNSAuditLogForm.EventTrailLog", objAuditEnable.toString());
        }
        return true;
    }

    public boolean UpdateAuditLog()
    {
        // Commit step: it applies the pending forwarder adds, then forwarder deletes, then
        // no-forwarder adds and deletes, then the audit settings, and ends with one update() call.
        objDNSServer.mNoFwdList.markAttributeToBeRead();
        objDNSServer.mFwdList.markAttributeToBeRead();
        objDNSServer.mAuditLevel.markAttributeToBeRead();
        objDNSServer.readAttributes();

        try{

        /**
        * Update the Server object with new forwarders.
        */
            if(vecAddDNSFwdList != null && !vecAddDNSFwdList.isEmpty())
            {
                for(int i=0; i < vecAddDNSFwdList.size(); i++)
                {
                }

                // Copies the pending additions into an array in queue order for addIPAddresses.
                dnsFwdList = new String[vecAddDNSFwdList.size()];

                if(dnsFwdList != null)
                {
                    for(int i = 0; i < dnsFwdList.length; i++)
                    {
                        dnsFwdList[i] = vecAddDNSFwdList.elementAt(i).toString();
                    }
                    objDNSServer.mFwdList.addIPAddresses(dnsFwdList);
                }
            }

        /**
        * Delete the forwarders from the list
        */
            if(vecDelDNSFwdList != null && !vecDelDNSFwdList.isEmpty())
            {
                // Pending deletions are converted the same way, after the additions.
                String[] tempDNSFwdList = new String[vecDelDNSFwdList.size()];
                for(int i = 0; i < vecDelDNSFwdList.size(); i++)
                {
                        tempDNSFwdList[i] = vecDelDNSFwdList.elementAt(i).toString();
                }
                if(tempDNSFwdList != null)
                {
                    objDNSServer.mFwdList.deleteIPAddresses(tempDNSFwdList);
                }
            }

        /**
        *  Add the selected value in to NoFwdList
        */
            if(vecAddDNSNoFwdList != null && !vecAddDNSNoFwdList.isEmpty())
            {

                // No-forwarder names are added through addStringValues, not through the IP-address
                // calls.
                dnsNoFwdList = new String[vecAddDNSNoFwdList.size()];
                if(dnsNoFwdList != null)
                {
                    for(int i = 0; i < vecAddDNSNoFwdList.size(); i++)
                    {
                        dnsNoFwdList[i] = vecAddDNSNoFwdList.elementAt(i).toString();
                    }
                    objDNSServer.mNoFwdList.addStringValues(dnsNoFwdList);
                }

            }
        /**
        *Delete the select value from no forwarders list
        */
            if(vecDelDNSNoFwdList != null && !vecDelDNSNoFwdList.isEmpty())
            {
                String[] tempArrDNSNoFwdList = new String[vecDelDNSNoFwdList.size()];
                for(int i = 0; i < vecDelDNSNoFwdList.size(); i++)
                {
                        tempArrDNSNoFwdList[i] = vecDelDNSNoFwdList.elementAt(i).toString();
                }
                if(tempArrDNSNoFwdList != null)
                {
                    objDNSServer.mNoFwdList.deleteStringValues(tempArrDNSNoFwdList);
                }
            }

        /**
        *Get the audit log values and update the AuditLevelComplexAttribute
        */

            String getEventLog = req.getParameter("radioEventLog");
            // A NumberFormatException here is not caught by the DNSDHCPException handler below.
            int eventLog = Integer.parseInt(getEventLog);
            objDNSServer.mAuditLevel.setEventLoggingLevel(eventLog);

            String checkedOrNot =req.getParameter("checkboxEventLog");

            boolean audit ;
            // A present checkbox parameter means auditing is enabled.
            if(checkedOrNot != null)
                    audit = true;
            else
                    audit = false;

            objDNSServer.mAuditLevel.setAuditEnable(audit);

            /**
            * update all Server related information to NDS
            */

            objDNSServer.update();

        }catch(DNSDHCPException ex)
        {
            return ModifyDNSException(ex);
        }
        return DNSSuccess();

    }

    /**
     * This method will be called by above methods to display the list of
     * IP address present in forwarders list
     * @param vecDNSFwdList
     */
    private void DisplyFwdList(Vector vecDNSFwdList)
    {
    String aDNSFwdList = null;
        // Writes a count plus indexed Address keys; for example, two entries give Count "2",
        // Address.0 and Address.1. An empty list writes Address "0" and no count.
        if(!vecDNSFwdList.isEmpty())
            {
                int dnsFwdTotalCount = vecDNSFwdList.size();
                Enumeration dnsFwdEnum = vecDNSFwdList.elements();
                resultStrings.put("Task.DNSFwd.FwdList.Count",Integer.toString(dnsFwdTotalCount));
                int i = 0;
                while(dnsFwdEnum.hasMoreElements())
                {
                    aDNSFwdList = dnsFwdEnum.nextElement().toString();
                    resultStrings.put("Task.DNSFwd.Address." + i++, aDNSFwdList);
                }
             }
        else
        {
                resultStrings.put("Task.DNSFwd.Address","0");
        }
    }

    /**
     * This method will be called by above methods to display the list of
     * names present in no forwarders list
     * @param vecDNSNoFwdList
     */
    private void DisplayNoFwdList(Vector vecDNSNoFwdList)
    {
    String aDNSNoFwdList = null;
        int i =0;
        // Mirrors DisplyFwdList, but the empty case writes its "0" under the key
        // "Task.DNSNFwd.Name." with its trailing dot.
        if(!vecDNSNoFwdList.isEmpty())
            {
                int dnsNoFwdTotalCount = vecDNSNoFwdList.size();
                Enumeration dnsNoFwdEnum = vecDNSNoFwdList.elements();
                resultStrings.put("Task.DNSNFwd.NFwdList.Count",Integer.toString(dnsNoFwdTotalCount));
                int j = 0;
                while(dnsNoFwdEnum.hasMoreElements())
                {
                    aDNSNoFwdList = dnsNoFwdEnum.nextElement().toString();
                    resultStrings.put("Task.DNSNFwd.Name." + j++, aDNSNoFwdList);
                }
             }
        else
        {
                resultStrings.put("Task.DNSNFwd.Name.","0");
        }
    }

    private String getDNSCommonName(String dnsName)
    {
        String commonName;
        // Takes the text before the first dot; when there is no dot, or the dot is the first
        // character, the whole name is kept.
        int i = dnsName.indexOf('.');
        if(i > 0)
            commonName = dnsName.substring(0, i);
        else
            commonName = dnsName;

            // The order of the two replacements matters: '_' becomes '.' first, then '#' becomes
            // '_'. For example, "a_b#c.x" becomes "a_b#c", then "a.b#c", then "a.b_c". The reverse
            // order would turn '#' into '.'.
            commonName = commonName.replace('_', '.');
            commonName = commonName.replace('#', '_');

            return commonName;
    }

    private boolean DNSSuccess()
    {
        modifyDNSServerTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_SUCCESS", context);

        modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_SUCCESSFORDNSSERVER", context);

        // The message keys are written only when both localized strings were found.
        if(modifyDNSServerTitle != null && modifyDNSServerMessage != null)
        {
            resultStrings.put("GeneralMsg.MsgTitle", modifyDNSServerTitle);

            // The plain text ends with a {0} placeholder, and the server name goes in the
            // bold-text key.
            resultStrings.put("GeneralMsg.MsgBodyPlainText", modifyDNSServerMessage + " " + "{0}");

            resultStrings.put("GeneralMsg.MsgBodyBoldText", dnsServerName);
        }

        return true;
    }

    private boolean ModifyDNSException(DNSDHCPException ex)
    {
        // Each exception code is mapped to a resource key; codes not listed get the default
        // message.
        int exceptionCode = ex.getExceptionCode();

        modifyDNSServerTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_FAILURE", context);
        switch (exceptionCode)
        {
            case 7:
                modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_OBJECT_EXISTS", context);
            break;

            case 54:
                modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_INVALID_IP_ADDRESS", context);
            break;

            case 3:
            case 13:
                modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
            break;

            case 0:
            case 1:
            case 2:
                modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", context);
            break;

            case 4:
            case 11:
                modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_CN_ABSENT", context);
            break;

            case 6:
            case 8:
            case 9:
            case 10:
                modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_COMPONENTCREATION_EXCEPTION", context);
            break;

            default:
                modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);

        }
            // Keys are written only when both strings were found. The method always returns false,
            // and execute passes that back as the step result.
            if(modifyDNSServerTitle != null && modifyDNSServerMessage != null)
            {
                resultStrings.put("GeneralMsg.MsgTitle", modifyDNSServerTitle);

                resultStrings.put("GeneralMsg.MsgBodyPlainText", modifyDNSServerMessage + " " + "{0}");

                resultStrings.put("GeneralMsg.MsgBodyBoldText", dnsServerName);
            }
                return false;
    }

}
