package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.StreamValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;

/**
 * A role-based-services object kept in the directory (collection, module, role, task,
 * book, scope). Values are read from the directory until the object's details
 * (NSObject) are fetched; changes are made to the details and written by update().
 */
public class RBSObject implements Serializable
{
  protected ObjectEntry oe;
  protected NSObject nsObj;
  protected NDSNamespace ns;

  public RBSObject(ObjectEntry objectEntry)
  {
    oe = objectEntry;
    // The namespace is always cast to NDS; an entry from any other namespace fails here.
    ns = (NDSNamespace)oe.getNamespace();
  }

  public RBSObject(NSObject nsobject)
  {
    this(nsobject.getObjectEntry());
    // Details passed in are used as they are, and verifyNSObject won't fetch them again.
    nsObj = nsobject;
  }

  public ObjectEntry getObjectEntry()
  {
    return oe;
  }

  public void setNSObject(NSObject nsobject)
  {
    nsObj = nsobject;
  }

  /**
   * Fetches the details of the object once, for changing it.
   */
  protected void verifyNSObject() throws SPIException
  {
    // Fetched at most once, so later calls keep any unsaved changes in the cached details.
    if (nsObj == null)
      nsObj = ((AdminNamespace)ns).getDetails(oe);
  }

  /**
   * Writes the changed details to the directory.
   */
  public void update() throws SPIException, SnapinVetoException
  {
    // If nothing was fetched, nothing was changed, so there is nothing to write.
    if (nsObj != null)
      ((AdminNamespace)ns).update(nsObj);
  }

  protected String getString(String attrName) throws SPIException
  {
    String[] values = NSModel.getStrings(oe, nsObj, attrName);
    // Only the first value of a multi-valued attribute is returned.
    return (values == null) ? null : values[0];
  }

  protected void setString(String attrName, String value) throws SPIException, NamespaceException
  {
    verifyNSObject();
    // A null value is passed on as a null array, not as an array holding null.
    NSModel.setStrings(nsObj, attrName, (value == null) ? null : new String[] {value});
  }

  public String getDescription() throws SPIException, NamespaceException
  {
    return getString("Description");
  }

  public void setDescription(String description) throws SPIException, NamespaceException
  {
    setString("Description", description);
  }

  /**
   * Stores the server side RBS XML information of the object.
   */
  public void setrbsXMLInfo(Document doc) throws SPIException, NamespaceException, IOException
  {
    verifyNSObject();
    StringWriter w = new StringWriter();
    new XMLOutputter().output(doc, w);
    // The XML is stored as the UTF-8 bytes of a stream value.
    NSModel.setValues(nsObj, "rbsXMLInfo", new ValueComponent[] {
      new StreamValue(NDSSyntax.SYN_STREAM, w.toString().getBytes("UTF-8"))});
  }
}
