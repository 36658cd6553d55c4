/*
 * Wraps one native print-service-manager reference and routes every operation on it through a
 * native method that takes threadGroup, contextHandle, accessorRef and psmRef. The package-visible
 * constructor asks the native side to set up the reference from a fully qualified name. It then
 * registers the object with the shared NDPSReferenceManager, so closeAll can close it if the
 * caller never does. Each public operation first calls isValid, which tests only that accessorRef
 * is non-zero. close runs the native cleanup and then zeroes accessorRef, so any later call throws
 * NDPSException.
 */
package com.novell.service.ndps;

import com.novell.service.jncp.NDSException;

import javax.naming.NamingEnumeration;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

public class NDPSManager implements Closeable {

  /**
   * threadGroup and contextHandle come from the NDPSObjectFactory that built this object, and
   * every native call receives them unchanged.
   */
  int threadGroup;
  int contextHandle;
  /**
   * isValid reads only this field, and close resets it to 0. Nothing in this class's Java code
   * gives it a non-zero value.
   */
  int accessorRef;
  int psmRef;
  
  /**
   * This is the process-wide singleton. The static block fills it after loading the library, and
   * the public constructor registers each new instance with it.
   */
  private static NDPSReferenceManager manager;
  
  /**
   * These are the values callers pass as shutdown(type). shutdown hands the value to the native
   * code as given, without checking it against this list.
   */
  public static final int NWDP_SHUTDOWN_DO_CURRENT_JOBS = 0;
  public static final int NWDP_SHUTDOWN_IMMEDIATE = 1;
  public static final int NWDP_DO_PENDING_JOBS = 2;
  private static final boolean DEBUG = false;
  
  static {
    // The native library must be loaded before the first native call.
    System.loadLibrary("JNDPS");
    manager = NDPSReferenceManager.getInstance();
  }

  NDPSManager(int threadGroup, int contextHandle, String fqn) throws NDPSException, NDSException {
    this.threadGroup = threadGroup;
    this.contextHandle = contextHandle;
    PsmCreateRefBasedOnFQN(threadGroup, contextHandle, fqn);
    // Registration happens only after PsmCreateRefBasedOnFQN returns. If that call throws, the
    // object is never added to the shared set.
    manager.add(this);
  }
    
  /**
   * This constructor fixes threadGroup at 0 and contextHandle at -1, and it does not register with
   * the shared manager, so closeAll never sees such an instance.
   */
  private NDPSManager(String fqn) throws NDPSException, NDSException {
    threadGroup = 0;
    contextHandle = -1;
    PsmCreateRefBasedOnFQN(threadGroup, contextHandle, fqn);
  }

  private native int PsmCreateRefBasedOnFQN(int threadGroup, int contextHandle, String fqn);

  public void addPrinterAgent(String printerAgentDN) throws NDPSException {
    if (!isValid())
      throw new NDPSException("NDPSManager.isValid() == false");
    PsmAddPrinterAgent(threadGroup, contextHandle, accessorRef, psmRef, printerAgentDN);
  }

  private native void PsmAddPrinterAgent(int i, int j, int k, int l, String paName);

  /**
   * A second call, or a call on an object that was never valid, does nothing because isValid is
   * already false.
   */
  public void close() throws NDPSException {
    if (isValid()) {
      
      try {
        // If this throws, the catch rethrows the same exception unchanged, and the finally block
        // still runs first.
        PsmCleanUp(threadGroup, contextHandle, accessorRef, psmRef);
      } catch (NDPSException e) {
        throw e;
      } finally {
        // accessorRef is cleared even when the native cleanup fails. The object is therefore
        // marked closed either way, and a later close will not try the cleanup again.
        accessorRef = 0;
      }
    }
  }
  
  private native void PsmCleanUp(int i, int j, int k, int l);

  /**
   * Closes a reference that is still valid when the object is collected. super.finalize runs in
   * the finally block even if close throws.
   */
  protected void finalize() throws Throwable {
    try {
      close();
    } finally {
      super.finalize();
    }
  }

  /**
   * Only the raw oid bytes of objId are passed to the native side, while objId2 and the attrId
   * array are passed as objects.
   */
  public BasicAttributes getAttributeSet(Oid objId, ObjIdentification objId2, Oid attrId[]) throws NDPSException {
    if (!isValid())
      throw new NDPSException("NDPSManager.isValid() == false");
    return PsmGetMODObjAttrSet(threadGroup, contextHandle, accessorRef, psmRef, objId.oid, objId2, attrId);
  }

  private native BasicAttributes PsmGetMODObjAttrSet(int i, int j, int k, int l, byte abyte0[], ObjIdentification objidentification, Oid aoid[]);

  public MODObjectInfo[] getMODObjects(Oid type, Oid scope[]) throws NDPSException {
    if (!isValid())
      throw new NDPSException("NDPSManager.isValid() == false");
    return PsmListMODObjects(threadGroup, contextHandle, accessorRef, psmRef, type.oid, scope);
  }

  private native MODObjectInfo[] PsmListMODObjects(int i, int j, int k, int l, byte abyte0[], Oid aoid[]);

  public PrinterAgentInfo[] getPrinterAgents() throws NDPSException {
    if (!isValid())
      throw new NDPSException("NDPSManager.isValid() == false");
    return PsmListPAs(threadGroup, contextHandle, accessorRef, psmRef);
  }

  private native PrinterAgentInfo[] PsmListPAs(int i, int j, int k, int l);

  private boolean isValid() {
    return accessorRef != 0;
  }

  /**
   * For example, DirContext.REMOVE_ATTRIBUTE becomes 5 and REPLACE_ATTRIBUTE becomes 1. Any other
   * modOp leaves the code at 0, which is passed on as is.
   */
  public void modifyAttrs(Oid objId, ObjIdentification objId2, int modOp, BasicAttributes attrs) throws NDPSException {
    // map the JNDI modification operation to the native NDPS operation code
    int nwdp_modop = 0;

    if (modOp == DirContext.ADD_ATTRIBUTE)
      nwdp_modop = 2;
    else if (modOp == DirContext.REMOVE_ATTRIBUTE)
      nwdp_modop = 5;
    else if (modOp == DirContext.REPLACE_ATTRIBUTE)
      nwdp_modop = 1;

    // The validity check comes after the mapping, so an invalid manager still throws before any
    // native call.
    if (!isValid())
      throw new NDPSException("NDPSManager.isValid() == false");
    // The native method receives the attribute enumeration together with its count taken from
    // attrs.size(). A null attrs would throw NullPointerException here, not NDPSException.
    PsmModifyMODObjectAttrs(threadGroup, contextHandle, accessorRef, psmRef, objId.oid, objId2, attrs.getAll(), attrs.size(), nwdp_modop);
  }

  private native void PsmModifyMODObjectAttrs(int i, int j, int k, int l, byte abyte0[], ObjIdentification objidentification, NamingEnumeration namingenumeration, int m, int n);

  public void removePrinterAgent(String printerAgentDN) throws NDPSException {
    if (!isValid())
      throw new NDPSException("NDPSManager.isValid() == false");
    PsmRemovePrinterAgent(threadGroup, contextHandle, accessorRef, psmRef, printerAgentDN);
  }

  private native void PsmRemovePrinterAgent(int i, int j, int k, int l, String paString);

  public void shutdown(int type) throws NDPSException {
    if (!isValid())
      throw new NDPSException("NDPSManager.isValid() == false");
    PsmShutdown(threadGroup, contextHandle, accessorRef, psmRef, type);
  }

  private native void PsmShutdown(int i, int j, int k, int l, int m);

}
