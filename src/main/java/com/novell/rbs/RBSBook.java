/*
 * Wraps a book object and its two string attributes, each read and written through NSModel. Reads
 * use the held NSObject when there is one, else the directory. Each setter first fetches the
 * details with verifyNSObject, so the change goes only into that NSObject and reaches the
 * directory when update() is called.
 */
package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.application.console.snapin.ObjectEntry;

/**
 * A property book (rbsBook in a module): a task that shows pages (rbsPageMembership)
 * for objects of some types (rbsTargetObjectType).
 */
public class RBSBook extends RBSTask
{
  public RBSBook(ObjectEntry objectEntry)
  {
    super(objectEntry);
  }

  public RBSBook(NSObject nsobject)
  {
    super(nsobject);
  }

  public String[] getTargetObjectType() throws SPIException
  {
    return NSModel.getStrings(oe, nsObj, "rbsTargetObjectType");
  }

  /**
   * Null or an empty array removes rbsTargetObjectType entirely rather than leaving it with no
   * values.
   */
  public void setTargetObjectType(String[] types) throws SPIException, NamespaceException
  {
    verifyNSObject();
    NSModel.setStrings(nsObj, "rbsTargetObjectType", types);
  }

  public String[] getPageMemebership() throws SPIException
  {
    return NSModel.getStrings(oe, nsObj, "rbsPageMembership");
  }

  public void setPageMembership(String[] pages) throws SPIException, NamespaceException
  {
    verifyNSObject();
    NSModel.setStrings(nsObj, "rbsPageMembership", pages);
  }
}
