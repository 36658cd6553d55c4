/*
 * Runs a multi-step web task for administering directory partition replicas. execute reads the
 * "nextState" request parameter and dispatches to one handler per step. Each handler fills
 * resultStrings for the xslt template and returns true, or returns false after putting a message
 * title and body. replicaTable must run before the other steps: through readReplicaList it stores
 * the chosen object, the sorted replica vector, the table type and the partition service in
 * userObjects, and the add, delete, change, information, refresh and cancel steps read them back.
 * putReplicaInfo turns a replica vector into indexed rows and comma-separated lists, and
 * getReplicaTableSelectedReplica maps a row name back to its replica.
 */
package com.novell.emframe.base.partition;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.OperationStatus;
import com.novell.admin.ns.PartitionService;
import com.novell.admin.ns.Replica;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.admin.ns.nds.NDSReplica;
import com.novell.admin.ns.nds.NDSReplicaInfo;
import com.novell.admin.ns.nds.NDSReplicaType;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ReplicaTask extends Task
{
    private TaskContext context;
    private Properties resultStrings;
    private HttpServletRequest req;

    /**
     * Instance state shared between steps, keyed by strings such as "SelectedObjectOE",
     * "NDSReplicaV", "PartitionService", "ReplicaTableType" and "SelectedTableName"; each step
     * reads what an earlier step put here, so a step run without the earlier one finds null
     * entries.
     */
    private Hashtable userObjects = new Hashtable();
    private AuthenticationBroker broker;
    private ObjectEntry treeOE;
    private NDSNamespace namespace;

    /**
     * Localized message of the most recently caught exception, copied into GeneralMsg.MsgBody.
     */
    private String strException;
    private OperationStatus status;
    private int flag;
    private Exception exception;
    /**
     * Either "Replica.ServerView", where rows are servers holding replicas of a selected
     * partition, or "Replica.PartitionView", where rows are partitions held by a selected server;
     * putReplicaInfo and replicaCompare read this field, so it must be set before either runs.
     */
    private String replicaTableType;

    /**
     * Built once from a resource bundle name; showReplicaInformationWindow uses it to turn a
     * nonzero sync error code into a localized message.
     */
    private UniqueSPIException uniqueSPIException = new UniqueSPIException("com.novell.admin.common.exceptions.NSIClientResourceBundle");


    /**
    * The entry point for task execution
    * @param context  Task context
    *  <P>
    * @param  resultStrings   Result strings to be substituted in xslt template
    *  <P>
    *  <P>
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        // Stored in fields before dispatch because every handler reads the context, resultStrings,
        // request and namespace from fields rather than from parameters.
        this.context = context;
        this.resultStrings = resultStrings;

        // The context is cast to PluginContext, so execute assumes the framework passes that type.
        this.req = ((PluginContext)context).getHttpServletRequest();

        this.broker = ((PluginContext)context).getAuthenticationBroker();

        // The tree entry is fetched from the broker under the key "NDSNamespace"; its namespace is
        // used for every lookup and name conversion below.
        this.treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");

        this.namespace = (NDSNamespace)treeOE.getNamespace();

        String nextState = ((ServletRequest)this.req).getParameter("nextState");

        // A missing parameter, like any unmatched value in the final else, shows the initial form;
        // matching ignores case, so "ReplicaTable" also reaches replicaTable.
        if ( nextState == null || nextState.equalsIgnoreCase("initialState") )     {
            return showInitialForm();
        }
        else if ( nextState.equalsIgnoreCase("replicaTable") ) {
            return replicaTable();
        }
        else if ( nextState.equalsIgnoreCase("showAddReplicaWindow") ) {
            return showAddReplicaWindow();
        }
        else if ( nextState.equalsIgnoreCase("addReplica") ) {
            return addReplica();
        }
        else if ( nextState.equalsIgnoreCase("showDeleteReplicaWindow") ) {
            return showDeleteReplicaWindow();
        }
        else if ( nextState.equalsIgnoreCase("deleteReplica") ) {
            return deleteReplica();
        }
        else if ( nextState.equalsIgnoreCase("showChangeReplicaWindow") ) {
            return showChangeReplicaWindow();
        }
        else if ( nextState.equalsIgnoreCase("changeReplica") ) {
            return changeReplica();
        }
        else if ( nextState.equalsIgnoreCase("showReplicaInformationWindow") ) {
            return showReplicaInformationWindow();
        }
        else if ( nextState.equalsIgnoreCase("refreshReplica") ) {
            return refreshReplica();
        }
        else if ( nextState.equalsIgnoreCase("cancelReplicaOperation") ) {
            return cancelReplicaOperation();
        }
        else {
            return showInitialForm();
        }
    }


    /**
    * Show initial form
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean showInitialForm() {

        this.resultStrings.put("DisplayNameTitle",               eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.ReplicaAdministration", this.context));
        this.resultStrings.put("ObjectNameInstructions",         eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.ReplicaInstructions", this.context));
        this.resultStrings.put("ObjectNameTitle",                eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.Replica", this.context));
        // Next.State makes the submitted form come back with nextState=replicaTable, the step that
        // consumes the object chosen here; the filter offers containers, root and the "NCP Server"
        // type, though a container is accepted later only if it carries the partition flag.
        this.resultStrings.put("Next.State",     "replicaTable");
        this.resultStrings.put("Merge.Template", "base.partition.ReplicaTable");
        this.resultStrings.put("MemberTypeFilter", "[containers],[root],NCP Server");

        return true;
    }


    /**
    * Read replica list
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean replicaTable() {

        // Name of the object picked in the initial form; if it is null, the startsWith call throws
        // inside the try and the step reports it as an error.
        String selectedObjectName = ((ServletRequest)this.req).getParameter("eDir$target");

        ObjectEntry selectedObjectOE;

        Vector ndsReplicaV;

        try
        {
            // A name that begins and ends with a dot and equals the tree entry's name ignoring
            // case, or "[root]" in any case, selects the tree entry itself and is displayed as
            // "[Root]"; any other name is resolved under the tree.
            if ( (selectedObjectName.startsWith(".") && selectedObjectName.endsWith(".") && (selectedObjectName.equalsIgnoreCase(this.treeOE.getName()))) || (selectedObjectName.equalsIgnoreCase("[root]")) ) {
                selectedObjectOE = this.treeOE;
                selectedObjectName = "[Root]";
            }
            else {
                selectedObjectOE = ((AdminNamespace)this.namespace).getObjectEntry(this.treeOE, selectedObjectName);
            }

            // Only objects of type "NCP Server" or objects flagged as partition roots have replica
            // lists; anything else gets a message and false, before any state is saved.
            if ( !(selectedObjectOE.getObjectType().getName().equals("NCP Server")) && !(ObjectFlags.isPartition(selectedObjectOE.getObjectFlags())) ) {
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.ReplicaAdministration", this.context));
                resultStrings.put("GeneralMsg.MsgBody",  eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.NotAValidObject", this.context));

                return false;
            }

            // Besides returning the sorted replicas, readReplicaList sets the table type and
            // stores the vector and partition service for later steps.
            ndsReplicaV = readReplicaList(selectedObjectOE);
        }
        catch (Exception e)
        {  D.out(e);
           this.strException = eMFrameUtils.getExceptionMessage(e, this.context);
           resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", this.context));
           resultStrings.put("GeneralMsg.MsgBody",  this.strException);

           return false;
        }

        resultStrings.put("Replica.SelectedObjectName", selectedObjectName);

        // Saved so the add, delete, change, refresh and cancel steps can redisplay the name and
        // act on the same object.
        this.userObjects.put("SelectedObjectName", selectedObjectName);

        this.userObjects.put("SelectedObjectOE", selectedObjectOE);

        putReplicaInfo(ndsReplicaV);

        return true;
    }


    /**
    * Show add replica window
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean showAddReplicaWindow() {

        // Replays values left by earlier steps; the two lists are the comma-separated, URL-encoded
        // names and type names built by putReplicaInfo, handed to the add window as they stand.
        String replicaTableType = (String)this.userObjects.get("ReplicaTableType");

        resultStrings.put("Replica.TableType", replicaTableType);

        String selectedObjectName = (String)this.userObjects.get("SelectedObjectName");

        resultStrings.put("Replica.SelectedObjectName", selectedObjectName);

        String replicaList = (String)this.userObjects.get("Replica.ObjectList");
        resultStrings.put("Replica_List_Value", replicaList);

        String replicaType = (String)this.userObjects.get("Replica.TypeList");
        resultStrings.put("Replica_Type_Value", replicaType);

        return true;
    }


    /**
    * Add replica
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean addReplica() {

        ObjectEntry selectedObjectOE = (ObjectEntry)this.userObjects.get("SelectedObjectOE");

        // In server view this names the target server; in partition view it names the partition to
        // place on the selected server.
        String selectedTableName = ((ServletRequest)this.req).getParameter("SelectedTableName");

        String replicaType = ((ServletRequest)this.req).getParameter("ReplicaType");

        String replicaTableType = (String)this.userObjects.get("ReplicaTableType");

        // Any value not matched below, including "readonly", falls through to 2.
        int type;

        // replica type codes: 1 read/write, 2 read-only, 4 filtered read/write, 5 filtered read-only
        if ( replicaType.equals("readwrite") ) type = 1;
        else if ( replicaType.equals("filteredreadwrite") ) type = 4;
        else if ( replicaType.equals("filteredreadonly") ) type = 5;
        else type = 2;

        Vector ndsReplicaV;

        try
        {
            // The service stored by readReplicaList for the currently selected object.
            NDSPartitionService  partitionService = (NDSPartitionService)this.userObjects.get("PartitionService");

            // Both branches pass the partition entry first and the server's unrooted name second:
            // in server view the selected object is the partition, and in partition view it is the
            // server, so the table name is resolved to the partition entry.
            if ( replicaTableType.equals("Replica.ServerView") ) {
                ((PartitionService)partitionService).createReplica(selectedObjectOE, selectedTableName, type);
            }
            else {
                ObjectEntry oe = ((AdminNamespace)this.namespace).getObjectEntry(this.treeOE, selectedTableName);
                ((PartitionService)partitionService).createReplica(oe, this.namespace.getUnrootedName(selectedObjectOE), type);
            }

            // Re-reading after the change refreshes the table and replaces the stored vector, so
            // later steps match rows against the new list.
            ndsReplicaV = readReplicaList(selectedObjectOE);
        }
        catch (Exception e)
        {  D.out(e);
           this.strException = eMFrameUtils.getExceptionMessage(e, this.context);
           resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", this.context));
           resultStrings.put("GeneralMsg.MsgBody",  this.strException);

           return false;
        }

        String selectedObjectName = (String)this.userObjects.get("SelectedObjectName");

        resultStrings.put("Replica.SelectedObjectName", selectedObjectName);

        putReplicaInfo(ndsReplicaV);

        return true;
    }


    /**
    * Show delete replica window
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean showDeleteReplicaWindow() {

        // Swapping in partition view makes Replica.SelectedObjectName always the partition and
        // Replica.SelectedTableName always the server, whichever view the table shows.
        String replicaTableType = (String)this.userObjects.get("ReplicaTableType");

        String selectedObjectName = (String)this.userObjects.get("SelectedObjectName");

        String selectedTableName = ((ServletRequest)this.req).getParameter("SelectedTableName");

        if ( replicaTableType.equals("Replica.ServerView") ) {
            resultStrings.put("Replica.SelectedObjectName", selectedObjectName);
            resultStrings.put("Replica.SelectedTableName", selectedTableName);
        }
        else {
            resultStrings.put("Replica.SelectedObjectName", selectedTableName);
            resultStrings.put("Replica.SelectedTableName", selectedObjectName);
        }

        // Stored because deleteReplica reads the row name from userObjects, not from its own
        // request.
        this.userObjects.put("SelectedTableName", selectedTableName);

        return true;
    }


    /**
    * Delete replica
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean deleteReplica() {

        String selectedTableName = (String)this.userObjects.get("SelectedTableName");

        // Matched by name against the vector stored by the last readReplicaList; returns null when
        // no row has that name.
        NDSReplica replica = getReplicaTableSelectedReplica(selectedTableName);

        Vector ndsReplicaV;

        try
        {
            ObjectEntry selectedObjectOE = (ObjectEntry)this.userObjects.get("SelectedObjectOE");
            
            // The replica is removed from the server that stores it, identified by that server's
            // unrooted name, for the replica's partition.
            NDSPartitionService partitionService = (NDSPartitionService)this.userObjects.get("PartitionService");

            ((PartitionService)partitionService).deleteReplica(((Replica)replica).getPartition(), this.namespace.getUnrootedName(((Replica)replica).getStoredOnServer()));
            // Re-read so the table and stored vector reflect the deletion.
            ndsReplicaV = readReplicaList(selectedObjectOE);
        }
        catch (Exception e)
        { 
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage(e, context);
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", this.context));
            resultStrings.put("GeneralMsg.MsgBody",  this.strException);

            return false;
        }

        String selectedObjectName = (String)this.userObjects.get("SelectedObjectName");

        resultStrings.put("Replica.SelectedObjectName", selectedObjectName);

        putReplicaInfo(ndsReplicaV);

        return true;
    }


    /**
    * Show change replica window
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean showChangeReplicaWindow() {

        // Same partition/server swap as showDeleteReplicaWindow, so the change window labels both
        // names the same way in either view.
        String replicaTableType = (String)this.userObjects.get("ReplicaTableType");

        String selectedObjectName = (String)this.userObjects.get("SelectedObjectName");

        String selectedTableName = ((ServletRequest)this.req).getParameter("SelectedTableName");

        if ( replicaTableType.equals("Replica.ServerView") ) {
            resultStrings.put("Replica.SelectedObjectName", selectedObjectName);
            resultStrings.put("Replica.SelectedTableName", selectedTableName);
        }
        else {
            resultStrings.put("Replica.SelectedObjectName", selectedTableName);
            resultStrings.put("Replica.SelectedTableName", selectedObjectName);
        }

        this.userObjects.put("SelectedTableName", selectedTableName);

        // The row's current type from the request is echoed to the template as
        // Replica.SelectedReplica.
        String replicaType = ((ServletRequest)this.req).getParameter("ReplicaType");
        resultStrings.put("Replica.SelectedReplica", replicaType);

        return true;
    }


    /**
    * Change replica
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean changeReplica() {

        ObjectEntry selectedObjectOE = (ObjectEntry)this.userObjects.get("SelectedObjectOE");

        String selectedTableName = (String)this.userObjects.get("SelectedTableName");

        NDSReplica replica = getReplicaTableSelectedReplica(selectedTableName);

        String replicaType = ((ServletRequest)this.req).getParameter("ReplicaType");
        // Unlike addReplica, "master" maps to 0 here, so a replica can be promoted to master;
        // unmatched values fall through to 2.
        int type;

        // replica type codes: 0 master, 1 read/write, 2 read-only, 4 filtered read/write, 5 filtered read-only
        if ( replicaType.equals("master") ) type = 0;
        else if ( replicaType.equals("readwrite") ) type = 1;
        else if ( replicaType.equals("filteredreadwrite") ) type = 4;
        else if ( replicaType.equals("filteredreadonly") ) type = 5;
        else type = 2;

        Vector ndsReplicaV;

        try
        {
            NDSPartitionService partitionService = (NDSPartitionService)this.userObjects.get("PartitionService");

            // Changes the type of the matched replica on the server that stores it, then re-reads
            // the list.
            partitionService.changeReplicaType(((Replica)replica).getPartition(), this.namespace.getUnrootedName(((Replica)replica).getStoredOnServer()), type);
            
            ndsReplicaV = readReplicaList(selectedObjectOE);
        }
        catch (Exception e)
        {  D.out(e);
           this.strException = eMFrameUtils.getExceptionMessage(e, this.context);
           resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", this.context));
           resultStrings.put("GeneralMsg.MsgBody",  this.strException);

           return false;
        }

        String selectedObjectName = (String)this.userObjects.get("SelectedObjectName");

        resultStrings.put("Replica.SelectedObjectName", selectedObjectName);

        putReplicaInfo(ndsReplicaV);

        return true;
    }


    /**
    * Show replica information window
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean showReplicaInformationWindow() {

        // Taken directly from the request, unlike delete and change, which use the name stored by
        // their window step.
        String selectedTableName = ((ServletRequest)this.req).getParameter("SelectedTableName");

        NDSReplica replica = getReplicaTableSelectedReplica(selectedTableName);

        NDSReplicaInfo replicaInfo = null;

        try {
            NDSPartitionService  partitionService = (NDSPartitionService)this.userObjects.get("PartitionService");
            // Second argument is passed as null; the returned info object is also used through its
            // Replica and NDSReplica types below.
            replicaInfo = partitionService.getReplicaInfo(replica, null);
        }
        catch (Exception e)
        {  D.out(e);
           this.strException = eMFrameUtils.getExceptionMessage(e, this.context);
           this.resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", this.context));
           this.resultStrings.put("GeneralMsg.MsgBody",  this.strException);

           return false;
        }

        resultStrings.put("ReplicaInfo.Partition",     ((Replica)replicaInfo).getPartition().getName());
        resultStrings.put("ReplicaInfo.ServerStored",  ((Replica)replicaInfo).getStoredOnServer().getName());
        resultStrings.put("ReplicaInfo.ServerRead",    (replicaInfo.getServerReadFDN()));
        // Replica number is converted to its decimal string for the template.
        resultStrings.put("ReplicaInfo.ReplicaNumber", (new Integer(replicaInfo.getReplicaNumber())).toString());
        resultStrings.put("ReplicaInfo.ReplicaType",   ((NDSReplica)replicaInfo).getReplicaType().getTypeName());
        resultStrings.put("ReplicaInfo.ReplicaState",  ((NDSReplica)replicaInfo).getReplicaState().getStateName());

        /**
         * Formatting the last sucessful sync time to the default Locale.
        */

        resultStrings.put("ReplicaInfo.LastSync",      DateFormat.getDateTimeInstance().format(replicaInfo.getLastSuccessfulSyncTime()));

        // The addresses become ReplicaInfo.ReferralAddress.Count plus keys indexed from 0; for
        // example, two addresses give Count "2" and the keys ReplicaInfo.ReferralAddress.0 and
        // ReplicaInfo.ReferralAddress.1.
        Vector addresses = replicaInfo.getReferralAddresses();

        resultStrings.put("ReplicaInfo.ReferralAddress.Count", Integer.toString(addresses.size()));

        for ( int i=0; i < addresses.size(); i++ ){
            NetAddressFacade facade = (NetAddressFacade)addresses.elementAt(i);

            resultStrings.put("ReplicaInfo.ReferralAddress." + i, facade.getAddressString());
        }

        int errorVal = replicaInfo.getSyncError();

        // A sync error of 0 is shown as localized "no error" text; any other code is turned into
        // an exception whose localized message is displayed, with an empty string as the second
        // argument.
        if (errorVal == 0)
        {
          resultStrings.put("ReplicaInfo.SyncError",    eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.NoSyncError", this.context));
        }
        else
        {
          SPIException spie = uniqueSPIException.newException(replicaInfo.getSyncError(), "");
          resultStrings.put("ReplicaInfo.SyncError",     spie.getLocalizedMessage());
        }

        return true;
    }


    /**
    * Refresh replica
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean refreshReplica() {

        Vector ndsReplicaV;

        try
        {
            // Re-reading the stored object's list picks up any changes made since the previous
            // read.
            ObjectEntry selectedObjectOE = (ObjectEntry)this.userObjects.get("SelectedObjectOE");

            ndsReplicaV = readReplicaList(selectedObjectOE);
        }
        catch (Exception e)
        {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage(e, context);
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
            resultStrings.put("GeneralMsg.MsgBody",  this.strException);

            return false;
        }

        String selectedObjectName = (String)this.userObjects.get("SelectedObjectName");

        resultStrings.put("Replica.SelectedObjectName", selectedObjectName);

        putReplicaInfo(ndsReplicaV);

        return true;
    }


    /**
    * Cancel replica operation
     * @return boolean  true: continue the execution loop; false: terminate the execution loop
    */
    private boolean cancelReplicaOperation() {

        // No directory call is made: the table is rebuilt from the vector and table type stored by
        // the last readReplicaList, discarding whatever the cancelled window was about to do.
        String replicaTableType = (String)this.userObjects.get("ReplicaTableType");

        resultStrings.put("Replica.TableType", replicaTableType);

        Vector ndsReplicaV = (Vector)this.userObjects.get("NDSReplicaV");

        String selectedObjectName = (String)this.userObjects.get("SelectedObjectName");

        resultStrings.put("Replica.SelectedObjectName", selectedObjectName);

        // putReplicaInfo uses the replicaTableType field as left by the last readReplicaList or
        // getReplicaTableSelectedReplica on this instance.
        putReplicaInfo(ndsReplicaV);

        return true;
    }




    /*
    * Read replica list
    */
    Vector readReplicaList(ObjectEntry oe) throws SPIException
    {
        // Fetches the replica list for a server or a partition, records which view it produces,
        // sorts it with replicaCompare and stores both the list and the service in userObjects.
        Vector ndsReplicaV = new Vector();

        Replica[] replicaList;

        NDSPartitionService partitionService = (NDSPartitionService)this.namespace.getPartitionService(oe);
        // A server object yields the partitions it holds (partition view); any other object is
        // treated as a partition and yields its replicas on servers (server view).
        if ( oe.getObjectType().getName().equals("NCP Server") ) {
            replicaList = ((PartitionService)partitionService).getServerPartitionList(oe);
            this.replicaTableType = "Replica.PartitionView";
        }
        else {
            replicaList = ((PartitionService)partitionService).getPartitionReplicaList(oe, null);
            this.replicaTableType = "Replica.ServerView";
        }

        // The table type is set before sorting because replicaCompare reads the field to decide
        // which names to compare.
        resultStrings.put("Replica.TableType", this.replicaTableType);
        this.userObjects.put("ReplicaTableType", this.replicaTableType);

        for (int i=0; i<replicaList.length; i++)
        {
            NDSReplica replica = (NDSReplica)replicaList[i];
            ndsReplicaV.add(replica);
        }

        // After sorting, rows run by ascending replica type code, so a master (0) comes before a
        // read-only replica (2).
        Collections.sort(ndsReplicaV, this.replicaCompare);

        // Stored so later steps can match row names to replicas and cancelReplicaOperation can
        // redraw without a directory call.
        this.userObjects.put("NDSReplicaV", ndsReplicaV);

        this.userObjects.put("PartitionService", partitionService);

        return ndsReplicaV;
    }




    /*
    * Put replica info
    */
    private void putReplicaInfo(Vector ndsReplicaV)
    {
        // Builds one set of indexed resultStrings keys per replica plus two comma-separated lists
        // kept in userObjects for showAddReplicaWindow.
        StringBuffer objectBuffer = new StringBuffer("");

        StringBuffer typeBuffer = new StringBuffer("");

        for (int j=0; j < ndsReplicaV.size(); j++ ) {

            NDSReplica replica = (NDSReplica)ndsReplicaV.elementAt(j);

            NDSReplicaType replicaType = replica.getReplicaType();

            String objectName;

            // Server view names the storing server; partition view names the partition, where the
            // root partition's empty unrooted name is shown as "[Root]".
            if ( this.replicaTableType.equals("Replica.ServerView") ) {
                objectName = this.namespace.getUnrootedName(((Replica)replica).getStoredOnServer());
            }
            else {
                objectName = this.namespace.getUnrootedName(((Replica)replica).getPartition());
                if (objectName.equals("")) objectName = "[Root]";
            }


            // A comma precedes every item after the first; for example, three replicas give
            // "a,b,c" and an empty vector leaves both lists empty.
            if ( j != 0 ) {
                objectBuffer.append(",");
                typeBuffer.append(",");
            }
            
            // List items are URL-encoded through eMFrameUtils with the request, while the per-row
            // keys below keep the plain names.
            objectBuffer.append(eMFrameUtils.URLEncode(objectName, req));

            typeBuffer.append(eMFrameUtils.URLEncode(replicaType.getTypeName(), req));

            // Row keys are indexed from 0 to Replica.Count minus 1, in the vector's sorted order.
            resultStrings.put("Replica.Object." +j, objectName);
            resultStrings.put("Replica.Type." +j, replicaType.getTypeName());
            resultStrings.put("Replica.GifName." +j, getReplicaGifName(replicaType));
            resultStrings.put("Replica.State." +j, replica.getReplicaState().getStateName());
        }

        // An empty vector yields "0" here and no row keys.
        resultStrings.put("Replica.Count", Integer.toString(ndsReplicaV.size()));

        this.userObjects.put("Replica.ObjectList", objectBuffer.toString());

        this.userObjects.put("Replica.TypeList", typeBuffer.toString());
    }




    /*
    * Get replica gif name
    */
    private String getReplicaGifName(NDSReplicaType type)
    {
        // Type codes 0, 1, 2, 4 and 5 each get their own icon; any other code falls back to
        // "SubRefserv16.gif".
        int replicaType = type.getType();

        if (replicaType == 0) return "Mserv16.gif";
        else if (replicaType == 1) return "RWserv16.gif";
        else if (replicaType == 2) return  "ROserv16.gif";
        else if (replicaType == 4) return  "V_RWserv16.gif";
        else if (replicaType == 5) return  "V_ROserv16.gif";
        else return "SubRefserv16.gif";
    }




    /*
    * Get replica table selected replica; returns null when no name
    * in the list matches
    */
    private NDSReplica getReplicaTableSelectedReplica(String selectedTableObjectName)
    {
        // Reads the vector stored by readReplicaList; the loop walks it in sorted order.
        Vector ndsReplicaV = (Vector)this.userObjects.get("NDSReplicaV");

        NDSReplica replica = null;

        // Reloaded from userObjects so row names are derived in the same view as the stored list,
        // and putReplicaInfo later sees the same value.
        this.replicaTableType = (String)this.userObjects.get("ReplicaTableType");

        for (int i=0; i < ndsReplicaV.size(); i++ ) {
            replica = (NDSReplica)ndsReplicaV.elementAt(i);

            String name = null;

            if ( this.replicaTableType.equals("Replica.ServerView") ) {
                name = this.namespace.getUnrootedName(((Replica)replica).getStoredOnServer());
            }
            else {
                name = this.namespace.getUnrootedName(((Replica)replica).getPartition());
            }

            // An empty unrooted name becomes "[Root]" in both views, matching the partition view
            // rows written by putReplicaInfo.
            if (name.equals("")) name = "[Root]";

            // Comparison ignores case, and the first matching row wins.
            if (name.equalsIgnoreCase(selectedTableObjectName)) {
                return replica;
            }
        }

        return null;
    }




    // replica compare
    public final Comparator replicaCompare = new Comparator()
    {
        // Orders replicas by ascending type code; when both replicas return the same
        // NDSReplicaType instance, it compares their unrooted names, ignoring case, using servers
        // in server view and partitions in partition view. Distinct type instances with equal
        // codes compare as 0; for codes 2 and 0 it returns 1.
        public int compare(Object o1, Object o2)
        {
            NDSReplica rep1 = (NDSReplica)o1;
            NDSReplica rep2 = (NDSReplica)o2;


            if ( rep1.getReplicaType() == rep2.getReplicaType() ) {
                String name1, name2;

                if ( replicaTableType.equals("Replica.ServerView") ) {
                    name1 = namespace.getUnrootedName(((Replica)rep1).getStoredOnServer());
                    name2 = namespace.getUnrootedName(((Replica)rep2).getStoredOnServer());
                }
                else {
                    name1 = namespace.getUnrootedName(((Replica)rep1).getPartition());
                    name2 = namespace.getUnrootedName(((Replica)rep2).getPartition());
                }

                return name1.compareToIgnoreCase(name2);
            }
            else if (rep1.getReplicaType().getType() == rep2.getReplicaType().getType() ) return 0;
            else if (rep1.getReplicaType().getType() > rep2.getReplicaType().getType() ) return 1;
            else return -1;
        }
    };




}
