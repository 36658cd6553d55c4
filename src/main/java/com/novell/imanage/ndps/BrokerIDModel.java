/*
 * Loads a Broker directory object's identification attributes through NSObjectWrapper into local
 * fields, and writes the editable subset back. The constructor wraps the object and calls read()
 * at once, so the getters have values as soon as the object exists. String getters pass values
 * through NDPSUtil.checkNull. The setters change only local fields until save() is called. Name,
 * version and network address are read but never written back.
 */
package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;

import java.util.ArrayList;

import javax.naming.NamingException;

/**
 * This class is used to represent the identification data of a Broker object.
 */
public class BrokerIDModel
{
  // Attributes
  private static final String VERSION = "Version";
  /**
   * Directory attribute names handed to the wrapper's read and save calls; location is stored
   * under the attribute named L.
   */
  private static final String NETWORK_ADDRESS = "Network Address";
  private static final String DESCRIPTION = "Description";
  private static final String L = "L";
  private static final String SAP = "Registry Advertising Name";

  /**
   * Created once in the constructor; every read and save of this model goes through it.
   */
  private NSObjectWrapper ow = null;

  // Local properties
  private String name = null;
  /**
   * Local copies filled by read(); only description, location and sap have setters and are saved.
   */
  private String version = null;
  private ArrayList networkAddress = null;
  private String description = null;
  private String location = null;
  private String sap = null;

  /**
   * Constructor
   * 
   * @param nsObject
   *            the namespace object for the target Broker object to show
   */
  public BrokerIDModel(NSObject nsObject) throws NamingException,
      SPIException, IncompatibleComponentException
  {
    ow = new NSObjectWrapper(nsObject);
    // Reading here means a failed directory read aborts construction, so callers never get a
    // half-built model from the constructor.
    read();
  }

  /**
   * Read the Broker Identification data.
   */
  public void read() throws SPIException, IncompatibleComponentException
  {
    // Clearing every field first means that if a later read throws, the fields not yet reached are
    // null rather than keeping values from an earlier read.
    name = null;
    version = null;
    networkAddress = null;
    description = null;
    location = null;
    sap = null;
    name = ow.getName();
    version = ow.readStringAttribute(VERSION);
    networkAddress = ow.readNetworkAddressAttribute(NETWORK_ADDRESS);
    description = ow.readStringAttribute(DESCRIPTION);
    location = ow.readStringAttribute(L);
    sap = ow.readStringAttribute(SAP);
  }

  /**
   * Save data to eDirectory
   */
  public void save() throws SPIException, NamespaceException,
      ComponentCreationException
  {
    // Writes only the three fields that have setters, in this order; any exception from the
    // wrapper propagates and can leave earlier attributes already written.
    ow.saveAttribute(DESCRIPTION, description);
    ow.saveAttribute(L, location);
    ow.saveAttribute(SAP, sap);
  }

  public String getName()
  {
    return (NDPSUtil.checkNull(name));
  }

  public String getDescription()
  {
    return (NDPSUtil.checkNull(description));
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getLocation()
  {
    return (NDPSUtil.checkNull(location));
  }

  public void setLocation(String location)
  {
    this.location = location;
  }

  public void setSap(String sap)
  {
    this.sap = sap;
  }

  public String getVersion()
  {
    return (NDPSUtil.checkNull(version));
  }

  /**
   * Returned as stored, without checkNull and without copying, so a caller changing the list
   * changes this model's list.
   */
  public ArrayList getNetworkAddress()
  {
    return networkAddress;
  }

  public String getSAP()
  {
    return (NDPSUtil.checkNull(sap));
  }

  /**
   * Returns a string containing BrokerIDModel details.
   * 
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // Appends the raw fields rather than the getters, so unset values appear as the text null
    // here.
    StringBuffer sb = new StringBuffer();
    sb.append("Broker Indentification Model: ");
    sb.append(ow.getObjectEntry().getFullName());
    sb.append("\nName: ");
    sb.append(name);
    sb.append("\nVersion: ");
    sb.append(version);
    sb.append("\nNetwork Address: ");
    sb.append(networkAddress);
    sb.append("\nDescription: ");
    sb.append(description);
    sb.append("\nLocation: ");
    sb.append(location);
    sb.append("\nSAP: ");
    sb.append(sap);
    return (sb.toString());
  }
}
