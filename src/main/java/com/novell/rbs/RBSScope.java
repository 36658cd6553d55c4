package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.StreamValue;
import com.novell.admin.ns.StringValue;
import com.novell.application.console.snapin.ObjectEntry;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * The scope object of a role (rbsScope under the role): the scope (rbsContext), whether
 * the role is inherited below it (rbsXMLInfo rbs-Inheritable) and the members that
 * hold the role at this scope (rbsAssociatedObject).
 */
public class RBSScope extends RBSObject
{
  public RBSScope(ObjectEntry objectEntry)
  {
    super(objectEntry);
  }

  public RBSScope(NSObject nsobject)
  {
    super(nsobject);
  }

  /**
   * The scope; the tree root is kept as ".TREE.".
   */
  public ObjectEntry getContext() throws SPIException
  {
    String name = getString("rbsContext");
    if (name == null)
      return null;
    // Any name that starts and ends with '.' means the tree root, whatever lies between.
    if (name.startsWith(".") && name.endsWith("."))
      return oe.getRoot();
    return ((com.novell.admin.ns.AdminNamespace)ns).getObjectEntry(oe.getRoot(), name);
  }

  public void setContext(ObjectEntry context) throws SPIException, NamespaceException
  {
    // Written to the details only; update() stores it.
    setString("rbsContext", RBSUtil.scopeName(context));
  }

  public boolean getInheritable() throws SPIException
  {
    // Only the first rbsXMLInfo value is read. No value, XML that won't parse, or any text other
    // than "true" (case ignored) gives false.
    Enumeration e = NSModel.getAttribute(oe, nsObj, "rbsXMLInfo");
    if (e == null)
      return false;
    try
    {
      Document doc = new SAXBuilder(false).build(new ByteArrayInputStream(((StreamValue)e.nextElement()).getBytes()));
      return "true".equalsIgnoreCase(doc.getRootElement().getChildTextTrim("rbs-Inheritable"));
    }
    catch (Exception ex)
    {
      return false;
    }
  }

  public void addMember(NSObject member) throws SPIException, NamespaceException
  {
    verifyNSObject();
    // Members are kept as string values holding their unrooted names; deleteMember must build the
    // same string to remove one.
    NSModel.addValue(nsObj, "rbsAssociatedObject",
      new StringValue(ns.getUnrootedName(member.getObjectEntry())));
  }

  public void deleteMember(NSObject member) throws SPIException
  {
    verifyNSObject();
    NSModel.removeValue(nsObj, "rbsAssociatedObject",
      new StringValue(ns.getUnrootedName(member.getObjectEntry())));
  }
}
