/*
 * Models a DNS zone object in the directory and keeps the objects that point to it in step. One
 * constructor leaves the SOA attributes empty; the other fills in the defaults: refresh 10800,
 * retry 3600, expire 604800, minimum 86400, not secondary, type "0". Creation runs
 * checkAttributesForCreation first. That method loads the Locator into mObjLocator, which
 * add_References then uses to register the zone, link the designated server and create the "@"
 * RRset. updateDependencies keeps each server's zone list in line with edits to the zone server
 * list. The remaining methods look up the RRset objects under the zone.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttributeWithOldValue;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.IPAddressValidator;

import java.util.StringTokenizer;
import java.util.Vector;

class DNSZone extends DNSDHCPObjectBase
{
  /**
   * Allowed values of "DNIP:Zone Type"; checkAttributesForCreation rejects any other value with
   * code 11's sibling code 73.
   */
  protected static final String mStrNormalZoneType = "0";
  protected static final String mStrReverseZoneType = "4";
  protected static final String mStrIPv6ZoneType = "6";
  /**
   * Marker searched for in reverse zone names; it is also searched for in all lower case, but
   * mixed case is not matched.
   */
  protected static final String mStrArpa = "IN-ADDR_ARPA";


  public  DNSDHCPAttribute mSOASerial;
  public  DNSDHCPAttribute mSOARefresh;
  public  DNSDHCPAttribute mSOARetry;
  public  DNSDHCPAttribute mSOAExpire;
  public  DNSDHCPAttribute mSOAMinimum;
  public  DNSDHCPAttribute mSecondaryZone;
  public  DNSDHCPAttribute mZoneDomainName;
  public  DNSDHCPAttribute mSOAAdminMailbox;
  public  DNSDHCPAttribute mSOAZoneMaster;
  public  DNSDHCPAttribute mZoneOptions;
  public  DNSDHCPAttributeWithOldValue mZoneServers;
  public  DNSDHCPAttributeWithOldValue mDesignatedServer;
  public  DNSDHCPAttribute mZoneType;
  public  MasterServerIPAddress mMasterServerIPAddr;
  public  DNSZoneOutFilter mZoneOutFilter;
  public  DNSDHCPAttribute mRRCount;
  public  DNSDHCPAttribute mDescription;

  /**
   * Set by checkAttributesForCreation and used by add_References, so add_References fails on a
   * null reference if the check has not run first.
   */
  protected Locator mObjLocator = null;

  public DNSZone(TaskContext taskContext, String namingAttrName) throws DNSDHCPException
  {
    super(taskContext, namingAttrName);

    mObjectClassName = new DNSDHCPAttribute (this,
                    "Object Class",
                    "DNIP:DNS Zone",
                    NDSSyntax.SYN_CLASS_NAME);

    mSOASerial = new DNSDHCPAttribute (this, "DNIP:SOA Serial", NDSSyntax.SYN_INTEGER);
    mSOARefresh = new DNSDHCPAttribute(this, "DNIP:SOA Refresh", NDSSyntax.SYN_INTEGER);
    mSOARetry = new DNSDHCPAttribute(this, "DNIP:SOA Retry", NDSSyntax.SYN_INTEGER);
    mSOAExpire = new DNSDHCPAttribute (this, "DNIP:SOA Expire", NDSSyntax.SYN_INTEGER);
    mSOAMinimum = new DNSDHCPAttribute (this, "DNIP:SOA Minimum", NDSSyntax.SYN_INTEGER);
    mSecondaryZone = new DNSDHCPAttribute(this, "DNIP:Secondary Zone", NDSSyntax.SYN_BOOLEAN);
    mZoneType =  new DNSDHCPAttribute (this, "DNIP:Zone Type", NDSSyntax.SYN_INTEGER);

    initAtttributes();
  }

  public DNSZone(String fullName, TaskContext taskContext) throws DNSDHCPException
  {
    super (fullName, taskContext);

    mObjectClassName = new DNSDHCPAttribute (this,
                    "Object Class",
                    NDSSyntax.SYN_CLASS_NAME,
                    "DNIP:DNS Zone");

    mSOASerial = new DNSDHCPAttribute (this, "DNIP:SOA Serial", NDSSyntax.SYN_INTEGER);
    mSOARefresh = new DNSDHCPAttribute(this, "DNIP:SOA Refresh", NDSSyntax.SYN_INTEGER, "10800");
    mSOARetry = new DNSDHCPAttribute(this, "DNIP:SOA Retry", NDSSyntax.SYN_INTEGER, "3600");
    mSOAExpire = new DNSDHCPAttribute (this, "DNIP:SOA Expire", NDSSyntax.SYN_INTEGER, "604800");
    mSOAMinimum = new DNSDHCPAttribute (this, "DNIP:SOA Minimum", NDSSyntax.SYN_INTEGER, "86400");
    mSecondaryZone = new DNSDHCPAttribute(this, "DNIP:Secondary Zone", NDSSyntax.SYN_BOOLEAN, "false");
    mZoneType =  new DNSDHCPAttribute (this, "DNIP:Zone Type", NDSSyntax.SYN_INTEGER, "0");

    initAtttributes();
  }

  private void initAtttributes()
  {
    mZoneDomainName = new DNSDHCPAttribute(this, "DNIP:Zone Domain Name", NDSSyntax.SYN_CI_STRING);
    mSOAAdminMailbox = new DNSDHCPAttribute(this, "DNIP:SOA Admin Mailbox", NDSSyntax.SYN_CI_STRING);
    mSOAZoneMaster = new DNSDHCPAttribute(this, "DNIP:SOA Zone Master", NDSSyntax.SYN_CI_STRING);
    mZoneOptions = new DNSDHCPAttribute(this, "DNIP:Zone Options", NDSSyntax.SYN_INTEGER);
    mZoneServers = new DNSDHCPAttributeWithOldValue(this, "DNIP:Zone Servers", NDSSyntax.SYN_DIST_NAME);
    mDesignatedServer = new DNSDHCPAttributeWithOldValue(this, "DNIP:Designated Server", NDSSyntax.SYN_DIST_NAME);
    mMasterServerIPAddr = new MasterServerIPAddress(this, "DNIP:Master Server IP Addr", NDSSyntax.SYN_OCTET_STRING);
    mZoneOutFilter = new DNSZoneOutFilter(this, "DNIP:Zone Out Filter", NDSSyntax.SYN_CI_STRING);
    mRRCount = new DNSDHCPAttribute (this, "DNIP:RR Count", NDSSyntax.SYN_INTEGER);
    mDescription = new DNSDHCPAttribute(this, "Description", NDSSyntax.SYN_CI_STRING);
  }

  // A zone may only be placed under an Organization, Organizational Unit, Country or Locality
  protected boolean isContextValid(ObjectEntry prntObjDesc)
  {
    // The comparison is exact and case-sensitive, so "organization" would be rejected.
    String typeName = prntObjDesc.getTypeName();
    if ( 0 == typeName.compareTo("Organization") ||
         0 == typeName.compareTo("Organizational Unit")   ||
         0 == typeName.compareTo("Country")   ||
         0 == typeName.compareTo("Locality")
       )
         return true;
    else
         return false;
  }

  protected void checkAttributesForCreation() throws DNSDHCPException
  {
    // Each of these nine attributes needs at least one value, or creation stops with code 11
    // before the Locator is read.
    if (0 == mSOASerial.getVectorValue().size())
      throw new DNSDHCPException(11);

    if (0 == mSOARefresh.getVectorValue().size())
      throw new DNSDHCPException(11);

    if (0 == mSOARetry.getVectorValue().size())
      throw new DNSDHCPException(11);

    if (0 == mSOAExpire.getVectorValue().size())
      throw new DNSDHCPException(11);

    if (0 == mSOAMinimum.getVectorValue().size())
      throw new DNSDHCPException(11);

    if (0 == mSecondaryZone.getVectorValue().size())
      throw new DNSDHCPException(11);

    if (0 == mZoneDomainName.getVectorValue().size())
      throw new DNSDHCPException(11);

    if (0 == mSOAAdminMailbox.getVectorValue().size())
      throw new DNSDHCPException(11);

    if (0 == mSOAZoneMaster.getVectorValue().size())
      throw new DNSDHCPException(11);

    //the zone name must not match the first label of a zone already registered in the Locator
    String zoneName = (String) mCN.getVectorValue().elementAt(0);

    // The Locator's zone list is marked and read fresh, so the check sees the zones stored in the
    // directory, not a cached copy.
    GlobalObjectManager gomgr = new GlobalObjectManager(mTaskContext);
    mObjLocator =  gomgr.getLocatorObject(false);

    mObjLocator.mDNSZones.markAttributeToBeRead();
    mObjLocator.readAttributes();

    Vector vec   = mObjLocator.mDNSZones.getVectorValue();
    boolean bres = false;
    int i = 0;
    String val1 = null;
    StringTokenizer stk = null;

    // Only the first dot-separated label of each stored zone is compared. For example, a stored
    // "corp.example.com" blocks a new zone whose name is "corp", which then fails with code 62.
    while (!bres & (i < vec.size()))
    {
      val1 = (String) vec.elementAt(i);
      stk = new StringTokenizer(val1, ".");
      if (stk.countTokens() > 0)
         val1 = stk.nextToken();

      if (zoneName.equals(val1))
          bres = true;
      i++;
    }

    if (bres)
       throw new DNSDHCPException(62);

    // The type is checked only when a value is present; a zone with no type value passes.
    Vector vec1 = mZoneType.getVectorValue();
    if (vec1.size() > 0)
    {
      String zoneType = (String) vec1.elementAt(0);
      if (null == zoneType)
        throw new DNSDHCPException(73);
      else
      if (!(zoneType.equals(mStrNormalZoneType)) &&
          !(zoneType.equals(mStrReverseZoneType)) &&
          !(zoneType.equals(mStrIPv6ZoneType)))
           throw new DNSDHCPException(73);

      if (zoneType.equals(mStrReverseZoneType))
      {

       String zoneName1 = (String) mCN.getVectorValue().elementAt(0);
       int index = zoneName1.indexOf(mStrArpa);
       if (index == -1)
          index = zoneName1.indexOf(mStrArpa.toLowerCase());

       // An index below 2 covers both a missing marker (-1) and a marker with no octets before it.
       if (index < 2)
         throw new DNSDHCPException(74);

       // The text before the separator in front of the marker becomes a dotted address. For
       // example, "1_168_192_IN-ADDR_ARPA" has the marker at 10, so substring(0, 9) gives
       // "1_168_192", which becomes "1.168.192".
       StringBuffer ipAddress = new StringBuffer(zoneName1.substring(0, index-1).replace('_', '.'));

       StringTokenizer st2 = new StringTokenizer(ipAddress.toString(), ".");
       int index2 = st2.countTokens ();
       for(int i2=index2; i2 < 4; i2++)
       {
         ipAddress.append(".");
         ipAddress.append("0");
       }

       if (!IPAddressValidator.isValidIPAddress(ipAddress.toString()))
          throw new DNSDHCPException(74);

      }
    }
  }

  protected void add_References() throws DNSDHCPException
  {

    // The unrooted full name is what is stored in the Locator and used as the parent of the "@"
    // RRset.
    String zoneFullName  = mNS.getUnrootedName(mOE);

    try
    {
      //Add the zone fullName to the Locator object
      mObjLocator.mDNSZones.addStringValue(zoneFullName);
      mObjLocator.update();

      //Add zone references to the designated DNS Srvr Obj
      String sSOARecord ="";
      Vector vsvrDN = mDesignatedServer.getVectorValue();
      if (vsvrDN.size() > 0)
      {
        String dsignatedSrvr = (String) mDesignatedServer.getVectorValue().elementAt(0);
        if (null != dsignatedSrvr)
        {
          DNSServer dnsServer = new DNSServer (mTaskContext, dsignatedSrvr);
          // The zone list is read before the value is added so that update writes the existing
          // entries plus this zone. The first DNS name of the server becomes the SOA data.
          dnsServer.mZoneList.markAttributeToBeRead();
          dnsServer.mServerDNSNames.markAttributeToBeRead();
          dnsServer.readAttributes();
          dnsServer.mZoneList.addStringValue(mStrObjectName);
          dnsServer.update();


          Vector vec = dnsServer.mServerDNSNames.getVectorValue();
          if (vec.size() > 0)
             sSOARecord = (String) dnsServer.mServerDNSNames.getVectorValue().elementAt(0);
        }
      }

      // Create the zone origin ("@") RRset
      DNSRRSet soaRRset = new DNSRRSet (zoneFullName, mTaskContext);

      // checkAttributesForCreation has already made sure this value exists.
      String domainName = (String) mZoneDomainName.getVectorValue().elementAt(0);

      soaRRset.mCN.addStringValue("@");
      soaRRset.mDNSDomainName.addStringValue(domainName);

      // The RR data is a three-part vector: "2", an empty string, and the server name. It is
      // stored only when a designated server gave a name, so without one the RRset is created with
      // no records.
      Vector soaRRData = new Vector();
      soaRRData.addElement ("2");
      soaRRData.addElement("");
      soaRRData.addElement(sSOARecord);

      if (!sSOARecord.equals(""))
      {
        soaRRset.mRRs.addValue(soaRRData);
      }
      soaRRset.createInDirectory();
    } catch (DNSDHCPException ex)
     {
      ex.printStackTrace();
      // Any failure in these steps is reported to the caller as code 5, and the stack trace is
      // printed.
      throw new DNSDHCPException(5);
     }

  }

  protected void updateDependencies() throws DNSDHCPException
  {
    // Nothing happens unless the server list was changed since it was read.
    if (mZoneServers.isDirty())
    {
      Vector origVect = mZoneServers.getOldVectorValue();
      Vector newVect = mZoneServers.getNewVectorValue();

      Vector addVect = new Vector();
      Vector delVect = new Vector();
      int iLoop = 0;

      // Compares the old and new lists both ways. For example, old [A, B] and new [B, C] give
      // delVect [A] and addVect [C]; B is left alone.
      for (; iLoop < origVect.size(); iLoop++)
      {
        if (!newVect.contains(origVect.elementAt(iLoop)))
           delVect.addElement(origVect.elementAt(iLoop));
      }

      for (iLoop = 0; iLoop < newVect.size(); iLoop++)
      {
        if (!origVect.contains(newVect.elementAt(iLoop)))
           addVect.addElement(newVect.elementAt(iLoop));
      }

      //Remove references from Servers in Del List
      DNSServer dnsServer = null;

      for (iLoop =0; iLoop < delVect.size(); iLoop++)
      {
        try
        {
          dnsServer = new DNSServer(mTaskContext, (String) delVect.elementAt(iLoop));
          dnsServer.mZoneList.markAttributeToBeRead();
          dnsServer.readAttributes();
          // A server that cannot be read or updated is skipped, and the loop moves on to the
          // remaining servers.
          dnsServer.mZoneList.deleteStringValues(new String[] {mStrObjectName});
          dnsServer.update();
        } catch (DNSDHCPException ex)
        {
        }
      }

      //do All the Servers in Add Vector
      for (iLoop =0; iLoop < addVect.size(); iLoop++)
      {
        try
        {
          dnsServer = new DNSServer(mTaskContext, (String) addVect.elementAt(iLoop));
          // Unlike removal, the zone list is not read first before the value is added.
          dnsServer.mZoneList.addStringValue(mStrObjectName);
          dnsServer.update();
        } catch (DNSDHCPException ex)
        {
        }
      }
    }
  }

  //Get all RR Sets in the Zone
  public Vector getAllRRSets() throws DNSDHCPException
  {
    Vector returnVect = new Vector();
    // Every child of the zone is wrapped as a DNSRRSet, whatever its class.
    Vector childCNs = getChildren();

    for (int i =0; i < childCNs.size(); i++)
    {
      String dependentRRSetFullName = (String) childCNs.elementAt(i);
      returnVect.addElement(new DNSRRSet (mTaskContext, dependentRRSetFullName));
    }

    return returnVect;
  }

  //Get the RRSet object corresponding to the passed parameters
  public DNSRRSet getRRSet (String dnsDomainName, String rrType) throws DNSDHCPException
  {
    DNSRRSet returnVal = null;
    // A null domain means the zone origin, so the search is for "@.<zone object name>".
    if (null == dnsDomainName)
      dnsDomainName = "@";

    Vector attrName = new Vector();
    Vector attrVal  = new Vector();
    attrName.addElement("DNIP:DNS Domain Name");
    String dnsDomainVal = dnsDomainName+"."+mStrObjectName;

    attrVal.addElement(dnsDomainVal);

    Vector rRSetFullNames = getChildren(attrName, attrVal);
    // Only the first matching child is used. When nothing matches, the method returns null.
    if (rRSetFullNames.size() > 0)
    {
      String rRSetFullName = (String) rRSetFullNames.elementAt(0);

      returnVal = new DNSRRSet (mTaskContext, rRSetFullName);

    }
    return returnVal;
  }

  //Return a Vector of RRSet CNs
  public Vector getAllRRSetCNs() throws DNSDHCPException
  {

    Vector returnVect = new Vector();
    String[] attrNames  = new String[]
      {
        "DNIP:DNS RRset"
      };
    ResultModifierFilterEntry filter = new ResultModifierFilterEntry( "*",
                                            attrNames );
    // Lists only children matching the "DNIP:DNS RRset" filter. Any namespace error stops the
    // listing and is reported as code 8.
    ResultModifier resultModifier =
                      new ResultModifier("descriptiveName", 0,
                                          0, filter, false);

    try
    {
      ObjectEntryEnumeration rrSetEnum = ((AdminNamespace) mNS).getChildren(mOE, resultModifier);
      ObjectEntry rRSetOE  = null;
      String rrSetFullName = null;

      while( rrSetEnum.hasMoreElements())
      {
        rRSetOE  = rrSetEnum.next();

        rrSetFullName = rRSetOE.getName();
        returnVect.addElement(rrSetFullName);
      }
    } catch (SPIException ex)
      {

        throw new DNSDHCPException(8);
      }
      return returnVect;
  }
}
