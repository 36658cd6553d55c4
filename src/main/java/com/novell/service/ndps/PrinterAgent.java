package com.novell.service.ndps;

import com.novell.service.jncp.NDSException;
import com.novell.service.nds.NdsNetAddress;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/**
 * Wraps a native printer agent reference; every public operation except getType and getName's
 * cached path requires accessorRef to be nonzero, and close sets it back to zero so later calls
 * throw NDPSException.
 */
public final class PrinterAgent implements Closeable {

  // ----------------------
  // ---- Data Members ----
  // ----------------------
  private static final boolean DEBUG = false;
  // Current printer agent facility object reference
  int accessorRef = 0;
  // Current printer agent user object reference (non-admin user)
  int printerRef  = 0;
  // Type of printer agent reference: 0 - created from a fully qualified name,
  // 1 - created from a printer manager or network address.
  int type;
  // Readable name of printer agent object ref
  String name;
  int threadGroup;
  int contextHandle;
  // True if name refers to a printer agent name.
  boolean nameIsPAName;
  // ---------------------------
  // ---- PrtAgent Methods  ----
  // ---------------------------
  // -------------------------------------------
  // PrinterAgent -----------------
  // -------------------------------------------
  //   Private Constructor to create a printer agent reference based on
  // a printer agent name, without thread group or context handle.
  private PrinterAgent(String printerAgentName) throws NDPSException, NDSException {
    name = new String(printerAgentName);
    type = 0;
    nameIsPAName = false;
    this.threadGroup = 0;
    // A context handle of -1 is passed when no context handle is supplied, as in every private
    // constructor.
    this.contextHandle = -1;
    PrtCreateRefBasedOnFQN(threadGroup,contextHandle, printerAgentName);
  }
  // -------------------------------------------
  // PrinterAgent -----------------
  // -------------------------------------------
  //   Private Constructor where just the printer manager is passed to
  // create the printer agent reference.
  private PrinterAgent(NDPSManager printerManager, String printerAgentName) throws NDPSException {
    name = new String(printerAgentName);
    type = 1;
    nameIsPAName = true;
    this.threadGroup = 0;
    this.contextHandle = -1;
    PrtCreateRefBasedOnPsm(threadGroup,contextHandle, printerManager.psmRef, printerAgentName);
  }
  // -------------------------------------------
  //   Package Constructor where the thread group and psm reference
  //              object reference are passed to create the
  //              printer agent reference.
  //-------------------------------------------
  PrinterAgent(int threadGroup,int contextHandle,NDPSManager printerManager, String printerAgentName) throws NDPSException {
    name = new String(printerAgentName);
    type = 1;
    nameIsPAName = true;
    this.threadGroup = threadGroup;
    this.contextHandle = contextHandle;
    PrtCreateRefBasedOnPsm(threadGroup,contextHandle, printerManager.psmRef, printerAgentName);
    // Only the package constructors register with the shared reference manager; the private ones
    // never do.
    manager.add(this);
  }
  // -------------------------------------------
  //   Private Constructor where the network address is passed to create the
  // printer agent reference.
  //	Input:	netAddr -		Network address
  //		printerAgentName -	Name of printer
  // -------------------------------------------
  private PrinterAgent(NdsNetAddress netAddr, String printerAgentName) throws NDPSException {
    // Here the native reference is created before name is set, so if creation throws, no name is
    // recorded.
    this.threadGroup = 0;
    this.contextHandle = -1;
    PrtCreateRefBasedOnAddr(threadGroup,contextHandle, printerAgentName, (int) netAddr.getType(),
        netAddr.getAddress(), (int) netAddr.getLength());
    name = new String(printerAgentName);
    type = 1;
    nameIsPAName = true;
  }
// -------------------------------------------
//   Package Constructor where the thread group and
//       network address and object reference are passed to create the
//       printer agent reference.
//	Input:	netAddr -		Network address
//		printerAgentName -	Name of printer
// -------------------------------------------
PrinterAgent(int threadGroup, int contextHandle, NdsNetAddress netAddr, String printerAgentName) throws
                NDPSException {
    this.threadGroup = threadGroup;
    this.contextHandle = contextHandle;
    PrtCreateRefBasedOnAddr(threadGroup,contextHandle, printerAgentName, (int) netAddr.getType(),netAddr.getAddress(), (int) netAddr.getLength());
    name = new String(printerAgentName);
    type = 1;
    nameIsPAName = true;
        manager.add(this);
    }
    /**
     * PrinterAgent() - Package Constructor to create a printer agent reference based on a printer agent
     *		name in the Novell Directory Service object
     * Input:  threadGroup -		int, the thread group for the reference
     *	   	contextHandle - 	int, the context handle for the reference
     *					map to be used
     *	   	printerAgentName  -	String, printer agent name (FQN)
     **/
    PrinterAgent(int threadGroup,int contextHandle, String printerAgentName) throws NDPSException, NDSException {
        name = new String(printerAgentName);
        type = 0;
        nameIsPAName = false;
        this.threadGroup = threadGroup;
        this.contextHandle = contextHandle;
        PrtCreateRefBasedOnFQN(threadGroup, contextHandle, printerAgentName);
        manager.add(this);
	}
    // --------------------
    // ---- Public   ----
    // --------------------
    /**
     * close - Call to close and clean up the printer agent reference
     **/
    public void close() throws NDPSException {
        // Cleanup runs only for a valid reference, so closing twice or closing an unopened agent
        // does nothing.
        if (isValid()) {
            try {
                // If cleanup throws, the exception is rethrown, but accessorRef is still cleared
                // so the reference is never reused.
                PrtCleanUp(threadGroup,contextHandle, accessorRef, printerRef);
            } catch (NDPSException e) {
                throw e;
            } finally {
                accessorRef = 0;
            }
        }
    }
	/**
	 * finalize() - Call to tidy up on garbage collection.
     **/
	protected void finalize() throws Throwable {
		try {
            // Closing on collection frees the native reference if the caller never closed it;
            // super.finalize runs even if close throws.
            close();
		} finally {
			super.finalize();
		}
}
	   /*
     * getName() - Call to get the name of the printer agent used to create this reference.
     * @return String, printer agent name
     * @throws NDPSException
     */
	    public String getName() throws NDPSException {
        // Only a name built from an FQN is replaced by the agent's own name, fetched once and then
        // cached.
        if (!nameIsPAName) {
            Oid[] oids = new Oid[1];
            oids[0] = Oid.NDPS_ATT_PRINTER_AGENT_NAME;
            BasicAttributes attributes = getAttributeSet(oids);
            Attribute attribute = attributes.get(Oid.NDPS_ATT_PRINTER_AGENT_NAME.getString());
            // Returns null, leaving the flag false, when the attribute is absent or unreadable, so
            // the next call tries again.
            if (attribute != null) {
                try {
                    name = (String) attribute.get();
                } catch (NamingException e) {
                    return null;
                }
                nameIsPAName = true;
            } else return null;
        }
        return name;
	    }
	/**
	 *	getType() - Call to get the type of the printer agent reference.
	 * Output: 	PrtAgentType - int type of printer agent reference
	 **/
	public int getType() {
		return type;
	}
	/*
	 * isValid() - Call to check the validity of the printer agent reference.
	 * @return boolean, true if printer agent reference is valid.
	 */
	private boolean isValid() {
	return (accessorRef != 0);
}

/**
* control() - Call to send proprietary data to the printer.
* Input:  controlData - Oid, whose binary data is passed to the
* printer via the port handler.
*
**/
	public void control(Oid controlData)  throws NDPSException {
		if (isValid()) {
			PrtControl(threadGroup,contextHandle, accessorRef, printerRef, controlData.oid);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
 *	createMODObject() - Call to create a MOD Object.
 * Input:  oid - 		Oid, type of the MOD object to be created
			objIdent	ObjIdentification, MOD object identifier to be affected
			reserved		boolean, set to false
			attrs			Attributes, attributes for MOD object to be created, may be null
 **/
	public void createMODObject(Oid oid, ObjIdentification objIdent,boolean reserved, Attributes attrs)  throws NDPSException {
		if (isValid()) {
			// With null attrs the native call gets a null enumeration and a count of 0.
			if(attrs != null)
				PrtCreateMODObject(threadGroup,contextHandle, accessorRef, printerRef, oid.oid, objIdent,reserved,attrs.getAll(), attrs.size());
			else
				PrtCreateMODObject(threadGroup,contextHandle, accessorRef, printerRef, oid.oid, objIdent,reserved,null, 0);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
*	deleteAllJobs()	- Call to delete all print jobs for all users.
* Input:   deleteFlag - int, NWDP_FLG_REMOVE_ONLY_USERS_JOBS or
*                            NWDP_FLG_REMOVE_ALL_JOBS
* Output:	Delete all job requests
**/
	public void deleteAllJobs(int deleteFlag) throws NDPSException {
		if (isValid()) {
			PrtDeleteAllJobs(threadGroup,contextHandle, accessorRef, printerRef, deleteFlag);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* deleteMODObject() - Call to delete a MOD Object.
* Input:  oid - 		Oid, type of the MOD object
* objIdent	ObjIdentification, MOD object identifier to be affected
**/
	public void deleteMODObject(Oid oid, ObjIdentification objIdent) throws NDPSException {
		if (isValid()) {
			PrtDeleteMODObject(threadGroup,contextHandle, accessorRef, printerRef, oid.oid, objIdent);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* getAttributeSet() - Call to get all attributes for the printer agent.
* Output: BasicAttributes, the attributes.
**/
	public BasicAttributes getAttributeSet()  throws NDPSException {
		BasicAttributes aSet = null;
		if (isValid()) {
			// A null attribute list asks for every attribute of the agent.
			aSet = PrtGetAttributeSet(threadGroup,contextHandle, accessorRef, printerRef, null);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
		return aSet;
	}
	/**
* getAttributeSet() - Call to get attributes for the printer agent for a selected
* 			MOD object.
* Input:  oid 		- Oid, type of the MOD object
*			identifierObject	ObjIdentification, Object whose attributes are
*				requested.
*		attrOID		Oid array, attributes wanted
* Output: BasicAttributes, the attributes.
**/
	public BasicAttributes getAttributeSet(Oid oid, ObjIdentification identifierObject, Oid[] attrOID)  throws NDPSException{
		BasicAttributes aSet = null;
		if (isValid()) {
			aSet = PrtGetMODObjAttrSet(threadGroup,contextHandle, accessorRef, printerRef, oid.oid, identifierObject, attrOID);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
		return aSet;
	}
/**
* getAttributeSet() - Call to get attributes for the printer agent for a selected
* 				set of attribute OID types.
* Input:  attrOID - Oid array, attributes wanted.
* Output:	BasicAttributes, the attributes.
**/
	public BasicAttributes getAttributeSet(Oid[] attrOID)  throws NDPSException{
		BasicAttributes aSet = null;
		if (isValid()) {
			aSet = PrtGetAttributeSet(threadGroup,contextHandle, accessorRef, printerRef, attrOID);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
		return aSet;
	}
/**
* getJobs() - Call to list all jobs for all users.
* Input:   qualifier - boolean, true - all, false - Users
* Output:	JobInfo[], JobInfo class array
**/
	public JobInfo[] getJobs(boolean qualifier)  throws NDPSException{
		JobInfo jobInfo[] = null;
		if (isValid()) {
			jobInfo = PrtListJobs(threadGroup,contextHandle, accessorRef, printerRef, qualifier);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
		return jobInfo;
	}
/**
* getMODObjects() - Call to list the MOD objects of a type.
* Input:  oid 	- Oid, type of the MOD objects
*                attrOIDs - Oid array, attributes to be retrieved
* Output:  MODObjectInfo[], MODObjectInfo class array
**/
	public MODObjectInfo[] getMODObjects(Oid oid, Oid[] attrOIDs) throws NDPSException {
		MODObjectInfo nwdpMODVolumeObjsArray[] = null;
		if (isValid()) {
			nwdpMODVolumeObjsArray = PrtListMODObjects(threadGroup,contextHandle, accessorRef, printerRef, oid.oid, attrOIDs);
		} else throw new NDPSException("PrinterAgent.isValid() == false");
		return nwdpMODVolumeObjsArray;
	}
/**
* getNotificationProfiles() - Call to get notification profiles.
* Output:  EventHandlingProfile[], EventHandlingProfile array
**/
	public EventHandlingProfile[] getNotificationProfiles() throws NDPSException {
		EventHandlingProfile[] profiles = null;
		if (isValid()) {
			profiles = PrtListProfiles(threadGroup,contextHandle, accessorRef, printerRef);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
		return profiles;
	}
/**
* getStatus() - Call to get the status information for the printer agent.
* Output:  BasicAttributes, the status attributes
**/
	public BasicAttributes getStatus() throws NDPSException {
		BasicAttributes status = null;
		if (isValid()) {
			status = PrtGetStatus(threadGroup,contextHandle, accessorRef, printerRef);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
		return status;
	}
	/**
* getSupportedEventNotification() - Call to get the prt agent supported notification event types.
* Output:	NotifySupportedEventsObject[], NotifySupportedEventsObject array
**/
	public NotifySupportedEventsObject[] getSupportedEventNotification() throws NDPSException {
		NotifySupportedEventsObject[] EventSupportedObj = null;
		if (isValid()) {
			EventSupportedObj = PrtGetSupportedEvents(threadGroup,contextHandle, accessorRef, printerRef);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
		return EventSupportedObj;
	}
/**
* modifyAttrs() - Call to modify the attributes of the printer agent.
* Input:  modOp - int, 1, 2 or 3, passed to the native side as operator 2, 1 or 5;
*                      any other value is passed as 0
* attrs - Attributes, attributes to be modified
**/
	public void modifyAttrs(int modOp, Attributes attrs)
			throws NDPSException {
		if (isValid()) {
			// Maps the caller's operation code to the native one: 1 to 2, 2 to 1, 3 to 5, and
			// anything else to 0.
			int jModOp = 0;
			if (modOp == DirContext.ADD_ATTRIBUTE)
				jModOp = 2;
			else if (modOp == DirContext.REPLACE_ATTRIBUTE)
				jModOp = 1;
			else if (modOp == DirContext.REMOVE_ATTRIBUTE)
				jModOp = 5;
			// attrs must not be null; getAll and size are called on it directly.
			PrtModifyAttrs(threadGroup,contextHandle, accessorRef, printerRef, attrs.getAll(), attrs.size(), jModOp);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* modifyAttrs() - Call to modify the attributes of a Prt Agent MOD
* 					subordinate object.
* Input:  oid 	- Oid, type of the MOD object
* objIdent	ObjIdentification, Object whose attributes are to be affected
* modOp - int, 1, 2 or 3, passed to the native side as operator 2, 1 or 5;
*                      any other value is passed as 0
* attrs - BasicAttributes, attributes to be modified
**/
	public void modifyAttrs(Oid oid, ObjIdentification objIdent, int modOp, BasicAttributes attrs)
		throws NDPSException{
		if (isValid()) {
			// Same code mapping as the agent-level modifyAttrs: 1 to 2, 2 to 1, 3 to 5, others to
			// 0.
			int jModOp = 0;
			if (modOp == DirContext.ADD_ATTRIBUTE)
				jModOp = 2;
			else if (modOp == DirContext.REPLACE_ATTRIBUTE)
				jModOp = 1;
			else if (modOp == DirContext.REMOVE_ATTRIBUTE)
				jModOp = 5;
			PrtModifyMODObjectAttrs(threadGroup,contextHandle, accessorRef, printerRef,oid.oid,objIdent, attrs.getAll(), attrs.size(), jModOp);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* modifyAttrs() - Call to modify the attributes of the printer agent.
* Input:  modItems - ModificationItem[], modification items array
**/
	public void modifyAttrs(ModificationItem[] modItems)
			throws NDPSException {
		if (isValid()) {
			PrtModifyAttrsWithModItem(threadGroup,contextHandle, accessorRef, printerRef,modItems);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* addNotificationProfile() - Call to add a new notification profiles.
* Input:  profile, EventHandlingProfile, notification profile to be added
**/
	public void addNotificationProfile(EventHandlingProfile profile)
			throws NDPSException {
		if (isValid()) {
			PrtAddProfile(threadGroup,contextHandle, accessorRef, printerRef, profile);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* addPrinterObjToPA() - Call to add one or more printer objects to your printer agent.
* Input:  fqn - String, comma-delimited, full-qualified name of printer objects to add
**/
	public void addPrinterObjToPA(String fqn)
			throws NDPSException, NDSException{
		if (isValid()) {
			PrtAddPrinterObjToPA(threadGroup,contextHandle, accessorRef, printerRef, fqn);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* modifyNotificationProfile() - Call to modify existing notification profiles.
* Input:  profile, EventHandlingProfile, notification profile to be modified
**/
	public void modifyNotificationProfile(EventHandlingProfile profile)
			throws NDPSException {
		if (isValid()) {
			PrtModifyProfile(threadGroup,contextHandle, accessorRef, printerRef, profile);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* removeNotificationProfile() - Call to remove existing notification profiles by
* 	ID.
* Input: profileID , int, notification profile  ID to be removed
* .
**/
	public void removeNotificationProfile(int profileID)
			throws NDPSException {
		if (isValid()) {
			PrtRemoveProfile(threadGroup,contextHandle, accessorRef, printerRef, profileID);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
	/**
* removePrinterObjFromPA() - Call to remove one or more printer objects to your printer agent.
* Input:  fqn - String, comma-delimited, full-qualified name of printer objects to remove
**/
	public void removePrinterObjFromPA(String fqn)
			throws NDPSException, NDSException{
		if (isValid()) {
			PrtRemovePrinterObjFromPA(threadGroup,contextHandle, accessorRef, printerRef, fqn);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
/**
* shutdown() - Call to shutdown the printer agent.
* Input:  shutdownMode - int, NWDP_DO_PENDING_JOBS, NWDP_SHUTDOWN_DO_CURRENT_JOBS,
*	      NWDP_SHUTDOWN_IMMEDIATE
**/
	public void shutdown(int shutdownMode) throws NDPSException {
		if (isValid()) {
			PrtShutdownPA(threadGroup,contextHandle, accessorRef, printerRef, shutdownMode);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
    /**	
     * startup() - Call to start up the printer agent.
     **/
	public void startup() throws NDPSException {
		if (isValid()) {
			PrtStartupPA(threadGroup,contextHandle, accessorRef, printerRef);
		} else
			throw new NDPSException("PrinterAgent.isValid() == false");
	}
    //----------------------------
    //----  Static Definition ----
    //----------------------------	    
    static {
        // Loads the native library when the class initializes, before any native method can run.
        System.loadLibrary("JNDPS");
    }
    /**
     * Shutdown modes for shutdown().
     */
    public static final int NWDP_SHUTDOWN_DO_CURRENT_JOBS = 0;
    public static final int NWDP_SHUTDOWN_IMMEDIATE = 1;		
    public static final int NWDP_DO_PENDING_JOBS = 2;
    /**
     * Flags for deleteAllJobs().
     */
    public static final int NWDP_FLG_REMOVE_ONLY_USERS_JOBS = 0;
    public static final int NWDP_FLG_REMOVE_ALL_JOBS = 1;
    public static final int NWDP_CONTROLLED_ACCESS_PRINTER = 0;
    public static final int NWDP_PUBLIC_ACCESS_PRINTER = 1;
    //--------------------------
    //----  Native Methods  ----
    //--------------------------	     
    public native int PrtCreateRefBasedOnAddr (int threadGroup,int contextHandle,
                           String printerName, int netAddrType, byte[] netAddr, int netAddrLen);
    private native int PrtCreateRefBasedOnPsm (int threadGroup,int contextHandle, int psmPh, String printerName);
    private native int PrtCreateRefBasedOnFQN(int threadGroup,int contextHandle, String printerFQN);
    private native void PrtCleanUp(int threadGroup,int contextHandle,int pPh, int printerph);
    private native void PrtCreateMODObject(int threadGroup,int contextHandle, int pPh, int printerph, byte[] oid, ObjIdentification objId, boolean reserved, NamingEnumeration attrs, int elementCount);
    private native void PrtControl(int threadGroup,int contextHandle,int pPh, int printerph, byte[] data);											
    private native BasicAttributes PrtGetAttributeSet(int threadGroup,int contextHandle,int pPh, int printerph, Oid[] attributes);
    private native BasicAttributes PrtGetMODObjAttrSet(int threadGroup,int contextHandle,int pPh, int printerph, byte[] oid, ObjIdentification objId, Oid[] attributes);
    private native JobInfo[] PrtListJobs(int threadGroup,int contextHandle,int pPh, int printerph, boolean qualifier);
    private native MODObjectInfo[] PrtListMODObjects(int threadGroup,int contextHandle,int pPh, int printerph, byte[] oid, Oid[] attrib);
    private native EventHandlingProfile[] PrtListProfiles(int threadGroup,int contextHandle, int pPh, int printerph);
    private native BasicAttributes PrtGetStatus(int threadGroup,int contextHandle,int pPh, int printerph);
    private native NotifySupportedEventsObject[] PrtGetSupportedEvents(int threadGroup,int contextHandle,int pPh, int printerph);
    public native void PrtModifyAttrs(int threadGroup,int contextHandle,int pPh, int printerph, NamingEnumeration attrs, int attrCount,int mod);
    public native void PrtModifyAttrsWithModItem(int threadGroup,int contextHandle,int pPh, int printerph, ModificationItem[] modItems);
    private native void PrtModifyMODObjectAttrs(int threadGroup,int contextHandle,int pPh, int printerph, byte[] oid, ObjIdentification objId, NamingEnumeration attrs, int attrCount, int mod);												
    private native void PrtAddProfile(int threadGroup,int contextHandle,int pPh, int printerph, EventHandlingProfile profile);
    private native void PrtAddPrinterObjToPA(int threadGroup,int contextHandle, int pPh, int printerph, String itemName);
    private native void PrtModifyProfile(int threadGroup,int contextHandle,int pPh, int printerph, EventHandlingProfile profile);
    private native void PrtRemoveProfile(int threadGroup,int contextHandle,int pPh, int printerph, int profId);
    private native void PrtRemovePrinterObjFromPA(int threadGroup,int contextHandle,int pPh, int printerph, String itemName);
    private native void PrtShutdownPA(int threadGroup,int contextHandle, int pPh, int printerph, int shutdownOption);
    private native void PrtStartupPA(int threadGroup,int contextHandle,int pPh, int printerph);	
    private native void PrtDeleteMODObject(int threadGroup,int contextHandle,int pPh, int printerph, byte[] oid, ObjIdentification objId);
    private native void PrtDeleteAllJobs(int threadGroup,int contextHandle,int pPh, int printerph, int flag);	
    /**
     * One shared manager for all instances; the package constructors register themselves with it.
     */
    private static NDPSReferenceManager manager = NDPSReferenceManager.getInstance();
}
