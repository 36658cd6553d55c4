/*
 * Native wrappers that create, delete, read and modify directory objects (brokers, printers and
 * PSM objects) using the threadGroup and contextHandle given at construction. Unlike the factory
 * and NDPSManager, it has no validity check and no close. Each method forwards its arguments to
 * one native call, with only two adjustments. createBrokerObject sets the RMS flag bit on or off,
 * and modifyAttributes turns a JNDI operation into a native code.
 */
package com.novell.service.ndps;

import com.novell.service.jncp.NDSException;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

public final class NDSObjectUtil {

  private int threadGroup;
  private int contextHandle;

  static {
    System.loadLibrary("JNDPS");
  }

  /**
   * This constructor uses the same defaults as NDPSManager's private constructor: thread group 0
   * and context handle -1.
   */
  NDSObjectUtil() {
    threadGroup = 0;
    contextHandle = -1;
  }

  NDSObjectUtil(int threadGroup, int contextHandle) {
    this.threadGroup = threadGroup;
    this.contextHandle = contextHandle;
  }

  private native void BrkCreateObject(int i, int j, String s, String s1, String s2, int k);

  private native void BrkDeleteObject(int i, int j, String s);

  /**
   * Clearing the Resource Management Service bit means the native call never sees it when no volume
   * is passed, whatever flags the caller supplied.
   */
  public void createBrokerObject(String brokerDN, int flags) throws NDPSException, NDSException {
    // the Resource Management Service needs a volume; cleared when none is given
    BrkCreateObject(threadGroup, contextHandle, brokerDN, null, null, flags & ~Broker.NWDP_SERVICE_TYPE_RMS);
  }

  /**
   * The Resource Management Service bit is always forced on here, because a volume and resource
   * directory are supplied.
   */
  public void createBrokerObject(String brokerDN, String volume, String resourceDir, int flags) throws NDPSException, NDSException {
    // Volume and resourceDir are passed through unchecked, so null values reach the native call as
    // they are.
    BrkCreateObject(threadGroup, contextHandle, brokerDN, volume, resourceDir, flags | Broker.NWDP_SERVICE_TYPE_RMS);
  }

  public void createPrinterObject(String printerDN) throws NDPSException, NDSException {
    PrtCreateObject(threadGroup, contextHandle, printerDN);
  }

  private native void PrtCreateObject(int i, int j, String s);

  public void createPsmObject(String psmName, String brokerDN) throws NDPSException, NDSException {
    PsmCreateObject(threadGroup, contextHandle, psmName, brokerDN);
  }

  private native void PsmCreateObject(int i, int j, String s, String s1);

  public void deleteBrokerObject(String dn) throws NDPSException, NDSException {
    BrkDeleteObject(threadGroup, contextHandle, dn);
  }

  public void deletePrinterObject(String printerDN) throws NDPSException, NDSException {
    PrtDeleteObject(threadGroup, contextHandle, printerDN);
  }

  private native void PrtDeleteObject(int i, int j, String s);

  public void deletePsmObject(String psmName) throws NDPSException, NDSException {
    PsmDeleteObject(threadGroup, contextHandle, psmName);
  }

  private native void PsmDeleteObject(int i, int j, String s);

  /**
   * This differs from getAttributes only in passing null as the oid array to the same native call.
   */
  public Attributes getAttributeSet(String objectDN) throws NDPSException {
    return NSrvObjGetAttributeSet(threadGroup, contextHandle, objectDN, null);
  }

  public Attributes getAttributes(String objectDN, Oid oids[]) throws NDPSException, NDSException {
    return NSrvObjGetAttributeSet(threadGroup, contextHandle, objectDN, oids);
  }

  public void modifyAttributes(String objectDN, int modOp, Attributes attrs) throws NDPSException {
    // map the JNDI modification operation to the native NDPS operation code
    int nwdp_modop = 0;

    // The mapping matches NDPSManager.modifyAttrs: ADD_ATTRIBUTE gives 2, REMOVE_ATTRIBUTE gives
    // 5, REPLACE_ATTRIBUTE gives 1, and anything else gives 0.
    if (modOp == DirContext.ADD_ATTRIBUTE)
      nwdp_modop = 2;
    else if (modOp == DirContext.REMOVE_ATTRIBUTE)
      nwdp_modop = 5;
    else if (modOp == DirContext.REPLACE_ATTRIBUTE)
      nwdp_modop = 1;
    NSrvModifyAttrs(threadGroup, contextHandle, objectDN, attrs.getAll(), attrs.size(), nwdp_modop);
  }

  /**
   * This native method is public, so callers can pass a native code directly and skip the mapping
   * in modifyAttributes.
   */
  public native void NSrvModifyAttrs(int i, int j, String s, NamingEnumeration namingenumeration, int k, int l);

  /**
   * Each ModificationItem carries its own operation, so this path does no mapping of its own.
   */
  public void modifyAttrs(String objectDN, ModificationItem items[]) throws NDPSException {
    NSrvModifyAttrsWithModItem(threadGroup, contextHandle, objectDN, items);
  }

  public native void NSrvModifyAttrsWithModItem(int i, int j, String s, ModificationItem aModificationItem[]);

  private native Attributes NSrvObjGetAttributeSet(int i, int j, String s, Oid aoid[]);

}
